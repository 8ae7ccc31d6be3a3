/*
 * Downloads the signed-in user's registration profile from the remote API and mirrors it into the
 * local SQLite tables contact, ui_product_category and user_business_activity, and also writes
 * local edits of that profile into the same tables. execute2 checks connectivity and session
 * state, builds a RegistrationInfo request from stored preferences and the LoginDao record, runs
 * getProfile, and passes the returned registrant to saveProfileDetail. saveProfileDetail and
 * updateProfileDetail follow one order: write the contact row matched on edition and registration
 * ID, then delete the edition's category and business-activity rows and insert the new lists.
 * Failures leave the class as WebServiceException.
 */
package com.dalnobex.event.dao.remote

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.local.LoginDao
import app.event.profile.Registrant as ProfileDetail
import app.event.profile.RegistrationInfo
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R

/**
 * A BaseApiTask whose execute2 performs the download; updateProfileDetail is a separate entry
 * point that only touches the local database and makes no network call.
 */
class ProfileDownload : BaseApiTask {
    constructor() : super()

    /**
     * Forwards the AppProvider to BaseApiTask unchanged.
     */
    constructor(dataManager: AppProvider) : super(dataManager)

    /**
     * Inserts or updates the contact row for this registrant and edition, then replaces the
     * edition's product-category and business-activity rows with the registrant's lists. It
     * requires a registrationId greater than zero; null, 0 or a negative ID skips every write and
     * fails with 404. Called only from execute2 with the downloaded registrant.
     */
    @Throws(Exception::class)
    private fun saveProfileDetail(editionId: Int, registrant: ProfileDetail) {
        // Save profile details
        try {
            // One database handle from helper serves every statement below, and no transaction is
            // opened in this method.
            val db = helper.sqLiteDatabase

            val registrationId = registrant.registrationId
            // For example, registrationId 0 goes straight to the else branch, so no contact,
            // category or activity row is touched.
            if (registrationId != null && registrationId > 0) {
                val contact = ContentValues()
                contact.put("ct_registration_id", registrationId)
                contact.put("request_status_id", registrant.defaultId)
                contact.put("app_edition_id", editionId)
                contact.put("salutation_id", registrant.salutationId)
                // salutation_name is the only nested name left out of the ContentValues when its
                // object is null. On the update path the stored value therefore stays, while the
                // other nested names below are put as null and so clear their columns.
                if (registrant.salutation != null) {
                    contact.put("salutation_name", registrant.salutation!!.salutation)
                }
                contact.put("first_name", registrant.firstName)
                contact.put("middle_name", registrant.middleName)
                contact.put("last_name", registrant.lastName)
                contact.put("email", registrant.email)
                contact.put("phone", registrant.phone)
                contact.put("mobile", registrant.mobile)
                contact.put("age_group_id", registrant.ageGroupId)
                contact.put("age_group_name", if (registrant.ageGroup != null) registrant.ageGroup!!.ageGroup else null)
                contact.put("gender", registrant.gender)
                contact.put("nationality_id", registrant.nationalityId)
                contact.put("nationality_name", if (registrant.nationality != null) registrant.nationality!!.country else null)
                contact.put("address", registrant.address)
                // The zip_code column is filled from etouchesReferenceNumber; updateProfileDetail
                // maps it the same way, so both paths agree on what the column holds.
                contact.put("zip_code", registrant.etouchesReferenceNumber)
                contact.put("p_o_box", registrant.poBox)
                contact.put("country_id", registrant.countryId)
                contact.put("country_name", if (registrant.country != null) registrant.country!!.country else null)
                contact.put("state_id", registrant.stateId)
                contact.put("state_name", if (registrant.state != null) registrant.state!!.state else null)
                contact.put("city_id", registrant.cityId)
                contact.put("city_name", if (registrant.city != null) registrant.city!!.name else null)
                contact.put("industry_id", registrant.industryId)
                contact.put("industry_name", if (registrant.industry != null) registrant.industry!!.name else null)
                contact.put("job_function_id", registrant.industryJobFunctionId)
                contact.put("job_function_name", if (registrant.jobFunction != null) registrant.jobFunction!!.jobFunction else null)

                // Job title name and id
                val otherTitle = registrant.otherTitle
                // A non-empty otherTitle wins over jobTitleId. For example, otherTitle "Curator"
                // with jobTitleId 7 stores job_title_id 0, job_title_name "Others" and other_title
                // "Curator". A null or empty otherTitle stores the real title and keeps the raw
                // otherTitle (null or "") in other_title.
                val jobTitle: String?
                if (otherTitle != null && !otherTitle.isEmpty()) {
                    contact.put("job_title_id", 0)
                    jobTitle = "Others"
                } else {
                    contact.put("job_title_id", registrant.jobTitleId)
                    jobTitle = if (registrant.jobTitle != null) registrant.jobTitle!!.name else null
                }
                contact.put("job_title_name", jobTitle)
                contact.put("other_title", otherTitle)
                contact.put("entity_name", registrant.entityName)
                contact.put("entity_type_id", registrant.entityTypeId)
                contact.put("entity_type", if (registrant.entityType != null) registrant.entityType!!.entityType else null)
                contact.put("entity_phone", registrant.entityPhone)
                contact.put("entity_email", registrant.entityEmail)
                contact.put("entity_fax", registrant.entityFax)
                contact.put("entity_industry_id", registrant.entityIndustryId)
                contact.put("entity_industry", if (registrant.entityIndustry != null) registrant.entityIndustry!!.name else null)


                // Id check query
                val countQuery = String.format("SELECT COUNT(%s) FROM contact  WHERE %s = %s AND %s = %s",
                        "ct_registration_id", "app_edition_id", editionId, "ct_registration_id", registrationId)
                // longForQuery returns the first column of the first row, here the number of
                // contact rows already held for this edition and registration, e.g. 0 on first
                // download and 1 afterwards.
                val count = DatabaseUtils.longForQuery(db, countQuery, null)

                // Count 0 inserts and any other count updates the matching rows. Both results
                // become Long so one check covers them: the insert gives the new row ID or -1, the
                // update gives the number of rows changed.
                var status = if(count <= 0) db.insertWithOnConflict("contact", null, contact, SQLiteDatabase.CONFLICT_REPLACE)
                else db.updateWithOnConflict("contact", contact, "app_edition_id = " + editionId + " AND ct_registration_id = " + registrationId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()

                // A -1 insert or a zero-row update lands here; the plain Exception is converted by
                // the catch at the bottom of the method.
                if (status <= 0) {
                    throw Exception("Failed to save - " + registrant.firstName)
                }

                //Clear all prev category selection before overwriting
                db.delete("ui_product_category", "app_edition_id = "+editionId, null)

                val interestedProductCategories = registrant.interestedProductCategories
                if (interestedProductCategories != null && interestedProductCategories.isNotEmpty()) {
                    for (category in interestedProductCategories) {
                        val pc = ContentValues()
                        pc.put("ui_prod_category_id", category.categoryId)
                        pc.put("ui_registration_id", registrationId)
                        pc.put("app_edition_id", editionId)
                        pc.put("ui_prod_category_name", category.categoryName)

                      // With CONFLICT_REPLACE a row that clashes with a table constraint replaces
                      // the existing one. The result is only logged, so a -1 neither stops the
                      // loop nor fails the save.
                      val pcInsert = db.insertWithOnConflict("ui_product_category",
                              null, pc, SQLiteDatabase.CONFLICT_REPLACE)
                        Log.d(logTag, "pcInsert = $pcInsert")
                    }
                }


                //Clear all prev business activities before overwriting
                db.delete("user_business_activity", "uba_app_edition_id = "+editionId, null)

                //Business Activities
                val businessActivities = registrant.entityBusinessActivities
                if(businessActivities != null && businessActivities.isNotEmpty()){
                    for (businessActivity in businessActivities){
                        val values = ContentValues()
                        values.put("uba_business_activity_id", businessActivity.businessActivityId)
                        values.put("uba_registration_id", registrationId)
                        // SQLite compares column names without regard to case, so the upper-case
                        // keys here address the same columns as lower-case spellings would.
                        values.put("UBA_INDUSTRY_ID", businessActivity.industryId)
                        values.put("uba_app_edition_id", editionId)
                        values.put("UBA_NAME", businessActivity.name)
                        values.put("UBA_DESC", businessActivity.description)


                        val businessActivityInsertId = db.insertWithOnConflict("user_business_activity",
                                null, values, SQLiteDatabase.CONFLICT_REPLACE)
                        Log.d(logTag, "####Business Activities Insert = "+businessActivityInsertId)

                    }
                }

            } else {
                // Raised inside the try, so it also passes through the catch below before leaving
                // the method.
                throw WebServiceException("Registration ID not found", 404)
            }
        } catch (ex: Exception) {
            // Every failure in this method, including the missing-ID case above, goes through
            // toServiceException with a 500 fallback.
            throw WebServiceErrors.toServiceException(ex, "Profile details not found", 500)
        }

    }

    /**
     * Runs on the calling thread. The order is network check, guest exit, login check, building
     * the request, the API call, response checks, then the local save. Only the network check lies
     * outside the try, so its WebServiceException is thrown as built, without toServiceException.
     */
    @Throws(WebServiceException::class)
    override fun execute2() {
        if (!helper.isNetworkConnected) {
            val errorMsg = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(errorMsg, 500)
        }

        try {
            // The save key comes from activeAppEditionId, while the LoginDao lookup below uses the
            // preference object's appEditionId; the two are read separately and not compared.
            val editionId = preferences.activeAppEditionId


            val userInfo = preferences.editionPreferences
            // A guest returns normally with no request and no database change, so callers cannot
            // tell this case from a successful download.
            if (userInfo.isGuestUser) {
                return
            }
            if (!userInfo.isUserLoggedIn) {
                // Thrown with code 401 inside the try, so it reaches toServiceException in the
                // catch like every other failure here.
                throw WebServiceException("Session expired. Please login again.", 401)
            }

            val token = userInfo.token
            // The stored login record supplies the registrationId sent to the server; the token,
            // event and edition IDs come from preferences.
            val loginDao = LoginDao(helper)
            val loginDetail = loginDao.getUserDetail(userInfo.appEditionId)
            val registrant = RegistrationInfo()
            registrant.token = token
            registrant.registrationId = loginDetail.registrationId
            registrant.eventId = userInfo.eventId
            registrant.editionId = userInfo.editionId

            // execute() returns the response directly, so the call completes before the next line
            // and blocks the calling thread until it does.
            val request = ApiService2.getInstance().createService(ApiService::class.java).getProfile(registrant)
            val response = request.execute()
            // The body is read first but only checked after the status checks, so a null body on a
            // successful status still fails as "not found".
            val body = response.body()

            // A 404 becomes "not found" before checkResponse runs, and an empty body after it. The
            // catch below turns it into a service exception.
            if (response.code() == 404) {
                throw NullPointerException("Profile details not found")
            }
            WebServiceErrors.checkResponse(response, "Failed to download profile")
            body ?: throw NullPointerException("Profile details not found")

            // data carries the registrant; a response whose data is null fails the same way as a
            // missing body.
            val profileDetail = body.data
            profileDetail ?: throw NullPointerException("Profile details not found")
            saveProfileDetail(editionId, profileDetail)
        } catch (ex: Exception) {
            // The exception is logged before conversion; the caller receives the converted
            // exception, not the original one.
            Log.e("Profile Download", "###ProfileDownlaod.e$ex")
            throw WebServiceErrors.toServiceException(ex, "Failed to download profile", 500)
        }

    }

    /**
     * Writes an edited profile into the local tables with the same row matching as
     * saveProfileDetail, but it never inserts a contact row. Nested objects are written only when
     * non-null, so a missing object keeps the stored ID and name. first_name, last_name and email
     * are not written. A null registrationId becomes "ct_registration_id = null" in the filter,
     * which matches no row and so fails.
     */
    @Throws(WebServiceException::class)
    fun updateProfileDetail(editionId: Int, newProfileDetail: ProfileDetail) {

        try {
            val dbTrans = helper.sqLiteDatabase

            val contact = ContentValues()
            // app_edition_id is set to the same value the update filter matches on, so the row's
            // edition does not change.
            contact.put("app_edition_id", editionId)

            val salutationResponse = newProfileDetail.salutation
            if (salutationResponse != null) {
                contact.put("salutation_id", salutationResponse.salutationId)
                contact.put("salutation_name", salutationResponse.salutation)
            }

            // Plain fields are put as given, so a null here clears the stored column, unlike the
            // nested objects guarded below.
            contact.put("middle_name", newProfileDetail.middleName)
            contact.put("phone", newProfileDetail.phone)
            contact.put("mobile", newProfileDetail.mobile)

            val ageGroupResponse = newProfileDetail.ageGroup
            if (ageGroupResponse != null) {
                contact.put("age_group_id", ageGroupResponse.ageGroupId)
                contact.put("age_group_name", ageGroupResponse.ageGroup)
            }

            contact.put("gender", newProfileDetail.gender)

            val pdNationality = newProfileDetail.nationality
            if (pdNationality != null) {
                contact.put("nationality_id", pdNationality.countryId)
                contact.put("nationality_name", pdNationality.country)
            }

            contact.put("address", newProfileDetail.address)
            contact.put("p_o_box", newProfileDetail.poBox)
            contact.put("zip_code", newProfileDetail.etouchesReferenceNumber)

            val pdCountry = newProfileDetail.country
            if (pdCountry != null) {
                contact.put("country_id", pdCountry.countryId)
                contact.put("country_name", pdCountry.country)
            }

            val pdState = newProfileDetail.state
            if (pdState != null) {
                contact.put("state_id", pdState.stateId)
                contact.put("state_name", pdState.state)
            }

            val pdCity = newProfileDetail.city
            if (pdCity != null) {
                contact.put("city_id", pdCity.cityId)
                contact.put("city_name", pdCity.name)
            }
            val pdIndustry = newProfileDetail.industry
            if (pdIndustry != null) {
                contact.put("industry_id", pdIndustry.industryId)
                contact.put("industry_name", pdIndustry.name)
            }

            val jobFunctionResponse = newProfileDetail.jobFunction
            if (jobFunctionResponse != null) {
                contact.put("job_function_id", jobFunctionResponse.jobFunctionId)
                contact.put("job_function_name", jobFunctionResponse.jobFunction)
            }


            val jobTitleResponse = newProfileDetail.jobTitle

            // Starts as "" so that an empty otherTitle stores "" in other_title, where
            // saveProfileDetail would store the raw value, possibly null. When jobTitle is also
            // null, both job title columns become null.
            var otherTitle: String? = ""
            if (TextUtils.isEmpty(newProfileDetail.otherTitle)) {
                contact.put("job_title_id", jobTitleResponse?.jobTitleId)
                contact.put("job_title_name", jobTitleResponse?.name)
            } else {
                contact.put("job_title_id", 0)
                contact.put("job_title_name", "Others")

                otherTitle = newProfileDetail.otherTitle
            }
            contact.put("other_title", otherTitle)

            contact.put("entity_name", newProfileDetail.entityName)

            val pdEntityType = newProfileDetail.entityType
            if (pdEntityType != null) {
                contact.put("entity_type_id", pdEntityType.entityTypeId)
                contact.put("entity_type", pdEntityType.entityType)
            }
            contact.put("entity_fax", newProfileDetail.entityFax)
            contact.put("entity_phone", newProfileDetail.entityPhone)

            val entityIndustry = newProfileDetail.entityIndustry
            if (entityIndustry != null) {
                contact.put("entity_industry_id", entityIndustry.industryId)
                contact.put("entity_industry", entityIndustry.name)
            }

            // The row is matched by edition and registration ID, as in saveProfileDetail. Zero
            // rows matched counts as a failure, and no row is inserted in that case.
            val status = dbTrans.update("contact", contact, "app_edition_id = " + editionId + " AND ct_registration_id = " + newProfileDetail.registrationId, null)
            // Zero rows changed stops the method before the category and activity tables are
            // touched.
            if (status <= 0) {
                throw Exception("Failed to update contact- " + newProfileDetail.firstName)
            }



            val productCategories = newProfileDetail.interestedProductCategories
            // The delete comes before the null check, so a null or empty list clears every
            // category row for the edition.
            dbTrans.delete("ui_product_category", "app_edition_id = "+editionId, null)
            if (productCategories != null && productCategories.isNotEmpty()) {
                for (category in productCategories) {
                    val pc = ContentValues()
                    pc.put("ui_registration_id", newProfileDetail.registrationId)
                    pc.put("app_edition_id", editionId)
                    pc.put("ui_prod_category_id", category.categoryId)
                    pc.put("ui_prod_category_name", category.categoryName)

                    // As in saveProfileDetail, the insert result is only logged; a failed row does
                    // not fail the update.
                    val pcInsert = dbTrans.insertWithOnConflict("ui_product_category",
                            null, pc, SQLiteDatabase.CONFLICT_REPLACE)

                    Log.d(logTag, "pcInsert = " + pcInsert)
                }
            }

            //Clear all prev business activities before overwriting
            dbTrans.delete("user_business_activity", "uba_app_edition_id = "+editionId, null)

            //Business Activities
            val businessActivities = newProfileDetail.entityBusinessActivities
            if(businessActivities != null && businessActivities.isNotEmpty()){
                for (businessActivity in businessActivities){
                    val values = ContentValues()
                    values.put("uba_business_activity_id", businessActivity.businessActivityId)
                    values.put("uba_registration_id", newProfileDetail.registrationId)
                    values.put("UBA_INDUSTRY_ID", businessActivity.industryId)
                    values.put("uba_app_edition_id", editionId)
                    values.put("UBA_NAME", businessActivity.name)
                    values.put("UBA_DESC", businessActivity.description)


                    val businessActivityInsertId = dbTrans.insertWithOnConflict("user_business_activity",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    Log.d(logTag, "####Business Activities Insert = "+businessActivityInsertId)

                }
            }


        } catch (ex: Exception) {
            // Every failure, including the zero-row update, is replaced by one fixed message with
            // code 500; the original exception is neither logged nor passed on.
            throw WebServiceException("Failed to update contact", 500)
        }

    }

    /**
     * logTag is shared by all instances and is used by the Log.d calls in both save methods;
     * execute2 logs under its own literal tag instead.
     */
    companion object {
        private var logTag = "ProfileDownload"
    }
}
