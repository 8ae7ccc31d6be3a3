/*
 * Downloads the exhibitor's leads for the selected app edition and rebuilds the local lead tables
 * from them. execute2 skips guests and builds a LeadRequest with the token, event, edition and the
 * user's exhibitor id. It passes the returned leads to saveExhibitorLeadDetail. That method first
 * deletes all exhibitor_lead rows of the edition. For each lead it then writes the lead row,
 * replaces its exl_prod_interest rows and stores any visitor info through DirectoryDao. Save
 * errors surface as an SQLiteException, which execute2 wraps with code 500 together with network
 * and response errors.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct
import com.dalnobex.event.dao.model.leads.Lead as LeadDetail
import com.dalnobex.event.dao.model.leads.LeadRequest
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import java.util.Collections

class LeadsDownload : BaseApiTask {

    constructor() : super() {}

    constructor(dataManager: AppProvider) : super(dataManager) {}

    /**
     * Builds one exl_prod_interest row that links a lead to a product within the edition.
     * exl_pi_exl_id comes from the product selection, which the caller has already checked is
     * present and has a positive lead id.
     */
    private fun prepareExProdValues(appEditionId: Int, selectedExhibitorProduct: ExhibitorLeadProduct): ContentValues {

        val values = ContentValues()
        val productInterest = selectedExhibitorProduct.productSelection
        values.put("exl_pi_exl_id", productInterest?.exhibitorLeadId)
        values.put("exl_pi_prod_id", selectedExhibitorProduct.productId)

        values.put("exl_pi_app_edition_id", appEditionId)

        return values
    }

    /**
     * Because the delete runs before the loop, a lead missing from the response is gone
     * afterwards, and an empty list leaves the edition with no leads. exl_prod_interest rows are
     * deleted only for leads present in the response.
     */
    private fun saveExhibitorLeadDetail(appEditionId: Int, leadDetails: List<LeadDetail>) {

        try {
            val db = helper.sqLiteDatabase
            //Clear the stored leads of this edition before saving the downloaded ones
            db.delete("exhibitor_lead", "app_edition_id = " + appEditionId + " ", null)
            for (leadDetail in leadDetails) {
                val exhibitorLeadId = leadDetail.exhibitorLeadId

                val values = ContentValues()
                values.put("exl_ex_lead_id", exhibitorLeadId)

                values.put("app_edition_id", appEditionId)
                values.put("exl_exhibitor_id", leadDetail.exhibitorId)
                values.put("exl_registration_id", leadDetail.registrationId)

                values.put("exl_name", leadDetail.name)
                values.put("exl_email", leadDetail.email)
                values.put("exl_mob_no", leadDetail.phone)
                values.put("exl_company", leadDetail.company)
                values.put("exl_notes", leadDetail.note)

                values.put("exl_status", leadDetail.status)
                values.put("exl_lead_status", leadDetail.leadStatus)

                values.put("exl_created_on", leadDetail.createdAt)
                values.put("exl_updated_on", leadDetail.updatedAt)

                val registration = leadDetail.createdByRegistration
                val user = leadDetail.createdByUser
                // The creator name comes from the registration first, then from the user; when
                // neither is present, exl_created_by is not set. Example: first "Ann" with a null
                // last name gives "Ann"; first "Ann" with last "Lee" gives "Ann Lee".
                if (registration != null) {
                    val lName = registration.lastName
                    val name = (registration.firstName ?: "") + if (lName.isNullOrEmpty()) "" else " $lName"
                    values.put("exl_created_by", name)
                } else if (user != null) {
                    val lName = user.lastName
                    val name = (user.firstName ?: "") + if (lName.isNullOrEmpty()) "" else " $lName"
                    values.put("exl_created_by", name)
                }

                val registrationModel = leadDetail.updatedByRegistration
                // Only the updating registration is used; unlike the creator, there is no fallback
                // to a user.
                if (registrationModel != null) {
                    val lName = registrationModel.lastName
                    val name = (registrationModel.firstName  ?: "") + if (lName.isNullOrEmpty()) "" else " $lName"
                    values.put("exl_updated_by", name)
                }

                // After the edition-wide delete this count is normally zero. The update branch is
                // reached only when the same lead id appears twice in the response, and then the
                // later entry overwrites the earlier one.
                val webProdCount = DatabaseUtils.longForQuery(db, "SELECT COUNT(exl_ex_lead_id) FROM exhibitor_lead" +
                        " WHERE app_edition_id = " + appEditionId +
                        " AND exl_ex_lead_id = " + exhibitorLeadId, null)
                val status = if (webProdCount <= 0) {
                    db.insertWithOnConflict("exhibitor_lead", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    db.updateWithOnConflict("exhibitor_lead", values, "app_edition_id = " + appEditionId +
                            " AND exl_ex_lead_id = " + exhibitorLeadId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }
                // A status of zero or less, like any other error here, ends up as the
                // SQLiteException at the end of this method.
                if (status <= 0)
                    throw Exception("Failed to save - $exhibitorLeadId")

                //Save Exhibitor products
                db.delete("exl_prod_interest", "exl_pi_app_edition_id = " + appEditionId +
                        " AND exl_pi_exl_id = " + exhibitorLeadId, null)

                // The lead's product interests were just deleted, so this loop rebuilds them from
                // the response; a null product list leaves the lead with none.
                val selectedProducts = leadDetail.exhibitorProducts
                if (selectedProducts != null) {
                    for (selectedExhibitorProduct in selectedProducts) {
                        val productInterest = selectedExhibitorProduct.productSelection
                        // Entries with no selection, or with a missing or non-positive lead or
                        // product id, are skipped rather than failing the save.
                        if (productInterest == null)
                            continue
                        val leadId = productInterest.exhibitorLeadId
                        if (leadId == null || leadId <= 0)
                            continue
                        val productId = productInterest.productId
                        if (productId == null || productId <= 0)
                            continue

                        val exProdValues = prepareExProdValues(appEditionId, selectedExhibitorProduct)
                        val exProdCount = DatabaseUtils.longForQuery(db, "SELECT COUNT(exl_pi_prod_id) FROM exl_prod_interest " +
                                " WHERE exl_pi_app_edition_id = " + appEditionId +
                                "  AND exl_pi_exl_id = " + leadId +
                                "  AND exl_pi_prod_id = " + productId, null)

                        // Insert or update keyed on edition, lead id and product id; a failed
                        // write aborts all the remaining leads.
                        val exProdStatus = if (exProdCount <= 0) {
                            db.insertWithOnConflict("exl_prod_interest", null, exProdValues, SQLiteDatabase.CONFLICT_REPLACE)
                        } else {
                            db.updateWithOnConflict("exl_prod_interest", exProdValues, "exl_pi_app_edition_id = " + appEditionId +
                                    " AND exl_pi_exl_id = " + leadId +
                                    " AND exl_pi_prod_id = " + productId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                        }
                        if (exProdStatus <= 0)
                            throw Exception("Failed to save - $exhibitorLeadId")
                    }
                }

                //Save visitor info
                val visitorInfo = leadDetail.visitorInfo
                // Visitor details are stored through DirectoryDao on the same helper, and any
                // failure there also ends in the SQLiteException below.
                if (visitorInfo != null) {
                    val directoryDao = DirectoryDao(helper)
                    directoryDao.saveVisitorInfo(appEditionId, visitorInfo, false)
                }
            }
        } catch (e: Exception) {
            // Every failure, including the save-status exceptions above, is replaced by this
            // SQLiteException with a fixed message. Rows written before the failure remain in the
            // database.
            throw SQLiteException("Failed to save leads")
        }

    }

    @Throws(WebServiceException::class)
    override fun execute2() {
        if (!helper.isNetworkConnected) {
            val message = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(message, 500)
        }
        try {
            // Leads are stored, and the exhibitor id is looked up, under
            // preferences.selectedAppEditionId.
            val editionId = preferences.selectedAppEditionId
            val pref = preferences.editionPreferences

            //************************** Guest mode *******************
            if (pref.isGuestUser) return
            //*********************************************************

            val request = LeadRequest()
            request.token = pref.token
            request.eventId = pref.eventId
            request.editionId = pref.editionId

            val loginDao = LoginDao(helper)
            // The request targets the exhibitor that the local login data links to the user for
            // this edition.
            request.exhibitorId = loginDao.getUserExhibitorId(editionId)

            val checkExhibitorLead = ApiService2.getInstance()
                    .createService(ApiService::class.java)
                    .getExhibitorLeads(request)
                    .execute()
            WebServiceErrors.checkResponse(checkExhibitorLead, "Failed to download leads")
            val body = checkExhibitorLead.body()
            // A null body or data list is saved as empty, which clears every stored lead of the
            // edition.
            val data = body?.data ?: Collections.emptyList()
            saveExhibitorLeadDetail(editionId, data)
        } catch (e: Exception) {
            // Both the SQLiteException from the save and any network or response error are wrapped
            // here with code 500.
            throw WebServiceErrors.toServiceException(e, "Failed to download leads", 500)
        }

    }

    companion object {
        private val TAG = "LeadsDownload"
    }
}
