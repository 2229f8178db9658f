/*
 * Builds a SpeedTestStats summary of total tests, distinct locations and the fraction of tests run
 * on cellular, using DAO reads. Unlike the repository's own methods, these reads run on the
 * caller's dispatcher.
 */
package speedtest

import logging.debug
import logging.error
import stats.SpeedTestStats

class SpeedTestStatsLoader(private val repository: SpeedTestRepository) {

    suspend fun load(): SpeedTestStats {
        // If any DAO read throws, the exception is only logged and these default stats are
        // returned.
        var stats = SpeedTestStats()
        try {
            val total = repository.speedTestDao.count
            "*found total tests: $total".debug()
            val locations = repository.speedTestDao.distinctLocationCount
            "*found distinct locations: $locations".debug()
            val totalOnCell = repository.speedTestDao.totalOnCell
            // fraction of all tests that ran on a cellular connection
            val percentageOnCell = if(total > 0) (1f * totalOnCell) / total else 0f
            "*found total tests on cell: $percentageOnCell".debug()
            stats = SpeedTestStats(total,locations,percentageOnCell)
        } catch (e: Exception) {
            "SpeedtestResultPuller".error(e)
        }
        return stats
    }
}
