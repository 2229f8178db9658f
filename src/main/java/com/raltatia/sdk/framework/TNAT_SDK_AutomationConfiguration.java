/*
 * Reads and writes SDK test and collection settings as persisted preferences. Most getters fetch
 * one value from TNAT_INTERNAL_Preference under a fixed key, using the context from
 * TNAT_INTERNAL_Globals, and return a default from T_StaticDefaultValues or a literal when the key
 * is unset. Setters write the same keys their matching getters read, so a key string changed on
 * one side must be changed on the other. A few getters return fixed numbers with no preference
 * lookup, and the foreground delta getters use the matching background getter's result as their
 * default. Two methods turn stored JSON arrays into lists of TTQoSVideoConfig and
 * TTQoSDynamicTestContainer, skipping unusable entries and falling back to defaults.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that contains methods for setting and getting SDK test configuration. The methods it contains
 * are used to return values to be used in tests.
 */
class TNAT_SDK_AutomationConfiguration {

    /**
     * The class declares no fields and every method is static, so an instance carries no state and
     * all values live in the preference store.
     */
    public TNAT_SDK_AutomationConfiguration() {}

    /**
     * Persisted by setDataCollectionAllowed as an ordinal and read back by
     * wasCollectionConsentGiven through values(), so the declaration order (UNKNOWN 0, NO 1, YES
     * 2) is part of the stored format. Reordering or inserting constants would change the meaning
     * of values already saved on devices.
     */
    public enum UserConsent {
        UNKNOWN,
        NO,
        YES,
    }

    /*** RETRIEVE CONFIGURATION VALUES ***/

    public static ArrayList<Integer> getNetworkTypeFilter() {
        // The filter is stored as a list of strings under the "nTYpe" key, the same key
        // setNetworkTypeFilter writes, and each string is converted to an Integer by
        // TUUtilityFunctions before returning. When the key is unset, the default string list from
        // T_StaticDefaultValues is converted instead.
        return TUUtilityFunctions.getListOfIntsFromListOfStrings(
                TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                        TNAT_INTERNAL_Globals.getContext(),
                        "TNAT_SDK_AutomationConfiguration.nTYpe",
                        T_StaticDefaultValues.networkTypeFilterList
                )
        );
    }

    /**
     * Reads the key that setSSIDTestFilter writes; with no stored value, the shared static
     * ssidTestFilter default is returned. getVideoSSIDTestFilter falls back to the same default
     * under its own key.
     */
    public static ArrayList<String> getSSIDTestFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()",
                T_StaticDefaultValues.ssidTestFilter
        );
    }

    /**
     * Paired with setMCCCountryTestFilter through the shared key; the static mccCountryTestFilter
     * default is also the default for the video MCC filter.
     */
    public static ArrayList<String> getMCCCountryTestFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()",
                T_StaticDefaultValues.mccCountryTestFilter
        );
    }

    /**
     * Paired with setMCCMNCTestFilter through the shared key; the default list is the same one
     * getVideoMCCMNCTestFilter uses when its own key is unset.
     */
    public static ArrayList<String> getMCCMNCTestFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()",
                T_StaticDefaultValues.mccmncTestFilter
        );
    }

    /**
     * Each element is a Double array read by the preference helper's double-array accessor.
     * setLocationFilter writes this key with the matching setter, so both sides agree on the
     * element shape.
     */
    public static ArrayList<Double[]> getLocationFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListDoubleArrayPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getLocationFilter()",
                T_StaticDefaultValues.locationFilter
        );
    }

    /**
     * Not configurable: no preference is read, and the value is always 2 * 60 = 120.
     */
    public static int getMinimumPeriodicTPFrequency() {
        return 2 * 60;
    }

    /**
     * Fixed value with no stored override; callers always get 30.
     */
    public static int getMinimumServerResponseFrequency() {
        return 30;
    }

    /**
     * Key p_test1 is also written by setPeriodicPassiveTestEnabled; the default comes from
     * T_StaticDefaultValues.enablePeriodicPassiveTest.
     */
    public static boolean isPeriodicPassiveTestEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "p_test1",
                T_StaticDefaultValues.enablePeriodicPassiveTest
        );
    }

    /**
     * Always 0; there is no key or setter behind this value.
     */
    public static int getMinPeriodicExportFrequency() {
        return 0;
    }

    /**
     * The key pairs with setMinPassiveTestDelta. The result is also the default for
     * getForegroundMinPassiveTestDelta, so changing this value moves the foreground value too
     * whenever f_test6 has never been set.
     */
    public static long getMinPassiveTestDelta() {
        return TNAT_INTERNAL_Preference.getNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()",
                T_StaticDefaultValues.minPassiveTestDeltaInSeconds
        );
    }

    /**
     * The key pairs with setMinResponseTestDelta, and the value is the fallback for
     * getForegroundMinResponseTestDelta when f_test7 is unset.
     */
    public static long getMinResponseTestDelta() {
        return TNAT_INTERNAL_Preference.getNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()",
                T_StaticDefaultValues.minResponseTestDeltaInSeconds
        );
    }

    /**
     * The key pairs with setPassiveModeEnabled; the default is taken from
     * T_StaticDefaultValues.enablePassiveMode.
     */
    public static boolean isPassiveModeEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()",
                T_StaticDefaultValues.enablePassiveMode
        );
    }

    /**
     * qos_4 defaults to false and is written by setEnableCollectingServiceStateWifi.
     */
    public static boolean enableCollectingServiceStateWifi() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "qos_4",
                false);
    }

    /**
     * qos_5 defaults to false and is written by setEnableCollectingServiceStateCellular.
     */
    public static boolean enableCollectingServiceStateCellular() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "qos_5",
                false);
    }

    /**
     * Builds the video test list from the JSON array text stored under v_test6 by
     * setVideoTestList. Unset or empty text yields the static VIDEO_TESTS list. Otherwise each
     * array entry is validated and turned into a TTQoSVideoConfig, with the global video filters
     * and stream error limit read from preferences once per call and passed down as per-entry
     * fallbacks.
     */
    public static List<TTQoSVideoConfig> getVideoTestList() {
        final Context context = TNAT_INTERNAL_Globals.getContext();
        // This single default list is returned on three paths: an unset key, an empty array, and
        // any exception while parsing or building the entries.
        final List<TTQoSVideoConfig> defaultVideoConfigs = T_StaticDefaultValues.VIDEO_TESTS;
        // The default "[]" makes an unset key parse to an empty array, so the empty-array branch
        // below returns the defaults rather than an exception being thrown.
        final String defaultVideoConfigurations = "[]";

        final String videoTests = TNAT_INTERNAL_Preference.getNATStringPreference(
                context,
                "v_test6",
                defaultVideoConfigurations);

        try {
            // Text that is not a JSON array makes the constructor throw, which the catch below
            // turns into the default list.
            final JSONArray videoTestJSONArray = new JSONArray(videoTests);

            // Only a stored array with zero elements returns the defaults. A non-empty array whose
            // entries are all skipped as invalid returns an empty list instead, so tests are
            // disabled rather than defaulted.
            if(videoTestJSONArray.length() == 0) {
                return defaultVideoConfigs;
            }

            //Construct list from JSON array
            return
                    getVideoTestListFromJSONArray(
                            videoTestJSONArray,
                            getVideoMCCCountryTestFilter(),
                            getVideoMCCMNCTestFilter(),
                            getVideoSSIDTestFilter(),
                            getVideoNetworkTypeFilter(),
                            getVideoLocationFilter(),
                            getVideoStreamErrorLimit()
                    );
        } catch (Exception e) {
            // Any error falls back to the default video tests
            TNAT_SDK_Logger.e(TNAT_SDK_AutomationConfiguration.class.getSimpleName(),
                    "Error retrieving video tests.", e);
            // The catch also covers failures inside the per-entry parsing. For example, a
            // videoTestTimeout that cannot be read as an int makes getInt throw, and the whole
            // stored list is then replaced by the defaults, not just that entry.
            return defaultVideoConfigs;
        }
    }

    /**
     * Turns each array entry into a TTQoSVideoConfig, skipping entries that lack required keys.
     * The default filter parameters apply only where an entry has no filter of its own. The stream
     * error limit is never read per entry, so every config gets the same value. Parse errors on
     * present keys propagate as JSONException to the caller.
     */
    private static List<TTQoSVideoConfig> getVideoTestListFromJSONArray(
            final JSONArray videoTestJSONArray,
            final ArrayList<String> defaultVideoMCCCountryFilter,
            final ArrayList<String> defaultVideoMCCMNCFilter,
            final ArrayList<String> defaultVideoSSIDFilter,
            final ArrayList<Integer> defaultVideoNetworkTypeFilter,
            final ArrayList<Double[]> defaultVideoLocationFilter,
            final int defaultVideoStreamErrorLimit
    ) throws JSONException {
        // Only entries that pass every check are added, in their array order, so the result can be
        // shorter than the input or empty.
        final List<TTQoSVideoConfig> validVideoTestList = new ArrayList<>();

        for(int i = 0; i < videoTestJSONArray.length(); i++) {
            final JSONObject videoTestJSON = videoTestJSONArray.getJSONObject(i);
            // Skips a null element so that one entry cannot stop the loop.
            if (videoTestJSON == null) {
                continue;
            }
            // All four keys must be present or the entry is dropped silently. For example, an
            // entry with type, link and timeout but no videoTestSize is skipped, while the entries
            // after it are still processed.
            if (!(videoTestJSON.has("videoTestType")
                    && videoTestJSON.has("videoTestLinkV3")
                    && videoTestJSON.has("videoTestTimeout")
                    && videoTestJSON.has("videoTestSize"))) {
                continue;
            }

            // Read with getInt, so a non-numeric type throws and aborts the whole list rather than
            // skipping this entry.
            final int videoTestType = videoTestJSON.getInt("videoTestType");

            // videoTestIdentifier is required for test types 1, 2 and 3
            final boolean identifierRequired = (videoTestType == 1
                    || videoTestType == 2
                    || videoTestType == 3);
            // Types 1, 2 and 3 without an identifier are dropped. Another type, such as 4, is kept
            // without one, and optString later gives it an empty string as its identifier.
            final boolean noVideoTestIdentifier = !videoTestJSON.has("videoTestIdentifier");
            // Skip invalid test configurations
            if (identifierRequired && noVideoTestIdentifier) {
                continue;
            }

            // playbackLength is required for live streams
            if (TTQoSVideoConfig.isLiveStream(videoTestType) && !videoTestJSON.has("videoPlaybackLength")) {
                //playbackLength is required and hasn't been provided so we skip this test configuration.
                continue;
            }

            // Starts as an empty list and is replaced only when videoURLDecoderValues is present,
            // so configs without decoder values receive an empty list, not null.
            ArrayList videoDecoder = new ArrayList<>();

            // A per-entry videoMccTestFilter replaces the global video MCC filter entirely rather
            // than merging with it. For example, an entry with ["310"] uses only that list, while
            // entries without the key use the list passed in.
            final ArrayList<String> videoFilterMCC;
            if(videoTestJSON.has("videoMccTestFilter")) {
                videoFilterMCC = TUUtilityFunctions.getArrayFromJSONString(videoTestJSON.getJSONArray("videoMccTestFilter"));
            } else {
                // The same list object passed in is assigned to every entry that lacks its own MCC
                // filter.
                videoFilterMCC = defaultVideoMCCCountryFilter;
            }

            // Same override-or-default rule as the MCC filter, using videoMccmncTestFilter and the
            // global video MCC-MNC list.
            final ArrayList<String> videoFilterMCCMNC;
            if(videoTestJSON.has("videoMccmncTestFilter")) {
                videoFilterMCCMNC = TUUtilityFunctions.getArrayFromJSONString(videoTestJSON.getJSONArray("videoMccmncTestFilter"));
            } else {
                videoFilterMCCMNC = defaultVideoMCCMNCFilter;
            }

            // An entry-level videoSsidTestFilter wins over the global SSID list; otherwise the
            // shared default list object is used.
            final ArrayList<String> videoFilterSSID;
            if(videoTestJSON.has("videoSsidTestFilter")) {
                videoFilterSSID = TUUtilityFunctions.getArrayFromJSONString(videoTestJSON.getJSONArray("videoSsidTestFilter"));
            } else {
                videoFilterSSID = defaultVideoSSIDFilter;
            }

            // Unlike the string filters, the entry's array is converted to Integers with
            // getListOfIntsFromJSONArray, matching the Integer list used by
            // getVideoNetworkTypeFilter.
            final ArrayList<Integer> videoNetworkTypeFilter;
            if(videoTestJSON.has("videoNetworkTypeFilter")) {
                videoNetworkTypeFilter = TUUtilityFunctions.getListOfIntsFromJSONArray(videoTestJSON.getJSONArray("videoNetworkTypeFilter"));
            } else {
                videoNetworkTypeFilter = defaultVideoNetworkTypeFilter;
            }

            // Declared as a raw ArrayList, so it can hold either the parsed entry-level location
            // list or the Double array default without a generic type check.
            final ArrayList videoLocationFilter;
            if(videoTestJSON.has("videoTestLocationFilter")) {
                // The entry's location array is parsed by getLocationArrayFromJSONString; failures
                // there propagate out of this method.
                videoLocationFilter = TUUtilityFunctions.getLocationArrayFromJSONString(videoTestJSON.getJSONArray("videoTestLocationFilter"));
            } else {
                videoLocationFilter = defaultVideoLocationFilter;
            }

            // The optional decoder parameters are parsed only when present; the key must hold a
            // JSON array, or getJSONArray throws.
            if(videoTestJSON.has("videoURLDecoderValues")) {
                videoDecoder = TUUtilityFunctions.getVideoDecoderParams(videoTestJSON.getJSONArray("videoURLDecoderValues"));
            }

            // Stays null when absent, which keeps "no cookie" distinct from an empty cookie
            // string.
            String videoTestCookie = null;
            if(videoTestJSON.has("videoTestCookie")) {
                videoTestCookie = videoTestJSON.getString("videoTestCookie");
            }

            // Remains null unless adaptiveDefaults is present. Its value is read as text and then
            // parsed as a JSON object, so malformed text throws and, through the caller, replaces
            // the whole list with the defaults.
            Map<String, String> adaptiveConfigDefaults = null;
            if (videoTestJSON.has("adaptiveDefaults")) {
                final String adaptiveDefaultString = videoTestJSON.getString("adaptiveDefaults");
                if (adaptiveDefaultString != null) {
                    // The parsed object is reduced to a string map by
                    // TNAT_SDK_ConfigurationContainer.getKeysFromJson.
                    adaptiveConfigDefaults = TNAT_SDK_ConfigurationContainer.getKeysFromJson(new JSONObject(adaptiveDefaultString));
                }
            }

            // Required values use get* accessors, which throw on bad types. Optional ones use opt*
            // with fallbacks: 0 for the consecutive maximum and the playback length, and an empty
            // string for the identifier, user agent and pattern. A live-stream entry has already
            // been required to carry videoPlaybackLength, so the 0 default applies only to other
            // types.
            final TTQoSVideoConfig videoConfig =
                    new TTQoSVideoConfig(
                            videoTestType,
                            videoTestJSON.getString("videoTestLinkV3"),
                            videoTestJSON.getInt("videoTestTimeout"),
                            videoTestJSON.getLong("videoTestSize"),
                            videoTestJSON.optInt("videoTestConsecutiveMax", 0),
                            videoTestJSON.optString("videoTestIdentifier"),
                            videoFilterMCC,
                            videoFilterMCCMNC,
                            videoFilterSSID,
                            videoNetworkTypeFilter,
                            videoLocationFilter,
                            videoTestJSON.optString("videoTestUserAgent"),
                            videoTestJSON.optString("videoTestPattern"),
                            videoTestJSON.optInt("videoPlaybackLength", 0),
                            videoDecoder,
                            defaultVideoStreamErrorLimit,
                            videoTestCookie,
                            adaptiveConfigDefaults);
            // Reached only after all skip checks have passed for this entry.
            validVideoTestList.add(videoConfig);
        }

        // May be empty; the caller returns this empty result as is instead of substituting the
        // defaults.
        return validVideoTestList;
    }

    /**
     * tut_test_9 defaults to false, so background collection stays on until
     * setTurnOffBackgroundCollection stores true.
     */
    public static boolean getTurnOffBackgroundCollection() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_9", false);
    }

    /**
     * Global MCC filter for video tests, under key v_test10, with the same static default as the
     * general MCC filter. getVideoTestList passes it to every entry without its own
     * videoMccTestFilter.
     */
    public static ArrayList<String> getVideoMCCCountryTestFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test10",
                T_StaticDefaultValues.mccCountryTestFilter
        );
    }

    /**
     * Video MCC-MNC fallback filter under v_test9; the default list matches the general MCC-MNC
     * filter's default.
     */
    public static ArrayList<String> getVideoMCCMNCTestFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test9",
                T_StaticDefaultValues.mccmncTestFilter
        );
    }

    /**
     * Video SSID fallback filter under v_test8, with the general ssidTestFilter as its default.
     */
    public static ArrayList<String> getVideoSSIDTestFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test8",
                T_StaticDefaultValues.ssidTestFilter
        );
    }

    /**
     * Read as strings under v_test11 and converted to Integers, mirroring getNetworkTypeFilter but
     * with its own key.
     */
    public static ArrayList<Integer> getVideoNetworkTypeFilter() {
        return TUUtilityFunctions.getListOfIntsFromListOfStrings(
                TNAT_INTERNAL_Preference.getNATArrayListStringPreference(
                        TNAT_INTERNAL_Globals.getContext(), "v_test11",
                        T_StaticDefaultValues.networkTypeFilterList
                )
        );
    }

    /**
     * Unlike the other video filters, the default is VIDEO_LOCATION_FILTER rather than the general
     * locationFilter.
     */
    public static ArrayList<Double[]> getVideoLocationFilter() {
        return TNAT_INTERNAL_Preference.getNATArrayListDoubleArrayPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test7",
                T_StaticDefaultValues.VIDEO_LOCATION_FILTER
        );
    }

    /**
     * Only getVideoTestList uses this value, applying it to every built config. The default is 10,
     * and setVideoStreamErrorLimit writes the same v_test14 key.
     */
    private static int getVideoStreamErrorLimit() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test14",
            10
        );
    }

    /**
     * v_test12 defaults to false and is written by setEnablePeriodicVideoTest.
     */
    public static boolean isPeriodicVideoTestEnabled(){
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test12",
                false
        );
    }

    /**
     * v_test2 defaults to false and pairs with setVideoOnConnectionEnabled.
     */
    public static boolean isVideoOnConnectionEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test2",
                false
        );
    }

    /**
     * v_test3 defaults to false and pairs with setVideoOnWiFiEnabled.
     */
    public static boolean isVideoOnWiFiEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test3",
                false
        );
    }

    /**
     * v_test4 defaults to false and pairs with setVideoOnCellularEnabled.
     */
    public static boolean isVideoOnCellularEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test4",
                false
        );
    }

    /**
     * v_test13 pairs with setPeriodicVideoTestFrequency; the default is 86400.
     */
    public static int getPeriodicVideoTestFrequency() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test13",
                86400
        );
    }

    /**
     * Defaults to true, unlike most toggles here; enableQoSTestOnConnectivityChange writes the
     * same key.
     */
    public static boolean isQoSTestOnConnectivityChangeEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()",
                true
        );
    }

    /*** HELPER METHODS ***/

    private static List<String> getPingServerList(JSONArray servers) throws JSONException {
        // Collects the icmpTestUrl string of each object in the array, in order. Objects without
        // that key are skipped. For example, [{"icmpTestUrl":"a"},{"x":1}] yields ["a"].
        ArrayList<String> urls = new ArrayList<String>();

        for (int i = 0; i < servers.length(); i++) {
            // getJSONObject throws when an element is not an object; getICMPServerList catches
            // that and returns an empty list.
            JSONObject server = servers.getJSONObject(i);
            if (server != null && server.has("icmpTestUrl")) {
                urls.add(server.getString("icmpTestUrl"));
            }
        }

        return urls;
    }

    /**
     * Defaults to 1440 when unset; setPeriodicExportTimerFrequency writes this key with a
     * parameter named minutes.
     */
    public static int getPeriodicExportTimerFrequency() {
        int exportTimerFrequencyInMinutes = TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()",
                1440
        );

        return exportTimerFrequencyInMinutes;
    }

    /**
     * Defaults to 300 and pairs with setPeriodicThroughputFrequency.
     */
    public static int getPeriodicThroughputFrequency() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()",
                300
        );
    }

    /**
     * tut_test_7 defaults to 86400. This value is also the fallback for
     * getForegroundMinVideoCellularTestDelta.
     */
    public static int getMinVideoCellularTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_7",
                86400
        );
    }

    /**
     * tut_test_8 defaults to 86400 and is the fallback for getForegroundMinVideoWiFiTestDelta.
     */
    public static int getMinVideoWifiTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_8",
                86400
        );
    }

    /**
     * tut_test_5 falls back to DEFAULT_MIN_THROUGHPUT_DELTA and, in turn, serves as the default
     * for the foreground cellular throughput delta.
     */
    public static int getMinCellularThroughputTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_5",
                T_StaticDefaultValues.DEFAULT_MIN_THROUGHPUT_DELTA
        );

    }

    /**
     * tut_test_6 shares DEFAULT_MIN_THROUGHPUT_DELTA with the cellular variant and feeds
     * getForegroundMinWiFiThroughputTestDelta.
     */
    public static int getMinWifiThroughputTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_6",
                T_StaticDefaultValues.DEFAULT_MIN_THROUGHPUT_DELTA
        );
    }

    /**
     * tut_test_3 defaults to 0 and pairs with setUploadTPPostDelay.
     */
    public static int getUploadTPPostDelay() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_3", 0);
    }

    /**
     * The default is computed by T_StaticDefaultValues.getUploadThroughputUrlSuffixRange on each
     * call when tut_test_10 is unset.
     */
    public static int getUploadThroughputTestUrlSuffixRange() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_10",
                T_StaticDefaultValues.getUploadThroughputUrlSuffixRange());
    }

    /**
     * tut_test_12 pairs with setUltpMonitorCollectionRate; the default comes from a
     * T_StaticDefaultValues method.
     */
    public static int getUltpMonitorCollectionRate() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
            TNAT_INTERNAL_Globals.getContext(), "tut_test_12",
            T_StaticDefaultValues.getUltpMonitorCollectionRate());
    }

    /**
     * tut_test_11 pairs with setDltpMonitorCollectionRate; the default comes from a
     * T_StaticDefaultValues method.
     */
    public static int getDltpMonitorCollectionRate() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_11",
                T_StaticDefaultValues.getDltpMonitorCollectionRate());
    }

    /**
     * qos_1 falls back to DEFAULT_CONNECTIVITY_QOS_DELTA and is the default for
     * getForegroundConnectivityQoSTestDelta.
     */
    public static int getConnectivityQoSTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "qos_1",
                T_StaticDefaultValues.DEFAULT_CONNECTIVITY_QOS_DELTA
        );
    }

    /**
     * Two-level fallback: f_test6 if set, otherwise the background passive delta, otherwise that
     * getter's static default. For example, with f_test6 unset and the background delta set to
     * 600, this returns 600.
     */
    public static long getForegroundMinPassiveTestDelta() {
        return TNAT_INTERNAL_Preference.getNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test6",
                getMinPassiveTestDelta()
        );
    }

    /**
     * f_test7 overrides the background response delta; when unset, the result follows
     * getMinResponseTestDelta and its own default.
     */
    public static long getForegroundMinResponseTestDelta() {
        return TNAT_INTERNAL_Preference.getNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test7",
                getMinResponseTestDelta()
        );
    }

    /**
     * f_test10 first, then tut_test_7, then 86400. The background getter is called on every read,
     * so a later change to tut_test_7 is seen here as long as f_test10 stays unset.
     */
    public static int getForegroundMinVideoCellularTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test10",
                getMinVideoCellularTestDelta()
        );
    }

    /**
     * f_test11 first, then tut_test_8, then 86400.
     */
    public static int getForegroundMinVideoWiFiTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test11",
                getMinVideoWifiTestDelta()
        );
    }

    /**
     * f_test8 first, then tut_test_5, then DEFAULT_MIN_THROUGHPUT_DELTA.
     */
    public static int getForegroundMinCellularThroughputTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test8",
                getMinCellularThroughputTestDelta()
        );
    }

    /**
     * f_test9 first, then tut_test_6, then DEFAULT_MIN_THROUGHPUT_DELTA.
     */
    public static int getForegroundMinWiFiThroughputTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test9",
                getMinWifiThroughputTestDelta()
        );
    }

    /**
     * f_test1 first, then qos_1, then DEFAULT_CONNECTIVITY_QOS_DELTA.
     */
    public static int getForegroundConnectivityQoSTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test1",
                getConnectivityQoSTestDelta()
        );

    }

    /**
     * v_test15 defaults to 0 and is the fallback for the foreground connectivity video delta.
     */
    public static int getConnectivityVideoTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test15",
                0
        );
    }

    /**
     * f_test2 first, then v_test15, then 0.
     */
    public static int getForegroundConnectivityVideoTestDelta() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "f_test2",
                getConnectivityVideoTestDelta()
        );
    }


    /**
     * t_test2 pairs with setSamplingPeriod; the default comes from a T_StaticDefaultValues method.
     */
    public static int getSamplingPeriod() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "t_test2",
                T_StaticDefaultValues.getSamplingPeriod()
        );
    }

    /**
     * t_test3 pairs with setNumberOfEntriesPerTechnology.
     */
    public static int getNumberOfEntriesPerTechnology() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "t_test3",
                T_StaticDefaultValues.getNumberOfEntriesPerTechnology()
        );
    }

    /**
     * t_test4 pairs with setTimestampRoundToSeconds.
     */
    public static int getTimestampRoundToSeconds() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "t_test4",
                T_StaticDefaultValues.getTimestampRoundToSeconds()
        );
    }

    /**
     * t_test5 pairs with setDownloadThroughputRoundToKbps; the default comes from
     * getDLTPRoundToKbps.
     */
    public static int getDownloadThroughputRoundToKbps() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "t_test5",
                T_StaticDefaultValues.getDLTPRoundToKbps()
        );

    }

    /**
     * Stored as a long, unlike the other t_test values, and written by
     * setTransceivedBytesRoundToBytes through the long setter.
     */
    public static long getTransceivedBytesRoundToBytes() {
        return TNAT_INTERNAL_Preference.getNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(), "t_test6",
                T_StaticDefaultValues.getTransceivedBytesRoundToBytes()
        );
    }

    /**
     * t_test1 pairs with setHistoricalsEnabled; the default comes from getEnableHistoricals.
     */
    public static boolean getHistoricalsEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "t_test1",
                T_StaticDefaultValues.getEnableHistoricals()
        );
    }

    /**
     * p_test2 defaults to 30 and pairs with setPeriodicPassiveTestFrequency.
     */
    public static int getPeriodicPassiveTestFrequency() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "p_test2",
                30
        );
    }

    /**
     * p_test3 defaults to 0 and pairs with setPeriodicPassiveTestRandomizationFactor.
     */
    public static int getPeriodicPassiveTestRandomizationFactor() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "p_test3", 0
        );
    }

    /**
     * Defaults to false; enableServerResponseTestOverCellular writes this key.
     */
    public static boolean isServerResponseTestOverCellularEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()",
                false
        );
    }

    /**
     * Defaults to false; enableServerResponseTestOverWifi writes this key.
     */
    public static boolean isServerResponseTestOverWifiEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()",
                false
        );
    }

    /**
     * Defaults to false; enableThroughputTestOverCellular writes this key.
     */
    public static boolean isThroughputOverCellularEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()",
                false);
    }

    /**
     * Defaults to false; enableThroughputTestOverWifi writes this key.
     */
    public static boolean isThroughputOverWifiEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()",
                false);
    }

    /**
     * Defaults to true; enablePeriodicThroughputTest writes this key.
     */
    public static boolean isPeriodicThroughputTestEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()",
                true
        );
    }

    /**
     * Defaults to true; enablePeriodicServerResponseTest writes this key.
     */
    public static boolean isPeriodicServerResponseTestEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()",
                true
        );
    }

    /**
     * Defaults to true; enablePeriodicExport writes this key.
     */
    public static boolean isPeriodicExportEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()",
                true
        );
    }

    /**
     * Defaults to 60; setServerResponseTestFrequency writes this key with a parameter named
     * minutes.
     */
    public static int getServerResponseTestFrequency() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()",
                60
        );

    }

    /**
     * tut_test_1 defaults to 0 and pairs with setPeriodicThroughputTestRandomizationFactor.
     */
    public static int getPeriodicThroughputTestRandomizationFactor() {

        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_1",
                0
        );
    }

    /**
     * tut_test_0 defaults to 0 and pairs with setPeriodicServerResponseTestRandomizationFactor.
     */
    public static int getPeriodicServerResponseTestRandomizationFactor() {

        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_0",
                0
        );
    }

    /**
     * tut_test_2 defaults to 0 and pairs with setDownloadTPPostDelay.
     */
    public static int getDownloadTPPostDelay() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_2", 0);
    }

    /**
     * tut_test_4 defaults to 0 and pairs with setServerResponsePostDelay.
     */
    public static int getServerResponsePostDelay() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_4", 0);
    }

    /**
     * i_test2 holds a single host name, separate from the list that getICMPServerList returns.
     */
    public static String getICMPTestServer() {
        return TNAT_INTERNAL_Preference.getNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test2",
                "www.google.com"
        );
    }

    /**
     * i_test3 defaults to 5 and pairs with setICMPTestCount.
     */
    public static int getICMPTestCount() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test3",
                5
        );
    }

    /**
     * i_test4 defaults to 56 and pairs with setICMPTestSize.
     */
    public static int getICMPTestSize() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test4",
                56
        );
    }

    /**
     * Key i_test5_1 defaults to 1000 and pairs with setICMPTestPeriod.
     */
    public static int getICMPTestPeriod() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test5_1",
                1000
        );
    }

    /**
     * i_test6 defaults to an empty string and is written by setICMPTestArgument.
     */
    public static String getICMPTestArgument() {
        return TNAT_INTERNAL_Preference.getNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test6",
                ""
        );
    }

    /**
     * Returns the icmpTestUrl values from the JSON array stored under i_test7 by
     * setICMPServerList. An unset or empty value, or any parse error, returns an empty list, so
     * callers never receive null.
     */
    public static List<String> getICMPServerList() {
        String defaultValue = "";

        String servers = TNAT_INTERNAL_Preference.getNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test7", defaultValue);

        // Skips parsing when nothing is stored, because an empty string is not valid JSON array
        // text.
        if (servers.length() != 0) {
            try {
                return getPingServerList(new JSONArray(servers));
            } catch (Exception e) {
                // Parse failures are logged and then fall through to the empty-list return below.
                TNAT_SDK_Logger.e(TNAT_SDK_AutomationConfiguration.class.getSimpleName(),
                        "Error retrieving icmp server list.", e);
            }
        }

        // A new empty list is created on each call that reaches here.
        return new ArrayList<String>();
    }

    /**
     * Stored as a long under i_test8 with a default of 10; setICMPTimeout writes it.
     */
    public static long getICMPTimeoutInSeconds() {
        return TNAT_INTERNAL_Preference.getNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "i_test8",
                10L
        );
    }

    /**
     * i_test12 defaults to 200 and pairs with setICMPTracerouteTestPeriod.
     */
    public static int getICMPTracerouteTestPeriod() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test12",
                200
        );
    }

    /**
     * i_test13 defaults to 60 and pairs with setICMPTracerouteTestTimeout.
     */
    public static int getICMPTracerouteTestTimeout() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test13",
                60
        );
    }

    /**
     * i_test14 defaults to 3 and pairs with setICMPTracerouteTestCount.
     */
    public static int getICMPTracerouteTestCount() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test14",
                3
        );
    }

    /**
     * i_test10 defaults to 5 and pairs with setICMPTracerouteNodeTimeout.
     */
    public static int getICMPTracerouteNodeTimeout() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test10",
                5
        );
    }

    /**
     * i_test11 defaults to 30 and pairs with setICMPTracerouteMaxHopCount.
     */
    public static int getICMPTracerouteMaxHopCount() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test11",
                30
        );
    }

    /**
     * diag_0 pairs with setReportRawUDPEnabled; the default comes from getReportRawUDP.
     */
    public static boolean isReportRawUDPEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "diag_0",
                T_StaticDefaultValues.getReportRawUDP()
        );
    }

    /**
     * Defaults to true; setICMPTestEnabled writes i_test1.
     */
    public static boolean isICMPEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test1",
                true
        );
    }

    /**
     * Defaults to false; setTracerouteEnabled writes i_test9.
     */
    public static boolean isTracerouteEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test9",
                false
        );
    }

    /**
     * i_test17 defaults to 1 and pairs with setICMPTracerouteFirstWiFiHop.
     */
    public static int getICMPTracerouteFirstWiFiHop() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test17",
                1
        );
    }

    /**
     * i_test16 defaults to 1 and pairs with setICMPTracerouteFirstCellularHop.
     */
    public static int getICMPTracerouteFirstCellularHop() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test16",
                1
        );
    }

    /**
     * i_test18 is kept as text; the default is the all-ones IPv4 mask.
     */
    public static String getICMPTracerouteIPv4Mask() {
        return TNAT_INTERNAL_Preference.getNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test18",
                "255.255.255.255"
        );
    }

    /**
     * i_test19 is kept as text in prefix form, with a default of "/128".
     */
    public static String getICMPTracerouteIPv6Mask() {
        return TNAT_INTERNAL_Preference.getNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test19",
                "/128"
        );
    }

    /**
     * i_test20 defaults to 0 and pairs with setICMPTracerouteIPMaskHopCount.
     */
    public static int getICMPTracerouteIPMaskHopCount() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "i_test20",
                0
        );
    }

    /**
     * Reads qos_2, the same key enableDltpDiagnosticAWS writes; the default is false.
     */
    public static boolean isDltpDiagnosticAWSEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "qos_2", false
        );
    }

    public static void enableDltpDiagnosticAWS(boolean enableDltpDiagnosticAWS) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "qos_2", enableDltpDiagnosticAWS
        );
    }

    /**
     * Reads qos_3, the same key enableUltpDiagnosticAWS writes; the default is false.
     */
    public static boolean isUltpDiagnosticAWSEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "qos_3", false
        );
    }

    public static void enableUltpDiagnosticAWS(boolean enableUltpDiagnosticAWS) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "qos_3", enableUltpDiagnosticAWS
        );
    }

    /**
     * qos_6 defaults to false and pairs with setEnableCollectingSecondaryCellChangeTrigger.
     */
    public static boolean enableCollectingSecondaryCellChangeTrigger() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "qos_6", false);
    }

    /**
     * wv_0 defaults to false and pairs with setEnableCollectingInformationElements.
     */
    public static boolean enableCollectingInformationElements() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "wv_0", false);
    }

    /**
     * wv_1 defaults to 0 and pairs with setInformationElementsCount.
     */
    public static int getInformationElementsCount() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "wv_1", 0);
    }

    /**
     * wv_2 defaults to 0 and pairs with setInformationElementsByteLimit.
     */
    public static int getInformationElementsByteLimit() {
        return TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "wv_2", 0);
    }

    /**
     * sci_1 is a long defaulting to 0, written by setSecondaryCellTimeDelta.
     */
    public static long getSecondaryCellTimeDelta() {
        return TNAT_INTERNAL_Preference.getNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(), "sci_1", 0L);
    }

    /**
     * qos_0 defaults to false and pairs with setEthernetAsWiFi.
     */
    public static boolean getEthernetAsWiFi() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "qos_0", false);
    }

    /**
     * sci_0 defaults to false and pairs with setEnableCollectingSCIOnPassive.
     */
    public static boolean isCollectingSCIOnPassiveEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "sci_0", false);
    }

    /**
     * Defaults to true; setEnableCollectingSecondaryCellInfo writes the same scInfo key.
     */
    public static boolean isCollectingSCIEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.scInfo", true);
    }

    /**
     * sci_3 defaults to true and pairs with setSciAllowNullCellIdentifierInserts.
     */
    public static boolean getSciAllowNullCellIdentifierInserts() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "sci_3", true);
    }

    /**
     * sci_2 defaults to false and pairs with setSciCollectOnlyRegisteredCells.
     */
    public static boolean getSciCollectOnlyRegisteredCells() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "sci_2", false);
    }

    /**
     * Defaults to false; enableCollectingWifiScans below writes the same key.
     */
    public static boolean isCollectingWifiScans() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()", false
        );
    }

    public static void enableCollectingWifiScans(final boolean enableScans) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()", enableScans
        );
    }

    /**
     * The default comes from T_StaticDefaultValues.dynamicConfigurationEnabled, and the key pairs
     * with setDynamicConfigurationEnabled.
     */
    public static boolean isDynamicConfigurationEnabled() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()", T_StaticDefaultValues.dynamicConfigurationEnabled);
    }

    /**
     * A call with the value already in effect is a no-op: the held configuration is not cleared
     * and nothing is written. The comparison uses the effective value, including the default, so
     * setting the default on a fresh install also does nothing.
     */
    public static void setDynamicConfigurationEnabled(boolean isEnabled) {
        //clear config from memory if enabled changes
        if (isDynamicConfigurationEnabled() != isEnabled) {
            // Clears the configuration held in TNAT_INTERNAL_Globals before the new flag is
            // stored.
            TNAT_INTERNAL_Globals.setConfiguration(null);
            TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()", isEnabled);
        }
    }

    /**
     * Writes the key read by getPeriodicExportTimerFrequency, replacing its 1440 default.
     */
    public static void setPeriodicExportTimerFrequency(int minutes) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()", minutes);
    }

    /**
     * Writes the key read by getPeriodicThroughputFrequency.
     */
    public static void setPeriodicThroughputFrequency(int frequency) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()", frequency);
    }

    /**
     * Also changes the foreground cellular video delta whenever f_test10 is unset, because that
     * getter falls back to tut_test_7.
     */
    public static void setMinVideoCellularTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_7", delta);
    }

    /**
     * Also affects getForegroundMinVideoWiFiTestDelta while f_test11 is unset.
     */
    public static void setMinVideoWifiTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_8", delta);
    }

    /**
     * Also affects getForegroundMinCellularThroughputTestDelta while f_test8 is unset.
     */
    public static void setMinCellularThroughputTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_5", delta);
    }

    /**
     * Also affects getForegroundMinWiFiThroughputTestDelta while f_test9 is unset.
     */
    public static void setMinWifiThroughputTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_6", delta);
    }

    public static void setSamplingPeriod(int period) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "t_test2", period);
    }

    public static void setNumberOfEntriesPerTechnology(int maxEntries) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "t_test3", maxEntries);
    }

    public static void setTimestampRoundToSeconds(int rounding) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "t_test4", rounding);
    }

    public static void setDownloadThroughputRoundToKbps(int dlTPRoundToKpbs) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "t_test5", dlTPRoundToKpbs);
    }

    /**
     * Uses the long setter to match the long getter getTransceivedBytesRoundToBytes.
     */
    public static void setTransceivedBytesRoundToBytes(long transceivedBytesRoundToBytes) {
        TNAT_INTERNAL_Preference.setNATLongPreference(TNAT_INTERNAL_Globals.getContext(), "t_test6", transceivedBytesRoundToBytes);
    }

    public static void setHistoricalsEnabled(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "t_test1", isEnabled);
    }

    public static void setEnablePeriodicVideoTest(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "v_test12", isEnabled);
    }

    public static void setPeriodicVideoTestFrequency(int testFrequency) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "v_test13", testFrequency);
    }

    /**
     * Also affects getForegroundConnectivityQoSTestDelta while f_test1 is unset.
     */
    public static void setConnectivityQoSTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "qos_1", delta);
    }

    /**
     * Also affects getForegroundConnectivityVideoTestDelta while f_test2 is unset.
     */
    public static void setConnectivityVideoTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "v_test15", delta);
    }

    /**
     * Once stored, this overrides the background passive delta for foreground reads; the long
     * setter matches getNATLongPreference in the getter.
     */
    public static void setForegroundMinPassiveTestDelta(long delta) {
        TNAT_INTERNAL_Preference.setNATLongPreference(TNAT_INTERNAL_Globals.getContext(), "f_test6", delta);
    }

    /**
     * Once stored, this overrides the background response delta for foreground reads.
     */
    public static void setForegroundMinResponseTestDelta(long delta) {
        TNAT_INTERNAL_Preference.setNATLongPreference(TNAT_INTERNAL_Globals.getContext(), "f_test7", delta);
    }

    /**
     * Setting f_test10 stops the foreground value from following tut_test_7.
     */
    public static void setForegroundMinVideoCellularTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test10", delta);
    }

    public static void setForegroundMinVideoWiFiTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test11", delta);
    }

    public static void setForegroundMinCellularThroughputTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test8", delta);
    }

    public static void setForegroundMinWiFiThroughputTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test9", delta);
    }

    /**
     * Setting f_test1 stops the foreground value from following qos_1.
     */
    public static void setForegroundConnectivityQoSTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test1", delta);
    }


    /**
     * Setting f_test2 stops the foreground value from following v_test15.
     */
    public static void setForegroundConnectivityVideoTestDelta(int delta) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test2", delta);
    }

    public static void setUploadTPPostDelay(int uploadTPPostDelay) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_3", uploadTPPostDelay);
    }

    public static void setUploadThroughputTestUrlSuffixRange(int uploadTPUrlSuffixRange) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_10", uploadTPUrlSuffixRange);
    }

    public static void setUltpMonitorCollectionRate(int ultpMonitorCollectionRate) {
        TNAT_INTERNAL_Preference.setNATIntPreference(
            TNAT_INTERNAL_Globals.getContext(), "tut_test_12",
            ultpMonitorCollectionRate
        );
    }

    public static void setDltpMonitorCollectionRate(int dltpMonitorCollectionRate) {
        TNAT_INTERNAL_Preference.setNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "tut_test_11",
                dltpMonitorCollectionRate
        );
    }

    public static void setDownloadTPPostDelay(int downloadTPPostDelay) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_2", downloadTPPostDelay);
    }

    public static void setServerResponsePostDelay(int postDelay) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_4", postDelay);
    }

    public static void setPeriodicThroughputTestRandomizationFactor(int randomizationFactor) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_1", randomizationFactor);
    }

    public static void setPeriodicServerResponseTestRandomizationFactor(int randomizationFactor) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "tut_test_0", randomizationFactor);
    }

    public static void setICMPTestArgument(final String icmpTestArgument) {
        TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(), "i_test6", icmpTestArgument);
    }

    public static void setICMPTestServer(String icmpTestServer) {
        TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(), "i_test2", icmpTestServer);
    }

    public static void setICMPTestCount(int icmpTestCount) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test3", icmpTestCount);
    }

    public static void setICMPTestSize(int icmpTestSize) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test4", icmpTestSize);
    }

    public static void setICMPTestPeriod(int icmpTestPeriod) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test5_1", icmpTestPeriod);
    }

    public static void setICMPTestEnabled(boolean icmpEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "i_test1", icmpEnabled);
    }

    /**
     * Stores the raw JSON array text; it is not checked here, and unparsable text surfaces only
     * later as an empty list from getICMPServerList.
     */
    public static void setICMPServerList(String icmpServerList) {
        TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(), "i_test7", icmpServerList);
    }

    /**
     * Stored as a long so getICMPTimeoutInSeconds, which reads with the long accessor, sees it.
     */
    public static void setICMPTimeout(long icmpTimeoutInSeconds) {
        TNAT_INTERNAL_Preference.setNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "i_test8",
                icmpTimeoutInSeconds
        );
    }

    public static void setICMPTracerouteTestPeriod(int tracerouteTestPeriod) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test12", tracerouteTestPeriod);
    }

    public static void setICMPTracerouteTestTimeout(int tracerouteTestTimeout) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test13", tracerouteTestTimeout);
    }

    public static void setICMPTracerouteTestCount(int tracerouteTestCount) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test14", tracerouteTestCount);
    }

    public static void setICMPTracerouteNodeTimeout(int tracerouteNodeTimeout) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test10", tracerouteNodeTimeout);
    }

    public static void setICMPTracerouteMaxHopCount(int maxHopCount) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test11", maxHopCount);
    }

    public static void setReportRawUDPEnabled(final boolean value) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "diag_0", value);
    }

    public static void setTracerouteEnabled(final boolean value) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "i_test9", value);
    }

    public static void setICMPTracerouteFirstWiFiHop(int starIP) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test17", starIP);
    }

    public static void setICMPTracerouteFirstCellularHop(int starIP) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test16", starIP);
    }

    public static void setICMPTracerouteIPv4Mask(String ipv4_mask) {
        TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(), "i_test18", ipv4_mask);
    }

    public static void setICMPTracerouteIPv6Mask(String ipv6_mask) {
        TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(), "i_test19", ipv6_mask);
    }

    public static void setICMPTracerouteIPMaskHopCount(int hop_count) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "i_test20", hop_count);
    }

    /**
     * Stores the list's text form, such as "[1, 2]" for two entries, under the same nTYpe key that
     * getNetworkTypeFilter reads.
     */
    public static void setNetworkTypeFilter(ArrayList<String> networkTypeFilterList) {
        TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.nTYpe", networkTypeFilterList.toString());
    }

    /**
     * Writes through the string-list setter, matching the accessor in getSSIDTestFilter.
     */
    public static void setSSIDTestFilter(ArrayList<String> ssidTestFilterList) {
        TNAT_INTERNAL_Preference.setNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()", ssidTestFilterList
        );
    }

    public static void setMCCCountryTestFilter(ArrayList<String> mccCountryTestFilterList) {
        TNAT_INTERNAL_Preference.setNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()", mccCountryTestFilterList
        );
    }

    public static void setMCCMNCTestFilter(ArrayList<String> mccmncTestFilter) {
        TNAT_INTERNAL_Preference.setNATArrayListStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()", mccmncTestFilter
        );
    }

    /**
     * Uses the double-array list setter that getLocationFilter's accessor matches.
     */
    public static void setLocationFilter(ArrayList<Double[]> locationFilter) {
        TNAT_INTERNAL_Preference.setNATArrayListDoubleArrayPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getLocationFilter()", locationFilter
        );
    }

    public static void setPeriodicPassiveTestEnabled(boolean enabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "p_test1", enabled
        );
    }

    public static void setPeriodicPassiveTestFrequency(int frequency) {
        TNAT_INTERNAL_Preference.setNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "p_test2", frequency
        );
    }

    public static void setPeriodicPassiveTestRandomizationFactor(int randomizationFactor) {
        TNAT_INTERNAL_Preference.setNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(), "p_test3",
                randomizationFactor
        );
    }

    /**
     * Also moves the foreground passive delta while f_test6 is unset.
     */
    public static void setMinPassiveTestDelta(long delta) {
        TNAT_INTERNAL_Preference.setNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()", delta
        );
    }

    /**
     * Also moves the foreground response delta while f_test7 is unset.
     */
    public static void setMinResponseTestDelta(long delta) {
        TNAT_INTERNAL_Preference.setNATLongPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()", delta
        );
    }

    public static void setPassiveModeEnabled(boolean enabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()", enabled
        );
    }


    /**
     * Stores JSON array text with no validation; getVideoTestList parses it on each read.
     * Unparsable text yields the default video tests, and "[]" restores the defaults.
     */
    public static void setVideoTestList(String videoTestList) {
        TNAT_INTERNAL_Preference.setNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test6", videoTestList
        );
    }

    /**
     * Stores the given text under v_test10, the key getVideoMCCCountryTestFilter reads with the
     * list accessor.
     */
    public static void setVideoMCCCountryTestFilter(String videoMCCCountryTestFilter) {
        TNAT_INTERNAL_Preference.setNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test10", videoMCCCountryTestFilter
        );
    }

    /**
     * Stores the given text under v_test9, the key getVideoMCCMNCTestFilter reads.
     */
    public static void setVideoMCCMNCTestFilter(String videoMCCMNCTestFilter) {
        TNAT_INTERNAL_Preference.setNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test9", videoMCCMNCTestFilter
        );
    }

    /**
     * Stores the given text under v_test8, the key getVideoSSIDTestFilter reads.
     */
    public static void setVideoSSIDTestFilter(String videoSSIDTestFilter) {
        TNAT_INTERNAL_Preference.setNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test8", videoSSIDTestFilter
        );
    }

    /**
     * Stores the given text under v_test11, the key getVideoNetworkTypeFilter reads and converts
     * to Integers.
     */
    public static void setVideoNetworkTypeFilter(String videoNetworkTypeFilter) {
        TNAT_INTERNAL_Preference.setNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test11", videoNetworkTypeFilter
        );
    }

    /**
     * Stores the given text under v_test7, the key getVideoLocationFilter reads.
     */
    public static void setVideoLocationFilter(String videoLocationFilter) {
        TNAT_INTERNAL_Preference.setNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test7", videoLocationFilter
        );
    }

    public static void setVideoOnConnectionEnabled(boolean enabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test2", enabled
        );
    }

    public static void setVideoOnWiFiEnabled(boolean enabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test3", enabled
        );
    }

    public static void setVideoOnCellularEnabled(boolean enabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(), "v_test4", enabled
        );
    }

    /**
     * The stored limit is applied to every config built by getVideoTestList on its next call.
     */
    public static void setVideoStreamErrorLimit(int videoStreamErrorLimit) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(),
                "v_test14", videoStreamErrorLimit);
    }

    public static void setTurnOffBackgroundCollection(boolean turnOff) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "tut_test_9", turnOff);
    }

    /**
     * The key pairs with setQoSTestOnLocationChange; the default is
     * T_StaticDefaultValues.enableQoSTestOnLocationChange.
     */
    public static boolean isQoSTestOnLocationChange() {
        return TNAT_INTERNAL_Preference.getNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()", T_StaticDefaultValues.enableQoSTestOnLocationChange);
    }

    public static void setQoSTestOnLocationChange(boolean enableQoSTestOnLocationChange) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()", enableQoSTestOnLocationChange);
    }


    public static void setServerResponseTestFrequency(int minutes) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()", minutes);
    }



    public static void setEnableCollectingServiceStateWifi(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "qos_4", enable);
    }

    public static void setEnableCollectingServiceStateCellular(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "qos_5", enable);
    }

    public static void setEnableCollectingSCIOnPassive(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "sci_0", enable);
    }

    public static void setEnableCollectingInformationElements(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "wv_0", enable);
    }

    public static void setInformationElementsCount(int limit) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(),
                "wv_1", limit);
    }

    public static void setInformationElementsByteLimit(int limit) {
        TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(),
                "wv_2", limit);
    }

    /**
     * Writes scInfo, the key read by isCollectingSCIEnabled, which defaults to true.
     */
    public static void setEnableCollectingSecondaryCellInfo(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.scInfo", enable);
    }

    public static void setSciAllowNullCellIdentifierInserts(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "sci_3", enable);
    }

    public static void setSciCollectOnlyRegisteredCells(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "sci_2", enable);
    }

    public static void setSecondaryCellTimeDelta(long delta) {
        TNAT_INTERNAL_Preference.setNATLongPreference(TNAT_INTERNAL_Globals.getContext(),
                "sci_1", delta);
    }

    public static void setEnableCollectingSecondaryCellChangeTrigger(boolean enable) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "qos_6", enable);
    }

    public static void setEthernetAsWiFi(boolean enabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(),
                "qos_0", enabled);
    }

    /**
     * Stores the dynamic test schedule as text under d_test_0; it is parsed only when
     * getDynamicTestConfigurationList runs.
     */
    public static void setDynamicTestConfiguration(String testSchedule) {
        TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(),
                "d_test_0", testSchedule);
    }

    /**
     * Returns "[]" when unset, which getDynamicTestConfigurationList treats as an empty array and
     * answers with the static default list.
     */
    public static String getDynamicTestConfigurationJSONString() {
        return TNAT_INTERNAL_Preference.getNATStringPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "d_test_0",
                "[]"
        );
    }

    /**
     * Parses each object in the stored array into a container through
     * TNAT_SDK_ConfigurationContainer, passing the given default container for missing fields. On
     * empty text, an empty array or any exception, it returns
     * T_StaticDefaultValues.DEFAULT_DYNAMIC_TEST_CONFIG_LIST, not the parameter.
     */
    public static List<TTQoSDynamicTestContainer> getDynamicTestConfigurationList(
            final TTQoSDynamicTestContainer defaultDynamicTestList
    ) {
        final String dynamicTestConfigurationString = getDynamicTestConfigurationJSONString();
        try {
            // Guards against an empty stored string, which would not parse as a JSON array.
            if(dynamicTestConfigurationString.length() > 0) {
                final JSONArray dynamicTestConfigurationJSONArray = new JSONArray(dynamicTestConfigurationString);

                // Check if the array is not empty
                if(dynamicTestConfigurationJSONArray.length() > 0) {
                    final List<TTQoSDynamicTestContainer> dynamicTestList = new ArrayList<>();

                    // Entries are processed in array order, and the result keeps that order minus
                    // any entries rejected below.
                    for (int configArrayIndex = 0; configArrayIndex < dynamicTestConfigurationJSONArray.length(); configArrayIndex++) {
                        // A non-object element makes getJSONObject throw, so the whole stored list
                        // is discarded in favour of the static defaults.
                        final JSONObject configJSON = dynamicTestConfigurationJSONArray.getJSONObject(configArrayIndex);

                        // UID for the test configuration, derived from the hash of its JSON
                        final String uid = String.valueOf(configJSON.toString().hashCode());
                        // The uid is the decimal text of the entry's JSON hashCode. Two entries
                        // with identical text share a uid, and any change to the serialized text
                        // produces a different one.
                        final TTQoSDynamicTestContainer configContainer =
                                TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(configJSON, uid, defaultDynamicTestList);

                        // Entries for which the container helper returns null are dropped. If
                        // every entry is dropped, an empty list is returned, not the defaults.
                        if (configContainer != null) {
                            dynamicTestList.add(configContainer);
                        }
                    }
                    return dynamicTestList;
                }
            }
        } catch (Exception e) {
            // Any parsing error falls back to the default configuration list
            TNAT_SDK_Logger.e("DynamicTest", "Error parsing dynamic configuration in list", e);
        }
        // Reached when the stored text is empty, parses to an empty array, or throws anywhere
        // during parsing.
        return T_StaticDefaultValues.DEFAULT_DYNAMIC_TEST_CONFIG_LIST;
    }


    /**
     * Method used for setting up the consent of the user
     * @param context: the app context
     * @param isConsentGiven: boolean to indicate whether the user approved the data collection or not
     * @return: the state of the user consent (enum)
     * */

    public static UserConsent setDataCollectionAllowed(final Context context, final boolean isConsentGiven) {

        // Maps the boolean onto YES or NO; UNKNOWN is never stored by this method.
        final UserConsent consentChosen = (isConsentGiven ? UserConsent.YES : UserConsent.NO);

        // Writes through the context passed by the caller rather than the global context. The
        // ordinal stored here is what wasCollectionConsentGiven indexes back into
        // UserConsent.values().
        TNAT_INTERNAL_Preference.setNATIntPreference(
                context,
                "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven",
                consentChosen.ordinal()
        );
        //Register the consent with the connection reporter
        TUConnectivityReceiver.setUserConsentForConnectionReporter(isConsentGiven);
        // The preference write happens before the connectivity receiver is told, and the same enum
        // value that was stored is returned.
        return consentChosen;
    }

    /**
     * Method used for retrieving the consent of the user
     * @return: the state of the user consent (enum)
     * */
    public static UserConsent wasCollectionConsentGiven() {

        // An unset key yields UNKNOWN's ordinal, 0, so a user who never chose reads as UNKNOWN.
        int consentNumericValue = TNAT_INTERNAL_Preference.getNATIntPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven",
                UserConsent.UNKNOWN.ordinal()

        );
        // Converts the stored int back by position, so the value must lie within the range of
        // declared constants, and their order must match the order used when it was written.
        UserConsent consent = UserConsent.values()[consentNumericValue];
        return consent;
    }

    /**
     * Writes the key read by isExportingOnWifi; the parameter is a boxed Boolean while the
     * cellular variant takes a primitive.
     */
    public static void exportOnWifi(Boolean export) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()",
                export
        );
    }

    /**
     * Writes the key read by isExportingOnCellular.
     */
    public static void exportOnCellular(boolean export) {

        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()",
                export
        );

    }

    /**
     * The default comes from T_StaticDefaultValues.exportOnWifi until exportOnWifi stores a value.
     */
    public static boolean isExportingOnWifi() {

        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()",
                T_StaticDefaultValues.exportOnWifi
        );
    }

    /**
     * The default comes from T_StaticDefaultValues.exportOnCellular until exportOnCellular stores
     * a value.
     */
    public static boolean isExportingOnCellular() {

        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()",
                T_StaticDefaultValues.exportOnCellular
        );
    }

    /**
     * The key pairs with enableExportingLogsWithData; the default comes from
     * T_StaticDefaultValues.exportLogsWithData.
     */
    public static boolean isExportingLogsWithData() {

        return TNAT_INTERNAL_Preference.getNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()",
                T_StaticDefaultValues.exportLogsWithData
        );
    }

    public static void enableExportingLogsWithData(Boolean export) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(
                TNAT_INTERNAL_Globals.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()",
                export
        );
    }

    /**
     * Writes the key read by isPeriodicServerResponseTestEnabled, whose default is true.
     */
    public static void enablePeriodicServerResponseTest(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()", isEnabled);
    }

    /**
     * Writes the key read by isQoSTestOnConnectivityChangeEnabled, whose default is true.
     */
    public static void enableQoSTestOnConnectivityChange(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()", isEnabled);
    }

    /**
     * Writes the key read by isPeriodicExportEnabled, whose default is true.
     */
    public static void enablePeriodicExport(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()", isEnabled);
    }

    /**
     * Writes the key read by isPeriodicThroughputTestEnabled, whose default is true.
     */
    public static void enablePeriodicThroughputTest(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()", isEnabled);
    }

    /**
     * Writes the key read by isServerResponseTestOverCellularEnabled, whose default is false.
     */
    public static void enableServerResponseTestOverCellular(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", isEnabled);
    }

    /**
     * Writes the key read by isServerResponseTestOverWifiEnabled, whose default is false.
     */
    public static void enableServerResponseTestOverWifi(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()", isEnabled);
    }

    /**
     * Writes the key read by isThroughputOverCellularEnabled, whose default is false.
     */
    public static void enableThroughputTestOverCellular(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", isEnabled);
    }

    /**
     * Writes the key read by isThroughputOverWifiEnabled, whose default is false.
     */
    public static void enableThroughputTestOverWifi(boolean isEnabled) {
        TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()", isEnabled);
    }

}
