package com.dalnobex.event.helper.mvp;

import android.support.annotation.StringRes;

/**
 * Shows a toast built from either a string resource id or text.
 */
public interface ToastView {

    void showToastMessage(@StringRes int messageResId);

    void showToastMessage(String message);
}
