package com.dalnobex.event.ui.leads.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.leads.Lead
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * One row per lead: name, company and priority. A tap on the row (item_view) opens the lead, a tap
 * on layout_message opens the chat; inside LeadSectionAdapter the position is mapped back to the
 * list position through the section listener.
 */
class LeadListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<Lead, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * Keeps the leads whose lowercased name contains the keyword; an empty keyword shows all.
     */
    fun filter(keyword: String) {
        val text = keyword.toLowerCase(Locale.getDefault())
        setFilterKeyword(text)
        addFilterItems(backupList.filter { (it.name ?: "").toLowerCase(Locale.getDefault()).contains(text) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LeadViewHolder(inflater.inflate(R.layout.lead_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as LeadViewHolder
        val lead = getItem(position)
        holder.textName.text = lead.name
        holder.textCompany.text = lead.company
        holder.textStatus.text = lead.leadStatus
        holder.textStatus.setTextColor(mPrimaryColor)
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        val index = sectionListener?.getSectionedPosition(position) ?: position
        recyclerViewClickListener?.onItemViewClick(getItem(index), group, v, index)
    }

    class LeadViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.text_name)
        val textCompany: TextView = view.findViewById(R.id.text_company_name)
        val textStatus: TextView = view.findViewById(R.id.text_status)

        init {
            val onClick = View.OnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
            view.findViewById<View>(R.id.item_view).setOnClickListener(onClick)
            view.findViewById<View>(R.id.layout_message).setOnClickListener(onClick)
        }
    }
}
