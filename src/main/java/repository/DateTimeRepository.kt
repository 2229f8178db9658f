package repository

/** Source of dates and times for the data-usage collectors (usage.TaskNetworkStatsCollector); no member is used yet. */
class DateTimeRepository
