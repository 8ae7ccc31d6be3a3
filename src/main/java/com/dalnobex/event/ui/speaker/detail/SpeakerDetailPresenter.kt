/*
 * Fills a speaker's detail screen through three chained asynchronous steps, each backed by one
 * SpeakerDao call whose reply arrives through a Handler on the main looper. loadSpeakerSessions
 * fetches the speaker detail, and its callback starts loadSpeakerLectures. That step fetches the
 * session list, and its callback starts loadSpeakerDetail, which fetches the lecture list and ends
 * the chain. Every callback returns early once the view is detached, which also stops the later
 * steps.
 */
package com.dalnobex.event.ui.speaker.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.SpeakerDao
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import java.util.Collections

class SpeakerDetailPresenter(view: SpeakerDetailContract.View) :
    BasePresenter<SpeakerDetailContract.View>(view), SpeakerDetailContract.Presenter {

    private val dataSource = SpeakerDao(view)

    /**
     * Second step. It binds a session list whatever the outcome, then hands over to
     * loadSpeakerDetail.
     */
    override fun loadSpeakerLectures(speakerId: Int) {

        if (!isViewAttached()) return
        getView()?.sessionProgressVisibility(true)

        val handler = Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(getView()) {

                override fun receiveMessage(msg: Message) {

                    if (!isViewAttached()) return

                    var lectures: MutableList<SessionSpeaker> = Collections.emptyList()

                    // On failure lectures stays the empty list, so the view still binds a list
                    // after the toast.
                    if (super.isSuccess()) {
                        lectures = msg.obj as MutableList<SessionSpeaker>
                    } else {
                        getView()?.showToastMessage(super.getMessage())
                    }
                    getView()?.sessionProgressVisibility(false)
                    getView()?.onBindSpeakerSessionList(lectures)
                    // The third step starts even after a failed fetch and is skipped only by the
                    // detached-view return above.
                    loadSpeakerDetail(speakerId)
                }
            }
        )
        dataSource.getSessionsBySpeakerId(speakerId, handler)
    }

    /**
     * Entry point of the chain. One call here leads to the detail, session and lecture requests in
     * turn.
     */
    override fun loadSpeakerSessions(speakerId: Int) {

        if (!isViewAttached()) return

        getView()?.sessionProgressVisibility(true)
        val handler = Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(getView()) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!isViewAttached()) return

                    if (super.isSuccess()) {
                        getView()?.onBindSpeakerDetail(msg.obj as SpeakerDetail)
                    } else {
                        getView()?.showToastMessage(super.getMessage())
                        // The screen is closed on failure, yet the next step is still called
                        // below, where its own attach check decides whether it runs.
                        getView()?.closeActivity()
                    }
                    getView()?.sessionProgressVisibility(false)
                    loadSpeakerLectures(speakerId)
                }
            })
        dataSource.getSpeakerDetail(speakerId, handler)
    }

    /**
     * Last step. It uses lectureProgressVisibility, so the lecture list shows its own progress
     * separately from the sessions.
     */
    override fun loadSpeakerDetail(speakerId: Int) {

        if (!isViewAttached()) return

        getView()?.lectureProgressVisibility(true)
        val handler = Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(getView()) {
                override fun receiveMessage(msg: Message) {

                    if (!isViewAttached()) return

                    var lectures: MutableList<LectureSpeaker> = Collections.emptyList()

                    if (super.isSuccess()) {
                        lectures = msg.obj as MutableList<LectureSpeaker>
                    } else {
                        getView()?.showToastMessage(super.getMessage())
                    }
                    getView()?.onBindSpeakerLectureList(lectures)
                    getView()?.lectureProgressVisibility(false)
                }
            }
        )
        dataSource.getSpeakerLectureList(speakerId, handler)
    }
}
