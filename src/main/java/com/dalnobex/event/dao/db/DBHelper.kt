/*
 * Owns the app's single SQLite database file: it builds the whole schema on first open, brings an
 * older on-disk schema forward one version step at a time, and deletes one edition's rows on
 * request. SQLiteOpenHelper decides which hook runs: onCreate when the file has no schema yet,
 * onUpgrade when the stored version is below DB_VERSION, and onOpen on every open after either of
 * them. Most tables carry an edition id column under a table-specific name, and deleteEditionData
 * filters on those names. onCreate and the upgrade blocks must end in the same tables, because a
 * fresh install only ever runs onCreate and an existing one only runs the upgrade blocks.
 * existColumn lets the later upgrade blocks skip an ALTER when an earlier block in the same run
 * already created that column.
 */
package com.dalnobex.event.dao.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.crashlytics.android.Crashlytics

/**
 * The file name and schema version come from the companion, and the null factory argument makes
 * the helper use the platform's default cursor factory. Construction does not open the file; none
 * of the hooks below runs until the first getReadableDatabase or getWritableDatabase call.
 */
class DBHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    companion object {
        /**
         * SQLiteOpenHelper keeps this number in the file's user_version; raising it makes the next
         * open call onUpgrade with the stored value as oldVersion. Each step from 2 to 14 has a
         * matching oldVersion < N block, so a new version needs both a new block there and the
         * same change in onCreate.
         */
        const val DB_VERSION = 14
        /**
         * This is a file name inside the app's database directory; a different name would open a
         * separate, empty database rather than migrate this one.
         */
        const val DB_NAME = "IndexDB.db"

        /**
         * Behaves exactly like deleteEditionData, including doing nothing for ids of zero or
         * below, because it only forwards its arguments.
         */
        @JvmStatic
        fun clearUserTables(db: SQLiteDatabase, appEditionId: Int) {
            deleteEditionData(db, appEditionId)
        }

        // [유틸리티] 특정 app edition ID(appEditionId)에 해당하는 사용자 관련 테이블의 데이터를 삭제하는 메소드
        @JvmStatic
        fun deleteEditionData(db: SQLiteDatabase, appEditionId: Int) {
            // Ids of zero or below are ignored outright, so a call with 0 or -1 deletes nothing
            // rather than removing rows stored under those ids.
            if (appEditionId > 0) {
                // One try covers every delete: if one throws, the deletes before it have already
                // taken effect (unless the caller holds an open transaction) and the ones after it
                // are skipped; the error is logged and swallowed, so the caller gets no signal.
                try {
                    // The Int id is interpolated straight into the where clause, so an id of 7
                    // gives user_app_edition_id = 7 and no selection arguments are needed. Each
                    // table names its edition column differently, so the column in each call has
                    // to match that table's definition in onCreate.
                    db.delete("user", "user_app_edition_id = $appEditionId", null)
                    db.delete("contact", "app_edition_id = $appEditionId", null)
                    db.delete("user_business_activity", "uba_app_edition_id = $appEditionId", null)
                    db.delete("ui_product_category", "app_edition_id = $appEditionId", null)
                    db.delete("exhibitor_lead", "app_edition_id = $appEditionId", null)
                    db.delete("exl_prod_interest", "exl_pi_app_edition_id = $appEditionId", null)
                    db.delete("menu", "app_edition_id = $appEditionId", null)
                    db.delete("inbox", "ib_app_edition_id = $appEditionId", null)
                    db.delete("my_agenda", "app_edition_id = $appEditionId", null)
                    db.delete("messages", "msg_app_edition_id = $appEditionId", null)
                    // Product and product image rows go, but product_categories, sessions,
                    // session_course, session_locations, session_tracks, lecture, speaker,
                    // lecture_speaker, session_speaker, sponsor, exhibitor, floor_plan,
                    // app_editions and voting_reg_cat_id are not touched here and keep their rows
                    // for this edition.
                    db.delete("product", "app_edition_id = $appEditionId", null)
                    db.delete("product_image", "app_edition_id = $appEditionId", null)
                    db.delete("visitor", "v_app_edition_id = $appEditionId", null)
                    db.delete("visitor_fav_exhibitor", "v_fav_ex_app_edition_id = $appEditionId", null)
                    db.delete("visitor_fav_product", "v_fav_prod_app_edition_id = $appEditionId", null)
                    // Favourite rows are removed whatever their is_synced value, so rows holding 0
                    // in fav_prod_is_synced or fav_ex_is_synced are deleted along with the rest.
                    db.delete("fav_product", "app_edition_id = $appEditionId", null)
                    db.delete("fav_exhibitor", "app_edition_id = $appEditionId", null)
                    db.delete("voting_answers", "va_app_edition_id = $appEditionId", null)
                    db.delete("voting_options", "vo_app_edition_id = $appEditionId", null)
                    db.delete("voting_questions", "vq_app_edition_id = $appEditionId", null)
                    db.delete("voting_subjects", "vs_app_edition_id = $appEditionId", null)
                } catch (e: Exception) {
                    // printStackTrace writes to standard error, which on Android goes to logcat.
                    e.printStackTrace()
                    // Only the message text is passed to Crashlytics.log, not the exception itself.
                    Crashlytics.log(e.message)
                }
            }
        }
    }

    // [유틸리티] 해당 테이블에 특정 컬럼이 존재하는지 확인하여 컬럼 추가 전 중복 실행 방지
    private fun existColumn(db: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        // The cursor is declared outside the try so that finally can close it; it stays null when
        // rawQuery itself throws, for example on a table that does not exist.
        var cursor: Cursor? = null
        return try {
            // LIMIT 0 returns no rows but still reports the table's full column list, so the check
            // reads no data. The table name is spliced in unquoted and must be a plain identifier.
            cursor = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            // getColumnIndex returns -1 for a name missing from the result set. After the version
            // 12 block has run, voting_subjects has vs_show_on_login, so this returns true for
            // that column.
            cursor.getColumnIndex(columnName) != -1
        } catch (e: Exception) {
            // Any failure, a missing table included, is reported as column absent, so the caller
            // goes on to issue its ALTER TABLE.
            Log.d("DB", "When checking whether a column exists in the table, an error occurred: ${e.message}")
            false
        } finally {
            // Runs on every path, after the value of the try or the catch has been produced.
            cursor?.close()
        }
    }

    /**
     * Runs only when the database file has no schema yet; afterwards SQLiteOpenHelper records
     * DB_VERSION, so this install sees no onUpgrade call until the version is raised. All tables
     * are created in their latest form, which is why no upgrade block needs to follow.
     */
    override fun onCreate(db: SQLiteDatabase) {
        //Enable foreign key constraints
        db.execSQL("PRAGMA foreign_keys =1;")

        // _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and
        // callers can insert an explicit id; when none is given SQLite takes the largest rowid
        // plus one and may reuse ids freed by deletes.
        val CREATE_EDITIONS_TABLE = ("CREATE TABLE app_editions ( "
                + "_id INTEGER PRIMARY KEY, "
                + "event_id INTEGER, "
                + "edition_id INTEGER, "
                + "ae_order INTEGER, "
                + "name TEXT, "
                + "primary_color TEXT, "
                + "action_color TEXT, "
                + "terms_url TEXT, "
                + "logo TEXT, "
                + "event_logo TEXT, "
                + "edition_logo TEXT, "
                + "splash_screen TEXT, "
                + "home_slider_1 TEXT, "
                + "home_slider_2 TEXT, "
                + "home_slider_3 TEXT, "
                + "event_full_name TEXT, "
                + "event_description TEXT, "
                + "edition_description TEXT, "
                + "edition_manager_name TEXT, "
                + "edition_manager_email TEXT, "
                + "edition_manager_phone TEXT, "
                + "event_website TEXT, "
                + "edition_add_line_1 TEXT, "
                + "edition_add_line_2 TEXT, "
                + "edition_footer_info TEXT, "
                + "twitter_mention TEXT, "
                + "login_button_enable INTEGER, "
                + "login_message_enable INTEGER, "
                + "login_message TEXT, "
                + "start_date_time TEXT, "
                + "end_date_time TEXT"
                + "); ")
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any CREATE below throws, the
        // tables made so far are rolled back and no version is recorded, and the next open tries
        // onCreate again.
        db.execSQL(CREATE_EDITIONS_TABLE)

        // AUTOINCREMENT ids only ever grow and are never reused after deletes such as those in
        // deleteEditionData; SQLite keeps the high-water mark in sqlite_sequence.
        // user_exhibitor_id and exhibitor_app_access read back 0 when an insert omits them.
        val CREATE_USER_TABLE = ("CREATE TABLE user ( "
                + "user_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_registration_id INTEGER , "
                + "user_app_edition_id INTEGER , "
                + "user_event_id INTEGER , "
                + "user_edition_id INTEGER, "
                + "user_reg_category_id INTEGER, "
                + "user_exhibitor_id INTEGER DEFAULT 0, "
                + "user_exhibitor_name TEXT, "
                + "user_exhibitor_logo TEXT, "
                + "user_exhibitor_catalog_name TEXT, "
                + "exhibitor_app_access INTEGER DEFAULT 0"
                + "); ")
        db.execSQL(CREATE_USER_TABLE)

        // The //N markers are zero-based column positions in this CREATE order: ct_id 0,
        // ct_registration_id 1, app_edition_id 2, salutation_id 3. Inserting a column partway
        // through the list shifts every position after it.
        val CREATE_CONTACT_TABLE = ("CREATE TABLE contact ( "
                + "ct_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ct_registration_id INTEGER , "
                + "app_edition_id INTEGER , "
                + "salutation_id INTEGER , " //3
                + "salutation_name TEXT , " //4
                + "first_name TEXT , " //5
                + "middle_name TEXT , " //6
                + "last_name TEXT , "
                + "gender TEXT , "
                + "mobile TEXT , "
                + "phone TEXT , "
                + "email TEXT , " //11
                + "industry_id INTEGER, "
                + "industry_name TEXT, " //13
                + "job_function_id INTEGER, "
                + "job_function_name TEXT, "
                + "job_title_id INTEGER, "
                + "job_title_name TEXT, "
                + "other_title TEXT, "
                + "nationality_id INTEGER, "
                + "nationality_name TEXT, "
                + "address TEXT, "
                + "p_o_box TEXT, "
                + "country_id INTEGER, "
                + "country_name TEXT, "
                + "state_id INTEGER, "
                + "state_name TEXT, "
                + "city_id INTEGER, "
                + "city_name TEXT, "
                + "zip_code TEXT, "
                + "age_group_id INTEGER, "
                + "age_group_name TEXT, "
                + "entity_name TEXT, "
                + "entity_email TEXT, "
                + "entity_phone TEXT, "
                + "entity_fax TEXT, "
                + "entity_type_id INTEGER, "
                + "entity_type TEXT, "
                + "entity_industry_id INTEGER, "
                + "entity_industry TEXT, "
                + "related_contact_id INTEGER, "
                + "img_path TEXT, "
                + "status INTEGER, "
                + "remarks TEXT, "
                + "request_status_id INTEGER, "
                + "created_by_id INTEGER, "
                + "updated_by_id INTEGER, "
                + "created_at TEXT, "
                + "updated_at TEXT"
                + "); ")
        db.execSQL(CREATE_CONTACT_TABLE)

        // SQLite matches column names case-insensitively, so UBA_NAME and uba_name name the same
        // column.
        val CREATE_USER_BUISNESS_TABLE = ("CREATE TABLE user_business_activity ( "
                + "uba_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uba_business_activity_id INTEGER , "
                + "uba_registration_id INTEGER , "
                + "uba_app_edition_id INTEGER , "
                + "UBA_INDUSTRY_ID INTEGER , "
                + "UBA_NAME TEXT , "
                + "UBA_DESC TEXT"
                + "); ")
        db.execSQL(CREATE_USER_BUISNESS_TABLE)

        // ui_id is a plain INTEGER PRIMARY KEY like app_editions, so it follows rowid rules rather
        // than AUTOINCREMENT.
        val CREATE_UI_PRODUCT_CATEGORY_TABLE = ("CREATE TABLE ui_product_category ( "
                + "ui_id INTEGER PRIMARY KEY, "
                + "ui_prod_category_id INTEGER, "
                + "ui_registration_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "ui_prod_category_name TEXT"
                + "); ")
        db.execSQL(CREATE_UI_PRODUCT_CATEGORY_TABLE)

        // The 3-column note matches the zero-based count: pc_id 0, pc_prod_category_id 1,
        // app_edition_id 2, pc_name 3. pc_status reads back 0 when an insert omits it.
        val CREATE_PRODUCT_CATEGORY_TABLE = ("CREATE TABLE product_categories ( "
                + "pc_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "pc_prod_category_id INTEGER,  "
                + "app_edition_id INTEGER,  "
                + "pc_name TEXT,  " // 3-column
                + "pc_status INTEGER DEFAULT 0"
                + "); ")
        db.execSQL(CREATE_PRODUCT_CATEGORY_TABLE)

        // Menu rows are scoped by app_edition_id, and deleteEditionData clears them through that
        // column.
        val CREATE_MENU_TABLE = ("CREATE TABLE menu ( "
                + "am_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "app_module_id INTEGER , "
                + "app_edition_id INTEGER , "
                + "am_name TEXT , "
                + "am_type TEXT , "
                + "am_status INTEGER , "
                + "am_order INTEGER "
                + "); ")
        db.execSQL(CREATE_MENU_TABLE)

        // se_session_course_id is position 3, se_start_date 7 and se_created_on 11, counting se_id
        // as 0. Dates are TEXT, so ordering or range queries on them compare strings, which only
        // sorts by time for a fixed-width format such as ISO 8601.
        val CREATE_SESSION_TABLE = ("CREATE TABLE sessions ( "
                + "se_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "se_session_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "se_session_course_id INTEGER, " //3
                + "se_heading TEXT, "
                + "se_name TEXT, "
                + "se_description TEXT, "
                + "se_start_date TEXT, " //7
                + "se_end_date TEXT, "
                + "se_break_session INTEGER DEFAULT 0, "
                + "se_status INTEGER DEFAULT 0, "
                + "se_created_on TEXT" //11
                + "); ")
        db.execSQL(CREATE_SESSION_TABLE)

        val CREATE_SESSION_COURSE_TABLE = ("CREATE TABLE session_course ( "
                + "sc_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "session_course_id INTEGER , "
                + "app_edition_id INTEGER , "
                + "sc_name TEXT , "
                + "sc_price INTEGER , "
                + "sc_desc TEXT , "
                + "sc_start_dt TEXT , "
                + "sc_end_dt TEXT , "
                + "sc_status INTEGER , "
                + "sc_created_at TEXT"
                + "); ")
        db.execSQL(CREATE_SESSION_COURSE_TABLE)

        // DOUBLE is not a native SQLite type; a declared type containing DOUB gets REAL affinity,
        // so sl_fp_x and sl_fp_y hold floating-point values, as do ex_map_x/y and map_parent_x/y
        // further down.
        val CREATE_SESSION_LOCATION_TABLE = ("CREATE TABLE session_locations ( "
                + "sl_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "session_location_id INTEGER , "
                + "sl_name TEXT , "
                + "app_edition_id INTEGER , "
                + "status INTEGER , "
                + "sl_fp_id INTEGER , "
                + "sl_fp_x DOUBLE , "
                + "sl_fp_y DOUBLE"
                + "); ")
        db.execSQL(CREATE_SESSION_LOCATION_TABLE)

        // track_status reads back 0 when an insert omits it.
        val CREATE_SESSION_TRACK_TABLE = ("CREATE TABLE session_tracks ( "
                + "track_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "session_track_id INTEGER , "
                + "track_name TEXT , "
                + "app_edition_id INTEGER , "
                + "track_status INTEGER DEFAULT 0, "
                + "track_created_date TEXT"
                + "); ")
        db.execSQL(CREATE_SESSION_TRACK_TABLE)

        // lt_se_location_id and lt_se_track_id default to 0, so a lecture inserted without them
        // reads back 0 rather than NULL, and a join on those columns finds nothing unless a row
        // with id 0 exists.
        val CREATE_LECTURE_TABLE = ("CREATE TABLE lecture ( "
                + "lt_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "lt_lecture_id INTEGER , "
                + "lt_session_id INTEGER , "
                + "app_edition_id INTEGER , "
                + "lt_name TEXT , "
                + "lt_heading TEXT , "
                + "lt_description TEXT , "
                + "lt_start_date TEXT , "
                + "lt_end_date TEXT , "
                + "lt_se_location_id INTEGER DEFAULT 0, "
                + "lt_se_track_id INTEGER DEFAULT 0, "
                + "lt_add_to_agenda INTEGER DEFAULT 0, "
                + "lt_public INTEGER DEFAULT 0, "
                + "lt_created_on TEXT, "
                + "lt_status INTEGER DEFAULT 0"
                + "); ")
        db.execSQL(CREATE_LECTURE_TABLE)

        // The edition column here is named sp_app_edition_id, unlike the plain app_edition_id used
        // by most tables.
        val CREATE_SPEAKER_TABLE = ("CREATE TABLE speaker ( "
                + "sp_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "sp_speaker_id INTEGER , "
                + "sp_app_edition_id INTEGER , "
                + "sp_salutation TEXT , "
                + "sp_first_name TEXT , "
                + "sp_middle_name TEXT , "
                + "sp_last_name TEXT , "
                + "sp_bio TEXT , "
                + "sp_country_id INTEGER , "
                + "sp_country TEXT , "
                + "sp_country_flag_url TEXT , "
                + "sp_title TEXT , "
                + "sp_entity TEXT , "
                + "sp_email TEXT , "
                + "sp_img_url TEXT , "
                + "sp_created_on TEXT , "
                + "sp_order INTEGER);")
        db.execSQL(CREATE_SPEAKER_TABLE)

        // Each row links one lecture id with one speaker id and stores the role both as an id and
        // as text; session_speaker below has the same shape for sessions.
        val CREATE_LECTURE_SPEAKER_TABLE = ("CREATE TABLE lecture_speaker ( "
                + "lt_sp_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "lt_sp_lecture_speaker_id INTEGER , "
                + "app_edition_id INTEGER , "
                + "lt_sp_lecture_id INTEGER , "
                + "lt_sp_speaker_id INTEGER , "
                + "lt_sp_speaker_role_id INTEGER , "
                + "lt_sp_speaker_role TEXT "
                + "); ")
        db.execSQL(CREATE_LECTURE_SPEAKER_TABLE)

        val CREATE_SESSION_SPEAKER_TABLE = ("CREATE TABLE session_speaker ( "
                + "se_sp_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "app_edition_id INTEGER , "
                + "session_speaker_id INTEGER , "
                + "sp_se_session_id INTEGER , "
                + "sp_se_speaker_id INTEGER , "
                + "sp_se_speaker_role_id INTEGER , "
                + "sp_se_speaker_role TEXT "
                + "); ")
        db.execSQL(CREATE_SESSION_SPEAKER_TABLE)

        // Counting sponsor_id as 0, the markers hold for this CREATE order: name 3, category_id 5,
        // description 8, email 10, sponsor_img_url 13. The version 5 and 11 blocks append
        // category_image_url and category_order to the end of an existing table, so on an upgraded
        // database the positions of those columns and the ones after them differ from these.
        val CREATE_SPONSOR_TABLE = ("CREATE TABLE sponsor ( "
                + "sponsor_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "sponsor_web_id INTEGER , "
                + "app_edition_id INTEGER , "
                + "name TEXT , " //3
                + "category_order INTEGER, "
                + "category_id INTEGER , " //5
                + "category TEXT , "
                + "category_image_url TEXT , "
                + "description TEXT , " //8
                + "web_site TEXT , "
                + "email TEXT , " //10
                + "phone TEXT , "
                + "sponsor_logo_thumbnail TEXT , "
                + "sponsor_img_url TEXT , " //13
                + "sponsor_status_id INTEGER , "
                + "sponsor_created_on TEXT "
                + "); ")
        db.execSQL(CREATE_SPONSOR_TABLE)

        // ex_catalog_name is position 4. ex_map_id, ex_prod_need_approval and ex_status each read
        // back 0 when an insert omits them.
        val CREATE_EXHIBITOR_TABLE = ("CREATE TABLE exhibitor ( "
                + "exhibitor_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ex_exhibitor_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "ex_short_name TEXT, "
                + "ex_catalog_name TEXT, " //4
                + "ex_booth_number TEXT, "
                + "ex_profile TEXT, "
                + "ex_logo TEXT, "
                + "ex_flag_image TEXT, "
                + "ex_country TEXT, "
                + "ex_map_id INTEGER DEFAULT 0, "
                + "ex_map_x DOUBLE, "
                + "ex_map_y DOUBLE, "
                + "ex_prod_need_approval INTEGER DEFAULT 0, "
                + "ex_status INTEGER DEFAULT 0"
                + ");")
        db.execSQL(CREATE_EXHIBITOR_TABLE)

        // The edition column here is fp_app_edition_id, and map_parent_id reads back 0 when an
        // insert omits it.
        val CREATE_FLOOR_PLAN_TABLE = ("CREATE TABLE floor_plan ( "
                + "map_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "fp_id INTEGER, "
                + "fp_app_edition_id INTEGER, "
                + "map_title TEXT, "
                + "map_parent_id INTEGER DEFAULT 0, "
                + "map_img_path TEXT, "
                + "map_img_width INTEGER, "
                + "map_img_height INTEGER, "
                + "map_parent_x DOUBLE, "
                + "map_parent_y DOUBLE"
                + ");")
        db.execSQL(CREATE_FLOOR_PLAN_TABLE)

        // By the markers, prod_name is position 4, prod_description 5 and prod_category 7.
        // prod_approved defaults to 0, the same default the version 8 block gives it.
        val CREATE_PRODUCT_TABLE = ("CREATE TABLE product ( "
                + "product_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "prod_product_id INTEGER, "
                + "prod_exhibitor_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "prod_name TEXT, " // 4
                + "prod_description TEXT , " //5
                + "prod_category_id INTEGER, "
                + "prod_category TEXT, " //7
                + "prod_approved INTEGER DEFAULT 0, "
                + "prod_status INTEGER"
                + "); ")
        db.execSQL(CREATE_PRODUCT_TABLE)

        val CREATE_PRODUCT_IMAGES_TABLE = ("CREATE TABLE product_image ( "
                + "product_image_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "pi_product_image_id INTEGER , "
                + "app_edition_id INTEGER , "
                + "pi_product_id INTEGER , "
                + "pi_name TEXT , "
                + "pi_created_at TEXT , "
                + "pi_updated_at TEXT"
                + "); ")
        db.execSQL(CREATE_PRODUCT_IMAGES_TABLE)

        // fav_ex_status_id defaults to 0 and fav_ex_is_synced to 1 when an insert omits them;
        // fav_product below uses the same pair of defaults.
        val CREATE_FAVORITE_EXHIBITOR_TABLE = ("CREATE TABLE fav_exhibitor ( "
                + "fav_ex_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "fav_ex_web_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "fav_ex_exhibitor_id INTEGER, "
                + "fav_ex_status_id INTEGER DEFAULT 0, "
                + "fav_ex_is_synced INTEGER DEFAULT 1, "
                + "fav_ex_created_at TEXT, "
                + "fav_ex_updated_at TEXT"
                + "); ")
        db.execSQL(CREATE_FAVORITE_EXHIBITOR_TABLE)

        val CREATE_FAVORITE_PRODUCT_TABLE = ("CREATE TABLE fav_product ( "
                + "fav_prod_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "fav_web_prod_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "fav_prod_product_id INTEGER, "
                + "fav_prod_status_id INTEGER DEFAULT 0, "
                + "fav_prod_is_synced INTEGER DEFAULT 1, "
                + "fav_prod_created_at TEXT, "
                + "fav_prod_updated_at TEXT) ")
        db.execSQL(CREATE_FAVORITE_PRODUCT_TABLE)

        // visitor and its two favourite tables use v_-prefixed edition columns, which are the
        // names deleteEditionData filters on.
        val CREATE_VISITOR_TABLE = ("CREATE TABLE visitor ( "
                + "visitor_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "v_reg_id INTEGER, "
                + "v_app_edition_id INTEGER, "
                + "v_first_name TEXT, "
                + "v_middle_name TEXT, "
                + "v_last_name TEXT, "
                + "v_entity_id INTEGER, "
                + "v_entity_name TEXT, "
                + "v_job_title_id INTEGER, "
                + "v_job_title TEXT, "
                + "v_other_title TEXT"
                + "); ")
        db.execSQL(CREATE_VISITOR_TABLE)

        val CREATE_VISITOR_FAV_EXHIBITOR_TABLE = ("CREATE TABLE visitor_fav_exhibitor ( "
                + "v_fav_ex_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "v_fav_ex_web_id INTEGER, "
                + "v_fav_ex_reg_id INTEGER, "
                + "v_fav_ex_app_edition_id INTEGER, "
                + "v_fav_ex_exhibitor_id INTEGER, "
                + "v_fav_ex_created_at TEXT, "
                + "v_fav_ex_updated_at TEXT"
                + "); ")
        db.execSQL(CREATE_VISITOR_FAV_EXHIBITOR_TABLE)

        val CREATE_VISITOR_FAV_PRODUCT_TABLE = ("CREATE TABLE visitor_fav_product ( "
                + "v_fav_prod_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "v_fav_prod_web_id INTEGER, "
                + "v_fav_prod_reg_id INTEGER, "
                + "v_fav_prod_app_edition_id INTEGER, "
                + "v_fav_prod_created_at TEXT, "
                + "v_fav_prod_updated_at TEXT"
                + "); ")
        db.execSQL(CREATE_VISITOR_FAV_PRODUCT_TABLE)

        // msg_is_read, msg_status and msg_v_job_title_id default to 0; the version 4 block adds
        // msg_is_read with the same default, so fresh and upgraded installs agree on it.
        val CREATE_MESSAGE_TABLE = ("CREATE TABLE messages ( "
                + "msg_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "msg_message_id INTEGER, "
                + "msg_app_edition_id INTEGER, "
                + "msg_exhibitor_id INTEGER, "
                + "msg_ex_reg_id INTEGER, "
                + "msg_visitor_reg_id INTEGER, "
                + "msg_from INTEGER, "
                + "msg_message TEXT, "
                + "msg_created_at TEXT, "
                + "msg_updated_at TEXT, "
                + "msg_v_first_name TEXT, "
                + "msg_v_middle_name TEXT, "
                + "msg_v_last_name TEXT, "
                + "msg_v_entity_name TEXT, "
                + "msg_v_job_title_id INTEGER DEFAULT 0, "
                + "msg_v_job_title TEXT, "
                + "msg_v_other_title TEXT, "
                + "msg_ex_first_name TEXT, "
                + "msg_ex_middle_name TEXT, "
                + "msg_ex_last_name TEXT, "
                + "msg_ex_email TEXT, "
                + "msg_is_read INTEGER DEFAULT 0, "
                + "msg_status INTEGER DEFAULT 0) ")
        db.execSQL(CREATE_MESSAGE_TABLE)

        // ma_can_be_removed and ma_status read back 0 when an insert omits them.
        val CREATE_MY_AGENDA_TABLE = ("CREATE TABLE my_agenda ( "
                + "my_agenda_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ma_my_agenda_id INTEGER, "
                + "ma_lecture_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "ma_can_be_removed INTEGER DEFAULT 0, "
                + "ma_status INTEGER DEFAULT 0, "
                + "ma_created_at TEXT, "
                + "ma_updated_at TEXT) ")
        db.execSQL(CREATE_MY_AGENDA_TABLE)

        // exl_status and exl_lead_status are TEXT, unlike the INTEGER status columns elsewhere, so
        // filters on them compare strings.
        val CREATE_EXHIBITOR_LEAD_TABLE = ("CREATE TABLE exhibitor_lead ( "
                + "exl_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "exl_ex_lead_id INTEGER, "
                + "exl_exhibitor_id INTEGER, "
                + "app_edition_id INTEGER, "
                + "exl_registration_id INTEGER, "
                + "exl_name TEXT , "
                + "exl_email TEXT, "
                + "exl_mob_no TEXT , "
                + "exl_company TEXT, "
                + "exl_notes TEXT, "
                + "exl_status TEXT, "
                + "exl_lead_status TEXT, "
                + "exl_created_on TEXT, "
                + "exl_created_by TEXT, "
                + "exl_updated_by TEXT, "
                + "exl_updated_on TEXT )")
        db.execSQL(CREATE_EXHIBITOR_LEAD_TABLE)

        // No UNIQUE constraint covers exl_pi_exl_id and exl_pi_prod_id, so inserting the same pair
        // twice stores two rows.
        val CREATE_EXL_PROD_INTEREST_TABLE = ("CREATE TABLE exl_prod_interest ( "
                + "exl_pi_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "exl_pi_exl_id INTEGER, "
                + "exl_pi_prod_id INTEGER, "
                + "exl_pi_app_edition_id INTEGER) ")
        db.execSQL(CREATE_EXL_PROD_INTEREST_TABLE)

        // ib_is_read has no default, so an insert that omits it stores NULL, which matches neither
        // = 0 nor = 1 in a where clause.
        val CREATE_INBOX_TABLE = ("CREATE TABLE inbox ( "
                + "ib_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ib_inbox_id INTEGER, "
                + "ib_app_edition_id INTEGER, "
                + "ib_type INTEGER, "
                + "ib_title TEXT, "
                + "ib_message TEXT, "
                + "ib_is_read INTEGER, "
                + "ib_created_on TEXT, "
                + "ib_created_by TEXT, "
                + "ib_updated_on TEXT )")
        db.execSQL(CREATE_INBOX_TABLE)

        // This definition has to stay identical, columns included, to the one in the version 12
        // block, because the version 13 and 14 blocks use existColumn to detect columns that block
        // already created.
        val CREATE_VOTING_SUBJECTS_TABLE = ("CREATE TABLE voting_subjects ( "
                + "vs_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "vs_app_edition_id INTEGER, "
                + "vs_name TEXT, "               // Name
                + "vs_description TEXT, "        // Description
                + "vs_show_on_login INTEGER DEFAULT 0, "        // Show_on_login
                + "vs_available_for_all INTEGER DEFAULT 0, "
                + "vs_access_code TEXT, "           // Access Code
                + "vs_access_enabled INTEGER DEFAULT 0, "   // Require Access Code for access
                + "vs_image_url TEXT, "             // Image
                + "vs_voting_status TEXT, "         // Status
                + "vs_visible INTEGER DEFAULT 0, "  // is_visible
                + "vs_created_on TEXT, "            // Created_on
                + "vs_updated_on TEXT "             // Updated_on
                + ")")
        db.execSQL(CREATE_VOTING_SUBJECTS_TABLE)

        // vq_multiselect and vq_visible default to 0; vq_answer_count has no default and stays
        // NULL until it is written.
        val CREATE_VOTING_QUESTIONS_TABLE = ("CREATE TABLE voting_questions ( "
                + "vq_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "vq_subject_id INTEGER, "
                + "vq_app_edition_id INTEGER, "
                + "vq_name TEXT, "             // Question
                + "vq_image TEXT, "               // Image
                + "vq_multiselect INTEGER DEFAULT 0, "         // Allow multiple answer
                + "vq_order INTEGER, "            // Order
                + "vq_answer_count INTEGER, "     // Answer Count
                + "vq_visible INTEGER DEFAULT 0, " // is_visible
                + "vq_created_on TEXT, "          // Created_on
                + "vq_updated_on TEXT "           // Updated_on
                + ")")
        db.execSQL(CREATE_VOTING_QUESTIONS_TABLE)

        val CREATE_VOTING_OPTIONS_TABLE = ("CREATE TABLE voting_options ( "
                + "vo_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "vo_subject_id INTEGER, "
                + "vo_question_id INTEGER, "
                + "vo_app_edition_id INTEGER, "
                + "vo_name TEXT, "               // Options
                + "vo_order INTEGER, "              // Order
                + "vo_answer_count INTEGER, "       // Answer Count
                + "vo_created_on TEXT, "            // Created_on
                + "vo_updated_on TEXT "             // Updated_on
                + ")")
        db.execSQL(CREATE_VOTING_OPTIONS_TABLE)

        // No constraint ties va_question_id to va_registration_id or va_device_id, so several
        // answer rows for the same question and device can coexist.
        val CREATE_VOTING_ANSWERS_TABLE = ("CREATE TABLE voting_answers ( "
                + "va_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "va_subject_id INTEGER, "
                + "va_question_id INTEGER, "
                + "va_option_id INTEGER, "
                + "va_app_edition_id INTEGER, "         // Edition Id
                + "va_registration_id INTEGER, "             // registration_id
                + "va_device_id TEXT, "             // Device ID
                + "va_created_on TEXT, "            // Created_on
                + "va_updated_on TEXT "             // Updated_on
                + ")")
        db.execSQL(CREATE_VOTING_ANSWERS_TABLE)

        // The same table is also created by the version 14 block; its edition column is
        // src_app_edition_id, which deleteEditionData does not clear.
        val CREATE_VOTING_REG_CAT_ID_TABLE = ("CREATE TABLE voting_reg_cat_id ( "
                    + "src_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "src_app_edition_id INTEGER, "
                    + "src_subject_id INTEGER, "
                    + "src_reg_cat_id INTEGER"
                    + ") ")
        db.execSQL(CREATE_VOTING_REG_CAT_ID_TABLE)
    }

    /**
     * Runs after onCreate or onUpgrade and on every later open. foreign_keys is a per-connection
     * setting, so it has to be issued on each open and not only when the schema is created.
     */
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        if (!db.isReadOnly) {
            // Enable ForeignKey Constraints
            db.execSQL("PRAGMA foreign_keys = 1;")
        }
    }

    /**
     * Each block applies one version step and tests oldVersion alone, so every block above the
     * stored version runs in ascending order: oldVersion 9 runs the blocks for 10 through 14,
     * while oldVersion 13 runs only the 14 block. newVersion is never consulted. The helper runs
     * this inside a transaction, so if a statement throws, all changes roll back and the stored
     * version stays at oldVersion, and the next open retries from the same point.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The two numbers are joined with no separator, so an upgrade from 13 to 14 logs 1314.
        Log.d("onUpgrade", oldVersion.toString() + newVersion.toString())

        /**
         * [버전 2] - 로그인 설정 관련 컬럼 추가
         */
        if (oldVersion < 2) {
            // ADD COLUMN appends at the end of the table, so on an upgraded database these columns
            // follow end_date_time instead of sitting where onCreate declares them; reads by
            // column name see no difference, reads by position do.
            db.execSQL("ALTER TABLE app_editions ADD COLUMN login_button_enable INTEGER DEFAULT 1")
            db.execSQL("ALTER TABLE app_editions ADD COLUMN login_message_enable INTEGER DEFAULT 1")
            db.execSQL("ALTER TABLE app_editions ADD COLUMN login_message TEXT")
        }

        /**
         * [버전 3] - 사용자 전시업체 정보 관련 컬럼 추가
         */
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE user ADD COLUMN user_exhibitor_name TEXT")
            db.execSQL("ALTER TABLE user ADD COLUMN user_exhibitor_logo TEXT")
            db.execSQL("ALTER TABLE user ADD COLUMN user_exhibitor_catalog_name TEXT")
        }

        // [버전 4] - 메시지 읽음 여부 추가
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE messages ADD COLUMN msg_is_read INTEGER DEFAULT 0")
        }

        // [버전 5] - 스폰서 카테고리 이미지 추가
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE sponsor ADD COLUMN category_image_url TEXT")
        }

        // [버전 6] - 연사 국적 정보 추가
        if (oldVersion < 6) {
            // SQLite rejects ADD COLUMN for a name the table already has, so these unchecked
            // ALTERs depend on each block running at most once per database, which the oldVersion
            // test and the recorded version ensure.
            db.execSQL("ALTER TABLE speaker ADD COLUMN sp_country_id INTEGER")
            db.execSQL("ALTER TABLE speaker ADD COLUMN sp_country TEXT")
            db.execSQL("ALTER TABLE speaker ADD COLUMN sp_country_flag_url TEXT")
        }

        // [버전 7] - 이벤트 로고 및 웹사이트 정보 추가
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE app_editions ADD COLUMN event_website TEXT")
            db.execSQL("ALTER TABLE app_editions ADD COLUMN event_logo TEXT")
            db.execSQL("ALTER TABLE app_editions ADD COLUMN edition_logo TEXT")
        }

        // [버전 8] - 상품 승인 여부 기능 추가
        if (oldVersion < 8) {
            // This step changes two tables; with DEFAULT 0, rows already present read back
            // prod_approved 0 and ex_prod_need_approval 0.
            db.execSQL("ALTER TABLE product ADD COLUMN prod_approved INTEGER DEFAULT 0")
            db.execSQL("ALTER TABLE exhibitor ADD COLUMN ex_prod_need_approval INTEGER DEFAULT 0")
        }

        // [버전 9] - 이용약관 URL 추가
        if (oldVersion < 9) {
            db.execSQL("ALTER TABLE app_editions ADD COLUMN terms_url TEXT")
        }

        // [버전 10] - 이벤트 순서 정렬 기능 추가
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE app_editions ADD COLUMN ae_order INTEGER")
        }

        // [버전 11] - 스폰서 카테고리 순서 추가
        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE sponsor ADD COLUMN category_order INTEGER")
        }

        // [버전 12] - Voting(투표) 기능 테이블 생성
        if (oldVersion < 12) {
            // The four voting tables are created with their latest columns, including
            // vs_show_on_login, vs_available_for_all, vq_image and vq_multiselect, the same
            // definitions onCreate uses.
            db.execSQL("CREATE TABLE voting_subjects ( "
                    + "vs_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "vs_app_edition_id INTEGER, "
                    + "vs_name TEXT, "
                    + "vs_description TEXT, "
                    + "vs_show_on_login INTEGER DEFAULT 0, "
                    + "vs_available_for_all INTEGER DEFAULT 0, "
                    + "vs_access_code TEXT, "
                    + "vs_access_enabled INTEGER DEFAULT 0, "
                    + "vs_image_url TEXT, "
                    + "vs_voting_status TEXT, "
                    + "vs_visible INTEGER DEFAULT 0, "
                    + "vs_created_on TEXT, "
                    + "vs_updated_on TEXT "
                    + ")")
            db.execSQL("CREATE TABLE voting_questions ( "
                    + "vq_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "vq_subject_id INTEGER, "
                    + "vq_app_edition_id INTEGER, "
                    + "vq_name TEXT, "
                    + "vq_image TEXT, "
                    + "vq_multiselect INTEGER DEFAULT 0, "
                    + "vq_order INTEGER, "
                    + "vq_answer_count INTEGER, "
                    + "vq_visible INTEGER DEFAULT 0, "
                    + "vq_created_on TEXT, "
                    + "vq_updated_on TEXT "
                    + ")")
            db.execSQL("CREATE TABLE voting_options ( "
                    + "vo_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "vo_subject_id INTEGER, "
                    + "vo_question_id INTEGER, "
                    + "vo_app_edition_id INTEGER, "
                    + "vo_name TEXT, "
                    + "vo_order INTEGER, "
                    + "vo_answer_count INTEGER, "
                    + "vo_created_on TEXT, "
                    + "vo_updated_on TEXT "
                    + ")")
            db.execSQL("CREATE TABLE voting_answers ( "
                    + "va_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "va_subject_id INTEGER, "
                    + "va_question_id INTEGER, "
                    + "va_option_id INTEGER, "
                    + "va_app_edition_id INTEGER, "
                    + "va_registration_id INTEGER, "
                    + "va_device_id TEXT, "
                    + "va_created_on TEXT, "
                    + "va_updated_on TEXT "
                    + ")")
        }

        // [버전 13] - Voting 기능 컬럼 체크 후 추가
        if (oldVersion < 13) {
            // Upgrading from 11 runs the 12 block first, which already creates these three
            // columns, so each existColumn returns true and no ALTER runs; without the checks
            // SQLite would raise a duplicate column error and roll back the whole upgrade.
            if (!existColumn(db, "voting_subjects", "vs_show_on_login")) {
                db.execSQL("ALTER TABLE voting_subjects ADD COLUMN vs_show_on_login INTEGER DEFAULT 0")
            }
            if (!existColumn(db, "voting_questions", "vq_image")) {
                db.execSQL("ALTER TABLE voting_questions ADD COLUMN vq_image TEXT")
            }
            if (!existColumn(db, "voting_questions", "vq_multiselect")) {
                db.execSQL("ALTER TABLE voting_questions ADD COLUMN vq_multiselect INTEGER DEFAULT 0")
            }
        }

        // [버전 14] - Voting 등록 카테고리 테이블 및 전체 공개 컬럼 추가
        if (oldVersion < 14) {
            // This table is created in this step with the same definition as in onCreate.
            db.execSQL("CREATE TABLE voting_reg_cat_id ( "
                    + "src_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "src_app_edition_id INTEGER, "
                    + "src_subject_id INTEGER, "
                    + "src_reg_cat_id INTEGER"
                    + ") ")

            // The check is needed for the same reason as the version 13 checks: a database that
            // went through the version 12 block in this run already has vs_available_for_all with
            // DEFAULT 0.
            if (!existColumn(db, "voting_subjects", "vs_available_for_all")) {
                db.execSQL("ALTER TABLE voting_subjects ADD COLUMN vs_available_for_all INTEGER DEFAULT 0")
            }
        }
    }
}
