package stats

/** Totals over the stored speed tests; [percentageOnCell] is the 0..1 fraction of them run on a cellular connection. */
data class SpeedTestStats(
    val total: Int = 0,
    val distinctLocations: Int = 0,
    val percentageOnCell: Float = 0f,
)
