/*
 * Listener that reloads the visiting fragment's messages whenever a message refresh is signalled,
 * using the fragment's edition id.
 */
package com.dalnobex.event.ui.inbox.message;

import com.dalnobex.event.receiver.MessageReceiver;

public final class MessagingRefreshCallback implements MessageReceiver.IMessageRefreshListener {
    final VisitorMessagingFragment fragment;

    MessagingRefreshCallback(VisitorMessagingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageRefresh() {
        // With no presenter attached, the signal is ignored and nothing reloads.
        if (this.fragment.presenter != null) {
            // Passes refreshMsg true and partialData false.
            fragment.presenter.loadMessages(fragment.appEditionId, true, false);
        }
    }
}
