/*
 * Contract for showing a loading indicator, optionally with message text or a string resource, and
 * hiding it.
 */
package com.dalnobex.event.helper.mvp;

import android.support.annotation.StringRes;

public interface LoadingView {

    void showLoading();

    void showLoadingMessage(@StringRes int messageResId);

    void showLoadingMessage(String message);

    void hideProgressDialog();
}
