/*
 * Downloads the speaker list for the selected app edition and mirrors it into three local SQLite
 * tables: speakers, speaker-to-lecture links and speaker-to-session links. execute2 builds the
 * event, edition and token request map from the edition preferences, runs the call synchronously
 * and hands the list to saveSpeakerDetail. That method inserts or updates each row, keyed by
 * edition plus web id, and collects every id it wrote. It then deletes rows of the same edition
 * whose ids were not collected, so the tables match the server response. Failures reach the caller
 * as a WebServiceException.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.dao.model.speaker.SpeakerResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import retrofit2.Response

class SpeakerDownload : BaseApiTask {
    constructor() : super()
    constructor(dataManager: AppProvider) : super(dataManager)   {

    }

    /**
     * Saves each speaker with a positive id, then its nested lecture and session links, and throws
     * on the first write that reports no row. The three prune passes run only after every entry is
     * saved, so an exception part-way leaves rows from earlier entries written and stale rows
     * undeleted.
     */
    @Throws(Exception::class)
    private fun saveSpeakerDetail(appEditionId: Int, speakerDetailList: List<SpeakerDetail>) {

        val sqLiteDatabase = this.helper.sqLiteDatabase
        val imageBaseUrl    = this.preferences.storageUrl
        // Ids are stored as strings because they become the selection arguments of the NOT IN
        // deletes at the end.
        val speakerWebIds   = mutableListOf<String>()
        // Link ids are collected across all speakers, so a link is kept if any speaker in the
        // response carries it. Links under a skipped speaker are never collected and get pruned.
        val lectureSpeakersToKeep = mutableListOf<String>()
        val sessionSpeakersToKeep = mutableListOf<String>()

        for (speakerDetail in speakerDetailList) {

            // Speaker Detail.................
            val speakerId = speakerDetail.id
            // Null, zero or negative ids are skipped without error. Nothing for that speaker,
            // including its links, counts as kept.
            if (speakerId == null || speakerId.toLong() <= 0) {
                continue
            }
            speakerWebIds.add(speakerId.toString())

            val speakerValues = ContentValues()
            speakerValues.put("sp_speaker_id", speakerId)
            speakerValues.put("sp_app_edition_id", appEditionId)
            speakerValues.put("sp_salutation", speakerDetail.salutation)
            speakerValues.put("sp_first_name", speakerDetail.speakerFirstName)
            speakerValues.put("sp_middle_name", speakerDetail.speakerMiddleName)
            speakerValues.put("sp_last_name", speakerDetail.speakerLastName)
            speakerValues.put("sp_title", speakerDetail.speakerTitle)
            speakerValues.put("sp_entity", speakerDetail.entity)
            speakerValues.put("sp_bio", speakerDetail.speakerBio)
            speakerValues.put("sp_email", speakerDetail.speakerEmail)
            // Image paths from the server are joined to the storage base URL from preferences
            // before being stored.
            speakerValues.put("sp_img_url", ApiService2.joinUrl(imageBaseUrl, speakerDetail.speakerImage))
            speakerValues.put("sp_created_on", speakerDetail.speakerCreatedOn)

            val speakerCountry = speakerDetail.country
            // Without a country, the three country columns are left out of the values. An update
            // then keeps whatever the row already had, and an insert leaves the column defaults.
            if (speakerCountry != null) {
                speakerValues.put("sp_country_id", speakerCountry.countryId)
                speakerValues.put("sp_country", speakerCountry.country)
                speakerValues.put("sp_country_flag_url", ApiService2.joinUrl(imageBaseUrl, speakerCountry.flagImage))
            }

            // VALIDATE UPDATE OR INSERT...............
            val speakerExist = DatabaseUtils.longForQuery(sqLiteDatabase, "SELECT COUNT(sp_speaker_id) FROM speaker" + " " + " WHERE sp_app_edition_id = $appEditionId AND sp_speaker_id = $speakerId", null)

            // The count picks the branch. A count of 0 means insert, which returns the new row id
            // or -1. Otherwise it updates, which returns the number of rows changed. Either way, 0
            // or less means nothing was written.
            val spId: Long = if (speakerExist <= 0) {
                sqLiteDatabase.insertWithOnConflict("speaker", null, speakerValues, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                sqLiteDatabase.updateWithOnConflict("speaker", speakerValues, "sp_app_edition_id = $appEditionId AND sp_speaker_id = $speakerId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
            }

            if (spId <= 0) {
                throw Exception("Failed to save - ${speakerDetail.fullName}")
            }

            // Lecture Speaker Detail.................
            for (lectureSpeaker in (speakerDetail.speakerLectures ?: emptyList())) {
                // Links without a pivot or pivot id are skipped silently. The pivot id, not the
                // outer speaker id, keys the lecture_speaker row.
                val pivot = lectureSpeaker.pivot ?: continue
                val lectureSpeakerId = pivot.id ?: continue
                if (lectureSpeakerId.toLong() <= 0) {
                    continue
                }
                lectureSpeakersToKeep.add(lectureSpeakerId.toString())

                val lectureSpeakerValues = ContentValues()
                lectureSpeakerValues.put("lt_sp_lecture_speaker_id", lectureSpeakerId)
                lectureSpeakerValues.put("app_edition_id", appEditionId)
                // Speaker and lecture ids are taken from the pivot as sent, not from the enclosing
                // speakerId.
                lectureSpeakerValues.put("lt_sp_speaker_id", pivot.speakerId)
                lectureSpeakerValues.put("lt_sp_lecture_id", pivot.lectureId)
                lectureSpeakerValues.put("lt_sp_speaker_role_id", pivot.speakerRoleId)
                lectureSpeakerValues.put("lt_sp_speaker_role", lectureSpeaker.role)

                val lectureSpeakerExist = DatabaseUtils.longForQuery(sqLiteDatabase, "SELECT COUNT(lt_sp_lecture_speaker_id) FROM lecture_speaker" + " " + " WHERE app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id = $lectureSpeakerId", null)

                // Same insert-or-update test as the speaker row, but the edition column here is
                // app_edition_id rather than sp_app_edition_id.
                val lectureSpeakerIdValue: Long = if (lectureSpeakerExist <= 0) {
                    sqLiteDatabase.insertWithOnConflict("lecture_speaker", null, lectureSpeakerValues, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    sqLiteDatabase.updateWithOnConflict("lecture_speaker", lectureSpeakerValues, "app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id = $lectureSpeakerId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }

                if (lectureSpeakerIdValue <= 0) {
                    throw Exception("Failed to save - ${lectureSpeaker.name}")
                }
            }

            // Session Speaker Detail.................
            for (sessionSpeaker in (speakerDetail.sessionSpeakers ?: emptyList())) {
                val pivot = sessionSpeaker.pivot ?: continue
                // Session links are keyed by the pivot's rowId rather than an id field.
                val speakerSessionId = pivot.rowId ?: continue
                if (speakerSessionId.toLong() <= 0) {
                    continue
                }
                sessionSpeakersToKeep.add(speakerSessionId.toString())

                val sessionSpeakerValues = ContentValues()
                sessionSpeakerValues.put("session_speaker_id", speakerSessionId)
                sessionSpeakerValues.put("app_edition_id", appEditionId)
                sessionSpeakerValues.put("sp_se_speaker_id", pivot.speakerId)
                sessionSpeakerValues.put("sp_se_session_id", pivot.sessionId)
                sessionSpeakerValues.put("sp_se_speaker_role_id", pivot.speakerRoleId)
                sessionSpeakerValues.put("sp_se_speaker_role", sessionSpeaker.role)

                val sessionSpeakerExist = DatabaseUtils.longForQuery(sqLiteDatabase, "SELECT COUNT(session_speaker_id) FROM session_speaker" + " " + " WHERE app_edition_id = $appEditionId AND session_speaker_id = $speakerSessionId", null)

                val speakerSessionIdValue: Long = if (sessionSpeakerExist <= 0) {
                    sqLiteDatabase.insertWithOnConflict("session_speaker", null, sessionSpeakerValues, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    sqLiteDatabase.updateWithOnConflict("session_speaker", sessionSpeakerValues, "app_edition_id = $appEditionId AND session_speaker_id = $speakerSessionId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }

                if (speakerSessionIdValue <= 0) {
                    throw Exception("Failed to save - ${sessionSpeaker.name}")
                }
            }
        }

        // Delete speakers where web id NOT IN speakerIds
        if (speakerWebIds.size > 0) {
            val ids = speakerWebIds.toTypedArray()
            val placeholders = buildPlaceholders(ids)

            sqLiteDatabase.delete("speaker", "sp_app_edition_id = $appEditionId AND sp_speaker_id NOT IN ($placeholders)", ids)
        } else {
            // No usable speakers in the response means every speaker row of this edition is
            // removed.
            sqLiteDatabase.delete("speaker", "sp_app_edition_id = $appEditionId", null)
        }

        // Lecture and session links are pruned the same way, against ids gathered across all
        // speakers.
        if (lectureSpeakersToKeep.size > 0) {
            val ids = lectureSpeakersToKeep.toTypedArray()
            val placeholders = buildPlaceholders(ids)

            sqLiteDatabase.delete("lecture_speaker", "app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id NOT IN ($placeholders)", ids)
        } else {
            sqLiteDatabase.delete("lecture_speaker", "app_edition_id = $appEditionId", null)
        }

        if (sessionSpeakersToKeep.size > 0) {
            val ids = sessionSpeakersToKeep.toTypedArray()
            val placeholders = buildPlaceholders(ids)

            sqLiteDatabase.delete("session_speaker", "app_edition_id = $appEditionId AND session_speaker_id NOT IN ($placeholders)", ids)
        } else {
            sqLiteDatabase.delete("session_speaker", "app_edition_id = $appEditionId", null)
        }
    }

    @Throws(WebServiceException::class)
    override fun execute2() {

        try {

            // This edition id scopes every write and delete in saveSpeakerDetail.
            val appEditionId = this.preferences.selectedAppEditionId
            val webServiceParameters = this.preferences.editionPreferences
            val data: MutableMap<String, String> = HashMap()
            data["event"] = "${webServiceParameters.eventId}"
            data["edition"] = "${webServiceParameters.editionId}"
            data["token"] = webServiceParameters.token

            val call = ApiService2.getInstance().createService(ApiService::class.java).getSpeakerData(data)
            // Retrofit's execute() blocks the calling thread until the request finishes, so this
            // task must not run on the Android main thread.
            val response: Response<SpeakerResponse> = call.execute()
            WebServiceErrors.checkResponse(response,"Failed to download speakers")

            val model   = response.body()
            // A null body or null data becomes an empty list, which makes saveSpeakerDetail delete
            // every speaker and link row of the edition.
            val speakerList = model?.data ?: emptyList()

            this.saveSpeakerDetail(appEditionId, speakerList)
        }
        catch (error: Exception) {
            // Every exception, including save failures from saveSpeakerDetail, is printed and
            // rethrown as what toServiceException builds from it with this message and code 500.
            error.printStackTrace()
            throw WebServiceErrors.toServiceException(error, "Failed to download speakers", 500)
        }
    }

    companion object {
        private const val TAG = "SpeakerDownload"
    }
}
