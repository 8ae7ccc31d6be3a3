/*
 * Nested list: each outer row is one date group, and its inner RecyclerView shows that day's
 * lectures through a LectureListAdapter. The inner adapter is created once per holder and refilled
 * on every bind, so recycled rows reuse it. Taps on inner lectures go to the same click listener
 * this adapter was given.
 */
package com.dalnobex.event.ui.agenda.list

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.agenda.AgendaDetails
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter
import com.dalnobex.iadc102019.R

/**
 * One row per date (day, month, year) with that day's agenda lectures; lecture taps go to the
 * listener.
 */
class AgendaListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<AgendaDetails, AgendaListAdapter.AgendaVH>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgendaVH {
        val holder = AgendaVH(inflater.inflate(R.layout.item_agenda_group, parent, false))
        holder.rvLectures.layoutManager = LinearLayoutManager(context)
        // With nested scrolling off, the inner list moves with the outer one instead of scrolling
        // on its own.
        holder.rvLectures.isNestedScrollingEnabled = false
        // setAgendaEnabled(false) is applied once at creation, and recycled holders keep it.
        holder.rvLectures.adapter = LectureListAdapter(context, recyclerViewClickListener).apply { setAgendaEnabled(false) }
        return holder
    }

    override fun onBindViewHolder(holder: AgendaVH, position: Int) {
        val group = getItem(position)
        // The group's title, subtitle and location fields fill the day, month and year views, in
        // that order.
        holder.textDay.text = group.title
        holder.textMonth.text = group.subtitle
        holder.textYear.text = group.location
        (holder.rvLectures.adapter as LectureListAdapter).addItems(group.sessions!!)
    }

    class AgendaVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textDay: TextView = itemView.findViewById(R.id.text_day)
        val textMonth: TextView = itemView.findViewById(R.id.text_month)
        val textYear: TextView = itemView.findViewById(R.id.text_year)
        val rvLectures: RecyclerView = itemView.findViewById(R.id.rv_lectures)
    }
}
