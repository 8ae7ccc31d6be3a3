/*
 * Shows an event guide screen built from the current edition's details. onCreate inflates the
 * layout, sets up the toolbar, binds every view in initView and then calls getAppEditionDetail.
 * When onApplyTheme receives an EventInfo, it loads the logo, tints views with mPrimaryColor and
 * fills each card. Most cards are filled by Runnables posted to that card's view, so they run
 * later on the main thread and read the activity's fields. initView must run before onApplyTheme,
 * because every view field is lateinit and would throw if read unset.
 */
package com.dalnobex.event.ui.guide

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.custom.ExpandableTextView
import com.dalnobex.event.dao.api.ApiService2
import app.auth.EventInfo
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.support.SupportActivity
import com.dalnobex.iadc102019.R

class EventGuideActivity : BaseActivity() {

    private var eventTitle: String? = null
    private var eventLocation: String? = null
    /**
     * Holds 0 until onApplyTheme copies it from the description view, just before the description
     * is bound.
     */
    var maxLines: Int = 0

    /**
     * These views are not private because the posted Runnables reach them through the activity;
     * for example, ShowContactRunnable uses layoutContact and ShowMailRunnable uses layoutMail.
     */
    lateinit var expandableTextView: ExpandableTextView
    private lateinit var imgLogo: ImageView
    lateinit var textEventTitle: TextView
    lateinit var textShowMore: TextView
    lateinit var layoutDescription: ViewGroup
    lateinit var layoutDateTime: CardInfoView
    lateinit var layoutLocation: CardInfoView
    lateinit var layoutWebsite: CardInfoView
    lateinit var layoutContact: CardInfoView
    lateinit var layoutMail: CardInfoView
    private lateinit var layoutFeedback: CardInfoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_guide)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbar(toolbar)
        // Binding must come before anything that can trigger onApplyTheme, because that method
        // uses these views directly.
        initView()
        getAppEditionDetail()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 11 is handled. An empty grantResults array, which Android returns when
        // the request is interrupted, counts as denied, as does a first result that is not
        // granted.
        if (requestCode == 11 && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showToastMessage("Permission has been denied")
        }
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        val logoUrl = ApiService2.resolveUrl(appPreferenceManager, appEdition.logo)
        // With asBitmap, Glide decodes a single still image, so an animated logo shows only its
        // first frame.
        Glide.with(this)
                .asBitmap()
                .load(logoUrl)
                .into(imgLogo)
        textShowMore.setTextColor(mPrimaryColor)

        eventTitle = getString(R.string.event_title)
        eventLocation = "Dubai Internet City"

        // This is read before onBindDescription posts its updater, so the collapsed line count is
        // captured before the text changes.
        maxLines = expandableTextView.maxLines
        onBindDescription()
        onBindDateTime()
        onBindLocation()
        initContact()
        initWebsite()
        initMail()
        initFeedback()
    }

    private fun initView() {
        imgLogo = findViewById(R.id.img_logo)
        layoutDescription = findViewById(R.id.layout_description_container)
        textEventTitle = findViewById(R.id.text_event_title)
        textShowMore = findViewById(R.id.text_show_more)
        // The same label both expands and collapses the description, and its text always names the
        // next action.
        textShowMore.setOnClickListener { onClickShowMore() }
        expandableTextView = findViewById(R.id.text_description)
        layoutDateTime = findViewById(R.id.layout_date_time)
        layoutLocation = findViewById(R.id.layout_location)
        layoutWebsite = findViewById<CardInfoView>(R.id.layout_website)
        layoutContact = findViewById<CardInfoView>(R.id.layout_contact)
        layoutMail = findViewById<CardInfoView>(R.id.layout_mail)
        layoutFeedback = findViewById<CardInfoView>(R.id.layout_feedback)
    }

    private fun onBindDescription() {
        // Posting defers the update until the container can run queued work on the main thread,
        // instead of running it inside onApplyTheme.
        layoutDescription.post(GuideTextUpdater(this))
    }

    @SuppressLint("SetTextI18n")
    private fun onBindDateTime() {
        layoutDateTime.post(DateTimeLayoutUpdater(this))
    }

    private fun onBindLocation() {
        val address1 = mAppEdition.edition?.addressLine1
        val address2 = mAppEdition.edition?.addressLine2
        // One non-empty address line is enough to post the updater. If both lines are null or
        // empty, the location card is left as the layout defines it.
        if (!address1.isNullOrEmpty() || !address2.isNullOrEmpty()) {
            layoutLocation.post(LocationLayoutUpdater(this, address1, address2))
        }
    }

    private fun initContact() {
        val editionPhone = mAppEdition.edition?.editionManagerPhone
        // A null or empty phone skips the post, so the contact card and its container stay as
        // inflated unless the mail card shows them.
        if (!editionPhone.isNullOrEmpty()) {
            layoutContact.post(ShowContactRunnable(this, editionPhone))
        }
    }

    private fun initWebsite() {
        val editionWebsite = mAppEdition.event?.website
        // The website comes from the event, while the other contact values come from the edition.
        // An empty value leaves the website card untouched.
        if (!editionWebsite.isNullOrEmpty()) {
            layoutWebsite.post(WebsiteLayoutUpdater(this, editionWebsite))
        }
    }

    private fun initMail() {
        val editionEmail = mAppEdition.edition?.editionManagerEmail
        // A null or empty email skips the post, in the same way as the phone check in initContact.
        if (!editionEmail.isNullOrEmpty()) {
            layoutMail.post(ShowMailRunnable(this, editionEmail))
        }
    }

    private fun initFeedback() {
        // Unlike the other cards, feedback is always set up, with no data check, and it opens
        // SupportActivity.
        layoutFeedback.setIconColor(mPrimaryColor)
        layoutFeedback.setOnClickListener {
            navigateTo(SupportActivity::class.java)
        }
    }

    private fun onClickShowMore() {
        if (expandableTextView.isExpanded) {
            expandableTextView.collapse()
            textShowMore.setText(R.string.see_more)
        } else {
            expandableTextView.expand()
            textShowMore.setText(R.string.show_less)
        }
    }

    companion object {
        private const val TAG = "EventGuideActivity"
    }
}
