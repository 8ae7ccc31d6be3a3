/*
 * Reports a failed Google Play services task by logging the exception to Crashlytics and Logcat,
 * then sending the handler a message whose bundle carries a STATUS flag.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener

class InboxFailureListener(private val handler: Handler, private val failed: Boolean) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Crashlytics.logException(e)

        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        Log.e("InboxDao", "####OnFailureListener -> " + e.message)
        // STATUS is the inverse of the constructor flag, so failed = true sends false.
        data.putBoolean("STATUS", !failed)
        handler.sendMessage(msg)
    }
}
