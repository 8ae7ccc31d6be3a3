/*
 * Shows the signed-in user's profile rows and product-category interests, and lets the user edit
 * both. onCreate binds the views and wires the edit and add-interest buttons, then handleIntent
 * builds both lists and the presenter, or closes the screen when isLoggedIn is false. onApplyTheme
 * colours the views and asks the presenter for data, which comes back through
 * onBindProfileRowDetail and onBindContactProdCategoryList. Interest edits come back through
 * onMultiSelectResponse, which replaces the interest list. The presenter is attached on every
 * resume and detached on destroy.
 */
package com.dalnobex.event.ui.profile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalnobex.event.custom.fab.FloatingTextButton
import app.auth.EventInfo
import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import app.event.profile.Registrant as ProfileDetail
import com.dalnobex.event.helper.multiselect.MultiSelectDialogFragment
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.profile.dialog.EditInterestDialogFragment
import com.dalnobex.event.ui.profile.edit.EditProfileActivity
import com.dalnobex.iadc102019.R

import android.app.Dialog

class ProfileDetailActivity : BaseActivity(), ProfileDetailContract.View,
        MultiSelectDialogFragment.MultiSelectDialogListener<ProductCategoryDetail>, OnItemViewClickListener {

    /**
     * These views are lateinit and are assigned in onCreate, so reading one before onCreate has
     * run throws.
     */
    private lateinit var layoutHeader: ViewGroup
    private lateinit var recyclerView:RecyclerView
    private lateinit var rvInterest:RecyclerView
    private lateinit var swipeRefreshLayout:SwipeRefreshLayout
    private lateinit var fabEditProfile:FloatingTextButton
    private lateinit var layoutProdInterest:ViewGroup

    /**
     * Both adapters and the presenter stay null until handleIntent gets past the login check,
     * which is why most uses go through ?.
     */
    private var adapter: ProfileRowAdapter? = null
    private var userProductCategoryAdapter: UserProductCategoryAdapter? = null
    private var presenter: ProfileDetailContract.Presenter? = null

    /**
     * The receiver of run is the nullable Bundle, but every call inside resolves to the activity.
     * handleIntent comes last, so all views are bound before it uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) =
            savedInstanceState.run {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        rvInterest = findViewById(R.id.rv_interest)
        layoutProdInterest = findViewById(R.id.layout_prod_interest)
        layoutHeader = findViewById(R.id.layout_header)

        findViewById<AppCompatImageButton>(R.id.img_add_interest).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onAddInterestClick()
            }
        })

        fabEditProfile = findViewById(R.id.fab_edit_profile)
        fabEditProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                navigateTo(EditProfileActivity::class.java, 100)
            }
        })

        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        handleIntent()
    }

    /**
     * Inside run the receiver is the isLoggedIn Boolean, so not() tests it and the activity has to
     * be named as this@ProfileDetailActivity. A logged-out user sees the activity finish before
     * any adapter or presenter exists. When called again from onNewIntent, it rebuilds both
     * adapters but keeps the existing presenter.
     */
    private fun handleIntent(): Unit = isLoggedIn.run {
        if(not()) {
            finish()
            return
        }

        val manager = LinearLayoutManager(this@ProfileDetailActivity)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(manager)
        recyclerView.setNestedScrollingEnabled(false)
        adapter = ProfileRowAdapter(this@ProfileDetailActivity, this@ProfileDetailActivity)
        recyclerView!!.setAdapter(adapter)

        // Lays the interest chips out left to right, wrapping onto new lines, each aligned to the
        // start.
        val flexManager = FlexboxLayoutManager(this@ProfileDetailActivity)
        flexManager!!.setFlexDirection(FlexDirection.ROW)
        flexManager!!.setFlexWrap(FlexWrap.WRAP)
        flexManager!!.setJustifyContent(JustifyContent.FLEX_START)
        flexManager!!.setAlignItems(AlignItems.FLEX_START)
        rvInterest!!.setLayoutManager(flexManager)
        rvInterest!!.setNestedScrollingEnabled(false)

        userProductCategoryAdapter = UserProductCategoryAdapter(this@ProfileDetailActivity, this@ProfileDetailActivity)
        rvInterest!!.setAdapter(userProductCategoryAdapter)

        if (presenter == null) {
            presenter = ProfileDetailPresenter(this@ProfileDetailActivity)
        }

        // Data loading starts in onApplyTheme, not here.
        getAppEditionDetail()
    }

    /**
     * Reads mActionColor and mPrimaryColor after super has run. The edit button only becomes
     * visible here. The refresh gesture and the initial load both call loadContactCategories, so
     * each theme application starts a fresh load.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        fabEditProfile.setCardBackgroundColor(mActionColor)
        fabEditProfile.setVisibility(View.VISIBLE)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)

        layoutHeader.setBackgroundColor(mPrimaryColor)
        userProductCategoryAdapter?.setPrimaryColor(mPrimaryColor)

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() { presenter?.loadContactCategories() }
        })

        presenter?.loadContactCategories()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }

    /**
     * The view is attached to the presenter on every resume and detached only in onDestroy.
     */
    override fun onResume() = super.onResume().also {
        presenter?.attach(this@ProfileDetailActivity)
    }

   override fun onDestroy() = super.onDestroy().also {
        presenter?.detach()
    }

    override fun onSwipeRefreshing(refreshing: Boolean) = swipeRefreshLayout.setRefreshing(refreshing)

    /**
     * Adds the rows to the profile adapter. It then posts a ProfileDetailActivityStarter built
     * from this activity to the calling thread's looper, to run 500 ms later.
     */
    override fun onBindProfileRowDetail(profileDetail: ProfileDetail, profileRowList: List<ProfileRowDetail>) {
        adapter?.addItems(profileRowList)
        Handler().postDelayed(ProfileDetailActivityStarter(this@ProfileDetailActivity), 500)
    }

    override fun onBindContactProdCategoryList(productCategories: MutableList<ProductCategoryDetail>) {
        // An empty list hides the whole interest section. Otherwise addItems replaces the
        // adapter's items.
        if(!productCategories.isEmpty()) {
            layoutProdInterest.setVisibility(View.VISIBLE)
            userProductCategoryAdapter?.addItems(productCategories)
        } else {
            layoutProdInterest.setVisibility(View.GONE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.getItemId()) {
            // The edit menu item opens EditProfileActivity with 100, as the floating button does,
            // and run { true } reports the item as handled. Other items go to the superclass.
            R.id.item_edit -> navigateTo(EditProfileActivity::class.java, 100).run{ true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // Profile rows have no click action.
    }

    /**
     * Shows the edit-profile hint on the floating button. ProfileTapTargetListener sets the
     * preference flag on a click or on dismissal, so once the hint has been seen, later calls
     * return at once.
     */
    fun initToolTip() {
        if(getAppPreferenceManager().isEditProfileTutorialShown) return

        TapTargetView.showFor(this@ProfileDetailActivity, TapTarget.forView(fabEditProfile, "Edit your Profile", "Tap Edit Profile button to Update your Profile")
                .drawShadow(false)
                .cancelable(false)
                .targetRadius(60)
                .outerCircleColorInt(mPrimaryColor)
                .targetCircleColor(android.R.color.white)
                .textColor(android.R.color.white)
                .descriptionTextDimen(R.dimen.text_font_size_sm)
                .tintTarget(false), ProfileTapTargetListener(this@ProfileDetailActivity))
    }

    /**
     * Opens the interest dialog pre-filled with the adapter's checked items, which are null if the
     * adapter was never built, and shows it under the tag interest. Any exception is printed and
     * its message shown as a toast.
     */
    private fun onAddInterestClick() {
        try {
            EditInterestDialogFragment.newInstance().run {
                appendSelectedInterest(userProductCategoryAdapter?.getCheckedList())
                show(supportFragmentManager, "interest")
            }
        }catch (e:Exception){
            e.printStackTrace()
            showToastMessage(e.message)
        }
    }

    /**
     * Replaces the interest list with the dialog's final selection. dialog and viewId are not
     * used.
     */
    override fun onMultiSelectResponse(dialog: Dialog, viewId: Int, interestDetails: MutableList<ProductCategoryDetail>) {
        userProductCategoryAdapter!!.removeAll()
        userProductCategoryAdapter!!.addItems(interestDetails)
    }

    companion object {
        private const val TAG = "ProfileDetail"
    }
}
