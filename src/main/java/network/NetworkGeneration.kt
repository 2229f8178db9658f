package network

/** Generation of the network a task's data went over (usage.TaskDataUsage). */
enum class NetworkGeneration {
    UNKNOWN,
    GEN_2G,
    GEN_3G,
    GEN_4G,
    GEN_5G,
}
