/*
 * Both public calls block the current thread and read the selected app edition, token and event
 * IDs from preferences, plus the registration ID from LoginDao. execute2 downloads the whole
 * agenda, upserts each item into my_agenda, then deletes that edition's rows whose lecture the
 * reply did not list. updateAgenda sends one change and upserts the item the server returns. Any
 * exception inside either call is rethrown as a service exception.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import app.agenda.LectureRegistrationRequest
import app.agenda.MyAgendaItem
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR

/**
 * Keeps the registrant's agenda (my_agenda) in step with the server and adds or removes lectures.
 */
class TracksRequest : BaseApiTask {
    constructor() : super()
    constructor(dataManager: AppProvider) : super(dataManager)

    override fun execute2() {
        try {
            val appEditionId = preferences.selectedAppEditionId
            val pref = preferences.editionPreferences
            // Guests have no agenda
            if (pref.isGuestUser) return

            val map = HashMap<String, String>().apply {
                put("event", pref.eventId.toString())
                put("edition", pref.editionId.toString())
                put("token", pref.token)
                // The registration ID comes from the local login record of the selected edition,
                // not from the edition preferences.
                put("registration_id", LoginDao(helper).getRegistrationId(appEditionId).toString())
            }
            val response = ApiService2.getInstance().createService(ApiService::class.java).getMyAgendas(map).execute()
            WebServiceErrors.checkResponse(response, "Failed to download agenda")

            val lectureIds = ArrayList<String>()
            // A null body or null data counts as an empty agenda, so the delete below clears the
            // edition.
            for (item in response.body()?.data ?: emptyList()) {
                saveAgendaItem(appEditionId, item)
                // Lecture IDs are collected as text because they are bound as selection arguments
                // in the delete below.
                lectureIds.add(item.lectureId.toString())
            }
            val arr = lectureIds.toTypedArray()
            // The arguments appended after the edition ID must match the placeholders built from
            // arr, one for each lecture. With lectures 12 and 15 returned, the arguments are
            // [edition, "12", "15"]. With no lectures, the clause is empty and every row of the
            // edition is deleted.
            val where = if (arr.isEmpty()) "" else " AND ma_lecture_id NOT IN (${buildPlaceholders(arr)})"
            // The edition ID is always the first argument, so rows of other editions are never
            // deleted.
            database.delete("my_agenda", "app_edition_id = ?$where", arrayOf(appEditionId.toString()) + arr)
        } catch (e: Exception) {
            // Every exception in the block, whatever its source, is wrapped by toServiceException
            // with HTTP_INTERNAL_ERROR (500) passed as the status.
            throw WebServiceErrors.toServiceException(e, "Failed to download agenda", HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Blocking call: status 1 adds the lecture, 0 removes it. Returns the stored agenda item.
     */
    fun updateAgenda(lectureId: Int, status: Int): MyAgendaItem {
        try {
            val appEditionId = preferences.selectedAppEditionId
            val pref = preferences.editionPreferences
            val request = LectureRegistrationRequest().apply {
                token = pref.token
                eventId = pref.eventId
                editionId = pref.editionId
                registrationId = LoginDao(helper).getRegistrationId(appEditionId)
                // The this. prefix targets the request's property. The bare name would resolve to
                // the function parameter, which cannot be assigned.
                this.lectureId = lectureId
                this.status = status
            }
            val response = ApiService2.getInstance().createService(ApiService::class.java).updateAgenda(request).execute()
            WebServiceErrors.checkResponse(response, "Failed to update agenda")
            // A reply without an item raises NullPointerException, which the catch below wraps
            // like any other failure.
            val item = response.body()?.data ?: throw NullPointerException("Agenda item not found")
            // The returned item is stored for either status, and ma_status records what the server
            // sent back.
            saveAgendaItem(appEditionId, item)
            return item
        } catch (e: Exception) {
            throw WebServiceErrors.toServiceException(e, "Failed to update agenda", HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Treats the pair of edition and lecture as the key. It counts matching rows and updates them
     * if there are any, otherwise it inserts a new row.
     */
    private fun saveAgendaItem(appEditionId: Int, item: MyAgendaItem) {
        val values = ContentValues().apply {
            put("ma_my_agenda_id", item.agendaId)
            put("ma_lecture_id", item.lectureId)
            // The edition comes from the caller, not the item, so every stored row belongs to the
            // edition that was selected when the call ran.
            put("app_edition_id", appEditionId)
            put("ma_can_be_removed", item.canBeRemoved)
            put("ma_status", item.status)
            put("ma_created_at", item.createdAt)
            put("ma_updated_at", item.updatedAt)
        }
        val where = "app_edition_id = ? AND ma_lecture_id = ?"
        val args = arrayOf(appEditionId.toString(), item.lectureId.toString())
        if (DatabaseUtils.queryNumEntries(database, "my_agenda", where, args) > 0)
            database.update("my_agenda", values, where, args)
        else
            database.insert("my_agenda", null, values)
    }
}
