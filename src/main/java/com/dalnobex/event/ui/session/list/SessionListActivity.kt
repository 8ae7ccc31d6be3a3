/*
 * Shows an event's sessions or lectures in one list, with a filter bar that steps through
 * categories by arrow buttons, horizontal swipes or a popup list, plus search, sort and refresh
 * menu items. onCreate binds views and creates both adapters, the presenter and the swipe
 * detector, then calls getAppEditionDetail(). onApplyTheme colors the views, wires pull-to-refresh
 * and starts the first fetch. The presenter calls back updateCategoryList, which picks a category
 * position; setSelectedItemPosition passes that category to presenter.applyFilter, and the list
 * results are posted to the RecyclerView through refresher runnables. categoryList,
 * mSelectedItemPosition and sortById are shared by the arrows, swipes, popup and activity results,
 * so each path selects and refetches the same way.
 */
package com.dalnobex.event.ui.session.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.PopupWindowCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView

import com.dalnobex.event.custom.EmptyStateLayout
import app.agenda.MyAgendaItem as RegistrationLecture
import app.auth.EventInfo
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.session.OnSwipeListener as SwipeGestureDetector
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter
import com.dalnobex.event.ui.session.list.adapter.SessionFilterAdapter
import com.dalnobex.event.ui.session.list.adapter.SessionListAdapter
import com.dalnobex.event.utils.FullSizePopupSpinner.SpinnerPopupWindow
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.iadc102019.R

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the presenter's view: the presenter pushes categories, lists, refresh state and track
 * counts back through the SessionListContract.View2 overrides below.
 */
class SessionListActivity : BaseActivity(), SessionListContract.View2 {

    /**
     * The search listener checks which adapter this view currently holds to decide whether the
     * lecture adapter or the session adapter filters the query.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var searchItem: MenuItem? = null
    private var sortItem: MenuItem? = null
    private var refreshItem: MenuItem? = null
    /**
     * Created once in onCreate, attached on every onResume and detached in onDestroy, so callbacks
     * are only expected while attached.
     */
    private var presenter: SessionListContract.Presenter? = null

    /*Advance filter - Start*/

    private var sortById = R.id.sort_by_location

    /**
     * Shown for session results; themed in onApplyTheme and filtered by the search box when it is
     * the current adapter.
     */
    @JvmField var mSessionListAdapter: SessionListAdapter? = null

    /**
     * Shown for lecture results; it shares the lecture click listener with the session adapter.
     */
    @JvmField var mLectureListAdapter: LectureListAdapter? = null

    private lateinit var filterLayout: ViewGroup
    private lateinit var textFilter: TextView
    private lateinit var btnNext: ImageButton
    private lateinit var btnPrev: ImageButton

    /**
     * Starts empty and is replaced on each updateCategoryList; every position check (arrows,
     * popup, filter visibility) is measured against its size.
     */
    private var categoryList: List<SessionFilterDetail> = Collections.emptyList()

    /**
     * Index into categoryList of the selected category; stays -1 until the first
     * updateCategoryList sets it.
     */
    private var mSelectedItemPosition: Int = -1

    /**
     * The filter popup currently on screen; any old one is dismissed before a new one is built,
     * and it is dismissed and cleared in onDestroy.
     */
    @JvmField var mPopupWindow: SpinnerPopupWindow? = null

    /**
     * Sets whether the sort-by-track menu item is visible; it is updated through
     * onTrackMenuItemValidate, which rebuilds the menu.
     */
    private var trackCount: Int = 0

    private lateinit var showCaseView: ViewGroup

    /**
     * Read from the launching intent; 0 means no location was passed, and a value above 0
     * preselects the category with that id when sorting by location.
     */
    private var locationId: Int = 0

    private var mGestureDetector: GestureDetector? = null

    /*Advance filter - End*/

    override fun dropDownEnabled(enabled: Boolean) {
        // Enables or disables all filter controls together; search expansion turns them off and
        // collapse turns them back on.
        filterLayout.isEnabled = enabled
        textFilter.isEnabled = enabled
        btnNext.isEnabled = enabled
        btnPrev.isEnabled = enabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQ_LECTURE_CODE reapplies the current category with the
        // current sort, so the list reflects changes made on the launched screen.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_LECTURE_CODE) {
            if (categoryList.isNotEmpty()) {
                presenter?.applyFilter(sortById, categoryList[mSelectedItemPosition], false)
            }
        }
    }


    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        filterLayout.setBackgroundColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        mLectureListAdapter?.setPrimaryColor(mPrimaryColor)
        mSessionListAdapter?.setPrimaryColor(mPrimaryColor)
        // Pull-to-refresh forces a reload (forceRefresh true), while the fetch below uses false.
        swipeRefreshLayout.setOnRefreshListener {
            fetchSessionList(true)
        }

        fetchSessionList(false)

        // Show case view like user guide
        val mHandler = Handler()
        // The show-case runnable is posted with a 300 ms delay rather than run immediately.
        mHandler.postDelayed(ShowCaseRunnable(this), 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_list)
        mToolbar = findViewById(R.id.toolbar)
        setUpToolbar(mToolbar)
        mToolbar.setTitle(R.string.sessions)

        recyclerView = findViewById(R.id.recycler_view)
        emptyLayout = findViewById(R.id.empty_layout)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        filterLayout = findViewById(R.id.layout_filter)
        textFilter = findViewById(R.id.text_filter)
        btnNext = findViewById(R.id.btn_next)
        btnPrev = findViewById(R.id.btn_prev)

        showCaseView = findViewById(R.id.show_case_container)

        // The arrows, swipes and popup all funnel into setSelectedItemPosition, so each one
        // refreshes the list the same way.
        btnNext.setOnClickListener { view -> onNextClick() }
        btnPrev.setOnClickListener { view -> onPrevClick() }
        filterLayout.setOnClickListener { view -> onClickFilter(view) }

        // Configures the list as vertical through the shared ViewUtil helper before any adapter is
        // set.
        ViewUtil.getInstance().setupRecyclerView(recyclerView, RecyclerView.VERTICAL, true, true)

        mLectureListAdapter = LectureListAdapter(this, onItemLectureClickListener)
        mSessionListAdapter = SessionListAdapter(this, onItemSessionClickListener, onItemLectureClickListener)

        val bundle = intent.extras
        if (bundle != null) {
            locationId = bundle.getInt(SESSION_LOCATION_ID, 0)
        }

        // sortById already defaults to location; this keeps location sorting whenever a location
        // id came in, so updateCategoryList can match the id.
        if (locationId > 0) {
            sortById = R.id.sort_by_location
        }

        // Guards against replacing an existing presenter.
        if (presenter == null) {
            presenter = SessionListPresenter(this)
        }

        // A left swipe moves to the next category and a right swipe to the previous one, matching
        // the arrow buttons.
        mGestureDetector = GestureDetector(this, object : SwipeGestureDetector() {
            override fun onSwipeLeft(): Boolean {

                onNextClick()

                return true
            }

            override fun onSwipeRight(): Boolean {

                onPrevClick()

                return true
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returns true only when the detector consumes the event, so a recognized swipe is
            // taken from the rows; all other touches reach the list items normally.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = mGestureDetector?.onTouchEvent(e) == true
        })

        // Called last, after all views, adapters and the presenter exist.
        getAppEditionDetail()
    }

    override fun onResume() {
        super.onResume()
        presenter?.attach(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_session_list, menu)
        val subMenu = menu.findItem(R.id.sort_by_track)
        // The track sort is hidden when trackCount is 0; invalidateOptionsMenu in
        // onTrackMenuItemValidate reruns this method with the new count.
        subMenu.isVisible = trackCount > 0

        refreshItem = menu.findItem(R.id.item_refresh)
        sortItem = menu.findItem(R.id.item_filter)

        searchItem = menu.findItem(R.id.app_bar_search)
        // Assumes the search item's action view is a SearchView; the cast would throw otherwise.
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = ""
        val theTextArea = searchView.findViewById<View?>(R.id.search_src_text)
        if (theTextArea != null) {
            (theTextArea as EditText).setHintTextColor(ColorUtils.getColorFromAttr(this, R.attr.searchHintColor))
        }
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                // While searching, the other menu items, pull-to-refresh and the filter bar are
                // disabled or hidden so the category cannot change under the query.
                setMenuItemsVisibility(menu, searchItem, false)
                swipeRefreshLayout.isEnabled = false
                dropDownEnabled(false)
                filterLayout.visibility = GONE

                return true
            }

            // This method invokes when search action collapse
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, true)
                swipeRefreshLayout.isEnabled = true
                dropDownEnabled(true)
                // After search closes, the filter bar comes back only with more than one category;
                // with 0 or 1 there is nothing to step through.
                filterVisibility(!categoryList.isEmpty() && categoryList.size > 1)
                return true
            }
        })
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                val adapter = recyclerView.adapter
                if (adapter is LectureListAdapter) {
                    // The query is lowercased and trimmed, then passed to whichever adapter is on
                    // screen; the other adapter is left unfiltered.
                    mLectureListAdapter?.filter(newText.toLowerCase().trim { it <= ' ' })
                } else if (adapter is SessionListAdapter) {
                    mSessionListAdapter?.filter(newText.toLowerCase().trim())
                }

                // Returning false leaves the SearchView's own handling in place.
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * These property initializers run at construction, before onCreate, so the adapters created in
     * onCreate receive non-null listeners.
     */
    private val onItemLectureClickListener = SessionListItemClickListener(this)
    private val onItemSessionClickListener = SessionItemClickListener(this)


    override fun onDestroy() {
        // The popup is dismissed before the activity is destroyed so its window does not outlive
        // the activity.
        mPopupWindow?.dismissRightAway()
        mPopupWindow = null
        super.onDestroy()
        presenter?.detach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // Any sort option is checked, stored in sortById and refetched without forcing a
            // reload; the presenter then sends a new category list.
            R.id.sort_by_location, R.id.sort_by_course, R.id.sort_by_date, R.id.sort_by_track -> {
                item.isChecked = true
                sortById = id
                fetchSessionList(false)
                return true
            }
            R.id.item_refresh -> {
                fetchSessionList(true)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Track validation runs first, then the list is stored and a position is chosen. For example,
     * sorting by location with locationId 7 and category ids [3, 7, 9] selects position 1; any
     * other case selects 0.
     */
    override fun updateCategoryList(settingId: Int, sessionFilterDetails: List<SessionFilterDetail>) {
        presenter?.validateTrackMenuItem(appEditionId)
        categoryList = sessionFilterDetails

        if (!categoryList.isEmpty()) {

            // search given id position
            val position: Int = if (`settingId` == R.id.sort_by_location && locationId > 0) {
                findSelectionById(locationId)
            } else {
                0
            }

            mSelectedItemPosition = position
            // Selecting the position applies the filter and updates the filter text.
            setSelectedItemPosition(mSelectedItemPosition)

        } else {

            // clear selection
            mSelectedItemPosition = 0

            // With no categories, location, course and date sorting clear the list by sending an
            // empty session list; track sorting leaves the list as it is.
            when (settingId) {
                R.id.sort_by_location, R.id.sort_by_course, R.id.sort_by_date -> updateSessionList(settingId, Collections.emptyList())
                else -> {
                }
            }
            // The empty state is shown whenever the category list is empty.
            sessionEmptyVisibility(true)
        }

    }

    // Selects the filter item at the given position, fetches its sessions
    // and updates the filter text.
    fun setSelectedItemPosition(position: Int) {
        this.mSelectedItemPosition = position
        // The position is stored even when out of range, but then no filter is applied and the
        // text is not updated.
        val sessionFilterDetail: SessionFilterDetail? = if (mSelectedItemPosition in 0 until categoryList.size) categoryList[mSelectedItemPosition] else null
        if (sessionFilterDetail != null) {
            presenter?.applyFilter(sortById, sessionFilterDetail, false)
            onBindFilterText(sessionFilterDetail)
        }
    }


    override fun updateLectureList(id: Int, lectureDetails: List<LectureDetail>) {
        // The refresher is posted so it runs on the UI thread after pending layout passes,
        // whatever thread the presenter called from.
        recyclerView.post(LectureListRefresher(this, id, lectureDetails))
    }

    override fun updateSessionList(id: Int, sessionDetails: List<SessionDetail>) {
        recyclerView.post(SessionListRefresher(this, id, sessionDetails))
    }

    override fun sessionEmptyVisibility(visible: Boolean) {
        emptyLayout.visibility = if (visible) VISIBLE else GONE
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        // The search, sort and refresh items are disabled while a refresh is running so no second
        // request starts mid-load.
        swipeRefreshLayout.isRefreshing = refreshing
        searchItem?.isEnabled = !refreshing
        sortItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = !refreshing
    }

    override fun onTrackMenuItemValidate(trackCount: Int) {
        this.trackCount = trackCount
        invalidateOptionsMenu()
    }

    override fun updateAgendaSuccess() {
        // After an agenda change, the list is reloaded with forceRefresh true.
        fetchSessionList(true)
    }

    private fun fetchSessionList(forceRefresh: Boolean)
            = presenter?.fetchSessionList(sortById, forceRefresh)


    /**
     * Linear search for the category with this id; it returns 0 both for id 0 and for no match, so
     * an unknown location falls back to the first category.
     */
    private fun findSelectionById(id: Int): Int {

        if (id == 0) {
            return 0
        }

        // search given id position
        val l = categoryList.size
        for (i in 0 until l) {
            if (id == categoryList[i].id) {
                return i
            }
        }

        return 0
    }

    fun initShowCaseView() {

        // Once the user has dismissed the guide, the preference flag keeps it from being shown
        // again.
        if (appPreferenceManager.isSessionTutorialShown) {
            // It is intro guide hide on next time.
            return
        }

        showCaseView.removeAllViews()
        val systemService = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false, then added explicitly at the end of this method.
        val addViewTo = systemService.inflate(R.layout.layout_show_case, showCaseView, false)
        if (addViewTo != null) {
            try {
                (addViewTo.findViewById<TextView>(R.id.text_title)).text = getString(R.string.refresh_and_navigate)
                (addViewTo.findViewById<TextView>(R.id.text_sub_title)).text = getString(R.string.swipe_down_refresh)
                val btnGotIt = addViewTo.findViewById<AppCompatButton>(R.id.btn_got_it)
                ViewCompat.setBackgroundTintList(btnGotIt, ColorStateList.valueOf(mPrimaryColor))
                btnGotIt.setOnClickListener {
                    // Sets the preference first, then clears and hides the container, so the guide
                    // stays hidden on later visits.
                    appPreferenceManager.isSessionTutorialShown = true
                    showCaseView.removeAllViews()
                    showCaseView.visibility = GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The inflated view is added even if setting its texts or button threw inside the try
        // block.
        showCaseView.addView(addViewTo)
    }

    /*Advance Filter - Start*/

    /**
     * Binds filter text to view and calculate enable and disable the navigation button.
     *
     * @param filterDetail Instance of filter detail
     */
    private fun onBindFilterText(filterDetail: SessionFilterDetail?) {

        // The arrows hide at the ends, with no wrap-around. With 3 categories, position 0 hides
        // Prev and position 2 hides Next; with 1 category both are hidden.
        btnPrev.visibility = if (mSelectedItemPosition == 0) INVISIBLE else VISIBLE
        btnNext.visibility = if (mSelectedItemPosition == categoryList.size - 1) INVISIBLE else VISIBLE

        filterDetail?.apply {

            // Add Underline below the text
            textFilter.setText(name, TextView.BufferType.SPANNABLE)
            val updatedPaint = TextPaint(Paint()).apply {
                baselineShift = 10
            }
            val underlineSpan = UnderlineSpan()
            underlineSpan.updateDrawState(updatedPaint)
            // The underline span covers the whole name, and an empty name gets no span.
            if (!TextUtils.isEmpty(name)) {
                (textFilter.text as Spannable).setSpan(underlineSpan, 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Selects the next filter item, if there is one.
     */
    fun onNextClick() {

        // With no categories there is nothing to select.
        if (categoryList.size == 0) {
            return
        }

        // Assign new position for selection
        if (mSelectedItemPosition < categoryList.size - 1) {
            // Only moves when not already on the last category, so the index never passes size -
            // 1.
            mSelectedItemPosition++
            setSelectedItemPosition(mSelectedItemPosition)
        }
    }

    /**
     * Selects the previous filter item, if there is one.
     */
    fun onPrevClick() {

        if (categoryList.size == 0) {
            return
        }

        // Assign new position for selection
        if (mSelectedItemPosition > 0) {
            // Only moves when above 0, so the index never goes below 0.
            mSelectedItemPosition--
            setSelectedItemPosition(mSelectedItemPosition)
        }
    }

    /**
     * @param view view on which click perform
     */
    private fun onClickFilter(view: View) {

        // The popup only opens when there are at least two categories to choose from.
        if (categoryList.isEmpty() || categoryList.size == 1) {
            return
        }

        // Dismisses any previous popup so only one is on screen at a time.
        mPopupWindow?.dismissRightAway()

        // Create new instance of pop up view
        val popupView = LayoutInflater.from(this).inflate(R.layout.spinner_drop_down_popup,
                null, false)

        val recyclerView = popupView.findViewById<RecyclerView>(R.id.spinner_drop_down_popup__recyclerView)
        recyclerView.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        val dividerItemDecoration = DividerItemDecoration(
                this, layoutManager.orientation)
        val drawable = DrawableUtil.tintDrawable(
                ContextCompat.getDrawable(this, R.drawable.simple_divider_line),
                ContextCompat.getColor(this, R.color.md_grey_100))
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }

        val popupOverlay = popupView.findViewById<View>(R.id.spinner_drop_down_popup__overlay)
        val popupItemsContainer = popupView.findViewById<View>(R.id.spinner_drop_down_popup__itemsContainer)

        // animate popup show
        popupItemsContainer.pivotY = 0f
        // The items container grows from its top edge (pivotY 0) over 150 ms, like a drop-down
        // opening.
        popupItemsContainer.scaleY = 0f
        popupItemsContainer.animate().scaleY(1f).setDuration(150)
                .start()

        mPopupWindow = SpinnerPopupWindow(
                popupView, popupOverlay, popupItemsContainer)
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow
                ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This flag object is shared with the item click listener, which receives the same
        // instance.
        var triggerItemSelectionOnDismiss = AtomicBoolean(false)
        // On Lollipop and later, the pre-Lollipop shadow view is hidden and the list gets a white
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val preLollipopShadow = popupView.findViewById<View>(R.id.spinner_drop_down_popup__preLollipopShadow)
            preLollipopShadow.visibility = GONE
            recyclerView.setBackgroundColor(Color.WHITE)
        }

        val adapter = SessionFilterAdapter(this, SpinnerItemClickListener(this, triggerItemSelectionOnDismiss))
        // The popup lists the same categoryList, so popup indices match mSelectedItemPosition.
        adapter.addItems(categoryList)
        recyclerView.adapter = adapter

        // Tapping the dimmed overlay outside the items closes the popup.
        popupOverlay.setOnClickListener { mPopupWindow?.dismiss() }

        popupOverlay.alpha = 0f
        popupOverlay
                .animate()
                .alpha(1f)
                .setDuration(150)
                .start()

        val y = 0
        mPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {

            }

        })

        // 0 turns off the window's own animation, leaving only the view animations above.
        mPopupWindow?.animationStyle = 0

        // The !! is backed by the assignment a few lines above in this same method.
        PopupWindowCompat.showAsDropDown(mPopupWindow!!, view, 0, y, Gravity.TOP)
    }

    /**
     * Both arrow buttons' enabled state and the bar's visibility follow the same flag.
     */
    override fun filterVisibility(show: Boolean) {
        btnNext.isEnabled = show
        btnPrev.isEnabled = show
        filterLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun executeAsyncTask(task: AsyncTask<Int, Void, RegistrationLecture>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the task runs on the shared thread pool with one null Int
            // parameter; on older versions it uses execute() with no parameters.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<Int?>(null))
        } else {
            task.execute()
        }
    }

    /**
     * Must be assigned before it is read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var agendaTask: AsyncTask<Int, Void, RegistrationLecture>

    companion object {
        private const val TAG = "SessionListActivity"
        // Intent extra key read in onCreate to set locationId.
        const val SESSION_LOCATION_ID = "session_location_id"
        // Request code that onActivityResult checks before reapplying the filter.
        const val REQ_LECTURE_CODE = 10
    }

    /*Advance Filter - End*/
}
