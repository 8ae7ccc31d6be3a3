/*
 * Holds one registrant's profile, filled either by Gson from the JSON keys named in the
 * SerializedName annotations or by populateFromCursor from a database row. Flat id fields sit
 * beside nested lookup objects such as salutation, job title, country, state and city, and the
 * cursor path fills both, building each nested object from an id column and a name column. After
 * reading the row, populateFromCursor derives three display strings in a fixed order: fullName
 * first, then greetingName, which reuses it, then formattedAddress. Only populateFromCursor
 * computes these strings within this class.
 */
package app.event.profile

import android.database.Cursor
import app.exhibitor.ExhibitorDetail
import app.master.model.AgeGroupResponse
import app.master.model.BusinessActivityResponse
import app.master.model.CityResponse
import app.master.model.CountryResponse
import app.master.model.EntityTypeResponse
import app.master.model.IndustryResponse
import app.master.model.JobFunctionResponse
import app.master.model.JobTitleResponse
import app.master.model.SalutationResponse
import app.master.model.SeniorityLevelResponse
import app.master.model.StateData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.dao.model.product.ProdCategoryResponse

class Registrant {
    /**
     * Read from the zip_code key and the zip_code column, and printed after a Zip Code label in
     * formattedAddress; the etouches_reference_number key goes to etouchesReferenceNumberValue
     * instead.
     */
    @SerializedName("zip_code")
    @Expose
    var etouchesReferenceNumber: String? = null

    @SerializedName("age_group_id")
    @Expose
    var ageGroupId: Int? = null

    @SerializedName("entity_id")
    @Expose
    var entityId: Int? = null

    @SerializedName("entity_name")
    @Expose
    var entityName: String? = null

    /**
     * Typed as Any?, so Gson stores whatever JSON shape arrives, for example a string, a map or a
     * list; populateFromCursor never sets it.
     */
    @SerializedName("entity_address")
    @Expose
    var entityAddress: Any? = null

    @SerializedName("entity_country_id")
    @Expose
    var entityCountryId: Int? = null

    @SerializedName("entity_state_id")
    @Expose
    var entityStateId: Int? = null

    @SerializedName("entity_city_id")
    @Expose
    var entityCityId: Int? = null

    @SerializedName("entity_zip_code")
    @Expose
    var entityZipCode: String? = null

    @SerializedName("entity_p_o_box")
    @Expose
    var entityPoBox: String? = null

    @SerializedName("entity_email")
    @Expose
    var entityEmail: String? = null

    @SerializedName("entity_phone")
    @Expose
    var entityPhone: String? = null

    @SerializedName("entity_fax")
    @Expose
    var entityFax: String? = null

    @SerializedName("entity_website")
    @Expose
    var entityWebsite: String? = null

    @SerializedName("entity_type_id")
    @Expose
    var entityTypeId: Int? = null

    @SerializedName("entity_industry_id")
    @Expose
    var entityIndustryId: Int? = null

    @SerializedName("salutation")
    @Expose
    var salutation: SalutationResponse.Salutation? = null

    @SerializedName("age_group")
    @Expose
    var ageGroup: AgeGroupResponse.AgeGroup? = null

    @SerializedName("entity_type")
    @Expose
    var entityType: EntityTypeResponse.EntityType? = null

    @SerializedName("entity_industry")
    @Expose
    var entityIndustry: IndustryResponse.Industry? = null

    // Falls back to an empty industry without storing it
    @SerializedName("industry")
    @Expose
    var industry: IndustryResponse.Industry? = null
        get() = field ?: IndustryResponse.Industry()

    @SerializedName("job_function")
    @Expose
    var jobFunction: JobFunctionResponse.JobFunctionData? = null

    @SerializedName("seniority_level")
    @Expose
    var seniorityLevel: SeniorityLevelResponse.SeniorityLevelData? = null

    @SerializedName("job_title")
    @Expose
    var jobTitle: JobTitleResponse.JobTitleData? = null

    @SerializedName("nationality")
    @Expose
    var nationality: CountryResponse.Countries? = null

    @SerializedName("country")
    @Expose
    var country: CountryResponse.Countries? = null

    @SerializedName("registration_id")
    @Expose
    var registrationId: Int? = null


    @SerializedName("state")
    @Expose
    var state: StateData.States? = null

    @SerializedName("event_id")
    @Expose
    var eventId: Int? = null

    @SerializedName("city")
    @Expose
    var city: CityResponse.Cities? = null

    @SerializedName("edition_id")
    @Expose
    var editionId: Int? = null

    @SerializedName("interested_product_categories")
    @Expose
    var interestedProductCategories: List<ProdCategoryResponse.ProductCategoryDetail>? = null

    @SerializedName("registration_category_id")
    @Expose
    var registrationCategoryId: Int? = null

    @SerializedName("entity_business_activities")
    @Expose
    var entityBusinessActivities: List<BusinessActivityResponse.BusinessActivity>? = null

    /**
     * Kept as Any? so the key can carry either a number or a string; the cursor path leaves it
     * untouched.
     */
    @SerializedName("etouches_reference_number")
    @Expose
    var etouchesReferenceNumberValue: Any? = null

    /**
     * Carries no SerializedName and is set here only from the img_path column in
     * populateFromCursor.
     */
    var imgPath: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null
    /**
     * Filled from the remarks column; being private with no accessor in this class, it can be read
     * only from inside Registrant.
     */
    private var remarks: String? = null

    @SerializedName("salutation_id")
    @Expose
    var salutationId: Int? = null

    /**
     * Starts at 0 and is not assigned by populateFromCursor.
     */
    var sortOrder: Int = 0

    @SerializedName("exhibitor_id")
    @Expose
    var exhibitorId: Int? = null

    @SerializedName("exhibitor_app_access")
    @Expose
    var exhibitorAppAccess: Int? = null

    @SerializedName("exhibitor")
    @Expose
    var exhibitor: ExhibitorDetail? = null

    @SerializedName("first_name")
    @Expose
    var firstName: String? = null

    @SerializedName("middle_name")
    @Expose
    var middleName: String? = null

    @SerializedName("last_name")
    @Expose
    var lastName: String? = null

    @SerializedName("gender")
    @Expose
    var gender: String? = null

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("industry_id")
    @Expose
    var industryId: Int? = null

    @SerializedName("industry_job_function_id")
    @Expose
    var industryJobFunctionId: Int? = null

    @SerializedName("job_title_id")
    @Expose
    var jobTitleId: Int? = null

    @SerializedName("other_title")
    @Expose
    var otherTitle: String? = null

    @SerializedName("seniority_level_id")
    @Expose
    var seniorityLevelId: Int? = null

    @SerializedName("nationality_id")
    @Expose
    var nationalityId: Int? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("p_o_box")
    @Expose
    var poBox: String? = null

    @SerializedName("country_id")
    @Expose
    var countryId: Int? = null

    @SerializedName("state_id")
    @Expose
    var stateId: Int? = null

    @SerializedName("city_id")
    @Expose
    var cityId: Int? = null

    /**
     * Set by populateFromCursor; each starts as an empty string so readers get a non-null value
     * before that call.
     */
    var fullName: String = "";
    var greetingName: String = "";
    var formattedAddress: String = "";
    /**
     * Returns 0 on every read, although the declared type is nullable.
     */
    val defaultId: Int?
        get() = 0
    /**
     * Uses otherTitle when there is no job title, when its name is null, or when the name is Other
     * or Others in any letter case; otherwise it uses the job title name. For example, a name of
     * OTHERS with otherTitle Curator yields Curator, and a name of Engineer yields Engineer.
     */
    val resolvedTitle: String?
        get() {
            jobTitle?.let {
                val name = it.name
                return if (name != null && (name.equals(
                        "Other",
                        ignoreCase = true
                    ) || name.equals("Others", ignoreCase = true))
                ) otherTitle else name ?: otherTitle
            }
            return otherTitle
        }

    /**
     * Copies the row at the cursor's current position into this object and returns the same
     * instance so calls can be chained. The caller must have moved the cursor onto a row first.
     * Every column is found with getColumnIndexOrThrow, so a query lacking any listed column
     * throws IllegalArgumentException partway through, leaving earlier fields already assigned.
     */
    fun populateFromCursor(cursor: Cursor): Registrant {
        registrationId = cursor.getInt(cursor.getColumnIndexOrThrow("ct_registration_id"))
        firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"))
        middleName = cursor.getString(cursor.getColumnIndexOrThrow("middle_name"))
        lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"))
        gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"))
        mobile = cursor.getString(cursor.getColumnIndexOrThrow("mobile"))
        phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"))
        email = cursor.getString(cursor.getColumnIndexOrThrow("email"))
        address = cursor.getString(cursor.getColumnIndexOrThrow("address"))
        poBox = cursor.getString(cursor.getColumnIndexOrThrow("p_o_box"))
        etouchesReferenceNumber = cursor.getString(
            cursor.getColumnIndexOrThrow("zip_code")
        )
        // Each lookup object is rebuilt from an id column and a name column, so after this call
        // the nested object is non-null even when the row holds no name.
        salutation = SalutationResponse.Salutation().apply {
            salutationId = cursor.getInt(
                cursor.getColumnIndexOrThrow("salutation_id")
            )
            salutation = cursor.getString(
                cursor.getColumnIndexOrThrow("salutation_name")
            )
        }
        // The new object is stored in the backing field, so the getter's fallback no longer
        // applies after this assignment.
        industry = IndustryResponse.Industry().apply {
            industryId = cursor.getInt(cursor.getColumnIndexOrThrow("industry_id"))
            name = cursor.getString(cursor.getColumnIndexOrThrow("industry_name"))
        }

        jobFunction = JobFunctionResponse.JobFunctionData().apply {
            jobFunctionId = cursor.getInt(
                cursor.getColumnIndexOrThrow("job_function_id")
            )
            jobFunction = cursor.getString(
                cursor.getColumnIndexOrThrow("job_function_name")
            )
        }

        jobTitle = JobTitleResponse.JobTitleData().apply {
            jobTitleId = cursor.getInt(
                cursor.getColumnIndexOrThrow("job_title_id")
            )
            name = cursor.getString(
                cursor.getColumnIndexOrThrow("job_title_name")
            )
        }


        // Read on its own because resolvedTitle falls back to it when the job title name is Other
        // or Others.
        otherTitle = cursor.getString(
            cursor.getColumnIndexOrThrow("other_title")
        )

        country = CountryResponse.Countries().apply {
            countryId = cursor.getInt(
                cursor.getColumnIndexOrThrow("country_id")
            )
            country = cursor.getString(
                cursor.getColumnIndexOrThrow("country_name")
            )
        }

        state = StateData.States().apply {
            stateId = cursor.getInt(
                cursor.getColumnIndexOrThrow("state_id")
            )
            state = cursor.getString(
                cursor.getColumnIndexOrThrow("state_name")
            )
        }

        city = CityResponse.Cities().apply {
            cityId = cursor.getInt(
                cursor.getColumnIndexOrThrow("city_id")
            )
            name = cursor.getString(
                cursor.getColumnIndexOrThrow("city_name")
            )
        }

        // Nationality reuses the country type, filled from the nationality id and name columns
        // rather than the country ones.
        nationality = CountryResponse.Countries().apply {
            countryId = cursor.getInt(
                cursor.getColumnIndexOrThrow("nationality_id")
            )
            country = cursor.getString(
                cursor.getColumnIndexOrThrow("nationality_name")
            )
        }


        ageGroup = AgeGroupResponse.AgeGroup().apply {
            ageGroupId = cursor.getInt(
                cursor.getColumnIndexOrThrow("age_group_id")
            )
            ageGroup = cursor.getString(
                cursor.getColumnIndexOrThrow("age_group_name")
            )
        }

        // The entity_type_id column feeds both the flat entityTypeId and the nested EntityType, so
        // the two hold the same id.
        entityTypeId = cursor.getInt(
            cursor.getColumnIndexOrThrow("entity_type_id")
        )
        entityType = EntityTypeResponse.EntityType().apply {
            entityTypeId=cursor.getInt(
            cursor.getColumnIndexOrThrow("entity_type_id")
            )
            entityType = cursor.getString(
                cursor.getColumnIndexOrThrow("entity_type")
            )
        }

        entityName = cursor.getString(cursor.getColumnIndexOrThrow("entity_name"))
        entityFax  = cursor.getString(cursor.getColumnIndexOrThrow("entity_fax"))
        entityEmail  = cursor.getString(cursor.getColumnIndexOrThrow("entity_email"))
        entityPhone  = cursor.getString(cursor.getColumnIndexOrThrow("entity_phone"))

        // Like entityTypeId, the entity_industry_id column is written both to the flat field and
        // into the nested Industry.
        entityIndustryId = cursor.getInt(cursor.getColumnIndexOrThrow("entity_industry_id"))
        entityIndustry = IndustryResponse.Industry().apply {
            industryId =cursor.getInt(cursor.getColumnIndexOrThrow("entity_industry_id"))
            name =cursor.getString(cursor.getColumnIndexOrThrow("entity_industry"))
        }

        imgPath =  cursor.getString(cursor.getColumnIndexOrThrow("img_path"))

        remarks =  cursor.getString(cursor.getColumnIndexOrThrow("remarks"))

        // Joins first, middle and last names with single spaces, skipping an empty middle or last
        // name; for example John, no middle name and Smith give John Smith.
        val nameBuilder = StringBuilder()
        nameBuilder.append(firstName ?: "")

        if (!middleName.isNullOrEmpty()) {
            nameBuilder.append(" ")
            nameBuilder.append(middleName)
        }

        if (!lastName.isNullOrEmpty()) {
            nameBuilder.append(" ")
            nameBuilder.append(lastName)
        }

        fullName = nameBuilder.toString()


        // Prefixes the salutation and one space when its text is non-empty, so Dr with John Smith
        // gives Dr John Smith; otherwise greetingName equals fullName. This must run after
        // fullName is assigned.
        val nameSalutationBuilder = StringBuilder()
        if (salutation?.salutation.isNullOrEmpty()){
            nameSalutationBuilder.append("")
        }else{

        nameSalutationBuilder.append(
            salutation?.let {
                "${it.salutation} "
            } ?: ""
        )}
        nameSalutationBuilder.append(fullName)
        greetingName = nameSalutationBuilder.toString()

        val addressBuilder = StringBuilder()
        if (!address.isNullOrEmpty()){
            addressBuilder.append(address)
        }
        // Marks where the street text ends, so state and country can tell whether city or state
        // text has already followed the street.
        val streetEnd = addressBuilder.length

        // The city, when present, goes on a new line after the street, or starts the address if
        // there is no street.
        city?.let {
            if (!it.name.isNullOrEmpty()){
                if (addressBuilder.isNotEmpty()) addressBuilder.append(",\n")
                addressBuilder.append(city!!.name)
    }
        }

        // State and country join the previous part with a comma and space when something follows
        // the street, or start a new line after a bare street. For example, street 12 Main St,
        // city Springfield, no state and country Freedonia give 12 Main St, a line break, then
        // Springfield, Freedonia.
        state?.let {
        if (!it.state.isNullOrEmpty()) {
            if (addressBuilder.length > streetEnd) addressBuilder.append(", ")
            else if (addressBuilder.isNotEmpty()) addressBuilder.append(",\n")
            addressBuilder.append(state!!.state)
        }
        }

        country?.let {
        if (!it.country.isNullOrEmpty()){
            if (addressBuilder.length > streetEnd) addressBuilder.append(", ")
            else if (addressBuilder.isNotEmpty()) addressBuilder.append(",\n")
            addressBuilder.append(country!!.country)
        }
        }

        // The zip code always starts a new line when anything precedes it, so the example above
        // continues with a line break and Zip Code 1234.
        if (!etouchesReferenceNumber.isNullOrEmpty()){
            if (addressBuilder.isNotEmpty()) addressBuilder.append(",\n")
            addressBuilder.append("Zip Code: ")
            addressBuilder.append(etouchesReferenceNumber)
        }

        // The PO box stays on the same line as whatever precedes it, joined by a comma and space,
        // giving for example Zip Code: 1234, PO Box: 55.
        if (!poBox.isNullOrEmpty()){
            if (addressBuilder.isNotEmpty()) addressBuilder.append(", ")
            addressBuilder.append("PO Box: ")
            addressBuilder.append(poBox)
        }

        // Strips leading and trailing characters at or below a space, such as blanks around the
        // stored street text.
        formattedAddress = addressBuilder.toString().trim { it <= ' ' }

        // Returns this so a caller can write Registrant().populateFromCursor(cursor) in one
        // expression.
        return this
    }

}
