/*
 * Base class for download tasks. A task gets its database, preferences and provider from
 * attachHelper and does its work in execute2, and subclasses share SQL helpers for deleting rows
 * missing from a download.
 */
package com.dalnobex.event.dao.api;

import android.database.sqlite.SQLiteDatabase;

import app.preferences.AppPreferences;

import com.dalnobex.event.dao.remote.exception.WebServiceException;
import com.dalnobex.event.helper.mvp.AppProvider;

import java.util.List;

public abstract class BaseApiTask {
    protected AppProvider helper;
    protected SQLiteDatabase database;
    protected AppPreferences preferences;

    public BaseApiTask(AppProvider helper) {
        attachHelper(helper);
    }

    /**
     * ApiDownloadManager and ApiDownloadTask create tasks through this constructor, then call
     * attachHelper before execute2.
     */
    public BaseApiTask() {}

    public void attachHelper(AppProvider helper) {
        this.database = helper.getSQLiteDatabase();
        this.preferences = helper.getAppPreferenceManager();
        this.helper = helper;
    }

    public abstract void execute2() throws WebServiceException;

    /**
     * Three args give "?,?,?" once the trailing comma is dropped, and null or empty args give
     * null.
     */
    protected String buildPlaceholders(String[] args) {
        String placeholders = null;

        if (args != null && args.length > 0) {
            StringBuilder placeholderBuilder = new StringBuilder();
            for (String ignore : args) placeholderBuilder.append("?,");

            placeholders = placeholderBuilder.deleteCharAt(placeholderBuilder.length() - 1).toString();
        }

        return placeholders;
    }

    /**
     * Deletes rows whose fav_ex_is_synced is non-zero and whose ex_exhibitor_id is not in ids,
     * binding each id as a parameter. An empty list deletes every such row, and the table must
     * have both columns.
     */
    protected void deleteStaleRows(SQLiteDatabase db, String table, List<String> ids) {
        if (ids.size() > 0) {
            String[] exIds = new String[ids.size()];
            ids.toArray(exIds);

            String where = "ex_exhibitor_id NOT IN (" + buildPlaceholders(exIds) + ") AND fav_ex_is_synced <> 0";
            db.delete(table, where, exIds);
        } else {
            String where = "fav_ex_is_synced <> 0";
            db.delete(table, where, null);
        }
    }
}
