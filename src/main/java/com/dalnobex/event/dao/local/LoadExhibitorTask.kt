/*
 * Reads one exhibitor from the local exhibitor table, joined with fav_exhibitor on both exhibitor
 * id and app edition, and posts it to the handler as message.obj. SUCCESS is set even when no row
 * matches, in which case obj is null. Any exception sends only MESSAGE.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.exhibitor.ExhibitorDetail
import app.exhibitor.Favorite

/**
 * This class will fetch exhibitor by id from local dao
 */
internal class LoadExhibitorTask(private val helper: ExhibitorDao, private val exhibitorId: Int, private val handler: Handler) : Runnable {

    override fun run() {

        val data = Bundle()
        val message = Message.obtain()
        message.data = data

        try {

            // The LEFT JOIN keeps the exhibitor even without a favourite row; Favorite is then
            // built from the same cursor row, whose joined columns are null.
            val query = "SELECT * FROM exhibitor E " +
                    " LEFT JOIN fav_exhibitor FavEx ON " +
                    " E.ex_exhibitor_id = FavEx.fav_ex_exhibitor_id " +
                    " AND E.app_edition_id = FavEx.app_edition_id " +
                    " WHERE E.ex_exhibitor_id = " + exhibitorId

            val cursor = helper.db.rawQuery(query, null)

            var vo: ExhibitorDetail? = null

            try {
                if (cursor.moveToFirst()) {
                    vo = ExhibitorDetail().fromCursor(cursor)
                    vo!!.favorite = Favorite().fromCursor(cursor)
                }
            } finally {
                cursor.close()
            }

            message.obj = vo
            data.putBoolean("SUCCESS", true)

        } catch (e: Exception) {
            data.putString("MESSAGE", e.message)
        }

        handler.sendMessage(message)
    }

}
