/*
 * Registration screen that collects an email and passes it to the presenter for a registration
 * request. Views are bound in onCreate, and theme colours and the keyboard Done action are set in
 * onApplyTheme. Both the button and Done lead to onRequestRegister, which checks the address
 * locally before calling the presenter. The presenter reports back through registerResponse on
 * success or showErrorMessage on failure.
 */
package com.dalnobex.event.ui.register

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.widget.ImageViewCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import com.dalnobex.event.custom.MyAppCompatEditText
import app.auth.EventInfo
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.EmailValidator
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class RegisterActivity : BaseActivity(), RegisterContract.View {
    companion object {
        /**
         * Intent extra key a caller can use to prefill the email field.
         */
        const val EMAIL = "email"
    }

    /**
     * Nullable and created once in onCreate; onRequestRegister skips the request while it is null.
     */
    private var presenter: RegisterContract.Presenter? = null

    private lateinit var editMail: TextInputEditText
    private lateinit var tilEmail: TextInputLayout
    private lateinit var textErrorMsg: TextView
    private lateinit var mIconRequest: AppCompatImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        tilEmail = findViewById(R.id.til_email)
        editMail = findViewById<MyAppCompatEditText>(R.id.edit_email)
        textErrorMsg = findViewById<AppCompatTextView>(R.id.text_error_msg)
        mIconRequest = findViewById(R.id.ic_request)
        findViewById<AppCompatButton>(R.id.btn_request_register).setOnClickListener { onRequestRegister() }

        //verify if email is connect in extra
        val bundle = intent.extras
        // With no extras the field stays empty; with extras but no EMAIL key, getString returns
        // the null default.
        if (bundle != null)
            editMail.setText(bundle.getString(EMAIL, null))

        //load presenter if it is not created
        if (presenter == null) {
            presenter = RegisterPresenter(this)
        }
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        ViewUtil.getInstance().setLayoutTint(tilEmail, mPrimaryColor)
        ViewUtil.getInstance().setTextInputTint(editMail, mPrimaryColor)
        ImageViewCompat.setImageTintList(mIconRequest, ColorStateList.valueOf(mPrimaryColor))
        findViewById<FrameLayout>(R.id.layout_footer).setBackgroundColor(mPrimaryColor)
        // The Done-key listener is attached here, so keyboard submission works only once
        // onApplyTheme has run.
        editMail.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                // Returning true consumes the Done action; any other action returns false and
                // keeps its default handling.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboardFromView(this@RegisterActivity, textView)
                    onRequestRegister()
                    return true
                }
                return false
            }
        })
    }

    private fun onRequestRegister() {
        val email = editMail.getText().toString()
        val emailValidator = EmailValidator.getInstance()
        // Invalid addresses never reach the presenter; the validation message is shown inline in
        // textErrorMsg instead.
        if (emailValidator.isValidEmail(email)) {
            if (presenter != null) {
                // appEditionId is not declared in this class and is sent along with the email.
                presenter!!.register(appEditionId, email)
            }
        } else {
            textErrorMsg.setText(R.string.email_validation_msg)
        }
    }

    /**
     * Shown after a successful request; the dialog ignores back presses and outside touches, so
     * OK, which finishes the activity, is the only way out.
     */
    override fun registerResponse(message: String) {
        val dialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface?, i: Int -> finish() }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Failure text from the presenter replaces whatever textErrorMsg showed before.
     */
    override fun showErrorMessage(message: String) {
        textErrorMsg.setText(message)
    }

}
