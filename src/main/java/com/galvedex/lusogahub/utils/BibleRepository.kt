/*
 * Reads translations, books, chapter numbers, verses and search hits from the shared read-only
 * Bible database and maps each cursor row into a model object, keeping SQL order. Every function
 * switches to the IO dispatcher and gets its connection from BibleDatabaseHelper, so whichever
 * call runs first also triggers the asset copy. Each cursor is closed by use, while the connection
 * stays open for later calls. Each call returns a new list, which is empty when no rows match.
 */
package com.galvedex.lusogahub.utils

import android.content.Context
import com.galvedex.lusogahub.models.BibleBook
import com.galvedex.lusogahub.models.BibleSearchResult
import com.galvedex.lusogahub.models.BibleTranslation
import com.galvedex.lusogahub.models.BibleVerse
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BibleRepository {

    suspend fun getTranslations(context: Context): List<BibleTranslation> =
        withContext(Dispatchers.IO) {
            val db = BibleDatabaseHelper.getDatabase(context)
            val translations = mutableListOf<BibleTranslation>()

            db.rawQuery("SELECT id, name FROM bible_translations ORDER BY id", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    translations.add(BibleTranslation(id, name))
                }
            }

            translations
        }

    suspend fun getBooks(context: Context, translationId: String): List<BibleBook> =
        withContext(Dispatchers.IO) {
            val db = BibleDatabaseHelper.getDatabase(context)
            val books = mutableListOf<BibleBook>()

            // chapter_count is the number of distinct chapter numbers this book has in the chosen
            // translation, so a book with a name row but no verses gets 0. The inner join drops
            // any book with no name row in that translation.
            val query = """
                SELECT bb.id, bb.order_index, bb.testament, bn.name,
                       (SELECT COUNT(DISTINCT chapter) FROM bible_verses WHERE book_id = bb.id AND translation_id = ?) as chapter_count
                FROM bible_books bb
                JOIN bible_book_names bn ON bb.id = bn.book_id
                WHERE bn.translation_id = ?
                ORDER BY bb.order_index
            """.trimIndent()

            // translationId is bound twice, first to the chapter-count subquery's placeholder and
            // then to the name filter's.
            db.rawQuery(query, arrayOf(translationId, translationId)).use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                    val orderIndex = cursor.getInt(cursor.getColumnIndexOrThrow("order_index"))
                    val testament = cursor.getString(cursor.getColumnIndexOrThrow("testament"))
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    val chapterCount = cursor.getInt(cursor.getColumnIndexOrThrow("chapter_count"))

                    books.add(BibleBook(id, orderIndex, testament, name, chapterCount))
                }
            }

            books
        }

    suspend fun getChapterNumbers(context: Context, bookId: Int, translationId: String): List<Int> =
        withContext(Dispatchers.IO) {
            val db = BibleDatabaseHelper.getDatabase(context)
            val chapters = mutableListOf<Int>()

            val query = "SELECT DISTINCT chapter FROM bible_verses WHERE book_id = ? AND translation_id = ? ORDER BY chapter"

            // rawQuery binds only strings, so bookId is passed as text.
            db.rawQuery(query, arrayOf(bookId.toString(), translationId)).use { cursor ->
                while (cursor.moveToNext()) {
                    chapters.add(cursor.getInt(cursor.getColumnIndexOrThrow("chapter")))
                }
            }

            chapters
        }

    suspend fun getVerses(context: Context, bookId: Int, chapter: Int, translationId: String): List<BibleVerse> =
        withContext(Dispatchers.IO) {
            val db = BibleDatabaseHelper.getDatabase(context)
            val verses = mutableListOf<BibleVerse>()

            val query = "SELECT verse, text FROM bible_verses WHERE book_id = ? AND chapter = ? AND translation_id = ? ORDER BY verse"

            // Numeric arguments go in as strings, as in the other queries; for example, book 1,
            // chapter 3 binds "1" and "3".
            db.rawQuery(query, arrayOf(bookId.toString(), chapter.toString(), translationId)).use { cursor ->
                while (cursor.moveToNext()) {
                    val verseNum = cursor.getInt(cursor.getColumnIndexOrThrow("verse"))
                    val text = cursor.getString(cursor.getColumnIndexOrThrow("text"))
                    verses.add(BibleVerse(verseNum, text))
                }
            }

            verses
        }

    suspend fun searchVerses(context: Context, query: String, translationId: String, limit: Int = 100): List<BibleSearchResult> =
        withContext(Dispatchers.IO) {
            val db = BibleDatabaseHelper.getDatabase(context)
            val results = mutableListOf<BibleSearchResult>()

            // A blank query returns an empty list before any SQL runs. The database is still
            // opened above, even then. Without this return, an empty query would give the pattern
            // "%%" and match every verse up to the limit.
            if (query.isBlank()) return@withContext results

            // The join matches both book_id and translation_id, so each book name comes from the
            // same translation as the verse text. Rows are ordered by book_id, not order_index.
            val search = """
                SELECT v.book_id, bn.name as book_name, v.chapter, v.verse, v.text
                FROM bible_verses v
                JOIN bible_book_names bn ON bn.book_id = v.book_id AND bn.translation_id = v.translation_id
                WHERE v.translation_id = ? AND v.text LIKE ?
                ORDER BY v.book_id, v.chapter, v.verse
                LIMIT ?
            """.trimIndent()

            // The search text is wrapped in % to match it anywhere in a verse; for example, "love"
            // becomes "%love%". SQLite's LIKE ignores case for ASCII letters by default. The limit
            // is also bound as text, so the default becomes "100".
            db.rawQuery(search, arrayOf(translationId, "%$query%", limit.toString())).use { cursor ->
                while (cursor.moveToNext()) {
                    val bookId = cursor.getInt(cursor.getColumnIndexOrThrow("book_id"))
                    val bookName = cursor.getString(cursor.getColumnIndexOrThrow("book_name"))
                    val chapter = cursor.getInt(cursor.getColumnIndexOrThrow("chapter"))
                    val verse = cursor.getInt(cursor.getColumnIndexOrThrow("verse"))
                    val text = cursor.getString(cursor.getColumnIndexOrThrow("text"))

                    results.add(BibleSearchResult(bookId, bookName, chapter, verse, text))
                }
            }

            results
        }
}
