/*
 * Lists polls with a search filter. filterList keeps the last keyword in the base class's filter
 * field and rebuilds the shown items from backupList each time. Binding tints the status and
 * routes row taps to the listener.
 */
package com.dalnobex.event.ui.voting.subject

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.voting.Voting
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * Poll rows (name and status); a tap goes to the listener with the row view (voting_item_view).
 */
class SubjectListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<Voting, SubjectListAdapter.SubjectVH>(context, listener) {

    // Shows the polls whose name contains the keyword, ignoring case; an empty one shows all.
    fun filterList(keyword: String) {
        // The keyword is lowercased and then trimmed. For example, " Final " becomes "final" and
        // matches "Semi-Final Poll". Polls with no name match only an empty keyword.
        filter = keyword.toLowerCase().trim()
        addFilterItems(backupList.filter { it.name.orEmpty().toLowerCase().contains(filter!!) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubjectVH(inflater.inflate(R.layout.item_subject, parent, false))

    override fun onBindViewHolder(holder: SubjectVH, position: Int) {
        val subject = getItem(position)
        holder.textName.text = subject.name
        holder.textStatus.text = subject.votingStatus
        holder.textStatus.setTextColor(mPrimaryColor)
        holder.itemView.setOnClickListener {
            // Here it is the row itself, so it.parent is the RecyclerView while the row is
            // attached. The position is read at tap time.
            recyclerViewClickListener?.onItemViewClick(subject, it.parent as ViewGroup, it, holder.adapterPosition)
        }
    }

    class SubjectVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.text_name)
        val textStatus: TextView = itemView.findViewById(R.id.text_status)
    }
}
