/*
 * Builds TaskNetworkStatsCollector instances that share one set of telephony, usage, clock and
 * network-state dependencies and one collection period, so callers supply only the task name and
 * the two flags.
 */
package usage

import datausage.DataUsageReader
import networkstate.NetworkStateRepository
import repository.DateTimeRepository
import repository.TelephonyInfo

class TaskNetworkStatsCollectorFactory internal constructor(
    private val telephony: TelephonyInfo,
    private val dataUsageReader: DataUsageReader,
    private val dateTimeRepository: DateTimeRepository,
    private val networkStateRepository: NetworkStateRepository,
    private val collectionPeriod: Int,
) {
    /**
     * Each call returns a new collector whose network type is read from telephony at that moment.
     */
    fun create(taskName: String, foreground: Boolean, excludedFromSdkDataUsageLimits: Boolean) = TaskNetworkStatsCollector(
        telephony, dataUsageReader, dateTimeRepository, networkStateRepository,
        taskName, foreground, collectionPeriod, excludedFromSdkDataUsageLimits,
    )
}
