/*
 * Binds session rows, each holding its own nested RecyclerView. That nested list gets one
 * LectureListAdapter per ViewHolder, built at creation and shared by every session the holder
 * later shows. Binding pushes the primary colour and a lecture list into the nested adapter.
 * filter writes filteredLectures on every session in backupList and then passes the kept sessions
 * to addFilterItems. onBindViewHolder reads filteredLectures only while the base filter is
 * non-empty, so filter must have run first for that keyword.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * Session rows (name, date and time, course) with their lectures listed inside. A tap on the
 * session goes to the session listener, taps on lectures to the lecture listener.
 */
class SessionListAdapter(
    context: Context,
    listener: OnItemViewClickListener?,
    private val lectureListener: OnItemViewClickListener?
) : BaseRecyclerViewAdapter<SessionDetail, SessionListAdapter.SessionVH>(context, listener) {

    // Keeps sessions whose name or lectures match the (lower-case) keyword, with only the matching
    // lectures unless the session name itself matches.
    fun filter(keyword: String) {
        // Stored so that onBindViewHolder knows whether to show full or filtered lecture lists.
        filter = keyword
        for (session in backupList) {
            val nameMatches = session.name.orEmpty().toLowerCase().contains(keyword)
            // Example with keyword "ai": for session "AI Day", nameMatches is true and all its
            // lectures are kept. For session "Morning" with lectures "Intro" and "AI ethics", only
            // "AI ethics" is kept. Null lectures or null lecture names throw through !!.
            session.filteredLectures = session.lectures!!.filter { nameMatches || it.name!!.toLowerCase().contains(keyword) }
        }
        // A session whose name matches is kept even when it has no lectures at all.
        addFilterItems(backupList.filter { it.filteredLectures!!.isNotEmpty() || it.name.orEmpty().toLowerCase().contains(keyword) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionVH {
        val holder = SessionVH(inflater.inflate(R.layout.item_session, parent, false))
        // The layout manager, nested scrolling and adapter are set once per holder here, not
        // repeated on every bind. With nested scrolling off, the inner list does not take scroll
        // gestures from the outer one.
        holder.rvLectures.layoutManager = LinearLayoutManager(context)
        holder.rvLectures.isNestedScrollingEnabled = false
        // Every nested adapter reports lecture taps to the same lectureListener.
        holder.rvLectures.adapter = LectureListAdapter(context, lectureListener)
        return holder
    }

    override fun onBindViewHolder(holder: SessionVH, position: Int) {
        val session = getItem(position)
        holder.textName.text = session.name
        // isSameDate picks the short form "<date>, <start> - <end>"; otherwise the end date is
        // added before the end time.
        holder.textDateTime.text = if (session.isSameDate)
            String.format("%s, %s - %s", session.startUIDate, session.startUITime, session.endUITime)
        else
            String.format("%s, %s - %s, %s", session.startUIDate, session.startUITime, session.endUIDate, session.endUITime)
        holder.textCourse.text = session.itemDetail?.courseName
        holder.itemView.setOnClickListener {
            recyclerViewClickListener?.onItemViewClick(session, holder.itemView as ViewGroup, it, holder.adapterPosition)
        }
        // This cast holds because onCreateViewHolder installed a LectureListAdapter in every
        // holder.
        val lectureAdapter = holder.rvLectures.adapter as LectureListAdapter
        lectureAdapter.setPrimaryColor(mPrimaryColor)
        // A null or empty filter shows the full lectures; any other value shows filteredLectures.
        // Both are required non-null by !!.
        lectureAdapter.addItems(if (filter.isNullOrEmpty()) session.lectures!! else session.filteredLectures!!)
    }

    class SessionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.text_name)
        val textDateTime: TextView = itemView.findViewById(R.id.text_date_time)
        val textCourse: TextView = itemView.findViewById(R.id.text_course)
        val rvLectures: RecyclerView = itemView.findViewById(R.id.rv_lectures)
    }
}
