/*
 * Stores and reads history rows in SQLite through one helper held in a companion object.
 * initDatabaseInstance must run first. Each data call then opens one writable connection if none
 * is flagged open, and reuses it until closeDatabase closes it. Rows come back as HistoryModel
 * objects with every field as a string.
 */
package com.ElteTra.mhtviewer.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.ElteTra.mhtviewer.model.HistoryModel

class DbHelper(ctx: Context)
    : SQLiteOpenHelper(ctx, DbConstan.DATABASE_NAME, null, DbConstan.DATABASE_VERSION) {

    /**
     * Runs only when the database file does not exist yet.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(DbConstan.QUERY_CREATE)
        Log.i("DATABASE", "DATABASE CREATED")
    }

    /**
     * Runs when the stored version is below DATABASE_VERSION. It drops the history table and all
     * its rows.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.execSQL(DbConstan.QUERY_UPGRADE)
        Log.i("DATABASE", "DATABASE UPDATED")
    }

    companion object {

        /**
         * Any data call made before initDatabaseInstance throws, because this lateinit is still
         * unset.
         */
        private lateinit var INSTANCE: DbHelper
        private lateinit var database: SQLiteDatabase
        private var databaseOpen: Boolean = false

        fun initDatabaseInstance(ctx: Context): DbHelper {
            INSTANCE = DbHelper(ctx)
            return INSTANCE
        }

        fun insertData(title: String, link: String, date: String) {
            if (!databaseOpen){
                database = INSTANCE.writableDatabase
                databaseOpen = true
                Log.i("Database", "Database Open")
            }

            val v = ContentValues()
            v.put(DbConstan.ROW_TITLE, title)
            v.put(DbConstan.ROW_URL, link)
            v.put(DbConstan.ROW_DATE, date)
            // The id comes from AUTOINCREMENT, and the row id returned by insert is not used.
            database.insert(DbConstan.DATABASE_TABEL, null, v)
        }

        fun getAllData(): ArrayList<HistoryModel>{
            if (!databaseOpen){
                database = INSTANCE.writableDatabase
                databaseOpen = true
                Log.i("Database", "Database Open")
            }

            val model = ArrayList<HistoryModel>()
            // use closes the cursor even if reading throws.
            database.rawQuery("SELECT * FROM " + DbConstan.DATABASE_TABEL, null).use {
                if(it.moveToFirst()){
                    do {
                        // Columns are read by index in the table's order (id, title, url, date),
                        // and the id is read as text.
                        val id = it.getString(0)
                        val title = it.getString(1)
                        val link = it.getString(2)
                        val date = it.getString(3)
                        model.add(HistoryModel(id, title, link, date))
                    }while (it.moveToNext())
                }
            }
            return model
        }


        fun deleteData(id: Int): Int {
            if (!databaseOpen){
                database = INSTANCE.writableDatabase
                databaseOpen = true
                Log.i("Database", "Database Open")
            }
            // Returns how many rows were removed, which is 0 when no row has that id.
            return database.delete(DbConstan.DATABASE_TABEL, DbConstan.ROW_ID + " = " + id, null)
        }

        fun closeDatabase() {
            // Does nothing until a data call has opened the database; a later data call reopens it.
            if (databaseOpen && database.isOpen){
                database.close()
                databaseOpen = false
                Log.i("Database", "Database close")
            }
        }
    }
}
