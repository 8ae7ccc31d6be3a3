package com.dalnobex.event.utils

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View

object UiUtils {
    fun htmlToSpanned(text: String?): Spanned? {
        // Null or empty input gives null, not an empty Spanned.
        if (text == null || text.isEmpty()) return null
        // The overload that takes flags exists from API 24 (N). Older versions use the
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(text)
    }

    /**
     * Changes status bar icon color.
     * Requires API 23 to set flag SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     **/
    fun clearLightStatusBar(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clears only the light-status-bar bit and leaves the other system UI flags unchanged.
            view.systemUiVisibility = view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Changes status bar icon color.
     * Requires API 23 to set flag SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     **/
    fun setLightStatusBar(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
