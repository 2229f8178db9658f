package model

/** One stored speed test: when it ran, its download speed, where, and whether it ran on a cellular connection. */
data class SpeedTestResult(
    val time: Long,
    val downloadSpeed: Double,
    val location: String?,
    val onCell: Boolean,
)
