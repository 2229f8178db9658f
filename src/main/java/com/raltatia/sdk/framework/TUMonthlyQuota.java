/*
 * Estimates how many bytes a test run will use and keeps a per-period usage counter in
 * preferences, so a run that would exceed the configured quota is refused. Each public adjust call
 * first checks whether the period stored under a start-time key has elapsed, and if so restarts it
 * and zeroes the matching counters. It then sizes the run with the rough per-protocol estimators
 * and passes the total to canExecuteOperation. That method reads the counter, compares it with the
 * quota and optionally adds the estimate, all under one shared lock.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

class TUMonthlyQuota {

    private static final int MAX_TCP_PAYLOAD_SIZE = 1500;
    private static final int TCP_HEADER = 20;
    private static final int IPV4_HEADER_SIZE = 20;
    private static final int ICMP_HEADER = 8;
    private static final int UDP_HEADER = 8;
    /**
     * Lock that makes the remaining-quota check and the counter update in canExecuteOperation one
     * step, so two concurrent runs cannot both pass against the same remaining amount.
     */
    private static final Object canExecuteOperationObject = new Object();

    /**
     * Period length compared against the stored start time; it is public and non-final, so a
     * change here affects every later period check.
     */
    public static long numberOfMillisecondsQuota = 2592000000L; // 30 days

    /**
     * When the run fits, usage is always spent here, unlike the throughput variant. Traceroute
     * bytes count only when ICMP is also enabled, and the cellular flag picks both the counter key
     * and which configured quota applies.
     */
    public static boolean adjustMonthlyQuotaForSRTest(Context context, int responseTestServersNumber, int sizeOfPayloadForResponseTest, boolean isICMPEnabled, int numberOfPingPackets, int packetSizeBytes, boolean isTracerouteEnabled, int maxHeightTraceroute, int numberOfTraceroutePackets, boolean isCellularQuota) {

        String defaultCellularKey = "CurrentMonthlyCellUsage";
        String w_limit_0_key = "w_limit_0";
        String quotaKey = isCellularQuota ? defaultCellularKey : w_limit_0_key;
        TNAT_SDK_ConfigurationContainer configuration = TNAT_INTERNAL_Globals.getConfiguration();
        long quota = isCellularQuota ? configuration.monthlyCellularQuota : configuration.monthlyWifiQuota;
        String primaryQuotaKey;
        if (isCellularQuota) {
            primaryQuotaKey = "MonthlyCellQuotaStartTime";
        } else {
            primaryQuotaKey = "MonthlyCellQuotaStartTime";
        }
        // Both quota kinds pass the same start-time key, and its reset zeroes the cellular and
        // wifi counters together; the returned flag is not used.
        hasSpecifiedPeriodofDaysElapsed(context, primaryQuotaKey);
        long totalUsageForThisRun = roughResponseTestSize(responseTestServersNumber, sizeOfPayloadForResponseTest);
        totalUsageForThisRun += isICMPEnabled ? getRoughICMPTestSize(numberOfPingPackets, packetSizeBytes) : 0;
        totalUsageForThisRun += isICMPEnabled && isTracerouteEnabled ? getRoughTracerouteTestSize(maxHeightTraceroute, packetSizeBytes, numberOfTraceroutePackets) : 0;

        return canExecuteOperation(context, totalUsageForThisRun, true, quota, quotaKey);
    }

    /**
     * Same flow as the server-response check, but the estimate also covers the downlink and uplink
     * transfers, and spendQuota false lets a caller ask whether the run would fit without
     * recording it.
     */
    public static boolean adjustMonthlyQuotaForThroughputTest(Context context, int responseTestServersNumber, int rawSizeOfPayloadForResponseTest, long rawSizeOfDownLinkInBytes, long rawSizeOfUpLinkInBytes, boolean isICMPEnabled, int numberOfPingPackets, int packetSizeBytes, boolean isTracerouteEnabled, int maxHeightTraceroute, int numberOfTraceroutePackets, boolean spendQuota, boolean isCellularQuota) {
        long totalUsageForThisRun;

        String quotaKey = isCellularQuota ? "CurrentMonthlyCellUsage" : "w_limit_0";
        {
            String startOfTime;
            if (isCellularQuota) {
                startOfTime = "MonthlyCellQuotaStartTime";
            } else {
                startOfTime = "MonthlyCellQuotaStartTime";
            }
            TNAT_SDK_ConfigurationContainer configuration = TNAT_INTERNAL_Globals.getConfiguration();
            long quota = isCellularQuota ? configuration.monthlyCellularQuota : configuration.monthlyWifiQuota;
            hasSpecifiedPeriodofDaysElapsed(context, startOfTime);
            totalUsageForThisRun = getTotalExpectedNetworkTraffic(responseTestServersNumber, rawSizeOfPayloadForResponseTest, rawSizeOfDownLinkInBytes, rawSizeOfUpLinkInBytes, isICMPEnabled, numberOfPingPackets, packetSizeBytes, isTracerouteEnabled, maxHeightTraceroute, numberOfTraceroutePackets);
            return canExecuteOperation(context, totalUsageForThisRun, spendQuota, quota, quotaKey);
        }
    }

    /**
     * Read-modify-write of the stored counter; it is reached only from canExecuteOperation, which
     * holds the lock around it.
     */
    private static void adjustQuota(Context context, long usageToAdd, String quotaKeyToBeAdjusted) {
        long currentQuotaUsed = getMonthlyQuotaUsed(context, quotaKeyToBeAdjusted);
        TUConfiguration.setValueFromPreferenceKey(context, quotaKeyToBeAdjusted, String.valueOf(currentQuotaUsed + usageToAdd));
    }

    /**
     * Here the usage is the play-time sum and the cap comes from the caller. The period check uses
     * the video start-time key, whose reset clears the two video counters, not necessarily the
     * caller's key.
     */
    public static boolean adjustVideoMonthlyQuota(Context context, long sumOfPlayTime, long maxDataCap, String keyAndColumnInSharedPrefs, boolean spendQuota) {
        hasSpecifiedPeriodofDaysElapsed(context, "MonthlyCellQuotaVidStartTime");
        return canExecuteOperation(context, sumOfPlayTime, spendQuota, maxDataCap, keyAndColumnInSharedPrefs);
    }

    /**
     * An estimate equal to the remaining amount still passes. Example: quota 1000, used 600 and
     * estimate 400 return true, and when spending, 1000 is stored.
     */
    private static boolean canExecuteOperation(Context context, long quotaUsageForOperation, boolean spendQuota, long quota, String quotaKey) {
        synchronized (canExecuteOperationObject) {
            long remainingQuota = getRemainingQuota(context, quota, quotaKey);
            if (remainingQuota >= quotaUsageForOperation) {
                if (spendQuota) {
                    adjustQuota(context, quotaUsageForOperation, quotaKey);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A missing counter is written back as 0 so later reads find it; a stored value that is not a
     * number makes Long.parseLong throw NumberFormatException to the caller.
     */
    private static long getMonthlyQuotaUsed(Context context, String quotaTime) {
        String result = TUConfiguration.getValueFromPreferenceKey(context, quotaTime);
        if (result == null) {
            TUConfiguration.setValueFromPreferenceKey(context, quotaTime, "0");
            result = "0";
        }

        return Long.parseLong(result);
    }

    public static long getRemainingQuota(Context context, long quota, String quotaKey) {
        long currentQuotaUsed = getMonthlyQuotaUsed(context, quotaKey);
        // Negative when recorded usage already exceeds the quota.
        return quota - currentQuotaUsed;
    }

    /**
     * Counts each ping once outbound with the ICMP header and once inbound with IPv4 and ICMP
     * headers: 4 pings of 32 bytes give 40*4 + 60*4 = 400 bytes. The products are computed in int
     * before widening to long.
     */
    private static long getRoughICMPTestSize(int numberOfPingPackets, int packetSizeBytes) {
        int PACKET_SIZE = packetSizeBytes;
        long estimatedOutLinkSize = (PACKET_SIZE + ICMP_HEADER) * numberOfPingPackets;
        long estimatedInLinkSize = (PACKET_SIZE + IPV4_HEADER_SIZE + ICMP_HEADER) * numberOfPingPackets;

        return estimatedOutLinkSize + estimatedInLinkSize;
    }

    /**
     * One UDP datagram per server with UDP and IPv4 headers: 3 servers at 100 bytes give 3 * (108
     * + 20) = 384 bytes. The cast keeps the multiplication in long.
     */
    private static long roughResponseTestSize(int NUM_OF_SERVERS, int NUM_OF_BYTES_PER_SERVER) {
        int PACKET_SIZE = UDP_HEADER + NUM_OF_BYTES_PER_SERVER;
        long estimatedInLinkSize = (long) NUM_OF_SERVERS * (PACKET_SIZE + IPV4_HEADER_SIZE);

        return estimatedInLinkSize;
    }

    /**
     * Treats each traceroute pass as maxHeightTraceroute pings: height 30, 32-byte packets and 3
     * passes give 3 * 3000 = 9000 bytes.
     */
    private static long getRoughTracerouteTestSize(int maxHeightTraceroute, int packetSizeBytes, int numberOfPackets) {
        return numberOfPackets * getRoughICMPTestSize(maxHeightTraceroute, packetSizeBytes);
    }

    public static long getTotalExpectedNetworkTraffic(int numberOfServers, int rawSizeOfPayloadForResponseTest, long rawSizeOfDownLinkInBytes, long rawSizeOfUpLinkInBytes, boolean isICMPEnabled, int numberOfPingPackets, int packetSizeBytes, boolean isTracerouteEnabled, int maxHeightTraceroute, int numberOfTraceroutePackets) {
        long totalUsageForThisRun = roughResponseTestSize(numberOfServers, rawSizeOfPayloadForResponseTest);
        totalUsageForThisRun += totalThroughputTestSize(rawSizeOfDownLinkInBytes, rawSizeOfUpLinkInBytes);
        totalUsageForThisRun += isICMPEnabled ? getRoughICMPTestSize(numberOfPingPackets, packetSizeBytes) : 0;
        totalUsageForThisRun += isICMPEnabled && isTracerouteEnabled ? getRoughTracerouteTestSize(maxHeightTraceroute, packetSizeBytes, numberOfTraceroutePackets) : 0;

        return totalUsageForThisRun;
    }

    /**
     * Returns the stored start time. On first use it stores and returns the current time, so a new
     * period begins at the first check.
     */
    public static long getTotalMonthlyQuotaStartTime(Context context, String whichQuota) {
        String currentMonthlyQuotaStartTime = TUConfiguration.getValueFromPreferenceKey(context, whichQuota);
        long currentTime = System.currentTimeMillis();
        if (currentMonthlyQuotaStartTime != null) {
            currentTime = Long.parseLong(currentMonthlyQuotaStartTime);
        } else {
            TUConfiguration.setValueFromPreferenceKey(context, whichQuota, String.valueOf(currentTime));
        }

        return currentTime;
    }

    /**
     * Once the stored start is at least numberOfMillisecondsQuota old, the start becomes now and
     * the counters tied to this key are zeroed; the result reports whether that happened.
     */
    private static boolean hasSpecifiedPeriodofDaysElapsed(Context context, String whichQuota) {
        long startOfTime = getTotalMonthlyQuotaStartTime(context, whichQuota);

        long currentTime = System.currentTimeMillis();

        long elapsed = currentTime - startOfTime;

        if (elapsed >= numberOfMillisecondsQuota) {
            setTotalMonthlyQuotaStartTime(context, whichQuota);
            resetQuota(context, whichQuota);
            return true;
        }

        return false;
    }

    public static void removeLastVideoTestFromVideoQuotaUsed(Context context, long videoSize, String quotaKey) {
        long currentQuotaUsed = getMonthlyQuotaUsed(context, quotaKey);
        TUConfiguration.setValueFromPreferenceKey(context, quotaKey, String.valueOf(currentQuotaUsed - videoSize));
    }

    /**
     * Only the two known start-time keys clear anything; any other key leaves every counter as it
     * is.
     */
    private static void resetQuota(Context context, String whichQuota) {
        if ("MonthlyCellQuotaStartTime".equals(whichQuota)) {
            TUConfiguration.setValueFromPreferenceKey(context, "CurrentMonthlyCellUsage", "0");
            TUConfiguration.setValueFromPreferenceKey(context, "w_limit_0", "0");
        } else if ("MonthlyCellQuotaVidStartTime".equals(whichQuota)) {
            TUConfiguration.setValueFromPreferenceKey(context, "CurrentMonthlyCellUsageVIDEO", "0");
            TUConfiguration.setValueFromPreferenceKey(context, "w_limit_1", "0");
        }
    }

    /**
     * Models a TCP transfer as full segments plus one partial and three control packets, each with
     * 40 bytes of TCP and IPv4 headers; a file no larger than one segment uses its own size as the
     * segment. 1000 bytes give (1000/1000 + 4) * 1040 = 5200; 4000 bytes give (4000/1500 + 4) *
     * 1540 = 9240.
     */
    private static long roughNetworkFileSizeInBytesGiven(long rawSizeOfSummaryFileInBytes) {
        long sizeInBytes = rawSizeOfSummaryFileInBytes;

        // Zero bytes costs nothing, and returning here also avoids dividing by a zero segment
        // size.
        if (sizeInBytes == 0) {
            return rawSizeOfSummaryFileInBytes;
        }

        long MAX_TCP_SEGMENT_SIZE = MAX_TCP_PAYLOAD_SIZE;

        if (sizeInBytes <= MAX_TCP_SEGMENT_SIZE) {
            MAX_TCP_SEGMENT_SIZE = sizeInBytes;
        }

        long TCP_OVERHEAD = TCP_HEADER + IPV4_HEADER_SIZE;
        long NUMBER_OF_CONTROLS = 3;
        long numberOfPackets = (long) (sizeInBytes / MAX_TCP_SEGMENT_SIZE) + 1 + NUMBER_OF_CONTROLS;
        long estimatedTotalSize = (MAX_TCP_SEGMENT_SIZE + TCP_OVERHEAD) * numberOfPackets;

        return estimatedTotalSize;
    }

    private static void setTotalMonthlyQuotaStartTime(Context context, String whichQuota) {
        TUConfiguration.setValueFromPreferenceKey(context, whichQuota, String.valueOf(System.currentTimeMillis()));
    }

    private static long totalThroughputTestSize(long rawSizeOfDownLinkInBytes, long rawSizeOfUpLinkInBytes) {

        long finalingizedTotal = 0;
        long downLinkSummaryPayloadSizeInBytes = rawSizeOfDownLinkInBytes;
        finalingizedTotal = finalingizedTotal + roughNetworkFileSizeInBytesGiven(downLinkSummaryPayloadSizeInBytes);
        long upLinkSummaryPayloadSizeInBytes = rawSizeOfUpLinkInBytes;
        finalingizedTotal = finalingizedTotal + roughNetworkFileSizeInBytesGiven(upLinkSummaryPayloadSizeInBytes);

        return finalingizedTotal;
    }
}
