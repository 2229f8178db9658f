/*
 * Keeps the SDK's small pieces of persistent state (flags, counters, timestamps, an identifier,
 * the run status and JSON-encoded lists) in one private SharedPreferences file, reached only
 * through static methods. Each named accessor pairs a key constant with one of the typed read or
 * write primitives, so callers never handle key strings themselves. Every read falls back to a
 * default when the context is null or any exception is thrown. Every write returns false in those
 * cases, and both paths raise the logger's preference-error flag. Writes use commit(), so they
 * complete before the call returns, and the install time alone is read from and written to
 * TUConfiguration instead of this file.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * All members are static and the constructor sets nothing, so an instance carries no state of its
 * own.
 */
class TNAT_INTERNAL_Preference {

    /**
     * Each key constant is the name a value is stored under on the device; renaming one leaves
     * values already written under the old name unread, and reads then return their defaults.
     */
    private static final String DB_CLEANUP_PENDING_PREFERENCE = "tut:DB_CLEANUP_PENDING_PREFERENCE";
    private static final String DB_FAILURE_PREFERENCE = "tut:DB_FAILURE_PREFERENCE";
    /**
     * Passed as the tag to every log call in this class; it is public and not final.
     */
    public static String TAG = "TNAT_INTERNAL_Pref";
    private static final String ARCHIVING_IN_PROGRESS = "ARCHIVING_IN_PROGRESS";
    private static final String PENDING_EXPORT = "Pending_Export";
    private static final String RESETTABLE_ID = "dev_config_r1";
    /**
     * setSDKRunStatus stores whatever string it is given, not only these constants; here only
     * SDK_STATE_NOT_STARTED is used, as the value getSDKStatus returns when nothing is stored.
     */
    public static final String SDK_STATE_STOP = "STOP";
    public static final String SDK_STATE_STARTING = "STARTING";
    public static final String SDK_STATE_STARTED = "STARTED";
    public static final String SDK_STATE_NOT_STARTED = "NOT_STARTED";

    /**
     * The two location counters are stored as ints, while passiveTestCounter holds a long that
     * setLastPassiveTestTime writes and getLastPassiveTestCounter reads.
     */
    private static final String locationThroughputTestCounter = "locationThroughputTestCounter";
    private static final String locationServerResponseTestCounter =
            "locationServerResponseTestCounter";
    private static final String passiveTestCounter = "passiveTestCounter";
    private static final String errorCount = "tut_Error_Count_In_Period";
    private static final String LAST_EXPORT_TIME_PREFERENCE = "Last_Export_Time";

    private static final String LAST_EXPORT_ATTEMPT = "Last_Export_Attempt";

    private static final String LAST_EXPORT_FAILED = "LAST_EXPORT_FAILED";

    private static final String errorPeriodStartTime = "tut_Error_Period_StartTime";

    private static final String LAST_DK_CHECK_TIME_PREFERENCE = "LAST_DK_CHECK_TIME_PREFERENCE";

    private static final String killSwitchFlag = "tut_Kill_Switch_Activated";
    private static final String SDK_STATE = "tut_sdk_state";
    private static final String FIRST_SUCCESS_EXPORT_AFTER_FAIL =
            "FIRST_SUCCESS_EXPORT_AFTER_FAIL";

    /**
     * Every read and write here opens this one file in MODE_PRIVATE; renaming it makes all
     * previously stored values unreachable.
     */
    private static final String PREFERENCE_FILE = "TUConfigurationV2";

    public TNAT_INTERNAL_Preference() {}

    /**
     * Deletes all of the SDK's stored preferences from the device.
     */
    public static void clearNATDSCPreferences(Context context) {
        // commit() removes every key in the file before returning, so later reads give defaults:
        // getSDKStatus gives NOT_STARTED and getKillFlag gives false. Unlike the other accessors,
        // it does not check for a null context.
        context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static boolean getArchivingInProgressPreference(Context context) {
        return getNATBooleanPreference(context, getArchivingInProgressPreferenceString());
    }

    public static boolean getDBCleanupPending(Context context) {
        return getNATBooleanPreference(context,
                DB_CLEANUP_PENDING_PREFERENCE);
    }

    public static boolean getDBFailureFlag(Context context) {
        return getNATBooleanPreference(context,
                DB_FAILURE_PREFERENCE);
    }

    /**
     * The fallback here is the configured daily default from T_StaticDefaultValues rather than the
     * 0 used by the other int counters.
     */
    public static int getErrorCount(Context context) {
        return getNATIntPreference(context, errorCount,
                T_StaticDefaultValues.getDefaultDailyErrorCount());
    }

    public static boolean getIsFromFirstSuccessfulExportAfterFail(Context context) {
        return getNATBooleanPreference(context, FIRST_SUCCESS_EXPORT_AFTER_FAIL);
    }

    //----// kill switch // ----//

    /**
     * Returns the stored kill switch state; false when it was never set.
     */
    public static boolean getKillFlag(Context context) {
        return getNATBooleanPreference(context, killSwitchFlag);
    }

    /**
     * Returns the start time of the current error counting period.
     */
    public static long getLastErrorCountTimer(Context context) {
        // Gives 0 when no period start has been stored yet.
        return getNATLongPreference(context, errorPeriodStartTime);
    }

    public static long getLastExportAttemptPreference(Context context) {
        return getNATLongPreference(context, getLastExportAttemptPreferenceString());
    }

    public static boolean getLastExportFailedPreference(Context context) {
        return getNATBooleanPreference(context, LAST_EXPORT_FAILED);
    }

    /**
     * Get the stored last export time
     *
     * @return long representing the time of the last export
     */
    public static long getLastExportTimePreference(Context context) {
        return getNATLongPreference(context, getLastExportTimePreferenceString());
    }

    public static int getLastLocationServerResponseTestCounter(Context context) {
        return getNATIntPreference(context, locationServerResponseTestCounter);
    }

    public static int getLastLocationThroughputTestCounter(Context context) {
        return getNATIntPreference(context, locationThroughputTestCounter);
    }

    /**
     * Reads the same long key that setLastPassiveTestTime writes, so the two must stay on matching
     * types.
     */
    public static long getLastPassiveTestCounter(Context context) {
        return getNATLongPreference(context, getPassiveTestCounterPreference());
    }

    public static long getLastTimeDKPreferenceChecked(Context context) {
        return getNATLongPreference(context, getLastTimeDKCheckedPreferenceString());
    }

    /**
     * Returns defaultValue for a null context, an absent key, a stored empty array or any parse
     * failure. A list saved empty by setNATArrayListDoubleArrayPreference is stored as "[]" and
     * therefore reads back as defaultValue, not as an empty list.
     */
    public static ArrayList<Double[]> getNATArrayListDoubleArrayPreference(Context context,
                                                                           String preferenceName,
                                                                           ArrayList<Double[]> defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            String saved_json_string = sharedPref.getString(preferenceName, null);
            if (saved_json_string == null) {
                return defaultValue;
            } else {
                JSONArray singleItems = new JSONArray(saved_json_string);
                if (singleItems.length() == 0) {
                    return defaultValue;
                } else {
                    // Turning each parsed JSON entry back into a Double[] is left to
                    // TUUtilityFunctions.
                    return TUUtilityFunctions.getLocationArrayFromJSONString(singleItems);
                }
            }

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return defaultValue;
    }

    /**
     * The default is serialized to JSON and passed to getString, so an absent key goes through the
     * same parse as stored data. For example, defaultValue ["a","b"] with no stored key yields the
     * parse of "[\"a\",\"b\"]". Unlike the Double variant, a stored empty array is returned as
     * parsed, not replaced by the default.
     */
    public static ArrayList<String> getNATArrayListStringPreference(Context context,
                                                                    String preferenceName,
                                                                    ArrayList<String> defaultValue) {

        if (context == null) {
            return defaultValue;
        }

        try {

            String defaultValueString;

            JSONArray singleItems = new JSONArray(defaultValue);
            defaultValueString = singleItems.toString();

            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            //get stored value
            String saved_json_string = sharedPref.getString(preferenceName, defaultValueString);

            return TUUtilityFunctions.getArrayFromJSONString(new JSONArray(saved_json_string));

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return defaultValue;
    }

    /**
     * This private overload fixes the fallback at false; the public overload taking a default lets
     * callers choose.
     */
    private static boolean getNATBooleanPreference(Context context, String preferenceName) {

        if (context == null) {
            return false;
        }

        try {
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException, and the catch turns that into false with the error flag set.
            return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .getBoolean(preferenceName, false);

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return false;
    }

    /**
     * The fallback is 0 whether the key is absent or the read fails, and errors are logged through
     * log() with TUBaseLogCode.ERROR.low rather than through e().
     */
    private static int getNATIntPreference(Context context, String preferenceName) {
        if (context == null) {
            return 0;
        }

        try {
            return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .getInt(preferenceName, 0);

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.log(TUBaseLogCode.ERROR.low,
                    TAG, message, e);
        }
        return 0;
    }

    /**
     * With a fallback of 0, callers cannot tell an unset timestamp from one stored as 0.
     */
    public static long getNATLongPreference(Context context, String preferenceName) {
        if (context == null) {
            return 0;
        }

        try {
            return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .getLong(preferenceName, 0);

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.log(TUBaseLogCode.ERROR.low,
                    TAG, message, e);
        }
        return 0;
    }

    /**
     * The default is returned for a null context, an absent key or a failed read, and the logged
     * message names that default.
     */
    public static String getNATStringPreference(Context context, String preferenceName,
                                                String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        try {
            return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .getString(preferenceName, defaultValue);

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName +
                    " preference. " + defaultValue + " " +
                    "will be used as the supplied default instead.";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return defaultValue;
    }

    public static boolean getPendingExportFlagPreference(Context context) {
        return getNATBooleanPreference(context, getPendingExportPreferenceString());
    }

    public static String getResettableId(Context context) {
        // When no identifier has been stored, the default error code string comes back in its
        // place.
        return getNATStringPreference(context, RESETTABLE_ID, T_StaticDefaultValues.getDefaultErrorCodeString());
    }

    /**
     * Reads the install time from TUConfiguration and rounds it down to a multiple of the
     * configured floor, reporting the default error code when no usable time results.
     */
    public static long getSDKInstallTimestamp(Context context) {

        long install_time_milis = TUConfiguration.getSDKInstallTime(context);

        // A stored time of 0 or below, as when none was ever set, is reported as the error code
        // without any rounding.
        if (install_time_milis <= 0) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }

        long floorInstallInSeconds =
                TNAT_INTERNAL_Globals.getConfiguration().tutFloorInstallInSeconds;

        //round the install time down to a multiple of the configured floor
        if (floorInstallInSeconds > 0) {
            // Integer division truncates, so with an install time of 1000 and a floor of 300 the
            // result is 1000 / 300 = 3, then 3 * 300 = 900. A floor of 0 or below skips rounding.
            long floor_time_in_seconds = install_time_milis / floorInstallInSeconds;
            floor_time_in_seconds *= floorInstallInSeconds;
            install_time_milis = floor_time_in_seconds;
        }

        // Rounding can itself produce 0: a time of 200 with a floor of 300 gives 200 / 300 = 0,
        // which is reported as the error code as well.
        if (install_time_milis == 0) {
            return T_StaticDefaultValues.getDefaultErrorCode();


        } else {
            return install_time_milis;
        }
    }

    public static String getSDKStatus(Context context) {
        return getNATStringPreference(context, SDK_STATE, TNAT_INTERNAL_Preference.SDK_STATE_NOT_STARTED);
    }

    /**
     * The in-memory flag is set before the write and whatever its outcome, so with a null context
     * the global changes while this returns false.
     */
    public static boolean setArchivingInProgressPreference(Context context, boolean value) {
        //keep the in-memory flag in sync with the stored one
        TNAT_INTERNAL_Globals.setIsArchivePending(value);
        return setNATBooleanPreference(context, getArchivingInProgressPreferenceString(), value);
    }

    public static void setDBCleanupPending(Context context, boolean value) {
        setNATBooleanPreference(context, DB_CLEANUP_PENDING_PREFERENCE, value);
    }

    public static void setDBFailureFlag(Context context, boolean value) {
        setNATBooleanPreference(context, DB_FAILURE_PREFERENCE, value);
    }

    /**
     * Returns what a fresh read finds rather than newErrorCount. If the write fails, as with a
     * null context, the result is getErrorCount's fallback.
     */
    public static int setErrorCount(Context context, int newErrorCount) {
        setNATIntPreference(context, errorCount, newErrorCount);
        return getErrorCount(context);
    }

    public static void setIsFromFirstSuccessfulExportAfterFail(Context context, boolean value) {
        setNATBooleanPreference(context, FIRST_SUCCESS_EXPORT_AFTER_FAIL, value);
    }

    public static void setKillFlag(Context context, boolean value) {
        setNATBooleanPreference(context, killSwitchFlag, value);
    }

    /**
     * Stores the start time of the current error counting period.
     */
    public static void setLastErrorCountTimer(Context context, long value) {
        setNATLongPreference(context, errorPeriodStartTime, value);
    }

    public static boolean setLastExportAttemptPreference(Context context, long value) {
        return setNATLongPreference(context, getLastExportAttemptPreferenceString(), value);
    }

    public static void setLastExportFailedPreference(Context context, boolean value) {
        setNATBooleanPreference(context, LAST_EXPORT_FAILED, value);
    }

    public static boolean setLastExportTimePreference(Context context, long value) {
        return setNATLongPreference(context, getLastExportTimePreferenceString(), value);
    }

    public static void setLastLocationServerResponseTestCounter(Context context, int value) {
        setNATIntPreference(context, locationServerResponseTestCounter, value);
    }

    public static void setLastLocationThroughputTestCounter(Context context, int value) {
        setNATIntPreference(context, locationThroughputTestCounter, value);
    }

    public static boolean setLastPassiveTestTime(Context context, long value) {
        return setNATLongPreference(context, getPassiveTestCounterPreference(), value);
    }

    public static boolean setLastTimeDKPreferenceChecked(Context context, long value) {
        return setNATLongPreference(context, getLastTimeDKCheckedPreferenceString(), value);
    }

    /**
     * Stores the list as a JSON array string. A null list throws inside the try, so the method
     * returns false and writes nothing.
     */
    public static boolean setNATArrayListDoubleArrayPreference(Context context,
                                                               String preferenceName,
                                                               ArrayList<Double[]> value) {

        if (context == null) {

            return false;
        }

        try {

            // An empty list stays as this empty array and is stored as "[]", which the matching
            // getter treats like an absent key.
            JSONArray singleItems = new JSONArray();

            if (value.size() != 0) {
                singleItems = new JSONArray(value);

                // When the first element's text contains "Double", as Object.toString of a
                // Double[] does, the Double[] entries were not turned into nested arrays, so the
                // list is rebuilt by hand. Only the first element is examined.
                if (String.valueOf(singleItems.get(0)).contains("Double")) {
                    singleItems = new JSONArray();
                    for (Double[] subArray : value) {
                        JSONArray subItems = new JSONArray();
                        // Exactly four values are copied from each entry. An entry shorter than
                        // four throws ArrayIndexOutOfBoundsException, which is caught, so false is
                        // returned and nothing is stored; values past the fourth are dropped.
                        subItems.put(subArray[0]);
                        subItems.put(subArray[1]);
                        subItems.put(subArray[2]);
                        subItems.put(subArray[3]);

                        singleItems.put(subItems);
                    }
                }
            }

            String json_string = singleItems.toString();
            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(preferenceName, json_string);
            editor.commit();
            // true reports that no exception was thrown; the boolean that commit() returns is not
            // used.
            return true;
        } catch (Exception e) {
            String message = "Error setting the " + preferenceName + " Preference " +
                    "with: " + value;
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return false;
    }

    public static boolean setNATArrayListStringPreference(Context context,
                                                          String preferenceName,
                                                          ArrayList<String> value) {

        if (context == null) {
            return false;
        }

        // The JSON array is built before the try, so the catch below covers only opening the file
        // and storing the string.
        JSONArray singleItems = new JSONArray(value);
        String json_string = singleItems.toString();

        try {

            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(preferenceName, json_string);
            editor.commit();
            return true;
        } catch (Exception e) {
            String message = "Error setting the " + preferenceName + " Preference " +
                    "with: " + value;
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return false;
    }

    /**
     * Each typed setter follows the same steps: return false on a null context, otherwise put the
     * value and commit it synchronously. Any exception is logged, sets the preference-error flag
     * and yields false.
     */
    public static boolean setNATBooleanPreference(Context context, String preferenceName,
                                                  boolean value) {

        if (context == null) {
            return false;
        }

        try {

            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(preferenceName, value);
            editor.commit();
            return true;
        } catch (Exception e) {
            String message = "Error setting the " + preferenceName + " Preference " +
                    "with: " + value;
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.log(TUBaseLogCode.ERROR.low,
                    TAG, message, e);
        }
        return false;
    }

    public static boolean setNATIntPreference(Context context, String preferenceName,
                                              int value) {

        if (context == null) {
            return false;
        }

        try {

            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(preferenceName, value);
            editor.commit();
            return true;
        } catch (Exception e) {
            String message = "Error setting the " + preferenceName + " Preference " +
                    "with: " + value;
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.log(TUBaseLogCode.ERROR.low,
                    TAG, message, e);
        }
        return false;
    }

    public static boolean setNATLongPreference(Context context, String preferenceName,
                                               long value) {

        if (context == null) {
            return false;
        }

        try {

            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(preferenceName, value);
            editor.commit();
            return true;
        } catch (Exception e) {
            String message = "Error setting the " + preferenceName + " Preference " +
                    "with: " + value;
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.log(TUBaseLogCode.ERROR.low,
                    TAG, message, e);
        }
        return false;
    }

    public static boolean setNATStringPreference(Context context, String preferenceName,
                                                 String value) {

        if (context == null) {
            return false;
        }

        try {

            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(preferenceName, value);
            editor.commit();
            return true;
        } catch (Exception e) {
            String message = "Error setting the " + preferenceName + " Preference " +
                    "with: " + value;
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return false;
    }

    public static boolean setPendingExportFlagPreference(Context context, boolean value) {
        return setNATBooleanPreference(context, getPendingExportPreferenceString(), value);
    }

    public static void setResettableId(Context context, String resettableIdString) {
        setNATStringPreference(context, RESETTABLE_ID, resettableIdString);
    }

    /**
     * The current time goes through getCurrentTimeSecondsRounded and into TUConfiguration, which
     * is where getSDKInstallTimestamp reads it back; this class's own file is not written.
     */
    public static void setSDKInstallTimestamp(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        TUConfiguration.setSDKInstallTime(context,
                TUUtilityFunctions.getCurrentTimeSecondsRounded(currentTimeMillis));
    }

    /**
     * Any string is stored as given, and getSDKStatus returns it unchanged.
     */
    public static void setSDKRunStatus(Context context, String value) {
        setNATStringPreference(context, SDK_STATE, value);
    }

    /**
     * Public overloads taking a caller-chosen default; they differ from the fixed-default reads
     * only in that fallback and in logging through e().
     */
    public static boolean getNATBooleanPreference(Context context, String preferenceName,
                                                  boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        try {
            return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .getBoolean(preferenceName, defaultValue);

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return defaultValue;
    }

    public static int getNATIntPreference(Context context, String preferenceName,
                                          int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        try {
            return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .getInt(preferenceName, defaultValue);

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return defaultValue;
    }

    public static long getNATLongPreference(Context context, String preferenceName,
                                            long defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        try {
            return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .getLong(preferenceName, defaultValue);

        } catch (Exception e) {
            String message = "Error getting the " + preferenceName + " preference";
            TNAT_SDK_Logger.setIsPreferenceError(true);
            TNAT_SDK_Logger.e(TAG,
                    message, e);
        }
        return defaultValue;
    }

    /**
     * These private methods return the key constants, so each named getter and setter pair reaches
     * the same key through one accessor.
     */
    private static String getArchivingInProgressPreferenceString() {
        return ARCHIVING_IN_PROGRESS;
    }

    private static String getLastExportAttemptPreferenceString() {
        return LAST_EXPORT_ATTEMPT;
    }

    private static String getLastExportTimePreferenceString() {
        return LAST_EXPORT_TIME_PREFERENCE;
    }

    //-------// DK Preferences //-------//

    private static String getLastTimeDKCheckedPreferenceString() {
        return LAST_DK_CHECK_TIME_PREFERENCE;
    }

    /**
     * Returns the name of the single file that every value in this class is stored in.
     */
    public static String getNATSDKPreferenceFile() {
        return PREFERENCE_FILE;
    }

    private static String getPassiveTestCounterPreference() {
        return passiveTestCounter;
    }

    private static String getPendingExportPreferenceString() {
        return PENDING_EXPORT;
    }
}
