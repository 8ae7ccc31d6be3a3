/*
 * Reads the exhibitor table for one app edition, joins product for the category lists, and builds
 * the section headers used by the sectioned exhibitor lists. Every read goes through query, which
 * binds integer arguments as text and copies the product category into label when the result has
 * that column. The loaders that start a Thread hand this DAO to a runnable. The other lookups
 * block the calling thread.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Parcelable
import android.util.SparseArray
import app.exhibitor.ExhibitorDetail
import app.preferences.AppPreferences
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection
import com.dalnobex.iadc102019.R

/**
 * Reads the exhibitor table. The public loaders run their worker on a new thread and reply through
 * the given Handler.
 */
class ExhibitorDao(val dataManager: AppProvider) {

    /**
     * Taken once at construction, so the DAO keeps this connection and these preferences for its
     * whole life.
     */
    val db: SQLiteDatabase = dataManager.sqLiteDatabase
    val appPreferenceManager: AppPreferences = dataManager.appPreferenceManager

    fun getExhibitorList(sortBy: Int, refresh: Boolean, handler: Handler) {
        Thread(ExhibitorListLoader(this, handler, refresh, sortBy)).start()
    }

    fun getExhibitorDetail(exhibitorId: Int, handler: Handler) {
        Thread(LoadExhibitorTask(this, exhibitorId, handler)).start()
    }

    /**
     * Loads the exhibitor of the logged-in user for this app edition.
     */
    fun loadExhibitorDetail(appEditionId: Int, handler: Handler) {
        Thread(ExhibitorDetailLoader(this, handler, appEditionId)).start()
    }

    /**
     * firstOrNull returns null when no row matches both the edition and the exhibitor ID.
     */
    fun getExhibitorDetail(appEditionId: Int, exhibitorId: Int): ExhibitorDetail? =
            query("SELECT * FROM exhibitor WHERE app_edition_id = ? AND ex_exhibitor_id = ?", appEditionId, exhibitorId).firstOrNull()

    fun getExhibitorsByFloorPlan(appEditionId: Int, floorPlanId: Int): List<ExhibitorDetail> =
            query("SELECT * FROM exhibitor WHERE app_edition_id = ? AND ex_map_id = ?", appEditionId, floorPlanId)

    /**
     * Any sortBy other than R.id.sort_by_country sorts by catalog name alone. With country
     * selected, names sort within each country, both without regard to case.
     */
    fun getExhibitorsSorted(appEditionId: Int, sortBy: Int): MutableList<ExhibitorDetail> =
            query("SELECT * FROM exhibitor WHERE app_edition_id = ? ORDER BY " +
                    (if (sortBy == R.id.sort_by_country) "ex_country COLLATE NOCASE, " else "") + "ex_catalog_name COLLATE NOCASE", appEditionId)

    /**
     * One row per exhibitor and category of its published products, the category in label.
     */
    fun getExhibitorsByProductCategory(appEditionId: Int): MutableList<ExhibitorDetail> =
            query("SELECT E.*, P.prod_category FROM exhibitor E INNER JOIN product P ON P.prod_exhibitor_id = E.ex_exhibitor_id" +
                    " AND P.app_edition_id = E.app_edition_id WHERE E.app_edition_id = ? AND P.prod_status = 1 AND P.prod_approved = 1" +
                    " GROUP BY P.prod_category, E.ex_exhibitor_id" +
                    " ORDER BY P.prod_category COLLATE NOCASE, E.ex_catalog_name COLLATE NOCASE", appEditionId)

    /**
     * Binds each Int as a String selection argument and builds one ExhibitorDetail for each row.
     */
    private fun query(sql: String, vararg args: Int): MutableList<ExhibitorDetail> {
        val list = ArrayList<ExhibitorDetail>()
        val cursor = db.rawQuery(sql, args.map { it.toString() }.toTypedArray())
        // Returns -1 when the result has no prod_category column, which switches off the label
        // copy below.
        val labelIndex = cursor.getColumnIndex("prod_category")
        while (cursor.moveToNext()) {
            val exhibitor = ExhibitorDetail().fromCursor(cursor)
            if (labelIndex >= 0) exhibitor.label = cursor.getString(labelIndex)
            list.add(exhibitor)
        }
        cursor.close()
        return list
    }

    /**
     * The key is the first letter in upper case, so "acme" and "Alpha" share section A. A null or
     * empty name falls into the "" section.
     */
    fun buildAlphabetSections(list: List<ExhibitorDetail>) = buildSections(list) { it.catalogName?.take(1)?.toUpperCase() ?: "" }

    /**
     * A null country groups under an empty title.
     */
    fun buildCountrySections(list: List<ExhibitorDetail>) = buildSections(list) { it.country ?: "" }

    /**
     * Uses the category that query copied into label. Rows from a query without that column group
     * under "".
     */
    fun buildCategorySections(list: List<ExhibitorDetail>) = buildSections(list) { it.label ?: "" }

    /**
     * Rows with the same key must be adjacent. Each header is keyed by its position in the list of
     * headers and rows.
     */
    private fun buildSections(list: List<ExhibitorDetail>, key: (ExhibitorDetail) -> String): SparseArray<Parcelable> {
        val sections = SparseArray<Parcelable>()
        var section: ExhibitorSection? = null
        // An empty list returns an empty SparseArray.
        for ((index, exhibitor) in list.withIndex()) {
            val title = key(exhibitor)
            // Only the previous row is compared, so a key that comes back after a different one
            // starts a second header. Unsorted input therefore gives repeated sections.
            if (section != null && section.title == title) {
                section.count++
            } else {
                section = ExhibitorSection(index, title, 1)
                // The header image comes from the first row of its section.
                section.imageUrl = exhibitor.flagImage
                // Shifts the row index by the number of headers already placed. For rows
                // A,A,B,B,B,C the headers land at 0, 2+1=3 and 5+2=7.
                section.sectionedPosition = index + sections.size()
                sections.append(section.sectionedPosition, section)
            }
        }
        return sections
    }
}
