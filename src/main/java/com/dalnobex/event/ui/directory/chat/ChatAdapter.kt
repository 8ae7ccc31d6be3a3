/*
 * Shows a chat conversation in a RecyclerView, where each message appears as a sender or receiver
 * bubble and a null entry appears as a loading spinner row. Callers change `list` through the add
 * and remove methods, which send the matching RecyclerView notifications. `getItemViewType` picks
 * the row type from each record's `priority` and `from`, and `onCreateViewHolder` inflates the
 * matching layout. The holders route long clicks on message text back to `onViewLongClick`, which
 * copies the text. `primaryColor` is read only when a progress holder is created.
 */
package com.dalnobex.event.ui.directory.chat

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v4.text.util.LinkifyCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewLongClickListener
import com.dalnobex.event.utils.MessageUtils
import com.dalnobex.iadc102019.R

class ChatAdapter(private val context: Context, private val recyclerViewClickListener: OnItemViewClickListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnViewClickListener, OnViewLongClickListener{

    /**
     * Indexes match adapter positions one to one, and a null entry stands for the loading row.
     */
    val list = mutableListOf<MessageRecord?>()
    /**
     * Changing this later leaves progress rows that already exist in their old tint.
     */
    var primaryColor: Int = Color.WHITE


    /**
     * Appends after the current items and redraws the whole list, even when the given list is
     * empty.
     */
    fun addAllItem(list: List<MessageRecord>){
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun addItem(item: MessageRecord?){
        list.add(item)
        // `itemCount` already counts the new item, so the list growing from 3 to 4 notifies
        // position 3.
        notifyItemInserted(itemCount-1)
    }

    /**
     * `position` must lie in 0..size, otherwise `list.add` throws IndexOutOfBoundsException before
     * any notification is sent.
     */
    fun addItemAt(position: Int, item: MessageRecord){
        list.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * An index out of range throws before `notifyItemRemoved` runs.
     */
    fun removeAt(position: Int){
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Returns null for the loading row and throws for an index out of range.
     */
    fun getItem(position: Int): MessageRecord?{

        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // A null item marks the loading row.
    override fun getItemViewType(position: Int): Int {
        getItem(position)?.let {
            return when {
                // With priority above zero, only "Exhibitor" messages are sender rows. Otherwise
                // only "Visitor" messages are, so priority 1 from "Visitor" gives a receiver row
                // and priority 0 gives a sender row. A null `from` counts as "" and falls to
                // receiver.
                it.priority > 0 -> if ((it.from ?: "").contentEquals(EXHIBITOR)) MSG_SENDER else MSG_RECEIVER
                (it.from ?: "").contentEquals(VISITOR) -> MSG_SENDER
                else -> MSG_RECEIVER
            }
        } ?: return MSG_PROGRESS
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SenderViewHolder -> {
                // The `!!` holds because `getItemViewType` gives sender and receiver types only to
                // non-null items.
                holder.onBindView(getItem(position)!!)
            }
            is ReceiverViewHolder -> {
                holder.onBindView(getItem(position)!!)
            }
            is ProgressViewHolder -> holder.onBindView(getItem(position))
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            MSG_RECEIVER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.receiver_item_view, parent, false)

                ReceiverViewHolder(view, this)
            }
            MSG_SENDER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.sender_item_view, parent, false)
                SenderViewHolder(view, this)
            }
            MSG_PROGRESS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_progress_item_view, parent, false)
                // Passes the color as it is now, so the tint is fixed when the holder is created.
                ProgressViewHolder(view, primaryColor)
            }
            else -> throw IllegalArgumentException("View Type not found")
        }
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // The item passed on may be null for the loading row, and nothing happens when no listener
        // was given.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onViewLongClick(parent: ViewGroup?, view: View, position: Int) {
        // A null item or message copies an empty string.
        MessageUtils.copyText(context, getItem(position)?.message ?: "")
    }

    inner class SenderViewHolder(view: View, private val onViewLongClickListener: OnViewLongClickListener)
        : RecyclerView.ViewHolder(view){
        private var textSenderName: TextView = view.findViewById<AppCompatTextView>(R.id.text_sender_name)
        private var textSenderDate: TextView = view.findViewById<AppCompatTextView>(R.id.text_sender_date)
        private var textMessage: TextView = view.findViewById<AppCompatTextView>(R.id.text_msg_content)

        init {
            // Text that is already a Spannable is used as is rather than copied, and other text
            // gets the default spannable.
            textMessage.setSpannableFactory(object : Spannable.Factory(){
                override fun newSpannable(source: CharSequence?): Spannable {
                    return if(source is Spannable) source else super.newSpannable(source)
                }
            })

            textMessage.setOnLongClickListener {
                // `adapterPosition` is NO_POSITION when the holder is not tied to a current item,
                // and returning false then leaves the long click unconsumed.
                val position = adapterPosition
                if(position != RecyclerView.NO_POSITION){
                    onViewLongClickListener.onViewLongClick(
                            itemView as ViewGroup, it, position)
                    true
                } else false
            }
        }

        fun onBindView(item: MessageRecord){
            // The name is hidden only for "Visitor" messages.
            textSenderName.visibility = if(item.from == VISITOR) View.GONE else View.VISIBLE
            // A `from` value other than the two constants leaves the name text empty.
            textSenderName.text = when(item.from){
                VISITOR -> item.visitorInfo?.fullName
                EXHIBITOR -> item.exhibitorInfo?.fullName
                else -> null
            }
            textMessage.setText(item.message, TextView.BufferType.SPANNABLE)
            // Runs after `setText` so that web, email, phone and map link spans are added to the
            // current message.
            LinkifyCompat.addLinks(textMessage, Linkify.ALL)
            textSenderDate.text = item.timeText
        }
    }

    inner class ReceiverViewHolder(view: View, private val onViewLongClickListener: OnViewLongClickListener)
        : RecyclerView.ViewHolder(view){
        private var textReceiverName: TextView = view.findViewById<AppCompatTextView>(R.id.text_receiver_name)
        private var textReceiverDate: TextView = view.findViewById<AppCompatTextView>(R.id.text_receiver_date)
        private var textMessage: TextView = view.findViewById<AppCompatTextView>(R.id.text_receiver_msg)

        init {
            textMessage.setSpannableFactory(object : Spannable.Factory(){
                override fun newSpannable(source: CharSequence?): Spannable {
                    return if(source is Spannable) source else super.newSpannable(source)
                }
            })
            textMessage.setOnLongClickListener {
                val position = adapterPosition
                if(position != RecyclerView.NO_POSITION){
                    onViewLongClickListener.onViewLongClick(itemView as ViewGroup, it, position)
                    true
                } else false
            }
        }

        fun onBindView(item: MessageRecord){
            // The receiver name is always hidden.
            val visibility = View.GONE
            textReceiverName.visibility = visibility

            // The name text is still set even though the view stays hidden.
            textReceiverName.text = when(item.from){
                VISITOR -> item.visitorInfo?.fullName
                EXHIBITOR -> item.exhibitorInfo?.fullName
                else -> null
            }
            textMessage.setText(item.message, TextView.BufferType.SPANNABLE)
            LinkifyCompat.addLinks(textMessage, Linkify.ALL)
            textReceiverDate.text = item.timeText
        }

    }

    inner class ProgressViewHolder(view: View, private val primaryColor: Int): RecyclerView.ViewHolder(view){
        private var progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progressBar1)

        init {
            // SRC_ATOP keeps the spinner's shape but draws it in `primaryColor`.
            progressBar.indeterminateDrawable.colorFilter =
                    PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        }

        /**
         * Left empty because the loading row shows no per-item data.
         */
        fun onBindView(item: MessageRecord?){

        }
    }
    companion object {
        /**
         * View type ids returned by `getItemViewType` and handled in `onCreateViewHolder`.
         */
        const val MSG_RECEIVER = 0
        const val MSG_SENDER = 1
        const val MSG_PROGRESS = 2
        /**
         * `from` is matched against these exact, case-sensitive strings.
         */
        const val EXHIBITOR = "Exhibitor"
        const val VISITOR = "Visitor"
    }
}
