/*
 * Sends a support message to the server. onCreate fills in the e-mail from the edition preferences
 * and wires the send button. onClickSend checks the message and the network, shows a progress
 * dialog and starts SendSupportTask on a new thread with the request and a main-looper handler. On
 * that worker thread sendSupport adds the edition ids and makes the request. The handler's
 * receiveMessage then closes the dialog and either finishes the screen or shows the error text.
 */
package com.dalnobex.event.ui.support

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import app.event.model.EventMessage
import app.event.model.MessageBody
import app.preferences.EditionPreferences
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R

/**
 * Support form: the message goes to the server with the user's e-mail and the edition's ids.
 */
class SupportActivity : BaseActivity() {

    /**
     * Both fields are set in onCreate and read by onClickSend, so a send cannot happen before
     * onCreate has run.
     */
    private lateinit var editEmail: EditText
    private lateinit var editMessage: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        editEmail = findViewById(R.id.edit_email)
        editMessage = findViewById(R.id.edit_message)
        // When no e-mail is stored, the null default leaves the field empty.
        editEmail.setText(editionPreferences.getString(EditionPreferences.USER_EMAIL_KEY, null))
        findViewById<Button>(R.id.btn_send).setOnClickListener { onClickSend() }
    }

    private fun onClickSend() {
        val text = editMessage.text.toString().trim()
        // The text was trimmed first, so whitespace alone counts as empty. The error appears on
        // the field or on its TextInputLayout.
        if (TextUtils.isEmpty(text)) {
            ViewUtil.getInstance().setTextError(editMessage, getString(R.string.err_msg_field_required))
            return
        }
        // The field is checked before the network, so an empty message is flagged even offline. If
        // either check fails, no dialog or thread is started.
        if (!isNetworkConnected) {
            showToastMessage(R.string.no_internet)
            return
        }
        val request = EventMessage()
        request.email = editEmail.text.toString().trim()
        request.message = text
        showProgressDialog(R.string.loading)
        // The handler is bound to the main looper, so receiveMessage can touch the dialog and
        // finish the activity while only the new thread waits on the request.
        Thread(SendSupportTask(this, Handler(Looper.getMainLooper(), object : MyHandlerImpl(this) {
            override fun receiveMessage(msg: Message) {
                hideProgressDialog()
                if (isSuccess) {
                    showToastMessage("Message sent")
                    finish()
                } else {
                    showToastMessage(message)
                }
            }
        }), request)).start()
    }

    /**
     * Runs on the worker thread of SendSupportTask.
     */
    fun sendSupport(request: EventMessage): MessageBody? {
        // The ids are filled in at send time from the active edition's preferences. The
        // registration id is added only for a signed-in user.
        request.eventId = editionPreferences.eventId
        request.editionId = editionPreferences.editionId
        if (isLoggedIn) request.registrationId = LoginDao(this).getRegistrationId(editionPreferences.appEditionId)
        // The call runs synchronously with execute() on the worker thread. The response passes
        // through WebServiceErrors.checkResponse with the failure text before its body, which may
        // be null, is returned.
        val response = ApiService2.getInstance().createService(ApiService::class.java)
            .postAppSupport(editionPreferences.token, request).execute()
        WebServiceErrors.checkResponse(response, "Failed to send message")
        return response.body()
    }

    companion object {
        const val TAG = "SupportActivity"
    }
}
