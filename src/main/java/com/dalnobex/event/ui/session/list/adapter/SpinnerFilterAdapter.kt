/*
 * Supplies SessionFilterDetail entries to a spinner. The closed view shows the chosen entry's name
 * centred, in white and underlined, while the dropdown rows show plain names on a white
 * background. addItems replaces the whole list and notifies the spinner, and findSelectionById
 * maps a filter id back to a list position. Both views reuse convertView when one is given and
 * otherwise inflate the platform simple_list_item_1 layout.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import java.util.ArrayList

@SuppressLint("InflateParams")
class SpinnerFilterAdapter(private val context: Context) : BaseAdapter() {
    private val inflater: LayoutInflater
    private var list: MutableList<SessionFilterDetail>

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.list = ArrayList()
    }

    /**
     * Clears the list before adding, so each call replaces the entries rather than appending to
     * them.
     */
    fun addItems(items: List<SessionFilterDetail>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns the position of the first entry whose id matches. Both an id of 0 and an unknown id
     * return 0, the first entry. For example, with ids [3, 7, 9], findId 7 gives 1 and findId 5
     * gives 0.
     */
    fun findSelectionById(findId: Int): Int {
        if (findId == 0) {
            return 0
        }

        var index = 0
        val size = list.size
        for (i in 0 until size) {
            val info = list[i]
            if (findId == info.id) {
                index = i
                break
            }
        }
        return index
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): SessionFilterDetail {
        return list[position]
    }

    /**
     * Item ids are just the positions, so they change whenever addItems reorders the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates without a parent, which is why InflateParams is suppressed on the class.
        @SuppressLint("ViewHolder") val cView = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, null)

        val status = list[position]

        val title = cView.findViewById<TextView>(android.R.id.text1)
        title.gravity = Gravity.CENTER
        title.setTextColor(ContextCompat.getColor(context, android.R.color.white))

        // The SPANNABLE buffer type lets title.text be cast to Spannable below, so the underline
        // can be attached.
        title.setText(status.name, TextView.BufferType.SPANNABLE)
        val textPaint = TextPaint(Paint())
        textPaint.baselineShift += 10
        val span = UnderlineSpan()
        span.updateDrawState(textPaint)
        // The guard skips the span for an empty name and keeps the !! on a null name from
        // throwing.
        if (!TextUtils.isEmpty(status.name)) {
            (title.text as Spannable).setSpan(span, 0, status.name!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return cView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        @SuppressLint("ViewHolder") val cView = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, null)

        // The dropdown rows get a white background, and their text colour stays at the layout
        // default rather than getView's white.
        cView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))

        val status = list[position]

        val title = cView.findViewById<TextView>(android.R.id.text1)
        // Set as plain text with no underline, unlike the closed view.
        title.text = status.name
        return cView
    }
}
