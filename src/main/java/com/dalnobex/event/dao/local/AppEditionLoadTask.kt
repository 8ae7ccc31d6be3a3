/*
 * Reads the app edition whose id is stored as the selected edition in the app preferences and
 * delivers it to the Handler as an EventInfo in message.obj. A missing row is turned into a
 * WebServiceException, so it takes the same catch path as a database failure. That path puts
 * MESSAGE and a response_code into the bundle and leaves message.obj unset.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.auth.EventInfo
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

internal class AppEditionLoadTask constructor(
    private val dao: ExhibitionDao, private val handler: Handler
) : Runnable {

    override fun run() {

        val message = handler.obtainMessage();
        val bundle = Bundle();
        message.setData(bundle);
        try {
            val database = dao.dataManager.sqLiteDatabase
            val id = dao.dataManager.appPreferenceManager.selectedAppEditionId
            val query = "SELECT * FROM app_editions WHERE _id = $id"

            var appEdition: EventInfo? = null
            val cursor = database.rawQuery(query, null)
            cursor.use {
                if (cursor.moveToFirst()) {
                    val newEventInfo = EventInfo()
                    // Only the first matching row is read; if the cursor is empty, appEdition
                    // stays null.
                    appEdition = newEventInfo.loadFromCursor(cursor)
                }
            }

            if (appEdition == null) {
                val errorMessage = dao.dataManager.getStringRes(R.string.edition_not_found)
                throw WebServiceException(errorMessage, 205)
            }
            message.obj = appEdition;
            bundle.putBoolean("SUCCESS", true);
        } catch (e: Exception) {
            // Exceptions other than WebServiceException report response_code 0.
            var code = 0;
            if (e is WebServiceException) {
                code = e.code;

            }
            bundle.putString("MESSAGE", e.message);
            bundle.putInt("response_code", code);
        }

        handler.sendMessage(message);
    }
}
