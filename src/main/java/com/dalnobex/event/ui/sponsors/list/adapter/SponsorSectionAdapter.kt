/*
 * Wraps a SponsorListAdapter and places category header rows among its sponsor rows. filter
 * rebuilds the header map mSections from the base adapter's backup list for a keyword and passes
 * the matching sponsors to the base adapter. An empty keyword restores the saved sections and the
 * full list. Header positions bind a SectionViewHolder with the header's title and image, and all
 * other positions are delegated to the base adapter. View type 0 is the header, and other types
 * are lowered by one before they reach the base adapter.
 */
package com.dalnobex.event.ui.sponsors.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.sponsor.Sponsor as SponsorDetail
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.iadc102019.R
import java.util.Locale

class SponsorSectionAdapter(context: Context, sponsorListAdapter: SponsorListAdapter) :
    BaseSectionRecyclerViewAdapter<SponsorHeaderSection, SponsorDetail, RecyclerView.ViewHolder>(context, sponsorListAdapter) {

    /**
     * Matching is a lower-case substring test on the name. A null name is compared as "", so it
     * never matches a non-empty keyword.
     */
    fun filter(keyword: String) {
        var charText = keyword
        charText = charText.toLowerCase(Locale.getDefault())
        val temporaryList = mBaseAdapter.backupList
        val filteredList = ArrayList<SponsorDetail>()

        charText = charText.toLowerCase(Locale.getDefault())
        mBaseAdapter.setFilterKeyword(charText)
        // The sections are cleared before either branch, and the empty-keyword branch then
        // replaces them with a clone of the backup.
        mSections!!.clear()
        //number of headers added so far
        var sectionIndex = 0
        //content index position
        var contentIndex = 0
        //number of items in the current section
        var sectionCount = 0
        var sectionHeader: SponsorHeaderSection? = null

        filteredList.clear()
        if (charText.length == 0) {
            mSections = mBackupSections.clone()
            filteredList.addAll(temporaryList)

        } else {
            // Use a Set to prevent duplicates
            val sectionsHeader = HashSet<String>()
            for (i in temporaryList.indices) {
                val model = temporaryList[i]
                val nameToCompare = if (model.name != null)
                    (model.name!!).toLowerCase()
                else
                    ""
                if (nameToCompare.contains(charText)) {
                    filteredList.add(model)
                    // A sponsor with no category is grouped under "Others".
                    val nameRegion = if (model.category != null)
                        model.category!!
                    else
                        "Others"

                    // HashSet.add returns true only the first time a category is seen, and that
                    // starts a new header.
                    if (sectionsHeader.add(nameRegion)) {
                        sectionHeader = SponsorHeaderSection(contentIndex, nameRegion, 1)
                        sectionHeader.imageUrl = model.sponsorCategory?.image
                        // The header's adapter position is the content index of its first match
                        // plus the number of headers already placed. For example, the matches
                        // Coda(Gold), Cobalt(Gold) and Coil(no category) give a Gold header at 0
                        // with count 2 and an Others header at 2+1=3. The rows then sit at
                        // positions 1, 2 and 4.
                        sectionHeader.sectionedPosition = sectionHeader.firstPosition + sectionIndex
                        mSections!!.append(sectionHeader.sectionedPosition, sectionHeader)
                        sectionIndex++
                        sectionCount = 1
                    } else {
                        // Later matches add to sectionHeader, which is always the most recently
                        // created header.
                        sectionCount++
                        sectionHeader?.count = sectionCount
                    }
                    contentIndex++
                }
            }
        }
        // The base adapter receives only the matching sponsors, in backup-list order.
        mBaseAdapter.addFilterItems(filteredList)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            (viewHolder as SectionViewHolder).onBindThumbnail(mContext, mSections!!.get(position).imageUrl)
            (viewHolder as SectionViewHolder).title.setText(mSections!!.get(position).title)
        } else {
            // The adapter position is converted by getSectionedPosition before it is passed to the
            // base adapter.
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // view type 0 is the section header
        if (typeView == 0) {
            val v = LayoutInflater.from(mContext)
                .inflate(R.layout.sponsor_header_item_view, parent, false)
            viewHolder = SectionViewHolder(v)
        } else {
            // Type 0 is reserved for headers, so a type of 1 reaches the base adapter as 0.
            viewHolder = mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }
        return viewHolder
    }

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.text_section_name)
        private var imgSponsorCategory: ImageView = view.findViewById(R.id.img_sponsor_badge)

        fun onBindThumbnail(context: Context, imageUrl: String?){
            // override(40) requests a 40×40 pixel bitmap, and fitCenter scales the image to fit
            // inside that size.
            val requestOptions = RequestOptions().override(40)
            Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions.fitCenter())
                .into(imgSponsorCategory)
        }
    }
}
