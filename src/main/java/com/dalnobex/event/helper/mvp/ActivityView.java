/*
 * Contract for a screen driven by a presenter: progress and info dialogs, toasts from a resource
 * id or text with an optional length, closing the screen, and applying a theme from EventInfo. It
 * also exposes the app services of AppProvider.
 */
package com.dalnobex.event.helper.mvp;

import android.support.annotation.StringRes;

import app.auth.EventInfo;

public interface ActivityView extends AppProvider, NetworkChecker {

    void showProgressDialog(@StringRes int messageResId);

    void showProgressDialog(@org.jetbrains.annotations.Nullable String message);

    void showInfoDialog(@org.jetbrains.annotations.Nullable String message);

    void hideProgressDialog();

    void showToastMessage(@StringRes int messageResId);

    void showToastMessage(@StringRes int messageResId, int length);

    void showToastMessage(@org.jetbrains.annotations.Nullable String message);

    void showToastMessage(@org.jetbrains.annotations.Nullable String message, int length);

    void closeActivity();

    void onApplyTheme(@org.jetbrains.annotations.NotNull EventInfo eventInfo);
}
