package db

import model.SpeedTestResult

/** Reads the stored speed test results. [bestResult] and [worstResult] fail when nothing is stored. */
interface SpeedTestDao {
    val bestResult: SpeedTestResult
    val worstResult: SpeedTestResult
    val count: Int
    val distinctLocationCount: Int
    val totalOnCell: Int

    fun getAllFromTime(time: Long): List<SpeedTestResult>
}
