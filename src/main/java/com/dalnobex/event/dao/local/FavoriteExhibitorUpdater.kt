/*
 * Adds or removes one exhibitor favorite in the local fav_exhibitor table and reports the outcome
 * through the Handler. Removing does not delete the row: both directions write the status (1 for
 * add, 0 for remove), the selected edition and fav_ex_is_synced = 0, either updating an existing
 * row or inserting a new one.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log

internal class FavoriteExhibitorUpdater(
    private val dao: FavoriteDao,
    private val handler: Handler,
    private val isAdding: Boolean, // true for add, false for remove
    private val exhibitorId: Int
) : Runnable {

    override fun run() {
        var msg: Message = handler.obtainMessage()
        var msgData = Bundle()
        msg.data = msgData
        try {
            val errorMessage = if (isAdding) "Failed to add favorite" else "Failed to remove favorite"
            val appEditionId = dao.appPreferences.selectedAppEditionId
            // The existence check matches the exhibitor id only, not the edition, so an existing
            // row from any edition is updated and moved to the current edition.
            val query = "SELECT COUNT(fav_ex_exhibitor_id) FROM fav_exhibitor WHERE fav_ex_exhibitor_id = $exhibitorId"
            val countResult = DatabaseUtils.longForQuery(dao.db, query, null)
            val hasFav: Boolean = countResult > 0

            val inputParams = ContentValues()
            inputParams.put("fav_ex_is_synced", 0)
            inputParams.put("app_edition_id", appEditionId)
            inputParams.put("fav_ex_status_id", if (isAdding) 1 else 0)

            if (hasFav) {
                val rowsAffected = dao.db.update("fav_exhibitor", inputParams, "fav_ex_exhibitor_id = " + exhibitorId, null)
                if (rowsAffected > 0) {
                    Log.d(TAG, "####UpdateFavoriteExhibitor = $rowsAffected")
                } else {
                    // An update that touches zero rows counts as failure and is reported as
                    // "Failed to add favorite" or "Failed to remove favorite".
                    throw Exception(errorMessage)
                }
            } else {
                inputParams.put("fav_ex_exhibitor_id", exhibitorId)
                // insertOrThrow throws when the insert fails, and that exception reaches the catch
                // with the database's own message.
                val rowId = dao.db.insertOrThrow("fav_exhibitor", null, inputParams).toInt()
                if (rowId == -1) {
                    throw Exception(errorMessage)
                } else
                    Log.d(TAG, "####AddFavoriteExhibitor = $rowId")
            }
            msgData.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            msgData.putString("MESSAGE", e.message)
            e.printStackTrace()
        }
        handler.sendMessage(msg)
    }

    companion object {
        private const val TAG = "FavoriteDao"
    }
}
