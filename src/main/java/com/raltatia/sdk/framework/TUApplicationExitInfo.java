/*
 * Wraps one ApplicationExitInfo record into plain fields and renders them as JSON, and separately
 * keeps a comma-separated list of ANR timestamps in a private SharedPreferences file. The
 * constructor copies each value once, keeping the not-performed default when the description is
 * null or pss is not positive, and reads the whole trace stream into a string. getImportance and
 * getReason turn the stored integers into names at read time, and toString puts those names into
 * its JSON. The two static timestamp methods share one preferences file and key: setANRTimestamps
 * writes what getANRTimestamps later parses.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

class TUApplicationExitInfo {

    public static final String TAG = "TUApplicationExitInfo";

    /**
     * Name of the SharedPreferences file holding the ANR timestamp list; getExitInfoPreferences
     * returns it so other code can open the same file.
     */
    private static final String EXIT_INFO_PREFERENCES = "TUApplicationExitInfoV2";
    /**
     * Key under which the comma-joined timestamp string is stored in that file.
     */
    private static final String ANR_TIMESTAMPS_PREF_KEY = "ANR_TIMESTAMPS_PREF_KEY";

    // Constants for reason codes
    public static final String REASON_UNKNOWN = "REASON_UNKNOWN";
    public static final String REASON_EXIT_SELF = "REASON_EXIT_SELF";
    public static final String REASON_SIGNALED = "REASON_SIGNALED";
    public static final String REASON_LOW_MEMORY = "REASON_LOW_MEMORY";
    public static final String REASON_CRASH = "REASON_CRASH";
    public static final String REASON_CRASH_NATIVE = "REASON_CRASH_NATIVE";
    public static final String REASON_ANR = "REASON_ANR";
    public static final String REASON_INITIALIZATION_FAILURE = "REASON_INITIALIZATION_FAILURE";
    public static final String REASON_PERMISSION_CHANGE = "REASON_PERMISSION_CHANGE";
    public static final String REASON_EXCESSIVE_RESOURCE_USAGE = "REASON_EXCESSIVE_RESOURCE_USAGE";
    public static final String REASON_USER_REQUESTED = "REASON_USER_REQUESTED";
    public static final String REASON_USER_STOPPED = "REASON_USER_STOPPED";
    public static final String REASON_DEPENDENCY_DIED = "REASON_DEPENDENCY_DIED";
    public static final String REASON_OTHER = "REASON_OTHER";

    // Fields storing app exit info - initialized to TestNotPerformed
    private String description = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int importance = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int packageUid = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String processName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private long pss = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int reason = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private long timestamp = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String trace = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

    /**
     * Copies the record's values; processName is assigned as returned, unlike description, which
     * keeps its default when null. The trace text is read here so later calls need no access to
     * the stream.
     */
    @SuppressLint("WrongConstant")
    public TUApplicationExitInfo(ApplicationExitInfo exitInfo) {
        // Only extract the string value if it actually exists
        if (exitInfo.getDescription() != null) {
            description = exitInfo.getDescription();
        }
        importance = exitInfo.getImportance();
        packageUid = exitInfo.getPackageUid();
        processName = exitInfo.getProcessName();
        // Only extract pss info if valid
        if (exitInfo.getPss() > 0) {
            pss = exitInfo.getPss();
        }
        reason = exitInfo.getReason();
        timestamp = exitInfo.getTimestamp();

        // try-with-resources closes the stream, and an IOException from reading or from that close
        // replaces trace with the error default, even when all lines were already read. A null
        // stream leaves the not-performed default, while an empty stream yields an empty string.
        try (InputStream traceStream = exitInfo.getTraceInputStream()) {
            if (traceStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(traceStream));
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    // A newline goes only between lines, so lines "a" and "b" become "a\nb" with
                    // no trailing newline; readLine has already stripped the original line
                    // terminators.
                    sb.append(sb.length() > 0 ? "\n" : "").append(line);
                    line = reader.readLine();
                }
                trace = sb.toString();
            }
        } catch (IOException e) {
            trace = T_StaticDefaultValues.getDefaultErrorCodeString();
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "IOException reading trace stream: " + e.getMessage(), e);
        }
    }

    public static String getExitInfoPreferences() {
        return EXIT_INFO_PREFERENCES;
    }

    /**
     * Parses the stored list in stored order and never returns null. A missing key reads as an
     * empty string and gives an empty list. A token that is not a long stops parsing and is
     * logged, so "100,x,300" returns just [100].
     */
    public static ArrayList<Long> getANRTimestamps(Context context) {
        ArrayList<Long> timestamps = new ArrayList<>();

        try {
            SharedPreferences preferences = context.getSharedPreferences(EXIT_INFO_PREFERENCES, Context.MODE_PRIVATE);
            String tmpString = preferences.getString(ANR_TIMESTAMPS_PREF_KEY, "");

            StringTokenizer stringTokenizer = new StringTokenizer(tmpString, ",");

            while (stringTokenizer.hasMoreTokens()) {
                timestamps.add(Long.parseLong(stringTokenizer.nextToken()));
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Exception reading ANR prefs: " + e.getMessage(), e);
        }

        return timestamps;
    }

    /**
     * Overwrites the whole stored list with its elements joined by commas: [100, 200] becomes
     * "100,200", and an empty list becomes an empty string, which getANRTimestamps reads back as
     * an empty list.
     */
    public static void setANRTimestamps(Context context, ArrayList<Long> timestamps) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(EXIT_INFO_PREFERENCES, Context.MODE_PRIVATE);
            StringBuilder sb = new StringBuilder();
            String prefix = "";
            Iterator<Long> timestampsIterator = timestamps.iterator();

            while (timestampsIterator.hasNext()) {
                Long timestamp = timestampsIterator.next();
                // prefix is empty only for the first element, so no leading or trailing comma is
                // written.
                sb.append(prefix).append(timestamp);
                prefix = ",";
            }

            // apply() persists in the background; reads through SharedPreferences see the new
            // value at once, and any exception in this method is only logged.
            preferences.edit().putString(ANR_TIMESTAMPS_PREF_KEY, sb.toString()).apply();
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Exception writing ANR prefs: " + e.getMessage(), e);
        }
    }

    /**
     * Maps the stored importance code to its constant name; a code matching no case comes back as
     * its decimal string.
     */
    public String getImportance() {
        switch (importance) {
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED:
                return "IMPORTANCE_CACHED";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE:
                return "IMPORTANCE_CANT_SAVE_STATE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY:
                return "IMPORTANCE_EMPTY";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                return "IMPORTANCE_FOREGROUND";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE:
                return "IMPORTANCE_FOREGROUND_SERVICE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE:
                return "IMPORTANCE_GONE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
            // The raw value 130 is matched too and gives the same name as IMPORTANCE_PERCEPTIBLE.
            case 130:
                return "IMPORTANCE_PERCEPTIBLE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
                return "IMPORTANCE_SERVICE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING:
            // The raw value 150 is matched too and gives the same name as IMPORTANCE_TOP_SLEEPING.
            case 150:
                return "IMPORTANCE_TOP_SLEEPING";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                return "IMPORTANCE_VISIBLE";
            default:
                return String.valueOf(importance);
        }
    }

    /**
     * Each ApplicationExitInfo reason constant maps to the matching string constant of this class;
     * any other value falls back to its decimal form, so 999 would give "999".
     */
    public String getReason() {
        switch (reason) {
            case ApplicationExitInfo.REASON_ANR:
                return REASON_ANR;
            case ApplicationExitInfo.REASON_CRASH:
                return REASON_CRASH;
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return REASON_CRASH_NATIVE;
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return REASON_DEPENDENCY_DIED;
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                return REASON_EXCESSIVE_RESOURCE_USAGE;
            case ApplicationExitInfo.REASON_EXIT_SELF:
                return REASON_EXIT_SELF;
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                return REASON_INITIALIZATION_FAILURE;
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return REASON_LOW_MEMORY;
            case ApplicationExitInfo.REASON_OTHER:
                return REASON_OTHER;
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                return REASON_PERMISSION_CHANGE;
            case ApplicationExitInfo.REASON_SIGNALED:
                return REASON_SIGNALED;
            case ApplicationExitInfo.REASON_UNKNOWN:
                return REASON_UNKNOWN;
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                return REASON_USER_REQUESTED;
            case ApplicationExitInfo.REASON_USER_STOPPED:
                return REASON_USER_STOPPED;
            default:
                return String.valueOf(reason);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrace() {
        return trace;
    }

    /**
     * False while trace holds either default, so a missing stream or a read failure counts as no
     * trace; an empty string read from an empty stream still counts as present.
     */
    public boolean hasTrace() {
        return !trace.equals(T_StaticDefaultValues.getDefaultTestNotPerformedCodeString()) &&
                !trace.equals(T_StaticDefaultValues.getDefaultErrorCodeString());
    }

    @Override
    public String toString() {
        // Importance and reason go in as names rather than raw codes. If a put throws
        // JSONException it is logged, and the fields added before it are still returned.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("description", description);
            jsonObject.put("importance", getImportance());
            jsonObject.put("packageUid", packageUid);
            jsonObject.put("processName", processName);
            jsonObject.put("pss", pss);
            jsonObject.put("reason", getReason());
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("trace", trace);
        } catch (JSONException e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Failed to serialize: " +
                    e.getMessage(), e);
        }

        return jsonObject.toString();
    }

    /**
     * Tests whether trace contains the leading package segments of AnaSDKService's fully qualified
     * class name.
     */
    public boolean traceIncludesTutela() {
        // Check if trace includes the SDK's package name
        String tracePackageName = "";

        try {
            tracePackageName = AnaSDKService.class.getName();
            // Cuts the name at the first dot at index 4 or later; for a name such as
            // "com.example.sdk.Service" that dot follows "example", giving "com.example". With no
            // such dot indexOf returns -1, substring throws, and the catch leads to false.
            tracePackageName = tracePackageName.substring(0, tracePackageName.indexOf('.', 4));

            return trace.contains(tracePackageName);
        } catch (Exception e) {
            // If an exception occurs, it means that the SDK's service class name changed and its package name needs to be extracted differently here
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Programming error - wrong service class name: " + tracePackageName +
                    " Exception: " + e.getMessage(), e);
        }

        // Reached only when the name lookup or the substring threw.
        return false;
    }
}
