/*
 * Builds a date-sectioned session list from the bundled sessions JSON asset on a worker thread and
 * posts it to a Handler. Items are sorted with SessionNameComparator. Each item's start and end
 * times are then rewritten to "hh:mm aa", and the first item seen for each "dd MMM yyyy" date gets
 * a SessionSection header.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.helper.recyclerview.section.SectionInfo
import com.dalnobex.event.ui.session.list.adapter.SessionSection
import com.dalnobex.event.utils.AssetLoader
import com.dalnobex.event.utils.DateTimeUtil
import java.util.HashSet

internal class SessionListTask(
    private val sessionSource: SessionDao,
    private val handler: Handler
) : Runnable {

    override fun run() {
        var message = handler.obtainMessage()
        var data = Bundle()
        message.data = data
        try {
            val typeToken = object : TypeToken<MutableList<SessionDetail>>() {}.type
            val originalList = AssetLoader.getInstance()
                .readJsonList<SessionDetail>(
                    sessionSource.dataManager.assetManager, "sessions", typeToken)

            // The comparator decides the order before grouping, so header positions depend on the
            // sorted order.
            originalList.sortWith(SessionNameComparator)

            var sectionCount = 0
            val sections = SparseArray<SessionSection>()
            val foundSections = HashSet<String>()

            for (i in 0 until originalList.size) {
                val item = originalList[i]
                var startDate = item.starttime
                val sectionName = DateTimeUtil.getInstance().convertServiceDate(startDate, "dd MMM yyyy")
                startDate = DateTimeUtil.getInstance().convertServiceDate(startDate, "hh:mm aa")
                item.starttime = startDate

                val endDate = item.endtime
                item.endtime = DateTimeUtil.getInstance().convertServiceDate(endDate, "hh:mm aa")

                // A header is created only the first time a date is seen. A later item on an
                // already-seen date adds no second header.
                if (foundSections.add(sectionName)) {
                    // A date that converts to null aborts the whole build through the catch, so no
                    // partial list is sent.
                    if(sectionName == null) throw NullPointerException()
                    val sectionInfo = SessionSection(i, sectionName)
                    // Each header's position counts the headers before it. Example: items 0 and 1
                    // on one date and item 2 on another give headers at 0 (0 + 0) and 3 (2 + 1).
                    sectionInfo.sectionedPosition = sectionInfo.firstPosition + sectionCount
                    sections.append(sectionInfo.sectionedPosition, sectionInfo)
                    sectionCount++
                    foundSections.add(sectionName)
                }
            }
            // The list sent is the sorted list with converted times. Headers go separately in the
            // SparseArray under "data".
            message.obj = originalList
            data.putSparseParcelableArray("data", sections)
            data.putBoolean("SUCCESS", true)
            data.putString("MESSAGE", "Success")
            handler.sendMessage(message)

        } catch (e: Exception) {
            println("getAssetSessionItemList.e = $e")
            // A failure sends a message with no obj, no "data" and no SUCCESS key, only this fixed
            // MESSAGE.
            data.putString("MESSAGE", "Failed to fetch session list")
            e.printStackTrace()
            handler.sendMessage(message)
        }
    }
}
