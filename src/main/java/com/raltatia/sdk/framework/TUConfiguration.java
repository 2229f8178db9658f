package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The SDK's general preference store (keys, deployment key, multi-SDK lock, SIM configuration).
 * Every value is stored as a String so that string and long accessors of one key agree.
 */
class TUConfiguration {

    private static final String TAG = "TUConfiguration";
    private static final String PREFERENCE_FILE_NAME = "TUConfiguration";
    private static final int MINIMUM_API_LEVEL = Build.VERSION_CODES.LOLLIPOP;
    private static final long DEFAULT_DEVICE_ID_REFRESH_FREQUENCY = 30L * 24 * 60 * 60 * 1000;
    // an initialization lock older than this is released
    static final long INITIALIZATION_LOCK_TIMEOUT = 5L * 60 * 1000;

    private static final String SDK_API_KEY = "dev_config_ak";
    private static final String LAST_USED_API_KEY = "dev_config_lak";
    private static final String LAST_RETRIEVED_DK = "dev_config_dk";
    private static final String DATA_COLLECTION_ENABLED = "dev_config_dce";
    private static final String INITIALIZING_SDK_ID = "msdk_init_id";
    private static final String INITIALIZING_SDK_TIME = "msdk_init_time";
    private static final String LAST_FAILED_INIT = "msdk_failed_init";
    private static final String INIT_ATTEMPT_LIST = "msdk_attempts";
    private static final String SORTED_PRIORITY_LIST = "msdk_priority";
    private static final String LAST_TOP_SDK_TIME = "msdk_top_time";
    private static final String LAST_RUNNING_SDK_ID = "msdk_running_id";
    private static final String LAST_APP_STATE_TIME = "dev_config_3";
    private static final String SDK_INSTALL_TIME = "dev_config_it";

    // kept when the configuration is cleared for another SDK
    private static final List<String> MULTI_SDK_KEYS = Arrays.asList(SDK_API_KEY, INITIALIZING_SDK_ID,
            INITIALIZING_SDK_TIME, LAST_FAILED_INIT, INIT_ATTEMPT_LIST, SORTED_PRIORITY_LIST, LAST_TOP_SDK_TIME);

    private static TUSimManager simManager = null;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getConfigurationPreferenceFileName(context), Context.MODE_PRIVATE);
    }

    public static String getConfigurationPreferenceFileName(Context context) {
        return PREFERENCE_FILE_NAME;
    }

    public static String getValueFromPreferenceKey(Context context, String key) {
        if (context == null) {
            return null;
        }
        return getPreferences(context).getString(key, null);
    }

    public static void setValueFromPreferenceKey(Context context, String key, String value) {
        if (context != null) {
            getPreferences(context).edit().putString(key, value).commit();
        }
    }

    public static void removeValueFromPreferenceKey(Context context, String fileName, String key) {
        if (context != null) {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
        }
    }

    public static long getLongForPreferenceKey(Context context, String key) {
        return getLongOrDefault(context, key, 0L);
    }

    public static void setLongForPreferenceKey(Context context, String key, long value) {
        setValueFromPreferenceKey(context, key, String.valueOf(value));
    }

    private static long getLongOrDefault(Context context, String key, long defaultValue) {
        String value = getValueFromPreferenceKey(context, key);
        try {
            return value == null || value.isEmpty() ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Stores the time (seconds) of the last app state change.
     */
    public static void setLastAppStateTime(long timeInSeconds) {
        setLongForPreferenceKey(TNAT_INTERNAL_Globals.getContext(), LAST_APP_STATE_TIME, timeInSeconds);
    }

    // Keys

    public static String getSDKApiKey(Context context) {
        return getValueFromPreferenceKey(context, SDK_API_KEY);
    }

    public static void setSDKApiKey(Context context, String apiKey) {
        setValueFromPreferenceKey(context, SDK_API_KEY, apiKey);
    }

    public static String getLastUsedAPIKey(Context context) {
        return getValueFromPreferenceKey(context, LAST_USED_API_KEY);
    }

    public static void setLastUsedAPIKey(Context context, String apiKey) {
        setValueFromPreferenceKey(context, LAST_USED_API_KEY, apiKey);
    }

    public static String getLastRetrievedDK(Context context) {
        return getValueFromPreferenceKey(context, LAST_RETRIEVED_DK);
    }

    public static void setLastRetrievedDK(Context context, String deploymentKey) {
        setValueFromPreferenceKey(context, LAST_RETRIEVED_DK, deploymentKey);
    }

    /**
     * The deployment key that passed the token check in this run; it is held in memory only.
     */
    public static String getCheckedDeploymentKey(Context context) {
        return TNAT_EXTERNAL_Globals.isInitialized() ? TNAT_INTERNAL_Globals.getDeploymentToken() : null;
    }

    public static boolean getDataCollectionEnabled(Context context) {
        return Boolean.parseBoolean(getValueFromPreferenceKey(context, DATA_COLLECTION_ENABLED));
    }

    public static void setDataCollectionEnabled(Context context, boolean enabled) {
        setValueFromPreferenceKey(context, DATA_COLLECTION_ENABLED, String.valueOf(enabled));
        TNAT_INTERNAL_Globals.setIsDataCollectionEnabled(enabled);
    }

    // Multi-SDK lock and priority

    /**
     * Releases the initialization lock when its holder has not finished within the timeout.
     */
    public static void checkIfPrioritySDKAvailable(Context context) {
        if (getIdOfInitializingSDK(context) != -1
                && System.currentTimeMillis() - getLongOrDefault(context, INITIALIZING_SDK_TIME, 0L) > INITIALIZATION_LOCK_TIMEOUT) {
            setInitializingSDKId(context, -1);
        }
    }

    public static int getIdOfInitializingSDK(Context context) {
        return (int) getLongOrDefault(context, INITIALIZING_SDK_ID, -1L);
    }

    public static void setInitializingSDKId(Context context, int sdkId) {
        setValueFromPreferenceKey(context, INITIALIZING_SDK_ID, String.valueOf(sdkId));
        setLongForPreferenceKey(context, INITIALIZING_SDK_TIME, System.currentTimeMillis());
    }

    public static String getLastTimeThisSDKFailedInit(Context context) {
        String value = getValueFromPreferenceKey(context, LAST_FAILED_INIT);
        return value == null ? "" : value;
    }

    public static void setLastTimeThisSDKFailedInit(Context context, String timeMillis) {
        setValueFromPreferenceKey(context, LAST_FAILED_INIT, timeMillis);
    }

    private static ArrayList<String> getList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String value = getValueFromPreferenceKey(context, key);
            if (value != null) {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read list " + key, e);
        }
        return list;
    }

    private static void setList(Context context, String key, List<String> list) {
        setValueFromPreferenceKey(context, key, new JSONArray(list).toString());
    }

    public static ArrayList<String> getSDKInitAttemptList(Context context) {
        return getList(context, INIT_ATTEMPT_LIST);
    }

    public static void setSDKInitAttemptList(Context context, ArrayList<String> list) {
        setList(context, INIT_ATTEMPT_LIST, list);
    }

    /**
     * Sorts the SDKs that attempted initialization by id: the lowest id has the highest priority.
     */
    public static void updateSortedPriorityList(Context context) {
        ArrayList<String> sorted = getSDKInitAttemptList(context);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
        });
        setList(context, SORTED_PRIORITY_LIST, sorted);
    }

    public static ArrayList<String> getSortedPriorityList(Context context) {
        return getList(context, SORTED_PRIORITY_LIST);
    }

    /**
     * True when the current SDK heads the priority list (or, with no list, when no other SDK holds the lock).
     */
    public static boolean isSDKTopPriority(Context context, int currentSdkId, int initializingSdkId) {
        ArrayList<String> sorted = getSortedPriorityList(context);
        if (sorted.isEmpty()) {
            return initializingSdkId == -1 || initializingSdkId == currentSdkId;
        }
        return sorted.get(0).equals(String.valueOf(currentSdkId));
    }

    public static long getLastTopSDKBehaviourTime(Context context) {
        return getLongOrDefault(context, LAST_TOP_SDK_TIME, -1L);
    }

    public static void setLastTopSDKBehaviourTime(Context context, long timeMillis) {
        setLongForPreferenceKey(context, LAST_TOP_SDK_TIME, timeMillis);
    }

    public static int getIdOfLastRunningSDK(Context context) {
        return (int) getLongOrDefault(context, LAST_RUNNING_SDK_ID, -1L);
    }

    public static void setIdOfLastRunningSDK(Context context, int sdkId) {
        setValueFromPreferenceKey(context, LAST_RUNNING_SDK_ID, String.valueOf(sdkId));
    }

    /**
     * Clears this store, keeping the multi-SDK lock and priority keys.
     */
    public static void clearConfigurationPreferences(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!MULTI_SDK_KEYS.contains(key)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    // Environment

    public static boolean isEnvironmentCompatibleWithSDK() {
        return Build.VERSION.SDK_INT >= MINIMUM_API_LEVEL;
    }

    public static long getDefaultDeviceIDRefreshFrequency() {
        return DEFAULT_DEVICE_ID_REFRESH_FREQUENCY;
    }

    public static long getSDKInstallTime(Context context) {
        return getLongForPreferenceKey(context, SDK_INSTALL_TIME);
    }

    public static void setSDKInstallTime(Context context, long time) {
        setLongForPreferenceKey(context, SDK_INSTALL_TIME, time);
    }

    // SIM configuration

    public static synchronized TUSimManager getSimConfiguration(Context context) {
        if (simManager == null) {
            simManager = new TUSimManager(context);
        }
        return simManager;
    }

    public static TU_SIM_Config getDataSIM(Context context) {
        return getSimConfiguration(context).getDataSIM();
    }

    public static int getSlotCount(Context context) {
        return getSimConfiguration(context).getSlotCount();
    }

    public static boolean isMultiSimActive(Context context) {
        return getSimConfiguration(context).getActiveSimCount() > 1;
    }
}
