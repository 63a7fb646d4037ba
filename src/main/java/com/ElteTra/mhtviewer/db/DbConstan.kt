/*
 * Names the database, its history table and columns, and the SQL that creates or drops that table.
 */
package com.ElteTra.mhtviewer.db

class DbConstan {

    companion object {
        val DATABASE_NAME = "mhtviewer"
        val DATABASE_VERSION = 1

        val DATABASE_TABEL = "history"
        val ROW_ID = "_id"
        val ROW_TITLE = "title"
        val ROW_URL = "url"
        val ROW_DATE = "date"

        /**
         * The column order fixes the indexes 0 to 3 that rows are read by.
         */
        val QUERY_CREATE = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABEL + " (" + ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ROW_TITLE + " TEXT , " + ROW_URL + " TEXT  , " + ROW_DATE + " TEXT)"
        val QUERY_UPGRADE = "DROP TABLE IF EXISTS " + DATABASE_TABEL
    }
}
