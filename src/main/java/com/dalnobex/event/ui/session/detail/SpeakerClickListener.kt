/*
 * Opens SpeakerDetailActivity for a tapped speaker row and passes the speaker's id as the
 * "speaker_id" extra. Taps on items that are not SessionSpeaker are ignored.
 */
package com.dalnobex.event.ui.session.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity

class SpeakerClickListener(private val activity: SessionDetailActivity) : OnItemViewClickListener {
    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, clickableView: View, position: Int) {

        if (obj is SessionSpeaker) {
            val intent = Intent(activity, SpeakerDetailActivity::class.java)

            val speaker = obj.speakerDetail
            // speakerDetail must be non-null, or the !! throws before the screen opens.
            intent.putExtra("speaker_id", speaker!!.id)

            activity.startActivity(intent)
        }
    }
}
