/*
 * Reads products, product categories and product images for one app edition from the SQLite
 * database that the AppProvider supplies. Each method that takes a Handler starts a new Thread
 * running a task object, passing it this DAO, the Handler and the call's arguments. The query
 * methods build SQL text, walk the cursor row by row and build models with fromCursor. They then
 * attach each product's images through getProductImages and use the first image's path as the
 * slug. The three *SortBy methods turn an ordered product list into a SparseArray of
 * ProductSection headers, keyed by adapter position.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.util.SparseArray
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.dao.model.product.ProductImage
import app.preferences.AppPreferences
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.helper.recyclerview.section.SectionInfo
import com.dalnobex.event.ui.product.create.AddProductDetail
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import com.dalnobex.iadc102019.R

class ProductDao(val dataManager: AppProvider) {

    /**
     * Every query method opens its own cursor on this shared database and closes it before
     * returning.
     */
    val db: SQLiteDatabase = dataManager.sqLiteDatabase
    val appPreferences: AppPreferences = dataManager.appPreferenceManager

    fun getProductListByCategory(
        categoryId: Int,
        sortByType: Int,
        refresh: Boolean,
        handler: Handler
    ) {
        // A new thread is started on every call and nothing here keeps hold of it, so repeated
        // calls can run at the same time.
        Thread(ProductListLoader(this, handler, refresh, categoryId, sortByType)).start()
    }

    /*Function to build product list with headers*/
    fun getAlphabetSortBy(
        productDetailList: MutableList<ProductDetail>
    ): SparseArray<ProductSection> {

        // Any exception inside the loop is caught and turns into an empty SparseArray, so callers
        // cannot tell a failure apart from an empty input list.
        return try {
            val productSections = SparseArray<ProductSection>()

            // Loop for sections
            var sectionCounter = 0
            // Typed as SectionInfo so the else branch can bump the count of whichever section was
            // opened last.
            var previousSection: SectionInfo? = null
            var sectionHeaderCount = 0
            val usedFirstLetters = HashSet<String>()
            // This list is not sorted here. Items with the same first letter must already be next
            // to each other, because a letter seen before never opens a second section, and later
            // items are always added to the last opened section.
            for (i in productDetailList.indices) {

                // A null or empty name groups under the "" key. toUpperCase uses the default
                // locale.
                val firstLetter =
                    productDetailList[i].name?.take(1)?.toUpperCase() ?: ""
                // HashSet.add returns true only the first time a letter is seen, and that is what
                // opens a new section.
                if (usedFirstLetters.add(firstLetter)) {

                    //Extracting the Section item (first letter of the product name)
                    previousSection = ProductSection(i, firstLetter)
                    previousSection.apply {
                        count = 1
                        // The key is firstPosition shifted by the number of headers already
                        // placed. The third section is moved by 2, which leaves one adapter slot
                        // for each earlier header row.
                        sectionedPosition = firstPosition + sectionHeaderCount
                        productSections.append(sectionedPosition, this)
                    }

                    //We have a new section
                    sectionHeaderCount++
                    sectionCounter = 1
                } else {

                    //We increase the number of elements of the current section
                    sectionCounter++
                    previousSection?.count = sectionCounter
                }
            }
            productSections
        } catch (ex: Exception) {
            SparseArray()
        }
    }

    fun getExhibitorSortBy(
        productDetails: MutableList<ProductDetail>
    ): SparseArray<ProductSection> {

        return try {
            // First we sort the array
            productDetails.sortWith(Comparator { first, second ->
                val firstName = first.extras?.catalogName
                val secondName = second.extras?.catalogName
                if (firstName == null || secondName == null) {
                    0
                } else {
                    firstName.compareTo(secondName)
                }
            })

            val productSections = SparseArray<ProductSection>()

            // Loop for sections
            var sectionCounter = 0
            var previousSection: SectionInfo? = null
            var sectionHeaderCount = 0
            val usedFirstLetters = HashSet<String>()
            for (i in productDetails.indices) {

                // The whole catalog name, not just its first letter, is the section key. Products
                // with null extras or a null catalogName share the "" section.
                val firstLetter = productDetails[i].extras?.catalogName ?: ""
                if (usedFirstLetters.add(firstLetter)) {

                    //Extracting the Section item (Product Catalog name)
                    previousSection = ProductSection(i, firstLetter)
                    previousSection.apply {
                        count = 1
                        sectionedPosition = firstPosition + sectionHeaderCount
                        productSections.append(sectionedPosition, this)
                    }
                    //We have a new section
                    sectionHeaderCount++
                    sectionCounter = 1
                } else {

                    //We increase the number of elements of the current section
                    sectionCounter++
                    previousSection?.count = sectionCounter
                }
            }
            productSections
        } catch (ex: Exception) {
            SparseArray()
        }
    }

    fun getProductCategorySortBy(productDetailList: MutableList<ProductDetail>): SparseArray<ProductSection> {
        return try {

            // Null categories sort as "" and case is ignored here. The section key below is still
            // the exact string, so names that differ only in case become separate sections.
            productDetailList.sortWith(Comparator { first, second ->
                val firstCategory = first.productCategory?.productCategory ?: ""
                val secondCategory = second.productCategory?.productCategory ?: ""
                firstCategory.compareTo(secondCategory, ignoreCase = true)
            })
            val productSections = SparseArray<ProductSection>()

            // Loop for sections
            var sectionCounter = 0
            var previousSection: SectionInfo? = null
            var sectionHeaderCount = 0
            val usedFirstLetters = HashSet<String>()
            for (i in productDetailList.indices) {
                // A product with a null productCategory or category name throws here. The catch
                // then returns an empty SparseArray for the whole list.
                val name = productDetailList[i].productCategory!!.productCategory!!
                if (usedFirstLetters.add(name)) {
                    //Extracting the Section item (Product Category)
                    previousSection = ProductSection(i, name)
                    previousSection.apply {
                        count = 1
                        sectionedPosition = firstPosition + sectionHeaderCount
                        productSections.append(sectionedPosition, this)
                    }
                    //We have a new section
                    sectionHeaderCount++
                    sectionCounter = 1
                } else {
                    //We increase the number of elements of the current section
                    sectionCounter++
                    previousSection?.count = sectionCounter
                }
            }
            productSections
        } catch (ex: Exception) {
            SparseArray()
        }
    }

    /**
     * Product details section
     */
    fun getProductDetail(appEditionId: Int, productId: Int, handler: Handler) {
        // Runs ProductDetailLoader off the calling thread. It is given the same arguments as the
        // synchronous getProductDetail overload below.
        Thread(ProductDetailLoader(this, productId, appEditionId, handler)).start()
    }

    fun getMasterProductCategories(appEditionId: Int, handler: Handler) {
        Thread(MasterCategoriesTask(this, handler, appEditionId)).start()
    }

    fun getProductCategoryList(refresh: Boolean, handler: Handler) {
        Thread(ProductCategoryListTask(this, handler, refresh)).start()
    }

    fun getProductListByExhibitorId(appEditionId: Int, exhibitorId: Int, handler: Handler) {
        // Same thread-per-call pattern, running ProductStatusLoader for one exhibitor.
        Thread(ProductStatusLoader(this, appEditionId, exhibitorId, handler)).start()
    }

    /**
     * Returns null when the product has no image row. The query is not filtered by app edition and
     * has no ORDER BY, so with several images the row that LIMIT 1 picks is whatever SQLite
     * returns first.
     */
    fun getProductImagePath(exProductId: Int): String? {
        val selectQuery =
            "SELECT * FROM product_image WHERE pi_product_id = $exProductId LIMIT 1"

        var result: String? = null
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            result =
                cursor.getString(cursor.getColumnIndexOrThrow("pi_name"))
        }
        cursor.close()
        return result
    }

    fun changePublishStatus(productId: Int, status: Int, handler: Handler) {
        Thread(PublishStatusTask(this, handler, productId, status)).start()
    }

    fun updateProductDetail(
        newProductDetail: AddProductDetail,
        oldProductDetail: ProductDetail,
        handler: Handler
    ) {
        // ProductUploadTask gets both the edited values and the existing product.
        // ProductUploadTask2 below gets only the new details.
        Thread(ProductUploadTask(this, handler, newProductDetail, oldProductDetail)).start()
    }

    fun addProductDetail(addProductDetail: AddProductDetail, handler: Handler) {
        Thread(ProductUploadTask2(this, handler, addProductDetail)).start()
    }

    fun deleteProduct(productId: Int, handler: Handler) {
        Thread(DeleteProductTask(this, handler, productId)).start()
    }

    fun getMyProductList(userExhibitorId: Int, sortBy: Int, isRefresh: Boolean, handler: Handler) {
        Thread(MyProductListTask(this, handler, isRefresh, userExhibitorId, sortBy)).start()
    }


    /* Function to extract single product details */
    fun getProductDetail(appEditionId: Int, productId: Int): ProductDetail? {
        // The INNER JOIN drops a product with no matching exhibitor row in the same edition. The
        // LEFT JOIN keeps products that are not favourites, and their fav_product columns come
        // back as null.
        val selectQuery = "SELECT * FROM product P " +
                " INNER JOIN exhibitor E " +
                "ON P.prod_exhibitor_id = E.ex_exhibitor_id " +
                " AND P.app_edition_id = E.app_edition_id " +
                " LEFT JOIN fav_product F " +
                "ON P.prod_product_id = F.fav_prod_product_id " +
                " AND P.app_edition_id = F.app_edition_id " +
                " WHERE P.prod_product_id = $productId AND P.app_edition_id = $appEditionId"

        var productDetail: ProductDetail? = null
        val cursor = db.rawQuery(selectQuery, null)

        if (cursor.moveToFirst()) {

            // All three readers share one cursor row: product columns, favourite state and the
            // exhibitor detail stored in extras.
            productDetail = ProductDetail().also {
                it.fromCursor(cursor).loadFavorite(cursor)
                it.extras = ExhibitorDetail().fromCursor(cursor)
            }
            // Runs a second lookup through a fresh LoginDao on the same provider, giving the
            // current user's exhibitor id for this edition.
            productDetail.userExhibitorId = LoginDao(dataManager).getUserExhibitorId(appEditionId)

            //Load product image
            val productImageList = getProductImages(appEditionId, productId)
            productDetail.images = productImageList
            // The first image in query order becomes the slug. With no images, slug keeps whatever
            // value fromCursor gave it.
            if (productImageList.isNotEmpty()) productDetail.slug =
                productImageList[0].path
        }
        cursor.close()
        // The return type is nullable, but a missing row throws instead. The cursor is already
        // closed by then.
        return productDetail ?: throw Exception("Product details not found")
    }

    fun getMasterProductCategories(appEditionId: Int): List<ProductCategoryDetail> {
        val productCategoryList = mutableListOf<ProductCategoryDetail>()

        // Every category of the edition is returned, whether or not any product uses it, ordered
        // by name ignoring case.
        val selectQuery = "SELECT * FROM product_categories " +
                " WHERE app_edition_id = $appEditionId" +
                "  ORDER BY pc_name COLLATE NOCASE ASC"

        val cursor = db.rawQuery(selectQuery, null)

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast) {

                productCategoryList.add(ProductCategoryDetail().fromCursor(cursor))

                cursor.moveToNext()
            }
        }
        cursor.close()

        return productCategoryList
    }

    fun getProductCategoryList(
        appEditionId: Int,
        status: Int
    ): List<ProductCategoryDetail> {

        val productCategoryList = mutableListOf<ProductCategoryDetail>()
        // Counts approved products per category in this edition. Products whose exhibitor row is
        // missing are left out by the INNER JOIN.
        var selectQuery = "SELECT prod_category_id, prod_category, " +
                "COUNT(P.prod_category) AS totalCount FROM product P " +
                "  INNER JOIN exhibitor E " +
                "ON E.ex_exhibitor_id = P.prod_exhibitor_id " +
                " AND E.app_edition_id = P.app_edition_id " +
                " WHERE P.app_edition_id = $appEditionId" +
                " AND P.prod_approved = 1 "

        // Status 0 and 1 filter by publish status, 2 counts all products
        selectQuery += when (status) {
            0, 1 -> " AND P.prod_status = $status GROUP BY P.prod_category"
            2 -> " GROUP BY P.prod_category"
            else -> throw IllegalArgumentException("Invalid status Id")
        }

        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {

            // Each row holds one category id, its name and its product count. Categories with no
            // matching products are absent, not returned with a count of zero.
            while (!cursor.isAfterLast) {

                val countDetail = ProductCategoryDetail()
                countDetail.productCategoryId = cursor.getInt(
                    cursor.getColumnIndexOrThrow("prod_category_id")
                )
                countDetail.productCategory = cursor.getString(
                    cursor.getColumnIndexOrThrow("prod_category")
                )
                countDetail.totalCount = cursor.getInt(
                    cursor.getColumnIndexOrThrow("totalCount")
                )
                productCategoryList.add(countDetail)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return productCategoryList
    }

    private fun getProductImages(appEditionId: Int, productId: Int): List<ProductImage> {

        val productImageList = mutableListOf<ProductImage>()

        // There is no ORDER BY, so the list order, and with it the image the callers use as slug,
        // is whatever order SQLite returns.
        val selectQuery =
            "SELECT * FROM product_image WHERE pi_product_id = $productId AND app_edition_id = $appEditionId"

        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                productImageList.add(ProductImage().parseCursorDetail(cursor))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return productImageList
    }

    fun getProductListByExhibitorId(appEditionId: Int, exhibitorId: Int): List<ProductDetail> {
        val productList = mutableListOf<ProductDetail>()

        // The LEFT JOIN on user can give several rows per product. GROUP BY prod_product_id folds
        // them back to one row each. Only approved products with prod_status 1 are listed.
        val selectQuery = "SELECT * FROM product P " +
                                 " INNER JOIN exhibitor E " +
                                 "ON E.ex_exhibitor_id = P.prod_exhibitor_id " +
                                 " AND E.app_edition_id = P.app_edition_id " +
                                 " LEFT JOIN user U " +
                                 "ON E.ex_exhibitor_id = U.user_exhibitor_id " +
                                 " AND E.app_edition_id = U.user_app_edition_id " +
                                 " WHERE P.app_edition_id = $appEditionId" +
                                 " AND P.prod_exhibitor_id = $exhibitorId" +
                                 "  AND P.prod_approved = 1" +
                                 " AND P.prod_status = 1" +
                                 "  GROUP BY P.prod_product_id" +
                                 " ORDER BY P.prod_name COLLATE NOCASE ASC"

        val cursor = db.rawQuery(selectQuery, null)

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast) {
                // loadUserExhibitor reads the joined user columns from the same row. Those columns
                // are null when no user is linked to the exhibitor.
                val productDetail = ProductDetail().fromCursor(cursor).loadUserExhibitor(cursor)

                // This runs one more query per product while the outer cursor is still open. The
                // image lookup uses exhibitorProductId as the pi_product_id value.
                val productImageList = getProductImages(appEditionId, productDetail.exhibitorProductId)
                productDetail.images = productImageList
                if (productImageList.isNotEmpty()) productDetail.slug =
                    productImageList[0].path
                productList.add(productDetail)

                cursor.moveToNext()
            }
        }
        cursor.close()

        return productList
    }

    fun getProductListByCategory(
        appEditionId: Int,
        categoryId: Int = 0,
        sortBy: Int
    ): MutableList<ProductDetail> {
        val productList = mutableListOf<ProductDetail>()

        // Only published (prod_status 1) and approved products are included. categoryId defaults
        // to 0 when callers leave it out.
        var selectQuery = "SELECT * FROM product P " +
                " INNER JOIN exhibitor E " +
                "ON E.ex_exhibitor_id = P.prod_exhibitor_id " +
                " AND E.app_edition_id =  P.app_edition_id " +
                " WHERE  P.app_edition_id = $appEditionId" +
                "  AND P.prod_category_id = $categoryId" +
                "  AND P.prod_status = 1 AND P.prod_approved = 1 "

        // sortBy is compared against menu item ids. The alphabet order suits getAlphabetSortBy,
        // and the catalog-name order puts products of one exhibitor together for
        // getExhibitorSortBy. Any other id falls back to name order.
        selectQuery += when (sortBy) {
            R.id.sort_by_alphabet -> {
                " ORDER BY P.prod_name COLLATE NOCASE ASC"
            }
            R.id.sort_by_exhibitor -> {
                " ORDER BY E.ex_catalog_name COLLATE NOCASE ASC, P.prod_name COLLATE NOCASE ASC"
            }
            else -> {
                " ORDER BY prod_name COLLATE NOCASE ASC"
            }
        }

        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val productDetail = ProductDetail().fromCursor(cursor)
                // Keeps the joined exhibitor row in extras. getExhibitorSortBy reads catalogName
                // from there.
                productDetail.extras = ExhibitorDetail().fromCursor(cursor)

                val productImageList = getProductImages(appEditionId, productDetail.exhibitorProductId)
                productDetail.images = productImageList
                if (productImageList.isNotEmpty()) productDetail.slug =
                    productImageList[0].path
                productList.add(productDetail)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return productList
    }

    fun getMyProductList(appEditionId: Int, userExhibitorId: Int, sortBy: Int): MutableList<ProductDetail> {

        val productList = mutableListOf<ProductDetail>()

        // Unlike the other product lists, there is no prod_status or prod_approved filter, so this
        // returns every product of the exhibitor in the edition.
        var selectQuery = "SELECT * FROM product P " +
                " INNER JOIN exhibitor E " +
                "ON E.ex_exhibitor_id = P.prod_exhibitor_id " +
                " AND E.app_edition_id = P.app_edition_id " +
                " WHERE P.prod_exhibitor_id = $userExhibitorId" +
                "  AND P.app_edition_id = $appEditionId "

        selectQuery += when (sortBy) {
            // Category-then-name order puts equal categories next to each other, which
            // getProductCategorySortBy needs when it builds one section per category.
            R.id.sort_by_product_category -> " ORDER BY prod_category COLLATE NOCASE ASC, prod_name COLLATE NOCASE ASC"

            else -> " ORDER BY prod_name COLLATE NOCASE ASC"
        }

        val cursorContent = db.rawQuery(selectQuery, null)

        if (cursorContent.moveToFirst()) {

            while (!cursorContent.isAfterLast) {
                val productDetail = ProductDetail().fromCursor(cursorContent)

                // Each product costs one image query, the same as in the other list methods.
                val productImageList = getProductImages(appEditionId, productDetail.exhibitorProductId)
                productDetail.images = productImageList
                if (productImageList.isNotEmpty()) productDetail.slug =
                    productImageList[0].path
                productList.add(productDetail)

                cursorContent.moveToNext()
            }
        }
        cursorContent.close()

        return productList
    }

    companion object {
        private const val TAG = "ProductDao"
    }
}
