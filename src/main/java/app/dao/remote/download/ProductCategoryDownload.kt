/*
 * Downloads the product categories of the selected app edition and mirrors them into the local
 * product_categories table. execute2 first refuses to run without a network connection. It then
 * calls the categories endpoint synchronously with the event id, token and edition id from the
 * edition preferences and checks the response. It hands the list to saveProductCategories, or an
 * empty list when the body or the field is null. That method upserts each category with a positive
 * id and afterwards deletes the edition's rows whose ids were not returned.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.preferences.EditionPreferences
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import java.net.HttpURLConnection
import java.util.Collections

/**
 * Used to get & save product categories to the local database.
 */
class ProductCategoryDownload : BaseApiTask {

    constructor() : super()

    constructor(dataManager: AppProvider) : super(dataManager)

    /**
     * Upserts, then prunes. The delete runs only after every valid category has been saved,
     * because a failed save throws first.
     */
    @Throws(java.lang.Exception::class)
    private fun saveProductCategories(appEditionId: Int, productCategoriesList: List<ProdCategoryResponse.ProductCategoryDetail>) {

        val db: SQLiteDatabase = helper.sqLiteDatabase
        val productCategoriesIds = ArrayList<String>()

        for (productCategory in productCategoriesList) {
            val productCategoryId: Int? = productCategory.id
            if (productCategoryId != null && productCategoryId > 0) { // Only valid positive productCategoryId are allowed
                // Categories with a null or non-positive id are neither saved nor collected, so an
                // old row with such an id is removed by the delete step.
                productCategoriesIds.add(productCategoryId.toString())
                val cv = ContentValues()
                cv.put("pc_prod_category_id", productCategoryId)
                cv.put("app_edition_id", appEditionId)
                cv.put("pc_name", productCategory.name)
                cv.put("pc_status", productCategory.status)

                // check existing product category
                val existingQuery = "SELECT COUNT(pc_prod_category_id) FROM product_categories  WHERE " +
                        "app_edition_id = $appEditionId  AND pc_prod_category_id = $productCategoryId"
                // A count of zero chooses insert; otherwise the existing row for this edition and
                // category is updated.
                val existingRecordsCount = DatabaseUtils.longForQuery(db, existingQuery, null)
                val rowId = if (existingRecordsCount <= 0) db.insertWithOnConflict(
                    "product_categories",
                    null,
                    cv,
                    SQLiteDatabase.CONFLICT_REPLACE
                ) else db.updateWithOnConflict(
                    "product_categories", cv,
                    "app_edition_id = $appEditionId AND pc_prod_category_id = $productCategoryId",
                    null,
                    SQLiteDatabase.CONFLICT_REPLACE
                ).toLong()
                // An insert returning -1 or an update changing no rows both end the download with
                // an exception.
                if (rowId <= 0) throw Exception("Failed to save - " + productCategory.name)
            }
        }
        // Only the returned ids survive. For example, returned ids 2 and 4 delete a stored
        // category 9 of the same edition, while an empty list deletes all of the edition's
        // categories.
        if (productCategoriesIds.size > 0) {
            val deletableIds = productCategoriesIds.toTypedArray()
            val deleteArgs = "app_edition_id = $appEditionId  AND pc_prod_category_id NOT IN (${buildPlaceholders(
                deletableIds
            )})"
            db.delete("product_categories", deleteArgs, deletableIds)
        } else {
            val deleteArgs = "app_edition_id = " + appEditionId
            db.delete("product_categories", deleteArgs, null)
        }
    }

    @Throws(WebServiceException::class)
    override fun execute2() {

        // This check sits outside the try, so its WebServiceException with code 500 reaches the
        // caller directly rather than through toServiceException.
        if (!helper.isNetworkConnected) {
            val error = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(error, 500)
        }

        try {
            val  appEditionId = preferences.selectedAppEditionId
            val editionPreferences: EditionPreferences = preferences.editionPreferences
            val eventId = editionPreferences.eventId
            val token = editionPreferences.token
            val editionId  = editionPreferences.editionId
            val prodCategoryResponse = ApiService2
                    .getInstance().createService(ApiService::class.java)
                    .getProductCategoriesData(eventId, token, editionId).execute()
            // Every response code goes through checkResponse here, 404 included.
            WebServiceErrors.checkResponse(
                prodCategoryResponse, "Failed to download product categories"
            )
            val response = prodCategoryResponse.body()
            // A null body or a null list becomes an empty list, which makes saveProductCategories
            // clear the edition's categories.
            val productCategoriesList = response?.productCategories  ?:Collections.emptyList()
            saveProductCategories(appEditionId, productCategoriesList)
        } catch (e: Exception) {
            // Any failure inside the try is printed and converted with the same message and 500 as
            // the given code.
            e.printStackTrace()
            throw WebServiceErrors.toServiceException(
                e, "Failed to download product categories", HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    companion object {
        private const val tag = "SpeakerDownload"
    }
}
