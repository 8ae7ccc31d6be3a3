/*
 * Serves the sponsors of an app edition from the local sponsor table. Each public call works on a
 * new Thread and answers through a Handler Message. The list call downloads first when a network
 * is present and either a refresh is asked for or nothing is cached. It then reads the table in
 * category order, groups the rows by category and builds section headers. The detail call reads
 * one sponsor by its web id.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseArray

import app.dao.remote.download.SponsorDownload
import app.sponsor.Sponsor as SponsorDetail

import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorHeaderSection

import java.util.ArrayList
import java.util.HashSet

class SponsorDao(private val dataManager: AppProvider) {

    /**
     * Taken once from the provider at construction and used by every query in this class.
     */
    private var db: SQLiteDatabase = dataManager.sqLiteDatabase

    fun getSponsorList(appEditionId: Int, isRefresh: Boolean, handler: Handler) {
        Thread {
            val bundle = Bundle()
            val message = Message.obtain()
            message.data = bundle

            var exception: Exception? = null
            try {
                val countQuery = "SELECT COUNT(sponsor_web_id) FROM sponsor " +
                        " WHERE app_edition_id = $appEditionId"
                val iCount = DatabaseUtils.longForQuery(db, countQuery, null).toInt()

                if (dataManager.isNetworkConnected) if (isRefresh || iCount <= 0)
                    ApiDownloadManager(dataManager).runTasks(SponsorDownload::class.java)
            } catch (e: Exception) {
                // Kept so that a non-fatal failure is reported only when no cached sponsors exist
                // to show instead.
                exception = e
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.responseCode)

                    if (e.isFatal) {
                        // A fatal web error ends the thread before the table is read, with no
                        // SUCCESS and no obj.
                        handler.sendMessage(message)
                        return@Thread
                    }
                }
            }

            try {
                val list = getSponsorList(appEditionId)
                // Cached rows win over a download error. With 5 rows and a failed download, the
                // reply is still SUCCESS with those 5 rows. With 0 rows, the saved error is thrown
                // and reported instead.
                if (list.isNotEmpty()) {
                    val sections = createSection(list)
                    message.obj = list
                    bundle.putSparseParcelableArray("data", sections)
                    bundle.putString("MESSAGE", "Sponsor Detail Received successful")
                } else if (exception != null) {
                    throw exception
                } else {
                    // No rows and no error count as a success with an empty section array.
                    message.obj = list
                    bundle.putSparseParcelableArray("data", SparseArray())
                    bundle.putString("MESSAGE", "Sponsor Detail Received successful")
                }
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException)
                    bundle.putInt("response_code", e.responseCode)
            }
            handler.sendMessage(message)
        }.start()
    }

    /**
     * Builds one header per distinct category, keyed by its position in the combined
     * header-plus-item list. It assumes rows are grouped by category, as getSponsorList gives. For
     * A, A, B: header A goes at 0 with count 2, and header B at 2 + 1 = 3 with count 1.
     */
    private fun createSection(sponsorDetails: List<SponsorDetail>): SparseArray<SponsorHeaderSection> {
        val sections = SparseArray<SponsorHeaderSection>()
        try {
            //Looping through categories to add them to the section array
            var sectionedPositionCounter = 0
            var itemCount = 0
            val sectionHeaders = HashSet<String>()
            var lastRegularSection: SponsorHeaderSection? = null

            // Positions are indexes into the grouped list. The running header count is added to
            // turn them into positions in the list that includes headers.
            for (position in sponsorDetails.indices) {
                val sponsor = sponsorDetails[position]
                // Sponsors with no category are shown under Others, the same key getSponsorList
                // groups them by.
                val category = sponsor.category ?: "Others"
                // HashSet.add returns true only the first time a category is seen, which starts a
                // new header.
                if (sectionHeaders.add(category)) {
                    // new section
                    val newSection = SponsorHeaderSection(
                            position,
                            category,
                            1)
                    val sponsorCategory = sponsor.sponsorCategory
                    // The header image comes from the first sponsor of its category. A null
                    // sponsorCategory leaves it null.
                    val headerImage = if (sponsorCategory != null) sponsorCategory.image else null
                    newSection.imageUrl = headerImage
                    // Increase the counter by one for the header
                    newSection.sectionedPosition = newSection.firstPosition + sectionedPositionCounter++
                    sections.append(newSection.sectionedPosition, newSection)
                    itemCount = 1
                    lastRegularSection = newSection
                } else {
                    // Each later sponsor of the same category raises the count of the most recent
                    // header.
                    itemCount++
                    lastRegularSection?.count = itemCount
                }
            }
        } catch (e: Exception) {
            // Any failure while building drops all headers and returns an empty array rather than
            // a partial one.
            return SparseArray()
        }
        return sections
    }

    private fun getSponsorList(appEditionId: Int): List<SponsorDetail> {
        val list = ArrayList<SponsorDetail>()
        // A null category_order sorts as 9999, after the ordered categories. Ties are sorted by
        // name, ignoring case.
        val selectQuery = "SELECT * FROM sponsor" +
                " WHERE app_edition_id = $appEditionId " +
                " ORDER BY " +
                "CASE WHEN category_order IS NULL THEN 9999 ELSE category_order END, " +
                " name COLLATE NOCASE ASC"
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val sponsor = SponsorDetail().fromCursor(cursor)
                list.add(sponsor)
                cursor.moveToNext()
            }
        }
        cursor.close()
        // groupBy keeps categories in order of first appearance and makes each one contiguous for
        // createSection. For example, rows A Alpha, B Beta, A Gamma become A Alpha, A Gamma, B
        // Beta.
        return list.groupBy { it.category ?: "Others" }.values.flatten()
    }

    fun getSponsorDetail(appEditionId: Int, sponsorId: Int, handler: Handler) {
        Thread {
            val bundle = Bundle()
            val message = Message.obtain()
            message.data = bundle

            try {
                var sponsor: SponsorDetail? = null

                val selectQuery = "SELECT * FROM sponsor " +
                        " WHERE sponsor_web_id = $sponsorId" +
                        " AND app_edition_id = $appEditionId"

                val cursor = db.rawQuery(selectQuery, null)
                // Only the first matching row is read. When none is found, the thrown exception
                // makes the reply carry MESSAGE "Sponsor details not found" and no SUCCESS.
                if (cursor.moveToFirst()) {
                    sponsor = SponsorDetail().fromCursor(cursor)
                }
                cursor.close()

                if (sponsor != null) {
                    message.obj = sponsor
                    bundle.putBoolean("SUCCESS", true)
                    bundle.putString("MESSAGE", "Success")
                } else throw Exception("Sponsor details not found")
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }
    companion object {
        private const val TAG = "SponsorDao"
    }
}
