/*
 * Shared helpers for lists, search bars and form fields, reached through a single instance. Picker
 * fields keep the chosen item's id in the R.id.spinner_id tag: setTextTag writes it along with the
 * shown text, and getSpinnerId reads it back, so a form can get the id without looking the text up
 * again.
 */
package com.dalnobex.event.utils

import android.content.Context
import android.content.res.ColorStateList
import android.support.design.widget.TextInputLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.MenuItem
import android.view.View
import android.view.ViewParent
import android.widget.EditText
import app.master.model.MasterData
import com.dalnobex.iadc102019.R

class ViewUtil private constructor() {

    /**
     * Uses a non-reversed LinearLayoutManager in the given orientation. Passing true for
     * hasFixedSize tells the list that its own size does not change with the adapter's content.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, orientation: Int, isNestedScrollEnabled: Boolean, hasFixedSize: Boolean) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, false)
        recyclerView.isNestedScrollingEnabled = isNestedScrollEnabled
        recyclerView.setHasFixedSize(hasFixedSize)
    }

    /**
     * Defaults to a vertical list whose size is not fixed, with nested scrolling on unless turned
     * off.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, isNestedScrollEnabled: Boolean = true) {
        setupRecyclerView(recyclerView, RecyclerView.VERTICAL, isNestedScrollEnabled, false)
    }

    /**
     * Shows the error on the enclosing TextInputLayout when there is one, else on the field; null
     * clears it.
     */
    fun setTextError(editText: EditText, error: String?) {
        // The loop climbs every ancestor, not just the direct parent, because a TextInputLayout
        // can hold the field deeper in its own views. It stops at the root when there is no
        // TextInputLayout.
        var parent: ViewParent? = editText.parent
        while (parent != null && parent !is TextInputLayout) parent = parent.parent
        if (parent is TextInputLayout) parent.error = error else editText.error = error
    }

    /**
     * The id a picker field keeps in its R.id.spinner_id tag, or defaultId when none is set.
     */
    fun getSpinnerId(view: View, defaultId: Int = 0): Int = view.getTag(R.id.spinner_id) as? Int ?: defaultId

    fun clearText(editText: EditText) {
        // Only the text is emptied. The spinner_id tag stays, so getSpinnerId still returns the
        // old id.
        editText.text = null
    }

    /**
     * Shows the pick's text and keeps its id in the R.id.spinner_id tag; null clears both.
     */
    fun setTextTag(editText: EditText, data: MasterData?) {
        editText.setText(data?.value)
        // The tag is set to null when data is null. getSpinnerId reads the tag back only when it
        // holds an Int, and otherwise returns its default.
        editText.setTag(R.id.spinner_id, data?.valueId)
    }

    fun setLayoutTint(layout: TextInputLayout, color: Int) {
        // A single colour is applied to the hint in every state.
        layout.defaultHintTextColor = ColorStateList.valueOf(color)
    }

    fun setTextInputTint(editText: EditText, color: Int) {
        // The tint's state list is built by ColorUtils.createTintColorStateList from the given
        // colour.
        ViewCompat.setBackgroundTintList(editText, ColorUtils.createTintColorStateList(editText.context, color))
    }

    fun setupSearchView(context: Context, searchItem: MenuItem?, hint: String,
                        expandListener: MenuItem.OnActionExpandListener, queryListener: SearchView.OnQueryTextListener) {
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = hint
        (searchView.findViewById<View>(R.id.search_src_text) as? EditText)
                ?.setHintTextColor(ColorUtils.getColorFromAttr(context, R.attr.searchHintColor))
        // The hint colour comes from the theme's searchHintColor attribute. If search_src_text is
        // not an EditText, the safe cast skips the recolouring and the rest of the setup goes on.
        searchItem.setOnActionExpandListener(expandListener)
        searchView.setOnQueryTextListener(queryListener)
    }

    companion object {
        @JvmField
        val instance = ViewUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
