package db

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import model.SpeedTestResult

/** [SpeedTestDao] over the app's SQLite table of speed test results. */
class SqliteSpeedTestDao(context: Context) : SQLiteOpenHelper(context, DATABASE, null, 1), SpeedTestDao {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (time INTEGER NOT NULL, download_speed REAL NOT NULL, location TEXT, on_cell INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override val bestResult: SpeedTestResult
        get() = query("ORDER BY download_speed DESC LIMIT 1").firstOrNull() ?: throw IllegalStateException("no speed test results")

    override val worstResult: SpeedTestResult
        get() = query("ORDER BY download_speed ASC LIMIT 1").firstOrNull() ?: throw IllegalStateException("no speed test results")

    override val count: Int
        get() = countOf("COUNT(*)")

    override val distinctLocationCount: Int
        get() = countOf("COUNT(DISTINCT location)")

    override val totalOnCell: Int
        get() = countOf("COUNT(*)", "WHERE on_cell = 1")

    override fun getAllFromTime(time: Long): List<SpeedTestResult> =
        query("WHERE time >= ? ORDER BY time", time.toString())

    private fun query(clause: String, vararg args: String): List<SpeedTestResult> =
        readableDatabase.rawQuery("SELECT time, download_speed, location, on_cell FROM $TABLE $clause", args).use { c ->
            val results = ArrayList<SpeedTestResult>()
            while (c.moveToNext()) {
                results.add(SpeedTestResult(c.getLong(0), c.getDouble(1), c.getString(2), c.getInt(3) != 0))
            }
            results
        }

    private fun countOf(what: String, clause: String = ""): Int =
        DatabaseUtils.longForQuery(readableDatabase, "SELECT $what FROM $TABLE $clause", null).toInt()

    companion object {
        const val DATABASE = "speed_tests.db"
        const val TABLE = "speed_test_result"
    }
}
