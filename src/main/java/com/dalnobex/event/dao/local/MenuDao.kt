/*
 * Reads menu modules for an app edition from the local menu table and decorates them for display.
 * getAppModuleList starts a ModuleListFetchTask on a new thread; that task may refresh modules
 * from the network and then calls getLocalModuleListV2 once per user type. getLocalModuleListV2
 * maps each row into an AppEditionModule and runs updateAppEditionModule on it to set the icon,
 * subtitle and action. The database handle is taken from the AppProvider once, when the DAO is
 * built, and shared by all queries.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import com.dalnobex.event.dao.model.module.AppEditionModule
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * Local data access object for menu items.
 */
class MenuDao(internal val dataManager: AppProvider) {
    /**
     * Read once at construction; every query uses this handle rather than asking the provider
     * again.
     */
    private val db: SQLiteDatabase = dataManager.sqLiteDatabase

    /**
     * Same query and row order as getLocalModuleListV2, but rows are returned without the icon,
     * subtitle and action decoration.
     */
    private fun getLocalModuleList(appEditionId: Int, type: String): List<AppEditionModule> {
        val modules = ArrayList<AppEditionModule>()
        val query = "SELECT * FROM menu " +
                " WHERE app_edition_id = $appEditionId AND am_type = '$type'" +
                " ORDER BY am_order ASC"

        val cursor = db.rawQuery(query, null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val appModule = AppEditionModule()
                        .parseCursorDetail(cursor)

                modules.add(appModule)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return modules
    }

    /**
     * Modules with no appModule, or with a null type or name, are left unchanged, including their
     * action. Names not in the list keep their default icon but still get an action.
     */
    private fun updateAppEditionModule(appEditionModule: AppEditionModule) {
        if (null != appEditionModule.appModule) {
            val type = appEditionModule.appModule!!.type ?: return
            val name = appEditionModule.appModule!!.name ?: return

            when (name) {
                "Sessions" -> appEditionModule.menuIconDrawable = R.drawable.ic_sessions_svg
                "Speakers" -> appEditionModule.menuIconDrawable = R.drawable.ic_speakers_svg
                "Exhibitors" -> appEditionModule.menuIconDrawable = R.drawable.ic_exhibitors_svg
                "Sponsors" -> appEditionModule.menuIconDrawable = R.drawable.ic_sponsors_svg
                "Floor Plan" -> appEditionModule.menuIconDrawable = R.drawable.ic_floor_plan_svg
                "Event Guide" -> appEditionModule.menuIconDrawable = R.drawable.ic_event_guide_svg
                "Twitter Feeds" -> appEditionModule.menuIconDrawable = R.drawable.ic_news_svg
                "My Favorites" -> appEditionModule.menuIconDrawable = R.drawable.ic_favorites_svg
                "Exhibitor Products" -> appEditionModule.menuIconDrawable = R.drawable.ic_products_svg
                "Announcements" -> appEditionModule.menuIconDrawable = R.drawable.ic_inbox
                "My Agenda" -> appEditionModule.menuIconDrawable = R.drawable.ic_my_agenda_svg
                "Products", "My Products" -> {
                    appEditionModule.menuIconDrawable = R.drawable.ic_my_products_svg
                    appEditionModule.subTitle = dataManager
                        .getStringRes(R.string.menu_my_products_sub_title)
                }
                "Leads" -> {
                    appEditionModule.menuIconDrawable = R.drawable.ic_leads_svg
                    appEditionModule.subTitle = dataManager
                        .getStringRes(R.string.menu_leads_sub_title)
                }
                "Messaging" -> {
                    appEditionModule.menuIconDrawable = R.drawable.ic_visitor_directory_svg
                    appEditionModule.subTitle = dataManager
                        .getStringRes(R.string.menu_visitor_directory)
                }
                "Voting" -> appEditionModule.menuIconDrawable = R.drawable.ic_bar_chart_svg
            }
            // Builds the action key from type and name; for example, type "Exhibitor" and name
            // "Floor Plan" give "EXHIBITOR_FLOOR_PLAN", and an empty name gives "EXHIBITOR_".
            appEditionModule.action = type.uppercase(Locale.getDefault()) + "_" + (if (name.isEmpty())
                ""
            else
                name.replace(" ", "_").uppercase(Locale.getDefault()))
        }
    }

    /**
     * Returns the rows for one edition and type ordered by am_order, each decorated by
     * updateAppEditionModule, or an empty list when nothing matches. The finally block closes the
     * cursor even if parsing a row throws.
     */
    internal fun getLocalModuleListV2(appEditionId: Int, type: String): List<AppEditionModule> {
        val modules = ArrayList<AppEditionModule>()
        val query = "SELECT * FROM menu " +
                " WHERE app_edition_id = $appEditionId AND am_type = '$type'" +
                " ORDER BY am_order ASC"

        val cursor = db.rawQuery(query, null)

        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val appModule = AppEditionModule()
                            .parseCursorDetail(cursor)
                    updateAppEditionModule(appModule)
                    modules.add(appModule)
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }
        return modules
    }

    /**
     * Returns at once; each call starts a new background thread, and its results arrive on the
     * Handler.
     */
    fun getAppModuleList(appEditionId: Int,
                         loggedIn: Boolean, isRefresh: Boolean, handler: Handler) {
        Thread(ModuleListFetchTask(this, isRefresh, handler,
                loggedIn, appEditionId)).start()
    }

    companion object {
        internal var logTag: String = "MenuDao"
        /**
         * These values serve both as the am_type filter and as the bundle keys under which
         * ModuleListFetchTask posts each list.
         */
        const val visitorType = "Visitor"
        const val exhibitorType = "Exhibitor"
    }
}
