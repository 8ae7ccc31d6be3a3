/*
 * Opens speaker details when a speaker row on the lecture detail screen is clicked. The speaker id
 * is read from the item's pivot and sent to SpeakerDetailActivity under the "speaker_id" key.
 * Clicks on items that are not LectureSpeaker are ignored.
 */
package com.dalnobex.event.ui.session.lecture.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.dao.model.session.LectureSpeaker;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity;

final class LectureSpeakerClickListener implements OnItemViewClickListener {
    final LectureDetailActivity activity;

    LectureSpeakerClickListener(LectureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemViewClick(Object item, ViewGroup parent, View view, int position) {
        if (item instanceof LectureSpeaker) {
            Bundle bundle = new Bundle();
            LectureSpeaker.Pivot pivot = ((LectureSpeaker) item).getPivot();
            // Defaults to 0 when the pivot or its speaker id is null. For example, a speaker with
            // no pivot still opens the detail screen with speaker_id 0.
            int speakerIdValue = 0;
            if (pivot != null) {
                Integer speakerId = pivot.getSpeakerId();
                if (speakerId != null) {
                    speakerIdValue = speakerId.intValue();
                }
            }
            bundle.putInt("speaker_id", speakerIdValue);
            // navigateTo gets the bundle together with the fixed value 101.
            this.activity.navigateTo(SpeakerDetailActivity.class, bundle, 101);
        }
    }
}
