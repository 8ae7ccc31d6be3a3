package com.dalnobex.event.application

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.db.DBHelper

/**
 * The application: owns the one DBHelper, so every screen and task shares one database connection.
 */
class MyApp : Application() {

    private lateinit var dbHelper: DBHelper

    override fun onCreate() {
        super.onCreate()
        dbHelper = DBHelper(this)
    }

    fun getSQLiteDatabase(): SQLiteDatabase = dbHelper.writableDatabase
}
