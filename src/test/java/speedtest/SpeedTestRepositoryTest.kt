package speedtest

import android.content.ContentValues
import db.SqliteSpeedTestDao
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stats.SpeedTestStats

@RunWith(RobolectricTestRunner::class)
class SpeedTestRepositoryTest {
    private val dao = SqliteSpeedTestDao(RuntimeEnvironment.getApplication())
    private val repository = SpeedTestRepository(dao)

    @After
    fun close() = dao.close()

    private fun put(time: Long, speed: Double, location: String, onCell: Boolean) {
        val row = ContentValues()
        row.put("time", time)
        row.put("download_speed", speed)
        row.put("location", location)
        row.put("on_cell", onCell)
        dao.writableDatabase.insert(SqliteSpeedTestDao.TABLE, null, row)
    }

    @Test
    fun readsResultsAndStatsOfTheStoredRows() = runBlocking {
        put(100, 20.0, "A", true)
        put(200, 5.0, "B", false)
        put(300, 50.0, "A", false)
        put(400, 10.0, "C", true)

        assertEquals(50.0, repository.getBestResult().downloadSpeed, 0.0)
        assertEquals(5.0, repository.getWorstResult().downloadSpeed, 0.0)
        assertEquals(listOf(300L, 400L), repository.getResultsFromTime(300).map { it.time })
        assertEquals(SpeedTestStats(4, 3, 0.5f), SpeedTestStatsLoader(repository).load())
    }

    @Test
    fun anEmptyOrBrokenStoreGivesEmptyStats() = runBlocking {
        assertEquals(SpeedTestStats(), SpeedTestStatsLoader(repository).load())
        assertTrue(repository.getResultsFromTime(0).isEmpty())
        assertThrows(IllegalStateException::class.java) { runBlocking { repository.getBestResult() } }

        dao.writableDatabase.execSQL("DROP TABLE ${SqliteSpeedTestDao.TABLE}")
        assertEquals(SpeedTestStats(), SpeedTestStatsLoader(repository).load())
    }
}
