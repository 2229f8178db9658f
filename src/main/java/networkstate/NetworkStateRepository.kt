package networkstate

/** Network state for the data-usage collectors (usage.TaskNetworkStatsCollector); no member is used yet. */
class NetworkStateRepository
