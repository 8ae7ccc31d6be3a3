/*
 * Runs the login screen for one event edition. onCreate binds the views and click handlers, and
 * handleIntent creates a LoginPresenter once and requests the edition detail. onApplyTheme applies
 * the edition's colours, logo, login-button state and any forced-logout notice from the intent. A
 * login validates the email and registration number, saves them, and calls presenter.login. The
 * presenter then calls back loggedInSuccess, which starts a data download, and downloadSuccess
 * marks the edition as downloaded and opens the home page. The presenter is attached in every
 * onResume and detached in onDestroy.
 */
package com.dalnobex.event.ui.login

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.iadc102019.R
import com.dalnobex.event.custom.MyAutoCompleteEditText
import com.dalnobex.event.custom.MyTextView
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.api.ApiService2
import app.auth.EventInfo
import app.event.profile.ExhibitorRegistration
import app.preferences.AppPreferences
import app.preferences.BasePreferenceManager
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.register.RegisterActivity
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.EmailValidator
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.BuildConfig

/**
 * Works as the LoginContract.View, so the presenter drives errors, downloads and navigation
 * through the overridden callbacks below.
 */
class LoginActivity : BaseActivity(),
    LoginContract.View {

    /**
     * Nullable so that handleIntent can create it lazily. Every use goes through ?., so calls made
     * before it exists do nothing.
     */
    private var presenter: LoginContract.Presenter? = null

    private lateinit var tilEmail: TextInputLayout
    private lateinit var tilRegNo: TextInputLayout
    private lateinit var acEmail: MyAutoCompleteEditText
    private lateinit var editRegNo: TextInputEditText
    private lateinit var mIconRequest: AppCompatImageView
    private lateinit var textErrorMsg: TextView
    private lateinit var imgLogo: ImageView
    private lateinit var btnLogin: Button
    private lateinit var textLoginMsg: TextView
    private lateinit var cardBtn: ViewGroup
    private lateinit var imgBack: ImageView

    /**
     * Every lateinit view must be assigned here before onApplyTheme or showErrorMessage reads it,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        imgBack = findViewById(R.id.img_back)
        tilEmail = findViewById(R.id.til_email)
        acEmail = findViewById(R.id.edit_email)
        tilRegNo = findViewById(R.id.til_reg_no)
        editRegNo = findViewById(R.id.edit_reg_no)

        mIconRequest = findViewById(R.id.ic_request)

        textErrorMsg = findViewById(R.id.text_error_msg)
        imgLogo = findViewById(R.id.img_logo)
        btnLogin = findViewById(R.id.btn_login)
        cardBtn = findViewById(R.id.card_btn)
        textLoginMsg = findViewById(R.id.text_login_msg)
        // This local looks up the same btn_login id as the field and hides the field inside
        // onCreate, so the editor listener below passes this view to onLoginClick.
        val btnLogin = findViewById<AppCompatButton>(R.id.btn_login)
        btnLogin.setOnClickListener { onLoginClick(it) }
        val textGuest = findViewById<MyTextView>(R.id.text_continue_guest)
        textGuest.setOnClickListener{ onGuestClick() }
        val hintView = findViewById<ConstraintLayout>(R.id.hint_req_reg_layout)
        hintView.setOnClickListener { onRequestClick() }
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener { onBackClick() }
        // Pressing Done on the keyboard in the registration field submits like a button tap;
        // returning true consumes the action, and any other action returns false for default
        // handling.
        editRegNo.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    onLoginClick(btnLogin)
                    true
                }
                else -> false
            }
        }
        handleIntent()
    }

    /**
     * The button sits inside cardBtn, so its look comes from the card background chosen by
     * DrawableUtil for the enabled state, not from the button itself.
     */
    private fun enableLoginButton(enabled: Boolean) {
        btnLogin.isEnabled = enabled
        val background = DrawableUtil.getButtonDrawable(this, enabled)
        cardBtn.background = background
    }

    /**
     * Runs from onCreate and onNewIntent; the presenter is built only the first time, but the
     * edition detail is requested on every call.
     */
    private fun handleIntent() {
        if (presenter == null)
            presenter =
                LoginPresenter(
                    this
                )
        getAppEditionDetail()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means onApplyTheme reads the forced-logout extras of the
        // newest intent, not the one that first created the activity.
        setIntent(intent)
        handleIntent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume against the same presenter, while detach runs only in onDestroy, so
        // attach can repeat without a matching detach.
        presenter?.attach(this)
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        // Every theme application checks the edition list, which shows the back button when
        // there is more than one edition.
        presenter?.validateExhibition()
        // The flags are integers and only exactly 1 counts as on: 0 or 2 disables the button. When
        // the message flag is off, the text is left as it already was.
        enableLoginButton(appEdition.loginButtonEnabled == 1)
        if (appEdition.loginMessageEnabled == 1) {
            textLoginMsg.text = appEdition.loginMessage
        }
        // forced logout notice passed with the intent
        val args = intent.extras
        if (args != null) {
            val forceLogout =
                args.getBoolean(FORCE_LOG_OUT, false)
            val message =
                args.getString(FORCE_LOG_OUT_MSG, null)
            // The dialog needs both parts: a true flag with a null or empty message shows nothing.
            if (forceLogout && !TextUtils.isEmpty(message)) {
                showInfoDialog(message)
            }
        }

        // The edition's logo value is resolved through ApiService2 with the preference manager,
        // then loaded as a bitmap into the logo view.
        val logoUrl = ApiService2.resolveUrl(
            getAppPreferenceManager(),
            appEdition.logo
        )
        Glide.with(this)
            .asBitmap()
            .load(logoUrl)
            .into(imgLogo)
        ImageViewCompat.setImageTintList(mIconRequest,
            ColorStateList.valueOf(mPrimaryColor))
        ViewUtil.getInstance().setLayoutTint(tilRegNo, mPrimaryColor)
        acEmail.setHintTextColor(ColorStateList.valueOf(mPrimaryColor))
        ViewCompat.setBackgroundTintList(acEmail,
            ColorUtils.createTintColorStateList(this, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editRegNo,
            ColorUtils.createTintColorStateList(this, mPrimaryColor))
        findViewById<FrameLayout>(R.id.frameLayout2)
            .setBackgroundColor(mPrimaryColor)
        // Runs only in debug builds: it fills stored user-name suggestions (on API 26 and up) and
        // the last saved email and registration number, with fixed defaults when nothing is
        // stored.
        if (BuildConfig.BUILD_TYPE == "debug") {
            // pre filled
            val appPreferenceManager: BasePreferenceManager =
                getAppPreferenceManager()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val names =
                    appPreferenceManager.getStringSet(
                        "user_names",
                        setOf())
                acEmail.setAdapter(
                    ArrayAdapter(
                        this,
                        android.R.layout.simple_list_item_1,
                        ArrayList(names)
                    )
                )
            }
            val els = appPreferenceManager.getString(MAIL, "demo.user@mail.example")
            acEmail.setText(els)
            editRegNo.setText(
                appPreferenceManager.getString(REG_NO, "1231252")
            )
        }
    }

    /**
     * A null or empty message hides the error view, which is how onLoginClick clears an earlier
     * error.
     */
    override fun showErrorMessage(message: String?) {
        textErrorMsg.text = message
        textErrorMsg.visibility = if (TextUtils.isEmpty(message))
            View.GONE else View.VISIBLE
    }

    override fun downloadSuccess(appEditionId: Int) {
        // Marking the edition first means a later guest or login attempt sees isDataDownloaded as
        // true and takes the non-initial branch.
        getAppPreferenceManager()
            .setDataDownloaded(appEditionId, true)
        HomePageActivity.launch(this)

    }

    /**
     * A guest whose edition data is already present goes straight to the home page; otherwise the
     * download is requested with a null task list.
     */
    override fun guestAccessSuccess(appEditionId: Int) {
        if (getAppPreferenceManager().isDataDownloaded(appEditionId))
            downloadSuccess(appEditionId)
        else
            presenter?.downloadAllData(appEditionId, null)

    }

    /**
     * The first login for an edition downloads the default task classes, and later logins download
     * only the sync task classes.
     */
    override fun loggedInSuccess(
        appEditionId: Int,
        detail: ExhibitorRegistration
    ) {
        if (!getAppPreferenceManager().isDataDownloaded(appEditionId)) {
            presenter?.downloadAllData(
                appEditionId,
                ApiDownloadManager.getDefaultTaskClasses()
            )
        } else {
            presenter?.downloadAllData(
                appEditionId,
                ApiDownloadManager.getSyncTaskClasses()
            )
        }
    }

    override fun downloadFailed(message: String) {
        // Opens the home page as success does, but without marking the edition downloaded, so the
        // next guest or login attempt requests the download again.
        HomePageActivity.launch(this)
    }

    override fun invalidateNavigationMenu(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the header does not
        // shift.
        imgBack.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    /**
     * The back icon moves to edition selection and closes this screen, while the system back in
     * onBackPressed closes the whole task affinity.
     */
    fun onBackClick() {
        navigateToExSelectionAffinity()
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAffinity(this)
    }

    /**
     * A guest session that already exists skips the presenter and opens the home page at once.
     */
    fun onGuestClick() {
        if (editionPreferences.isGuestUser)
        // guest session and its data already set up
            HomePageActivity.launch(this)
        else
            presenter?.guestUser(appEditionId)
    }

    /**
     * Checks run in order: an invalid email shows email_validation_msg; a valid email with an
     * empty registration number shows reg_validation_msg; when both pass, the values are saved and
     * login starts, and the return skips the error.
     */
    fun onLoginClick(view: View) {
        KeyboardUtils.hideKeyboardFromView(this, view)
        showErrorMessage(null)
        var errorMessageId =
            R.string.email_validation_msg
        val email = acEmail.text.toString()
        if (EmailValidator.getInstance().isValid(email)) {
            val regNo = editRegNo.text?.toString() ?: ""
            if (!TextUtils.isEmpty(regNo)) {
                try {
                    val appPreferenceManager =
                        AppPreferences(this)
                    appPreferenceManager.putString(
                        MAIL,
                        email
                    )
                    appPreferenceManager.putString(REG_NO, regNo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                presenter?.login(
                    appEditionId,
                    ExhibitorRegistration(
                        email,
                        regNo
                    )
                )
                return
            } else {
                errorMessageId = R.string.reg_validation_msg
            }
        }
        showErrorMessage(getString(errorMessageId))
    }

    /**
     * The register screen gets the typed email as the "email" argument only when it passes
     * validation; otherwise it opens with no arguments.
     */
    fun onRequestClick() {
        val email = acEmail.text.toString()
        if (EmailValidator.getInstance().isValid(email)) {
            val args =
                Bundle()
            args.putString("email", email)
            navigateTo(
                RegisterActivity::class.java,
                args
            )
        } else
            navigateTo(RegisterActivity::class.java)
    }

    /**
     * start adds no extras, so the forced-logout dialog shows only when a caller puts
     * FORCE_LOG_OUT and FORCE_LOG_OUT_MSG into its own intent.
     */
    companion object {
        private const val TAG = "LoginActivity"
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    LoginActivity::class.java
                )
            )
        }

        const val FORCE_LOG_OUT = "force_log_out"
        const val FORCE_LOG_OUT_MSG = "force_log_out_msg"

        /**
         * Preference keys written by onLoginClick and read back by the debug prefill in
         * onApplyTheme.
         */
        private const val REG_NO = "reg_no"
        private const val MAIL = "mail"
    }

}
