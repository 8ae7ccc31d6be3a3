/*
 * Loads one exhibitor's detail on a worker thread and reports it to the handler as a single
 * Message. The record goes in obj, the SUCCESS flag and MESSAGE text go in the data Bundle, and a
 * WebServiceException's response code goes in what. Guest users get a reply without any lookup. A
 * logged-out user, or a non-positive user exhibitor id, becomes an exception whose code and
 * message fill the reply.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ExhibitorDetailLoader(private val dao: ExhibitorDao,
                                     private val handler: Handler,
                                     private val exhibitorId: Int
) : Runnable {
    override fun run() {
        // The bundle is attached before any work, so every exit path sends the same message with
        // whatever keys were filled in by then.
        val msg: Message = handler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle
        try {
            val preferences = dao.dataManager.editionPreferences
            // Guests get a reply with no SUCCESS key and no database lookup.
            if (preferences.isGuestUser) {
                handler.sendMessage(msg)
                bundle.putString("MESSAGE", "You are using as guest user")
                return
            } else if (!preferences.isUserLoggedIn) {
                throw WebServiceException("Session expired. Please login again.", 401)
            }
            // getExhibitorDetail needs the user's own exhibitor id for this exhibitor; zero or
            // less is treated as no permission and throws with code 500.
            val userExhibitorId = LoginDao(dao.dataManager).getUserExhibitorId(exhibitorId)
            if (userExhibitorId <= 0) {
                throw WebServiceException("You have no permission to add product", 500)
            }
            val exhibitorRecord = dao.getExhibitorDetail(exhibitorId, userExhibitorId)
            msg.obj = exhibitorRecord

            // A null record still sends a reply, with SUCCESS false and a not-found message.
            bundle.putBoolean("SUCCESS", exhibitorRecord != null)
            if (exhibitorRecord == null) {
                bundle.putString("MESSAGE", "Exhibitor detail not found")
            }
        } catch (ex: Exception) {
            // Only WebServiceException carries a code; other exceptions leave what at its obtained
            // value and SUCCESS unset.
            if (ex is WebServiceException) {
                msg.what = ex.responseCode
            }
            bundle.putString("MESSAGE", ex.message)
        }
        handler.sendMessage(msg)
    }
}
