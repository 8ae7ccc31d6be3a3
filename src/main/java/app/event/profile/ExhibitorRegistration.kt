/*
 * Holds one exhibitor's registration record, fills it from an Android database Cursor and derives
 * display text from the loaded fields. loadBasic copies the registration, event, edition,
 * category, exhibitor, catalog and access columns. loadFull copies the same columns plus the
 * status, person and job-title columns. Both return this, so a load can be chained with a getter.
 * Neither loader sets state, code, typeId or regNo.
 */
package app.event.profile

import android.database.Cursor
import app.master.model.JobTitleResponse

class ExhibitorRegistration() {
    var registrationId = 0

    var eventId = 0

    var editionId = 0

    var categoryId = 0

    var code: String? = null

    var exhibitorId = 0

    var firstName: String? = null

    var middleName: String? = null

    var lastName: String? = null

    /**
     * Read only by isActive, where 1 means active; no loader sets it, so it stays 0 unless
     * assigned directly.
     */
    var state = 0

    var imagePath: String? = null

    var requestStatusId = 0

    var catalogName: String? = null

    var accessFlag = 0

    var typeId: Int? = null

    var entityName: String? = null

    var jobTitle: JobTitleResponse.JobTitleData? = null

    var otherTitle: String? = null

    var email: String? = null

    var regNo: String? = null


    /**
     * Builds a record that carries only email and registration number; every other field keeps its
     * default.
     */
    constructor(email: String, regNo: String) :this(){
        this.email = email
        this.regNo = regNo
    }


    /**
     * The cursor must already be on a row. A null cursor throws NullPointerException, and a
     * missing column throws IllegalArgumentException. The person, status and job-title fields keep
     * their earlier values.
     */
    fun loadBasic(cursor: Cursor?): ExhibitorRegistration {
        if (null == cursor) {
            throw NullPointerException("Record not found")
        }
        registrationId = cursor.getInt(cursor.getColumnIndexOrThrow("user_registration_id"))
        categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("user_reg_category_id"))
        eventId = cursor.getInt(cursor.getColumnIndexOrThrow("user_event_id"))
        editionId = cursor.getInt(cursor.getColumnIndexOrThrow("user_edition_id"))
        exhibitorId = cursor.getInt(cursor.getColumnIndexOrThrow("user_exhibitor_id"))
        catalogName = cursor.getString(cursor.getColumnIndexOrThrow("user_exhibitor_catalog_name"))
        accessFlag = cursor.getInt(cursor.getColumnIndexOrThrow("exhibitor_app_access"))
        return this
    }

    fun loadFull(cursor: Cursor?): ExhibitorRegistration {
        if (null == cursor) {
            throw NullPointerException("Record not found")
        }
        registrationId = cursor.getInt(cursor.getColumnIndexOrThrow("user_registration_id"))
        categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("user_reg_category_id"))
        eventId = cursor.getInt(cursor.getColumnIndexOrThrow("user_event_id"))
        editionId = cursor.getInt(cursor.getColumnIndexOrThrow("user_edition_id"))
        exhibitorId = cursor.getInt(cursor.getColumnIndexOrThrow("user_exhibitor_id"))
        accessFlag = cursor.getInt(cursor.getColumnIndexOrThrow("exhibitor_app_access"))
        catalogName = cursor.getString(cursor.getColumnIndexOrThrow("user_exhibitor_catalog_name"))
        requestStatusId = cursor.getInt(cursor.getColumnIndexOrThrow("request_status_id"))
        firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"))
        middleName = cursor.getString(cursor.getColumnIndexOrThrow("middle_name"))
        lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"))
        email = cursor.getString(cursor.getColumnIndexOrThrow("email"))
        imagePath = cursor.getString(cursor.getColumnIndexOrThrow("img_path"))
        entityName = cursor.getString(cursor.getColumnIndexOrThrow("entity_name"))
        // Every call makes a new JobTitleData, so after loadFull jobTitle is never null.
        jobTitle = JobTitleResponse.JobTitleData()
        // These three columns use getColumnIndex, which returns -1 instead of throwing when the
        // column is absent.
        jobTitle?.jobTitleId = cursor.getInt(cursor.getColumnIndex("job_title_id"))
        jobTitle?.name = cursor.getString(cursor.getColumnIndex("job_title_name"))
        otherTitle = cursor.getString(cursor.getColumnIndex("other_title"))

        return this
    }

    /**
     * middleName is not used. A null or empty lastName is dropped but the space stays: "Ann" with
     * "" gives "Ann ". A null firstName is left out.
     */
    fun getFullName(): String {
        return "${firstName ?: ""} ${if (lastName?.isEmpty() != false) "" else lastName}"
    }

    // Uses the free-text title when the selected job title is "Other"/"Others"
    fun getDisplayTitle(): String? {
        val title = jobTitle ?: return otherTitle
        val name = title.name
        // The Other check ignores case. Example: "Engineer" returns "Engineer", while "OTHERS" or
        // a null name returns otherTitle.
        return if (name != null && (name.equals("Other", true) || name.equals("Others", true))) otherTitle else name ?: otherTitle
    }

    fun isActive(): Boolean {
        return state == 1
    }
}
