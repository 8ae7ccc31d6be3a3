/*
 * Shows a themed splash image while deciding where to send the user, based on the stored logged-in
 * and guest flags and on whether this edition's data has already been downloaded. The presenter is
 * created once and attached in onResume, which runs validateCredential unless edition details are
 * still being fetched. validateCredential either navigates after a delay, asks the presenter to
 * download data, or asks it to obtain guest access. Guest access success starts a full download,
 * and download success or failure ends in navigateToNext, which reads the isUserLoggedIn value set
 * during validation. Pending delayed navigations are cancelled in onDestroy.
 */
package com.dalnobex.event.ui.splash

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.api.ApiService2
import app.auth.EventInfo
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.iadc102019.BuildConfig
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * Splash Activity
 */

class SplashActivity : BaseActivity(), SplashContract.View
{
    companion object
    {
        private const val TAG = "SplashActivity"
    }

    private lateinit var imgBackground: ImageView
    private var isGuestUser: Boolean = false
    private var isUserLoggedIn: Boolean = false
    private var presenter: SplashContract.Presenter? = null
    private lateinit var progressLayout: ViewGroup
    private lateinit var textStatus: TextView
    private val handler = Handler()
    // Keeps validation to at most once per instance, so a later onResume does not start a second
    // download or navigation.
    private var credentialValidated = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        imgBackground = findViewById<AppCompatImageView>(R.id.img_bg)

        // The version label is shown only in debug builds.
        if (BuildConfig.BUILD_TYPE == "debug")
        {
            (findViewById<View>(R.id.text_version) as AppCompatTextView).apply {
                visibility = View.VISIBLE
                text = String.format(Locale.getDefault(), "Version %s", BuildConfig.VERSION_NAME)
            }
        }

        progressLayout = findViewById<ConstraintLayout>(R.id.progress_layout)
        textStatus = findViewById<AppCompatTextView>(R.id.text_status)

        if (presenter == null)
        {
            presenter = SplashPresenter(this)
        }
        // While this fetch is in progress, onResume skips validation.
        getAppEditionDetail()
    }

    /*
     * Validate the user credential to determine the next target page.
     */
    fun validateCredential()
    {
        if (credentialValidated)
            return
        credentialValidated = true

        isGuestUser = false
        isUserLoggedIn = false
        // If reading the preferences throws, both flags stay false and the guest-access branch
        // below is taken.
        try
        {
            isGuestUser = editionPreferences.isGuestUser
            isUserLoggedIn = editionPreferences.isUserLoggedIn
        }
        catch (ex: Exception)
        {
            ex.printStackTrace()
        }

        if (isUserLoggedIn)
        {
            // When data is already stored, the splash stays up for 3000 ms before navigating.
            // Otherwise logged-in users download the default task set, while guests below download
            // the full set.
            if (appPreferenceManager.isDataDownloaded(appEditionId))
                handler.postDelayed({ navigateToNext() }, 3000)
            else
                presenter?.downloadAllData(appEditionId, ApiDownloadManager.getDefaultTaskClasses())
        }
        else if (isGuestUser)
        {
            if (appPreferenceManager.isDataDownloaded(appEditionId))
                handler.postDelayed({ navigateToNext() }, 3000)
            else
                presenter?.downloadAllData(appEditionId, ApiDownloadManager.getFullTaskClasses())
        }
        else
        {
            // No internet connection
            if (!isNetworkConnected)
            {
                // Guest access needs the network, so without it the user goes straight to login.
                guestAccessFailed(getString(R.string.no_internet))
                return
            }

            // Check internet and download data using guest id automatically
            // Direct to login page if download action fail
            presenter?.makeAsGuestUser(appEditionId)
        }
    }

    override fun onResume()
    {
        super.onResume()
        presenter?.attach(this)

        // When fetchingEditionDetail is true, validation is left to whatever ends that fetch. It
        // runs here only when no fetch is pending.
        if (!fetchingEditionDetail)
            validateCredential()
    }

    override fun onApplyTheme(appEdition: EventInfo)
    {
        super.onApplyTheme(appEdition)
        progressLayout.setBackgroundColor(mPrimaryColor)
        val uri = ApiService2.resolveUrl(appPreferenceManager, appEdition.splashScreen)

        Glide.with(this)
            .asBitmap()
            .load(uri)
            .listener(SplashGlideListener(this))
            .into(imgBackground)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Drops any pending delayed navigateToNext, so a destroyed activity cannot open another
        // screen.
        handler.removeCallbacksAndMessages(null)
        if (presenter != null)
            presenter?.detach()
    }

    private fun navigateToHome()
    {
        navigateTo(HomePageActivity::class.java)
        finishAffinity()
    }

    private fun navigateToLogin()
    {
        navigateTo(LoginActivity::class.java)
        finish()
    }

    // Guests have isUserLoggedIn false, so they reach the login page even after a successful
    // download.
    private fun navigateToNext()
    {
        if (isUserLoggedIn)
            navigateToHome()
        else
            navigateToLogin()
    }

    override fun progressLayoutVisibility(visibility: Boolean)
    {
        progressLayout.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

    override fun updateProgressStatus(message: String?)
    {
        textStatus.text = message
    }

    override fun guestAccessSuccess(appEditionId: Int)
    {
        presenter?.downloadAllData(appEditionId, ApiDownloadManager.getFullTaskClasses())
    }

    override fun guestAccessFailed(message: String?)
    {
        // The failure message is ignored, and the user is simply sent to login.
        navigateToLogin()
    }

    override fun downloadSuccess(appEditionId: Int)
    {
        // The flag is stored only on success, so after a failed download the next launch downloads
        // again.
        appPreferenceManager.setDataDownloaded(appEditionId, true)
        navigateToNext()
    }

    override fun downloadFailed(message: String?)
    {
        Log.i(TAG, "####downloadFailed $message")
        // Failure still navigates, so the user is never left on the splash screen.
        navigateToNext()
    }
}
