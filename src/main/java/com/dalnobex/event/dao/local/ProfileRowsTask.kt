/*
 * Refreshes the profile and product categories from the server, then turns the stored profile of
 * the active app edition into eighteen labelled rows for a profile screen and posts them to a
 * Handler. Only a fatal web error from the download stops the local read. On success the Bundle
 * holds the rows under data and obj holds the profile. On failure the Bundle gets MESSAGE and, for
 * web errors, response_code.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler

import app.dao.remote.download.ProductCategoryDownload

import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.ProfileDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.ui.profile.ProfileRowDetail

import java.util.ArrayList

internal class ProfileRowsTask(private var profileDao: LoginDao, private var handler: Handler): Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle

        // Holds the single error to report. It stays null when the download failed in a non-fatal
        // way, so those failures never reach the Handler.
        var error: Exception? = null
        var registrationId = 0
        try {
            registrationId = profileDao.appPreferenceManager.activeAppEditionId

            ApiDownloadManager(profileDao.dataManager).runTasks(
                    ProfileDownload::class.java,
                    ProductCategoryDownload::class.java)
        } catch (e: Exception) {
            if (e is WebServiceException && e.isFatal) {
                error = e
            }
        }

        if (error == null) {
            try {
                // A missing profile is turned into an exception, so it ends on the same failure
                // path as a failed read.
                val registrant = profileDao.getProfileDetail(registrationId) ?: throw NullPointerException()
                val list = ArrayList<ProfileRowDetail>()
                // Row ids run from 1 to 18 in display order. Nullable nested fields such as
                // ageGroup give a null row value rather than failing.
                list.add(ProfileRowDetail(1, registrant.greetingName, "Name"))
                list.add(ProfileRowDetail(2, registrant.email, "Email"))
                list.add(ProfileRowDetail(3, registrant.mobile, "Mobile Number"))
                list.add(ProfileRowDetail(4, registrant.phone, "Phone Number"))
                list.add(ProfileRowDetail(5, registrant.ageGroup?.ageGroup, "Age Group"))
                list.add(ProfileRowDetail(6, registrant.gender, "Gender"))
                list.add(ProfileRowDetail(7, registrant.industry?.name, "Industry"))
                list.add(ProfileRowDetail(8, registrant.jobFunction?.jobFunction, "Industry Job Function"))
                list.add(ProfileRowDetail(9, registrant.resolvedTitle, "Job Title"))
                list.add(ProfileRowDetail(10, registrant.nationality?.country, "Nationality"))
                list.add(ProfileRowDetail(11, registrant.formattedAddress, "Address"))
                list.add(ProfileRowDetail(12, registrant.entityName, "Company Name"))
                list.add(ProfileRowDetail(13, registrant.entityType?.entityType, "Company Type"))
                list.add(ProfileRowDetail(14, registrant.entityPhone, "Company Phone Number"))
                list.add(ProfileRowDetail(15, registrant.entityEmail, "Company Email"))
                list.add(ProfileRowDetail(16, registrant.entityFax, "Company Fax"))
                list.add(ProfileRowDetail(17, registrant.entityIndustry?.name, "Company Industry"))

                val entityBusinessActivities = registrant.entityBusinessActivities
                val sb = StringBuilder()
                // Names are joined with a comma and a line break, with none after the last. For
                // example, Retail and Export give "Retail," then a newline, then "Export". A null
                // or empty list gives an empty row.
                if (entityBusinessActivities != null && entityBusinessActivities.isNotEmpty()) {
                    val size = entityBusinessActivities.size
                    for (i in 0 until size) {
                        sb.append(entityBusinessActivities[i].name)
                        if (i < size - 1) sb.append(",\n")
                    }
                }
                list.add(ProfileRowDetail(18, sb.toString(), "Company Business Activities"))

                bundle.putParcelableArrayList("data", list)
                message.obj = registrant
                bundle.putBoolean("SUCCESS", true)
                handler.sendMessage(message)
                // Returning here leaves the code below to run only when error has been set.
                return
            } catch (e: Exception) {
                error = e
            }
        }
        if (error is WebServiceException) bundle.putInt("response_code", error.responseCode)

        bundle.putString("MESSAGE", error?.message)
        handler.sendMessage(message)
    }
}
