/*
 * Shows one sponsor's details and lets the user dial its phone or open its website. onCreate
 * inflates the views, reads the sponsor id from the launching intent, finishes at once if there is
 * none, and records the description's layout line limit before calling getAppEditionDetail.
 * onApplyTheme colours the toggle, creates the presenter on first use and asks it for the sponsor.
 * The presenter answers through onBindSponsorDetail, which fills every view and decides after
 * layout whether the show-more toggle is needed.
 */
package com.dalnobex.event.ui.sponsors.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.custom.ExpandableTextView
import com.dalnobex.event.dao.api.ApiService2
import app.auth.EventInfo
import app.sponsor.Sponsor as SponsorDetail
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.WebUtil
import com.dalnobex.iadc102019.R

class SponsorDetailActivity : BaseActivity(), SponsorDetailContract.View {

    lateinit var textName: TextView
    private lateinit var textCategory: TextView
    lateinit var imgSponsor: ImageView
    lateinit var imgSponsorBadge: ImageView
    lateinit var layoutContact: CardInfoView
    lateinit var layoutWebsite: CardInfoView
    lateinit var textDescription: ExpandableTextView
    lateinit var textShowMore: TextView

    /**
     * Created in onApplyTheme rather than onCreate, and only when still null, so a repeated theme
     * application reuses the same presenter.
     */
    private var presenter: SponsorDetailContract.Presenter? = null
    private var sponsorDetail: SponsorDetail? = null
    private var sponsorId: Int = 0

    /**
     * The description's line limit as set in the layout, read in onCreate before any text is
     * bound; onPreDraw compares the real line count against it.
     */
    private var maxLines: Int = 0

    /**
     * Flips the description between collapsed and expanded and sets the toggle label to the action
     * that the next tap will perform.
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

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        textShowMore.setTextColor(mPrimaryColor)
        if (presenter == null) presenter = SponsorDetailPresenter(this)
        // Runs on every theme application, so each one reloads the sponsor using the current
        // appEditionId and the id read in onCreate.
        presenter?.loadSponsorDetail(appEditionId, sponsorId)
    }

    override fun onBindSponsorDetail(sponsorDetail: SponsorDetail) {
        this.sponsorDetail = sponsorDetail

        textName.setText(sponsorDetail.name)

        textCategory.text = sponsorDetail.category

        textDescription.setText(sponsorDetail.description)
        textDescription.movementMethod = TextViewClickMovement(this, null)

        // lineCount is only meaningful after layout. The listener therefore waits for the first
        // pre-draw pass, removes itself so it runs only once per bind, and then shows or hides the
        // toggle.
        textDescription.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                textDescription.viewTreeObserver.removeOnPreDrawListener(this)

                val lineCount = textDescription.lineCount
                if (lineCount <= maxLines) {
                    textShowMore.visibility = View.GONE
                } else {
                    textShowMore.visibility = View.VISIBLE
                }
                // Returning false cancels this frame, so the next frame is drawn with the toggle's
                // updated visibility.
                return false
            }
        })

        val badgeUrl = ApiService2.resolveUrl(appPreferenceManager, sponsorDetail.sponsorCategory?.image)
        Glide.with(this).asBitmap().load(badgeUrl).into(imgSponsorBadge)

        val phones = sponsorDetail.entity?.phone
        // False for both a null phone and an empty phone.
        val phoneNo = !phones.isNullOrEmpty()

        layoutContact.setIconColor(mPrimaryColor)
        layoutWebsite.setIconColor(mPrimaryColor)

        // The else branch clears any earlier listener. A rebind to a sponsor without a phone
        // therefore does not keep dialling the previous number.
        if (phoneNo) {
            val mobNo = phones
            layoutContact.setOnClickListener {
                // For phones "5551234" the dial screen opens with tel:5551234 filled in; nothing
                // is called until the user confirms.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobNo"))
                startActivity(intent)
            }
        } else {
            layoutContact.setOnClickListener(null)
        }

        layoutContact.setSubTitle(if (phoneNo) phones else "Contact not available")

        val website = sponsorDetail.entity?.website
        val websiteExists = !TextUtils.isEmpty(website)

        // The listener is set or cleared here, as for the phone.
        if (websiteExists) {
            val websiteUrl = website
            layoutWebsite.setOnClickListener {
                WebUtil.openUrl(this@SponsorDetailActivity, if (websiteUrl!!.startsWith("http")) websiteUrl else "http://$websiteUrl")
            }
        } else {
            layoutWebsite.setOnClickListener(null)
        }

        layoutWebsite.setSubTitle(if (websiteExists) website else "Website not available")

        // The logo is requested at 512 px and fitted inside the view; the placeholder drawable is
        // shown until the bitmap arrives.
        Glide.with(this).asBitmap()
                .load(sponsorDetail.logoDefinedSize)
                .apply(RequestOptions().override(512).fitCenter().placeholder(R.drawable.sponsor_place_holder))
                .into(imgSponsor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sponsor_detail)

        textName = findViewById(R.id.text_name)
        textCategory = findViewById(R.id.text_category)
        imgSponsor = findViewById(R.id.img_sponsor)
        imgSponsorBadge = findViewById(R.id.img_sponsor_badge)
        layoutContact = findViewById(R.id.layout_contact)
        layoutWebsite = findViewById(R.id.layout_web_site)
        textDescription = findViewById(R.id.text_description)
        textShowMore = findViewById(R.id.text_show_more)
        textShowMore.setOnClickListener { onClickShowMore() }

        // bind the tool bar
        setUpToolbar(findViewById(R.id.toolbar))

        // retrieve bundle data to recall detail.

        val intent = intent
        val extras = intent.extras
        if (null != extras) {

            // getInt yields 0 when the key is absent, so a missing extra ends up as the same value
            // as no extras at all.
            sponsorId = extras.getInt(SPONSOR_DETAIL_ID)
        }

        // Zero stands for no sponsor id. The activity closes before maxLines is read or any load
        // starts.
        if (sponsorId == 0) {
            showToastMessage("Sponsor ID not found")
            finish()
            return
        }

        maxLines = textDescription.maxLines

        getAppEditionDetail()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation closes the screen and reports RESULT_OK to the caller.
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * Intent extra key under which callers must put the sponsor id as an Int.
         */
        const val SPONSOR_DETAIL_ID = "sponsor_detail_id"
    }
}
