/*
 * Drives the screen for one session. onCreate binds the header, date-time card, speaker and
 * lecture views. It also wires a SessionSpeakerListAdapter and a LectureListAdapter into two
 * recycler views, reads the session id, creates the presenter and calls getAppEditionDetail. The
 * session fetch is started from onApplyTheme, not from onCreate. The presenter answers through the
 * View2 callbacks: onBindSessionDetail fills every section, progressBarVisibility toggles the
 * spinner, and the two error callbacks show a toast. onDestroy detaches the presenter.
 */
package com.dalnobex.event.ui.session.detail

import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import app.agenda.MyAgendaItem
import app.auth.EventInfo
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

/**
 * One session: header with course, date and time card, speakers and lectures ("session_id" extra).
 */
class SessionDetailActivity : BaseActivity(), SessionDetailContract.View2 {

    /**
     * These views are public lateinit; reading any of them before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutHeader: View
    lateinit var layoutDateTime: CardInfoView
    lateinit var layoutSpeaker: View
    lateinit var layoutLecture: View
    lateinit var imgIcCourse: ImageView
    lateinit var rvLecture: RecyclerView
    lateinit var agendaTask: AsyncTask<Int, Void, MyAgendaItem>
    var lectureListAdapter: LectureListAdapter? = null
    var seSpListAdapter: SessionSpeakerListAdapter? = null
    private var presenter: SessionDetailContract.Presenter? = null
    /**
     * Holds 0 until onCreate reads the extra; a missing "session_id" extra also leaves 0, and that
     * 0 is what gets fetched.
     */
    private var sessionId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_detail)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        layoutHeader = findViewById(R.id.layout_header)
        layoutDateTime = findViewById(R.id.layout_date_time)
        layoutSpeaker = findViewById(R.id.layout_speaker)
        layoutLecture = findViewById(R.id.layout_lecture)
        imgIcCourse = findViewById(R.id.img_ic_course)

        // Both adapters get click listeners that are built around this activity instance.
        seSpListAdapter = SessionSpeakerListAdapter(this, SpeakerClickListener(this))
        val rvSpeaker = findViewById<RecyclerView>(R.id.rv_speaker)
        ViewUtil.getInstance().setupRecyclerView(rvSpeaker, false)
        rvSpeaker.adapter = seSpListAdapter

        lectureListAdapter = LectureListAdapter(this, AgendaItemClickListener(this))
        rvLecture = findViewById(R.id.rv_lecture)
        ViewUtil.getInstance().setupRecyclerView(rvLecture, false)
        rvLecture.adapter = lectureListAdapter

        sessionId = intent.getIntExtra("session_id", 0)
        presenter = SessionDetailPresenter(this)
        // Starts theme loading only; the detail request follows in onApplyTheme once the theme is
        // known.
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        // The colour is handed to the lecture adapter before the fetch, so lecture rows bound from
        // the result are tinted with the theme's primary colour.
        lectureListAdapter?.setPrimaryColor(mPrimaryColor)
        presenter?.fetchSessionDetail(sessionId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed view.
        presenter?.detach()
    }

    override fun onBindSessionDetail(sessionDetail: SessionDetail) {
        // The five helpers run one after another on the calling thread, in this order, each given
        // this activity and the same SessionDetail.
        SessionHeaderUpdater(this, sessionDetail).run()
        TintCourseIconRunnable(this).run()
        SessionDateTimeUpdater(this, sessionDetail).run()
        SpeakerListUpdater(this, sessionDetail).run()
        LectureListUpdater(this, sessionDetail).run()
    }

    override fun progressBarVisibility(visible: Boolean) {
        // The progress bar is looked up on every call rather than cached.
        findViewById<View>(R.id.progress_bar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSessionListErrorMsg(message: String?) {
        showToastMessage(message)
    }

    override fun setSpeakerListErrorMsg(message: String?) {
        showToastMessage(message)
    }

    /**
     * executeOnExecutor with THREAD_POOL_EXECUTOR lets tasks run in parallel instead of on
     * AsyncTask's serial default. It passes no params, so doInBackground receives an empty Int
     * array.
     */
    fun executeAsyncTask(task: AsyncTask<Int, Void, MyAgendaItem>) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
