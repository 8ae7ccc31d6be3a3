/*
 * Shows lectures held at one location in a full-screen dialog. newInstance stores the location id
 * and name in the arguments bundle, and onCreate reads them back and creates the presenter.
 * onCreateDialog builds the window and binds the views. onActivityCreated then sets the title and
 * asks the presenter for the list. The presenter answers through onBindLectureList,
 * sessionEmptyVisibility and progressBarVisibility. The presenter is attached in onResume and
 * detached in onPause.
 */
package com.dalnobex.event.ui.session.list.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class SessionLocListDialog: BaseDialogFragment(), SessionLocListContract.View {

    lateinit var textTitle: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var imgClear: ImageView
    lateinit var progressBar: ProgressBar

    /**
     * Stays 0 and locationName stays null when the arguments bundle is missing or lacks the key;
     * both are passed unchanged into the filter at fetch time.
     */
    private var locationId: Int = 0
    private var locationName: String? = null

    /**
     * The null check in onCreate keeps an existing presenter if onCreate runs again on the same
     * instance.
     */
    private var presenter: SessionLocListContract.Presenter? = null
    private var lectureListAdapter: LectureListAdapter? = null

    /*================================================
    * Instance Initialization
    *===============================================*/
    companion object {
        const val SESSION_LOCATION_ID = "session_location_id"
        const val SESSION_LOCATION_NAME = "session_location_name"

        @JvmStatic
        fun newInstance(locationId: Int, locationName: String): SessionLocListDialog {

            // Values go into the fragment arguments because the framework keeps that bundle when
            // it re-creates the fragment, and onCreate reads it back.
            val arguments = Bundle()
            arguments.apply {
                putInt(SESSION_LOCATION_ID, locationId)
                putString(SESSION_LOCATION_NAME, locationName)
            }
            return SessionLocListDialog().apply { this.arguments = arguments }
        }
    }

    /*===========================================
    * Lifecycle Method Overrides
    *==========================================*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            locationId = it.getInt(SESSION_LOCATION_ID, 0)
            locationName = it.getString(SESSION_LOCATION_NAME, null)
        }

        if (presenter == null) presenter = SessionLocListPresenter(this)
    }

    /**
     * This runs after onCreateDialog has built the dialog, so getDialog returns it here and its
     * window can be resized.
     */
    override fun onStart() {
        super.onStart()

        // make dialog full size
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(baseActivity,R.style.DialogFragment)

        // configure the dialog window
        val window = dialog.window
        if (window != null) {
            // ADJUST_RESIZE shrinks the window when the keyboard opens, and STATE_HIDDEN keeps the
            // keyboard closed when the dialog first shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            // Android requires requestFeature before content is set, so this must stay ahead of
            // setContentView below.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }

        val inflater = baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent because the dialog has none yet; setContentView attaches it.
        val rootView = inflater.inflate(R.layout.dialog_session_list, null)

        // The lateinit views are assigned here, and onCreateDialog runs before onActivityCreated,
        // which reads textTitle.
        initView(rootView)

        dialog.setContentView(rootView)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        textTitle.text = locationName
        // R.id.sort_by_location is the only sort key for which the presenter returns items; any
        // other key binds an empty list.
        presenter?.fetchSessionList(R.id.sort_by_location, SessionFilterDetail(locationId, locationName), false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*===========================================
    * Private Method
    *==========================================*/
    private val onItemSessionClickListener: OnItemViewClickListener = SessionLocSessionClickListener(this)

    /**
     * Property initializers run at construction, so this listener exists before initView hands it
     * to the adapter.
     */
    private val onItemLectureClickListener: OnItemViewClickListener = SessionLocLectureClickListener(this)

    private fun initView(view: View){
        textTitle = view.findViewById(R.id.text_title)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyLayout = view.findViewById(R.id.empty_layout)
        imgClear = view.findViewById(R.id.img_clear)
        progressBar = view.findViewById(R.id.progress_bar)

        // This is the same view as imgClear, looked up again to attach the close action.
        view.findViewById<ImageView>(R.id.img_clear).setOnClickListener { onCloseClick() }

        ViewUtil.getInstance().setupRecyclerView(recyclerView, 1, true, true)
        lectureListAdapter = LectureListAdapter(baseActivity, onItemLectureClickListener)    // initialize lectures adapter
        // Agenda controls are turned off for rows shown in this dialog.
        lectureListAdapter?.setAgendaEnabled(false)
        lectureListAdapter?.setPrimaryColor(baseActivity.primaryColor)
        recyclerView?.adapter = lectureListAdapter
    }

    private fun onCloseClick(){
        if (getDialog() != null){
            dismiss()
        }
    }

    /*===========================================
    * Method Overrides
    *==========================================*/
    override fun onBindLectureList(filterType: Int, lectureDetails: List<LectureDetail>) {
        // filterType is not used because this dialog only ever fetches by location.
        lectureListAdapter?.addItems(lectureDetails)
    }

    override fun progressBarVisibility(visibility: Boolean) {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        progressBar.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun sessionEmptyVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()

        // The non-null assertion relies on onCreate having created the presenter earlier in the
        // lifecycle.
        presenter!!.attach(this)
    }

    override fun onPause() {
        super.onPause()

        // While paused, any result that arrives depends on the presenter's attachment check to
        // decide whether it reaches this view.
        presenter!!.detach()
    }
}
