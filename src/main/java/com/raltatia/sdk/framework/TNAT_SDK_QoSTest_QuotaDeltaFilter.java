package com.raltatia.sdk.framework;

import android.content.Context;

/**
 * Decides whether a throughput test may run. The quota filter caps the estimated bytes per test
 * over a 30-day interval. The delta filter enforces a minimum gap since the last run. All state
 * lives in TNAT_SDK_QoSTEST_Preference, keyed by the test's unique id.
 */
class TNAT_SDK_QoSTest_QuotaDeltaFilter {

    /**
     * Lock guarding the quota check and update.
     */
    private static final Object canExecuteOperationObject = new Object();

    /**
     * 30 days is 2,592,000,000 ms, which is beyond int range. The L on the first factor keeps the
     * whole product in long arithmetic.
     */
    private static final long QUOTA_INTERVAL_IN_MILLIS = 30L * 24 * 60 * 60 * 1000;


    /**
     * We compute what the actual tcp packet size would be in bytes.
     */
    private final static int TCP_IP_HEADER_SIZE = 20 + 20; //bytes

    /**
     * The max size of data per tcp package that can go across
     */
    private final static int MAX_TCP_PAYLOAD_SIZE = 1500; //bytes

    public TNAT_SDK_QoSTest_QuotaDeltaFilter() {
    }

    /**
     * Filter for throughput test sizes
     *
     * @param context           the application context
     * @param throughput        the throughput object that we will need to test to see if it passes
     * @param adjustQuotaIfPass whether the used quota is increased when the test passes
     * @return false if it doesnt pass. True if it does pass
     */
    public static boolean passesQuotaFilter(Context context, TTQoSDynamicTestContainer throughput, boolean adjustQuotaIfPass) {
        boolean passesMonthlyQuotaFilter = true;

        boolean throughputUsesQuota = throughput.getMonthlyQuota() != 0;

        if (!throughputUsesQuota) {
            // tests without a quota always pass.
            passesMonthlyQuotaFilter = true;
        } else {
            TTQoSTestObject testObject = new TTQoSTestObject(throughput.getThroughputTestSize());
            long uploadDataSize = testObject.getUploadBytes2Send();
            passesMonthlyQuotaFilter = adjustMonthlyQuotaForThroughputTest(context, testObject.getBytes2Download(), uploadDataSize, throughput, adjustQuotaIfPass);
        }

        return passesMonthlyQuotaFilter;
    }


    /**
     * Gets the total upload and download size. if the quota interval has passed,
     * then the the quota is removed and starts again.
     */
    private static boolean adjustMonthlyQuotaForThroughputTest(Context context, long downloadFileSize, long uploadFileSize, TTQoSDynamicTestContainer throughput, boolean adjustQuotaIfPass) {

        // Rolls the interval over first, so that after 30 days the check below counts against a
        // quota that has been reset to 0.
        synchronized (canExecuteOperationObject) {
            hasSpecifiedPeriodofDaysElapsed(context, throughput);
        }

        long totalThroughputTestSizeInBytes = totalThroughputTestSize(downloadFileSize, uploadFileSize);

        // check to see if we can execute operation. If so, pass true to can execute operation to adjust the quota if needs be. (if it passes)
        boolean canExecuteOperation = canExecuteOperation(context, totalThroughputTestSizeInBytes, throughput, adjustQuotaIfPass);

        return canExecuteOperation;
    }


    /**
     * Checks to see if the given operation can execute given the quota that we have left in memory.
     *
     * @return boolean - true if we have the quota for this event. False if it would go over the total allocated bytes
     */
    private static boolean canExecuteOperation(Context context, long operationRequestedQuota, TTQoSDynamicTestContainer throughput, boolean adjustQuotaIfPass) {
        // The read, the compare and the write happen under one lock, so two callers in this
        // process cannot both pass on the same remaining bytes.
        synchronized (canExecuteOperationObject) {
            long monthlyQuotaLeft = getQuotaLeft(context, throughput);
            boolean canExecuteOperation = monthlyQuotaLeft >= operationRequestedQuota;

            if (canExecuteOperation && adjustQuotaIfPass) {
                // if there are bytes left in the quota, adjust the quota
                adjustQuota(context, operationRequestedQuota, throughput.getUniqueId());
            }

            return canExecuteOperation;
        }
    }

    /**
     * Returns the monthly quota minus the amount already used for this test.
     *
     * @param context the application context
     * @return the quota left
     */
    private static long getQuotaLeft(Context context, TTQoSDynamicTestContainer throughput) {
        long monthlyQuotaForThroughput = throughput.getMonthlyQuota();
        long totalMonthlyQuotaSizeUsed = getMonthlyQuotaUsedForTestSize(context, throughput.getUniqueId());
        // This is negative when the stored usage exceeds the configured quota. Nothing then passes
        // until the interval resets.
        long monthlyQuotaLeft = monthlyQuotaForThroughput - totalMonthlyQuotaSizeUsed;
        return monthlyQuotaLeft;
    }

    //////////////////////////////// PERSISTENCE LAYER //////////////////////////////////

    /**
     * Adds the given number of bytes to the quota used for this test.
     *
     * @param context        the context
     * @param bytes2Download the number of bytes to add to the used quota
     */
    private static void adjustQuota(Context context, long bytes2Download, String uniqueThroughputTestKey) {
        long monthlyQuotaUsedForTestSize = getMonthlyQuotaUsedForTestSize(context, uniqueThroughputTestKey);
        long newMonthlyQuotaUsedForTestSize = monthlyQuotaUsedForTestSize + bytes2Download;
        TNAT_SDK_QoSTEST_Preference.setCurrentQuotaUsedForTest(context, uniqueThroughputTestKey, newMonthlyQuotaUsedForTestSize);
    }


    private static long getMonthlyQuotaUsedForTestSize(Context context, String throughputUniqueTestName) {
        return TNAT_SDK_QoSTEST_Preference.getCurrentQuotaUsedForTest(context, throughputUniqueTestName, 0);
    }

    ///////////////////////////////// HELPERS /////////////////////////////////

    /**
     * We try to come up with the total throughput test size in bytes
     *
     * @param downloadDataSize The download data size
     * @param uploadDataSize   The upload data request size
     * @return the total size that the throughput test checks against the quota
     */
    private static long totalThroughputTestSize(long downloadDataSize, long uploadDataSize) {
        long estimatedDownloadSizeInBytes = roughNetworkFileSizeInBytesGiven(downloadDataSize);
        long estimatedUploadSizeInBytes = roughNetworkFileSizeInBytesGiven(uploadDataSize);
        long totalThroughputTestSizeInBytes = estimatedDownloadSizeInBytes + estimatedUploadSizeInBytes;
        return totalThroughputTestSizeInBytes;
    }


    /**
     * Used to work out a rough file size of your test if it fits into the package size of TCP packets
     *
     * @param packageSize the size of the package
     * @return the rough value of what your package size would be when sending it across the network   in bytes (we think)
     */
    private static long roughNetworkFileSizeInBytesGiven(long packageSize) {
        // Without this, the chunk size would be 0 and the division below would throw
        // ArithmeticException.
        if (packageSize == 0) {
            return packageSize; //short circuit to save from division by zero
        }

        //its a very rough description. We assume that no package that is over lets say 1500 bytes, it will be broken into multiple chunks.
        long chunkifiedPackageSize = packageSize > MAX_TCP_PAYLOAD_SIZE ? MAX_TCP_PAYLOAD_SIZE : packageSize;

        long numberOfPacketsIfApplicable = (packageSize / chunkifiedPackageSize) + 1 + 3;

        return numberOfPacketsIfApplicable * (TCP_IP_HEADER_SIZE + chunkifiedPackageSize); // total package size is the number of packets times the package size
    }

    ///////////////////////////////// QUOTA INTERVAL LOGIC /////////////////////////////////

    /**
     * Gets the Start time for the monthly quota. If the user has not started the monthly quota tracker before,
     * then we start it.
     *
     * @param context      the application context
     * @param throughtInfo the throughput test info
     * @return the total monthly quota start time
     */
    private static long getTotalMonthlyQuotaStartTime(Context context, TTQoSDynamicTestContainer throughtInfo) {
        long currentTimeInMillis = System.currentTimeMillis();
        String throughputTestUniqueKey = throughtInfo.getUniqueId();
        long startTimeFromPersistence = TNAT_SDK_QoSTEST_Preference.getStartOFQuotaForTest(context, throughputTestUniqueKey, currentTimeInMillis);

        //if we have the start time for the month (not set to current time) return it.
        if (startTimeFromPersistence != currentTimeInMillis) {
            return startTimeFromPersistence;
        } else {
            //If current time is set in the preference with the throughput test key then this
            //is the first time it has been set so we will set the preference with this current time
            TNAT_SDK_QoSTEST_Preference.setStartOFQuotaForTest(context, throughputTestUniqueKey, currentTimeInMillis);
        }

        return currentTimeInMillis;

    }


    /**
     * Sets the start time for the monthly quota start time
     *
     * @param context the application context
     */
    private static void setTotalMonthlyQuotaStartTime(Context context, String uniqueQuotaKey) {
        long currentTimeInMillis = System.currentTimeMillis();
        TNAT_SDK_QoSTEST_Preference.setStartOFQuotaForTest(context, uniqueQuotaKey, currentTimeInMillis);
    }


    /**
     * Checks whether the 30 day quota interval for this specific test has elapsed, and if so starts a new interval.
     *
     * @return true if it has passed the month. False otherwise
     */
    private static boolean hasSpecifiedPeriodofDaysElapsed(Context context, TTQoSDynamicTestContainer throughputInfo) {
        long quotaStartTime = getTotalMonthlyQuotaStartTime(context, throughputInfo);
        long currentTimeInMillis = System.currentTimeMillis();
        long timeElapsedSinceQuotaStarted = currentTimeInMillis - quotaStartTime;
        boolean has30DaysPassed = timeElapsedSinceQuotaStarted >= QUOTA_INTERVAL_IN_MILLIS;
        if (has30DaysPassed) {
            //since 30 days have elapsed, we need to set a new quota start time and reset the quota starting from 0
            setTotalMonthlyQuotaStartTime(context, throughputInfo.getUniqueId());
            resetQuota(context, throughputInfo.getUniqueId());
        }

        return has30DaysPassed;
    }

    private static void resetQuota(Context context, String throughputUniqueTestName) {
        TNAT_SDK_QoSTEST_Preference.setCurrentQuotaUsedForTest(context, throughputUniqueTestName, 0l);
    }


    /////////////////////////// DELTA FILTER //////////////////////////////
    public static boolean passesDeltaFilter(Context ctx, long currentTime, TTQoSDynamicTestContainer throughTestObject) {
        long minThroughputDelta = throughTestObject.getMinThroughputTestDelta();
        long lastTestTime = getLastTimeTestWasRan(ctx, throughTestObject.getUniqueId(), 0);
        long timeElapsedSinceLastTest = currentTime - lastTestTime;

        return timeElapsedSinceLastTest >= minThroughputDelta;
    }


    private static long getLastTimeTestWasRan(Context ctx, String throughputUniqueTestKeyName, long defaultReturn) {
        return TNAT_SDK_QoSTEST_Preference.getLastTestTimeForTest(ctx, throughputUniqueTestKeyName, defaultReturn);
    }
}
