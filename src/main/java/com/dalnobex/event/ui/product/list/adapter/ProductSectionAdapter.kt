/*
 * Wraps a ProductListAdapter so that product rows appear under section header rows. The filter
 * method rebuilds those sections whenever the keyword changes. It keeps the products in the
 * wrapped adapter's backup list whose name contains the keyword. It starts a new section each time
 * it first sees a grouping key, and the adapter's current sort option chooses that key. View type
 * 0 is a header. Every other view type, and every binding for a non-header position, is passed on
 * to the wrapped adapter.
 */
package com.dalnobex.event.ui.product.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.iadc102019.R

import java.util.Locale

import kotlin.text.contains

open class ProductSectionAdapter(context: Context, productListAdapter: ProductListAdapter) : BaseSectionRecyclerViewAdapter<ProductSection, Product, RecyclerView.ViewHolder>(context, productListAdapter) {

    private val dimensionPixelSize : Int
    init {
        dimensionPixelSize  = mContext.resources
            .getDimensionPixelSize(R.dimen.section_mgn_tp_btm)
    }

    /**
     * An empty keyword restores the backed-up sections and the whole list. Any other keyword
     * rebuilds the sections from scratch.
     */
    fun filter(keyword: String) {
        var filterKeyword = keyword.toLowerCase(Locale.getDefault())
        val sortBy = mBaseAdapter.getSortBy()
        val backupList: List<Product> = mBaseAdapter.backupList
        val filteredArrayList: ArrayList<Product> = ArrayList<Product>()
        filterKeyword = filterKeyword.toLowerCase(Locale.getDefault())
        mBaseAdapter.setFilterKeyword(filterKeyword)
        mSections.clear()
        if (filterKeyword.isEmpty()) {
            mSections = mBackupSections.clone()
            filteredArrayList.addAll(backupList)
        } else {
            // Titles of the sections already created
            val sectionTitles = HashSet<String>()
            // countHolder is the section created most recently. A match whose prefix has already
            // been seen adds to its count.
            var countHolder: ProductSection? = null
            var sectionItemCount = 0
            var sectionPos = 0
            var dataPos = 0
            for (product in backupList) {
                // name must be non-null.
                if (product.name!!.toLowerCase().contains(filterKeyword)) {
                    filteredArrayList.add(product)
                    // The prefix is the grouping key. With alphabetical sorting, "Lamp" gives "L".
                    // A product with no category gives "Other", and a product with no extras gives
                    // "".
                    val prefix: String = when(sortBy){
                        R.id.sort_by_alphabet -> product.name!!.take(1)
                        R.id.sort_by_exhibitor -> product.extras?.catalogName ?: ""
                        R.id.sort_by_product_category -> product.productCategory?.name ?: "Other"
                        else -> product.name!!.take(1)
                    }

                    if (sectionTitles.add(prefix)) {
                        countHolder = ProductSection(
                            dataPos,
                            prefix,
                            1
                        )
                        // Header rows shift the items that follow them. For example, matches A1,
                        // A2, B1 produce section A at sectionedPosition 0 and section B at dataPos
                        // 2 plus sectionPos 1, which is 3. The items then sit at 1, 2 and 4.
                        countHolder.sectionedPosition = countHolder.firstPosition + sectionPos
                        mSections.append(countHolder.sectionedPosition, countHolder)
                        sectionItemCount = 1
                        sectionPos++
                    } else {
                        // A new section resets sectionItemCount to 1, so this counts the matches
                        // since that section began.
                        sectionItemCount++
                        countHolder?.count = sectionItemCount
                    }
                    dataPos++

                }
            }
        }
        // The wrapped adapter gets the filtered list in both branches, so an empty keyword hands
        // it the full backup list.
        mBaseAdapter.addFilterItems(filteredArrayList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {
        return if (typeView == 0) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.section_header_item_view, parent, false)
            SectionViewHolder(view)
        } else {
            // Non-zero view types are shifted down by one before they reach the wrapped adapter,
            // which keeps 0 for headers.
            mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }
    }

    override fun onBindViewHolder(sectionViewHolder: RecyclerView.ViewHolder, position: Int) {
        // mSections is keyed by sectionedPosition, the key filter appends under, so the header's
        // adapter position looks up its own title.
        if (isSectionHeaderPosition(position)) {
            (sectionViewHolder as SectionViewHolder)
                .getTextTitle().text = mSections[position].title
        } else {
            mBaseAdapter.onBindViewHolder(
                sectionViewHolder,
                getSectionedPosition(position)
            )
        }
    }
}
