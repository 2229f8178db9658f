package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores per-test QoS timing and quota values as longs in one private preference file. Each key is
 * a fixed prefix plus the test's unique key, so one file holds the entries for every test.
 */
class TNAT_SDK_QoSTEST_Preference {

    private static final String TAG = "TNAT_SDK_QoSTEST_Preference";

    private static final String PREFERENCE_FILE = "TUQoSTestsV2";

    private static final String PREFERENCE_LAST_TEST_TIME_PREFIX = "TestSizeLastTestTime:";
    private static final String PREFERENCE_QUOTA_STARTTIME_PREFIX = "TestSizeQuotaStartTime:";
    private static final String PREFERENCE_CURRENT_QUOTA__PREFIX = "TestSizeCurrentQuota:";

    public TNAT_SDK_QoSTEST_Preference() {
    }

    public static String getNATSQoSTestDKPreferenceFile() {
        return PREFERENCE_FILE;
    }


    /**
     * Wipes every key in the QoS test file, for all tests at once. Returns false for a null
     * context or on any exception, and any exception also sets the logger's preference error flag.
     */
    public static boolean clearOutPreferences(final Context ctx) {
        if (ctx == null) {
            return false;
        }

        try {

            final SharedPreferences prefs = ctx.getSharedPreferences(getNATSQoSTestDKPreferenceFile(), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.clear();
            // commit writes synchronously on the calling thread, so the file is already cleared
            // when true is returned.
            prefsEditor.commit();

            return true;

        } catch (Exception ex) {
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG, "Error clearing the QOS Test Preferences", ex);
            return false;
        }
    }

    /**
     * Gets the time the test last ran.
     *
     * @param ctx               Context
     * @param throughputTestKey the Throughput test key
     * @param defaultReturn     the return value if no time has been stored
     * @return the time that the test last ran if it has, defaultReturn if never.
     */
    public static long getLastTestTimeForTest(final Context ctx, final String throughputTestKey, final long defaultReturn) {
        return getNATQoSTestLongPreference(ctx, PREFERENCE_LAST_TEST_TIME_PREFIX + throughputTestKey, defaultReturn);
    }

    /**
     * Sets the last time the test ran. Typically, this will be done when the test runs
     *
     * @param ctx               Context
     * @param throughputTestKey the Throughput test key
     * @param lastTestTime      the time the test last ran
     * @return true if the preference was stored, false otherwise.
     */
    public static boolean setLastTestTimeForTest(final Context ctx, final String throughputTestKey, final long lastTestTime) {
        return setNATQoSTestLongPreference(ctx, PREFERENCE_LAST_TEST_TIME_PREFIX + throughputTestKey, lastTestTime);
    }

    /**
     * Returns the time the Total Monthly Quota Started, or the given default if it hasn't been stored yet.
     *
     * @param ctx                     Context
     * @param throughputUnqiueTestKey the Throughput test key
     * @param defaultStartTime        the value returned when no start time has been stored
     * @return the stored quota start time, or defaultStartTime if none is stored.
     */
    public static long getStartOFQuotaForTest(Context ctx, String throughputUnqiueTestKey, long defaultStartTime) {
        return getNATQoSTestLongPreference(ctx, PREFERENCE_QUOTA_STARTTIME_PREFIX + throughputUnqiueTestKey, defaultStartTime);
    }

    /**
     * Sets the start time of the quota. This will be used to say when a monthly quota has started.
     *
     * @param ctx                     Context
     * @param throughputUnqiueTestKey the Throughput test key
     * @param startTime               the quota start time to store
     * @return true if the preference was stored, false otherwise.
     */
    public static boolean setStartOFQuotaForTest(Context ctx, String throughputUnqiueTestKey, long startTime) {
        return setNATQoSTestLongPreference(ctx, PREFERENCE_QUOTA_STARTTIME_PREFIX + throughputUnqiueTestKey, startTime);
    }

    /**
     * Gets the Current amount used of the monthly quota. We store this because we don't want to have to calculate
     * this everytime.
     *
     * @param ctx                     Context
     * @param throughputUnqiueTestKey the Throughput test key
     * @param defaultReturn           the value returned when nothing has been stored yet
     * @return the amount of the monthly quota used, or defaultReturn if none is stored.
     */
    public static long getCurrentQuotaUsedForTest(Context ctx, String throughputUnqiueTestKey, long defaultReturn) {
        return getNATQoSTestLongPreference(ctx, PREFERENCE_CURRENT_QUOTA__PREFIX + throughputUnqiueTestKey, defaultReturn);
    }

    /**
     * Sets the Current amount used of the monthly quota. We store this because we don't want to have to calculate
     * this everytime.
     *
     * @param ctx                     Context
     * @param throughputUnqiueTestKey the Throughput test key
     * @param monthlyQuotaUsed        The  updated amount of monthly quota used
     * @return boolean if we set it.
     */
    public static boolean setCurrentQuotaUsedForTest(Context ctx, String throughputUnqiueTestKey, long monthlyQuotaUsed) {
        return setNATQoSTestLongPreference(ctx, PREFERENCE_CURRENT_QUOTA__PREFIX + throughputUnqiueTestKey, monthlyQuotaUsed);
    }

    //////////////////////////////// PRIVATE METHOD //////////////////////////////////

    private static long getNATQoSTestLongPreference(Context ctx, final String key, final long defaultReturn) {

        long returnValue;

        if (ctx == null) {
            return defaultReturn;
        }

        try {

            final SharedPreferences prefs = ctx.getSharedPreferences(getNATSQoSTestDKPreferenceFile(), Context.MODE_PRIVATE);
            // getLong throws ClassCastException if the key holds a non-long value; the catch below
            // turns that into defaultReturn.
            returnValue = prefs.getLong(key, defaultReturn);

        } catch (Exception ex) {
            String errorMessage = "Error getting the " + key + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            returnValue = defaultReturn;
            TNAT_SDK_Logger.e(TAG, errorMessage, ex);
        }

        return returnValue;


    }

    /**
     *
     * @param ctx Context
     * @param keyName the key used to set the preference. This key should be unique
     * @param monthlyQuotaUsed The new value to set in this key
     * @return true if the preference was stored, false otherwise.
     */
    private static boolean setNATQoSTestLongPreference(Context ctx, final String keyName, final long monthlyQuotaUsed) {

        if (ctx == null) {
            return false;
        }

        try {

            final SharedPreferences prefs = ctx.getSharedPreferences(getNATSQoSTestDKPreferenceFile(), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putLong(keyName, monthlyQuotaUsed);
            prefsEditor.commit();
            return true;

        } catch (Exception ex) {
            String errorMessage = "Error setting the " + keyName + " Preference with: " + monthlyQuotaUsed;
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.log(TUBaseLogCode.ERROR.low, TAG, errorMessage, ex);
            return false;
        }
    }

    /**
     * Removes only the three keys of one test and leaves other tests' entries in place. There is
     * no null check here, so a null context throws inside the try and is logged as a preference
     * error.
     */
    public static void removeDynamicConfigPreferences(Context ctx, String uniqueTestKey) {
        String initialPrefs = PREFERENCE_QUOTA_STARTTIME_PREFIX + uniqueTestKey;
        String lastTimePrefs = PREFERENCE_LAST_TEST_TIME_PREFIX + uniqueTestKey;
        String currentQuotaPref = PREFERENCE_CURRENT_QUOTA__PREFIX + uniqueTestKey;
        String error = "Error removing preferences";

        try {
            SharedPreferences prefs = ctx.getSharedPreferences(getNATSQoSTestDKPreferenceFile(), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor;

            // Each key gets its own editor and commit. If one step throws, removals already
            // committed stay removed.
            if (prefs.contains(initialPrefs)) {
                prefsEditor = prefs.edit();
                prefsEditor.remove(initialPrefs);
                prefsEditor.commit();
            }

            if (prefs.contains(lastTimePrefs)) {
                prefsEditor = prefs.edit();
                prefsEditor.remove(lastTimePrefs);
                prefsEditor.commit();
            }

            if (prefs.contains(currentQuotaPref)) {
                prefsEditor = prefs.edit();
                prefsEditor.remove(currentQuotaPref);
                prefsEditor.commit();
            }
        } catch (Exception ex) {
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG, error, ex);
        }
    }
}
