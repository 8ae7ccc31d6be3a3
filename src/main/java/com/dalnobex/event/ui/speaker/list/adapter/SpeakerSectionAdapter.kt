/*
 * Wraps SpeakerListAdapter, the mBaseAdapter, and adds header rows. mSections holds the headers
 * keyed by their position in the combined list, and mBackupSections holds the unfiltered set.
 * Header rows use SECTION_TYPE; any other view type is passed to the base adapter as typeView - 1.
 * Speaker rows are bound by mapping their position with getSectionedPosition. filter rebuilds
 * mSections from the filtered list, or restores the backup, before handing the speakers to the
 * base adapter.
 */
package com.dalnobex.event.ui.speaker.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.CountrySectionViewHolder
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * Wraps SpeakerListAdapter with one header per name initial, country (with its flag) or title, as
 * the sort gives.
 */
class SpeakerSectionAdapter(context: Context, speakerListAdapter: SpeakerListAdapter) :
    BaseSectionRecyclerViewAdapter<SpeakerSection, SpeakerDetail, RecyclerView.ViewHolder>(context, speakerListAdapter) {

    /**
     * Forwards to the base adapter; filter later reads that sortBy to choose header keys.
     */
    fun setSortBy(sortBy: Int) = mBaseAdapter.setSortBy(sortBy)

    /**
     * Keeps the speakers whose lowercased full name contains the keyword and rebuilds the headers
     * with the keys SpeakerDao groups by; an empty keyword restores the backup sections and the
     * full list.
     */
    fun filter(keyword: String) {
        val text = keyword.toLowerCase(Locale.getDefault())
        mBaseAdapter.setFilterKeyword(text)
        val filtered = mBaseAdapter.getBackupList().filter { it.fullName.toLowerCase(Locale.getDefault()).contains(text) }
        // An empty keyword restores a clone of the backup headers, so later edits to mSections
        // leave the backup intact.
        if (text.isEmpty()) {
            mSections = mBackupSections.clone()
        } else {
            mSections.clear()
            // Only the previous header is kept, so a header gathers only consecutive speakers with
            // the same key. The filtered list must therefore already be ordered by that key, or
            // one key will produce several headers.
            var header: SpeakerSection? = null
            for ((index, speaker) in filtered.withIndex()) {
                // The key is the country name, the title, or the uppercased first letter of the
                // first name; a missing value gives "Other".
                val key = when (mBaseAdapter.sortBy) {
                    R.id.sort_by_country -> speaker.country?.country ?: "Other"
                    R.id.sort_by_item_id -> speaker.speakerTitle?.toString() ?: "Other"
                    else -> speaker.speakerFirstName?.take(1)?.toUpperCase()?.takeIf { it.isNotEmpty() } ?: "Other"
                }
                if (header != null && header.title == key) {
                    header.count++
                } else {
                    header = SpeakerSection(index, key, 1)
                    header.flagUrl = if (mBaseAdapter.sortBy == R.id.sort_by_country) speaker.country?.flagImage else null
                    // The position is index plus the headers added so far. Example with filtered
                    // [Ana, Alex, Ben]: header A is placed at 0, Alex raises its count to 2, and
                    // Ben at index 2 gets header B at 2+1=3. The rows are then A, Ana, Alex, B,
                    // Ben.
                    header.sectionedPosition = index + mSections.size()
                    mSections.append(header.sectionedPosition, header)
                }
            }
        }
        // The speakers are handed over only after mSections is rebuilt, so the headers and the
        // list match when the change is applied.
        mBaseAdapter.addFilterItems(filtered)
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder =
        if (typeView == SECTION_TYPE)
            /**
             * Header rows use their own layout; every other type is created by the base adapter's
             * onCreateViewHolder with typeView - 1.
             */
            CountrySectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.speaker_header_item_view, parent, false))
        else
            mBaseAdapter.onCreateViewHolder(parent, typeView - 1)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            val holder = viewHolder as CountrySectionViewHolder
            // mSections is keyed by position in the combined list, so the row position finds its
            // header directly.
            val section = mSections[position]
            holder.textCountryName.text = section.title
            holder.textCount.text = section.count.toString()
            // A null flagUrl, as for non-country headers, is passed through to onBindFlagImage.
            holder.onBindFlagImage(mContext, section.flagUrl)
        } else {
            // getSectionedPosition maps the row position to the speaker's index in the base
            // adapter before binding.
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
        }
    }
}
