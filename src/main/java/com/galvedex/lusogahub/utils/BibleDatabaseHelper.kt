/*
 * Opens a single read-only SQLite database that the whole process shares, copying it from the
 * app's bundled assets into the app's database directory the first time it is needed. getDatabase
 * is synchronized, so concurrent callers reuse the cached open connection instead of copying or
 * opening it twice.
 */
package com.galvedex.lusogahub.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import java.io.FileOutputStream
import kotlin.io.use

object BibleDatabaseHelper {

    private const val DATABASE_NAME = "bible.sqlite"
    private var database: SQLiteDatabase? = null

    @Synchronized
    fun getDatabase(context: Context): SQLiteDatabase {
        // Return existing instance if still open
        val existing = database
        if (existing != null && existing.isOpen) return existing

        val dbFile = context.getDatabasePath(DATABASE_NAME)
        // The copy runs only when no file exists at the path, so a file already there is opened as
        // is and never replaced.
        if (!dbFile.exists()) {
            copyAssetToDatabasePath(context, dbFile)
        }

        val db = SQLiteDatabase.openDatabase(
            dbFile.path,
            null,
            SQLiteDatabase.OPEN_READONLY
        )
        database = db
        return db
    }

    private fun copyAssetToDatabasePath(context: Context, dbFile: File) {
        dbFile.parentFile?.mkdirs()
        context.assets.open(DATABASE_NAME).use { input ->
            FileOutputStream(dbFile).use { output ->
                input.copyTo(output)
            }
        }
    }
}
