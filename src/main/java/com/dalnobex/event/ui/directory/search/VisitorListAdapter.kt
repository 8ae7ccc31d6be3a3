/*
 * Binds visitor records to rows and reports a tap as the visitor at that position. Its
 * VisitorViewHolder is shared by the two favourite adapters, which create it with themselves as
 * the click target and pass each record's registration to bind.
 */
package com.dalnobex.event.ui.directory.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R

/**
 * One row per visitor: name, title and organisation.
 */
class VisitorListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<VisitorInfo, VisitorListAdapter.VisitorViewHolder>(context, listener), OnViewClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VisitorViewHolder(inflater.inflate(R.layout.visitor_item_view, parent, false), this)

    override fun onBindViewHolder(holder: VisitorViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }

    class VisitorViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        private val textName: TextView = view.findViewById(R.id.text_name)
        private val textJobTitle: TextView = view.findViewById(R.id.text_job_title)
        private val textEntity: TextView = view.findViewById(R.id.text_entity)

        init {
            view.setOnClickListener {
                // Taps on a holder with no adapter position are dropped, which keeps getItem
                // inside the list.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }

        /**
         * The views are private, so bind is the only way to fill a row; a null visitor clears all
         * three texts instead of leaving a reused holder's old values.
         */
        fun bind(visitor: VisitorInfo?) {
            textName.text = visitor?.fullName
            textJobTitle.text = visitor?.userTitle
            textEntity.text = visitor?.entityName
        }
    }
}
