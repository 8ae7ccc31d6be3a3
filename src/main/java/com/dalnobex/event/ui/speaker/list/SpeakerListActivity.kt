/*
 * Shows a list of speakers with pull-to-refresh, a search box, a sort menu and a category bar that
 * has previous and next arrows and a drop-down popup. onCreate binds the views and builds two
 * adapters: a flat SpeakerListAdapter and a SpeakerSectionAdapter that wraps it. onApplyTheme
 * colors the screen and starts the first load through the presenter. The presenter reports back
 * through the contract methods. updateCategoryList picks a category, and binding that category
 * asks the presenter to filter speakers. populateSpeakerList then installs one of the two
 * adapters, chosen by sortBy. The fields categoryList, mSelectedItemPosition, sessionCourseId and
 * sortBy are shared state, and every filterSpeakers call reads them.
 */
package com.dalnobex.event.ui.speaker.list

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.PopupWindowCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.session.list.adapter.SessionFilterAdapter
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerListAdapter
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSectionAdapter
import com.dalnobex.event.utils.FullSizePopupSpinner
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the speaker-list view for the presenter and as the row click handler for the speaker
 * adapters.
 */
class SpeakerListActivity : BaseActivity(), SpeakerListContract.View,
        OnItemViewClickListener {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var rvSpeaker: RecyclerView
    lateinit var emptyLayout: EmptyStateLayout
    private lateinit var filterLayout: ViewGroup
    private lateinit var textFilter: TextView

    private lateinit var btnNext: ImageButton
    private lateinit var btnPrev: ImageButton

    private var trackCount: Int = 0

    @JvmField var speakerListAdapter: SpeakerListAdapter? = null

    private var presenter: SpeakerListContract.Presenter? = null
    @JvmField var mPopupWindow: FullSizePopupSpinner.SpinnerPopupWindow? = null
    private var categoryList: List<SessionFilterDetail> = emptyList()
    /**
     * Stays at -1 until updateCategoryList runs. From then on it indexes categoryList and is moved
     * by the arrows and the popup.
     */
    private var mSelectedItemPosition = -1
    var searchItem: MenuItem? = null
    private var refreshItem: MenuItem? = null

    /**
     * Holds the id of the chosen sort menu item. It is passed to the presenter, and
     * SpeakerListUpdater reads it to choose between the sectioned and the flat adapter.
     */
    @IdRes
    var sortBy: Int = R.id.sort_by_alphabet
    /**
     * Id of the bound category, sent with every filterSpeakers call. It is 0 until
     * onBindFilterText first runs.
     */
    var sessionCourseId: Int = 0
    var sortItem: MenuItem? = null
    /**
     * Consulted only by updateCategoryList, and only when the sort is by location and the value is
     * positive.
     */
    private var locationId: Int = 0
    @JvmField var sectionAdapter: SpeakerSectionAdapter? = null

    /**
     * This listener is removed while the search view is expanded and added back when it collapses.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView
                    .layoutManager as LinearLayoutManager

            // findFirstCompletelyVisibleItemPosition returns 0 only when the first row is fully
            // shown. Any other value, including -1 for an empty layout, turns refresh off.
            val topRowIsVisible = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
            // Pull-to-refresh only while the list is scrolled to the top
            recyclerView.post { swipeRefreshLayout.isEnabled = topRowIsVisible }
        }
    }


    /**
     * Always asks for course sorting, whatever sortBy holds. Only the refresh flag varies.
     */
    private fun fetchSessionList(refresh: Boolean) {
        presenter?.loadSpeakers(R.id.sort_by_course, refresh)
    }

    /**
     * Does a linear scan for the first category with a matching id. Both id 0 and an id that is
     * not found give 0. For example, with ids [5, 9, 12], id 9 gives 1 and id 7 gives 0.
     */
    private fun findSelectionById(id: Int): Int {

        if (id == 0) {
            return 0
        }

        var position = 0
        val size = categoryList.size
        for (i in 0 until size) {
            if (id.equals(categoryList[i].id)) {
                position = i
                break
            }
        }

        return position
    }

    /**
     * Hides the previous arrow at index 0 and the next arrow at the last index, so with one
     * category both are hidden. It then underlines the name, stores the category id and reloads
     * speakers without forcing a refresh. A null argument would throw at the !! on
     * sessionCourseId.
     */
    private fun onBindFilterText(sessionFilterDetail: SessionFilterDetail?) {

        btnPrev!!.setVisibility(if (mSelectedItemPosition == 0) View.INVISIBLE else View.VISIBLE)
        btnNext!!.setVisibility(if (mSelectedItemPosition == categoryList!!.size - 1) View.INVISIBLE else View.VISIBLE)

        sessionFilterDetail?.let{
            textFilter!!.setText(it.name, TextView.BufferType.SPANNABLE)
            val paint = Paint()
            val textPaint = TextPaint(paint)
            textPaint.baselineShift = 10
            val underlineSpan = UnderlineSpan()
            underlineSpan.updateDrawState(textPaint)
            // The text was set with a SPANNABLE buffer, so getText can be cast to Spannable. The
            // span covers the whole name.
            if (!TextUtils.isEmpty(it.name)) {
                (textFilter!!.getText() as Spannable).setSpan(underlineSpan, 0, it.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        sessionCourseId = sessionFilterDetail?.id!!
        presenter?.filterSpeakers(sessionCourseId, sortBy, false)
    }

    /**
     * Opens a full-size popup that lists the categories. With zero or one category there is
     * nothing to choose, so it returns early.
     */
    private fun onClickFilter(v: View) {

        if (categoryList!!.size == 1 || categoryList!!.isEmpty()) {
            //Do nothing
            return
        }

        // Any earlier popup is closed first, so only the newest one is kept in mPopupWindow.
        mPopupWindow?.dismissRightAway()
        val popupView = LayoutInflater.from(this@SpeakerListActivity)
                .inflate(R.layout.spinner_drop_down_popup, null, false)
        val dropDownPopupRecyclerView = popupView
                .findViewById<RecyclerView>(R.id.spinner_drop_down_popup__recyclerView)
        dropDownPopupRecyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this@SpeakerListActivity)
        dropDownPopupRecyclerView.setLayoutManager(linearLayoutManager)
        val itemDecoration = DividerItemDecoration(this@SpeakerListActivity, linearLayoutManager.getOrientation())
        val dividerDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(this@SpeakerListActivity, R.drawable.simple_divider_line),
                ContextCompat.getColor(this@SpeakerListActivity, R.color.md_grey_100)
        )
        if (dividerDrawable != null) {
            itemDecoration.setDrawable(dividerDrawable)
            dropDownPopupRecyclerView.addItemDecoration(itemDecoration)
        }

        val overlayView = popupView.findViewById<View>(R.id.spinner_drop_down_popup__overlay)
        val itemsContainer = popupView.findViewById<View>(R.id.spinner_drop_down_popup__itemsContainer)
        // A pivot of 0 makes the item list grow downward from its top edge as scaleY animates from
        // 0 to 1 over 150 ms.
        itemsContainer.setPivotY(0f)
        itemsContainer.setScaleY(0f)
        itemsContainer.animate().scaleY(1f).setDuration(150).start()

        val popupWindow = FullSizePopupSpinner.SpinnerPopupWindow(popupView, overlayView, itemsContainer)
        popupWindow.setOutsideTouchable(true)
        popupWindow.setTouchable(true)
        val colorDrawable = ColorDrawable(android.graphics.Color.TRANSPARENT)
        // Must set a non null background in order for dismiss on outside click
        popupWindow.setBackgroundDrawable(colorDrawable)
        // Stored here so the overlay click, the item click listener and onDestroy can dismiss it.
        this@SpeakerListActivity.mPopupWindow = popupWindow


        // One flag is shared by every row of this popup. The first click sets it and any later
        // clicks are ignored. A new flag is made each time the popup opens.
        val mItemPressed = AtomicBoolean(false)
        // On Lollipop and later the pre-Lollipop shadow view is hidden and the list gets a white
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupView.findViewById<View>(R.id.spinner_drop_down_popup__preLollipopShadow).visibility = View.GONE
            dropDownPopupRecyclerView.setBackgroundColor(
                    android.graphics.Color.WHITE)
        }


        val adapter = SessionFilterAdapter(
                this@SpeakerListActivity,
                SpeakerListActivity.SpeakerListItemClickListener(this@SpeakerListActivity, mItemPressed))
        adapter.addItems(categoryList)
        dropDownPopupRecyclerView.setAdapter(adapter)

        // Tapping the dimmed area around the items closes the popup.
        overlayView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@SpeakerListActivity.mPopupWindow?.dismiss()
            }
        })


        overlayView.setAlpha(0f)
        overlayView.animate().alpha(1f).setDuration(150).start()

        this@SpeakerListActivity.mPopupWindow?.setOnDismissListener { }
        this@SpeakerListActivity.mPopupWindow?.setAnimationStyle(0)

        // The popup is anchored to the clicked filter bar.
        PopupWindowCompat.showAsDropDown(this@SpeakerListActivity.mPopupWindow!!, v, 0, 0, Gravity.TOP)
    }

    /**
     * Moves forward by one category and stops at the last one. With 3 categories at position 2,
     * nothing happens.
     */
    private fun onNextClick() {

        if (categoryList!!.size == 0) {
            //do nothing
            return
        }

        val maxSize = categoryList!!.size - 1
        if (mSelectedItemPosition < maxSize) {
            mSelectedItemPosition++
            setSelectedItemPosition(mSelectedItemPosition)
        }

    }

    /**
     * Moves back by one category and stops at 0. From the initial -1, nothing happens either.
     */
    private fun onPrevClick() {

        if (categoryList!!.size == 0) {
            //do nothing
            return
        }

        if (mSelectedItemPosition > 0) {
            mSelectedItemPosition--
            setSelectedItemPosition(mSelectedItemPosition)
        }

    }

    /**
     * Stores the position even if it is out of range, but binds only a valid one. An invalid index
     * leaves the filter text and sessionCourseId unchanged.
     */
    fun setSelectedItemPosition(selectedItemPosition: Int) {
        mSelectedItemPosition = selectedItemPosition

        var sessionFilterDetail: SessionFilterDetail? = null
        if (mSelectedItemPosition >= 0 && mSelectedItemPosition < categoryList!!.size) {
            sessionFilterDetail = categoryList[mSelectedItemPosition]
        }

        sessionFilterDetail?.let {
            onBindFilterText(it)
        }
    }

    /**
     * Enables or disables the whole filter bar: the layout, its text and both arrows.
     */
    override fun dropDownEnabled(enabled: Boolean) {
        filterLayout.isEnabled = enabled
        textFilter.isEnabled = enabled
        btnNext.isEnabled = enabled
        btnPrev.isEnabled = enabled
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Hiding the bar also disables both arrows. Showing it enables them.
     */
    override fun filterVisibility(visible: Boolean) {
        btnNext.isEnabled = visible
        btnPrev.isEnabled = visible
        filterLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Applies the edition colors and then starts the first speaker load. The refresh gesture
     * reuses the current category and sort and forces a refresh. The scroll listener is attached
     * here.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        val primaryColor = appEdition.getPrimaryColorInt()
        swipeRefreshLayout.setColorSchemeColors(primaryColor)
        speakerListAdapter?.setPrimaryColor(primaryColor)
        speakerListAdapter?.setActionColor(appEdition.getExhibitorColor())
        // mPrimaryColor comes from BaseActivity.
        filterLayout.setBackgroundColor(mPrimaryColor)
        fetchSessionList(false)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.filterSpeakers(sessionCourseId, sortBy, true)
        }

        rvSpeaker.addOnScrollListener(onScrollListener)
    }

    /**
     * Views are bound before their click listeners are set. The section adapter wraps the flat
     * adapter and is attached first. The presenter is created only if none exists yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_list)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.speakers)

        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        rvSpeaker = findViewById(R.id.rv_speaker)
        emptyLayout = findViewById(R.id.empty_layout)
        filterLayout = findViewById<RelativeLayout>(R.id.layout_filter_sp)
        textFilter = findViewById<AppCompatTextView>(R.id.text_filter_sp)
        btnNext = findViewById<AppCompatImageButton>(R.id.btn_next_sp)
        btnPrev = findViewById<AppCompatImageButton>(R.id.btn_prev_sp)

        btnNext.setOnClickListener {
            onNextClick()
        }

        btnPrev.setOnClickListener {
            onPrevClick()
        }

        filterLayout.setOnClickListener {
            onClickFilter(it)
        }

        val viewUtil = ViewUtil.instance
        viewUtil.setupRecyclerView(rvSpeaker, true)
        speakerListAdapter = SpeakerListAdapter(this,this)
        speakerListAdapter?.setHasStableIds(true)

        // The flat adapter is passed in here, so both adapters use this activity as the speaker
        // click listener.
        sectionAdapter = SpeakerSectionAdapter(this, speakerListAdapter!!)

        sectionAdapter?.setHasStableIds(true)
        (rvSpeaker).adapter = sectionAdapter

        if (presenter == null) {
            presenter = SpeakerListPresenter(this)
        }

        getAppEditionDetail()
    }

    /**
     * Dismisses the popup immediately and drops the reference before the base teardown runs.
     */
    override fun onDestroy() {
        mPopupWindow?.dismissRightAway()
        mPopupWindow = null
        super.onDestroy()
    }

    /**
     * Inflates the menu and keeps the refresh, sort and search items so swipeRefreshing can toggle
     * them. It also colors the search hint and wires the search view's expand, collapse and query
     * callbacks.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_speaker_list, menu)
        refreshItem = menu.findItem(R.id.item_refresh)
        sortItem = menu.findItem(R.id.item_filter)
        searchItem = menu.findItem(R.id.app_bar_search)
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = ""

        val s_plate = searchView.findViewById<View>(com.dalnobex.iadc102019.R.id.search_src_text)
        if (s_plate is EditText) {
            s_plate.setHintTextColor(ColorUtils.getColorFromAttr(this, R.attr.searchHintColor))
        }

        if(searchItem != null) {
            searchItem?.run {
                setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        // While searching, the other menu items are hidden and pull-to-refresh is
                        // turned off.
                        setMenuItemsVisibility(menu, searchItem, false)
                        swipeRefreshLayout.isEnabled = false
                        // This removes every scroll listener, onScrollListener included, so
                        // scrolling cannot turn refresh back on during a search. Collapsing the
                        // search view adds it back.
                        rvSpeaker.clearOnScrollListeners()
                        return true
                    }

                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        setMenuItemsVisibility(menu, searchItem, true)
                        swipeRefreshLayout.isEnabled = true
                        rvSpeaker.addOnScrollListener(onScrollListener)
                        return true
                    }
                })
            }
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Sends the query to whichever adapter is attached now. If the flat adapter is not
            // attached, the section adapter gets the query.
            override fun onQueryTextChange(newText: String): Boolean {
                if (rvSpeaker.adapter is SpeakerListAdapter) {
                    (speakerListAdapter)?.run {
                        filter(newText)
                    }
                } else {
                    sectionAdapter?.run {
                        filter(newText)
                    }
                }
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The clicked object is cast to SpeakerDetail. A null id is sent as 0. The speaker image is
     * shared in the transition, and the detail screen is opened with request code 12.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val detail = obj as SpeakerDetail
        val bundle = Bundle()
        bundle.putInt("speaker_id", detail.id?.toInt()?:0)

        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                parent.findViewById(R.id.img_speaker),
                getString(R.string.transition_speaker_icon))
        navigateTo(SpeakerDetailActivity::class.java, bundle, options, 12)
    }

    /**
     * Refresh always forces a reload. A sort item reloads only when it differs from the current
     * sortBy, and then without a forced refresh.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_refresh -> {
                presenter?.filterSpeakers(sessionCourseId, sortBy, true)
                return true
            }

            R.id.sort_by_alphabet,
            R.id.sort_by_country,
            R.id.sort_by_item_id -> {

                if (sortBy != item.itemId) {
                    sortBy = item.itemId
                    presenter?.filterSpeakers(sessionCourseId, sortBy, false)
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stores the count and rebuilds the options menu.
     */
    override fun onTrackMenuItemValidate(count: Int) {
        this.trackCount = count
        invalidateOptionsMenu()
    }

    /**
     * The update is posted to the list's message queue, so the adapter is swapped on the UI
     * thread.
     */
    override fun populateSpeakerList(sections: SparseArray<SpeakerSection>, speakers: List<SpeakerDetail>) {
        rvSpeaker.post(com.dalnobex.event.ui.speaker.list.SpeakerListUpdater(this, sections, speakers))
    }

    /**
     * While refreshing, the search, sort and refresh items are disabled so no new request can
     * start.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        searchItem?.isEnabled = !refreshing
        sortItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = !refreshing
    }

    /**
     * Tells the presenter the category first, then stores the new list. It selects index 0, or the
     * index of locationId when the sort is by location and locationId is positive. Binding that
     * index triggers filterSpeakers. For an empty list it only resets the position to 0. The
     * sortBy parameter hides the field of the same name.
     */
    override fun updateCategoryList(sortBy: Int, categoryList: List<SessionFilterDetail>) {

        presenter?.selectCategory(appEditionId)
        this.categoryList = categoryList
        var selectionPosition = 0
        if (!categoryList.isNullOrEmpty()) {
            if (sortBy == R.id.sort_by_location) {
                if (locationId > 0) {
                    selectionPosition = findSelectionById(locationId)
                }
            }
            mSelectedItemPosition = selectionPosition
            setSelectedItemPosition(mSelectedItemPosition)
        } else {
            mSelectedItemPosition = 0
        }

    }

    /**
     * Handles a category row click in the popup. It holds the activity through a WeakReference, so
     * the popup's adapter does not keep the activity reachable.
     */
    private class SpeakerListItemClickListener internal constructor(
            speakerList: SpeakerListActivity,
            private val mItemPressed: AtomicBoolean
    ) : SessionFilterAdapter.ViewHolderClicks {

        private val mSpeakerList: WeakReference<SpeakerListActivity>

        init {
            mSpeakerList = WeakReference(speakerList)
        }

        override fun onItemClicked(position: Int, sessionFilterDetail: SessionFilterDetail) {
            // compareAndSet lets only the first click of this popup through.
            if (!mItemPressed.compareAndSet(false, true)) {
                return
            }

            val speakerListActivity = mSpeakerList.get()
            if (speakerListActivity != null) {
                // indexOf matches by equals. If the category is not found, the selection stays as
                // it was, but the popup still closes.
                val index = speakerListActivity.categoryList.indexOf(sessionFilterDetail)
                if (index >= 0) {
                    speakerListActivity.setSelectedItemPosition(index)
                }
                speakerListActivity.mPopupWindow?.dismiss()
            }
        }
    }


    /**
     * Runnable that puts the loaded speakers into the matching adapter. If the activity has been
     * collected, it does nothing.
     */
    private class SpeakerListUpdater(
            speakerListActivity: SpeakerListActivity,

            private val mSections: SparseArray<SpeakerSection>,
            private val mSpeakerDetailList: List<SpeakerDetail>
    ) : Runnable {

        private val mSpeakerListActivity: WeakReference<SpeakerListActivity> = WeakReference(speakerListActivity)

        override fun run() {
            val speakerListActivity = mSpeakerListActivity.get()

            if (speakerListActivity != null) {
                // Scrolling is stopped before the adapter is replaced.
                speakerListActivity.rvSpeaker.stopScroll()

                // With course sorting, the section adapter gets both the sections and the
                // speakers. Any other sort, such as alphabet, fills the flat adapter with the
                // speakers only.
                if (speakerListActivity.sortBy == R.id.sort_by_course) {
                    speakerListActivity.sectionAdapter?.addItems(mSections, mSpeakerDetailList)
                    speakerListActivity.rvSpeaker.adapter = speakerListActivity.sectionAdapter
                } else {
                    speakerListActivity.speakerListAdapter?.addItems(mSpeakerDetailList)
                    speakerListActivity.rvSpeaker.adapter = speakerListActivity.speakerListAdapter
                }

            }
        }
    }
}
