/*
 * Shows MasterData values in a RecyclerView list, narrows them by a typed keyword and highlights
 * the matching text. filter rebuilds the displayed list from backupList and stores the normalized
 * keyword, which onBindViewHolder reads to decide whether to highlight. A click on a row's
 * TextView goes to MasterViewHolder, then to this adapter's onViewClick, which looks up the item
 * and passes it to the optional OnItemViewClickListener.
 */
package com.dalnobex.event.master.dialog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import app.master.model.MasterData
import com.dalnobex.event.utils.HighlightHelper
import com.dalnobex.iadc102019.R

import java.util.Locale

class MasterListAdapter(context: Context, private val onRecyclerViewClickListener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<MasterData, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Lowercases and trims the keyword, then keeps items whose value contains it, so " Ab "
     * becomes "ab" and keeps "CAB"; a blank keyword restores every item from backupList.
     */
    fun filter(keyword: String) {
        filter = keyword.toLowerCase(Locale.getDefault()).trim { it <= ' ' }

        list.clear()

        if (filter!!.isEmpty()) {
            list.addAll(backupList)
        } else {
            for (item in backupList) {
                // A null value counts as empty text, so items with no value are dropped whenever a
                // keyword is set.
                val value = if (item.value != null) item.value!!.toLowerCase() else ""
                if (value.contains(filter!!)) {
                    list.add(item)
                }
            }
        }

        // A full refresh is used because filtering can add or remove any number of rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MasterViewHolder
        val data = getItem(position)

        if (data != null) {
            val text = data.value

            // Highlighting reuses the stored filter, so rows bound after filter() mark the same
            // keyword that selected them.
            if (!filter.isNullOrEmpty()) {
                val formatted = HighlightHelper.getInstance().highlightMatches(text, filter,
                        mPrimaryColor)
                holder.text1.setText(formatted, TextView.BufferType.SPANNABLE)
            } else {
                holder.text1.text = text
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.master_list_item_1, parent, false)
        return MasterViewHolder(view, this)
    }

    override fun onViewClick(group: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), group, view, position)
    }

    class MasterViewHolder(itemView: View, private val onViewClickListener: OnViewClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        var text1: TextView = itemView.findViewById(android.R.id.text1)

        init {
            text1.setOnClickListener { onItemClick(it) }
        }

        fun onItemClick(view: View) {
            val adapterPosition = this.adapterPosition
            // A click on a row that has no adapter position is ignored rather than looked up at a
            // stale index.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            onViewClickListener?.onViewClick(null, view, adapterPosition)
        }
    }
}
