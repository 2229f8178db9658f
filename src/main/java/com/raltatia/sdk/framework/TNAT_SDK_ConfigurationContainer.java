package com.raltatia.sdk.framework;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of the SDK configuration (preferences and dynamic server configuration), taken when it is created.
 */
class TNAT_SDK_ConfigurationContainer {

    private static final String TAG = "TNAT_SDK_ConfigurationContainer";

    // set when a QoS parameter changed; the QoS scheduler reloads its parameters and clears it
    public static volatile boolean updateQoSParams = false;

    public boolean icmpEnabled;
    public boolean enableTracerouteWithServerResponseTest;
    public boolean enableEthernetAsWiFi;
    public boolean enableCollectingServiceStateWifi;
    public boolean enableCollectingServiceStateCellular;
    public boolean enableHistoricals;
    public boolean isReportRawUDPEnabled;
    public boolean turnOffBackgroundCollection;
    public boolean runTestsOnPassiveLocationUpdate;
    public boolean useLocationAvailabilityFlag;
    public boolean useLocationAvailabilityFlagHAIL;

    public int icmpTestCount;
    public int icmpTestSize;
    public int icmpTestPeriod;
    public int icmpTracerouteNodeTimeout;
    public int icmpTracerouteMaxHopCount;
    public int icmpTracerouteTestPeriod;
    public int icmpTracerouteTestTimeout;
    public int icmpTracerouteTestCount;
    public int icmpTracerouteFirstCellularHop;
    public int icmpTracerouteFirstWiFiHop;
    public int icmpTracerouteIPMaskCount;
    public int samplingPeriod;
    public int numberOfEntriesPerTechnology;
    public int timestampRoundToSeconds;
    public int downloadThroughputRoundToKbps;
    public int locationActiveUpdateTime;
    public int locationPassiveUpdateTime;
    public int locationUpdateTimeBackground;
    public int locationUpdateDistance;
    public int locationRequestType;
    public int locationTestTimeDelta;
    public int foregroundLocationTestTimeDelta;
    public int minimumLocationAge;
    public int minimumLocationAccuracy;
    public int minimumHAILLocationAge;
    public int minimumHAILLocationAccuracy;
    public int videoCellularMonthlyQuota;
    public int videoWifiMonthlyQuota;

    public long icmpTimeout;
    public long transceivedBytesRoundToBytes;
    public long monthlyCellularQuota;
    public long monthlyWifiQuota;
    public long tutFloorInstallInSeconds;

    public String icmptTestUrl;
    public String icmpTestArguments;
    public String icmpTracerouteIPv4Mask;
    public String icmpTracerouteIPv6Mask;
    public List<String> icmpServerList;

    public TNAT_SDK_ConfigurationContainer() {
        icmpEnabled = TNAT_SDK_AutomationConfiguration.isICMPEnabled();
        enableTracerouteWithServerResponseTest = TNAT_SDK_AutomationConfiguration.isTracerouteEnabled();
        enableEthernetAsWiFi = TNAT_SDK_AutomationConfiguration.getEthernetAsWiFi();
        enableCollectingServiceStateWifi = TNAT_SDK_AutomationConfiguration.enableCollectingServiceStateWifi();
        enableCollectingServiceStateCellular = TNAT_SDK_AutomationConfiguration.enableCollectingServiceStateCellular();
        enableHistoricals = TNAT_SDK_AutomationConfiguration.getHistoricalsEnabled();
        isReportRawUDPEnabled = TNAT_SDK_AutomationConfiguration.isReportRawUDPEnabled();
        turnOffBackgroundCollection = TNAT_SDK_AutomationConfiguration.getTurnOffBackgroundCollection();
        runTestsOnPassiveLocationUpdate = TNAT_SDK_LocationConfiguration.getRunTestsOnPassiveLocationUpdate();
        useLocationAvailabilityFlag = TNAT_SDK_LocationConfiguration.getUseLocationAvailabilityFlag();
        useLocationAvailabilityFlagHAIL = TNAT_SDK_LocationConfiguration.getUseLocationAvailabilityFlagHAIL();

        icmpTestCount = TNAT_SDK_AutomationConfiguration.getICMPTestCount();
        icmpTestSize = TNAT_SDK_AutomationConfiguration.getICMPTestSize();
        icmpTestPeriod = TNAT_SDK_AutomationConfiguration.getICMPTestPeriod();
        icmpTracerouteNodeTimeout = TNAT_SDK_AutomationConfiguration.getICMPTracerouteNodeTimeout();
        icmpTracerouteMaxHopCount = TNAT_SDK_AutomationConfiguration.getICMPTracerouteMaxHopCount();
        icmpTracerouteTestPeriod = TNAT_SDK_AutomationConfiguration.getICMPTracerouteTestPeriod();
        icmpTracerouteTestTimeout = TNAT_SDK_AutomationConfiguration.getICMPTracerouteTestTimeout();
        icmpTracerouteTestCount = TNAT_SDK_AutomationConfiguration.getICMPTracerouteTestCount();
        icmpTracerouteFirstCellularHop = TNAT_SDK_AutomationConfiguration.getICMPTracerouteFirstCellularHop();
        icmpTracerouteFirstWiFiHop = TNAT_SDK_AutomationConfiguration.getICMPTracerouteFirstWiFiHop();
        icmpTracerouteIPMaskCount = TNAT_SDK_AutomationConfiguration.getICMPTracerouteIPMaskHopCount();
        samplingPeriod = TNAT_SDK_AutomationConfiguration.getSamplingPeriod();
        numberOfEntriesPerTechnology = TNAT_SDK_AutomationConfiguration.getNumberOfEntriesPerTechnology();
        timestampRoundToSeconds = TNAT_SDK_AutomationConfiguration.getTimestampRoundToSeconds();
        downloadThroughputRoundToKbps = TNAT_SDK_AutomationConfiguration.getDownloadThroughputRoundToKbps();
        locationActiveUpdateTime = TNAT_SDK_LocationConfiguration.getLocationActiveUpdateTime();
        locationPassiveUpdateTime = TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime();
        locationUpdateTimeBackground = TNAT_SDK_LocationConfiguration.getLocationUpdateTimeBackground();
        locationUpdateDistance = TNAT_SDK_LocationConfiguration.getLocationUpdateDistance();
        locationRequestType = TNAT_SDK_LocationConfiguration.getLocationType().getPriority();
        locationTestTimeDelta = TNAT_SDK_LocationConfiguration.getLocationTestTimeDelta();
        foregroundLocationTestTimeDelta = TNAT_SDK_LocationConfiguration.getForegroundLocationTestTimeDelta();
        minimumLocationAge = TNAT_SDK_LocationConfiguration.getMinimumLocationAge();
        minimumLocationAccuracy = TNAT_SDK_LocationConfiguration.getMinimumLocationAccuracy();
        minimumHAILLocationAge = TNAT_SDK_LocationConfiguration.getMinimumLocationAgeHAIL();
        minimumHAILLocationAccuracy = TNAT_SDK_LocationConfiguration.getMinimumLocationAccuracyHAIL();

        icmpTimeout = TNAT_SDK_AutomationConfiguration.getICMPTimeoutInSeconds();
        transceivedBytesRoundToBytes = TNAT_SDK_AutomationConfiguration.getTransceivedBytesRoundToBytes();

        icmptTestUrl = TNAT_SDK_AutomationConfiguration.getICMPTestServer();
        icmpTestArguments = TNAT_SDK_AutomationConfiguration.getICMPTestArgument();
        icmpTracerouteIPv4Mask = TNAT_SDK_AutomationConfiguration.getICMPTracerouteIPv4Mask();
        icmpTracerouteIPv6Mask = TNAT_SDK_AutomationConfiguration.getICMPTracerouteIPv6Mask();
        icmpServerList = TNAT_SDK_AutomationConfiguration.getICMPServerList();

        Context context = TNAT_INTERNAL_Globals.getContext();
        if (context != null) {
            TUDSCConfiguration dsc = new TUDSCConfiguration(context);
            monthlyCellularQuota = dsc.getMobileMonthlyQuota();
            monthlyWifiQuota = dsc.getWifiMonthlyQuota();
            videoCellularMonthlyQuota = (int) dsc.getVideoMobileMonthlyQuota();
            videoWifiMonthlyQuota = (int) dsc.getVideoWifiMonthlyQuota();
            tutFloorInstallInSeconds = dsc.getTutFloorInstallInSeconds();
        }
    }

    /**
     * Flat map of a JSON object's keys to their values as strings.
     */
    public static Map<String, String> getKeysFromJson(JSONObject json) {
        Map<String, String> keys = new HashMap<>();
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            keys.put(name, json.optString(name));
        }
        return keys;
    }

    /**
     * Builds a dynamic QoS test from its JSON configuration; each key is named as the matching
     * TTQoSDynamicTestContainer constructor parameter, and a missing key takes the value of the defaults
     * (or of the QoS preferences when there are none). Returns null for an invalid configuration.
     */
    public static TTQoSDynamicTestContainer getTestContainerFromConfiguration(JSONObject cfg, String uid,
                                                                               TTQoSDynamicTestContainer defaults) {
        try {
            boolean d = defaults != null;
            TTQoSDynamicTestContainer container = new TTQoSDynamicTestContainer(
                    strings(cfg, "mccmncTestFilter", d ? defaults.getMccmncTestFilter() : new ArrayList<String>()),
                    strings(cfg, "mccCountryTestFilter", d ? defaults.getMccCountryTestFilter() : new ArrayList<String>()),
                    strings(cfg, "ssidTestFilter", d ? defaults.getSsidTestFilter() : new ArrayList<String>()),
                    cfg.has("locationFilter") ? TUUtilityFunctions.getLocationArrayFromJSONString(cfg.getJSONArray("locationFilter"))
                            : (d ? defaults.getLocationFilter() : new ArrayList<Double[]>()),
                    cfg.has("networkTypeFilter") ? TUUtilityFunctions.getListOfIntsFromJSONArray(cfg.getJSONArray("networkTypeFilter"))
                            : (d ? defaults.getNetworkTypeFilter() : new ArrayList<Integer>()),
                    cfg.has("throughputTestSize") ? TTQoSTestSize.getTestSizeFromInt(cfg.getInt("throughputTestSize"))
                            : (d ? defaults.getThroughputTestSize() : TNAT_SDK_QOS_Configuration.getTestSize()),
                    cfg.optInt("throughputTestDownloadTimeout", d ? defaults.getThroughputTestDownloadTimeout() : TNAT_SDK_QOS_Configuration.getThroughputTestDownloadTimeout()),
                    cfg.optInt("throughputTestUploadTimeout", d ? defaults.getThroughputTestUploadTimeout() : TNAT_SDK_QOS_Configuration.getThroughputTestUploadTimeout()),
                    cfg.optLong("minThroughputTestDelta", d ? defaults.getMinThroughputTestDelta() : T_StaticDefaultValues.DEFAULT_MIN_THROUGHPUT_DELTA),
                    cfg.optLong("tutMonthlyQuota", d ? defaults.getMonthlyQuota() : 0L),
                    uid,
                    cfg.has("qtServers") ? cfg : (d ? defaults.getQtServers() : null),
                    cfg.optString("downloadThroughputURL", d ? defaults.getDownloadThroughputURL() : ""),
                    cfg.optString("uploadThroughputURL", d ? defaults.getUploadThroughputURL() : ""),
                    cfg.optString("uploadHttpMethod", d ? defaults.getUploadHttpMethod() : "POST"),
                    cfg.optString("qosServerResponseTestUrl", d ? defaults.getQosServerResponseTestUrl() : ""),
                    cfg.optInt("serverResponseTestPacketSize", d ? defaults.getServerResponseTestPacketSize() : TNAT_SDK_QOS_Configuration.getServerResponseTestPacketSize()),
                    cfg.optInt("numberOfServerResponseTestPackets", d ? defaults.getNumberOfServerResponseTestPackets() : TNAT_SDK_QOS_Configuration.getNumberOfServerResponseTestPackets()),
                    cfg.optInt("serverResponseTestTimeout", d ? defaults.getServerResponseTestTimeout() : TNAT_SDK_QOS_Configuration.getServerResponseTestTimeout()),
                    cfg.optInt("serverResponsePacketDelay", d ? defaults.getServerResponsePacketDelay() : TNAT_SDK_QOS_Configuration.getServerResponseTestPacketDelay()),
                    cfg.optInt("dlTpPostDelay", d ? defaults.getDlTpPostDelay() : TNAT_SDK_AutomationConfiguration.getDownloadTPPostDelay()),
                    cfg.optInt("ulTpPostDelay", d ? defaults.getUlTpPostDelay() : TNAT_SDK_AutomationConfiguration.getUploadTPPostDelay()),
                    cfg.optInt("srPostDelay", d ? defaults.getSrPostDelay() : TNAT_SDK_AutomationConfiguration.getServerResponsePostDelay()),
                    cfg.optInt("uploadThroughputTestURLSuffixRange", d ? defaults.getUploadThroughputTestURLSuffixRange() : TNAT_SDK_AutomationConfiguration.getUploadThroughputTestUrlSuffixRange()),
                    cfg.optInt("downloadMonitorCollectionRate", d ? defaults.getDownloadMonitorCollectionRate() : TNAT_SDK_AutomationConfiguration.getDltpMonitorCollectionRate()),
                    cfg.optInt("uploadMonitorCollectionRate", d ? defaults.getUploadMonitorCollectionRate() : TNAT_SDK_AutomationConfiguration.getUltpMonitorCollectionRate()));
            container.setIcmpConfig(new TTQOSICMPConfig(TNAT_INTERNAL_Globals.getConfiguration()));
            return container;
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Invalid dynamic test configuration " + uid, e);
            return null;
        }
    }

    private static ArrayList<String> strings(JSONObject cfg, String key, ArrayList<String> defaultValue) throws Exception {
        JSONArray array = cfg.optJSONArray(key);
        return array == null ? defaultValue : TUUtilityFunctions.getArrayFromJSONString(array);
    }
}
