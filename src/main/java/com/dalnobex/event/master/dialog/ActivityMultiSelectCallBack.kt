/*
 * Supplies the BusinessActivity-specific behaviour of a generic multi-select list: creating and
 * binding rows, filtering, and reading or clearing the selection. Selection is stored in each
 * item's isLoaded flag. filterData also remembers the last query, so rows bound afterwards
 * highlight their matches in primaryColor. Call setPrimaryColor before any rows are created,
 * because each SpinnerVH copies the colour when it is built.
 */
package com.dalnobex.event.master.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.view.ViewCompat
import android.support.v4.widget.CompoundButtonCompat
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.dalnobex.event.helper.multiselect.MultiSelectCallBack
import app.master.model.BusinessActivityResponse.BusinessActivity
import com.dalnobex.event.utils.HighlightHelper
import com.dalnobex.iadc102019.R

class ActivityMultiSelectCallBack : MultiSelectCallBack<BusinessActivity, ActivityMultiSelectCallBack.SpinnerVH> {

    private var primaryColor: Int = Color.GREEN
    private var filterText: String? = null

    override fun getLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int,
            onViewClickListener: MultiSelectCallBack.OnCheckChangedListener<BusinessActivity, SpinnerVH>
    ): SpinnerVH {
        return SpinnerVH(inflater.inflate(R.layout.simple_list_item_check_1, parent, false), primaryColor, onViewClickListener)
    }

    /**
     * Returns a new list of the items whose isLoaded is true, in input order; empty input gives an
     * empty list.
     */
    override fun getCheckedList(data: List<BusinessActivity>): List<BusinessActivity> {
        val filteredList: MutableList<BusinessActivity> = ArrayList()
        for (pojo in data) {
            if (pojo.isLoaded) {
                filteredList.add(pojo)
            }
        }
        return filteredList
    }

    fun setPrimaryColor(primaryColor: Int) {
        this.primaryColor = primaryColor
    }

    override fun onBindView(holder: SpinnerVH, pojo: BusinessActivity, position: Int) {
        holder.checkBox.run {
            this.setSingleLine(true)
            // Assigning isChecked fires the checkbox listener whenever the value differs from the
            // recycled view's previous state.
            this.isChecked = pojo.isLoaded
            // filterText holds whatever filterData last received, so clearing the query makes rows
            // show plain names again.
            if (!filterText.isNullOrEmpty()) {
                this.setText(HighlightHelper.getInstance().highlightMatches(pojo.name, filterText, primaryColor), TextView.BufferType.SPANNABLE)
            } else {
                this.text = pojo.name
            }
        }
    }

    override fun onCheckedChange(vh: SpinnerVH, pojo: BusinessActivity, isChecked: Boolean) {
        pojo.isLoaded = isChecked
    }

    /**
     * A null or empty query, or a null item, counts as a match. Otherwise matching ignores case
     * and trims the query, so "  Fish " becomes "fish" and matches "Shellfish".
     */
    override fun filterData(text: String?, pojo: BusinessActivity?): Boolean {
        filterText = text
        if (text.isNullOrEmpty() || pojo == null) {
            return true
        }
        val query = text.toLowerCase().trim { it <= ' ' }
        return pojo.name!!.toLowerCase().contains(query)
    }

    /**
     * Clears isLoaded on every item in place, so getCheckedList returns an empty list afterwards.
     */
    override fun resetCheckedList(data: MutableList<BusinessActivity>) {
        for (pojo in data) {
            pojo.isLoaded = false
        }
    }

    class SpinnerVH(itemView: View, primaryColor: Int, private val onViewClickListener: MultiSelectCallBack.OnCheckChangedListener<BusinessActivity, SpinnerVH>?) : RecyclerView.ViewHolder(itemView) {
        var checkBox: AppCompatCheckBox

        private fun onCheckedChangeListener(isChecked: Boolean) {
            val adapterPosition = adapterPosition
            // -1 is RecyclerView.NO_POSITION, reported when the holder has no adapter position, so
            // the event is dropped.
            if (adapterPosition == -1) return
            onViewClickListener?.onCheckedChange(this, isChecked, adapterPosition)
        }

        init {
            checkBox = itemView.findViewById(R.id.check_box)
            checkBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean -> onCheckedChangeListener(isChecked) }
            // A single-colour ColorStateList tints the box the same way whether it is checked or
            // unchecked.
            CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(primaryColor))
            // Right-to-left direction moves the check box to the other side of its text.
            ViewCompat.setLayoutDirection(checkBox, ViewCompat.LAYOUT_DIRECTION_RTL)
        }
    }
}
