/*
 * Pairs the presenter and view of the speaker detail screen. The presenter loads a speaker's
 * detail, sessions and lectures by the same int id in three separate calls. The view binds each
 * result on its own, with its own progress toggle and nullable error message for each of the
 * lecture and session lists.
 */
package com.dalnobex.event.ui.speaker.detail;

import com.dalnobex.event.dao.model.session.LectureSpeaker;
import com.dalnobex.event.dao.model.session.SessionSpeaker;
import com.dalnobex.event.dao.model.speaker.SpeakerDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Kontrak dalam SpeakerDetailActivity
 */
public interface SpeakerDetailContract {

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<SpeakerDetailContract.View> {

        void loadSpeakerDetail(int id);

        void loadSpeakerSessions(int id);

        void loadSpeakerLectures(int id);
    }

    interface View extends ActivityView {

        void lectureProgressVisibility(boolean flag);

        void sessionProgressVisibility(boolean flag);

        void onBindSpeakerDetail(@NotNull SpeakerDetail detail);

        void onBindSpeakerLectureList(@NotNull List<LectureSpeaker> lectures);

        void onBindSpeakerSessionList(@NotNull List<SessionSpeaker> sessions);

        void setLectureListErrorMsg(@Nullable String msg);

        void setSessionListErrorMsg(@Nullable String msg);
    }
}
