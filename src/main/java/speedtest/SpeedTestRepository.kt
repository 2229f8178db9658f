/*
 * Wraps the DAO's best-result, worst-result and time-filtered queries in suspend functions that
 * move each read onto Dispatchers.IO, so callers don't block their own thread.
 */
package speedtest

import db.SpeedTestDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.SpeedTestResult

class SpeedTestRepository(val speedTestDao: SpeedTestDao) {

    suspend fun getBestResult(): SpeedTestResult = withContext(Dispatchers.IO){
        speedTestDao.bestResult
    }

    suspend fun getWorstResult(): SpeedTestResult = withContext(Dispatchers.IO){
        speedTestDao.worstResult
    }

    /**
     * The time value goes to getAllFromTime unchanged.
     */
    suspend fun getResultsFromTime(time: Long): List<SpeedTestResult> = withContext(Dispatchers.IO){
        speedTestDao.getAllFromTime(time)
    }
}
