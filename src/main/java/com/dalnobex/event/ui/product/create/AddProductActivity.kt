/*
 * Runs the add or edit product form. onCreate wires the fields, the category spinner and a
 * horizontal image strip, reads the intent action and "product_id", and creates the presenter.
 * onApplyTheme then asks the presenter for the categories, and the results come back through the
 * onBind callbacks. Images picked from the gallery or taken with the camera pass through
 * CropActivity and end up in addImageListAdapter as local paths. onClickSave checks the name and
 * the category, builds an AddProductDetail and hands it to the presenter together with the loaded
 * product. promptEnabled tracks unsaved changes for onBackPressed.
 */
package com.dalnobex.event.ui.product.create

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import app.auth.EventInfo
import app.exhibitor.ExhibitorDetail
import app.master.model.MasterData
import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.helper.MultiTextWatcher
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.FileUtil
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * Adds a product, or edits the one given by "product_id" when opened with UPDATE_PRODUCT: name,
 * description, category and images from the gallery or the camera, each cropped square.
 */
class AddProductActivity : BaseActivity(), AddProductContract.AddProductView, OnItemViewClickListener {

    @JvmField
    var addImageListAdapter: AddImageListAdapter? = null

    /**
     * Set once the form has changed; leaving then asks for confirmation.
     */
    var promptEnabled = false

    private lateinit var editName: EditText
    private lateinit var editDescription: EditText
    private lateinit var spinnerCategory: Spinner
    private lateinit var recyclerView: RecyclerView
    private lateinit var categoryAdapter: ProductCategoryAdapter
    private var presenter: AddProductContract.AddProductPresenter? = null
    private var isUpdate = false
    private var productId = 0
    /**
     * Null until onBindProductDetail runs, and it stays null when adding. Saving then sends no
     * exhibitor_product_id and uses status 1.
     */
    private var product: Product? = null
    private var exhibitorDetail: ExhibitorDetail? = null
    /**
     * Kept between starting the camera and its result, because with EXTRA_OUTPUT the camera writes
     * to this file and the result intent need not carry the image.
     */
    private var cameraFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product)
        setUpToolbar(findViewById(R.id.toolbar))
        editName = findViewById(R.id.edit_name)
        editDescription = findViewById(R.id.edit_description)
        spinnerCategory = findViewById(R.id.spinner_category)
        recyclerView = findViewById(R.id.recycler_view)
        categoryAdapter = ProductCategoryAdapter(this)
        spinnerCategory.adapter = categoryAdapter
        addImageListAdapter = AddImageListAdapter(this, this)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = addImageListAdapter
        for (editText in arrayOf(editName, editDescription)) {
            MultiTextWatcher().registerEditText(editText).callback = AddProductTextWatcher(this, editText)
        }
        findViewById<View>(R.id.btn_add_image).setOnClickListener { onClickAddImage() }
        findViewById<View>(R.id.btn_save).setOnClickListener { onClickSave() }
        // Only the UPDATE_PRODUCT_ACTION action turns on edit mode; a missing "product_id" gives
        // 0.
        isUpdate = intent.action == UPDATE_PRODUCT_ACTION
        productId = intent.getIntExtra("product_id", 0)
        presenter = AddProductPresenter(this)
        // The presenter calls in onApplyTheme use appEditionId and do nothing while presenter is
        // null, so the presenter must exist before that callback runs.
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        presenter?.loadProductCategories(appEditionId, productId, isUpdate)
        presenter?.selectProductCategory(appEditionId, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun onBindMyExhibitorDetail(exhibitorDetail: ExhibitorDetail) {
        this.exhibitorDetail = exhibitorDetail
    }

    override fun onBindProductCategories(categories: List<MasterData>, init: Boolean) {
        categoryAdapter.addItems(categories)
        // Categories and product may arrive in either order. Whichever bind comes second sets the
        // spinner, so both orders end with the product's category selected. A null category id is
        // looked up as 0.
        product?.let { spinnerCategory.setSelection(categoryAdapter.findIndexById(it.productCategoryId ?: 0)) }
    }

    override fun onBindProductDetail(product: Product) {
        this.product = product
        editName.setText(product.name)
        editDescription.setText(product.description)
        spinnerCategory.setSelection(categoryAdapter.findIndexById(product.productCategoryId ?: 0))
        // Posted to the list's message queue, so the images are added after this callback returns
        // rather than during it.
        recyclerView.post(AddProductImagesRunnable(this, product))
        // Cleared after the setText calls so that filling the form from the product does not leave
        // it marked as changed.
        promptEnabled = false
    }

    override fun productSaved() {
        // RESULT_OK tells the calling screen that a product was saved.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The close button drops an image; a stored one is also marked for deletion on the server.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // Taps on an image other than its close button are ignored.
        if (view.id != R.id.img_close) return
        val image = obj as AddProductDetail.ImagePath
        // Stored images are matched by path. A freshly cropped image has no match in
        // product.images and is only removed from the strip.
        product?.images?.firstOrNull { it.path == image.path }?.status = 0
        addImageListAdapter?.removeItemAt(position)
        promptEnabled = true
    }

    override fun onBackPressed() {
        // An unchanged form closes at once.
        if (!promptEnabled) return super.onBackPressed()
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(R.string.confirmation)
            .setMessage(R.string.leave_form)
            .setPositiveButton(R.string.leave) { _, _ -> finish() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onClickAddImage() {
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.gallery), getString(R.string.camera))) { _, which ->
                if (which == 0) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    startActivityForResult(intent, REQ_GALLERY)
                } else {
                    val file = newImageFile()
                    cameraFile = file
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The authority "$packageName.authority" must match the FileProvider declared
                    // for the app. The write grant lets the camera app fill the file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.authority", file))
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    startActivityForResult(intent, REQ_CAMERA)
                }
            }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Crop errors arrive with RESULT_ERROR, so they are shown here, before the RESULT_OK check
        // below returns.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            showToastMessage(UCrop.getError(data!!)?.message ?: "Unexpected Error")
        }
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQ_GALLERY -> data?.data?.let { startCrop(it) }
            // The camera result uses the remembered file, not the result intent.
            REQ_CAMERA -> cameraFile?.let { startCrop(Uri.fromFile(it)) }
            // The cropped output is a local file path, which is stored as a new ImagePath.
            UCrop.REQUEST_CROP -> UCrop.getOutput(data!!)?.path?.let {
                addImageListAdapter?.addItem(AddProductDetail.ImagePath(it))
                promptEnabled = true
            }
        }
    }

    /**
     * Crops square, at most 500x500 px, through the app's crop screen.
     */
    private fun startCrop(source: Uri) {
        // Each crop writes to a new file in the product cache directory, named from the current
        // time in milliseconds.
        val intent = UCrop.of(source, Uri.fromFile(newImageFile()))
            .withAspectRatio(1F, 1F)
            .withMaxResultSize(500, 500)
            .getIntent(this)
        // The intent built by UCrop is retargeted to CropActivity; its result still comes back
        // under UCrop.REQUEST_CROP.
        intent.setClass(this, CropActivity::class.java)
        startActivityForResult(intent, UCrop.REQUEST_CROP)
    }

    private fun newImageFile() = File(FileUtil.getProductCacheDir(this), "IMG_" + System.currentTimeMillis() + ".jpg")

    private fun onClickSave() {
        val name = editName.text.toString().trim()
        // A name made only of spaces counts as empty; the field shows the error and nothing is
        // saved.
        if (name.isEmpty()) {
            ViewUtil.getInstance().setTextError(editName, getString(R.string.err_msg_field_required))
            return
        }
        // An empty spinner has no selected item, so saving stops with a toast.
        val category = spinnerCategory.selectedItem as MasterData?
        if (category == null) {
            showToastMessage("No Product Categories")
            return
        }
        val detail = AddProductDetail()
        detail.exhibitor_product_id = product?.exhibitorProductId
        detail.product_category_id = category.valueId
        detail.category = category.value
        detail.name = name
        detail.description = editDescription.text.toString().trim()
        // An edit keeps the product's status; a new product gets 1.
        detail.status = product?.status ?: 1
        // Without approval needed, a new product is listed at once.
        detail.approved = if (exhibitorDetail?.productNeedApproval == 1) 0 else 1
        // A new ArrayList, so the detail's list is separate from the adapter's, though both hold
        // the same ImagePath objects.
        detail.images = ArrayList(addImageListAdapter?.items ?: emptyList())
        // The loaded product goes along too, and is null when adding.
        presenter?.saveProduct(isUpdate, detail, product)
    }

    companion object {
        private const val UPDATE_PRODUCT_ACTION = "com.dalnobex.iadc102019.UPDATE_PRODUCT"
        private const val REQ_GALLERY = 1
        private const val REQ_CAMERA = 2
    }
}
