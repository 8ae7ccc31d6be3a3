/*
 * Binds inbox messages to rows and turns a row tap into an item click that carries the message.
 * Each holder reports its taps to this adapter. The adapter looks the message up by adapter
 * position and forwards it, with the row view, to the listener given at construction.
 */
package com.dalnobex.event.ui.announcement

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.inbox.InboxMessage
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R

/**
 * One row per announcement: title (bold while unread), message and time.
 */
class AnnouncementListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<InboxMessage, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        InboxViewHolder(inflater.inflate(R.layout.announcement_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as InboxViewHolder
        val message = getItem(position)
        holder.textTitle.text = message.title
        // Set on every bind, whether read or not, so a recycled row that showed an unread message
        // does not stay bold.
        holder.textTitle.setTypeface(null, if (message.isRead()) Typeface.NORMAL else Typeface.BOLD)
        holder.textMsg.text = message.description
        holder.textTime.text = message.displayTime
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        // getItem uses the position at tap time, so the click carries the message now in that row;
        // a null listener drops the tap.
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }

    class InboxViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.text_title)
        val textMsg: TextView = view.findViewById(R.id.text_msg)
        val textTime: TextView = view.findViewById(R.id.text_time)

        init {
            view.setOnClickListener {
                // NO_POSITION means the row is being removed or the data changed before layout;
                // such taps are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    // The item view is passed as the group, so the layout's root must be a
                    // ViewGroup or this cast throws ClassCastException.
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }
    }
}
