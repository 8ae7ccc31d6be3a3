/*
 * Keeps the local product and product_image tables in step with the server for one app edition.
 * execute2 checks connectivity, builds request parameters from the edition preferences, fetches
 * the product list and passes it to syncProducts. syncProducts upserts each product and its
 * images, then deletes any rows whose ids the response no longer contains. updateProduct and
 * addNewProduct write a single product and its image paths from an add or edit response. All
 * writes go through upsertProduct and upsertProductImage, which pick insert or update from a count
 * of matching rows.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.ui.product.create.AddProductDetail
import com.dalnobex.event.ui.product.create.AddProductResponse
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import java.net.HttpURLConnection
import java.security.InvalidParameterException

/**
 * database, preferences and helper are not declared here; they are inherited members used by every
 * method below.
 */
class ProductDownload : BaseApiTask {
    constructor()
    constructor(dataManager: AppProvider) : super(dataManager)

    companion object {
        private var TAG = "ProductDownload"
    }

    /**
     * A count of 0 for this edition and id means insert; otherwise the row is updated. insert
     * returns -1 on failure, and update returns the number of rows changed, so any result of 0 or
     * less throws with the product name. Ids are Ints, which keeps the interpolated SQL numeric.
     */
    private fun upsertProduct(appEditionId: Int, productId: Int, values: ContentValues) {
        val counter = DatabaseUtils.longForQuery(database, "SELECT COUNT(prod_product_id) FROM product WHERE app_edition_id = $appEditionId AND prod_product_id = $productId", null)
        val result = if (counter <= 0) {
            database.insert("product", null, values)
        } else {
            database.updateWithOnConflict("product", values, "app_edition_id = $appEditionId AND prod_product_id = $productId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
        }
        if (result <= 0) throw java.lang.Exception("Failed to update Product - " + values.get("prod_name"))
    }

    /**
     * Same flow as upsertProduct, but the insert also uses CONFLICT_REPLACE, so a clash on a key
     * replaces the old row instead of failing. The error message carries the image id.
     */
    private fun upsertProductImage(appEditionId: Int, productImageId: Int, values: ContentValues) {
        val counter = DatabaseUtils.longForQuery(database, "SELECT COUNT(pi_product_image_id) FROM product_image  WHERE app_edition_id = $appEditionId AND pi_product_image_id = $productImageId", null)
        val result = if (counter <= 0) {
            database.insertWithOnConflict("product_image", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } else {
            database.updateWithOnConflict("product_image", values, "app_edition_id = $appEditionId AND pi_product_image_id = $productImageId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
        }
        if (result <= 0) throw java.lang.Exception("Failed to save - " + values.get("pi_product_image_id"))
    }

    /**
     * The first product with id 0 or no category, or the first image with id 0, aborts the sync.
     * Rows written for earlier products are not rolled back here.
     */
    @Throws(Exception::class)
    private fun syncProducts(appEditionId: Int, products: List<Product>) {
        val psb = preferences.storageUrl

        // Ids are kept as strings because they are later bound as selection arguments in the
        // delete pass.
        val productIds = ArrayList<String>(products.size)
        val productImageIds = ArrayList<String>()

        for (product in products) {
            val productId = product.exhibitorProductId
            if (productId == 0) {
                throw InvalidParameterException("Invalid Product Id")
            }
            productIds.add(productId.toString())
            var cv = ContentValues()
            cv.put("prod_product_id", productId)
            cv.put("app_edition_id", appEditionId)
            cv.put("prod_exhibitor_id", product.exhibitorId)
            cv.put("prod_name", product.name)
            cv.put("prod_description", product.description)
            cv.put("prod_category_id", product.productCategoryId)
            cv.put("prod_status", product.status)
            cv.put("prod_approved", product.approved)
            // This check runs before upsertProduct, so a product without a category is never
            // written and the whole sync stops there.
            if (product.productCategory == null) throw java.lang.Exception("Product Category not found")
            cv.put("prod_category", product.productCategory?.name)
            upsertProduct(appEditionId, productId, cv)

            for (image in (product.images ?: emptyList())) {
                val productImageId = image.productImageId
                // The id is recorded before the zero check, but a zero id throws, so the list is
                // never used in that case.
                productImageIds.add(productImageId.toString())
                if (productImageId == 0) {
                    throw InvalidParameterException("Invalid Product Image Id")
                }
                cv = ContentValues()
                cv.put("pi_product_image_id", productImageId)
                cv.put("pi_product_id", image.productId)
                cv.put("app_edition_id", appEditionId)
                // pi_name stores the storage base URL joined with the image path, not the bare
                // relative path.
                cv.put("pi_name", ApiService2.joinUrl(psb, image.path))
                cv.put("pi_created_at", image.createdAt)
                cv.put("pi_updated_at", image.updatedAt)
                upsertProductImage(appEditionId, productImageId, cv)
            }
        }
        // Remove rows that are no longer returned by the server
        if (productIds.size > 0) {
            // The placeholder string must hold one ? per element of array, because array is bound
            // as the arguments. With ids [5, 9], every product row of this edition except 5 and 9
            // is deleted.
            val array = productIds.toTypedArray()
            val placeholder = buildPlaceholders(array)
            database.delete("product", "app_edition_id = $appEditionId AND prod_product_id NOT IN ($placeholder)", array)
        } else {
            // An empty server list removes all products of the edition.
            database.delete("product", "app_edition_id = $appEditionId", null)
        }

        // Pruning covers the whole edition, not each product, so an image survives only if some
        // product in this response listed it.
        if (productImageIds.size > 0) {
            val array = productImageIds.toTypedArray()
            val placeholder = buildPlaceholders(array)
            database.delete("product_image", "app_edition_id = $appEditionId AND pi_product_image_id NOT IN ($placeholder)", array)
        } else {
            database.delete("product_image", "app_edition_id = $appEditionId", null)
        }
    }

    /**
     * Without network, this fails at once with HTTP 500 and never reaches the server.
     */
    @Throws(WebServiceException::class)
    public override fun execute2() {
        if (!helper.isNetworkConnected()) {
            val message = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(message, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
        // Every exception raised in this block, including a null body or data hit by !!, is turned
        // into a service exception with the same message and code 500.
        try {
            val appEventId = preferences.selectedAppEditionId
            val appEventDetails = preferences.editionPreferences
            val authToken = appEventDetails.token

            /*--Webservice Call-----*/
            val params = HashMap<String, String>()
            params["event"] = appEventDetails.eventId.toString()
            params["edition"] = appEventDetails.editionId.toString()
            params["token"] = authToken

            // add exhibitor parameter if exhibitor login
            if (appEventDetails.isUserLoggedIn) {
                // The exhibitor filter is added only for a positive id, so a logged-in user
                // without one gets the same unfiltered request as a guest.
                val exhibitorId = LoginDao(helper).getUserExhibitorId(appEventId)
                if (exhibitorId > 0) {
                    params["exhibitor"] = exhibitorId.toString()
                }
            }

            val response = ApiService2.getInstance().createService(ApiService::class.java).getProducts(params).execute()

            // This runs before body() is read, so the following !! only sees a response that
            // passed the check.
            WebServiceErrors.checkResponse(response, "Failed to download product")

            // Save product records
            syncProducts(appEventId, response.body()!!.data!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw WebServiceErrors.toServiceException(ex, "Failed to download product", HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * The row is looked up by newProductDetail.productId, but prod_product_id is written from
     * productResponse.exhibitorProductId. If the two differ, the update changes the row's id.
     * prod_approved is not put, so the stored value is kept. Image ids are not checked for 0 here.
     */
    @Throws(Exception::class)
    fun updateProduct(appEditionId: Int, newProductDetail: AddProductDetail, oldProductDetail: Product, productResponse: AddProductResponse) {
        val productId = newProductDetail.productId ?: throw java.lang.Exception("Product ID not found")

        var cv = ContentValues()
        cv.put("prod_product_id", productResponse.exhibitorProductId)
        cv.put("prod_exhibitor_id", newProductDetail.exhibitorId)
        cv.put("app_edition_id", appEditionId)
        cv.put("prod_name", newProductDetail.name)
        cv.put("prod_description", newProductDetail.description)
        cv.put("prod_category_id", newProductDetail.categoryId)
        cv.put("prod_category", newProductDetail.category)
        cv.put("prod_status", newProductDetail.status)
        upsertProduct(appEditionId, productId, cv)

        val psb = preferences.storageUrl
        for (image in (productResponse.imagePaths ?: emptyList())) {
            val productImageId = image.productImageId
            cv = ContentValues()
            cv.put("pi_product_image_id", productImageId)
            cv.put("pi_product_id", image.productId)
            cv.put("app_edition_id", appEditionId)
            cv.put("pi_name", ApiService2.joinUrl(psb, image.path))
            cv.put("pi_created_at", image.createdAt)
            cv.put("pi_updated_at", image.updatedAt)
            upsertProductImage(appEditionId, productImageId, cv)
        }

        // Only images from the old detail whose status is 0 are deleted, one per call, scoped to
        // this edition. Response images were already upserted above.
        oldProductDetail.images?.let { oldImages ->
            for (image in oldImages) {
                if (image.status==0) {
                    val delete= database.delete("product_image", "pi_product_image_id = ${image.productImageId} AND app_edition_id = $appEditionId", null)
                    // The logged value is the number of rows deleted; 0 means no row matched.
                    Log.d(TAG, "####PRoduct Image Delete Result -> $delete")
                }
            }
        }


    }

    /**
     * Writes a newly created product keyed by the server's exhibitorProductId, then replaces its
     * image rows with those in the response.
     */
    @Throws(Exception::class)
    fun addNewProduct(appEditionId: Int, productDetail: AddProductDetail, productResponse: AddProductResponse) {
        val sql = helper.getSQLiteDatabase()
        val psb = preferences.storageUrl

        val productId = productResponse.exhibitorProductId
        var cv = ContentValues()
        cv.put("prod_product_id", productResponse.exhibitorProductId)
        cv.put("app_edition_id", appEditionId)
        cv.put("prod_exhibitor_id", productDetail.exhibitorId)
        cv.put("prod_name", productDetail.name)
        cv.put("prod_description", productDetail.description)
        cv.put("prod_category_id", productDetail.categoryId)
        cv.put("prod_category", productDetail.category)
        cv.put("prod_status", productDetail.status)
        cv.put("prod_approved", productDetail.approved)
        upsertProduct(appEditionId, productId, cv)

        // Clearing the product's images first makes the stored set match imagePaths exactly. A
        // negative productId skips the clear, and any images from the response are then added next
        // to existing rows.
        if (productId >= 0) sql.delete("product_image", "pi_product_id = $productId AND app_edition_id = $appEditionId ", null)
        for (image in (productResponse.imagePaths ?: emptyList())) {
            val productImageId = image.productImageId
            cv = ContentValues()
            cv.put("pi_product_image_id", productImageId)
            cv.put("pi_product_id", image.productId)
            cv.put("app_edition_id", appEditionId)
            cv.put("pi_name", ApiService2.joinUrl(psb, image.path))
            cv.put("pi_created_at", image.createdAt)
            cv.put("pi_updated_at", image.updatedAt)
            upsertProductImage(appEditionId, productImageId, cv)
        }
    }

}
