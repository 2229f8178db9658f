/*
 * Tracks network usage for one named task, holding its injected dependencies, the network type
 * read at construction, and marks for received bytes, sent bytes, wall time and elapsed time.
 * Equality and hashing are hand-written over the same subset of fields, so equal collectors always
 * hash alike.
 */
package usage

import datausage.DataUsageReader
import networkstate.NetworkStateRepository
import repository.DateTimeRepository
import repository.TelephonyInfo

class TaskNetworkStatsCollector internal constructor(
    private val telephony: TelephonyInfo,
    private val dataUsageReader: DataUsageReader,
    private val dateTimeRepository: DateTimeRepository,
    private val networkStateRepository: NetworkStateRepository,
    private val taskName: String,
    private val foreground: Boolean,
    private val collectionPeriod: Int,
    private val excludedFromSdkDataUsageLimits: Boolean,
) {
    /**
     * Read once when the collector is built, so it reflects the network at creation time unless
     * reassigned.
     */
    private var networkType: Int = telephony.currentNetworkType()
    /**
     * -1 is the unset value for all four marks.
     */
    private var rxBytesMark: Long = -1
    private var txBytesMark: Long = -1
    private var timeMark: Long = -1
    private var elapsedMark: Long = -1

    /**
     * Telephony, the network state repository, txBytesMark and timeMark are ignored, so collectors
     * that differ only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as TaskNetworkStatsCollector

        if (dataUsageReader != other.dataUsageReader) {
            return false
        }

        if (dateTimeRepository != other.dateTimeRepository) {
            return false
        }

        if (taskName != other.taskName) {
            return false
        }

        if (foreground != other.foreground) {
            return false
        }

        if (collectionPeriod != other.collectionPeriod) {
            return false
        }

        if (networkType != other.networkType) {
            return false
        }

        if (rxBytesMark != other.rxBytesMark) {
            return false
        }

        if (elapsedMark != other.elapsedMark) {
            return false
        }

        return excludedFromSdkDataUsageLimits == other.excludedFromSdkDataUsageLimits
    }

    /**
     * Combines the same fields equals checks with the usual 31 multiplier; the Int fields are
     * added directly.
     */
    override fun hashCode(): Int {
        var result = dataUsageReader.hashCode()
        result = 31 * result + dateTimeRepository.hashCode()
        result = 31 * result + taskName.hashCode()
        result = 31 * result + foreground.hashCode()
        result = 31 * result + collectionPeriod
        result = 31 * result + networkType
        result = 31 * result + rxBytesMark.hashCode()
        result = 31 * result + elapsedMark.hashCode()
        result = 31 * result + excludedFromSdkDataUsageLimits.hashCode()
        return result
    }
}
