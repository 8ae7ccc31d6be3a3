/*
 * Drives one lecture's screen and its add or remove agenda action. onCreate titles the toolbar
 * from "lt_name", binds views, wires a SessionSpeakerListAdapter, reads "lt_id" and creates the
 * presenter; the fetch starts in onApplyTheme. onBindLectureDetail keeps the lecture and runs four
 * binders in order. A click on the agenda icon goes through onAgendaClick to
 * presenter.updateAgendaStatus. The reply in onUpdateAgendaStatus stores the new MyAgendaItem as
 * the lecture's extras and swaps the icon.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.agenda.MyAgendaItem
import app.auth.EventInfo
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.session.detail.SessionSpeakerListAdapter
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView

/**
 * One lecture ("lt_id", "lt_name" extras): course, session, track, date and time, location,
 * speakers and the agenda icon. An agenda change sets RESULT_OK.
 */
class LectureDetailActivity : BaseActivity(), LectureDetailContract.View2 {

    /**
     * Lateinit: onUpdateAgendaStatus and initToolTip both read it, so it must be assigned before
     * either runs.
     */
    lateinit var imgIconAgenda: ImageView
    lateinit var textName: TextView
    lateinit var textHeading: TextView
    lateinit var textDescription: TextView
    lateinit var layoutHeader: View
    lateinit var layoutDateTime: CardInfoView
    lateinit var layoutLocation: CardInfoView
    lateinit var layoutSpeaker: View
    @JvmField var lectureSpeakerListAdapter: SessionSpeakerListAdapter? = null
    private var presenter: LectureDetailContract.Presenter? = null
    /**
     * Null until the first onBindLectureDetail; onAgendaClick dereferences it and its extras with
     * !!, so it requires both to be set.
     */
    private var lecture: LectureDetail? = null
    private var lectureId = 0

    /**
     * One shared listener instance; every click on a view it is attached to calls onAgendaClick.
     */
    val onAgendaClickListener = View.OnClickListener { onAgendaClick() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecture_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // A missing "lt_name" extra gives a null title.
        toolbar.title = intent.getStringExtra("lt_name")
        setUpToolbar(toolbar)
        textName = findViewById(R.id.text_name)
        textHeading = findViewById(R.id.text_heading)
        textDescription = findViewById(R.id.text_description)
        layoutHeader = findViewById(R.id.layout_header)
        layoutDateTime = findViewById(R.id.layout_date_time)
        layoutLocation = findViewById(R.id.layout_location)
        layoutSpeaker = findViewById(R.id.layout_speaker)

        lectureSpeakerListAdapter = SessionSpeakerListAdapter(this, LectureSpeakerClickListener(this))
        val rvSpeaker = findViewById<RecyclerView>(R.id.rv_speaker)
        ViewUtil.getInstance().setupRecyclerView(rvSpeaker, false)
        rvSpeaker.adapter = lectureSpeakerListAdapter

        // A missing "lt_id" extra leaves 0, and 0 is then fetched and sent with agenda updates.
        lectureId = intent.getIntExtra("lt_id", 0)
        presenter = LectureDetailPresenter(this)
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        presenter?.fetchLectureDetail(lectureId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun onBindLectureDetail(lectureDetail: LectureDetail) {
        // The lecture is stored before the binders run, so onAgendaClick and onUpdateAgendaStatus
        // can read it from then on.
        lecture = lectureDetail
        LectureDetailBinder(this, lectureDetail).run()
        LectureDateTimeUpdater(this, lectureDetail).run()
        LectureLocationBinder(this, lectureDetail).run()
        LectureSpeakerListUpdater(this, lectureDetail).run()
    }

    override fun onUpdateAgendaStatus(myAgendaItem: MyAgendaItem) {
        // If no lecture has been bound yet, the new status is not stored, but the icon and result
        // still change.
        lecture?.extras = myAgendaItem
        // Only status 1 shows the added icon; 0 or any other value shows the add icon.
        imgIconAgenda.setImageResource(if (myAgendaItem.status == 1) R.drawable.ic_added_agenda_svg else R.drawable.ic_add_agenda_svg)
        // RESULT_OK is set on every update, whether it added or removed the lecture.
        setResult(Activity.RESULT_OK)
    }

    override fun progressBarVisibility(visible: Boolean) {
        findViewById<View>(R.id.progress_bar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Guests are asked to log in; otherwise status 1 adds at once and removing asks first.
    private fun onAgendaClick() {
        // The checks run in this order, so a guest who is offline still gets the login prompt
        // rather than the no-internet toast.
        if (editionPreferences.isGuestUser) {
            AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.guest_agenda_prompt_msg)
                .setPositiveButton(R.string.str_continue) { _, _ -> LoginActivity.start(this) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else if (!isNetworkConnected) {
            showToastMessage(R.string.no_internet)
        } else if (lecture!!.extras!!.status != 1) {
            // Any status other than 1, including 0, asks for status 1 at once, without
            // confirmation.
            presenter?.updateAgendaStatus(lectureId, 1)
        } else {
            // Removing needs confirmation; only the positive button sends status 0, and cancel
            // does nothing.
            AlertDialog.Builder(this, R.style.AlertDialogTheme_Remove)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.update_agenda_confirmation)
                .setPositiveButton(R.string.remove) { _, _ -> presenter?.updateAgendaStatus(lectureId, 0) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    /**
     * Shows a TapTargetView pointing at imgIconAgenda; LectureTapTargetListener receives this
     * activity and handles the tip's events.
     */
    fun initToolTip() {
        TapTargetView.showFor(this, TapTarget.forView(imgIconAgenda, getString(R.string.agenda_tip_title),
            getString(R.string.agenda_tip_msg)), LectureTapTargetListener(this))
    }
}
