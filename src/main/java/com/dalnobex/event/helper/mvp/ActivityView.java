package com.dalnobex.event.helper.mvp;

import android.support.annotation.StringRes;

import app.auth.EventInfo;

/**
 * Screen contract covering dialogs, toasts, closing and theming. App services and the network
 * check come from AppProvider.
 */
public interface ActivityView extends AppProvider, NetworkChecker {

    void showProgressDialog(@StringRes int messageResId);

    void showProgressDialog(@f.b.a.e_2 String message);

    void showInfoDialog(@f.b.a.e_2 String message);

    void hideProgressDialog();

    void showToastMessage(@StringRes int messageResId);

    void showToastMessage(@StringRes int messageResId, int length);

    void showToastMessage(@f.b.a.e_2 String message);

    void showToastMessage(@f.b.a.e_2 String message, int length);

    void closeActivity();

    void onApplyTheme(@f.b.a.d_2 EventInfo eventInfo);
}
