/*
 * Puts text on the system clipboard as plain text labelled "message", replacing what was there,
 * then shows a short toast confirming the copy.
 */
package com.dalnobex.event.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object MessageUtils {

    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.primaryClip = ClipData.newPlainText("message", text)
        Toast.makeText(context, "Message copied", Toast.LENGTH_SHORT).show()
    }
}
