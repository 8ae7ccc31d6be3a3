/*
 * Exercises the product screens under Robolectric: category counts, product lists with sorting and
 * search, the detail pager and gallery, and favourites. It also covers the exhibitor's own
 * products: publishing, adding, approval, image cropping, editing and deleting. Each test signs in
 * and opens a module or screen through taps. It then compares the screen's rows, via assertRows,
 * and the server's products, read back through serverCall, with the expected state. Shared steps
 * such as row, rows, search, click, starRes, offline and count come from ExhibitorsTest's
 * companion. The server data sets exhibitor 201 with Smart Mooring Hook and the draft Berth
 * Planner, exhibitor 202 with Ballast Pump BP-40, and categories 301 and 302.
 */
package com.dalnobex.event

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import com.dalnobex.event.ExhibitorsTest.Companion.assertRows
import com.dalnobex.event.ExhibitorsTest.Companion.click
import com.dalnobex.event.ExhibitorsTest.Companion.count
import com.dalnobex.event.ExhibitorsTest.Companion.offline
import com.dalnobex.event.ExhibitorsTest.Companion.row
import com.dalnobex.event.ExhibitorsTest.Companion.rows
import com.dalnobex.event.ExhibitorsTest.Companion.search
import com.dalnobex.event.ExhibitorsTest.Companion.serverCall
import com.dalnobex.event.ExhibitorsTest.Companion.starRes
import com.dalnobex.event.helper.gallery.GalleryActivity
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.favorite.MyFavoritesActivity
import com.dalnobex.event.ui.product.category.ProductCategoryListActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.ui.product.create.CropActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.product.list.ProductListActivity
import com.dalnobex.event.ui.product.terms.ProductTermsActivity
import com.dalnobex.event.ui.product.userlist.MyProductListActivity
import com.dalnobex.iadc102019.R
import com.google.gson.JsonObject
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Products: categories, lists, detail and gallery, favourites, and the exhibitor's own products. */
@RunWith(RobolectricTestRunner::class)
class ProductsTest : AppTest() {

    /** The exhibitor's products on the server (published or not): name → status. */
    private fun serverProducts(exhibitorId: Int): Map<String, Int> = serverCall("products?exhibitor=$exhibitorId")["data"].asJsonArray
        .map { it.asJsonObject }.filter { it["exhibitor_id"].asInt == exhibitorId }
        .associate { it["name"].asString to it["status"].asInt }

    /**
     * Looks up one product by name in the exhibitor's list on the server. first throws when no
     * product has that name, so a missing product fails the test here. The default, 201, is the
     * exhibitor whose products the 1002 registration sees under My products.
     */
    private fun serverProduct(name: String, exhibitorId: Int = 201): JsonObject = serverCall("products?exhibitor=$exhibitorId")["data"]
        .asJsonArray.map { it.asJsonObject }.first { it["name"].asString == name }

    /**
     * Inserts a product straight into the server's products table, keyed by exhibitor_product_id.
     * Its status 1 and approved 1 make it published. Tests add it before opening a screen, or
     * refresh afterwards.
     */
    private fun addProduct(exhibitorId: Int, categoryId: Int, name: String) = server.add("products", "exhibitor_product_id",
        """{"event_id": 1, "edition_id": 11, "exhibitor_id": $exhibitorId, "product_category_id": $categoryId, "name": "$name",
            "description": "New.", "status": 1, "approved": 1}""")

    private fun openCategories(): Pair<ProductCategoryListActivity, RecyclerView> {
        // openModule opens the screen by its module key; the recycler comes from that screen's
        // layout.
        val categories = openModule("VISITOR_EXHIBITOR_PRODUCTS", ProductCategoryListActivity::class.java)
        return categories to categories.findViewById(R.id.recycler_view)
    }

    private fun openProducts(category: String): Pair<ProductListActivity, RecyclerView> {
        val (categories, rv) = openCategories()
        // row finds the list row by its text, so category must be a name shown on the list.
        row(rv, category).performClick()
        val products = follow(categories, ProductListActivity::class.java)
        return products to products.findViewById(R.id.recycler_view)
    }

    private fun openProduct(category: String, name: String): ProductDetailActivity {
        val (products, rv) = openProducts(category)
        row(rv, name).performClick()
        val detail = follow(products, ProductDetailActivity::class.java)
        // The detail loads its product asynchronously, so the helper returns only once the name
        // appears among the screen's texts.
        assertTrue(waitFor { ScreenUtil.screenText(detail).contains(name) })
        return detail
    }

    private fun openMyProducts(): Pair<MyProductListActivity, RecyclerView> {
        val mine = openModule("EXHIBITOR_MY_PRODUCTS", MyProductListActivity::class.java)
        return mine to mine.findViewById(R.id.recycler_view)
    }

    /** My product [name] opened from My products, as its owner sees it. */
    private fun openMyProduct(name: String): ProductDetailActivity {
        // Same path as openProduct, but starting from My products, so the owner's controls apply.
        val (mine, rv) = openMyProducts()
        row(rv, name).performClick()
        val detail = follow(mine, ProductDetailActivity::class.java)
        assertTrue(waitFor { ScreenUtil.screenText(detail).contains(name) })
        return detail
    }

    /** The product form, opened from My products through the terms. */
    private fun openForm(mine: MyProductListActivity, noShowAgain: Boolean = false): AddProductActivity {
        // The add button appears only after the list has loaded, so it is awaited before the tap.
        assertTrue(waitFor { mine.findViewById<View>(R.id.fab_add).visibility == View.VISIBLE })
        mine.findViewById<View>(R.id.fab_add).performClick()
        val terms = follow(mine, ProductTermsActivity::class.java)
        // The box is set either way, so each test decides whether the terms screen appears the
        // next time.
        terms.findViewById<CheckBox>(R.id.check_no_show_again).isChecked = noShowAgain
        terms.findViewById<View>(R.id.btn_accept).performClick()
        val form = follow(terms, AddProductActivity::class.java)
        // Three spinner entries mean the category data has loaded; tests then pick an entry by its
        // index.
        assertTrue(waitFor { form.findViewById<Spinner>(R.id.spinner_category).adapter?.count == 3 })
        return form
    }

    private fun save(form: AddProductActivity) {
        form.findViewById<Button>(R.id.btn_save).performClick()
        // Saving counts as done once the form finishes within 20.0. On failure, the assertion
        // message is the latest toast, or empty when none showed.
        assertTrue(ShadowToast.getTextOfLatestToast() ?: "", waitFor(20.0) { form.isFinishing })
    }

    @Test
    fun categoriesShowTheirPublishedProductCountsWithSearchAndRefresh() {
        signIn("visitor@example.com", "1001")
        val (categories, rv) = openCategories()
        // Each row reads as its texts joined, so a category row is its name followed by its count
        // of published products.
        assertRows(rv, "Mooring Equipment 1", "Pumps and Valves 1")

        // Search ignores case: "PUMP" keeps only Pumps and Valves, and the empty search brings
        // both rows back.
        search(categories, "PUMP")
        assertRows(rv, "Pumps and Valves 1")
        search(categories, "")

        // A new published product in 301 for exhibitor 202 shows only after the refresh, which
        // takes Mooring Equipment from 1 to 2.
        addProduct(202, 301, "Anchor Winch")
        categories.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        assertRows(rv, "Mooring Equipment 2", "Pumps and Valves 1")
    }

    @Test
    fun productsOfACategoryByNameOrExhibitorWithSearch() {
        addProduct(202, 301, "Anchor Winch")
        signIn("visitor@example.com", "1001")
        val (products, rv) = openProducts("Mooring Equipment")
        assertEquals("Mooring Equipment", products.findViewById<Toolbar>(R.id.toolbar).title)
        // By default, rows are grouped under letter headers, and each product row shows its name
        // and exhibitor.
        assertRows(rv, "A", "Anchor Winch Northwind Pumps", "S", "Smart Mooring Hook Blue Harbor Marine")

        products.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_exhibitor))
        // Sorting by exhibitor swaps the letter headers for exhibitor names, in alphabetical
        // order.
        assertRows(rv, "Blue Harbor Marine", "Smart Mooring Hook Blue Harbor Marine", "Northwind Pumps", "Anchor Winch Northwind Pumps")

        search(products, "anchor")
        // The lower-case search keeps only Anchor Winch, under its exhibitor's header.
        assertRows(rv, "Northwind Pumps", "Anchor Winch Northwind Pumps")
    }

    @Test
    fun productDetailShowsImagesCategoryAndExhibitorAndOpensTheGallery() {
        signIn("visitor@example.com", "1001")
        val detail = openProduct("Mooring Equipment", "Smart Mooring Hook")
        val screen = ScreenUtil.screenText(detail)
        assertTrue(screen.toString(), screen.containsAll(listOf("Mooring Equipment", "Quick-release hook with load monitoring.",
            "Blue Harbor Marine", "A12")))
        val pager = detail.findViewById<ViewPager>(R.id.view_pager)
        // Both the pager and its indicator report the product's two images.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, detail.findViewById<PageIndicatorView>(R.id.page_indicator_view).count)
        // a visitor gets no owner controls
        assertEquals(View.GONE, detail.findViewById<View>(R.id.fab_edit).visibility)

        // Moving to the second image and idling the main looper lets the pager lay out and scroll
        // to that page before it is tapped.
        pager.currentItem = 1
        shadowOf(android.os.Looper.getMainLooper()).idle()
        pagerPage(pager).performClick()
        val gallery = follow(detail, GalleryActivity::class.java)
        // The gallery opens titled with the product's name and on the same image index, 1.
        assertEquals("Smart Mooring Hook", gallery.findViewById<Toolbar>(R.id.toolbar).title)
        val galleryPager = gallery.findViewById<ViewPager>(R.id.view_pager)
        assertTrue(waitFor { galleryPager.adapter?.count == 2 })
        assertEquals(1, galleryPager.currentItem)

        detail.findViewById<View>(R.id.exhibitor_layout).performClick()
        // nextStartedActivity takes the intent off the queue; the exhibitor screen is started with
        // the product's exhibitor_id, 201.
        val exhibitor = shadowOf(detail).nextStartedActivity
        assertEquals(ExhibitorDetailActivity::class.java.name, exhibitor.component!!.className)
        assertEquals(201, exhibitor.getIntExtra("exhibitor_id", 0))
    }

    /** The page the pager shows. */
    private fun pagerPage(pager: ViewPager): View {
        // The pager keeps its pages side by side, so the shown page is the child whose left edge
        // equals the current scrollX. The wait covers a pager that has no children yet.
        assertTrue(waitFor { pager.childCount > 0 })
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
    }

    @Test
    fun markingAndUnmarkingAProductFavouriteReachesTheServer() {
        // The server starts with one favourite for registration 1001: product 401, which My
        // favourites later shows as Smart Mooring Hook.
        server.add("fav_products", "id", """{"registration_id": 1001, "exhibitor_product_id": 401, "product_category_id": 301,
            "exhibitor_id": 201, "status": 1, "event_id": 1, "edition_id": 11}""")
        signIn("visitor@example.com", "1001")
        val detail = openProduct("Pumps and Valves", "Ballast Pump BP-40")
        val star = detail.findViewById<ImageButton>(R.id.btn_fav)
        // serverStatus maps each of 1001's favourite product ids to the status the server reports
        // for it.
        fun serverStatus() = serverCall("get_favorite_products", JsonObject().apply { addProperty("registration_id", 1001) })["data"]
            .asJsonArray.map { it.asJsonObject }.associate { it["exhibitor_product_id"].asInt to it["status"].asInt }

        star.performClick()
        // Marking needs no dialog: the star turns amber, and the server now lists 403, the opened
        // Ballast Pump BP-40, beside 401.
        assertTrue(waitFor { starRes(star) == R.drawable.ic_star_amber_600_24dp })
        assertEquals(mapOf(401 to 1, 403 to 1), serverStatus())

        star.performClick()
        // Unmarking asks first with remove_from_fav. After the positive button, 403 is gone from
        // the server's list altogether rather than kept with another status.
        val dialog = latestDialog()
        assertEquals(detail.getString(R.string.remove_from_fav), message(dialog))
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertTrue(waitFor { starRes(star) == R.drawable.ic_star_border_grey_600_24dp })
        assertEquals(mapOf(401 to 1), serverStatus())

        // the removal lasts: the reopened detail and My favourites no longer show it
        val again = openProduct("Pumps and Valves", "Ballast Pump BP-40")
        // The reopened detail's star is read after idling the looper, so it reflects the loaded
        // state.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.drawable.ic_star_border_grey_600_24dp, starRes(again.findViewById(R.id.btn_fav)))
        val products = openModule("VISITOR_MY_FAVORITES", MyFavoritesActivity::class.java)
            .findViewById<View>(R.id.layout_fav_products).findViewById<RecyclerView>(R.id.recycler_view)
        // My favourites lists only the product the server started with; the rows go into the
        // failure message.
        assertTrue(rows(products).toString(), waitFor { rows(products).size == 1 && rows(products)[0].contains("Smart Mooring Hook") })
    }

    @Test
    fun myProductsListsDraftsTooAndThePublishSwitchAsksThenPublishes() {
        signIn("exhibitor@example.com", "1002")
        val (mine, rv) = openMyProducts()
        // The toolbar title is awaited because it is set once the exhibitor's data arrives.
        assertTrue(waitFor { mine.findViewById<Toolbar>(R.id.toolbar).title == "Blue Harbor Marine" })
        // Berth Planner, with status 0 on the server, is listed beside the published product, and
        // each row shows its category.
        assertRows(rv, "B", "Berth Planner Port Software", "S", "Smart Mooring Hook Mooring Equipment")

        // Sorting by category puts category headers over the rows.
        mine.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_product_category))
        assertRows(rv, "Mooring Equipment", "Smart Mooring Hook Mooring Equipment", "Port Software", "Berth Planner Port Software")

        // The switch is looked up again on each call, since the row may be rebound after a change.
        fun switch() = row(rv, "Berth Planner").findViewById<SwitchCompat>(R.id.switch_publish)
        assertFalse(switch().isChecked)
        // cancelling sets the switch back
        switch().performClick()
        // The switch asks before changing the status. The negative button sets the switch back,
        // and the server keeps status 0.
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(mine.getString(R.string.change_status_confirmation), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(waitFor { !switch().isChecked })
        assertEquals(0, serverProducts(201)["Berth Planner"])

        // Confirming sets status 1 both on the server and in the local product table, where Berth
        // Planner is product 402.
        switch().performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { serverProducts(201)["Berth Planner"] == 1 })
        assertTrue(waitFor { count("product", "prod_product_id = 402 AND prod_status = 1") == 1 })
    }

    @Test
    fun addingAProductGoesThroughTheTermsOnceAndReachesTheServer() {
        signIn("exhibitor@example.com", "1002")
        val (mine, rv) = openMyProducts()
        val form = openForm(mine, noShowAgain = true)

        // a name is required
        val spinner = form.findViewById<Spinner>(R.id.spinner_category)
        // Saving with an empty name puts the required-field error on the name field.
        form.findViewById<Button>(R.id.btn_save).performClick()
        assertEquals(form.getString(R.string.err_msg_field_required), form.findViewById<EditText>(R.id.edit_name).error.toString())

        form.findViewById<EditText>(R.id.edit_name).setText("Fender Buoy")
        form.findViewById<EditText>(R.id.edit_description).setText("Foam-filled fender.")
        // Index 2 of the three spinner entries ends up as category 302, as checked after saving.
        spinner.setSelection(2)
        // offline nothing is sent
        offline {
            // Inside offline, saving only shows the no_internet toast, and the form stays open.
            form.findViewById<Button>(R.id.btn_save).performClick()
            assertEquals(form.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        }
        assertFalse(form.isFinishing)
        save(form)
        // The server now holds all three products of exhibitor 201, with the new one published.
        assertEquals(mapOf("Berth Planner" to 0, "Fender Buoy" to 1, "Smart Mooring Hook" to 1), serverProducts(201))
        assertEquals("Foam-filled fender.", serverProduct("Fender Buoy")["description"].asString)
        assertEquals(302, serverProduct("Fender Buoy")["product_category_id"].asInt)

        // the refreshed list reads it back from the server
        mine.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        // The refreshed list reads the new product back under F, with its category name.
        assertRows(rv, "B", "Berth Planner Port Software", "F", "Fender Buoy Pumps and Valves", "S", "Smart Mooring Hook Mooring Equipment")

        // "don't show again" skips the terms the next time
        mine.findViewById<View>(R.id.fab_add).performClick()
        // The box was checked on the first visit, so the add button now starts AddProductActivity
        // directly.
        assertEquals(AddProductActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
    }

    @Test
    fun aProductOfAnExhibitorWhoseProductsNeedApprovalIsNotListedForVisitorsYet() {
        // This registration belongs to exhibitor 202, and its new product is stored on the server
        // with approved 0.
        signIn("lina.park@example.com", "1004")
        val (mine, rv) = openMyProducts()
        val form = openForm(mine)
        form.findViewById<EditText>(R.id.edit_name).setText("Bilge Pump")
        save(form)
        assertEquals(0, serverProduct("Bilge Pump", 202)["approved"].asInt)
        val (_, categories) = openCategories()
        // The category counts stay at 1 each, so the unapproved product is not counted for
        // visitors.
        assertRows(categories, "Mooring Equipment 1", "Pumps and Valves 1")

        mine.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        // The owner's refreshed list does show it, beside the exhibitor's published Ballast Pump
        // BP-40.
        assertRows(rv, "B", "Ballast Pump BP-40 Pumps and Valves", "Bilge Pump Mooring Equipment")
    }

    @Test
    fun aPictureFromTheGalleryIsCroppedAndUploadedWithTheProduct() {
        signIn("exhibitor@example.com", "1002")
        val (mine, _) = openMyProducts()
        val form = openForm(mine)

        form.findViewById<View>(R.id.btn_add_image).performClick()
        val choice = latestDialog()
        // The first entry of the image-source dialog starts an ACTION_PICK request for a result.
        choice.listView.performItemClick(null, 0, 0)
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(app.cacheDir, "picture.png")
        // The picked picture is a real 800 by 600 PNG file in the cache directory, returned to the
        // form as a file Uri.
        picture.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The form answers the pick by starting CropActivity for a result. The test launches that
        // activity with the same intent and hands its result code and data back to the form.
        val crop = shadowOf(form).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, crop.intent.component!!.className)
        val cropper = launch(CropActivity::class.java, crop.intent)
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        val images = form.findViewById<RecyclerView>(R.id.recycler_view)
        // One cropped image shows in the form's image list and is uploaded with the product.
        assertTrue(waitFor { images.adapter?.itemCount == 1 })

        form.findViewById<EditText>(R.id.edit_name).setText("Fender Buoy")
        save(form)
        assertEquals(1, serverProduct("Fender Buoy")["product_images"].asJsonArray.size())
    }

    @Test
    fun editingMyProductFromItsDetailUpdatesTheServer() {
        signIn("exhibitor@example.com", "1002")
        val detail = openMyProduct("Smart Mooring Hook")
        val fab = detail.findViewById<View>(R.id.fab_edit)
        // Opened from My products, the detail shows its owner the edit button.
        assertEquals(View.VISIBLE, fab.visibility)
        fab.performClick()
        val form = follow(detail, AddProductActivity::class.java)
        val name = form.findViewById<EditText>(R.id.edit_name)
        // The form is filled asynchronously with the product's name, and its category is selected
        // in the spinner.
        assertTrue(waitFor { name.text.toString() == "Smart Mooring Hook" })
        assertEquals("Mooring Equipment", (form.findViewById<Spinner>(R.id.spinner_category).selectedItem as app.master.model.MasterData).value)
        name.setText("Smart Mooring Hook II")
        save(form)
        // Saving an edit returns RESULT_OK. The server shows the renamed product with both of its
        // images kept.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertEquals(mapOf("Berth Planner" to 0, "Smart Mooring Hook II" to 1), serverProducts(201))
        assertEquals(2, serverProduct("Smart Mooring Hook II")["product_images"].asJsonArray.size())
    }

    @Test
    fun deletingMyProductAsksFirstAndNeedsTheNetwork() {
        signIn("exhibitor@example.com", "1002")
        val detail = openMyProduct("Berth Planner")
        // The delete item becomes visible only after the detail has loaded.
        assertTrue(waitFor { detail.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_delete)?.isVisible == true })

        // offline the product stays
        offline {
            // Offline, confirming the delete only shows the no_internet toast, and the server
            // keeps the product.
            detail.onOptionsItemSelected(RoboMenuItem(R.id.item_delete))
            click(latestDialog(), DialogInterface.BUTTON_POSITIVE)
            assertEquals(detail.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        }
        assertTrue(serverProducts(201).containsKey("Berth Planner"))

        detail.onOptionsItemSelected(RoboMenuItem(R.id.item_delete))
        val dialog = latestDialog()
        // Online, the dialog asks with product_delete_confirm. Confirming closes the detail,
        // removes the product from the server and deletes local product 402.
        assertEquals(detail.getString(R.string.product_delete_confirm), message(dialog))
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertTrue(waitFor { detail.isFinishing })
        assertEquals(mapOf("Smart Mooring Hook" to 1), serverProducts(201))
        assertEquals(0, count("product", "prod_product_id = 402"))
    }
}
