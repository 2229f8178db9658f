package datausage

/** Reader of traffic counters for the data-usage collectors (usage.TaskNetworkStatsCollector); no member is used yet. */
class DataUsageReader
