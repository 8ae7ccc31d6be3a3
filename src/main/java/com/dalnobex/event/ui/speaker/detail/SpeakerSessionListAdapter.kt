/*
 * Lists the sessions of a speaker in a RecyclerView. Each row shows the session name and a
 * date-time line in one of two formats. Each view holder tints its icon and arrow with the
 * adapter's primary colour once, when the holder is created. A row click goes from the holder to
 * this adapter, acting as OnViewClickListener, and the adapter looks up the item and passes it on
 * to the OnItemViewClickListener given to the constructor.
 */
package com.dalnobex.event.ui.speaker.detail

import android.content.Context
import android.content.res.ColorStateList
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalnobex.iadc102019.R
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener

class SpeakerSessionListAdapter(
        context: Context,
        onRecyclerViewClickListener: OnItemViewClickListener)
    : BaseRecyclerViewAdapter<SessionSpeaker, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener), OnViewClickListener {

    companion object {
        private const val TAG = "SpeakerSessionListAdapter"
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only SpeakerSessionVH.
        val holder = viewHolder as SpeakerSessionVH

        val item = getItem(position)
        val sessionSchedule = item.sessionDetail

        // With no sessionDetail the name is set to null and the date line is cleared.
        holder.textName.text = sessionSchedule?.name

        if (sessionSchedule != null) {
            // On the same date the end date is left out. With start date D, start time T1 and end
            // time T2 the line reads "D, T1 - T2". Across dates, with end date E, it reads "D, T1
            // - E, T2".
            if (sessionSchedule.isSameDate)
                holder.textDateTime.text = String.format("%s, %s - %s", sessionSchedule.startUIDate,
                        sessionSchedule.startUITime, sessionSchedule.endUITime)
            else
                holder.textDateTime.text = String.format("%s, %s - %s, %s", sessionSchedule.startUIDate,
                        sessionSchedule.startUITime, sessionSchedule.endUIDate, sessionSchedule.endUITime)
        } else {
            // Holders are reused, so clearing here stops a previous row's date from showing.
            holder.textDateTime.text = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.sp_se_item_view, parent, false)
        // mPrimaryColor is read here, when the holder is created, so a later change does not
        // retint holders that already exist.
        return SpeakerSessionVH(rootView, this, mPrimaryColor)
    }

    class SpeakerSessionVH(itemView: View, private val viewClickListener: OnViewClickListener?, mPrimaryColor: Int) : RecyclerView.ViewHolder(itemView) {

        private var imgIcon: ImageView
        var textName: TextView
        var textDateTime: TextView
        var imgArrow: ImageView

        init {
            imgIcon = itemView.findViewById(R.id.img_icon)
            textName = itemView.findViewById(R.id.text_name)
            textDateTime = itemView.findViewById(R.id.text_date_time)
            imgArrow = itemView.findViewById(R.id.img_arrow)

            // Clicks are taken on the inner item_view layout, not on itemView itself.
            val layoutItemView = itemView.findViewById<ConstraintLayout>(R.id.item_view)
            layoutItemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onItemClick(view!!)
                }
            })

            ImageViewCompat.setImageTintList(imgIcon, ColorStateList.valueOf(mPrimaryColor))
            ImageViewCompat.setImageTintList(imgArrow, ColorStateList.valueOf(mPrimaryColor))
        }

        fun onItemClick(view: View) {
            // The position is read at click time. NO_POSITION, for example while an item is being
            // removed, makes the click a no-op.
            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION && viewClickListener != null)
                viewClickListener.onViewClick(itemView as ViewGroup, view, pos)
        }
    }

    /**
     * The item is looked up at click time from the position. If no listener was supplied, the
     * click is dropped.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null)
            recyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
    }
}
