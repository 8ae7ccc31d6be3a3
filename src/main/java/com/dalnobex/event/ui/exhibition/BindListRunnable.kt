/*
 * Runs on the UI thread once editions arrive. If there is exactly one edition and no explicit
 * choice was requested, it stores that edition as active and jumps to the splash. In every case it
 * then hands the list to the adapter.
 */
package com.dalnobex.event.ui.exhibition

import app.auth.EventInfo
import com.dalnobex.event.ui.splash.SplashActivity

internal class BindListRunnable(private val activity: ExhibitionSelectionActivity,
                                private val list: List<EventInfo>) : Runnable {

    override fun run() {
        // A single edition with no explicit choice requested is selected right away
        if (list.size == 1 && !activity.mChooseExhibition) {
            val eventInfo = list[0]
            // A null rowId throws here.
            val rowId = eventInfo.rowId!!
            // Missing event or edition ids are stored as 0.
            activity.appPreferenceManager.setActiveAppEditionId(rowId)
            activity.appPreferenceManager.editionPreferences
                .eventId = eventInfo.eventId ?: 0
            activity.appPreferenceManager.editionPreferences
                .editionId = eventInfo.editionId ?: 0
            activity.navigateTo(SplashActivity::class.java)
            activity.finish()
        }
        // This also runs in the single-edition case, even after finish() was called.
        activity.adapter.addItems(list)
    }
}
