/*
 * Lists a speaker's LectureSpeaker entries by their lectureDetail, with a date-time line and an
 * agenda icon tinted with the base mActionColor. The icon is shown for every row, with no
 * addToAgenda check. Clicks are wired once per holder: LectureViewHolder calls back into this
 * adapter as an OnViewClickListener with its adapterPosition. onViewClick then looks the item up
 * and passes it on with the tapped view.
 */
package com.dalnobex.event.ui.speaker.detail

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R

/**
 * The speaker's lectures: name, date and time, and the agenda icon (added or not). A tap on the
 * icon reports img_agenda as the clicked view; a tap elsewhere reports the row.
 */
class SpeakerLectureListAdapter(context: Context, listener: OnItemViewClickListener) :
    BaseRecyclerViewAdapter<LectureSpeaker, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LectureViewHolder(inflater.inflate(R.layout.sp_lt_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as LectureViewHolder
        // A null lectureDetail throws through !!.
        val lecture = getItem(position).lectureDetail!!
        holder.textName.text = lecture.name
        // Same date gives "<startDate>, <start> - <end>"; different dates give "<startDate>,
        // <start> - <endDate>, <end>".
        holder.textDateTime.text = if (lecture.isSameDate())
            String.format("%s, %s - %s", lecture.startDate, lecture.startTimeText, lecture.endTimeText)
        else
            String.format("%s, %s - %s, %s", lecture.startDate, lecture.startTimeText, lecture.endDate, lecture.endTimeText)
        // Status 1 shows the added icon; null extras or any other status shows the add icon.
        holder.imgAgenda.setImageResource(if (lecture.extras?.status == 1) R.drawable.ic_added_agenda_svg else R.drawable.ic_add_agenda_svg)
        ImageViewCompat.setImageTintList(holder.imgAgenda, ColorStateList.valueOf(mActionColor))
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        // position is the holder's current adapterPosition, so getItem returns the item now shown
        // in that row.
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }

    class LectureViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.text_name)
        val textDateTime: TextView = view.findViewById(R.id.text_date_time)
        val imgAgenda: ImageView = view.findViewById(R.id.img_agenda)

        /**
         * Set in init, so each holder keeps one listener for its whole life, and binding does not
         * re-register it.
         */
        init {
            val onClick = View.OnClickListener {
                // Taps while the holder has NO_POSITION (-1) are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
            // The row listener sits on the item_view child, not the root; the root itself is what
            // gets passed as the ViewGroup.
            view.findViewById<View>(R.id.item_view).setOnClickListener(onClick)
            imgAgenda.setOnClickListener(onClick)
        }
    }
}
