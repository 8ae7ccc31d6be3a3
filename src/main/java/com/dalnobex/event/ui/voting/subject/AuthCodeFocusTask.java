/*
 * Runnable that gives input focus to the auth code field of the AuthCodeDialogFragment it holds.
 */
package com.dalnobex.event.ui.voting.subject;

final class AuthCodeFocusTask implements Runnable {
    final AuthCodeDialogFragment fragment;

    AuthCodeFocusTask(AuthCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.editAuthCode.requestFocus();
    }
}
