/*
 * Collects the app-wide services a presenter may use: preferences, edition preferences, unique id,
 * content resolver, database and assets, plus network, string and auth-navigation calls from its
 * parent interfaces.
 */
package com.dalnobex.event.helper.mvp;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import app.preferences.AppPreferences;
import app.preferences.EditionPreferences;

public interface AppProvider extends NetworkChecker, StringProvider, AuthNavigator {

    AppPreferences getAppPreferenceManager();

    EditionPreferences getEditionPreferences();

    String getAppUniqueId();

    ContentResolver getAppContentResolver();

    SQLiteDatabase getSQLiteDatabase();

    AssetManager getAssetManager();

}
