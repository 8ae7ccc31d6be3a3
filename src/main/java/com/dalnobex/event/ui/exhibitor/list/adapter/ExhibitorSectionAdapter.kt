/*
 * Places header rows between the exhibitor rows of the wrapped ExhibitorListAdapter, held as
 * mBaseAdapter. Headers live in mSections, keyed by their position in the combined list, and
 * mBackupSections keeps the unfiltered set. Filtering updates both the wrapped items and these
 * headers. Binding sends each non-header position back through getSectionedPosition to the wrapped
 * list.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.CountrySectionViewHolder
import com.dalnobex.iadc102019.R

/**
 * Wraps ExhibitorListAdapter with one header per initial, country (with its flag) or product
 * category, as the sort gives.
 */
class ExhibitorSectionAdapter(context: Context, exhibitorListAdapter: ExhibitorListAdapter) :
    BaseSectionRecyclerViewAdapter<ExhibitorSection, ExhibitorDetail, RecyclerView.ViewHolder>(context, exhibitorListAdapter) {

    fun setSortBy(sortBy: Int) = mBaseAdapter.setSortBy(sortBy)

    /**
     * Keeps the matching exhibitors and rebuilds the headers with the keys ExhibitorDao groups by;
     * an empty keyword restores the backup sections and the full list.
     */
    fun filter(keyword: String) {
        mBaseAdapter.setFilterKeyword(keyword)
        // This is the same predicate ExhibitorListAdapter.filter uses, so both keep the same
        // exhibitors.
        val filtered = mBaseAdapter.getBackupList().filter { ExhibitorListAdapter.matches(it, keyword) }
        if (keyword.isEmpty()) {
            mSections = mBackupSections.clone()
        } else {
            mSections.clear()
            var header: ExhibitorSection? = null
            // Headers group consecutive exhibitors with equal keys, so the filtered list must
            // already be in sort order. For example, sorted by name with Acme, Alpha and Beta:
            // Acme opens A at 0+0=0, Alpha raises its count to 2, and Beta opens B at 2+1=3. The
            // result is A, Acme, Alpha, B, Beta.
            for ((index, exhibitor) in filtered.withIndex()) {
                val key = when (mBaseAdapter.sortBy) {
                    R.id.sort_by_country -> exhibitor.country ?: ""
                    R.id.sort_by_product_category -> exhibitor.label ?: ""
                    else -> exhibitor.catalogName?.take(1)?.toUpperCase() ?: ""
                }
                if (header != null && header.title == key) {
                    header.count++
                } else {
                    header = ExhibitorSection(index, key, 1)
                    header.imageUrl = exhibitor.flagImage
                    // Adding the number of headers already placed turns the item index into a
                    // position in the combined list.
                    header.sectionedPosition = index + mSections.size()
                    mSections.append(header.sectionedPosition, header)
                }
            }
        }
        mBaseAdapter.addFilterItems(filtered)
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder =
        if (typeView == SECTION_TYPE)
            /**
             * Header types get a CountrySectionViewHolder; any other type goes to the wrapped
             * adapter reduced by one.
             */
            CountrySectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.speaker_header_item_view, parent, false))
        else
            mBaseAdapter.onCreateViewHolder(parent, typeView - 1)

    /**
     * Flags are shown only for the country sort.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            val holder = viewHolder as CountrySectionViewHolder
            val section = mSections[position]
            holder.textCountryName.text = section.title
            holder.textCount.text = section.count.toString()
            holder.onBindFlagImage(mContext, if (mBaseAdapter.sortBy == R.id.sort_by_country) section.imageUrl else null)
        } else {
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
        }
    }
}
