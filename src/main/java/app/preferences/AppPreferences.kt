/*
 * Stores app-wide settings in one private shared-preferences file through the getters and setters
 * inherited from BasePreferenceManager. The selected edition id is read once in init into an
 * in-memory cache. setActiveAppEditionId writes both the file and the cache, while
 * activeAppEditionId and editionPreferences read only the cache. The FCM token and the edition id
 * reject empty or non-positive values by throwing WebServiceException, and the tutorial flags read
 * false until set.
 */
package app.preferences

import android.content.Context
import com.dalnobex.event.dao.remote.exception.WebServiceException
import java.util.UUID

/**
 * <p/>
 * Provides general preferences of the app.
 */
class AppPreferences(context: Context) :
    BasePreferenceManager(context, PREFERENCE_FILE_NAME) {

    /**
     * Cached copy of the stored edition id, where 0 means none is selected. It changes only in
     * init and setActiveAppEditionId.
     */
    private var selectedAppEdition: Int = 0

    var fcmToken: String
        get() {
            // Treats a missing key and an empty string alike, so callers get either a non-empty
            // token or the exception with code 4.
            val token = getString(KEY_FCM_TOKEN)
            if (token == null || token.isEmpty()) {
                throw WebServiceException("INVALID_TOKEN", 4)
            }
            return token
        }
        set(value) {
            if (value.isEmpty()) {
                throw WebServiceException("INVALID_TOKEN", 4)
            }
            putString(KEY_FCM_TOKEN, value)
        }

    var isEditProfileTutorialShown: Boolean
        get() = getBoolean(KEY_EDIT_PROFILE_BTN_SHOWN, false)
        set(flag) {
            putBoolean(KEY_EDIT_PROFILE_BTN_SHOWN, flag)
        }

    var isAddProdTutorialShown: Boolean
        get() = getBoolean(KEY_ADD_PROD_BTN_SHOWN, false)
        set(flag) {
            putBoolean(KEY_ADD_PROD_BTN_SHOWN, flag)
        }

    var isEditButtonTutorialShown: Boolean
        get() = getBoolean(KEY_EDIT_PROD_BTN_SHOWN, false)
        set(flag) {
            putBoolean(KEY_EDIT_PROD_BTN_SHOWN, flag)
        }

    var isFavProdTutorialShown: Boolean
        get() = getBoolean(KEY_FAV_PROD_BTN_SHOWN, false)
        set(flag) {
            putBoolean(KEY_FAV_PROD_BTN_SHOWN, flag)
        }

    var isFavExTutorialShown: Boolean
        get() = getBoolean(KEY_EX_FAV_BTN_SHOWN, false)
        set(flag) {
            putBoolean(KEY_EX_FAV_BTN_SHOWN, flag)
        }

    var isAgendaTutorialShown: Boolean
        get() = getBoolean(KEY_AGENDA_BTN_SHOWN, false)
        set(flag) {
            putBoolean(KEY_AGENDA_BTN_SHOWN, flag)
        }

    var isSessionTutorialShown: Boolean
        get() = getBoolean(KEY_SESSION_LIST_SHOWN, false)
        set(flag) {
            putBoolean(KEY_SESSION_LIST_SHOWN, flag)
        }

    val selectedAppEditionId: Int
        get() {
            // Reads the file on every access rather than the cache. A stored 0 and a never-written
            // key, which defaults to 0, both throw with code 205.
            val i = getInt(KEY_SELECTED_APP_EDITION_ID, 0)
            if (i <= 0) throw WebServiceException("In-valid exhibition selection", 205)
            return i
        }

    init {
        // Init default activeAppEditionId; stays 0 when no edition is selected yet
        var editionId = 0
        try {
            // Any exception from the getter is discarded, so constructing this object does not
            // fail when no edition is stored.
            editionId = this.selectedAppEditionId
        } catch (err: Exception) {
        }

        selectedAppEdition = editionId
    }

    /**
     * @param exhibitionId Selected exhibition
     * @throws WebServiceException if exhibitionId is not positive
     */
    fun setActiveAppEditionId(exhibitionId: Int) {
        if (exhibitionId <= 0) throw WebServiceException("In-valid exhibition selection", 205)

        putInt(KEY_SELECTED_APP_EDITION_ID, exhibitionId)
        // Updating the cache here keeps activeAppEditionId in step with the file without
        // re-reading it.
        selectedAppEdition = exhibitionId
    }

    fun setDataDownloaded(appEditionId: Int, value: Boolean) {
        // Each edition gets its own key, so flags for different editions never collide. For
        // example, edition 12 stores under is_data_downloaded_12.
        putBoolean(KEY_IS_DATA_DOWNLOADED + "_" + appEditionId, value)
    }

    fun isDataDownloaded(appEditionId: Int): Boolean {
        return getBoolean(KEY_IS_DATA_DOWNLOADED + "_" + appEditionId,
            false)
    }

    var storageUrl: String?
        get() = getString(KEY_STORAGE_URL, null)
        set(value) {
            putString(KEY_STORAGE_URL, value)
        }

    val activeAppEditionId: Int
        get() = selectedAppEdition

    val editionPreferences: EditionPreferences
        get() {
            // Uses the cached id, so a value written to the file by another instance after this
            // one was built is not seen here.
            val editionId = activeAppEditionId
            if (editionId <= 0) throw WebServiceException("In-valid exhibition selection", 205)

            return EditionPreferences(context, editionId)
        }

    /**
     * Synchronized so the read-then-write on one instance cannot run twice at once and store two
     * different UUIDs. Once an id is stored, later calls return it unchanged.
     */
    @Synchronized
    fun getAppUniqueId(context: Context?): String? {
        // The context argument is only checked for null, and storage goes through the file opened
        // at construction.
        if (context == null) return null
        try {
            var uniqueId: String? = getString(KEY_PREF_UNIQUE_ID, null)
            if (uniqueId == null || uniqueId.isEmpty()) {
                uniqueId = UUID.randomUUID().toString()
                putString(KEY_PREF_UNIQUE_ID, uniqueId)
            }

            return uniqueId
        } catch (err: Exception) {
            // Any failure while reading or writing the id yields null instead of an exception.
            return null
        }

    }

    companion object {
        private const val PREFERENCE_FILE_NAME =
            "com.dalnobex.iadc102019.app_preference"

        const val KEY_APP_STATUS = "app_status"

        const val KEY_STORAGE_URL = "storage_url"
        const val KEY_IS_DATA_DOWNLOADED = "is_data_downloaded"
        const val KEY_APP_SHOW_OFFLINE_IMAGE = "app_show_offline_image"
        const val KEY_APP_OFFLINE_IMAGE = "app_offline_image"
        const val KEY_USER_NAMES = "user_names"
        const val KEY_FCM_TOKEN = "fcm_token"
        const val KEY_PREF_UNIQUE_ID = "pref_unique_id"
        private const val KEY_SELECTED_APP_EDITION_ID = "selected_app_edition_id"
        const val KEY_SESSION_LIST_SHOWN = "pref_session_list_is_shown"
        const val KEY_ADD_PROD_BTN_SHOWN = "pref_add_prod_btn_is_shown"
        const val KEY_AGENDA_BTN_SHOWN = "pref_agenda_btn_is_shown"
        const val KEY_EDIT_PROFILE_BTN_SHOWN = "pref_edit_profile_btn_is_shown"
        const val KEY_EDIT_PROD_BTN_SHOWN = "pref_edit_prod_btn_is_shown"
        const val KEY_FAV_PROD_BTN_SHOWN = "pref_fav_prod_btn_is_shown"
        const val KEY_EX_FAV_BTN_SHOWN = "pref_ex_fav_btn_is_shown"
    }
}
