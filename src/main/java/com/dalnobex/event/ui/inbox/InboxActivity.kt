/*
 * Hosts the announcements and the conversations as two fragments, both created for the current
 * appEditionId.
 */
package com.dalnobex.event.ui.inbox

import android.os.Bundle
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.inbox.message.VisitorMessagingFragment
import com.dalnobex.event.ui.inbox.notification.NotificationFragment
import com.dalnobex.iadc102019.R

/**
 * The visitor's inbox: announcements above, conversations with exhibitors below.
 */
class InboxActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox)
        setUpToolbar(findViewById(R.id.toolbar))
        getAppEditionDetail()
        // Fragments are added only on a fresh start; on recreation the fragment manager restores
        // them with their saved arguments, so they keep the edition id they were first given.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.layout_notification, NotificationFragment.newInstance(appEditionId))
                .add(R.id.layout_message, VisitorMessagingFragment.newInstance(appEditionId))
                .commit()
        }
    }
}
