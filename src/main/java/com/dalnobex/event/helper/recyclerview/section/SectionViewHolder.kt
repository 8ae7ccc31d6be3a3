package com.dalnobex.event.helper.recyclerview.section

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalnobex.iadc102019.R

/**
 * Holds the title of a plain section header.
 */
class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val textTitle: TextView = view.findViewById(R.id.text_title)

    fun getTextTitle() = textTitle
}
