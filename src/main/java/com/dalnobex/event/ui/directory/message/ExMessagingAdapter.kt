/*
 * Binds conversation records to rows and reports a row tap as the record at that position. The
 * holder's click goes through onViewClick, which looks up the record and hands it to the item
 * listener. nameOf is the one point a subclass changes, as VisitorMessagingAdapter does to name
 * the exhibitor.
 */
package com.dalnobex.event.ui.directory.message

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R

/**
 * One row per conversation: the other side's name, a message and its date.
 */
open class ExMessagingAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<MessageRecord, ExMessagingAdapter.MessageViewHolder>(context, listener), OnViewClickListener {

    // The exhibitor's side talks with visitors.
    open fun nameOf(message: MessageRecord): String? = message.visitorInfo?.fullName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageViewHolder(inflater.inflate(R.layout.message_item_view, parent, false), this)

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position)
        // A record without visitorInfo gives a null name, which the TextView shows as empty.
        holder.textName.text = nameOf(message)
        holder.textMsg.text = message.message
        holder.textDate.text = message.dateText
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }

    class MessageViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.text_name)
        val textMsg: TextView = view.findViewById(R.id.text_msg)
        val textDate: TextView = view.findViewById(R.id.text_date)

        init {
            view.setOnClickListener {
                // A holder that has been removed or is waiting for layout reports NO_POSITION;
                // such taps are dropped so getItem never gets an invalid index.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    // The row's root view is cast to ViewGroup, so the layout's root must be one
                    // or the tap throws.
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }
    }
}
