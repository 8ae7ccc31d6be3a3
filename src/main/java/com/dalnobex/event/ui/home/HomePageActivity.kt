/*
 * Runs the event home screen. onCreate binds the views and adapters, reads an edition id from the
 * launching intent and requests the edition details. onApplyTheme then colours the screen, builds
 * the header slider and drives the presenter, which reports back through the HomePageView
 * callbacks to fill the explore grid, the tools list, the drawer menu and the user header. The
 * presenter, loginDetail and the inherited appEditionId and isLoggedIn are the state those
 * callbacks share. The screen also schedules a background job and needs two back presses to exit.
 */
package com.dalnobex.event.ui.home

import android.app.Activity
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager

import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.Trigger
import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import com.dalnobex.event.dao.model.module.AppEditionModule
import app.event.profile.ExhibitorRegistration
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.service.MyFirebaseJobService
import com.dalnobex.event.service.MyJobService
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.home.adapter.ExToolGridAdapter
import com.dalnobex.event.ui.home.adapter.MenuGridAdapter
import com.dalnobex.event.ui.home.adapter.NavMenuAdapter
import com.dalnobex.event.ui.home.header.HeaderFragment
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.profile.ProfileDetailActivity
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R
import com.rd.PageIndicatorView

/**
 * Acts as the presenter's view and as the click listener for both grid adapters, so taps on either
 * grid end up in onItemViewClick.
 */
class HomePageActivity : BaseActivity(), HomePageContract.HomePageView, OnItemViewClickListener {

    private var mToolbar: Toolbar? = null
    var drawerLayout: DrawerLayout? = null
    var drawerView: ViewGroup? = null
    private var mDrawerToggle: ActionBarDrawerToggle? = null

    private var textTitle: AppCompatTextView? = null
    private var textDateTime: AppCompatTextView? = null
    private var viewPager: AutoScrollViewPager? = null
    private var mPageIndicatorView: PageIndicatorView? = null

    private var exploreLayout: ViewGroup? = null
    private var exploreGridAdapter: MenuGridAdapter? = null
    private var rvExplore: RecyclerView? = null

    private var exToolsLayout: ViewGroup? = null
    private var exToolGridAdapter: ExToolGridAdapter? = null
    private var rvExTools: RecyclerView? = null

    private var navMenuAdapter: NavMenuAdapter? = null
    private var navRecyclerView: RecyclerView? = null
    private var navMenuHeader: ViewGroup? = null
    private var navGuestHeader: ViewGroup? = null

    private var progressBar: ProgressBar? = null
    private var viewBar: View? = null
    private var emptyLayout: EmptyStateLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var navHeaderContainer: ViewGroup? = null
    private var presenter: HomePageContract.HomePagePresenter? = null
    private var layoutForGuestUser: ViewGroup? = null

    /**
     * Set on the first back press when the drawer is closed. A second press while it is true
     * finishes the activity; an ExitResetTask is posted 2000 ms after it is set.
     */
    var exit = false
    /**
     * Stays null for guests until onBindUserDetail stores it. onBindExhibitorToolList reads null
     * as access flag 0.
     */
    private var loginDetail: ExhibitorRegistration? = null
    /**
     * Taken from the edition in onApplyTheme, and null when the edition has no edition block.
     */
    var termsUrl: String? = null

    /**
     * Built when the activity is constructed, then handed to NavMenuAdapter in onCreate, so drawer
     * item taps go through it.
     */
    private val onNavigationClickListener = NavigationItemClickListener(this)

    /**
     * Called from onCreate and onNewIntent. The presenter is created only once, so a new intent
     * reuses it. With no extras, appEditionId keeps its previous value. With extras but no id, the
     * default -1 selects the no-argument fetch. For example, app_edition_id=7 calls
     * getAppEditionDetail(7), while an absent key sets -1 and calls getAppEditionDetail().
     */
    private fun handleIntent(intent: Intent) {
        //initialize presenter
        if (presenter == null) {
            presenter = HomePagePresenter(this)
        }
        // fetch edition data
        val extras = intent.extras
        if (extras != null) {
            appEditionId = extras.getInt("app_edition_id", -1)
        }
        if (appEditionId <= 0) {
            getAppEditionDetail()
        } else {
            getAppEditionDetail(appEditionId)// Id for an existing app edition data
        }
    }

    /**
     * Every view and adapter is bound before handleIntent runs, because the later callbacks
     * dereference these fields with !! and would throw if they were unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home_page)

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        // The distance is in pixels and is how far the refresh indicator can be pulled.
        swipeRefreshLayout!!.setSlingshotDistance(200)
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerView = findViewById(R.id.drawer_view)
        mToolbar = findViewById(R.id.toolbar)
        viewPager = findViewById(R.id.view_pager)
        textTitle = findViewById(R.id.text_title)
        textDateTime = findViewById(R.id.text_date_time)
        viewBar = findViewById(R.id.view_bar)
        mPageIndicatorView = findViewById(R.id.page_indicator_view)
        rvExplore = findViewById(R.id.recycler_view)
        // Two-column grid. Nested scrolling is turned off so the list does not start its own
        // nested scroll inside the scrolling page.
        rvExplore!!.layoutManager = GridLayoutManager(this, 2)
        rvExplore!!.isNestedScrollingEnabled = false
        navRecyclerView = findViewById(R.id.nav_recycler_view)

        rvExTools = findViewById(R.id.rv_tools)
        rvExTools!!.layoutManager = LinearLayoutManager(this)
        rvExTools!!.isNestedScrollingEnabled = false
        exToolsLayout = findViewById(R.id.ex_tools_layout)
        exploreLayout = findViewById(R.id.explore_layout)
        // The progress bar uses the framework id, not an app id.
        progressBar = findViewById(android.R.id.progress)
        emptyLayout = findViewById(R.id.empty_layout)
        navHeaderContainer = findViewById(R.id.navigation_header_container)
        layoutForGuestUser = findViewById(R.id.layout_4_guest_user)

        //Click listeners
        val menuIcon = findViewById<AppCompatImageView>(R.id.ic_menu_icon)
        // The menu icon inside the drawer only closes the drawer, with animation.
        menuIcon.setOnClickListener { drawerLayout!!.closeDrawer(drawerView!!, true) }

        DimensionUtil.init(this)
        setSupportActionBar(mToolbar)
        // Get a support ActionBar corresponding to this toolbar
        val actionBar = supportActionBar
        // Hide the home icon
        actionBar?.setDisplayShowHomeEnabled(false)

        // Needs mToolbar and drawerLayout to be bound already, because the toggle wraps both.
        setupDrawerToggle()

        ViewUtil.instance.setupRecyclerView(navRecyclerView!!, false)
        navMenuAdapter = NavMenuAdapter(this, onNavigationClickListener)
        navRecyclerView!!.adapter = navMenuAdapter

        // Both grid adapters receive this activity as their click listener.
        exploreGridAdapter = MenuGridAdapter(this, this)
        rvExplore!!.adapter = exploreGridAdapter

        exToolGridAdapter = ExToolGridAdapter(this, this)
        rvExTools!!.adapter = exToolGridAdapter

        val intent = intent

        // Runs last so that all views and adapters exist before any fetch can call back into the
        // view methods.
        handleIntent(intent)

    }

    /**
     * Replaces the drawer header with the guest version and wires the guest banner's log-in text.
     * After the first layout, the pattern background is sized to the menu icon height plus the
     * header height; for example, a 48 px icon and a 160 px header give 208 px.
     */
    private fun inflateGuestNavigationHeader() {
        val parent = navHeaderContainer!!.parent as ViewGroup
        val patternBg = parent.findViewById<AppCompatImageView>(R.id.img_pattern_bg)
        navHeaderContainer!!.removeAllViews()
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val textLogIn = this.layoutForGuestUser!!.findViewById<View>(R.id.text_log_in)
        textLogIn.setBackgroundColor(mAppEdition.getPrimaryColorInt())
        textLogIn.setOnClickListener { LoginActivity.start(this@HomePageActivity) }

        val headerView = inflater.inflate(R.layout.nav_menu_guest_header, navHeaderContainer, false)
        if (headerView != null) {
            navHeaderContainer!!.addView(headerView)
            navHeaderContainer!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so the resize runs once per
                    // inflation and not on every later layout.
                    navHeaderContainer!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val h2 = navHeaderContainer!!.measuredHeight
                    val viewById = parent.findViewById<View>(R.id.ic_menu_icon)
                    val h1 = viewById.measuredHeight
                    val layoutParams = patternBg.layoutParams
                    layoutParams.height = h1 + h2
                    patternBg.layoutParams = layoutParams
                }
            })
            navGuestHeader = headerView as ViewGroup
            var btnLogin: AppCompatButton? = null
            if (navGuestHeader != null) {
                btnLogin = navGuestHeader!!.findViewById(R.id.btn_sign_in)
            }
            // From Lollipop on, the button is tinted. Older versions get their background replaced
            // by a rounded rectangle of radius 12 filled with the primary colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (btnLogin != null) {
                    btnLogin.backgroundTintList = ColorStateList.valueOf(mPrimaryColor)
                }
            } else {
                if (btnLogin != null) {
                    btnLogin.background =
                        DrawableUtil.createRoundRectDrawable(12f, mPrimaryColor)
                }
            }
            btnLogin?.setOnClickListener { LoginActivity.start(this@HomePageActivity) }
        }
    }

    /**
     * Same header swap and background resize as the guest version, using the signed-in layout.
     * Because removeAllViews runs first, calling it again replaces the header rather than stacking
     * a second one.
     */
    private fun inflateUserNavigationMenu() {
        val parent = navHeaderContainer!!.parent as ViewGroup
        val patternBg = parent.findViewById<View>(R.id.img_pattern_bg)
        navHeaderContainer!!.removeAllViews()
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val headerView = inflater.inflate(R.layout.nav_menu_header, navHeaderContainer, false)
        if (headerView != null) {
            navHeaderContainer!!.addView(headerView)
            navHeaderContainer!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    navHeaderContainer!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val h2 = navHeaderContainer!!.measuredHeight
                    val viewById = parent.findViewById<AppCompatImageView>(R.id.ic_menu_icon)
                    val h1 = viewById.measuredHeight
                    val layoutParams = patternBg.layoutParams
                    layoutParams.height = h1 + h2
                    patternBg.layoutParams = layoutParams
                }
            })
            navMenuHeader = headerView as ViewGroup
            if (navMenuHeader != null) {
                // Tapping the header opens ProfileDetailActivity and then closes the drawer.
                navMenuHeader!!.setOnClickListener {
                    navigateTo(ProfileDetailActivity::class.java, 13)
                    drawerLayout!!.closeDrawer(drawerView!!, true)
                }
            }
        }
    }

    /**
     * Schedules one background job. From Lollipop on it uses JobScheduler with id 12 and requires
     * an unmetered network, skipping the schedule if that id is already pending. Older versions
     * use a recurring dispatcher job that needs any network while charging. Any exception is
     * printed and swallowed.
     */
    private fun initScheduler() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val serviceComponent = ComponentName(this, MyJobService::class.java)
                val builder = JobInfo.Builder(12, serviceComponent)
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                val jobInfo = builder.build()

                val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                var hasBeenScheduled = false
                // Schedule the job only if it is not pending already
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    for (jobInfo1 in jobScheduler.allPendingJobs) {
                        Log.d(HomePageActivity.TAG, "####All Pending Job = $jobInfo1")
                        if (jobInfo1.id == 12) {
                            hasBeenScheduled = true
                            break
                        }
                    }
                } else {
                    val pendingJob = jobScheduler.getPendingJob(12)
                    hasBeenScheduled = pendingJob != null
                    Log.d(HomePageActivity.TAG, "####Pending Job = $pendingJob")
                }

                // The text is used only for logging; scheduling happens only on the branch where
                // no pending job was found.
                val resultCode = if (hasBeenScheduled)
                    "####Job already scheduled"
                else {
                    if (jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS)
                        "####Job scheduled!"
                    else
                        "####Job not scheduled"
                }

                Log.d(HomePageActivity.TAG, resultCode)
            } else {
                // The tag identifies the job to the dispatcher. The job repeats in a window of 0
                // to 60 seconds and backs off exponentially on retry.
                val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(this))
                val job = dispatcher.newJobBuilder()
                    // the JobService that will be called
                    .setService(MyFirebaseJobService::class.java)
                    // uniquely identifies the job
                    .setTag("internet-trigger-tag")
                    .setRecurring(true)
                    .setTrigger(Trigger.executionWindow(0, 60))
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(Constraint.ON_ANY_NETWORK, Constraint.DEVICE_CHARGING)
                    .build()

                dispatcher.schedule(job)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both accessibility descriptions use the same empty string. syncState runs here and again in
     * onPostCreate.
     */
    private fun setupDrawerToggle() {
        mDrawerToggle = ActionBarDrawerToggle(this, drawerLayout!!, mToolbar,
            R.string.empty_string, R.string.empty_string)
        drawerLayout!!.addDrawerListener(mDrawerToggle!!)
        mDrawerToggle?.syncState()
    }

    override fun emptyStateVisibility(visibility: Boolean) {
        emptyLayout!!.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * The guest banner is shown only when the user is not logged in and the presenter passes true.
     * A logged-in user always gets GONE.
     */
    override fun invalidateLoginButton(exist: Boolean) {
        layoutForGuestUser!!.visibility = if (!isLoggedIn && exist) View.VISIBLE else View.GONE
    }

    /**
     * Puts the switch-exhibition entry first only when several events exist, followed by four
     * fixed entries, so the list has 5 or 4 items.
     */
    override fun invalidateNavigationMenu(multipleEvent: Boolean) {
        val items = ArrayList<NavigationMenuDetail>()
        if (multipleEvent) {
            val title = getString(R.string.switch_exhibition)
            items.add(NavigationMenuDetail(R.id.item_choose_exhibition, title,
                R.drawable.ic_calendar_svg))
        }

        var title = getString(R.string.support)
        items.add(NavigationMenuDetail(R.id.item_support, title, R.drawable.ic_feedback_svg))

        title = getString(R.string.about_app)
        items.add(NavigationMenuDetail(R.id.item_about, title, R.drawable.ic_info_svg))

        title = getString(R.string.terms_of_use)
        items.add(NavigationMenuDetail(R.id.item_terms, title, R.drawable.ic_external_link_svg))

        title = getString(R.string.action_settings)
        items.add(NavigationMenuDetail(R.id.item_settings, title, R.drawable.ic_settings_24dp))

        navMenuAdapter?.addItems(items)
    }

    /**
     * Runs once the edition is known. It colours the views, fills the title and dates, builds the
     * slider, and then starts the presenter work.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        val primaryColor = appEdition.getPrimaryColorInt()

        swipeRefreshLayout!!.setColorSchemeColors(primaryColor)
        swipeRefreshLayout!!.setOnRefreshListener {
            // Swipes are ignored while the edition is being fetched, when there is no edition, or
            // when appEditionId is not positive. Otherwise the presenter reloads state for the
            // current login status.
            if (fetchingEditionDetail) return@setOnRefreshListener
            if (mAppEdition == null) return@setOnRefreshListener
            if (appEditionId > 0) {
                val mPresenter = presenter ?: return@setOnRefreshListener
                if (isLoggedIn && loginDetail != null) {
                    mPresenter.updateState(isLoggedIn, appEditionId)
                } else {
                    mPresenter.updateState(isLoggedIn, appEditionId)
                }
            }
        }

        mPageIndicatorView!!.selectedColor = primaryColor
        mPageIndicatorView!!.unselectedColor = Color.LTGRAY
        viewBar!!.setBackgroundColor(primaryColor)

        textTitle!!.text = appEdition.eventName
        val edition = appEdition.edition
        if (edition != null) {
            // Shows the short start and end dates joined as "start - end".
            textDateTime!!.text = String.format("%s - %s", edition.startDateShort,
                edition.endDateShort)
        }

        termsUrl = if (edition != null) edition.termsUrl else null

        emptyLayout!!.setPrimaryColor(primaryColor)
        // The empty-state button retries the same state load as a swipe, but without the guards.
        emptyLayout!!.setOnButtonClick {
            val mPresenter = presenter
            if (mPresenter != null) {
                mPresenter.updateState(isLoggedIn, appEditionId)
            }
        }

        navMenuAdapter?.setPrimaryColor(primaryColor)
        exToolGridAdapter?.setPrimaryColor(primaryColor)
        exploreGridAdapter?.setPrimaryColor(primaryColor)

        // Collects only the non-empty slider texts, so the slider has 0 to 3 pages. For example,
        // if slider1 and slider3 are set and slider2 is empty, there are 2 pages and the indicator
        // count is 2.
        val headerList = ArrayList<String>()
        val slider1 = appEdition.homeSlider1
        val slider2 = appEdition.homeSlider2
        val slider3 = appEdition.homeSlider3

        if (!TextUtils.isEmpty(slider1)) {
            headerList.add(slider1!!)
        }
        if (!TextUtils.isEmpty(slider2)) {
            headerList.add(slider2!!)
        }
        if (!TextUtils.isEmpty(slider3)) {
            headerList.add(slider3!!)
        }

        val fragmentManager = supportFragmentManager
        val adapter = HeaderPagerAdapter(fragmentManager, appEdition, headerList)
        viewPager!!.adapter = adapter
        // The page limit matches the page count so every header page stays alive. ViewPager raises
        // values below 1 to 1.
        viewPager!!.offscreenPageLimit = headerList.size
        // Pages advance every 3000 ms. The factor 3.0 slows each scroll animation to three times
        // its normal length.
        viewPager!!.setInterval(3000)
        viewPager!!.setScrollDurationFactor(3.0)
        viewPager!!.startAutoScroll()
        if (headerList.size > 0) {
            viewPager!!.currentItem = 0
        }
        mPageIndicatorView!!.count = headerList.size

        // After the refresh, a logged-in user gets selectTab. A guest gets the guest header and an
        // updateState call.
        if (presenter != null) {
            presenter!!.refreshData()
        }

        if (isLoggedIn) {
            if (presenter != null) {
                presenter!!.selectTab(appEditionId)
            }
        } else {
            inflateGuestNavigationHeader()
            if (presenter != null) {
                presenter!!.updateState(isLoggedIn, appEditionId)
            }
        }

        // Runs on every theme application; the JobScheduler branch avoids a duplicate through its
        // pending check. Data is loaded only when notifyFromDate is null or empty.
        initScheduler()
        val notifyFrom = editionPreferences.notifyFromDate
        val x = notifyFrom == null || notifyFrom.isEmpty()
        if (x && presenter != null) {
            presenter!!.loadData(editionPreferences)
        }
    }

    /**
     * Back first closes an open drawer. Otherwise the first press shows a toast and sets exit, and
     * a press while exit is still true finishes the activity.
     */
    override fun onBackPressed() {
        if (drawerLayout!!.isDrawerOpen(drawerView!!)) {
            drawerLayout!!.closeDrawer(drawerView!!, true)
        } else if (exit) {
            super.onBackPressed()
            finish()
        } else {
            Handler().postDelayed(ExitResetTask(this), 2000)
            showToastMessage("Press back again to exit", Toast.LENGTH_SHORT)
            exit = true
        }
    }

    /**
     * The tools section is visible only when the access flag is exactly 1 and the list is
     * non-empty. A guest, or a flag of 2, hides it. The adapter still receives the items either
     * way.
     */
    override fun onBindExhibitorToolList(exToolList: List<AppEditionModule>) {
        val viewFlag = if (loginDetail != null && loginDetail != null) {
            loginDetail!!.accessFlag
        } else 0 // For Guest user accessFlag should be ZERO
        exToolsLayout!!.visibility = if (viewFlag == 1 && exToolList.size > 0) View.VISIBLE else View.GONE
        exToolGridAdapter?.addItems(exToolList)
    }

    /**
     * The explore section is hidden when the list is empty, but the adapter is still given the
     * list.
     */
    override fun onBindExploreList(exploreList: List<AppEditionModule>) {
        exploreLayout!!.visibility = if (exploreList.size > 0) View.VISIBLE else View.GONE
        exploreGridAdapter?.addItems(exploreList)
    }

    /**
     * Stores the user, rebuilds the signed-in header, asks the presenter for fresh state, and then
     * fills the header fields. The name and company are set only when the job-title view exists.
     * The job title is hidden when it is empty.
     */
    override fun onBindUserDetail(loginDetail: ExhibitorRegistration) {
        this.loginDetail = loginDetail
        // Inflate Navigation Menu header for user
        inflateUserNavigationMenu()
        if (presenter != null) {
            presenter!!.updateState(isLoggedIn, appEditionId)
        }
        if (navMenuHeader == null) return
        val jobTitle = navMenuHeader!!.findViewById<AppCompatTextView>(R.id.text_job_title)
        if (jobTitle != null) {
            val title = loginDetail.getDisplayTitle()
            jobTitle.text = title
            jobTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            if (navMenuHeader != null) {
                val username = navMenuHeader!!.findViewById<AppCompatTextView>(R.id.text_name)
                if (username != null) {
                    username.text = loginDetail.getFullName()
                }
            }
            if (navMenuHeader != null) {
                val companyName = navMenuHeader!!.findViewById<AppCompatTextView>(R.id.text_company_name)
                if (companyName != null) {
                    // The company line falls back to the code when entityName is null.
                    companyName.text = loginDetail.entityName ?: loginDetail.code
                }
            }
            val viewById = navMenuHeader?.findViewById<LinearLayout>(R.id.layout_my_profile)
            // Posted to the view's queue so the background work runs after the current pass
            // instead of inside this call.
            viewById?.post(LayoutBackgroundTask(this, viewById))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter after the framework teardown so it stops calling into a destroyed
        // view.
        presenter?.detach()
    }

    /**
     * The clicked object must be an AppEditionModule; any other type makes the cast throw.
     */
    override fun onItemViewClick(
        obj: Any,
        parent: ViewGroup,
        view: View,
        position: Int
    ) {
        val appModule = obj as AppEditionModule
        // For Guest User
        if (editionPreferences.isGuestUser && !TextUtils.isEmpty(appModule.action)) {
            when (appModule.action) {
                "VISITOR_MY_AGENDA" -> {
                    val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_agenda_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { dialog, which ->
                            LoginActivity.start(this@HomePageActivity) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                    return
                }
                "VISITOR_MY_FAVORITES" -> {
                    val fvDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_fav_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { dialog, which ->
                            LoginActivity.start(this@HomePageActivity) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                    fvDialog.setCancelable(false)
                    fvDialog.setCanceledOnTouchOutside(false)
                    fvDialog.show()
                    return
                }
                else -> {
                }
            }
        }
        // Builds an implicit action from the module action; for example, MY_AGENDA becomes
        // com.dalnobex.iadc102019.MY_AGENDA. If no activity handles it, a toast is shown instead
        // of crashing.
        val intent = Intent()
        intent.action = "com.dalnobex.iadc102019." + appModule.action
        // Verify that the intent will resolve to an activity
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            showToastMessage("Screen not available")
        }
    }

    /**
     * setIntent comes first so later intent reads see the new intent, and then the edition is
     * reloaded from it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Paired with startAutoScroll in onResume, so the slider does not scroll while the screen
        // is hidden.
        viewPager!!.stopAutoScroll()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle?.syncState()
    }

    /**
     * Reattaches the presenter on every resume. It already exists here because onCreate created it
     * through handleIntent.
     */
    override fun onResume() {
        super.onResume()
        if (presenter != null) {
            presenter!!.attach(this)
        }
        viewPager!!.startAutoScroll()
    }

    override fun onStop() {
        super.onStop()
        Log.d(HomePageActivity.TAG, "####onStop")
    }

    /**
     * The spinner shows only when it is requested and both grids are empty, so a reload over
     * existing items does not cover them. For example, four explore items keep it hidden even when
     * visibility is true.
     */
    override fun progressBarVisibility(visibility: Boolean) {
        if (exploreGridAdapter == null || exToolGridAdapter == null) return
        val mExploreCount = exploreGridAdapter!!.itemCount
        val mExToolCount = exToolGridAdapter!!.itemCount
        progressBar!!.visibility = if (visibility && mExploreCount == 0 && mExToolCount == 0) View.VISIBLE else View.GONE
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout!!.isRefreshing = refreshing
    }

    /**
     * One HeaderFragment per slider text, given its position and the edition. FragmentPagerAdapter
     * calls getItem only when the fragment for that position does not already exist in the
     * manager.
     */
    class HeaderPagerAdapter(
        fm: FragmentManager,
        private val mAppEdition: EventInfo,
        private val homeSliders: List<String>
    ) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return homeSliders.size
        }

        override fun getItem(position: Int): Fragment {
            val headerFragment = HeaderFragment.Companion.newInstance(homeSliders[position],
                position)
            headerFragment.setAppEdition(mAppEdition)
            return headerFragment
        }
    }

    companion object {
        private val TAG = "HomePageActivity"

        /**
         * Clears the existing task and starts a fresh home screen, then finishes the caller. The
         * context must be an Activity, or the cast throws.
         */
        fun launch(context: Context) {
            val intent = Intent(context, HomePageActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            (context as Activity).finish()
        }

        /**
         * Starts the home screen without flags, then finishes the caller and the activities below
         * it in its task that share its affinity.
         */
        fun launchAsNewTask(context: Context) {
            context.startActivity(Intent(context, HomePageActivity::class.java))
            (context as Activity).finishAffinity()
        }
    }
}
