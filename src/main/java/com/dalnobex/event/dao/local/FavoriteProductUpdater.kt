/*
 * Adds or removes one product favorite in fav_product, keyed by product id and edition together.
 * Each call writes status 1 or 0, the edition and fav_prod_is_synced = 0, updating the matching
 * row or inserting one that carries the product id. Success sets "SUCCESS", failure sets
 * "MESSAGE", and the message is sent in both cases.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log

internal class FavoriteProductUpdater(
    private val dao: FavoriteDao,
    private val handler: Handler,
    private val isAdding: Boolean, // true for add, false for remove
    private val productId: Int
) : Runnable {

    override fun run() {
        var msg: Message = handler.obtainMessage()
        var msgData = Bundle()
        msg.data = msgData
        try {
            val appEditionId = dao.appPreferences.selectedAppEditionId
            val errorMessage = if (isAdding) "Failed to add favorite" else "Failed to remove favorite"
            // Both the count and the update filter on product id and app_edition_id, so favorites
            // of the same product in different editions are kept as separate rows.
            val query = "SELECT COUNT(fav_prod_product_id) FROM fav_product" +
                    "  WHERE fav_prod_product_id = " + productId + " AND app_edition_id = " + appEditionId
            val countResult = DatabaseUtils.longForQuery(dao.db, query, null)
            var hasFav: Boolean = countResult > 0

            val inputParams = ContentValues()
            inputParams.put("app_edition_id", appEditionId)
            inputParams.put("fav_prod_status_id", if (isAdding) 1 else 0)
            inputParams.put("fav_prod_is_synced", 0) // Next time that product should be synced

            if (hasFav) {
                val rowsAffected = dao.db.update("fav_product", inputParams,
                    "fav_prod_product_id = " + productId + " AND app_edition_id = " + appEditionId, null)
                if (rowsAffected > 0) {
                    Log.d(TAG, "####updateExFavorite = $rowsAffected")
                } else {
                    // A positive count followed by an update of zero rows throws errorMessage,
                    // which becomes the MESSAGE text.
                    throw Exception(errorMessage)
                }
            } else {
                // The product id is added only for the insert; an update leaves it untouched
                // because it is part of the WHERE clause.
                inputParams.put("fav_prod_product_id", productId)
                val rowId = dao.db.insertOrThrow("fav_product", null, inputParams).toInt()
                if (rowId == -1) {
                    throw Exception(errorMessage)
                }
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
