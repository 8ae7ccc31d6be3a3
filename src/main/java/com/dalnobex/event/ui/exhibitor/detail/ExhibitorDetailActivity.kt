/*
 * Shows one exhibitor's profile (name, logo, flag, booth, expandable description), its product
 * list, and favorite and chat actions. The exhibitor id arrives as the "exhibitor_id" extra;
 * onCreate wires views and the presenter, and the presenter pushes data back through the onBind…,
 * populate… and favorite callbacks. onApplyTheme sets colors and starts the presenter requests.
 * The favorite flag is shared state: callbacks set it, invalidateOptionsMenu() triggers
 * onCreateOptionsMenu, and that repaints the star button. The presenter is attached in onResume
 * and detached in onDestroy.
 */
package com.dalnobex.event.ui.exhibitor.detail

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.custom.ExpandableTextView
import app.auth.EventInfo
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import app.event.profile.ExhibitorRegistration as LoginDetail
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.exhibitor.list.adapter.ExProductListAdapter
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.map.FloorPlanActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.iadc102019.R

/**
 * Acts as the presenter's view and as the click listener for the product list adapter.
 */
class ExhibitorDetailActivity : BaseActivity(), ExhibitorDetailContract.View, OnItemViewClickListener
{

    private var presenter: ExhibitorDetailContract.Presenter? = null
    // Current favorite state of this exhibitor. onCreateOptionsMenu reads it to choose the star
    // icon, and onFavClick reads it to choose between adding and removing.
    private var favorite: Boolean = false
    // Stays 0 when the launching intent has no "exhibitor_id" extra, and onCreate treats 0 as "not
    // found".
    private var exhibitorId: Int = 0
    private var userRegistrationId: Int = 0
    private var userExhibitorId: Int = 0

    private var exhibitorDetail: ExhibitorDetail? = null
    private var loginDetail: LoginDetail? = null

    private var exProductListAdapter: ExProductListAdapter? = null

    private lateinit var btnVisitorMessage: ImageView

    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var progressBar: ProgressBar

    private lateinit var textName: TextView
    private lateinit var textShowMore: TextView
    private lateinit var textDescription: ExpandableTextView
    private lateinit var textExProdMsg: TextView

    private lateinit var btnFav: ImageButton

    private lateinit var locationLayout: CardInfoView

    private lateinit var imgExhibitor: ImageView
    private lateinit var imgFlag: ImageView

    // The description's collapsed line limit, captured before the text is set and compared with
    // the real line count after layout.
    private var maxLines: Int = 0

    private lateinit var recyclerView: RecyclerView

    // Returns RESULT_OK to the caller whenever the user leaves, and on API 21+ finishes with the
    // reverse shared-element transition.
    override fun onBackPressed()
    {
        setResult(RESULT_OK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAfterTransition()
        else finish()
    }

    // Stores the detail, derives the favorite flag (false when the exhibitor has no favorite
    // record) and refreshes the menu so the star matches. It then fills the views.
    override fun onBindExhibitorDetail(exhibitorDetail: ExhibitorDetail)
    {
        this.exhibitorDetail = exhibitorDetail
        this.favorite = exhibitorDetail.favorite?.isActive() ?: false
        invalidateOptionsMenu()

        // The favorite tutorial is delayed 500 ms, presumably so the star button has been laid out
        // before the tap target is drawn around it.
        Handler().postDelayed(
            {
                initToolTip()
            }, 500)

        locationLayout.setTitle(exhibitorDetail.boothNumber)
        locationLayout.setIconColor(mPrimaryColor)

        textName.text = exhibitorDetail.catalogName
        // Read before the text is set so the collapsed limit is known. For example, with a limit
        // of 4 and a profile that wraps to 7 lines, "show more" becomes visible.
        maxLines = textDescription.maxLines

        textDescription.text = exhibitorDetail.profile
        textDescription.movementMethod = TextViewClickMovement(this, null)

        // The line count is only valid after layout, so the check runs on the first pre-draw. The
        // listener removes itself so the check happens once per bind.
        textDescription.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener
        {
            override fun onPreDraw(): Boolean
            {
                textDescription.viewTreeObserver.removeOnPreDrawListener(this)
                val lineCount = textDescription.lineCount
                textShowMore.visibility = if (lineCount > maxLines) View.VISIBLE else View.GONE
                return true
            }

        })

        Glide.with(this)
            .asBitmap()
            .load(exhibitorDetail.flagImage)
            .into(imgFlag)

        Glide.with(this)
            .asBitmap()
            .load(exhibitorDetail.logo)
            .apply(RequestOptions().placeholder(com.dalnobex.iadc102019.R.drawable.exhibitor_place_holder))
            .into(imgExhibitor)

    }

    // The chat button appears only for a logged-in user whose registration is not tied to an
    // exhibitor (exhibitorId <= 0), i.e. a visitor.
    override fun onBindUserDetail(loginDetail: LoginDetail)
    {
        this.loginDetail = loginDetail
        userExhibitorId = loginDetail.exhibitorId
        userRegistrationId = loginDetail.registrationId
        btnVisitorMessage.visibility = if (userExhibitorId <= 0 && isLoggedIn) View.VISIBLE else View.GONE

    }

    override fun favoriteUpdated(favorite: Boolean, message: String)
    {
        this.favorite = favorite
        invalidateOptionsMenu()
    }

    // Runs once the edition theme is known. It relies on onCreate having already created
    // exProductListAdapter, because the !! throws otherwise. The scroll is reset to the top.
    override fun onApplyTheme(appEdition: EventInfo)
    {
        super.onApplyTheme(appEdition)
        nestedScrollView.scrollTo(0, 0)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is disabled so the list scrolls together with the surrounding
        // NestedScrollView instead of inside it.
        recyclerView.isNestedScrollingEnabled = false
        exProductListAdapter!!.setPrimaryColor(mPrimaryColor)
        ImageViewCompat.setImageTintList(btnVisitorMessage, ColorStateList.valueOf(mPrimaryColor))
        textShowMore.setTextColor(mPrimaryColor)

        // The exhibitor detail is refreshed only for logged-in users. The product requests are
        // sent regardless of login state.
        if (isLoggedIn) presenter?.refreshDetail()
        presenter?.selectProduct(exhibitorId)
        presenter?.setProductPage(appEditionId, exhibitorId)
    }

    // Binds all views and click handlers first. It reads the exhibitor id, and aborts with a toast
    // when it is missing, before any adapter or presenter is created.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(com.dalnobex.iadc102019.R.layout.activity_exhibitor_detail)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbar(toolbar)

        this.nestedScrollView = findViewById(R.id.nested_scroll)
        this.textName = findViewById(R.id.text_name)
        this.btnFav = findViewById(R.id.btn_fav)

        this.imgExhibitor = findViewById(R.id.img_exhibitor)
        this.imgFlag = findViewById(R.id.img_flag)

        this.textShowMore = findViewById(R.id.text_show_more)
        this.textDescription = findViewById(R.id.text_description)
        this.locationLayout = findViewById(R.id.layout_location)

        this.recyclerView = findViewById(R.id.recycler_view)
        this.progressBar = findViewById(android.R.id.progress)
        this.textExProdMsg = findViewById(R.id.text_error_msg)
        this.btnVisitorMessage = findViewById(R.id.btn_visitor_message)

        // The product section is hidden in the dihad edition
        if ("iadc" == "dihad")
        {
            findViewById<TextView>(R.id.text_product_caption).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_product_list).visibility = View.GONE
        }

        textShowMore.setOnClickListener { onDescriptionLayoutClick() }
        btnFav.setOnClickListener { onFavClick() }
        btnVisitorMessage.setOnClickListener { onChatClick() }

        locationLayout.setOnClickListener { onLocationClick() }

        val intent = intent

        intent.extras?.let {
            exhibitorId = it.getInt("exhibitor_id")
        }

        // Covers both a missing extras bundle and a missing key, since either leaves the id at 0.
        if (exhibitorId == 0)
        {
            showToastMessage("Exhibitor detail not found")
            finish()
            return
        }

        exProductListAdapter = ExProductListAdapter(this, this)
        recyclerView.adapter = exProductListAdapter

        // The presenter is created only if absent. getAppEditionDetail() is called last, after the
        // adapter exists.
        if (presenter == null) presenter = ExhibitorDetailPresenterImpl(this)
        getAppEditionDetail()
    }

    // Shows the favorite-button tutorial unless the preference says it has already been shown. It
    // cannot be dismissed by tapping outside, so ExhibitorDetailTapListener receives the outcome.
    private fun initToolTip()
    {
        if (getAppPreferenceManager().isFavExTutorialShown) return
        TapTargetView.showFor(this,
            TapTarget.forView(
                btnFav,
                "Add Favorite",
                "Tap star button to add exhibitor as your favorite"
            ).cancelable(false).drawShadow(false)
                .outerCircleColorInt(mPrimaryColor)
                .titleTextColor(android.R.color.white)
                .descriptionTextColor(android.R.color.white)
                .titleTextDimen(com.dalnobex.iadc102019.R.dimen.text_font_size_sm)
                .tintTarget(false),
            ExhibitorDetailTapListener(this)
        )
    }

    // Opens a chat with this exhibitor. The exhibitor id falls back to 0 and the name to null if
    // the detail has not been bound yet.
    private fun onChatClick()
    {
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("VISITOR_REG_ID", userRegistrationId)
        intent.putExtra("EXHIBITOR_ID", exhibitorDetail?.exhibitorId ?: 0)
        intent.putExtra("MSG_RECEIVED_FROM_NAME", exhibitorDetail?.catalogName)
        startActivity(intent)
    }

    // Toggles the description between collapsed and expanded and swaps the label to match.
    private fun onDescriptionLayoutClick()
    {
        if (textDescription.isExpanded)
        {
            textDescription.collapse()
            textShowMore.setText(com.dalnobex.iadc102019.R.string.show_more)
        }
        else
        {
            textDescription.expand()
            textShowMore.setText(com.dalnobex.iadc102019.R.string.show_less)
        }
    }

    // The favorite menu item is always hidden. Its only role is to give invalidateOptionsMenu() a
    // hook for repainting btnFav from the favorite flag.
    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(com.dalnobex.iadc102019.R.menu.menu_ex_detail, menu)
        val menuItem = menu.findItem(com.dalnobex.iadc102019.R.id.item_fav)
        menuItem.isVisible = false
        btnFav.setImageDrawable(ContextCompat.getDrawable(
                this,
                if (favorite) com.dalnobex.iadc102019.R.drawable.ic_star_amber_600_24dp else com.dalnobex.iadc102019.R.drawable.ic_star_border_grey_600_24dp))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        presenter?.detach()
    }

    // The adapter's items are cast to Product, so any other item type would throw here. The
    // product detail is opened with request code 100.
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int)
    {

        val product = obj as ProductDetail

        val intent = Intent(this, ProductDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("product_id", product.exhibitorProductId)
        intent.putExtras(bundle)
        startActivityForResult(intent, 100)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // Home acts like back, so the caller also receives RESULT_OK.
            android.R.id.home ->
            {
                onBackPressed()
            }
            com.dalnobex.iadc102019.R.id.item_fav ->
            {
                onFavClick()
            }
        }
        // super is called even for handled items, so its return value decides whether the event
        // counts as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume()
    {
        super.onResume()
        // Paired with detach() in onDestroy.
        presenter!!.attach(this)
    }

    // Guests are asked to log in and nothing else happens. If the exhibitor is already a favorite,
    // removal needs confirmation and sends false. Otherwise true is sent directly, and
    // favoriteUpdated later applies the result.
    private fun onFavClick()
    {
        try
        {
            if (editionPreferences.isGuestUser)
            {
                // The dialog cannot be dismissed by back or an outside tap, so the user must
                // choose Continue (login screen) or Cancel.
                val dialog = AlertDialog
                    .Builder(this, com.dalnobex.iadc102019.R.style.AlertDialogTheme)
                    .setTitle(com.dalnobex.iadc102019.R.string.confirmation)
                    .setMessage(com.dalnobex.iadc102019.R.string.guest_fav_prompt_msg)
                    .setPositiveButton(com.dalnobex.iadc102019.R.string.str_continue) {
                            _, _ -> LoginActivity.start(this)
                    }.setNegativeButton(com.dalnobex.iadc102019.R.string.cancel, null).create()

                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
                return
            }
            if (favorite)
            {
                AlertDialog.Builder(this, com.dalnobex.iadc102019.R.style.AlertDialogTheme_Remove).setTitle(com.dalnobex.iadc102019.R.string.confirmation)
                    .setMessage(com.dalnobex.iadc102019.R.string.remove_from_fav).setPositiveButton(com.dalnobex.iadc102019.R.string.remove) { dialog, which -> presenter!!.loadProducts(exhibitorDetail!!.exhibitorId!!, false) }
                    .setNegativeButton(com.dalnobex.iadc102019.R.string.cancel, null).create().apply {
                            setCanceledOnTouchOutside(false)
                            setCancelable(false)
                            show()
                        }
                return
            }
            // exhibitorDetail and its exhibitorId are force-unwrapped. If the detail has not been
            // bound yet, the catch below shows the message and closes the screen.
            presenter!!.loadProducts(exhibitorDetail!!.exhibitorId!!, true)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            showToastMessage(e.message ?: "")
            finish()
        }
    }

    // Adds the given products to the adapter without clearing earlier items.
    override fun populateExProductList(productDetails: MutableList<ProductDetail>)
    {
        exProductListAdapter!!.addItems(productDetails)
    }

    override fun productProgressBarVisibility(visibility: Boolean)
    {
        progressBar.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    // INVISIBLE is used for an empty or null message, so the error text keeps its layout space.
    override fun setProductErrorMsg(message: String?)
    {
        textExProdMsg.visibility = if (TextUtils.isEmpty(message)) View.INVISIBLE else View.VISIBLE
        textExProdMsg.text = message
    }

    // Opens the floor plan only when the detail has a positive floor plan id. A missing detail or
    // id counts as 0 and gives a toast instead.
    private fun onLocationClick()
    {
        val floorPlanId = exhibitorDetail?.floorPlanId ?: 0
        if (floorPlanId <= 0)
        {
            showToastMessage("Location not available")
            return
        }

        val bundle = Bundle()
        bundle.putInt("exhibitor_id", exhibitorId)
        bundle.putInt("floor_plan_id", floorPlanId)
        navigateTo(FloorPlanActivity::class.java, bundle)
    }

    companion object
    {
        private const val TAG = "ExhibitorDetailActivity"
    }
}
