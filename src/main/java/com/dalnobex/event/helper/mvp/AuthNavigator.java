/*
 * Auth navigation hooks; forceLogOut takes a message and must run on the main thread.
 */
package com.dalnobex.event.helper.mvp;

import android.support.annotation.MainThread;

public interface AuthNavigator {

    @MainThread
    void forceLogOut(String message);

    void navigateToExSelectionAffinity();
}
