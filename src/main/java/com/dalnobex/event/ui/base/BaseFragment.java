/*
 * Gives fragments the ActivityView operations by forwarding them to the hosting BaseActivity,
 * which onAttach captures. If the host is not a BaseActivity, or the fragment is not attached yet,
 * baseActivity is null and the forwarding calls fall back: void methods do nothing, object getters
 * return null, and isNetworkConnected returns false. The string lookups instead use the fragment's
 * own getString and turn any exception into null. refreshPage and onApplyTheme are empty hooks for
 * subclasses to override.
 */
package com.dalnobex.event.ui.base;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import app.auth.EventInfo;
import app.preferences.AppPreferences;
import app.preferences.EditionPreferences;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity;

/**
 * Interface Implementations of {@link ActivityView}
 */
public abstract class BaseFragment extends Fragment implements ActivityView {

    private static final String TAG = "BaseFragment";
    /**
     * Set only in onAttach and null until then; every forwarding method checks it before use.
     */
    public BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity of any other type leaves the field null, so the fragment still works but
        // its dialogs, toasts and navigation silently do nothing.
        if (context instanceof BaseActivity)
            baseActivity = (BaseActivity) context;
    }

    @Override
    public void closeActivity() {
        if (baseActivity != null)
            baseActivity.closeActivity();
    }

    /**
     * Empty by default, so calling it on a subclass that does not override it has no effect.
     */
    public void refreshPage() {

    }

    @Override
    public EditionPreferences getEditionPreferences() {
        // Callers must handle null here and in the other getters, because a detached fragment has
        // no activity to ask.
        return baseActivity != null ? baseActivity.getEditionPreferences() : null;
    }

    @Override
    public AppPreferences getAppPreferenceManager() {
        return baseActivity != null ? baseActivity.getAppPreferenceManager() : null;
    }

    @Override
    public SQLiteDatabase getSQLiteDatabase() {
        return baseActivity != null ? baseActivity.getSQLiteDatabase() : null;
    }

    @Override
    public ContentResolver getAppContentResolver() {
        // Uses the framework Context.getContentResolver of the activity, not an ActivityView
        // method.
        return baseActivity != null ? baseActivity.getContentResolver() : null;
    }

    @Override
    public boolean isNetworkConnected() {
        // The && short-circuits, so a fragment without a BaseActivity host reports no network
        // instead of throwing.
        return baseActivity != null && baseActivity.isNetworkConnected();
    }

    @Override
    public void showInfoDialog(String text) {
        if (baseActivity != null)
            baseActivity.showInfoDialog(text);
    }

    @Override
    public void showProgressDialog(@StringRes int textId) {
        if (baseActivity != null)
            baseActivity.showProgressDialog(textId);
    }

    @Override
    public void showProgressDialog(String text) {
        if (baseActivity != null)
            baseActivity.showProgressDialog(text);
    }

    @Override
    public void hideProgressDialog() {
        if (baseActivity != null)
            baseActivity.hideProgressDialog();
    }

    @Override
    public void showToastMessage(@StringRes int message) {
        if (baseActivity != null)
            baseActivity.showToastMessage(message);
    }

    @Override
    public void showToastMessage(@StringRes int message, int length) {
        if (baseActivity != null)
            baseActivity.showToastMessage(message, length);
    }

    @Override
    public void showToastMessage(String message) {
        if (baseActivity != null)
            baseActivity.showToastMessage(message);
    }

    @Override
    public void showToastMessage(String message, int length) {
        if (baseActivity != null)
            baseActivity.showToastMessage(message, length);
    }

    @Override
    public void forceLogOut(String msg) {
        if (baseActivity != null)
            baseActivity.forceLogOut(msg);
    }

    @Override
    public String getStringRes(@StringRes int resId) {
        try {
            // Fragment.getString throws when the fragment has no context, and Resources throws for
            // an unknown id; the catch turns both cases into null.
            return getString(resId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getStringRes(@StringRes int resId, Object... formatArgs) {
        try {
            return getString(resId, formatArgs);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void navigateToExSelectionAffinity() {
        // The activity is passed as the Context for the static navigation helper.
        if (baseActivity != null)
            ExhibitionSelectionActivity.navigateToSelectionAffinity(baseActivity);
    }

    /**
     * A no-op default, so themes are applied only by subclasses that override it.
     */
    @Override
    public void onApplyTheme(@NonNull EventInfo appColor) {}

    @Override
    public AssetManager getAssetManager() {
        return baseActivity != null ? baseActivity.getAssets() : null;
    }

    @Override
    public String getAppUniqueId() {
        return baseActivity == null ? null : baseActivity.getAppUniqueId();
    }
}
