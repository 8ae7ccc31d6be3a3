/*
 * Builds the agenda for the selected app edition and delivers it to the Handler as a single
 * Message. The run first counts the sessions stored locally. When the network is up, it downloads
 * sessions and tracks if forceSync is set or the count is zero. It then reads the lectures from
 * the database, groups them by startDate and wraps each group in an AgendaDetails header. The
 * result goes in msg.obj with "SUCCESS" in the bundle, while failures set "MESSAGE" and, for a
 * WebServiceException, "response_code".
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.dao.remote.download.SessionDownload
import app.dao.remote.download.TracksRequest
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.ui.agenda.AgendaDetails
import com.dalnobex.event.utils.DateTimeUtil

internal class AgendaLoader(
    private val dao: SessionDao,
    private val handler: Handler,
    private val forceSync: Boolean
) : Runnable {
    override fun run() {
        var msg: Message = handler.obtainMessage()
        var msgData = Bundle()
        msg.data = msgData
        // editionId starts at 0, so if reading the preference throws, the local read below still
        // runs, against edition 0.
        var editionId: Int = 0
        var recordCount = 0
        try {
            editionId = dao.appPreferences.selectedAppEditionId
            val query = "SELECT COUNT(se_session_id) FROM sessions  WHERE app_edition_id = " + editionId

            recordCount = DatabaseUtils.longForQuery(dao.db, query, null).toInt()
            val isNetworkConnected: Boolean = dao.dataManager.isNetworkConnected
            // With the network up, forceSync false and 12 stored sessions, no download happens;
            // with 0 stored sessions, the download runs even without forceSync.
            if (isNetworkConnected && (forceSync || recordCount <= 0)) // Download session resource if session list is not available.
                ApiDownloadManager(dao.dataManager).runTasks(arrayOf(SessionDownload::class.java, TracksRequest::class.java))
        } catch (downloadException: Exception) {
            msgData.putString("MESSAGE", downloadException.message)
            if (downloadException is WebServiceException) {
                msgData.putInt("response_code", downloadException.code)
                // Only a fatal WebServiceException sends the message at once and ends the run. Any
                // other failure falls through to the local read and leaves its MESSAGE and
                // response_code in the bundle, where a later success does not remove them.
                if (downloadException.isFatal) {
                    handler.sendMessage(msg)
                    return  // exit the execution
                }
            }
        }
        try {
            val sessionList: List<LectureDetail> = dao.getAgendaLectureList(editionId) // Get all session from database

            val agendaList = ArrayList<AgendaDetails>() // List with agenda item include headline

            // LinkedHashMap keeps keys in first-seen order, so groups follow the order of
            // sessionList: dates A, B, A yield group A with sessions 1 and 3, then group B with
            // session 2.
            val agendaMap = LinkedHashMap<String?, ArrayList<LectureDetail>>()

            // Create new list with session and headline
            val dateTimeUtil = DateTimeUtil.instance

            for (session: LectureDetail in sessionList) {
                // sessions without a start date are grouped under an empty key
                val dateKey: String = session.startDate ?: ""
                if (agendaMap.containsKey(dateKey)) {
                    agendaMap.get(dateKey)!!.add(session)
                } else {
                    val summaryList = ArrayList<LectureDetail>()
                    summaryList.add(session)
                    agendaMap.put(dateKey, summaryList)
                }
            }

            // title, subtitle and location each take a convertDate result from the same key, with
            // output patterns "dd", "MMM" and "yyyy"; the unconverted key is kept in date.
            agendaMap.forEach { (key, value) ->
                val agendaItemList = AgendaDetails()
                agendaItemList.date = key
                agendaItemList.title = dateTimeUtil.convertDate(key, "dd MMM yyyy", "dd")
                agendaItemList.subtitle = dateTimeUtil.convertDate(key, "dd MMM yyyy", "MMM")
                agendaItemList.location = dateTimeUtil.convertDate(key, "dd MMM yyyy", "yyyy")
                agendaItemList.sessions = value
                agendaList.add(agendaItemList)
            }

            msg.obj = agendaList
            msgData.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            if (e is WebServiceException)
                msgData.putInt("response_code", e.code)
            msgData.putString("MESSAGE", e.message)
        }
        // The message is sent exactly once here, on success and on a non-fatal failure alike, and
        // the Handler processes it on its own Looper thread.
        handler.sendMessage(msg)
    }

}
