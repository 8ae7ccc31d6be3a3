/*
 * Fills the speaker section of the lecture detail screen from a loaded lecture. run checks whether
 * the lecture has speakers, adds them to the activity's lectureSpeakerListAdapter, and sets
 * layoutSpeaker to 0 (visible) or 8 (gone). Unlike the session detail updaters, it skips the
 * adapter completely when there are no speakers.
 */
package com.dalnobex.event.ui.session.lecture.detail;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.dao.model.session.LectureSpeaker;
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

final class LectureSpeakerListUpdater implements Runnable {
    final LectureDetailActivity activity;
    final LectureDetail lecture;

    LectureSpeakerListUpdater(LectureDetailActivity activity, LectureDetail lecture) {
        this.activity = activity;
        this.lecture = lecture;
    }

    @Override
    public final void run() {
        List<LectureSpeaker> speakers = this.lecture.getSpeakers();
        boolean hasData = true;
        if (speakers == null || speakers.isEmpty()) {
            hasData = false;
        }
        // Items are added only when hasData is true, so a null or empty list never reaches the
        // adapter. The section is still hidden below.
        if (hasData && this.activity.lectureSpeakerListAdapter != null) {
            BaseRecyclerViewAdapter adapter = this.activity.lectureSpeakerListAdapter;
            if (adapter != null) {
                if (speakers == null) {
                    speakers = Collections.emptyList();
                }
                adapter.addItems(speakers);
            }
        }
        // The speaker section is only shown when the lecture has speakers
        this.activity.layoutSpeaker.setVisibility(hasData ? 0 : 8);
    }
}
