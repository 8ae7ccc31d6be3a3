/*
 * Shows voting results as read-only rows of option name and answer count, with the count drawn in
 * the base adapter's primary colour.
 */
package com.dalnobex.event.ui.voting.result

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.voting.VotingOption
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * One row per option with its answer count and its share of the question's answers.
 */
class ResultListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<VotingOption, ResultListAdapter.ResultVH>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResultVH(inflater.inflate(R.layout.item_result, parent, false))

    override fun onBindViewHolder(holder: ResultVH, position: Int) {
        val option = getItem(position)
        holder.textName.text = option.name
        // A null count shows as 0, and the share is printed to one decimal. For example, 3 and
        // 37.5 give "3 (37.5%)", where %% prints the literal percent sign. String.format uses the
        // default locale, so some locales show a decimal comma.
        holder.textCount.text = String.format("%d (%.1f%%)", option.answerCount ?: 0, option.totalPercentage)
        holder.textCount.setTextColor(mPrimaryColor)
    }

    class ResultVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.text_name)
        val textCount: TextView = itemView.findViewById(R.id.text_count)
    }
}
