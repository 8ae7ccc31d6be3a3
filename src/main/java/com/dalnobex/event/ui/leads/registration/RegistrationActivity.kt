/*
 * Shows a form for capturing a lead, either as a new lead (optionally prefilled by scanning a QR
 * code) or as an edit of an existing one chosen by the intent action and a lead id extra. The
 * activity gathers input and validates it, while RegistrationContract.Presenter loads and saves
 * data and calls back through the onBind and onRegistration methods. Loaded data is kept in
 * leadDetail and registrationData, and onPrepareLeadDetails merges them with the form text when
 * saving. The presenter is created in onCreate, attached in onResume and detached in onDestroy;
 * the first data load is started from onApplyTheme.
 */
package com.dalnobex.event.ui.leads.registration

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TextInputEditText
import android.support.v4.view.ViewCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalnobex.event.custom.MyAppCompatEditText
import app.auth.EventInfo
import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct
import com.dalnobex.event.dao.model.leads.Lead as LeadDetail
import com.dalnobex.event.dao.model.leads.RegistrationData
import com.dalnobex.event.helper.MultiTextWatcher
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.EmailValidator
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class RegistrationActivity : BaseActivity(), RegistrationContract.View {

    /**
     * Section holding the product-interest list; onBindLeadDetail hides it when the loaded lead
     * has no products.
     */
    lateinit var layoutProdInterest: ViewGroup
    private lateinit var editNotes: EditText
    private lateinit var editCompany: EditText
    private lateinit var editMobileNo: EditText
    private lateinit var editEmail: EditText
    private lateinit var editName: EditText
    private lateinit var btnSave: Button
    private lateinit var btnScan: FloatingActionButton
    private lateinit var editPriority: MyAppCompatEditText
    private lateinit var rvLeads: RecyclerView
    private lateinit var layoutCreatedBy: ViewGroup
    private lateinit var textCreatedBy: TextView
    /**
     * Id of the lead being edited; -1 means none. onCreate only accepts values above 0 in update
     * mode.
     */
    private var leadRegId: Int = -1

    private lateinit var priorities: Array<String>

    /**
     * Created in onCreate with no items; onBindLeadDetail dereferences it with !!, so it must
     * exist before any lead is bound.
     */
    var leadProdInterestAdapter: LeadProdInterestAdapter? = null

    private var presenter: RegistrationContract.Presenter? = null
    /**
     * Lead being built or edited. It is reused across saves so its ids survive, and it is reset to
     * null after a successful save.
     */
    private var leadDetail: LeadDetail? = null
    /**
     * Registration fetched for a new lead; supplies registrationId when a fresh LeadDetail is
     * created.
     */
    private var registrationData: RegistrationData? = null
    /**
     * Set once in onCreate from the intent action; it switches the initial load, button labels,
     * menu and post-save behaviour.
     */
    private var updateLead: Boolean = false
    /**
     * When true, leaving the form asks for confirmation; the priority picker sets it.
     */
    var promptEnabled = false



    /**
     * Each text field gets its own MultiTextWatcher whose callback is a PromptTextWatcher bound to
     * this activity and that field. The watcher is not kept in a field of the activity.
     */
    private fun addTextWatcher(text: EditText) {
        val multiTextWatcher = MultiTextWatcher()
        multiTextWatcher.registerEditText(text)
        multiTextWatcher.callback = PromptTextWatcher(this@RegistrationActivity, text)
    }

    /**
     * Runs before every save attempt, so only the error from the current validation pass stays
     * visible.
     */
    private fun clearErrorMessage() {
        val viewUtil = ViewUtil.getInstance()
        viewUtil.setTextError(editName, null)
        viewUtil.setTextError(editCompany, null)
        viewUtil.setTextError(editEmail, null)
        viewUtil.setTextError(editMobileNo, null)
        viewUtil.setTextError(editPriority, null)
        viewUtil.setTextError(editNotes, null)
    }

    /**
     * The priority field is not cleared, so it keeps the last chosen value for the next lead. Any
     * exception is only printed.
     */
    private fun clearFields() {
        try{
            val viewUtil = ViewUtil.getInstance()
            viewUtil.clearText(editName)
            editName.setText(null)
            editCompany.setText(null)
            editEmail.setText(null)
            editMobileNo.setText(null)
            editNotes.setText(null)
            leadProdInterestAdapter?.clearSelection()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Shared by the cancel button, back press and toolbar home. With unsaved input it shows a
     * dialog that can't be dismissed by touching outside or pressing back, so the user must pick
     * Leave or Cancel.
     */
    private fun onClickCancel() {
        if (promptEnabled) {
            val alertDialog = AlertDialog.Builder(this@RegistrationActivity, R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.leave_form)
                .setPositiveButton(R.string.leave) { dialogInterface, i -> closeActivity() }
                .setNegativeButton(R.string.cancel, null)
                .create()
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.setCancelable(false)
            alertDialog.show()
        } else {
            closeActivity()
        }
    }

    private fun onClickPriority() {
        val builder = AlertDialog.Builder(this@RegistrationActivity)
        // The index maps straight into priorities, e.g. index 1 puts "Hot" into the field.
        builder.setItems(priorities) { dialogInterface, index ->
            editPriority.setText(priorities[index])
            ViewUtil.getInstance().setTextError(editPriority, null)
            promptEnabled = true
        }.create().show()

    }

    /**
     * Checks run in a fixed order: network, building the lead, then name, email, company and
     * priority. The first failure marks its field and stops, so a form missing both name and
     * company only flags the name.
     */
    private fun onClickSave() {
        clearErrorMessage()
        if (!isNetworkConnected) {
            showToastMessage(R.string.no_internet)
            return
        }
        // Any exception thrown while the form is read into a LeadDetail ends the save with a
        // toast.
        try {
            leadDetail = onPrepareLeadDetails()
        } catch (e: Exception) {
            showToastMessage("Failed to save lead detail")
            return
        }

        val viewUtil = ViewUtil.getInstance()
        if (TextUtils.isEmpty(leadDetail?.name ?: "")) {
            viewUtil.setTextError(editName, getString(R.string.err_msg_field_required))
            return
        }
        // Email is read again from the field, and an empty address and a badly formed one both get
        // the same required-field message.
        val emailText = editEmail.text.toString().trim()
        if (TextUtils.isEmpty(emailText) || !EmailValidator.getInstance().isValid(emailText)) {
            viewUtil.setTextError(editEmail, getString(R.string.err_msg_field_required))
            return
        }
        if (TextUtils.isEmpty(leadDetail?.company ?: "")) {
            viewUtil.setTextError(editCompany, getString(R.string.err_msg_field_required))
            return
        }
        if (TextUtils.isEmpty(leadDetail?.leadStatus ?: "")) {
            viewUtil.setTextError(editPriority, getString(R.string.err_msg_field_required))
            return
        }

        // Reached only after all checks pass; leadDetail is non-null here because
        // onPrepareLeadDetails just assigned it.
        presenter?.updateLead(leadDetail!!)
    }

    private fun onClickScan() {
        if (!isNetworkConnected) {
            showToastMessage(R.string.no_internet)
            return
        }
        // Request code 15 is what onActivityResult matches to handle the scanned registration id.
        navigateTo(QRScannerActivity::class.java, QR_CODE_REQ_CODE)
    }

    /**
     * A new LeadDetail is created only when none is loaded, so an edited lead keeps its
     * exhibitorLeadId and registrationId. In update mode, null ids are replaced by 0. Form text
     * then overwrites the editable fields.
     */
    private fun onPrepareLeadDetails(): LeadDetail {
        if (leadDetail == null) {
            leadDetail = LeadDetail()
            registrationData?.let {
                leadDetail?.registrationId = registrationData?.registrationId
            }
        }
        if (updateLead) {
            leadDetail?.let {
                leadDetail?.exhibitorLeadId = leadDetail?.exhibitorLeadId ?: 0
            }

            leadDetail?.let {
                leadDetail?.registrationId = leadDetail?.registrationId ?: 0
            }
        }
        leadDetail?.name = editName.text.toString().trim()
        leadDetail?.email = editEmail.text.toString().trim()
        leadDetail?.phone = editMobileNo.text.toString().trim()
        leadDetail?.company = editCompany.text.toString().trim()
        leadDetail?.note = editNotes.text.toString().trim()
        // Status 1 marks an active lead; the delete menu sends the same object with status 0.
        leadDetail?.status = 1
        leadDetail?.exhibitorProducts = leadProdInterestAdapter?.getCheckItem() as MutableList<ExhibitorLeadProduct>

        // The trimmed priority text always becomes leadStatus, even when empty, and onClickSave
        // then rejects the empty value.
        val priority = editPriority.text.toString().trim()

        priority?.let {
            leadDetail?.leadStatus = it
        }
        return leadDetail!!
    }

    /**
     * Always reports RESULT_OK, whether or not anything was saved.
     */
    override fun closeActivity() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Only successful results for request code 15 are handled. A missing intent, an empty
     * "registration_id" or a non-numeric value each ends in a toast. For example "42" becomes 42
     * and the presenter loads that lead, while "4a2" shows "Invalid format 4a2".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]")
        if (requestCode == QR_CODE_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val message: String
                if (data == null) {
                    message = "Register number not found"
                } else {
                    val strRegId = data.getStringExtra("registration_id")
                    if (TextUtils.isEmpty(strRegId)) {
                        message = "Registration Id is null"
                    } else {
                        val regId: Int
                        try {
                            regId = Integer.parseInt(strRegId)
                        } catch (e: NumberFormatException) {
                            showToastMessage("Invalid format $strRegId")
                            return
                        }

                        presenter?.loadLeadDetail(regId)
                        return
                    }
                }
                showToastMessage(message)
            }
        }
    }

    /**
     * After tinting the controls with the event colours, this starts the first data request: the
     * lead's registration detail in update mode, otherwise submitRegistration. The request is sent
     * whenever the theme is applied.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        leadProdInterestAdapter?.setPrimaryColor(mPrimaryColor)
        btnSave.setBackgroundColor(mPrimaryColor)
        btnScan.backgroundTintList = ColorStateList.valueOf(mActionColor)
        editPriority.setTintColor(mPrimaryColor)

        ViewCompat.setBackgroundTintList(editName, ColorUtils.createTintColorStateList(this@RegistrationActivity, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editCompany, ColorUtils.createTintColorStateList(this@RegistrationActivity, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editPriority, ColorUtils.createTintColorStateList(this@RegistrationActivity, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editMobileNo, ColorUtils.createTintColorStateList(this@RegistrationActivity, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editEmail, ColorUtils.createTintColorStateList(this@RegistrationActivity, mPrimaryColor))
        ViewCompat.setBackgroundTintList(editNotes, ColorUtils.createTintColorStateList(this@RegistrationActivity, mPrimaryColor))

        if (updateLead) {
            presenter?.loadRegistrationDetail(leadRegId)
        } else {
            presenter?.submitRegistration()
        }
    }

    /**
     * Sends back presses through the same unsaved-input check as the cancel button.
     */
    override fun onBackPressed() {
        onClickCancel()
    }

    /**
     * Posting to rvLeads hands the list to ProdInterestUpdater on the UI thread after the list
     * view's pending work.
     */
    override fun onBindExhibitorLeadProducts(exLeadProducts: List<ExhibitorLeadProduct>) {
        rvLeads.post(ProdInterestUpdater(this@RegistrationActivity, exLeadProducts))
    }

    /**
     * The bound lead replaces leadDetail, so a later save updates this object and keeps its ids.
     * Any failure while filling the fields is reduced to a toast.
     */
    override fun onBindLeadDetail(leadDetail: LeadDetail) {
        this.leadDetail = leadDetail

        try {
            editName.setText(leadDetail.name)
            editEmail.setText(leadDetail.email)
            editCompany.setText(leadDetail.company)
            editMobileNo.setText(leadDetail.phone)
            editNotes.setText(leadDetail.note)
            editPriority.setText(leadDetail.leadStatus)
            val createdBy = leadDetail.createdBy
            // Creator row is shown only when createdBy has text.
            layoutCreatedBy.visibility = if (createdBy.isNullOrEmpty()) View.GONE else View.VISIBLE
            textCreatedBy.text = createdBy

            val exProducts = leadDetail.exhibitorProducts
            layoutProdInterest.visibility = if (exProducts == null || exProducts.isEmpty()) View.GONE else View.VISIBLE

            exProducts?.let {
                leadProdInterestAdapter!!.addItems(exProducts)
            }
        } catch (e: Exception) {
            showToastMessage("Failed to populate field data")
        }

    }

    /**
     * Fills only name, email and company, joining first and last name with a space, e.g. "Ana" and
     * "Ruiz" give "Ana Ruiz".
     */
    override fun onBindRegistrationDetail(registrationData: RegistrationData) {
        this.registrationData = registrationData
        try {
            editName.setText(String.format("%s %s", registrationData.firstName, registrationData.lastName))
            editEmail.setText(registrationData.email)
            editCompany.setText(registrationData.entityName)
        } catch (e: Exception) {
            showToastMessage("Failed to populate field data")
        }

    }

    /**
     * All views are bound before the intent is read, because the update branch changes the save
     * and scan buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_registration)
        editName = findViewById<TextInputEditText>(R.id.edit_name).also { addTextWatcher(it) }
        editEmail = findViewById<TextInputEditText>(R.id.edit_email).also { addTextWatcher(it) }
        editCompany = findViewById<TextInputEditText>(R.id.edit_company).also { addTextWatcher(it) }
        editMobileNo = findViewById<TextInputEditText>(R.id.edit_mob_no).also { addTextWatcher(it) }
        // Priority is chosen from a list dialog rather than typed, so it gets a click listener
        // instead of a text watcher.
        editPriority = findViewById<MyAppCompatEditText>(R.id.edit_priority).also { it.setOnClickListener { onClickPriority() } }
        editNotes = findViewById<TextInputEditText>(R.id.edit_notes).also { addTextWatcher(it) }
        textCreatedBy = findViewById<AppCompatTextView>(R.id.text_created_by)
        layoutCreatedBy = findViewById<LinearLayout>(R.id.layout_created_by)
        layoutProdInterest = findViewById<LinearLayout>(R.id.layout_prod_interest)
        rvLeads = findViewById<RecyclerView>(R.id.rv_leads)
        btnScan = findViewById<FloatingActionButton>(R.id.btn_scan).also { it.setOnClickListener { onClickScan() } }
        findViewById<AppCompatButton>(R.id.btn_cancel).also { it.setOnClickListener { onClickCancel() } }
        btnSave = findViewById<AppCompatButton>(R.id.btn_save).also { it.setOnClickListener { onClickSave() } }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbar(toolbar)
        priorities = arrayOf("Normal", "Hot")
        // New leads default to the first priority, "Normal".
        editPriority.setText(priorities[0])

        val intent = intent
        val action = intent.action
        // Update mode needs the action to equal UPDATE_LEAD_ACTION, ignoring case; any other or
        // missing action opens a new-lead form.
        if (!action.isNullOrEmpty() && action.equals(UPDATE_LEAD_ACTION, ignoreCase = true)) {
            updateLead = true
        }
        if (updateLead) {
            val extras = intent.extras
            // Update mode with no extras, or a LEAD_REG_ID of 0 or less, shows "lead not found"
            // and closes the screen before any view setup below runs.
            if (extras == null) {
                showToastMessage(R.string.lead_not_found)
                finish();
                return;
            }
            leadRegId = extras.getInt(LEAD_REG_ID, -1)
            if (leadRegId <= 0) {
                showToastMessage(R.string.lead_not_found)
                finish();
                return;
            }
            btnScan.hide()
            btnSave.text = getStringRes(R.string.update)
        } else {
            btnScan.show()
        }
        val viewUtil = ViewUtil.getInstance()
        viewUtil.setupRecyclerView(rvLeads, 1, false, true)
        leadProdInterestAdapter = LeadProdInterestAdapter(this, null)
        rvLeads.adapter = leadProdInterestAdapter
        // A presenter is created only if none exists yet.
        if (presenter == null) {
            presenter = LeadRegistrationPresenter(this)
        }

        // Fetches event details; onApplyTheme, not onCreate, begins loading the lead or
        // registration.
        getAppEditionDetail()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_register_detail, menu)
        // Deleting only makes sense for an existing lead, so the item is shown only in update
        // mode.
        menu.findItem(R.id.item_delete).isVisible = updateLead
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.onClickCancel()
                true
            }
            R.id.item_delete -> {
                // The delete dialog can't be dismissed by touching outside or back. Confirming
                // does nothing when no lead has been loaded; otherwise it sends the lead with
                // status 0 through registerLead.
                AlertDialog.Builder(this@RegistrationActivity, R.style.AlertDialogTheme_Remove)
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.lead_delete_confirmation))
                    .setPositiveButton(getString(R.string.delete)) { _, _ ->
                        val lead = leadDetail ?: return@setPositiveButton
                        lead.status = 0 // marking for delete
                        presenter!!.registerLead(lead)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create().apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                    }.show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRegistrationFailed(message: String) {
        showInfoDialog(message)
    }

    /**
     * Clearing leadDetail and registrationData makes the next save build a fresh LeadDetail. In
     * update mode the screen closes; in new-lead mode it stays open, emptied, for the next entry.
     */
    override fun onRegistrationSuccess() {
        showToastMessage("Lead added successfully")
        leadDetail = null
        registrationData = null
        clearFields()
        setResult(Activity.RESULT_OK)
        if (updateLead) finish()
    }

    /**
     * Attaches on every resume; the matching detach happens only in onDestroy.
     */
    override fun onResume() {
        super.onResume()

        presenter?.attach(this)
    }

    companion object {
        private const val QR_CODE_REQ_CODE = 15
        private const val TAG = "RegistrationActivity"
        /**
         * Intent action callers use to open this screen for editing, together with an Int extra
         * under LEAD_REG_ID.
         */
        const val UPDATE_LEAD_ACTION = "com.dalnobex.iadc102019.UPDATE_LEAD_ACTION"
        const val LEAD_REG_ID = "lead_detail_id"
    }
}
