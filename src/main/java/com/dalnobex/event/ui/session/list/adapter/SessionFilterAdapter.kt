/*
 * Binds SessionFilterDetail names into android's simple_list_item_1 rows. The click listener is
 * attached once per ViewHolder at creation, and it reads adapterPosition when the tap happens, so
 * recycled rows report the item they currently show. ViewHolderClicks lets a caller implement only
 * onItemClicked, and its default onItemViewClick forwards the generic callback to it.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener

/**
 * The rows of the filter bar's drop-down popup: one category name per row; a tap reports the
 * category and its position.
 */
class SessionFilterAdapter(context: Context, listener: OnItemViewClickListener) :
    BaseRecyclerViewAdapter<SessionFilterDetail, RecyclerView.ViewHolder>(context, listener) {

    /**
     * A click listener that takes the picked category with its position.
     */
    interface ViewHolderClicks : OnItemViewClickListener {
        /**
         * Receives the position first and the category second, the reverse of onItemViewClick's
         * order.
         */
        fun onItemClicked(position: Int, sessionFilterDetail: SessionFilterDetail)

        /**
         * The item is cast to SessionFilterDetail, so a listener built from this interface can
         * only serve adapters of that type.
         */
        override fun onItemViewClick(item: Any, view: ViewGroup?, viewItem: View, position: Int) =
            onItemClicked(position, item as SessionFilterDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        // A bare anonymous ViewHolder is enough, because the whole row is the TextView that
        // onBindViewHolder casts.
        val holder = object : RecyclerView.ViewHolder(view) {}
        view.setOnClickListener {
            val position = holder.adapterPosition
            // NO_POSITION (-1) is skipped, so taps on a row that is being removed or not yet laid
            // out report nothing.
            if (position != RecyclerView.NO_POSITION)
                // The RecyclerView parent is passed as the ViewGroup argument, not the row itself.
                recyclerViewClickListener?.onItemViewClick(getItem(position), parent, it, position)
        }
        return holder
    }

    /**
     * The cast to TextView depends on simple_list_item_1 having a TextView as its root.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = getItem(position).name
    }
}
