package com.dalnobex.event.helper.multiselect

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Draws, filters and checks the items of a MultiSelectDialogFragment; where an item keeps its
 * checked state is up to the implementation.
 */
interface MultiSelectCallBack<T, VH : RecyclerView.ViewHolder> {

    fun getLayoutManager(context: Context): RecyclerView.LayoutManager

    fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, viewType: Int, onViewClickListener: OnCheckChangedListener<T, VH>): VH

    fun onBindView(holder: VH, pojo: T, position: Int)

    fun onCheckedChange(vh: VH, pojo: T, isChecked: Boolean)

    /** True when the item matches the search text. */
    fun filterData(text: String?, pojo: T?): Boolean

    fun getCheckedList(data: List<T>): List<T>

    fun resetCheckedList(data: MutableList<T>)

    /** A holder reports its check box changes at its adapter position. */
    interface OnCheckChangedListener<T, VH> {
        fun onCheckedChange(vh: VH, isChecked: Boolean, position: Int)
    }
}
