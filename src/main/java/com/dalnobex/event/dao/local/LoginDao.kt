/*
 * Connects the login flow between the remote auth service and the local SQLite tables for one app
 * edition. The login and guest calls build a request with the device's unique id and the edition
 * id, then execute it synchronously. They map HTTP and body status codes to exceptions and return
 * the response only when its event and edition ids are positive. saveUserLoginDetail then replaces
 * the edition's user and contact rows, and the read methods query those rows by app edition id,
 * joined with the contact, exhibitor, business activity and product category tables. The
 * Handler-taking overloads only start a new Thread running a task object.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import app.auth.DeviceAuthRequest
import com.dalnobex.event.dao.model.auth.GuestResponse
import app.auth.LoginResponse
import app.auth.RegisterRequest
import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import app.event.profile.ExhibitorRegistration as LoginDetail
import app.event.profile.Registrant as ProfileDetail
import app.preferences.AppPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import app.master.model.BusinessActivityResponse.BusinessActivity
import com.dalnobex.event.utils.WebServiceErrors
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Every query and call works on one app edition at a time: the synchronous methods return data or
 * throw, while the Handler-taking overloads return at once without a result.
 */
class LoginDao(val dataManager: AppProvider) {

    /**
     * Taken once when the dao is built; saveUserLoginDetail and getProfileDetail instead read
     * dataManager.sqLiteDatabase again on each call.
     */
    val db: SQLiteDatabase = dataManager.sqLiteDatabase
    val appPreferenceManager: AppPreferences = dataManager.appPreferenceManager

    companion object {
        private const val TAG = "LoginDao"
    }

    /**
     * Maps the response's registration onto a contact row. ct_registration_id and app_edition_id
     * are the columns getProfileDetail and getUserDetail join on, so they must match the user row
     * written with it. A missing registration throws NullPointerException before any value is put.
     */
    @Throws(Exception::class)
    private fun prepareContactDetail(appEditionId: Int, loginResponse: LoginResponse): ContentValues {
        val registrant = loginResponse.getRegistration() ?: throw NullPointerException("Registration details not found")
        val values = ContentValues()
        values.put("ct_registration_id", registrant.registrationId)
        values.put("app_edition_id", appEditionId)
        values.put("first_name", registrant.firstName)
        values.put("middle_name", registrant.middleName)
        values.put("last_name", registrant.lastName)
        values.put("email", registrant.email)
        values.put("gender", registrant.gender)
        values.put("mobile", registrant.mobile)
        values.put("phone", registrant.phone)
        values.put("email", registrant.email)
        values.put("entity_name", registrant.entityName)
        return values
    }

    /**
     * Authenticates a registrant by email and registration number, checking two layers of status:
     * the HTTP code, then the status code inside the body. It returns the body only when both are
     * 200 or 201 and the registration has positive event and edition ids; every other path throws.
     * For example, HTTP 200 with body status 101 gives the in-active exhibitor error, and HTTP 200
     * with body status 200 but a null editionId gives "Invalid Edition id".
     */
    @Throws(Exception::class)
    fun login(id: Int, loginDetail: LoginDetail): LoginResponse {
        try {
            val registerRequest = RegisterRequest()
            registerRequest.setEmail(loginDetail.email)
            registerRequest.setRegistrationId(loginDetail.regNo)
            registerRequest.setDeviceId(dataManager.getAppUniqueId())
            registerRequest.setAppEditionId(id)
            val callRecord = ApiService2.getInstance().createService(ApiService::class.java).authenticateUser(registerRequest)
            // execute() runs the call synchronously on the current thread, so this method blocks
            // until the server answers or the call fails.
            val response = callRecord.execute()
            val statusCode = response.code()
            if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                val loginResponse = response.body() ?: throw WebServiceException("Login failed, Response not found", statusCode)
                // The body carries its own status, which can differ from the HTTP one: a 200
                // response may still hold 101, 401, 403 or 404.
                val loginResponseCode = loginResponse.getStatusCode()
                when (loginResponseCode) {
                    101 -> {
                        throw WebServiceException("Exhibitor status is in-active, , Contact administrator", loginResponseCode)
                    }
                    // These four share one branch and are split again below: 401 and 403 throw
                    // with their own messages, while 200 and 201 go on to the id checks.
                    HttpURLConnection.HTTP_UNAUTHORIZED,
                    HttpURLConnection.HTTP_FORBIDDEN,
                    HttpURLConnection.HTTP_OK,
                    HttpURLConnection.HTTP_CREATED -> {
                        if (loginResponseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            throw WebServiceException("Login Failed, Enter valid credential", loginResponseCode)
                        } else if (loginResponseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            throw WebServiceException("Login failed, Invalid Access", loginResponseCode)
                        } else if (loginResponseCode == HttpURLConnection.HTTP_OK || loginResponseCode == HttpURLConnection.HTTP_CREATED) {
                            val registration = loginResponse.getRegistration() ?: throw Exception("Registration not found")
                            // A null id is taken as 0, so a missing event or edition id fails the
                            // same way as a zero or negative one.
                            if ((registration.eventId ?: 0) <= 0) {
                                throw Exception("Invalid Event id")
                            }
                            if ((registration.editionId ?: 0) <= 0) {
                                throw Exception("Invalid Edition id")
                            }
                            return loginResponse
                        }
                        throw WebServiceException("Login Failed, Enter valid credential", loginResponseCode)
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        throw WebServiceException("Registration not found", loginResponseCode)
                    }
                    else -> {
                        throw WebServiceException("Login Failed, Enter valid credential", loginResponseCode)
                    }
                }
            } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // These checks run only when the HTTP code itself is not 200 or 201; the body
                // status is never read on this path.
                throw WebServiceException("Login Failed, Enter valid credential", statusCode)
            } else if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                throw WebServiceException("App is currently inactive. Please try again later.", statusCode)
            } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                throw WebServiceException("Registration not found", statusCode)
            } else {
                // Any other HTTP code becomes a plain Exception with the code appended; for
                // example, 500 gives "Login Failed, Enter valid credential - [500]".
                throw Exception("Login Failed, Enter valid credential - [$statusCode]")
            }
        } catch (e: JsonSyntaxException) {
            // A body that Gson cannot parse, or whose JSON has an unexpected shape, is reported
            // only as "Invalid response" after the stack trace is printed.
            e.printStackTrace()
            throw Exception("Invalid response")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            throw Exception("Invalid response")
        } catch (e: Exception) {
            // Every other exception lands here, including the WebServiceExceptions and plain
            // Exceptions thrown inside the try above. Each failure therefore reaches the caller
            // through WebServiceErrors.toServiceException, with a fallback message and 500.
            e.printStackTrace()
            throw WebServiceErrors.toServiceException(e, "Login failed, Something went wrong", HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Returns the registrant's business activities for one industry and edition, ordered
     * case-insensitively by name through LOWER, or an empty list when no row matches.
     */
    private fun getUserBusinessActivities(registrationId: Int, industryId: Int?, appEditionId: Int): List<BusinessActivity> {
        val list = ArrayList<BusinessActivity>()
        val query = "SELECT * FROM user_business_activity UI  WHERE uba_registration_id = " + registrationId +
                "  AND uba_app_edition_id = " + appEditionId +
                " AND UBA_INDUSTRY_ID = " + industryId +
                " ORDER BY LOWER(UBA_NAME) ASC"
        val cursor = db.rawQuery(query, null)
        // moveToFirst is false on an empty result, which skips the loop; otherwise rows are read
        // until the cursor passes the last one.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val businessActivity = BusinessActivity().fromCursor(cursor)
                list.add(businessActivity)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return list
    }

    /**
     * Each active category of the edition is returned once, and setSelected tells whether the
     * given registrant picked it.
     */
    @Throws(Exception::class)
    fun getEditUIProdCategories(registrationId: Int, appEditionId: Int): List<ProductCategoryDetail> {
        val list = ArrayList<ProductCategoryDetail>()
        // Lists every active category and flags the ones already picked by the registrant
        val query = "SELECT *, CASE WHEN UI.ui_registration_id = " + registrationId +
                " THEN 1 ELSE 0 END IS_SELECTED  FROM product_categories PC " +
                " LEFT JOIN ui_product_category UI ON PC.pc_prod_category_id = UI.ui_prod_category_id " +
                " AND PC.app_edition_id = UI.app_edition_id " +
                " WHERE PC.pc_status = 1 AND PC.app_edition_id = " + appEditionId +
                "  GROUP BY PC.pc_prod_category_id ORDER BY PC.pc_name ASC"
        // The LEFT JOIN keeps categories with no pick, whose ui columns are null, and GROUP BY
        // folds the several rows a category gets when it has more than one ui row into one. For a
        // category with no pick, the CASE compares null with the id and yields 0. A pick by
        // registrant 42, queried with registrationId 42, yields 1.
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val productCategoryDetail = ProductCategoryDetail().loadFull(cursor)
                // IS_SELECTED is the alias made by the CASE in the query, so the lookup finds it;
                // only the value 1 counts as selected.
                val isSelectedCI = cursor.getColumnIndex("IS_SELECTED")
                val isSelected = cursor.getInt(isSelectedCI) == 1
                productCategoryDetail.setSelected(isSelected)
                list.add(productCategoryDetail)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return list
    }

    /**
     * Builds the user row from the registration. The three exhibitor columns are put only when an
     * exhibitor is present; otherwise they are left out of the insert.
     */
    private fun prepareUserDetail(appEditionId: Int, loginResponse: LoginResponse): ContentValues {
        val registrant = loginResponse.getRegistration() ?: throw NullPointerException("Registration details not found")
        val values = ContentValues()
        values.put("user_registration_id", registrant.registrationId)
        values.put("user_app_edition_id", appEditionId)
        values.put("exhibitor_app_access", registrant.exhibitorAppAccess)
        values.put("user_edition_id", registrant.editionId)
        values.put("user_event_id", registrant.eventId)
        values.put("user_reg_category_id", registrant.registrationCategoryId)
        values.put("user_exhibitor_id", registrant.exhibitorId)

        val exhibitor = registrant.exhibitor
        if (exhibitor != null) {
            values.put("user_exhibitor_name", exhibitor.getShortName())
            values.put("user_exhibitor_logo", exhibitor.getLogo())
            values.put("user_exhibitor_catalog_name", exhibitor.getCatalogName())
        }
        return values
    }

    /**
     * Replaces the stored login for an edition. The edition's user and contact rows are deleted
     * first, so after a successful run each table holds only the row written here for that
     * edition. Rows of other editions are untouched.
     */
    @Throws(Exception::class)
    fun saveUserLoginDetail(appEditionId: Int, loginResponse: LoginResponse) {
        val db = dataManager.sqLiteDatabase
        db.delete("user", "user_app_edition_id = " + appEditionId, null)
        db.delete("contact", "app_edition_id = " + appEditionId, null)

        // prepareUserDetail throws NullPointerException when the response has no registration;
        // that happens after the deletes and before any insert.
        val userDetails = prepareUserDetail(appEditionId, loginResponse)
        // insertWithOnConflict returns the new row id, or -1 on failure, which the check below
        // turns into an exception.
        var rowId = db.insertWithOnConflict("user", null, userDetails, SQLiteDatabase.CONFLICT_REPLACE).toInt()
        if (rowId <= 0) {
            throw Exception("Failed to save login detail")
        }

        loginResponse.getRegistration() ?: throw Exception("Registration not found")
        val contactDetail = prepareContactDetail(appEditionId, loginResponse)
        rowId = db.insertWithOnConflict("contact", null, contactDetail, SQLiteDatabase.CONFLICT_REPLACE).toInt()
        if (rowId <= 0) {
            throw Exception("Failed to save login detail")
        }
    }

    /**
     * Gets a guest session for this device and edition. Success needs HTTP 200 or 201, a body, a
     * non-empty token and an app edition whose event and edition ids are above zero, with null
     * counted as 0. Any other HTTP code is turned into an exception by
     * WebServiceErrors.createResponseException.
     */
    @Throws(Exception::class)
    fun authenticateGuest(appEditionId: Int): GuestResponse {
        try {
            val request = DeviceAuthRequest()
            request.setDeviceId(dataManager.getAppUniqueId())
            request.setAppEditionId(appEditionId)
            val callRecord = ApiService2.getInstance().createService(ApiService::class.java).authenticateGuest(request)
            val response = callRecord.execute()
            val statusCode = response.code()
            if (statusCode == HttpURLConnection.HTTP_CREATED || statusCode == HttpURLConnection.HTTP_OK) {
                val loginResponse = response.body() ?: throw Exception("Failed, Continue as guest")
                val accessToken = loginResponse.getToken()
                if (accessToken.isNullOrEmpty()) {
                    throw Exception("Invalid Token")
                }
                val appEdition = loginResponse.getAppEdition() ?: throw Exception("App Edition details not found")
                if ((appEdition.eventId ?: 0) <= 0) {
                    throw Exception("Invalid Event id")
                }
                if ((appEdition.editionId ?: 0) <= 0) {
                    throw Exception("Invalid Edition id")
                }
                return loginResponse
            } else {
                throw WebServiceErrors.createResponseException(response, "Failed, Continue as guest - [$statusCode]")
            }
        } catch (e: IOException) {
            // Only IOExceptions, such as network failures, are converted here. The plain
            // Exceptions thrown above reach the caller unchanged, unlike in login.
            throw WebServiceErrors.toServiceException(e, "Failed, Continue as guest", HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Loads the profile from the edition's first user row with its contact, or returns null when
     * no user row exists. Business activities come from user_business_activity only when both the
     * registration id and the entity industry id are above zero. For example, registration 42 with
     * industry 0 gets an empty list.
     */
    @Throws(Exception::class)
    fun getProfileDetail(appEditionId: Int): ProfileDetail? {
        // The contact join matches on registration id and app edition id, like getUserDetail.
        val query = "SELECT * FROM user U " +
                " LEFT JOIN contact C ON U.user_registration_id = C.ct_registration_id" +
                " AND U.user_app_edition_id = C.app_edition_id" +
                " WHERE U.user_app_edition_id = " + appEditionId

        val db = dataManager.sqLiteDatabase
        var userDetail: ProfileDetail? = null
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            val registrationDetail = ProfileDetail().populateFromCursor(cursor)
            userDetail = registrationDetail
            val entityIndustry = registrationDetail.entityIndustry
            val registrationId = registrationDetail.registrationId
            var entityBusinessActivities: List<BusinessActivity> = emptyList()
            if (registrationId != null && registrationId > 0 && (entityIndustry?.industryId != null)) {
                val industryId = entityIndustry.industryId
                if ((industryId ?: 0) > 0) {
                    entityBusinessActivities = getUserBusinessActivities(registrationId, entityIndustry.industryId, appEditionId)
                }
            }
            // Set whenever a row is found, so a loaded profile carries an empty list rather than
            // the default when no activities apply.
            registrationDetail.entityBusinessActivities = entityBusinessActivities
        }
        cursor.close()
        return userDetail
    }

    /**
     * Reads the category id from the edition's first user row. With no row it throws
     * WebServiceException with 401, so a missing local login looks like an unauthorized user. The
     * cursor is closed on both paths before returning or throwing.
     */
    fun getRegistrationCategoryId(appEditionId: Int): Int {
        val query = "SELECT user_reg_category_id FROM user " +
                " WHERE user_app_edition_id = " + appEditionId
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            val userDetail = cursor.getInt(cursor.getColumnIndexOrThrow("user_reg_category_id"))
            cursor.close()
            return userDetail
        }
        cursor.close()
        throw WebServiceException("User detail not found", HttpURLConnection.HTTP_UNAUTHORIZED)
    }

    /**
     * This and the other Handler-taking methods below each start a new Thread running a task built
     * from the Handler and their arguments, then return immediately.
     */
    fun continueGuestUser(appEditionId: Int, handler: Handler) {
        Thread(ContinueAsGuestTask(this, handler, appEditionId)).start()
    }

    fun loginAuth(appEditionId: Int, loginDetail: LoginDetail, handler: Handler) {
        Thread(LoginTask(this, handler, appEditionId, loginDetail)).start()
    }

    /**
     * SendRefNumberTask is the only task here not given this dao, only the Handler, edition id and
     * email.
     */
    fun requestRegisterNumber(appEditionId: Int, email: String, handler: Handler) {
        Thread(SendRefNumberTask(handler, appEditionId, email)).start()
    }

    fun getActiveUserDetail(handler: Handler) {
        Thread(ProfileFetchTask(this, handler)).start()
    }

    // Writes only the fields sent on a profile update; reading hands back the new detail unchanged
    private inner class ProfileTypeAdapter(private val newProfileDetail: ProfileDetail, private val oldProfileDetail: ProfileDetail): TypeAdapter<ProfileDetail>() {
        /**
         * Serializes a profile update as one JSON object. event_id and edition_id are always
         * written, and their !! makes a null id throw. Each lookup id below is written only when
         * its object is present and its id is above zero, so an id of 0 leaves the key out. For
         * example, a country with countryId 0 and a state with stateId 5 give only "state_id": 5.
         */
        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: ProfileDetail) {
            writer.beginObject()
            writer.name("event_id")
            writer.value(value.eventId!!.toLong())

            writer.name("edition_id")
            writer.value(value.editionId!!.toLong())

            writer.name("first_name")
            writer.value(value.firstName)

            writer.name("middle_name")
            writer.value(value.middleName)

            writer.name("last_name")
            writer.value(value.lastName)

            writer.name("email")
            writer.value(value.email)

            val industry = value.industry
            if (industry != null && industry.industryId!! > 0) {
                writer.name("industry_id")
                writer.value(industry.industryId!!.toLong())
            }

            val jobTitle = value.jobTitle
            if (jobTitle != null && jobTitle.jobTitleId!! > 0) {
                writer.name("job_title_id")
                writer.value(jobTitle.jobTitleId!!.toLong())
            }
            val ageGroup = value.ageGroup
            if (ageGroup != null && ageGroup.ageGroupId!! > 0) {
                writer.name("age_group_id")
                writer.value(ageGroup.ageGroupId!!.toLong())
            }

            val country = value.country
            if (country != null && country.countryId!! > 0) {
                writer.name("country_id")
                writer.value(country.countryId!!.toLong())
            }

            val state = value.state
            if (state != null && state.stateId!! > 0) {
                writer.name("state_id")
                writer.value(state.stateId!!.toLong())
            }

            val city = value.city
            if (city != null && city.cityId!! > 0) {
                writer.name("city_id")
                writer.value(city.cityId!!.toLong())
            }

            val zipCode = value.etouchesReferenceNumber
            // TextUtils.isEmpty is true for both null and an empty string, so either one leaves
            // the key out.
            if (!TextUtils.isEmpty(zipCode)) {
                writer.name("zip_code")
                writer.value(zipCode)
            }

            val poBox = value.poBox
            if (!TextUtils.isEmpty(poBox)) {
                writer.name("p_o_box")
                writer.value(poBox)
            }

            // A local image is sent inline as a Base64 JPEG; remote URLs are left out
            val imgPath = value.imgPath
            if (!imgPath.isNullOrEmpty() && !imgPath.startsWith("http")) {
                // Uri.parse(...).path reduces a file URI or a bare path to a filesystem path for
                // decodeFile; the "http" prefix check also excludes https URLs.
                val imageUri = Uri.parse(imgPath)
                val bitmap = BitmapFactory.decodeFile(imageUri.path)
                val stream = ByteArrayOutputStream()
                // Quality 100 asks for the highest JPEG quality, and Base64.DEFAULT wraps the
                // encoded text with line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val enCodedString = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
                writer.name("image_path")
                writer.value(enCodedString)
            }

            // The key is left out for a null or empty list. Inside it, a category is skipped only
            // when its id is exactly 0, so a null id still writes an object. Ids 3, 0 and 9 give
            // two objects, with product_category_id 3 and 9.
            val interestIds: List<ProductCategoryDetail>? = value.interestedProductCategories
            if (!interestIds.isNullOrEmpty()) {
                writer.name("selected_product_categories")
                writer.beginArray()
                for (category in interestIds) {
                    val interestId = category.getId()
                    if (interestId == null || interestId != 0) {
                        writer.beginObject()
                        writer.name("product_category_id")
                        writer.value(interestId)
                        writer.endObject()
                    }
                }
                writer.endArray()
            }

            writer.endObject()
        }

        /**
         * The reader is not consumed: whatever JSON arrives, this returns the newProfileDetail
         * given at construction.
         */
        @Throws(IOException::class)
        override fun read(reader: JsonReader): ProfileDetail {
            return newProfileDetail
        }
    }

    fun updateProfile(newProfileDetail: ProfileDetail, oldProfileDetail: ProfileDetail, handler: Handler) {
        Thread(UpdateProfileTask(this, handler, newProfileDetail)).start()
    }

    /**
     * Same lookup as getRegistrationCategoryId but for user_registration_id, with the same 401
     * WebServiceException when the edition has no user row.
     */
    fun getRegistrationId(appEditionId: Int): Int {
        val query = "SELECT user_registration_id FROM user " +
                " WHERE user_app_edition_id = " + appEditionId
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            val userDetail = cursor.getInt(cursor.getColumnIndexOrThrow("user_registration_id"))
            cursor.close()
            return userDetail
        }
        cursor.close()
        throw WebServiceException("User detail not found", HttpURLConnection.HTTP_UNAUTHORIZED)
    }

    fun getUserDetail(appEditionId: Int, handler: Handler) {
        Thread(ItemLoadTask(this, handler, appEditionId)).start()
    }

    fun getEditUIProdCategories(handler: Handler) {
        Thread(ProfileLoadTask(this, handler)).start()
    }


    /**
     * Because of the INNER JOIN, only categories with a ui_product_category row are returned, and
     * only active ones of this edition, sorted by name. The filter uses the edition id alone, with
     * no registration id.
     */
    @Throws(Exception::class)
    fun getUIProdCategories(appEditionId: Int): List<ProductCategoryDetail> {
        val list = ArrayList<ProductCategoryDetail>()
        val query = "SELECT * FROM ui_product_category UI " +
                " INNER JOIN product_categories PC ON  UI.ui_prod_category_id = PC.pc_prod_category_id" +
                " AND UI.app_edition_id = PC.app_edition_id" +
                " WHERE PC.pc_status = 1 AND UI.app_edition_id = " + appEditionId +
                "  ORDER BY PC.pc_name ASC"
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val productCategoryDetail = ProductCategoryDetail().loadFull(cursor)
                list.add(productCategoryDetail)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return list
    }

    fun getUserExhibitorInfo(appEditionId: Int, handler: Handler) {
        Thread(UserDetailLoadTask(this, handler, appEditionId)).start()
    }

    fun getProfileDetail(handler: Handler) {
        Thread(ProfileSyncTask(this, handler)).start()
    }

    fun getProfileRowDetailList(handler: Handler) {
        Thread(ProfileRowsTask(this, handler)).start()
    }

    /**
     * Loads the login detail from the edition's first user row, joined to its contact and
     * exhibitor rows. The LEFT JOINs leave contact or exhibitor columns null when there is no
     * match, so a user without an exhibitor still loads. With no user row it throws
     * WebServiceException with 401.
     */
    @Throws(Exception::class)
    fun getUserDetail(appEditionId: Int): LoginDetail {
        val query = "SELECT * FROM user U " +
                " LEFT JOIN contact C ON U.user_registration_id = C.ct_registration_id " +
                " AND U.user_app_edition_id = C.app_edition_id " +
                " LEFT JOIN exhibitor E ON U.user_exhibitor_id = E.ex_exhibitor_id " +
                " AND U.user_app_edition_id = E.app_edition_id " +
                " WHERE U.user_app_edition_id = " + appEditionId

        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            val  user = LoginDetail().loadFull(cursor)
            cursor.close()
            return user
        }
        cursor.close()
        throw WebServiceException("User detail not found", HttpURLConnection.HTTP_UNAUTHORIZED)
    }

    fun getUIProdCategories(handler: Handler) {
        Thread(ItemLookupTask(this, handler)).start()
    }

    /**
     * Unlike getRegistrationId, a missing user row is not an error here: the method returns the
     * initial 0 instead of throwing.
     */
    @Throws(Exception::class)
    fun getUserExhibitorId(appEditionId: Int): Int {
        val query = "SELECT user_exhibitor_id FROM user" +
                " WHERE user_app_edition_id = " + appEditionId
        val cursor = db.rawQuery(query, null)
        var exhibitorId = 0
        if (cursor.moveToFirst()) {
            exhibitorId = cursor.getInt(cursor.getColumnIndex("user_exhibitor_id"))
        }
        cursor.close()
        return exhibitorId
    }
}
