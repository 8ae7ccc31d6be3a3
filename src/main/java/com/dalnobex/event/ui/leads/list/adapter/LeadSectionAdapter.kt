/*
 * Puts a header row before each run of leads that share a key, over the lead list held by the
 * wrapped adapter, and keeps those headers in step with search. The wrapped adapter holds the
 * leads, the sort and the filter keyword. This class keeps mSections, which maps a row position to
 * its header, and mBackupSections for the unfiltered list. filter rewrites mSections and then
 * passes the matching leads to the wrapped adapter; the create and bind methods handle header rows
 * themselves and pass every other row on.
 */
package com.dalnobex.event.ui.leads.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.leads.Lead
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * Wraps LeadListAdapter with one header per date, name initial or creator, as the sort gives.
 */
class LeadSectionAdapter(context: Context, leadListAdapter: LeadListAdapter) :
    BaseSectionRecyclerViewAdapter<LeadHeaderSection, Lead, RecyclerView.ViewHolder>(context, leadListAdapter) {

    /**
     * Only the wrapped adapter stores the sort; filter reads it back from there to choose each
     * header's key.
     */
    fun setSortBy(sortBy: Int) = mBaseAdapter.setSortBy(sortBy)

    /**
     * Keeps the leads whose lowercased name contains the keyword and rebuilds the headers with the
     * keys LeadDao groups by; an empty keyword restores the backup sections and the full list.
     */
    fun filter(keyword: String) {
        val text = keyword.toLowerCase(Locale.getDefault())
        mBaseAdapter.setFilterKeyword(text)
        // A lead with no name is compared as an empty name, so it survives only an empty keyword.
        val filtered = mBaseAdapter.getBackupList().filter { (it.name ?: "").toLowerCase(Locale.getDefault()).contains(text) }
        if (text.isEmpty()) {
            // An empty keyword matches every lead, and the saved headers already fit the full
            // list.
            mSections = mBackupSections.clone()
        } else {
            mSections.clear()
            var header: LeadHeaderSection? = null
            // Only neighbouring leads with the same key share a header, so the list must already
            // be in the sort's order. With initials A, A, B, the A header gets row 0 + 0 = 0. B is
            // found at index 2 after one header, so it gets row 2 + 1 = 3. The rows are then
            // header A, lead, lead, header B, lead.
            for ((index, lead) in filtered.withIndex()) {
                val key = when (mBaseAdapter.sortBy) {
                    // A lead that was never updated falls back to its created date.
                    R.id.sort_by_date -> if (lead.updatedDate.isNullOrEmpty()) lead.createdDate.orEmpty() else lead.updatedDate!!
                    R.id.sort_by_user -> lead.createdBy.orEmpty()
                    else -> lead.name?.take(1)?.toUpperCase().orEmpty()
                }
                if (header != null && header.title == key) {
                    header.count++
                } else {
                    header = LeadHeaderSection(index, key, 1)
                    header.sectionedPosition = index + mSections.size()
                    mSections.append(header.sectionedPosition, header)
                }
            }
        }
        mBaseAdapter.addFilterItems(filtered)
    }

    /**
     * Any other view type is a lead row and goes to the wrapped adapter less one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder =
        if (typeView == SECTION_TYPE)
            HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lead_header_item_view, parent, false))
        else
            mBaseAdapter.onCreateViewHolder(parent, typeView - 1)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // filter stores each header under its sectionedPosition, so a header row reads its own
        // entry directly; other rows are mapped through getSectionedPosition to a lead index
        // first.
        if (isSectionHeaderPosition(position))
            (viewHolder as HeaderViewHolder).textTitle.text = mSections[position].title
        else
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.text_title)
    }
}
