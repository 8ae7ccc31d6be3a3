/*
 * Saves a lead on the server and then mirrors it into the local exhibitor_lead and
 * exl_prod_interest tables, keyed by the lead id the server returns. The lead row is updated when
 * one with that id already exists for the edition and inserted otherwise; the lead's product
 * interests are then rebuilt. The result is posted to the Handler as SUCCESS, or as MESSAGE plus
 * response_code for service errors.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.leads.Lead
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.DateTimeUtil
import java.util.Calendar

internal class SaveLeadTask(private val repository: LeadDao, private val handler: Handler,
														private val lead: Lead) : Runnable {

	override fun run() {

		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle
		try {
			val appEditionId: Int = repository.appPreferences.selectedAppEditionId

			val editionPreferences = repository.appPreferences.editionPreferences
			val exhibitorRegistration = LoginDao(repository.dataManager).getUserDetail(editionPreferences.appEditionId)

			// Save in remote
			var remoteLead = repository.postExhibitorLeads(exhibitorRegistration, editionPreferences, lead)
			// The server's id, not the incoming lead's, keys every local write below, so a new
			// lead with id 0 is stored under whatever id comes back.
			val exhibitorLeadId: Int? = remoteLead.exhibitorLeadId
			val values = ContentValues()
			values.put("exl_ex_lead_id", exhibitorLeadId)
			values.put("app_edition_id", appEditionId)
			values.put("exl_exhibitor_id", exhibitorRegistration.exhibitorId)
			values.put("exl_registration_id", lead.registrationId)
			values.put("exl_name", lead.name)
			values.put("exl_email", lead.email)
			values.put("exl_mob_no", lead.phone)
			values.put("exl_company", lead.company)
			values.put("exl_notes", lead.note)
			values.put("exl_status", lead.status)
			values.put("exl_lead_status", lead.leadStatus)
			val now = Calendar.getInstance().time
			// Stored as text in the pattern yyyy-MM-dd HH:mm:ss for both the created and updated
			// columns.
			val mDate : String = DateTimeUtil.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", now.time)
			// The incoming lead's id decides the audit fields. A non-positive id gets
			// exl_created_by, otherwise the updated fields are set. exl_created_on is set to now
			// only when the local row is inserted.
			if (lead.exhibitorLeadId <= 0) {
				values.put("exl_created_by", exhibitorRegistration.getFullName())
			}
			if (lead.exhibitorLeadId > 0) {
				values.put("exl_updated_on", mDate)
				values.put("exl_updated_by", exhibitorRegistration.getFullName())
			}
			
			var queryStr = "SELECT COUNT(exl_ex_lead_id) FROM exhibitor_lead  WHERE "+
					"exl_ex_lead_id = " + exhibitorLeadId + "  AND app_edition_id = " + appEditionId
			val count = DatabaseUtils.longForQuery(repository.db, queryStr, null)
			if (count > 0) {
				// Zero changed rows is raised as "Failed to update leads".
				val result : Int = repository.db.update("exhibitor_lead", values, "exl_ex_lead_id = " + exhibitorLeadId + " ", null)
				if (result <= 0) {
					throw SQLiteException("Failed to update leads")
				}
			} else {
				values.put("exl_created_on", mDate)
				// insertOrThrow throws on a constraint failure, and a non-positive row id is also
				// treated as a failure.
				val result : Long = repository.db.insertOrThrow("exhibitor_lead", null, values)
				if (result <= 0) {
					throw SQLiteException("Failed to save leads")
				}
			}

			// Every existing interest row of this lead in this edition is removed first, so
			// products no longer chosen do not linger.
			repository.db.delete("exl_prod_interest", "exl_pi_app_edition_id = " + appEditionId + " AND exl_pi_exl_id = " + exhibitorLeadId, null)

			val products = lead.exhibitorProducts
			products?.forEach {
				val productId = it.productId
				// Null and non-positive product ids are skipped. Example: ids 3, 0, null, 3 insert
				// one row for 3 and skip the next two; the repeated 3 then finds count 1 and goes
				// through the update branch.
				if (productId != null && productId > 0) {
					val iValues = ContentValues()
					iValues.put("exl_pi_exl_id", exhibitorLeadId)
					iValues.put("exl_pi_prod_id", productId)
					iValues.put("exl_pi_app_edition_id", appEditionId)
					queryStr = "SELECT COUNT(exl_pi_exl_id) FROM exl_prod_interest  WHERE "+
							"exl_pi_app_edition_id = " + appEditionId + "  AND " +
							   "exl_pi_exl_id = " + exhibitorLeadId+
								" AND exl_pi_prod_id = " + productId
					val count = DatabaseUtils.longForQuery(repository.db, queryStr, null)
					val pResult : Long
					if (count <= 0) {
						pResult = repository.db.insertWithOnConflict("exl_prod_interest", null,
								iValues, SQLiteDatabase.CONFLICT_REPLACE)
					} else {
						pResult = repository.db.updateWithOnConflict("exl_prod_interest", iValues,
								"exl_pi_app_edition_id = " + appEditionId + " AND "+
								"exl_pi_exl_id = " + exhibitorLeadId +
								" AND exl_pi_prod_id = " + productId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
					}
					// A failure here throws after the lead row and earlier interest rows are
					// already written, and those writes stay.
					if (pResult <= 0) {
						throw Exception("Failed to save - " + exhibitorLeadId)
					}
				}
			}
			bundle.putBoolean("SUCCESS", true)

		} catch (ex: Exception) {
			if (ex is WebServiceException) {
				bundle.putInt("response_code", (ex as WebServiceException).responseCode)
			}
			bundle.putString("MESSAGE", ex.message)
			ex.printStackTrace()

		}

		handler.sendMessage(msg)

	}
}
