/*
 * Loads the stored user for one edition, left-joined with the matching contact, and sends it to
 * the Handler in msg.obj. When no row exists, the task reports a WebServiceException with code 401
 * in the same "MESSAGE" and "response_code" keys as a remote failure.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.event.profile.ExhibitorRegistration
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class UserDetailLoadTask(private val repository: LoginDao, private val uiHandler: Handler,
                                  private val appEditionId: Int) : Runnable {

    override fun run() {

        val msg = uiHandler.obtainMessage()

        val bundle = Bundle()

        msg.data = bundle

        try {
            val sql = "SELECT * FROM user U " +
                    " LEFT JOIN contact C ON U.user_registration_id = C.ct_registration_id " +
                    " AND U.user_app_edition_id = C.app_edition_id " +
                    " WHERE U.user_app_edition_id = $appEditionId"

            val cursor = repository.db.rawQuery(sql, null)
            if (cursor.moveToFirst()) {
                // Only the first row is used. Any further rows from the join are ignored.
                val user = ExhibitorRegistration().loadBasic(cursor)
                cursor.close()
                msg.obj = user
                bundle.putBoolean("SUCCESS", true)
            } else {
                cursor.close()
                // Throwing here sends the not-found case through the shared catch, so the UI
                // handles it like a remote 401.
                throw WebServiceException("User detail not found", 401)
            }
        } catch (e: Exception) {
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
            }
            bundle.putString("MESSAGE", e.message)
        }
        uiHandler.sendMessage(msg)
    }

}
