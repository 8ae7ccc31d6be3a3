/*
 * Builds the JSON body of a profile update request by copying a Registrant into Gson-serialized
 * fields, where only fields marked with Expose are written under their SerializedName keys.
 * updateFrom mutates this instance in place and returns it. Plain values are always overwritten,
 * but lookup ids, the image and the selection lists are only assigned when the source has usable
 * data, so earlier values survive otherwise. A local image is turned into Base64 JPEG text, and
 * the two list fields keep only the entries flagged as chosen.
 */
package app.event.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import app.master.model.BusinessActivityResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import java.io.ByteArrayOutputStream

class EntityProfileRequest {

    @SerializedName("registration_id")
    @Expose
    var registrationId: Int? = null

    @SerializedName("event_id")
    @Expose
    var eventId: Int? = null

    @SerializedName("edition_id")
    @Expose
    var editionId: Int? = null

    @SerializedName("salutation_id")
    @Expose
    var salutationId: Int? = null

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
        get() = field ?: 0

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

    @SerializedName("zip_code")
    @Expose
    var zipCode: String? = null

    @SerializedName("age_group_id")
    @Expose
    var ageGroupId: Int? = null

    @SerializedName("entity_id")
    @Expose
    var entityId: Int? = null

    @SerializedName("entity_name")
    @Expose
    var entityName: String? = null

    @SerializedName("entity_type_id")
    @Expose
    var entityTypeId: Int? = null

    @SerializedName("entity_phone")
    @Expose
    var entityPhone: String? = null

    @SerializedName("entity_fax")
    @Expose
    var entityFax: String? = null

    @SerializedName("entity_industry_id")
    @Expose
    var entityIndustryId: Int? = null

    @SerializedName("contact_update_request_id")
    @Expose
    var contactUpdateRequestId: Int? = null

    @SerializedName("remarks")
    @Expose
    var remarks: String? = null

    @SerializedName("image_path")
    @Expose
    var imagePath: String? = null

    @SerializedName("selected_product_categories")
    @Expose
    var selectedProductCategories: List<ProdCategoryResponse.ProductCategoryDetail>? = null

    @SerializedName("selected_entity_business_activities")
    @Expose
    var selectedEntityBusinessActivities: List<BusinessActivityResponse.BusinessActivity>? = null

    @SerializedName("email")
    @Expose
    var email : String? = null

    fun updateFrom(newProfileDetail: Registrant): EntityProfileRequest {

        this.registrationId = newProfileDetail.registrationId
        this.eventId = newProfileDetail.eventId
        this.editionId = newProfileDetail.editionId
        // Salutation, age group, nationality and job function use the same rule: a missing object
        // or an id of 0 or less leaves the current value. The `!!` throws NullPointerException
        // when the object is present but its id is null.
        newProfileDetail.salutation?.let { if (it.salutationId!! > 0) this.salutationId = it.salutationId }
        this.firstName = newProfileDetail.firstName
        this.middleName = newProfileDetail.middleName
        this.lastName = newProfileDetail.lastName
        this.email = newProfileDetail.email
        this.phone = newProfileDetail.phone
        this.mobile = newProfileDetail.mobile
        newProfileDetail.ageGroup?.let { if (it.ageGroupId!! > 0) this.ageGroupId = it.ageGroupId }
        this.gender = newProfileDetail.gender
        newProfileDetail.nationality?.let { if (it.countryId!! > 0) this.nationalityId = it.countryId }
        this.address = newProfileDetail.address
        this.zipCode = newProfileDetail.etouchesReferenceNumber
        this.poBox = newProfileDetail.poBox

        // One reused variable handles each nested lookup: a missing object gives 0, and only a
        // positive id is assigned. For example, a null state gives 0, so stateId keeps whatever it
        // held before this call.
        var id = newProfileDetail.country?.countryId ?: 0
        if (id > 0) this.countryId = id
        id = newProfileDetail.state?.stateId ?: 0
        if (id > 0) this.stateId = id
        id = newProfileDetail.city?.cityId ?: 0
        if (id > 0) this.cityId = id
        id = newProfileDetail.industry?.industryId ?: 0
        if (id > 0) this.industryId = id
        newProfileDetail.jobFunction?.let { if (it.jobFunctionId!! > 0) this.industryJobFunctionId = it.jobFunctionId }
        id = newProfileDetail.jobTitle?.jobTitleId ?: 0
        if (id > 0) this.jobTitleId = id
        this.otherTitle = newProfileDetail.otherTitle

        this.entityName = newProfileDetail.entityName
        id = newProfileDetail.entityType?.entityTypeId ?: 0
        if (id > 0) this.entityTypeId = id
        this.entityPhone = newProfileDetail.entityPhone
        this.entityFax = newProfileDetail.entityFax
        id = newProfileDetail.entityIndustry?.industryId ?: 0
        if (id > 0) this.entityIndustryId = id

        // A local image file is sent as a Base64-encoded JPEG; remote URLs are not sent
        val imgPath = newProfileDetail.imgPath
        // Null or empty paths are skipped. Any path starting with "http" also matches "https", so
        // remote images are never re-encoded.
        if (imgPath != null && !imgPath.isNullOrEmpty() && !(imgPath.startsWith("http"))) {
            val uri = Uri.parse(imgPath)
            // decodeFile returns null when the file is missing or cannot be decoded, and in that
            // case imagePath keeps its earlier value.
            val bitmap = BitmapFactory.decodeFile(uri.path)
            if (bitmap != null) {
                val outputStream = ByteArrayOutputStream()
                // Quality 100 re-encodes at the highest JPEG setting even if the source was PNG.
                // Base64.DEFAULT inserts line breaks into the encoded text.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                this.imagePath = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
            }
        }

        var categories = newProfileDetail.interestedProductCategories
        // A null or empty source list leaves selectedProductCategories untouched. A non-empty list
        // in which nothing is selected assigns an empty list, which replaces any earlier
        // selection.
        if (categories != null && categories.isNotEmpty()) {

            val list: ArrayList<ProdCategoryResponse.ProductCategoryDetail> = arrayListOf()
            categories.forEach { category -> if(category.isSelected) list.add(category)  }
            this.selectedProductCategories = list
        }

        val businesses = newProfileDetail.entityBusinessActivities
        if (businesses != null && businesses.isNotEmpty()) {

            val selected: ArrayList<BusinessActivityResponse.BusinessActivity> = arrayListOf()
            // For business activities, the isLoaded flag decides which entries are kept, and the
            // same null, empty and nothing-chosen rules apply as for categories.
            businesses.forEach { business -> if(business.isLoaded) selected.add(business)}

            this.selectedEntityBusinessActivities = selected
        }

        // Returning the same mutated instance lets a caller build and update the request in one
        // expression.
        return this
    }

}
