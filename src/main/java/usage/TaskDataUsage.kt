/*
 * Holds one task's data usage sample with foreground and background totals, their download and
 * upload parts, network details and collection time. The companion helpers route a single measured
 * value into either the foreground or the background slot.
 */
package usage

import network.NetworkGeneration

data class TaskDataUsage(
    val taskName: String,
    val networkType: Int,
    val networkConnectionType: Int,
    val networkGeneration: NetworkGeneration,
    val collectionTime: Long,
    val foregroundExecutionCount: Int,
    val backgroundExecutionCount: Int,
    val foregroundDataUsage: Long,
    val backgroundDataUsage: Long,
    val foregroundDownloadDataUsage: Long,
    val backgroundDownloadDataUsage: Long,
    val foregroundUploadDataUsage: Long,
    val backgroundUploadDataUsage: Long,
    val excludedFromSdkDataUsageLimits: Boolean,
) {

    companion object {
        /**
         * For example, foregroundValue("sync", false, 500) gives 500, while a background run or
         * the task named core gives 0.
         */
        internal fun foregroundValue(taskName: String, background: Boolean, value: Long): Long {
            return if (taskName == "core" || background) {
                0
            } else {
                value
            }
        }

        internal fun backgroundValue(taskName: String, background: Boolean, value: Long): Long {
            return if (taskName == "core" || !background) {
                0
            } else {
                value
            }
        }
    }
}
