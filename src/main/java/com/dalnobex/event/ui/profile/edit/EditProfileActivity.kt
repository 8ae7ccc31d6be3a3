/*
 * Shows an editable profile form, fills it from a ProfileDetail handed in through
 * onBindProfileDetail, and sends an edited copy back to the presenter when Update is tapped.
 * Picker fields call presenter methods, and their lists are shown by showListDialog (single
 * choice) or showBusinessActivities (multiple choice). The chosen entry comes back through
 * onSpinnerDataSelected or onMultiSelectResponse, which store the label as the field's text and
 * the id in the view tag R.id.spinner_id, or the whole list in R.id.spinner_ids for business
 * activities. Choosing a country, state, industry or company industry clears the fields that
 * depend on it. A profile photo comes from the camera or the gallery and then goes through a crop
 * screen, and the cropped Uri is kept for the next update.
 */
package com.dalnobex.event.ui.profile.edit

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.siyamed.shapeimageview.RoundedImageView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalnobex.event.custom.MyAppCompatEditText
import com.dalnobex.event.dao.api.ApiService2
import app.auth.EventInfo
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import app.event.profile.Registrant as ProfileDetail
import com.dalnobex.event.helper.multiselect.MultiSelectDialogFragment
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.master.dialog.ActivityMultiSelectCallBack
import com.dalnobex.event.master.dialog.MasterDialogFragment
import app.master.model.AgeGroupResponse
import app.master.model.BusinessActivityResponse
import app.master.model.CityResponse
import app.master.model.CountryResponse
import app.master.model.EntityTypeResponse
import app.master.model.IndustryResponse
import app.master.model.JobFunctionResponse
import app.master.model.JobTitleResponse
import app.master.model.MasterData
import app.master.model.SalutationResponse
import app.master.model.StateData
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.product.create.CropActivity
import com.dalnobex.event.ui.profile.ProfileDetailActivity
import com.dalnobex.event.ui.profile.UserProductCategoryAdapter
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.DeviceUtils
import com.dalnobex.event.utils.FileUtil
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.PermissionUtils
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.IOException

/**
 * Serves as the View for EditProfileContract and as the listener for both picker dialogs and for
 * interest item clicks, so dialog results come back here and are routed by view id.
 */
class EditProfileActivity : BaseActivity(), EditProfileContract.View,
        MasterDialogFragment.MasterItemSelectionListener,
        MultiSelectDialogFragment.MultiSelectDialogListener<Any>, OnItemViewClickListener {

    companion object {
        private const val TAG = "EditProfileActivity"
    }

    lateinit var layoutFooter: ViewGroup

    private lateinit var layoutForm: ViewGroup

    private lateinit var imgUser: ImageView
    lateinit var editSalutation: MyAppCompatEditText
    lateinit var editFirstName: EditText
    lateinit var editMiddleName: EditText
    lateinit var editLastName: EditText
    lateinit var editEmail: EditText
    lateinit var editMobNo: EditText
    lateinit var editPhone: EditText
    lateinit var editAgeGroup: MyAppCompatEditText
    lateinit var editGender: MyAppCompatEditText
    lateinit var editNationality: MyAppCompatEditText
    lateinit var editCountry: MyAppCompatEditText
    lateinit var editState: MyAppCompatEditText
    lateinit var editCity: MyAppCompatEditText
    private lateinit var editAddress: EditText
    lateinit var editJobFunction: MyAppCompatEditText
    lateinit var editJobTitle: MyAppCompatEditText
    private lateinit var tilOtherTitle: TextInputLayout
    lateinit var editOtherTitle: MyAppCompatEditText
    lateinit var editCompanyName: EditText
    lateinit var editCompanyType: MyAppCompatEditText
    lateinit var editCompanyPhoneNo: EditText
    lateinit var editCompanyFax: EditText
    lateinit var editCompanyIndustry: MyAppCompatEditText
    lateinit var editBusinessActivities: MyAppCompatEditText
    lateinit var editPoBox: EditText
    lateinit var editZipCode: EditText
    lateinit var editIndustry: MyAppCompatEditText


    private lateinit var rvInterest: RecyclerView
    private lateinit var btnUpdate: AppCompatButton

    /**
     * Created in onCreate with edit mode on. onBindContactProdCatInterestList fills it, and its
     * checkedList is read back when the update model is built.
     */
    private var userProductCategoryAdapter: UserProductCategoryAdapter? = null
    /**
     * Output Uri of the last successful crop. Each later crop replaces it, so only the most recent
     * photo is sent.
     */
    private var imageUri: Uri? = null
    /**
     * Where the camera app was told to write the photo. openCamera sets it before launch and
     * onActivityCameraResult reads it, because the camera result itself is not used to find the
     * file.
     */
    private var cameraUri: Uri? = null
    /**
     * Created once in onCreate. Every call site uses ?., so a call made before it exists is
     * skipped.
     */
    private var presenter: EditProfileContract.Presenter? = null
    /**
     * Profile last bound by onBindProfileDetail. It is passed to updateProfile as the original
     * next to the edited copy, and while it is null the update button does nothing.
     */
    private var detail: ProfileDetail? = null

    /**
     * Opens ProfileDetailActivity and finishes this screen, so pressing back from there does not
     * return to the edit form.
     */
    override fun profileUpdated() {
        val intent = Intent(this, ProfileDetailActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onSpinnerDataSelected(viewId: Int, masterData: MasterData?) {
        // A null pick leaves every field as it is.
        if (masterData == null) {
            return
        }
        val viewUtil = ViewUtil.getInstance()
        val dataId = masterData.valueId
        val data = masterData.value
        // Most branches write the label as text and the id as the R.id.spinner_id tag.
        // getProfileDetail later reads both back and pairs them into the matching model object.
        when (viewId) {
            R.id.edit_salutation -> {
                editSalutation.setText(data)
                editSalutation.setTag(R.id.spinner_id, dataId)
            }
            R.id.edit_job_title -> {
                editJobTitle.setText(data)
                editJobTitle.setTag(R.id.spinner_id, dataId)
                // The match ignores case, so "OTHER" or "others" shows the free-text title box and
                // moves focus to it. Any other title hides the box.
                val isOthers = data?.equals("Other", true) == true
                        || data?.equals("Others", true) == true
                tilOtherTitle.visibility = if (isOthers) View.VISIBLE else View.GONE
                if (isOthers) editOtherTitle.requestFocus()
            }
            R.id.edit_industry -> {
                editIndustry.setText(data)
                editIndustry.setTag(R.id.spinner_id, dataId)
                // The job function and job title lists are fetched by industry id (see their click
                // handlers), so a new industry resets both and hides the other-title box.
                viewUtil.clearText(editJobFunction)
                viewUtil.setTextTag(editJobTitle, null)
                tilOtherTitle.visibility = View.GONE
            }
            R.id.edit_job_function -> {
                editJobFunction.setText(data)
                editJobFunction.setTag(R.id.spinner_id, dataId)
            }
            R.id.edit_nationality -> {
                editNationality.setText(data)
                editNationality.setTag(R.id.spinner_id, dataId)
            }
            R.id.edit_country -> {
                editCountry.setText(data)
                editCountry.setTag(R.id.spinner_id, dataId)
                // State lists are fetched by country id and city lists by state id. Clearing them
                // here keeps a state or city from the old country out of the form.
                viewUtil.clearText(editState)
                viewUtil.clearText(editCity)
            }
            R.id.edit_state -> {
                editState.setText(data)
                editState.setTag(R.id.spinner_id, dataId)
                // A new state only invalidates the city. The country is kept.
                viewUtil.clearText(editCity)
            }
            R.id.edit_city -> {
                editCity.setText(data)
                editCity.setTag(R.id.spinner_id, dataId)
            }
            R.id.edit_age_group -> {
                editAgeGroup.setText(data)
                editAgeGroup.setTag(R.id.spinner_id, dataId)
            }
            R.id.edit_company_type -> {
                editCompanyType.setText(data)
                editCompanyType.setTag(R.id.spinner_id, dataId)
            }
            R.id.edit_company_industry -> {
                // Business activities are fetched by company industry id, so the stored list and
                // its text are dropped whenever the company industry changes.
                editBusinessActivities.setTag(R.id.spinner_ids, null)
                editBusinessActivities.setText(null)
                editCompanyIndustry.setText(data)
                editCompanyIndustry.setTag(R.id.spinner_id, dataId)
            }
            // These two pickers have no fields. They are looked up by id on each pick, and both
            // get the same text-and-tag treatment.
            R.id.edit_entities, R.id.edit_seniority -> findViewById<MyAppCompatEditText>(viewId).apply {
                setText(data)
                setTag(R.id.spinner_id, dataId)
            }
        }
    }

    /**
     * Inline errors go only to the views listed here. Any other view id, including unknown ones,
     * shows the message as a toast.
     */
    override fun setEditErrorMessage(viewId: Int, msg: String?) {
        val viewUtil = ViewUtil.getInstance()
        when (viewId) {
            R.id.edit_first_name -> viewUtil.setTextError(editFirstName, msg)
            R.id.edit_last_name -> viewUtil.setTextError(editLastName, msg)
            R.id.edit_industry -> viewUtil.setTextError(editIndustry, msg)
            R.id.edit_country -> viewUtil.setTextError(editCountry, msg)
            R.id.edit_state -> viewUtil.setTextError(editState, msg)
            R.id.edit_city -> viewUtil.setTextError(editCity, msg)
            R.id.edit_job_function -> viewUtil.setTextError(editJobFunction, msg)
            R.id.edit_other_title -> viewUtil.setTextError(editOtherTitle, msg)
            R.id.edit_job_title -> viewUtil.setTextError(editJobTitle, msg)
            R.id.edit_company_type -> viewUtil.setTextError(editCompanyType, msg)
            R.id.edit_company_industry -> viewUtil.setTextError(editCompanyIndustry, msg)
            else -> showToastMessage(msg)
        }
    }

    override fun showListDialog(viewId: Int, listName: String, masterDataList: List<MasterData>) {
        // Dialogs are tagged with the list name, so an open dialog for the same list is dismissed
        // before a new one is shown. Repeated taps therefore do not stack copies.
        val previousDialog = supportFragmentManager.findFragmentByTag(listName)
        if (previousDialog is BaseDialogFragment) {
            previousDialog.dismiss()
        }

        val masterDialogFragment = MasterDialogFragment.newInstance()
        masterDialogFragment.setTitle(listName)
        // The view id travels with the dialog, so the chosen item can be routed to the right field
        // by onSpinnerDataSelected, which switches on it.
        masterDialogFragment.setViewId(viewId)
        masterDialogFragment.addItems(masterDataList)
        masterDialogFragment.show(supportFragmentManager, listName)
    }

    override fun onBindContactProdCatInterestList(interestProdCatDetails: List<ProdCategoryResponse.ProductCategoryDetail>) {
        // Nothing happens if the adapter has not been created yet.
        userProductCategoryAdapter?.addItems(interestProdCatDetails)
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // Clicks on interest items need no handling on this screen
    }

    override fun onBindProfileDetail(registrant: ProfileDetail) {
        // Update is enabled only once a profile is bound, because its click handler needs detail
        // as the original record.
        btnUpdate.isEnabled = true
        detail = registrant

        editFirstName.setText(detail?.firstName)
        editMiddleName.setText(detail?.middleName)
        editLastName.setText(detail?.lastName)
        editEmail.setText(detail?.email)
        editMobNo.setText(detail?.mobile)
        editPhone.setText(detail?.phone)
        editGender.setText(detail?.gender)
        editPoBox.setText(detail?.poBox)
        editZipCode.setText(detail?.etouchesReferenceNumber)
        editAddress.setText(detail?.address)

        // The salutation is shown only for an id above 0. With 0 or null, the text and tag keep
        // their current values.
        detail?.salutation?.salutationId?.let {
            if (it > 0) {
                editSalutation.setTag(R.id.spinner_id, it)
                editSalutation.setText(detail?.salutation?.salutation)
            }
        }

        val jobTitle = detail?.jobTitle
        val jobTitleName = jobTitle?.name
        // A missing id is stored as 0, so the tag is always an Int. The same ?: 0 default is used
        // below for country, state, city, age group and company type, so the state and city click
        // handlers, which only check for an Int, still run with id 0.
        editJobTitle.setTag(R.id.spinner_id, jobTitle?.jobTitleId ?: 0)
        editJobTitle.setText(jobTitleName)
        // Decides whether to show the other-title box from the loaded title name, using the same
        // case-insensitive rule as onSpinnerDataSelected.
        val isOthers = jobTitleName?.equals("Other", true) == true
                || jobTitleName?.equals("Others", true) == true
        tilOtherTitle.visibility = if (isOthers) View.VISIBLE else View.GONE

        editOtherTitle.setText(detail?.otherTitle)

        // Industry, job function and nationality are written only when present. When absent, their
        // views keep whatever they held.
        detail?.industry?.let {
            editIndustry.setText(it.name)
            editIndustry.setTag(R.id.spinner_id, it.industryId)
        }

        detail?.jobFunction?.let {
            editJobFunction.setText(it.jobFunction)
            editJobFunction.setTag(R.id.spinner_id, it.jobFunctionId)
        }

        detail?.nationality?.let {
            editNationality.setText(it.country)
            editNationality.setTag(R.id.spinner_id, it.countryId)
        }
        editCountry.setText(detail?.country?.country)
        editCountry.setTag(R.id.spinner_id, detail?.country?.countryId ?: 0)

        editState.setText(detail?.state?.state)
        editState.setTag(R.id.spinner_id, detail?.state?.stateId ?: 0)

        editCity.setText(detail?.city?.name)
        editCity.setTag(R.id.spinner_id, detail?.city?.cityId ?: 0)

        editAgeGroup.setText(detail?.ageGroup?.ageGroup)
        editAgeGroup.setTag(R.id.spinner_id, detail?.ageGroup?.ageGroupId ?: 0)

        editCompanyType.setText(detail?.entityType?.entityType)
        editCompanyType.setTag(R.id.spinner_id, detail?.entityType?.entityTypeId ?: 0)

        editCompanyName.setText(detail?.entityName)
        editCompanyPhoneNo.setText(detail?.entityPhone)
        editCompanyFax.setText(detail?.entityFax)

        // Company industry and its business activities are restored only when the company industry
        // id is above 0. Otherwise both views are left untouched.
        detail?.entityIndustry?.let {
            it.industryId?.let {id ->
                if (id > 0) {
                    editCompanyIndustry.setText(detail?.entityIndustry?.name)
                    editCompanyIndustry.setTag(R.id.spinner_id, id)

                    detail?.entityBusinessActivities?.let {activities ->
                        val sb = StringBuilder()
                        val size = activities.size
                        // Names are joined with a comma and newline between entries and nothing
                        // after the last: A, B, C gives "A,\nB,\nC". An empty list gives empty
                        // text.
                        for (i in 0 until size) {
                            val activity= activities[i]
                            sb.append(activity.name)
                            if (i < size - 1) {
                                sb.append(",\n")
                            }
                        }
                        editBusinessActivities.setText(sb.toString())
                        // The list itself is kept as a tag, so getSpinnerEditSelectedItemIds can
                        // hand it back unchanged on update.
                        editBusinessActivities.setTag(R.id.spinner_ids, activities)
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh ProfileDetail only from what the form shows. Nothing is copied from detail,
     * so any field not on this screen keeps the ProfileDetail default.
     */
    private fun getProfileDetail(): ProfileDetail {
        val registrant = ProfileDetail()
        val viewUtil = ViewUtil.getInstance()
        val salutationId = viewUtil.getSpinnerId(editSalutation)
        // trim { it <= ' ' } strips spaces and control characters from both ends. Picker-backed
        // objects are set only when their text is non-empty, so a cleared picker leaves the model
        // field unset, whatever its tag holds.
        val salutation = editSalutation.text.toString().trim { it <= ' ' }
        if (salutation.isNotEmpty()) {
            registrant.salutation = SalutationResponse.Salutation(salutationId, salutation)
        }
        // Free-text fields are always assigned, and an empty box becomes an empty string rather
        // than null.
        registrant.firstName = editFirstName.text?.toString()?.trim() { it <= ' ' }
        registrant.middleName = editMiddleName.text?.toString()?.trim() { it <= ' ' }
        registrant.lastName = editLastName.text?.toString()?.trim() { it <= ' ' }
        registrant.email = editEmail.text?.toString()?.trim() { it <= ' ' }
        registrant.mobile = editMobNo.text?.toString()?.trim() { it <= ' ' }
        registrant.phone = editPhone.text?.toString()?.trim() { it <= ' ' }

        val ageGroupId = viewUtil.getSpinnerId(editAgeGroup)
        val ageGroup = editAgeGroup.text.toString().trim { it <= ' ' }
        if (ageGroup.isNotEmpty()) {
            registrant.ageGroup = AgeGroupResponse.AgeGroup(ageGroupId, ageGroup)
        }

        // Gender is kept only when the text exactly equals an entry of R.array.gender. Any other
        // text, including case differences, leaves gender unset.
        val genderTags = resources.getStringArray(R.array.gender)
        val gender = editGender.text.toString().trim { it <= ' ' }
        for (item in genderTags) {
            if (item == gender) {
                registrant.gender = gender
            }
        }

        val nationalityId = viewUtil.getSpinnerId(editNationality)
        val nationality = editNationality.text.toString().trim { it <= ' ' }
        if (nationality.isNotEmpty()) {
            registrant.nationality = CountryResponse.Countries(nationalityId, nationality)
        }

        // Country, state and city each become their own model object with the tagged id. A state
        // is kept even if the country box is empty.
        val countryId = viewUtil.getSpinnerId(editCountry)
        val country = editCountry.text.toString().trim { it <= ' ' }
        if (country.isNotEmpty()) {
            registrant.country = CountryResponse.Countries(countryId, country)
        }

        val stateId = viewUtil.getSpinnerId(editState)
        val state = editState.text.toString().trim { it <= ' ' }
        if (state.isNotEmpty()) {
            registrant.state = StateData.States(stateId, state)
        }

        val cityId = viewUtil.getSpinnerId(editCity)
        val city = editCity.text.toString().trim { it <= ' ' }
        if (city.isNotEmpty()) {
            registrant.city = CityResponse.Cities(cityId, city)
        }

        registrant.address = editAddress.text?.toString()?.trim() { it <= ' ' }
        registrant.poBox = editPoBox.text?.toString()?.trim() { it <= ' ' }
        registrant.etouchesReferenceNumber = editZipCode.text?.toString()?.trim() { it <= ' ' }

        val industryId = viewUtil.getSpinnerId(editIndustry)
        val industry = editIndustry.text.toString().trim { it <= ' ' }
        if (industry.isNotEmpty()) {
            registrant.industry = IndustryResponse.Industry(industryId, industry)
        }

        val jobFunctionId = viewUtil.getSpinnerId(editJobFunction)
        val jobFunction = editJobFunction.text.toString().trim { it <= ' ' }
        if (jobFunction.isNotEmpty()) {
            registrant.jobFunction = JobFunctionResponse.JobFunctionData(jobFunctionId, jobFunction)
        }

        // Unlike the other pickers, job title passes -1 as getSpinnerId's second argument, and it
        // is always set, even when its text is empty.
        val jobTitleId = viewUtil.getSpinnerId(editJobTitle, -1)
        val jobTitle = editJobTitle.text.toString().trim { it <= ' ' }
        val isOthersSelected = jobTitle.equals("Other", true)
                || jobTitle.equals("Others", true)
        registrant.jobTitle = JobTitleResponse.JobTitleData(jobTitleId, jobTitle)
        // The other-title text is sent, untrimmed, only when the title is Other or Others.
        // Otherwise it is null, even if the box still holds text.
        registrant.otherTitle = if (isOthersSelected) editOtherTitle.text.toString() else null

        registrant.entityName = editCompanyName.text?.toString()?.trim() { it <= ' ' }

        val entityTypeId = viewUtil.getSpinnerId(editCompanyType)
        val entityType = editCompanyType.text.toString().trim { it <= ' ' }
        if (entityType.isNotEmpty()) {
            // Company type and company industry fill both a separate id field and the object, and
            // only when their text is shown.
            registrant.entityTypeId = entityTypeId
            registrant.entityType = EntityTypeResponse.EntityType(entityTypeId, entityType)
        }

        registrant.entityPhone = editCompanyPhoneNo.text?.toString()?.trim() { it <= ' ' }
        registrant.entityFax = editCompanyFax.text?.toString()?.trim() { it <= ' ' }

        val entityIndustryId = viewUtil.getSpinnerId(editCompanyIndustry)
        val entityIndustry = editCompanyIndustry.text.toString().trim { it <= ' ' }
        if (entityIndustry.isNotEmpty()) {
            registrant.entityIndustryId = entityIndustryId
            registrant.entityIndustry = IndustryResponse.Industry(entityIndustryId, entityIndustry)
        }

        // imageUri holds whatever handleCropResult last stored. It stays null if no
        // image was taken or picked.
        imageUri?.let {
            registrant.imgPath = it.toString()
        }

        // This is null when no activities are selected, because getSpinnerEditSelectedItemIds
        // returns null for an empty list.
        registrant.entityBusinessActivities = getSpinnerEditSelectedItemIds(editBusinessActivities)
        // This is null if the adapter was never created.
        registrant.interestedProductCategories = userProductCategoryAdapter?.checkedList

        return registrant
    }

    override fun showBusinessActivities(masterDataList: List<BusinessActivityResponse.BusinessActivity>) {
        // A fixed tag is used, so any open multi-select dialog is closed before a new one opens.
        val previousDialog = supportFragmentManager.findFragmentByTag("select-dialog")
        if (previousDialog is DialogFragment) {
            previousDialog.dismiss()
        }
        val multiSelectDialogFragment = MultiSelectDialogFragment<BusinessActivityResponse.BusinessActivity>()
        // The result returns to onMultiSelectResponse with this view id.
        multiSelectDialogFragment.setViewId(editBusinessActivities.id)
        val multiSelectCallBack = ActivityMultiSelectCallBack()
        // mPrimaryColor comes from the base activity and tints the dialog's selection callback.
        multiSelectCallBack.setPrimaryColor(mPrimaryColor)
        multiSelectDialogFragment.setMultiSelectCallBack(multiSelectCallBack)
        multiSelectDialogFragment.addItems(masterDataList)
        multiSelectDialogFragment.setSearchHint("Search ${getString(R.string.business_activities)}")
        multiSelectDialogFragment.show(supportFragmentManager, "select-dialog")
    }

    /**
     * Only the business-activities view is handled. Each item must be a BusinessActivity, because
     * it is cast. The text and tag follow the same format as in onBindProfileDetail, so both paths
     * are read back alike.
     */
    override fun onMultiSelectResponse(dialog: Dialog, viewId: Int, items: List<Any>) {
        when (viewId) {
            R.id.edit_business_activities -> {
                val sb = StringBuilder()
                val size = items.size
                for (i in 0 until size) {
                    val activity = items[i] as BusinessActivityResponse.BusinessActivity
                    sb.append(activity.name)
                    if (i < size - 1) {
                        sb.append(",\n")
                    }
                }
                editBusinessActivities.setText(sb.toString())
                editBusinessActivities.setTag(R.id.spinner_ids, items);
            }
        }
    }

    /**
     * Reads the R.id.spinner_ids tag back as the selected activities. It returns null for a null
     * view, a tag that is not an ArrayList, an empty list, or a list whose first element is not a
     * BusinessActivity. Only the first element's type is checked.
     */
    private fun getSpinnerEditSelectedItemIds(editText: View?): MutableList<BusinessActivityResponse.BusinessActivity>? {
        if (editText == null) {
            return null
        }
        val ids = editText.getTag(R.id.spinner_ids)
        if (ids is ArrayList<*>) {
            if (ids.size > 0 && ids[0] is BusinessActivityResponse.BusinessActivity) {
                return ids as MutableList<BusinessActivityResponse.BusinessActivity>
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_edit_profile)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))

        // initView must run before anything else here, because the listeners and later callbacks
        // use the lateinit views it assigns.
        initView()

        val offlineCacheInterceptor = ApiService2.OfflineCacheInterceptor(this)
        // A flexbox manager lays interest items out in rows that wrap, starting at the leading
        // edge. Nested scrolling is off, so the list does not take part in nested scrolling with
        // its parent.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.alignItems = AlignItems.FLEX_START
        rvInterest.layoutManager = layoutManager
        rvInterest.isNestedScrollingEnabled = false
        userProductCategoryAdapter = UserProductCategoryAdapter(this, this)
        userProductCategoryAdapter?.setEditMode(true)
        rvInterest.adapter = userProductCategoryAdapter
        // Created only when absent, and given the cache interceptor and cacheDir at construction.
        if (presenter == null) {
            presenter = EditProfilePresenter(this, offlineCacheInterceptor, cacheDir)
        }

        // Loading the profile and interests is not started here. It starts in onApplyTheme.
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        // post queues the theme colouring on the UI thread for the form. The profile and interest
        // list are then requested, so both arrive after theming has been scheduled.
        layoutForm.post(ThemeColorRunnable(this))
        presenter?.getProfileDetail()
        presenter?.getInterestedList()
    }

    /**
     * Runs before each update so that errors from an earlier attempt do not remain. Only the views
     * listed here are cleared.
     */
    private fun clearErrorMessage() {
        val viewUtil = ViewUtil.getInstance()
        viewUtil.setTextError(editFirstName, null)
        viewUtil.setTextError(editLastName, null)
        viewUtil.setTextError(editEmail, null)
        viewUtil.setTextError(editNationality, null)
        viewUtil.setTextError(editCountry, null)
        viewUtil.setTextError(editState, null)
        viewUtil.setTextError(editCity, null)
        viewUtil.setTextError(editJobTitle, null)
        viewUtil.setTextError(editJobFunction, null)
        viewUtil.setTextError(editCompanyName, null)
        viewUtil.setTextError(editCompanyType, null)
        viewUtil.setTextError(editCompanyIndustry, null)
        viewUtil.setTextError(editCompanyPhoneNo, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery and camera results both lead to startCropActivity. A successful crop arrives
        // under UCrop.REQUEST_CROP and ends in handleCropResult.
        when (requestCode) {
            // camera capture
            2 -> onActivityCameraResult(resultCode)
            // gallery pick
            1 -> onActivityGalleryResult(resultCode, data)
            UCrop.REQUEST_CROP -> {
                // A cancelled crop, which is neither OK nor a UCrop error, is ignored without a
                // message, as is an OK or error result that has no data.
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        handleCropResult(it)
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    data?.let {
                        handleCropError(data)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant re-runs the matching validate method, which checks again and then opens the
        // picker or asks for the next permission. A denial falls through to the toast, and unknown
        // codes return without it.
        when (requestCode) {
            // gallery permission request
            10 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    validateGalleryPermission()
                    return
                }
            }
            // camera permission request
            12 -> {
                // Code 12 may carry camera and storage together, but only the first result is
                // checked. validateCameraPermission then asks for storage if it is still missing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    validateCameraPermission()
                    return
                }
            }
            else -> return
        }
        showToastMessage("Permission has been denied")
    }

    private fun initView() {
        // Both choices run a permission check before opening the camera or gallery. Index 0 is
        // Camera, and any other index is Gallery.
        imgUser = findViewById<RoundedImageView>(R.id.img_user).apply {
            // The photo is taken with the camera or picked from the gallery, then cropped.
            setOnClickListener {
                AlertDialog.Builder(this@EditProfileActivity)
                        .setItems(arrayOf("Camera", "Gallery")) { _: DialogInterface?, which: Int ->
                            if (which == 0) validateCameraPermission() else validateGalleryPermission()
                        }
                        .show()
            }
        }
        editSalutation = findViewById<MyAppCompatEditText>(R.id.edit_salutation).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            // Picker fields share one pattern: the touch listener hides the keyboard and the click
            // listener asks the presenter for the list, titled by a string resource.
            setOnClickListener { v: View -> presenter?.populateSalutationList(v.id, getString(R.string.salutation)) }
        }
        editFirstName = findViewById<TextInputEditText>(R.id.edit_first_name).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editMiddleName = findViewById<TextInputEditText>(R.id.edit_middle_name).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editLastName = findViewById<TextInputEditText>(R.id.edit_last_name).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editEmail = findViewById<TextInputEditText>(R.id.edit_email).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editMobNo = findViewById<TextInputEditText>(R.id.edit_mob_no).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editPhone = findViewById<TextInputEditText>(R.id.edit_phone).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editAgeGroup = findViewById<MyAppCompatEditText>(R.id.edit_age_group).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener { v: View -> presenter?.populateAgeGroupList(v.id, getString(R.string.title_age_group)) }
        }
        editGender = findViewById<MyAppCompatEditText>(R.id.edit_gender).apply {
            // Gender uses its own listener class instead of a presenter call.
            setOnClickListener(GenderFieldClickListener(this, this@EditProfileActivity))
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editAddress = findViewById<TextInputEditText>(R.id.edit_address).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editNationality = findViewById<MyAppCompatEditText>(R.id.edit_nationality).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener { v: View -> presenter?.populateNationalityList(v.id, getString(R.string.nationality)) }
        }
        editCountry = findViewById<MyAppCompatEditText>(R.id.edit_country).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener { v: View -> presenter?.populateCountryList(v.id, getString(R.string.country)) }
        }
        editState = findViewById<MyAppCompatEditText>(R.id.edit_state).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            // The state list needs the country id from the tag. If the tag is not an Int, the tap
            // does nothing.
            setOnClickListener { v: View ->
                val countryId = editCountry.getTag(R.id.spinner_id)
                if (countryId is Int) {
                    presenter?.populateStateList(countryId, v.id, getString(R.string.state))
                }
            }
        }

        editCity = findViewById<MyAppCompatEditText>(R.id.edit_city).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            // The city list needs the state id, with the same silent skip when the tag is not an
            // Int.
            setOnClickListener { v: View ->
                val stateId = editState.getTag(R.id.spinner_id)
                if (stateId is Int) {
                    presenter?.populateCityList(stateId, v.id, getString(R.string.city))
                }
            }
        }
        editIndustry = findViewById<MyAppCompatEditText>(R.id.edit_industry).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener { v: View -> presenter?.populateIndustryList(v.id, getString(R.string.industry)) }
        }
        editJobFunction = findViewById<MyAppCompatEditText>(R.id.edit_job_function).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            // The job function and job title lists need an industry. An id of 0 counts as none and
            // marks the industry field as required instead of opening a list.
            setOnClickListener { v: View ->
                val industryId = ViewUtil.getInstance().getSpinnerId(editIndustry)
                if (industryId == 0) {
                    ViewUtil.getInstance().setTextError(editIndustry, getString(R.string.err_msg_field_required))
                } else {
                    presenter?.populateJobFunctionList(industryId, v.id, getString(R.string.job_function))
                }
            }
        }
        editJobTitle = findViewById<MyAppCompatEditText>(R.id.edit_job_title).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener { v: View ->
                val industryId = ViewUtil.getInstance().getSpinnerId(editIndustry)
                if (industryId == 0) {
                    ViewUtil.getInstance().setTextError(editIndustry, getString(R.string.err_msg_field_required))
                } else {
                    presenter?.populateJobTitleList(industryId, v.id, getString(R.string.job_title))
                }
            }
        }
        tilOtherTitle = findViewById<TextInputLayout>(R.id.til_other_title)
        editOtherTitle = findViewById<MyAppCompatEditText>(R.id.edit_other_title).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editCompanyName = findViewById<TextInputEditText>(R.id.edit_company_name)
        editCompanyPhoneNo = findViewById<TextInputEditText>(R.id.edit_company_phone_no)
        editCompanyFax = findViewById<TextInputEditText>(R.id.edit_company_fax)
        // The company fields have no touch listener, so tapping them does not hide the keyboard.
        editCompanyType = findViewById<MyAppCompatEditText>(R.id.edit_company_type).apply {
            setOnClickListener { v: View -> presenter?.fetchEntityTypes(v.id, getString(R.string.company_type)) }
        }
        editCompanyIndustry = findViewById<MyAppCompatEditText>(R.id.edit_company_industry).apply {
            // Clears any earlier company-industry error before asking for the list.
            setOnClickListener { v: View ->
                setEditErrorMessage(v.id, null)
                presenter?.fetchCompanyIndustryList(v.id, getString(R.string.company_industry))
            }
        }
        editBusinessActivities = findViewById<MyAppCompatEditText>(R.id.edit_business_activities).apply {
            setOnClickListener { v: View ->
                val entityIndustryId = editCompanyIndustry.getTag(R.id.spinner_id)
                if (entityIndustryId is Int) {
                    presenter?.fetchBusinessActivities(entityIndustryId, getSpinnerEditSelectedItemIds(v))
                } else {
                    setEditErrorMessage(R.id.edit_company_industry, getString(R.string.err_msg_field_required))
                }
            }
        }
        editPoBox = findViewById<TextInputEditText>(R.id.edit_po_box).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        editZipCode = findViewById<TextInputEditText>(R.id.edit_zip_code).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
        }
        rvInterest = findViewById(R.id.rv_interest)
        layoutForm = findViewById(R.id.layout_form)
        layoutFooter = findViewById(R.id.layout_footer)
        btnUpdate = findViewById<AppCompatButton>(R.id.btn_update).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener {
                // Does nothing until a profile is bound. After that, old errors are cleared, the
                // form is read into a new ProfileDetail, and both the new and the original records
                // go to the presenter.
                val registrant = detail ?: return@setOnClickListener
                clearErrorMessage()
                val updatedRegistrant = getProfileDetail()
                presenter?.updateProfile(updatedRegistrant, registrant)
            }
        }

        // These two pickers are not kept in fields. onSpinnerDataSelected finds them by id when a
        // pick arrives.
        findViewById<MyAppCompatEditText>(R.id.edit_entities).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener { v: View -> presenter?.populateEntityList(v.id, getString(R.string.entities)) }
        }

        findViewById<MyAppCompatEditText>(R.id.edit_seniority).apply {
            setOnTouchListener { v, event -> onViewTouch(v, event) }
            setOnClickListener { v: View -> presenter?.populateSeniorityList(v.id, getString(R.string.seniority)) }
        }
    }

    /**
     * Returns true only for a drag (ACTION_MOVE) on a free-text field: the keyboard is hidden and
     * that move event is consumed. Picker fields and the update button hide the keyboard on every
     * touch event but return false, so their click listeners still fire. Other views return false
     * without any action.
     */
    private fun onViewTouch(v: View, event: MotionEvent?): Boolean {
        when (v.id) {
            R.id.edit_first_name, R.id.edit_middle_name, R.id.edit_last_name, R.id.edit_email,
            R.id.edit_mob_no, R.id.edit_phone, R.id.edit_address, R.id.edit_po_box,
            R.id.edit_zip_code, R.id.edit_other_title -> {
                if (event?.action == MotionEvent.ACTION_MOVE) {
                    KeyboardUtils.hideKeyboardFromView(this, v)
                    return true
                }
            }
            R.id.edit_salutation, R.id.edit_nationality, R.id.edit_industry, R.id.edit_job_function,
            R.id.edit_job_title, R.id.edit_country, R.id.edit_state, R.id.edit_age_group,
            R.id.edit_gender, R.id.edit_city, R.id.edit_entities, R.id.edit_seniority,
            R.id.btn_update -> {
                KeyboardUtils.hideKeyboardFromView(this, v)
            }
        }
        return false
    }

    /**
     * The captured image is found through cameraUri, set in openCamera. Any result other than
     * RESULT_OK is reported as a failed capture.
     */
    private fun onActivityCameraResult(resultCode: Int) {
        // Any result other than OK shows a capture failure and nothing else is changed.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A null value means openCamera did not set it in this instance, so there is no
                // file to crop.
                if (cameraUri == null) {
                    showToastMessage("Image Path not found")
                    return
                }
                println("####CAM.cameraUri = $cameraUri")
                startCropActivity(cameraUri!!)
            }
            else -> {
                showToastMessage(" Failed to capture image")
            }
        }
    }

    /**
     * The picked image's Uri is in data.data. A missing Uri and a non-OK result both give the same
     * toast.
     */
    private fun onActivityGalleryResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val uri = data?.data
                if (uri == null) {
                    showToastMessage("Failed to pick image")
                    return
                }
                startCropActivity(uri)
            }
            else -> showToastMessage("Failed to pick image")
        }
    }

    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The file name is IMG_ plus a ddMMyyHHmmss timestamp, so two photos taken within the same
        // second get the same name.
        val toBeClickedFileName = "IMG_" + DateTimeUtil.getInstance().formatCurrentDate("ddMMyyHHmmss") + ".jpg"
        // The photo is written to the public DCIM folder.
        val externalFilePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val externalFilePath = externalFilePublicDirectory.absolutePath
        val toBeClickedFilePath = File(externalFilePath, toBeClickedFileName)

        cameraUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(toBeClickedFilePath)
        } else {
            FileProvider.getUriForFile(applicationContext, "${applicationContext.packageName}.authority", toBeClickedFilePath)
        }
        // cameraUri is set before launch because the camera result carries no data.
        // onActivityCameraResult reads this field instead.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        // If no app can handle the capture intent, a toast is shown instead of launching.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(cameraIntent, 2)
        } else {
            showToastMessage("Camera not found")
        }
    }

    private fun openGallery() {
        // The result returns with request code 1 and the chosen item's Uri.
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, 1)
    }

    private fun handleCropError(result: Intent) {
        // Uses the error's message, or "Unexpected Error" when UCrop supplies no throwable.
        val throwable = UCrop.getError(result)
        val message = if (throwable != null) {
            throwable.message
        } else {
            "Unexpected Error"
        }
        showToastMessage(message)
    }

    private fun handleCropResult(result: Intent) {
        val resultUri = UCrop.getOutput(result)
        if (resultUri != null) {
            // Kept for the next update. The preview loads from the same Uri, showing a placeholder
            // until Glide has the bitmap.
            imageUri = resultUri
            val path = resultUri.toString()
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .apply(RequestOptions().placeholder(R.drawable.speakers_place_holder))
                    .into(imgUser)
        } else {
            showToastMessage("Cannot crop image")
        }
    }

    private fun validateCameraPermission() {
        // Below Android M, permissions are granted at install, so the camera opens at once.
        if (!DeviceUtils.isApiLevelAtLeast(Build.VERSION_CODES.M)) {
            openCamera()
            return
        }
        // Camera is checked first, then storage. Each missing permission is either requested with
        // code 12 or, when shouldShowRationale is true, explained in a dialog that offers the app
        // settings. The method returns after either step and is re-entered from
        // onRequestPermissionsResult after a grant.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            if (!PermissionUtils.shouldShowRationale(this, Manifest.permission.CAMERA)) {
                // Storage is requested together with camera here, so one prompt can cover both.
                PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 12)
            } else {
                AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Enable Camera access to upload product image")
                        .setPositiveButton("GO TO SETTING") { _: DialogInterface?, _: Int -> DeviceUtils.openAppSettings(this) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show()
            }
            return
        }
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 12)
            } else {
                AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Enable Storage access to upload product image")
                        .setPositiveButton("GO TO SETTING") { _: DialogInterface?, _: Int -> DeviceUtils.openAppSettings(this) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show()
            }
            return
        }
        openCamera()
    }

    private fun validateGalleryPermission() {
        // Only storage write access is checked. The request-or-settings choice matches the camera
        // path but uses code 10, and the gallery opens only when nothing is missing.
        if (DeviceUtils.isApiLevelAtLeast(Build.VERSION_CODES.M) && !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Enable Storage access to upload product image")
                        .setPositiveButton("GO TO SETTING") { _: DialogInterface?, _: Int -> DeviceUtils.openAppSettings(this) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show()
            } else {
                PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
            }
            return
        }
        openGallery()
    }

    /**
     * Crops to a square of at most 500 by 500 pixels, saved at compression quality 80 into the
     * product cache directory under a timestamped name.
     */
    private fun startCropActivity(sourceUri: Uri) {
        val toBeClickedFileName = "IMG_" + DateTimeUtil.getInstance().formatCurrentDate("ddMMyyHHmmss") + ".jpg"
        val toBeClickedFile: File?
        try {
            // FileUtil.getProductCacheDir can throw IOException. In that case the crop is
            // abandoned with a toast.
            toBeClickedFile = File(FileUtil.getProductCacheDir(this), toBeClickedFileName)
        } catch (iow: IOException) {
            iow.printStackTrace()
            showToastMessage(R.string.directory_not_found)
            return
        }
        val destinationUri = Uri.fromFile(toBeClickedFile)

        Log.e(TAG, "cache uri = $destinationUri")
        // The source is the camera or gallery Uri, and the destination is a local file Uri that
        // UCrop writes to.
        val uCrop = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1F, 1F)
                .withMaxResultSize(500, 500)
        val options = UCrop.Options()
        options.setCompressionQuality(80)
        options.setToolbarColor(Color.WHITE)
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.md_grey_900))
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary))
        options.setToolbarTitle(getString(R.string.crop_photo))
        options.setStatusBarColor(Color.WHITE)
        // Bottom controls are hidden and free-style cropping is off, so the 1:1 ratio cannot be
        // changed.
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(false)
        uCrop.withOptions(options)
        val cropIntent = uCrop.getIntent(this)
        // The UCrop intent is redirected to CropActivity while keeping UCrop's extras, and the
        // result returns under UCrop.REQUEST_CROP.
        cropIntent.setClass(this, CropActivity::class.java)
        startActivityForResult(cropIntent, UCrop.REQUEST_CROP)
    }
}
