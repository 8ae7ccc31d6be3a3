/*
 * Builds the grouped session list for the active edition, downloading speakers, sessions and
 * tracks first when a refresh is forced or there is no local data. It sends the list to the
 * handler in the bundle under category_list. A fatal download error stops the load with its status
 * code in what. A non-fatal one is reported only if no local data can be shown.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import app.dao.remote.download.SessionDownload
import app.dao.remote.download.SpeakerDownload
import app.dao.remote.download.TracksRequest
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

class SessionListLoader(private val dao: SessionDao, private val handler: Handler, private val forceRefresh: Boolean,
                        private val sortType: Int) : Runnable {
    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        // The list starts empty, so a sortType that matches no branch sends an empty list with
        // SUCCESS.
        var sessions: List<*>? = ArrayList<Parcelable>()

        // A failed count leaves -1, and that value falls under totalCount <= 0.
        var totalCount = -1L
        try {
            totalCount = DatabaseUtils.longForQuery(dao.db, "SELECT COUNT(se_session_id) FROM sessions WHERE app_edition_id = ?", arrayOf(dao.appPreferences.selectedAppEditionId.toString()))
        } catch (e: Exception) {
            // A failed count leaves -1, which triggers a download below
        }

        var exception: Exception? = null
        try {
            // For example, a count of 0 triggers the download, while a count of 25 with
            // forceRefresh false skips it.
            if (forceRefresh || totalCount <= 0) {
                try {
                    val apiDownloadManager = ApiDownloadManager(dao.dataManager)
                    apiDownloadManager.runTasks(
                            arrayOf(
                                    SpeakerDownload::class.java,
                                    SessionDownload::class.java,
                                    TracksRequest::class.java
                            )
                    )
                } catch (e: Exception) {
                    exception = e
                    // A fatal error sends only what, with no MESSAGE or SUCCESS, and returns
                    // before any local data is read.
                    if (e is WebServiceException && e.isFatal) {
                        msg.what = e.statusCode
                        handler.sendMessage(msg)
                        return
                    }
                }

            }
            val activeEdition = dao.appPreferences.selectedAppEditionId
            when (sortType) {
                R.id.sort_by_course -> sessions = dao.getCourseList(activeEdition)
                R.id.sort_by_location -> sessions = dao.getCategoryListByLocation(activeEdition)
                R.id.sort_by_date -> sessions = dao.getCategoryListByDate(activeEdition)
                R.id.sort_by_track -> sessions = dao.getCategoryListByTrack(activeEdition)
            }

            // The kept error is reported only if there is nothing to show. For example, a failed
            // download with 12 cached categories still sends them with SUCCESS.
            if (exception != null && sessions.isNullOrEmpty()) {
                data.putString("MESSAGE", exception.message)
                handler.sendMessage(msg)
                return
            }

            // The cast checks for ArrayList, so a DAO list of another class throws
            // ClassCastException. That exception is caught below and sent as MESSAGE.
            @Suppress("UNCHECKED_CAST")
            data.putParcelableArrayList("category_list", sessions as ArrayList<Parcelable>?)
            data.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            data.putString("MESSAGE", e.message)
        }

        handler.sendMessage(msg)
    }
}
