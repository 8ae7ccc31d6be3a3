package app.preferences

import android.content.Context
import android.text.TextUtils
import com.dalnobex.event.dao.remote.exception.WebServiceException
import java.net.HttpURLConnection.HTTP_RESET
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED

/**
 * The preference file name includes the app edition id, so each edition keeps its own ids, token
 * and flags. For example, appEditionId 7 uses the file PACKAGE_PREFIX + "_7".
 */
class EditionPreferences(context: Context, val appEditionId: Int) :
    BasePreferenceManager(context, "${PACKAGE_PREFIX}_$appEditionId") {
    /**
     * Get Edition ID
     *
     * @return int edition id
     */
    /**
     * Save Edition ID
     *
     * @param editionId edition id
     */
    var editionId: Int
        get() = getInt(EDITION_ID_KEY, 0).let {
            // A missing key reads as 0, so reading before an edition id has been saved throws
            // instead of returning 0. Any value that is 0 or less is treated the same way.
            if (it <= 0) throw WebServiceException(
                "Invalid Edition id", HTTP_RESET
            )
            it
        }
        set(editionId) {
            // Values of 0 or less are never written, so a stored edition id is always positive.
            if (editionId <= 0) throw WebServiceException(
                "Invalid Edition id", HTTP_RESET
            )
            putInt(EDITION_ID_KEY, editionId)
        }

    /**
     * Get Event ID
     *
     * @return int event id
     */
    /**
     * Save Event ID
     *
     * @param eventId event id
     */
    var eventId: Int
        get() = getInt(EVENT_ID_KEY, 0).let {
            // A missing key reads as 0, so reading before an event id has been saved throws. Any
            // value that is 0 or less throws the same way.
            if (it <= 0) throw WebServiceException(
                "Invalid Event id", HTTP_RESET
            )
            it
        }
        set(eventId) {
            // Values of 0 or less are never written, so a stored event id is always positive.
            if (eventId <= 0) throw WebServiceException(
                "Invalid Event id", HTTP_RESET
            )
            putInt(EVENT_ID_KEY, eventId)
        }

    /**
     * Get Is Guest User
     *
     * @return boolean true or false
     */
    /**
     * Save is guest user
     *
     * @param isGuestUser true or false
     */
    var isGuestUser: Boolean
        get() = getBoolean(IS_GUEST_USER_KEY)
        set(isGuestUser) {
            putBoolean(IS_GUEST_USER_KEY, isGuestUser)
        }

    /**
     * Get Is notification enabled
     *
     * @return boolean true or false
     */
    /**
     * Set Is notification enabled
     *
     * @param enabled true or false
     */
    var isNotificationEnabled: Boolean
        get() = getBoolean(NOTIFICATION_ENABLED_KEY, true)
        set(enabled) {
            putBoolean(NOTIFICATION_ENABLED_KEY, enabled)
        }

    /**
     * Get Is User Login
     *
     * @return boolean true or false
     */
    /**
     * Save is user logged in
     *
     * @param isUserLogin true or false
     */
    var isUserLoggedIn: Boolean
        get() = getBoolean(IS_USER_LOGGED_IN_KEY)
        set(isUserLogin) {
            putBoolean(IS_USER_LOGGED_IN_KEY, isUserLogin)
        }

    /**
     * Get notify from date
     *
     * @return String notify date
     */
    /**
     * Save notify from date
     *
     * @param date date
     */
    var notifyFromDate: String?
        get() = getString(NOTIFY_FROM_DATE_KEY, null)
        set(date) {
            putString(NOTIFY_FROM_DATE_KEY, date)
        }

    /**
     * Get TermsNoShowAgain
     *
     * @return boolean true or false
     */
    /**
     * Save TermsNoShowAgain
     *
     * @param noShowAgain true or false
     */
    var termsNoShowAgain: Boolean
        get() = getBoolean(TERMS_NO_SHOW_AGAIN_KEY, false)
        set(noShowAgain) {
            putBoolean(TERMS_NO_SHOW_AGAIN_KEY, noShowAgain)
        }

    /**
     * Get Token
     *
     * @return string
     */
    /**
     * Save token
     *
     * @param token
     */
    var token: String
        get() = getString(TOKEN_KEY, null).let {
            // throw exception if token is null or empty
            if (it.isNullOrEmpty()) {
                // A missing or empty token is reported as HTTP 401, so callers see an expired
                // session rather than a generic error.
                throw WebServiceException("Session expired. Please login again.", HTTP_UNAUTHORIZED)
            }
            it
        }
        set(token) {
            // An empty token is never stored. This setter throws a plain Exception rather than a
            // WebServiceException.
            if (TextUtils.isEmpty(token)) {
                throw Exception("Invalid Token")
            } else {
                putString(TOKEN_KEY, token)
            }
        }

    companion object {
        private const val PACKAGE_PREFIX = "com.dalnobex.iadc102019"
        const val TOKEN_KEY = "token"
        const val EDITION_ID_KEY = "edition_id"
        const val EVENT_ID_KEY = "event_id"
        const val IS_USER_LOGGED_IN_KEY = "is_user_logged_in"
        const val IS_GUEST_USER_KEY = "is_guest_user"
        const val NOTIFICATION_ENABLED_KEY = "pref_is_notification_enabled"
        const val NOTIFY_FROM_DATE_KEY = "pref_notify_from_date"
        const val USER_EMAIL_KEY = "user_email_address"
        const val TERMS_NO_SHOW_AGAIN_KEY = "pref_terms_no_show_again"
    }
}
