/*
 * Binds speaker rows from a list typed as Any, which holds SessionSpeaker or LectureSpeaker items.
 * Each row shows the speakerDetail's name with salutation, a role line and a photo loaded by
 * Glide. A tap passes the original item, the row and its current adapter position to the listener
 * kept by the base adapter.
 */
package com.dalnobex.event.ui.session.detail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * Speaker rows (photo, name, role) for a session's SessionSpeaker or a lecture's LectureSpeaker
 * items.
 */
class SessionSpeakerListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<Any, SessionSpeakerListAdapter.SpeakerVH>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SpeakerVH(inflater.inflate(R.layout.item_speaker, parent, false))

    override fun onBindViewHolder(holder: SpeakerVH, position: Int) {
        val item = getItem(position)
        // Any item that is not a SessionSpeaker is cast to LectureSpeaker, so a third type throws
        // ClassCastException; a null speakerDetail throws through !!.
        val speaker = if (item is SessionSpeaker) item.speakerDetail!! else (item as LectureSpeaker).speakerDetail!!
        holder.textName.text = speaker.fullNameWithSalutation
        // The role line uses the SessionSpeaker's own name, or the LectureSpeaker's role.
        holder.textRole.text = if (item is SessionSpeaker) item.name else (item as LectureSpeaker).role
        Glide.with(context).load(speaker.speakerImage).into(holder.imgPhoto)
        // The listener is replaced on each bind. holder.adapterPosition is read when the tap
        // happens, so it reflects moves made after binding.
        holder.itemView.setOnClickListener {
            recyclerViewClickListener?.onItemViewClick(item, holder.itemView as ViewGroup, it, holder.adapterPosition)
        }
    }

    class SpeakerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPhoto: ImageView = itemView.findViewById(R.id.img_icon)
        val textName: TextView = itemView.findViewById(R.id.text_name)
        val textRole: TextView = itemView.findViewById(R.id.text_role)
    }
}
