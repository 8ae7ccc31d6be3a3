/*
 * Implements AppProvider by delegating to an Android Context for strings, the content resolver,
 * assets and the network check. One AppPreferences is created in the constructor and reused for
 * preference access and the unique id. Edition preferences are rebuilt from the selected edition
 * id on each call, and the database comes from the application object.
 */
package com.dalnobex.event.helper.mvp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import app.preferences.AppPreferences;
import app.preferences.EditionPreferences;

import com.dalnobex.event.application.MyApp;
import com.dalnobex.event.utils.WebUtil;

public class AppContext implements AppProvider {

    private final Context context;
    private final AppPreferences preferenceManager;

    public AppContext(Context context) {
        this.context = context;
        // Created once; getAppPreferenceManager and getAppUniqueId both use this instance.
        preferenceManager = new AppPreferences(context);
    }


    @Override
    public String getStringRes(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    @Override
    public String getStringRes(int resId) {
        return context.getString(resId);
    }

    @Override
    public AppPreferences getAppPreferenceManager() {
        return preferenceManager;
    }

    @Override
    public String getAppUniqueId() {
        return preferenceManager.getAppUniqueId(context);
    }

    @Override
    public ContentResolver getAppContentResolver() {
        return context.getContentResolver();
    }

    @Override
    public EditionPreferences getEditionPreferences() {
        try {
            // A new object per call; any exception while building it is printed and null is
            // returned, so callers must handle null.
            return new EditionPreferences(context, preferenceManager.getSelectedAppEditionId());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public SQLiteDatabase getSQLiteDatabase() {
        // Requires the application context to be a MyApp, otherwise the cast throws
        // ClassCastException.
        return ((MyApp)context.getApplicationContext()).getSQLiteDatabase();
    }

    @Override
    public AssetManager getAssetManager() {
        return context.getAssets();
    }

    @Override
    public boolean isNetworkConnected() {

        return WebUtil.isNetworkAvailable(context);
    }

    @Override
    public void forceLogOut(String message) {

    }

    @Override
    public void navigateToExSelectionAffinity() {

    }
}
