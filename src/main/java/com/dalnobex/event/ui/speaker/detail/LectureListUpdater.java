/*
 * Fills the lecture list on the speaker detail screen. Items go to spLtAdapter when it exists, and
 * layoutLecture is hidden for an empty list and shown otherwise.
 */
package com.dalnobex.event.ui.speaker.detail;

import android.view.View;

import java.util.List;

/**
 * Runnable untuk isi list lecture
 */
final class LectureListUpdater implements Runnable {

    final SpeakerDetailActivity activity;

    final List lectureList;

    LectureListUpdater(SpeakerDetailActivity activity, List lectureList) {
        this.activity = activity;
        this.lectureList = lectureList;
    }

    @Override
    public final void run() {
        if (activity.spLtAdapter != null) activity.spLtAdapter.addItems(lectureList);
        activity.layoutLecture.setVisibility(lectureList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
