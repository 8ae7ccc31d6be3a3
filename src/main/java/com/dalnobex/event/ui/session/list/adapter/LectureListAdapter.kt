/*
 * Binds LectureDetail rows for both the session detail screen and the nested lists inside
 * SessionListAdapter. The row text comes from the lecture, and the agenda icon's visibility, image
 * and tint come from agendaEnabled, addToAgenda, extras.status and the base class's mPrimaryColor.
 * Because of that, setPrimaryColor and setAgendaEnabled only affect rows bound afterwards. filter
 * stores the keyword in the base class and passes the matching subset of backupList to
 * addFilterItems.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * Lecture rows with time, location and, for lectures open to the agenda, the agenda icon. A tap on
 * the row or on the icon goes to the listener with the tapped view.
 */
class LectureListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<LectureDetail, LectureListAdapter.LectureVH>(context, listener) {

    /**
     * Defaults to true; changing it sends no notify, so rows already on screen keep their icon
     * until they are rebound.
     */
    private var agendaEnabled = true

    fun setAgendaEnabled(enabled: Boolean) {
        agendaEnabled = enabled
    }

    // Shows the lectures whose name contains the (lower-case) keyword; an empty one shows all.
    fun filter(keyword: String) {
        // The keyword is compared as given. For example, "intro" keeps "Intro Talk", because
        // "intro talk" contains "intro". A lecture with a null name throws through !!.
        filter = keyword
        addFilterItems(backupList.filter { it.name!!.toLowerCase().contains(keyword) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LectureVH(inflater.inflate(R.layout.item_lecture, parent, false))

    override fun onBindViewHolder(holder: LectureVH, position: Int) {
        val lecture = getItem(position)
        holder.textName.text = lecture.name
        // Gives "<startDate>, <startTime> - <endTime>"; the end date is not shown, even when it
        // differs.
        holder.textTime.text = String.format("%s, %s - %s", lecture.startDate, lecture.startTimeText, lecture.endTimeText)
        holder.textLocation.text = lecture.track?.name
        // Both conditions must hold: with agendaEnabled true but addToAgenda 0, the icon is GONE.
        holder.imgAgenda.visibility = if (agendaEnabled && lecture.addToAgenda == 1) View.VISIBLE else View.GONE
        // Null extras make status null, which is not 1, so such a lecture shows the add icon.
        holder.imgAgenda.setImageResource(if (lecture.extras?.status == 1) R.drawable.ic_added_agenda_svg else R.drawable.ic_add_agenda_svg)
        ImageViewCompat.setImageTintList(holder.imgAgenda, ColorStateList.valueOf(mPrimaryColor))
        // Row and icon share this listener; `it` is the tapped view, which lets the receiver tell
        // an icon tap from a row tap.
        val onClick = View.OnClickListener {
            recyclerViewClickListener?.onItemViewClick(lecture, holder.itemView as ViewGroup, it, holder.adapterPosition)
        }
        holder.itemView.setOnClickListener(onClick)
        holder.imgAgenda.setOnClickListener(onClick)
    }

    class LectureVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.text_name)
        val textTime: TextView = itemView.findViewById(R.id.text_date_time)
        val textLocation: TextView = itemView.findViewById(R.id.text_location)
        val imgAgenda: ImageView = itemView.findViewById(R.id.img_agenda)
    }
}
