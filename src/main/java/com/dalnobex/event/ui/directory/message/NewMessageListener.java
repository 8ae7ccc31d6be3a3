/*
 * Listener that the message receiver calls when messages change; it reloads the fragment's message
 * list as a refresh with no loader. Nothing is loaded while the fragment has no presenter or its
 * appEditionId is zero or negative.
 */
package com.dalnobex.event.ui.directory.message;

import com.dalnobex.event.receiver.MessageReceiver;

public final class NewMessageListener implements MessageReceiver.IMessageRefreshListener {
    final ExMessagingFragment fragment;

    @Override
    public void onMessageRefresh() {
        boolean cannotLoad = this.fragment.getPresenter() == null || this.fragment.appEditionId <= 0;
        if (!cannotLoad) {
            // The presenter is fetched again and null-checked, so a presenter cleared between the
            // two reads still cannot cause a crash.
            ExMessagingContract.Presenter presenter = this.fragment.getPresenter();
            if (presenter != null) {
                presenter.loadMessages(this.fragment.appEditionId, true, false);
            }
        }
    }

    NewMessageListener(ExMessagingFragment fragment) {
        this.fragment = fragment;
    }
}
