/*
 * Shows one speaker's profile along with the sessions and lectures they appear in, and lets the
 * user open those items or add and remove lectures from their agenda. onCreate binds the views,
 * creates both list adapters and the presenter, then calls getAppEditionDetail. onApplyTheme
 * colours the views and asks the presenter to load data for speakerId. The presenter answers
 * through the onBind and error callbacks, and list results are posted to their layouts as updater
 * runnables. Tapping a lecture's agenda icon either sends guests to login, adds the lecture at
 * once, or asks for confirmation before removing it, running UpdateAgendaTask on a background
 * executor.
 */
package com.dalnobex.event.ui.speaker.detail

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.transition.Slide
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.siyamed.shapeimageview.RoundedImageView
import com.dalnobex.iadc102019.R
import com.dalnobex.event.custom.ExpandableTextView
import app.agenda.MyAgendaItem as RegistrationLecture
import app.auth.EventInfo
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.event.ui.agenda.UpdateAgendaTask
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.utils.BlurTransformation
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.ViewUtil

/**
 * Serves as the presenter's view and is also the click listener handed to both list adapters,
 * which route every row tap to onItemViewClick.
 */
class SpeakerDetailActivity : BaseActivity(), SpeakerDetailContract.View,
        OnItemViewClickListener {

    private lateinit var imgCoverBg: ImageView

    private lateinit var imgSpeaker: ImageView

    /**
     * Collapsed line limit of the biography, read from the view in onBindSpeakerDetail and
     * compared with the laid-out line count to decide whether the show-more toggle is needed.
     */
    private var maxLines: Int = 0

    /**
     * Stays 0 when the intent has no extras and becomes -1 when extras exist without SPEAKER_ID;
     * either value is passed to the presenter unchecked.
     */
    private var speakerId: Int = 0

    private lateinit var textName: AppCompatTextView

    private lateinit var textDescription: ExpandableTextView

    private lateinit var layoutTitle: ViewGroup

    private lateinit var layoutEntity: ViewGroup

    private lateinit var layoutCountry: ViewGroup

    private lateinit var rvSessions: RecyclerView

    private lateinit var textShowMore: AppCompatTextView

    private lateinit var textSessionCaption: TextView

    private lateinit var textSessionMsg: TextView

    private lateinit var textLtErrorMsg: TextView

    /**
     * Internal rather than private, so code elsewhere in the module can reach it.
     */
    internal lateinit var layoutSession: ViewGroup

    private var presenter: SpeakerDetailContract.Presenter? = null

    internal lateinit var layoutLecture: ViewGroup

    private lateinit var rvLecture: RecyclerView

    /**
     * Exposed as plain Java fields; null until onCreate assigns them, which is why onApplyTheme
     * uses safe calls.
     */
    @JvmField internal var spLtAdapter: SpeakerLectureListAdapter? = null

    @JvmField internal var spSeAdapter: SpeakerSessionListAdapter? = null

    /**
     * Reassigned on every agenda change; being lateinit, it must not be read before the first task
     * is created.
     */
    private lateinit var agendaTask: AsyncTask<Int, Void, RegistrationLecture>

    /**
     * On API 21 and later the task runs on the shared thread pool, so several agenda updates can
     * run in parallel; older devices use the default execute path.
     */
    private fun executeAsyncTask(task: AsyncTask<Int, Void, RegistrationLecture>) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
        } else {
            task.execute()
        }
    }

    private fun initActivityTransitions() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val slide = Slide()
            slide.excludeTarget(android.R.id.statusBarBackground, true)
            val window = window
            window!!.enterTransition = slide
            window.returnTransition = slide
        }
    }

    override fun lectureProgressVisibility(visibility: Boolean) {

    }

    /**
     * Runs after the base theme is applied: it tints the toggle and both adapters, then starts
     * loading the speaker's data. Loading therefore waits until the theme is available.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        textShowMore.setTextColor(mPrimaryColor)

        spSeAdapter?.setPrimaryColor(mPrimaryColor)
        spSeAdapter?.setActionColor(mAppEdition.getExhibitorColor())

        spLtAdapter?.setPrimaryColor(mPrimaryColor)
        spLtAdapter?.setActionColor(mAppEdition.getExhibitorColor())

        presenter?.loadSpeakerSessions(speakerId)
    }

    /**
     * Returns RESULT_OK to the caller; on API 21+ finishAfterTransition lets the exit transition
     * play before the activity closes.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onBindSpeakerDetail(speakerDetail: SpeakerDetail) {
        // The same image is loaded twice: once as the round avatar and once centre-cropped and
        // blurred as the cover background, each showing the placeholder until it loads.
        Glide.with(this@SpeakerDetailActivity)
                .asBitmap()
                .load(speakerDetail.speakerImage)
                .apply((RequestOptions())
                        .placeholder(R.drawable.speakers_place_holder))
                .into(imgSpeaker)

        Glide.with(this@SpeakerDetailActivity)
                .asBitmap()
                .load(speakerDetail.speakerImage)
                .apply(RequestOptions().centerCrop()
                        .placeholder(R.drawable.speakers_place_holder).transform(BlurTransformation())
                )
                .into(imgCoverBg)

        textName.text = speakerDetail.fullNameWithSalutation

        // Job title
        val jobTitle = speakerDetail.speakerTitle
        layoutTitle.findViewById<AppCompatTextView>(R.id.text_title).text = jobTitle
        // Each detail row hides entirely when its value is null or empty, so an empty job title
        // collapses the row instead of leaving a blank line.
        layoutTitle.visibility = if (jobTitle == null || jobTitle.isEmpty()) View.GONE else View.VISIBLE

        // Entity
        val entity = speakerDetail.entity
        layoutEntity.findViewById<AppCompatTextView>(R.id.text_entity).text = entity
        layoutEntity.visibility = if (entity == null || entity.isEmpty()) View.GONE else View.VISIBLE

        // Country
        val country = speakerDetail.country?.country
        layoutCountry.findViewById<AppCompatTextView>(R.id.text_country).text = country
        layoutCountry.visibility = if (country == null || country.isEmpty()) View.GONE else View.VISIBLE

        // Captured before the text changes; this is the collapsed limit the pre-draw check
        // compares against.
        maxLines = textDescription.maxLines
        textDescription.text = speakerDetail.speakerBio

        textDescription.movementMethod = TextViewClickMovement(this, null)

        // Line count is only valid after layout, so the check waits for the next pre-draw and
        // removes itself first, running once per bind. Example: maxLines 4 and a bio wrapping to 6
        // lines shows the toggle; 3 lines hides it.
        textDescription.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                textDescription.viewTreeObserver.removeOnPreDrawListener(this)

                // Lines count
                val count = textDescription.lineCount
                textShowMore.visibility = if (count <= maxLines)
                    View.GONE
                else
                    View.VISIBLE

                // Returning true lets the pending frame draw normally.
                return true
            }
        })
    }

    override fun onBindSpeakerLectureList(speakerLectures: List<LectureSpeaker>) {
        // Posting to the view runs the list update on the main thread in a later pass, whichever
        // thread delivers the lectures.
        layoutLecture.post(LectureListUpdater(this, speakerLectures))
    }

    override fun onBindSpeakerSessionList(speakerSessions: List<SessionSpeaker>) {
        layoutSession.post(SessionListUpdater(this, speakerSessions))
    }

    /**
     * Views and adapters are set up before getAppEditionDetail, because onApplyTheme touches
     * textShowMore and both adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_detail)

        // The returned mode is only logged; nothing else uses it.
        val isDark = BaseActivity.statusBarLightMode(this, false)
        Log.i(TAG, "####statusBarLightMode = $isDark")

        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbarMarginTop(toolbar)

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // Missing key falls back to -1.
            speakerId = extras.getInt(SPEAKER_ID, -1)
        }

        textName = findViewById(R.id.text_name) as AppCompatTextView
        imgCoverBg = findViewById(R.id.img_cover_bg) as ImageView
        imgSpeaker = findViewById(R.id.img_speaker) as RoundedImageView

        rvSessions = findViewById(R.id.rv_sessions)
        rvLecture = findViewById(R.id.rv_lecture)

        layoutTitle = findViewById(R.id.layout_title) as ConstraintLayout
        layoutEntity = findViewById(R.id.layout_entity) as ConstraintLayout
        layoutCountry = findViewById(R.id.layout_country) as ConstraintLayout
        textDescription = findViewById(R.id.text_description) as ExpandableTextView
        textShowMore = findViewById(R.id.text_show_more) as AppCompatTextView
        // The toggle's label and expansion state are kept in step by onClickShowMore.
        textShowMore.setOnClickListener { onClickShowMore() }

        textSessionCaption = findViewById(R.id.text_session_caption) as AppCompatTextView

        textSessionMsg = findViewById(R.id.text_error_msg) as AppCompatTextView
        textLtErrorMsg = findViewById(R.id.text_lt_error_msg) as AppCompatTextView

        layoutLecture = findViewById(R.id.layout_lecture) as ConstraintLayout
        layoutSession = findViewById(R.id.layout_sessions) as ConstraintLayout

        ViewUtil.getInstance().setupRecyclerView(rvSessions, false)
        spSeAdapter = SpeakerSessionListAdapter(this, this)
        rvSessions.adapter = spSeAdapter


        ViewUtil.getInstance().setupRecyclerView(rvLecture, false)
        spLtAdapter = SpeakerLectureListAdapter(this, this)
        rvLecture.adapter = spLtAdapter

        // The presenter is created only once per instance.
        if (presenter == null) {
            presenter = SpeakerDetailPresenter(this)
        }

        getAppEditionDetail()
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // Rows are told apart by item type; any other object is ignored.
        when (obj) {
            is SessionSpeaker -> {
                val intent = Intent(this@SpeakerDetailActivity, SessionDetailActivity::class.java)
                // sessionDetail is force-unwrapped, so a session row without details throws here.
                intent.putExtra("session_id", obj.sessionDetail!!.id)
                intent.putExtra("session_name", obj.name)
                this@SpeakerDetailActivity.startActivity(intent)
            }
            is LectureSpeaker -> {
                // Only taps on the agenda icon change the agenda; a tap anywhere else on a lecture
                // row opens its detail screen.
                if (view.id == R.id.img_agenda) {

                    val builder: AlertDialog.Builder
                    // Guests cannot change the agenda; their dialog only offers to continue to
                    // login.
                    if (editionPreferences.isGuestUser) {
                        builder = AlertDialog.Builder(this@SpeakerDetailActivity, R.style.AlertDialogTheme)
                                .setTitle(R.string.confirmation)
                                .setMessage(R.string.guest_agenda_prompt_msg)
                                .setPositiveButton(R.string.str_continue) { dialog, which ->
                                    val activity = this@SpeakerDetailActivity
                                    LoginActivity.start(activity)
                                }
                    } else {

                        val lecture = obj.lectureDetail!!
                        val id = lecture.id
                        val registration = lecture.extras

                        // The connectivity check comes before any dialog or task, so an offline
                        // user only sees a toast.
                        if (!isNetworkConnected) {
                            showToastMessage(R.string.no_internet)
                            return
                        }

                        // Status 1 means the lecture is already in the agenda
                        if (registration!!.status != 1) {

                            // A lecture not yet in the agenda is added immediately with status 1,
                            // without confirmation; the tapped icon and the lecture adapter are
                            // handed to the task.
                            agendaTask = UpdateAgendaTask(lecture, id!!, 1,
                                    view as ImageView, this@SpeakerDetailActivity, (rvLecture.adapter as BaseRecyclerViewAdapter<*, *>))

                            executeAsyncTask(agendaTask)
                            return
                        }

                        // Removal, status 0, needs explicit confirmation in the removal-styled
                        // dialog.
                        builder = AlertDialog.Builder(this@SpeakerDetailActivity, R.style.AlertDialogTheme_Remove)
                                .setTitle(R.string.confirmation)
                                .setMessage(R.string.update_agenda_confirmation)
                                .setPositiveButton(R.string.remove) { dialog, which ->
                                    agendaTask = UpdateAgendaTask(lecture, id!!, 0,
                                            view as ImageView, this@SpeakerDetailActivity, rvLecture.adapter as BaseRecyclerViewAdapter<*, *>)
                                    executeAsyncTask(agendaTask)
                                }
                    }

                    // Both dialog paths share this cancel button. The dialog cannot be dismissed
                    // by back or outside taps, so only its buttons close it.
                    val dialog = builder
                            .setNegativeButton(R.string.cancel, null)
                            .create()
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                    return
                }

                // Lecture detail is opened by the pivot's lectureId; pivot is force-unwrapped.
                val intent = Intent(this@SpeakerDetailActivity, LectureDetailActivity::class.java)
                intent.putExtra("lt_id", obj.pivot!!.lectureId)
                intent.putExtra("lt_name", obj.name)
                this@SpeakerDetailActivity.startActivity(intent)
            }
            else -> return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar home arrow finishes like back but does not set a result.
        return if (id == android.R.id.home) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition()
            } else {
                finish()
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun sessionProgressVisibility(visibility: Boolean) {
        // NO Implementation
    }

    /**
     * An empty or null message makes the label INVISIBLE rather than GONE, so it keeps its space
     * in the layout.
     */
    override fun setLectureListErrorMsg(msg: String?) {
        textLtErrorMsg.visibility =
                if (TextUtils.isEmpty(msg))
                    View.INVISIBLE
                else
                    View.VISIBLE

        textLtErrorMsg.text = msg
    }

    override fun setSessionListErrorMsg(msg: String?) {
        textSessionMsg.visibility =
                if (TextUtils.isEmpty(msg))
                    View.INVISIBLE
                else
                    View.VISIBLE

        textSessionMsg.text = msg
    }

    /**
     * Toggles between the expanded and collapsed biography and swaps the label to match the new
     * state.
     */
    private fun onClickShowMore() {
        if (textDescription.isExpanded) {
            textDescription.collapse()
            textShowMore.setText(R.string.show_more)
        } else {
            textDescription.expand()
            textShowMore.setText(R.string.show_less)
        }
    }

    /**
     * On API 21+ the toolbar is pushed down by the status bar height. Only RelativeLayout or
     * ConstraintLayout params get the margin; any other type is left unchanged.
     */
    private fun setUpToolbarMarginTop(toolbar: Toolbar) {

        val version = android.os.Build.VERSION.SDK_INT
        if (version < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        var params = toolbar.getLayoutParams()
        if (params is RelativeLayout.LayoutParams) {
            params = params as RelativeLayout.LayoutParams
            val margin = DimensionUtil.getStatusBarHeight(this)
            params.setMargins(0, margin, 0, 0)
            toolbar.layoutParams = params
        } else if (params is ConstraintLayout.LayoutParams) {
            params = params as ConstraintLayout.LayoutParams
            val margin = DimensionUtil.getStatusBarHeight(this)
            params.setMargins(0, margin, 0, 0)
            toolbar.layoutParams = params
        }
        println("layoutParams = $params")
    }

    companion object {

        private val TAG = "SpeakerDetailActivity"

        /**
         * Intent extra key that onCreate reads to find the speaker id.
         */
        const val SPEAKER_ID = "speaker_id"
    }
}
