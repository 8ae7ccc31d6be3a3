/*
 * Reads exhibitor leads and their product interests from the local SQLite database, turns a lead
 * list into header sections for a sectioned list, and sends lead saves and deletes to the web
 * service. Each public async method hands this DAO and the caller's Handler to a task object on a
 * new thread, so the blocking query and network methods here run off the calling thread. The three
 * section builders sort the list in place before walking it, so the returned section map only
 * matches the list order after the call. The network methods turn any failure into a
 * WebServiceException through WebServiceErrors.toServiceException.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.leads.ExhibitorLead
import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct
import com.dalnobex.event.dao.model.leads.Lead as LeadDetail
import com.dalnobex.event.dao.model.leads.LeadMessage as PostDeleteExLeads
import com.dalnobex.event.dao.model.leads.LeadSaveResponse as PostExLeadsResponse
import app.event.profile.ExhibitorRegistration as LoginDetail
import app.preferences.AppPreferences
import app.preferences.EditionPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class LeadDao(internal val dataManager: AppProvider) {

    /**
     * Taken once from the provider when the DAO is built; every raw query in this class runs on
     * this handle.
     */
    internal val db: SQLiteDatabase = dataManager.sqLiteDatabase
    /**
     * Read only by postDeleteExhibitorLeads, for the session token.
     */
    internal val appPreferences: AppPreferences = dataManager.appPreferenceManager

    // Loads the products of the active exhibitor on a worker thread
    fun getAllLeads(handler: Handler) {
        Thread(LoadLeadsTask(this, handler)).start()
    }

    // Loads the local lead being edited on a worker thread
    fun getScanRegistrationDetail(leadId: Int, handler: Handler) {
        Thread(LoadLeadsByFilterTask(this, handler, leadId)).start()
    }

    // Downloads when needed, then loads the leads with their header sections on a worker thread
    fun getLeadsAsync(sortBy: Int, isRefresh: Boolean, handler: Handler) {
        Thread(SyncLeadsTask(this, handler, isRefresh, sortBy)).start()
    }

    // Deletes the lead remotely, then locally, on a worker thread
    fun deleteLead(leadDetail: LeadDetail, handler: Handler) {
        Thread(DeleteLeadTask(this, handler, leadDetail)).start()
    }

    // Fetches the lead of a scanned registration number on a worker thread
    fun getLeadDetailAsync(registrationId: Int, handler: Handler) {
        Thread(FetchRegistrationTask(this, handler, registrationId)).start()
    }

    // Posts the lead to the server, then saves it locally, on a worker thread
    fun saveRegistration(leadDetail: LeadDetail, handler: Handler) {
        Thread(SaveLeadTask(this, handler, leadDetail)).start()
    }

    /**
     * Keys each header by its sectioned position, which is the first item's index plus the number
     * of headers before it. For example, Ann, Bob, Bea gives A at key 0 and B at key 1+1=2, so
     * rows become A, Ann, B, Bob, Bea. Any exception returns an empty map rather than a partial
     * one.
     */
    internal fun createAlphabetSection(leadDetails: MutableList<LeadDetail>): SparseArray<LeadHeaderSection> {
        var sections = SparseArray<LeadHeaderSection>()
        try {
            // Case is ignored here and in the header letter, so "ann" and "Anne" share the header
            // "A". Null names compare as "" and sort first.
            leadDetails.sortWith(Comparator<LeadDetail> { first, second ->
                (first.name ?: "").compareTo(second.name ?: "", ignoreCase = true)
            })
            var totalItemPosition = 0
            var currentSection: LeadHeaderSection? = null
            var itemCount = 0
            val uniqueHeaders = HashSet<String>()
            for (index in 0 until leadDetails.size) {
                val lead = leadDetails[index]
                // A null or empty name gives the header "".
                val name = lead.name?.take(1)?.toUpperCase().orEmpty()
                if (uniqueHeaders.add(name)) {
                    currentSection = LeadHeaderSection(index, name, 1)
                    val lineSection = currentSection.apply {
                        // totalItemPosition counts the headers already placed, so it shifts this
                        // header past the earlier header rows.
                        sectionedPosition = this.firstPosition + totalItemPosition
                    }
                    sections.append(lineSection.sectionedPosition, lineSection)
                    itemCount = 1
                    totalItemPosition++
                } else {
                    // Only the latest section's count grows, which relies on equal keys being
                    // adjacent after the sort.
                    itemCount++
                    currentSection?.count = itemCount
                }

            }
        } catch (e: Exception) {
            sections = SparseArray()
        }
        return sections
    }

    /**
     * Uses the same position scheme as createAlphabetSection, but keys headers by the lead's
     * updated or created display date.
     */
    internal fun createDateSection(leadDetails: MutableList<LeadDetail>): SparseArray<LeadHeaderSection> {
        var sections = SparseArray<LeadHeaderSection>()
        try {
            // Newest first by the service timestamp; headers group by its display date (one a day).
            leadDetails.sortWith(compareByDescending { if (it.updatedAt.isNullOrEmpty()) it.createdAt else it.updatedAt })
            var totalItemPosition = 0
            var currentSection: LeadHeaderSection? = null
            var itemCount = 0
            val uniqueHeaders = HashSet<String>()
            for (index in 0 until leadDetails.size) {
                val lead = leadDetails[index]
                val createdAt = lead.createdDate
                // Falls back to the creation date when the lead was never updated
                var dateHeader = lead.updatedDate
                if (dateHeader.isNullOrEmpty()) dateHeader = createdAt

                // If both display dates are null, this throws, and the catch below turns the whole
                // result into an empty map.
                if (uniqueHeaders.add(dateHeader!!)) {
                    currentSection = LeadHeaderSection(index, dateHeader, 1)
                    val lineSection = currentSection.apply {
                        sectionedPosition = this.firstPosition + totalItemPosition
                    }
                    sections.append(lineSection.sectionedPosition, lineSection)
                    itemCount = 1
                    totalItemPosition++
                } else {
                    itemCount++
                    currentSection?.count = itemCount
                }

            }
        } catch (e: Exception) {
            sections = SparseArray()
        }
        return sections
    }

    /**
     * Uses the same position scheme, keyed by the exact createdBy string, with null becoming "".
     */
    internal fun createUserSection(leadDetails: MutableList<LeadDetail>): SparseArray<LeadHeaderSection> {
        var sections = SparseArray<LeadHeaderSection>()
        try {
            leadDetails.sortWith(Comparator<LeadDetail> { first, second ->
                val byCreator = (first.createdBy ?: "").compareTo(second.createdBy ?: "", ignoreCase = true)
                // The case-sensitive tie-break keeps "Bob" and "bob" in separate adjacent runs,
                // since uppercase sorts first. This matters because the header set below is
                // case-sensitive and gives each spelling its own section.
                if (byCreator != 0) byCreator else (first.createdBy ?: "").compareTo(second.createdBy ?: "")
            })
            var totalItemPosition = 0
            var currentSection: LeadHeaderSection? = null
            var itemCount = 0
            val uniqueHeaders = HashSet<String>()
            for (index in 0 until leadDetails.size) {
                val lead = leadDetails[index]
                val createdBy = lead.createdBy.orEmpty()
                if (uniqueHeaders.add(createdBy)) {
                    currentSection = LeadHeaderSection(index, createdBy, 1)
                    val lineSection = currentSection.apply {
                        sectionedPosition = this.firstPosition + totalItemPosition
                    }
                    sections.append(lineSection.sectionedPosition, lineSection)
                    itemCount = 1
                    totalItemPosition++
                } else {
                    itemCount++
                    currentSection?.count = itemCount
                }

            }
        } catch (e: Exception) {
            sections = SparseArray()
        }
        return sections
    }

    /**
     * Returns every active, approved product of the exhibitor in the edition, sorted by lowercase
     * name. Each product carries this lead's interest row when there is one. Runs one extra query
     * per product.
     */
    internal fun getExhibitorLeadProducts(
        appEditionId: Int,
        leadId: Int,
        exhibitorId: Int
    ): MutableList<ExhibitorLeadProduct> {
        val exhibitorLeadProducts = mutableListOf<ExhibitorLeadProduct>()
        var query = "SELECT * FROM product WHERE prod_status = 1  AND prod_approved = 1  AND app_edition_id = " +
                "$appEditionId  AND prod_exhibitor_id = $exhibitorId  ORDER BY LOWER(prod_name) ASC "

        var cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val appId = cursor.getInt(cursor.getColumnIndex("prod_product_id"))
                val leadProduct = ExhibitorLeadProduct().loadBasic(cursor)
                query = "SELECT * FROM exl_prod_interest  WHERE exl_pi_app_edition_id = $appEditionId  " +
                        "AND exl_pi_exl_id = $leadId  AND exl_pi_prod_id = $appId"

                val interestCursor = db.rawQuery(query, null)
                // Only the first matching interest row is applied. Products without a row keep
                // whatever loadBasic set.
                if (interestCursor.moveToFirst()) leadProduct.loadInterest(interestCursor)
                interestCursor.close()
                exhibitorLeadProducts.add(leadProduct)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return exhibitorLeadProducts
    }

    /**
     * An empty token throws a 401 inside the try. That exception is also caught below and passed
     * through toServiceException along with every other failure.
     */
    @Throws(WebServiceException::class)
    internal fun postDeleteExhibitorLeads(leadDetail: LeadDetail): PostDeleteExLeads? {
        try {
            val apiService = ApiService2.getInstance().createService(ApiService::class.java)

            val preferences = appPreferences.editionPreferences
            val token = preferences.token
            if (TextUtils.isEmpty(token)) throw WebServiceException("Session expired. Please login again.", 401)

            val postDeleteExLeads = PostDeleteExLeads()
            postDeleteExLeads.exhibitorLeadId = leadDetail.exhibitorLeadId

            val resp = apiService.postDeleteExhibitorLeads(token, postDeleteExLeads).execute()
            // The body is read before the status check, so it is returned only when checkResponse
            // does not throw.
            val result = resp.body()
            WebServiceErrors.checkResponse(resp, "Failed to register")
            return result
        } catch (e: Exception) {
            val serviceException = WebServiceErrors.toServiceException(e, "Failed to register", 500)
            throw serviceException
        }
    }

    /**
     * Checks run in this order: add permission, then a positive registration id, then the HTTP
     * call. A failed permission check throws a plain Exception, which the catch converts with the
     * default code 500.
     */
    @Throws(WebServiceException::class)
    internal fun postExhibitorLeads(
        activeUserDetail: LoginDetail,
        editionPreferences: EditionPreferences,
        leadDetail: LeadDetail
    ): PostExLeadsResponse {
        try {
            val token = editionPreferences.token
            val eventId = editionPreferences.eventId
            val editionId = editionPreferences.editionId

            val accessFlag = activeUserDetail.accessFlag
            val exhibitorId = activeUserDetail.exhibitorId
            if (accessFlag == 0 || exhibitorId <= 0) throw Exception("You have no permission to add leads")

            val exhibitorRegId = activeUserDetail.registrationId
            if (exhibitorRegId <= 0) throw WebServiceException("Session expired. Please login again.", 401)

            val modal = ExhibitorLead().apply {
                this.eventId = eventId
                this.editionId = editionId
                this.exhibitorId = exhibitorId
                this.exhibitorRegistrationId = exhibitorRegId

                exhibitorLeadId = leadDetail.exhibitorLeadId
                registrationId = leadDetail.registrationId
                name = leadDetail.name
                company = leadDetail.company
                email = leadDetail.email
                phone = leadDetail.phone
                note = leadDetail.note
                leadStatus = leadDetail.leadStatus
                status = leadDetail.status
                selectedExhibitorProducts = leadDetail.exhibitorProducts
            }

            // serializeNulls makes Gson's JsonWriter keep keys whose value is null, such as
            // "note": null. Without it, those keys would be dropped from the body
            // AddLeadTypeAdapter writes.
            val gson = GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(ExhibitorLead::class.java, AddLeadTypeAdapter(modal))
                .create()

            // A Retrofit instance is built on every call so that this request's Gson, holding the
            // adapter for this lead, serializes the body.
            val apiService = Retrofit.Builder()
                .baseUrl(ApiService2.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(ApiService2.buildClient())
                .build().create(ApiService::class.java)

            val resp = apiService.postExhibitorLeads(token, modal).execute()
            val result = resp.body()
            val code = resp.code()
            // A 422 is rejected before the general checkResponse, with its own code kept.
            if (code == 422) throw WebServiceException("Failed to add register", code)

            WebServiceErrors.checkResponse(resp, "Failed to add register")
            // A 2xx reply still fails when the body is missing or its isResponse flag is false.
            // The server's message is used when present.
            if (result == null || !result.isResponse) {
                throw WebServiceException(result?.message ?: "Failed to add register", 500)
            }
            return result
        } catch (e: Exception) {
            val serviceException = WebServiceErrors.toServiceException(e, "Failed to add register", 500)
            throw serviceException
        }
    }

    // Writes the lead with only its selected products
    private class AddLeadTypeAdapter(private val postExhibitorLeadDetail: ExhibitorLead) : TypeAdapter<ExhibitorLead>() {
        @Throws(IOException::class)
        override fun read(`in`: JsonReader): ExhibitorLead {
            return postExhibitorLeadDetail
        }

        @Throws(IOException::class)
        override fun write(out: JsonWriter, detail: ExhibitorLead) {
            out.beginObject()
            out.name("event_id").value(detail.eventId)
            out.name("edition_id").value(detail.editionId)
            out.name("exhibitor_id").value(detail.exhibitorId)
            out.name("exhibitor_registration_id").value(detail.exhibitorRegistrationId)

            // The lead id is sent only when positive, so a lead with a null or 0 id is posted
            // without one.
            if (detail.exhibitorLeadId != null) {
                if (detail.exhibitorLeadId!! > 0) out.name("exhibitor_lead_id").value(
                    detail.exhibitorLeadId
                )
            }
            // Uses the same rule for registration_id: null, 0 or negative ids leave the key out.
            if (detail.registrationId != null) {
                if (detail.registrationId!! > 0) out.name("registration_id").value(detail.registrationId)
            }

            out.name("name").value(detail.name)
            out.name("company").value(detail.company)
            out.name("phone").value(detail.phone)
            out.name("email").value(detail.email)
            out.name("lead_status").value(detail.leadStatus)
            out.name("note").value(detail.note)
            out.name("status").value(detail.status)
            val products = detail.selectedExhibitorProducts
            // A null product list omits the key. A non-null list where nothing is selected sends
            // an empty array.
            if (products != null) {
                out.name("selected_exhibitor_products")
                out.beginArray()
                writeExhibitorProducts(out, products)
                out.endArray()
            }
            out.endObject()
        }

        @Throws(IOException::class)
        private fun writeExhibitorProducts(out: JsonWriter, products: List<ExhibitorLeadProduct>) {
            for (product in products) {
                if (product.isSelected) {
                    out.beginObject()
                    out.name("exhibitor_product_id").value(product.exhibitorProductId)
                    out.endObject()
                }
            }
        }
    }


    /**
     * Uses only the first matching row, then attaches the exhibitor's products with this lead's
     * interests. Throws NullPointerException when no row matches the lead id in this edition.
     */
    @Throws(Exception::class)
    fun getLeadDetail(appEditionId: Int, leadId: Int, userExhibitorId: Int): LeadDetail? {
        val query = "SELECT * FROM exhibitor_lead  WHERE exl_ex_lead_id = $leadId AND app_edition_id = " +
                "$appEditionId  ORDER BY exl_name ASC "
        var detail: LeadDetail? = null
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            detail = LeadDetail().loadFromCursor(cursor)
            detail.exhibitorProducts =
                getExhibitorLeadProducts(appEditionId, leadId, userExhibitorId)
        }
        cursor.close()
        if (detail == null) throw NullPointerException("Lead details not found")
        return detail
    }

    @Throws(Exception::class)
    fun getLeads(appEditionId: Int, sortBy: Int): MutableList<LeadDetail> {
        val lists = mutableListOf<LeadDetail>()
        val query = StringBuilder("SELECT * FROM exhibitor_lead  WHERE app_edition_id = $appEditionId ")
        // The date and user choices both order by update time, newest first. Any other value,
        // including an unknown id, falls back to name order ignoring case.
        when (sortBy) {
            R.id.sort_by_alphabet -> {
                query.append(" ORDER BY exl_name COLLATE NOCASE ASC")
            }
            R.id.sort_by_date,
            R.id.sort_by_user -> {
                query.append(" ORDER BY exl_updated_on DESC")
            }
            else -> {
                query.append(" ORDER BY exl_name COLLATE NOCASE ASC")
            }
        }


        // Returns an empty list when the edition has no leads. The section builders re-sort the
        // list they are given anyway.
        val cursor = db.rawQuery(query.toString(), null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                lists.add(LeadDetail().loadFromCursor(cursor))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return lists
    }

    companion object {
        const val REGISTRATION_DATA = "Registration_data"
    }
}
