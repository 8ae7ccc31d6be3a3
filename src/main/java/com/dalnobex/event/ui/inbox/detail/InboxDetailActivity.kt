/*
 * Shows one inbox message. onCreate reads the message id from the intent extras and finishes early
 * when it is missing or not positive. onResume attaches the presenter and asks it for the message
 * each time the screen comes back. The presenter then calls onBindInboxDetail, which asks for the
 * read status to be updated and fills the toolbar and text views. onDestroy detaches the
 * presenter.
 */
package com.dalnobex.event.ui.inbox.detail

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import app.inbox.InboxMessage
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.iadc102019.R

class InboxDetailActivity : BaseActivity(), InboxDetailContract.View {
    companion object {
        const val INBOX_ID = "INBOX_ID"
    }
    private lateinit var textDate: TextView
    private lateinit var textMessage: TextView
    private lateinit var textTime: TextView

    private var inboxId: Int = 0
    private var inboxDetail: InboxMessage? = null
    private var presenter: InboxDetailContract.Presenter? = null
    /**
     * This runs after every fetch, so the read-status update is sent on each resume, not only the
     * first time.
     */
    override fun onBindInboxDetail(inboxDetail: InboxMessage) {
        this.inboxDetail = inboxDetail
        if (presenter != null) {
            presenter!!.updateReadStatus(inboxId)
        }
        val titleView = findViewById<Toolbar>(R.id.toolbar)
        if (titleView != null) {
            titleView.title = inboxDetail.title
        }
        textMessage.text = inboxDetail.description
        textMessage.movementMethod = TextViewClickMovement(this, null)
        textDate.text = inboxDetail.dateLabel
        textTime.text = inboxDetail.timeLabel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_inbox_detail)

        textDate = findViewById<AppCompatTextView>(R.id.text_date)
        textMessage = findViewById<AppCompatTextView>(R.id.text_msg)
        textTime = findViewById<AppCompatTextView>(R.id.text_time)

        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))

        val intent = this.intent
        val bundle = intent.extras
        if (bundle != null) {
            // A missing extra gives 0, which the check below rejects.
            inboxId = bundle.getInt(INBOX_ID, 0)
        }

        // A zero or negative id ends setup here, so the presenter stays null and later ?. calls do
        // nothing.
        if (inboxId <= 0) {
            showToastMessage("Inbox ID not found")
            finish()
            return
        }

        // The null check keeps a single presenter for this activity instance.
        if (presenter == null) {
            presenter = InboxDetailPresenter(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun onResume() {
        super.onResume()

        if (presenter != null) {
            presenter!!.attach(this)
        }

        // The message is fetched on every resume, so coming back to the screen reloads it.
        presenter?.fetchInboxDetail(inboxId)
    }

}
