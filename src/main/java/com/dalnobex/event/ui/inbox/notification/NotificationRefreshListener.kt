/*
 * Turns each inbox broadcast into a refresh for the fragment's edition, doing nothing while the
 * presenter is null.
 */
package com.dalnobex.event.ui.inbox.notification

import android.content.Intent
import com.dalnobex.event.receiver.InboxReceiver

class NotificationRefreshListener constructor(val fragment: NotificationFragment) :
    InboxReceiver.OnInboxListener {

    override fun onIntentReceived(intent: Intent) {
        fragment.presenter?.refreshInbox(fragment.appEditionId, true)
    }

}
