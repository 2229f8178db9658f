/*
 * Holds one set of test settings handed in at construction and returns them through getters. Most
 * fields are final and copied straight from constructor arguments. Only the server response packet
 * count and packet size are checked: each falls back to its default from T_StaticDefaultValues
 * when the argument exceeds the maximum. The ICMP settings are the one replaceable part; they
 * start as a new TTQOSICMPConfig and can be swapped through setIcmpConfig. Lists and the JSON
 * object are kept as the references the caller passed, so later changes by the caller show through
 * the getters.
 */
package com.raltatia.sdk.framework;

import java.util.ArrayList;

import org.json.JSONObject;

class TTQoSDynamicTestContainer {
    private final ArrayList<Double[]> locationFilter;
    /**
     * Not final, unlike the other fields, because setIcmpConfig may replace it.
     */
    private TTQOSICMPConfig icmpConfig;
    private final String qosServerResponseTestUrl;
    private final String uniqueId;
    /**
     * Starts at the default so a rejected constructor argument still leaves a usable value; field
     * initialisers run before the constructor body.
     */
    private int numberOfServerResponseTestPackets = T_StaticDefaultValues.getDefaultPacketsToSend();
    private final int serverResponseTestTimeout;
    private final ArrayList<String> ssidTestFilter;
    /**
     * Same pattern as the packet count: the default stays unless the constructor accepts the
     * argument.
     */
    private int serverResponseTestPacketSize = T_StaticDefaultValues.getDefaultPacketSize();
    private final int serverResponsePacketDelay;
    private final JSONObject qtServers;
    private final String uploadHttpMethod;
    private final int uploadThroughputTestURLSuffixRange;
    private final int uploadMonitorCollectionRate;
    private final int ulTpPostDelay;
    private final String uploadThroughputURL;
    private final int throughputTestUploadTimeout;
    private final long tutMonthlyQuota;
    private final ArrayList<String> mccmncTestFilter;
    private final ArrayList<String> mccCountryTestFilter;
    private final int downloadMonitorCollectionRate;
    private final long minThroughputTestDelta;
    private final TTQoSTestSize throughputTestSize;
    private final int srPostDelay;
    private final int dlTpPostDelay;
    private final ArrayList<Integer> networkTypeFilter;
    private final String downloadThroughputURL;
    private final int throughputTestDownloadTimeout;

    /**
     * Apart from the two caps, arguments are stored without checks, so nulls, empty lists and
     * negative numbers pass through unchanged.
     */
    public TTQoSDynamicTestContainer(ArrayList<String> mccmncTestFilter, ArrayList<String> mccCountryTestFilter, ArrayList<String> ssidTestFilter, ArrayList<Double[]> locationFilter, ArrayList<Integer> networkTypeFilter, TTQoSTestSize throughputTestSize, int throughputTestDownloadTimeout, int throughputTestUploadTimeout, long minThroughputTestDelta, long tutMonthlyQuota, String uniqueId, JSONObject qtServers, String downloadThroughputURL, String uploadThroughputURL, String uploadHttpMethod, String qosServerResponseTestUrl, int serverResponseTestPacketSize, int numberOfServerResponseTestPackets, int serverResponseTestTimeout, int serverResponsePacketDelay, int dlTpPostDelay, int ulTpPostDelay, int srPostDelay, int uploadThroughputTestURLSuffixRange, int downloadMonitorCollectionRate, int uploadMonitorCollectionRate) {
        this.icmpConfig = new TTQOSICMPConfig();
        this.mccmncTestFilter = mccmncTestFilter;
        this.mccCountryTestFilter = mccCountryTestFilter;
        this.ssidTestFilter = ssidTestFilter;
        this.locationFilter = locationFilter;
        this.networkTypeFilter = networkTypeFilter;
        this.throughputTestSize = throughputTestSize;
        this.throughputTestDownloadTimeout = throughputTestDownloadTimeout;
        this.throughputTestUploadTimeout = throughputTestUploadTimeout;
        this.minThroughputTestDelta = minThroughputTestDelta;
        this.tutMonthlyQuota = tutMonthlyQuota;
        this.uniqueId = uniqueId;
        this.qtServers = qtServers;
        this.downloadThroughputURL = downloadThroughputURL;
        this.uploadThroughputURL = uploadThroughputURL;
        this.uploadHttpMethod = uploadHttpMethod;
        this.qosServerResponseTestUrl = qosServerResponseTestUrl;
        this.serverResponseTestTimeout = serverResponseTestTimeout;
        this.serverResponsePacketDelay = serverResponsePacketDelay;
        this.dlTpPostDelay = dlTpPostDelay;
        this.ulTpPostDelay = ulTpPostDelay;
        this.srPostDelay = srPostDelay;
        this.uploadThroughputTestURLSuffixRange = uploadThroughputTestURLSuffixRange;
        // Only an upper bound is tested. A count equal to the maximum is kept, one above it leaves
        // the default, and zero or negative counts are accepted.
        if (numberOfServerResponseTestPackets <= T_StaticDefaultValues.getMaximumPacketsToSend()) {
            this.numberOfServerResponseTestPackets = numberOfServerResponseTestPackets;
        }
        // An argument above the maximum keeps the default packet size; anything at or below it,
        // negatives included, replaces it.
        if (serverResponseTestPacketSize <= T_StaticDefaultValues.getMaximumPacketSize()) {
            this.serverResponseTestPacketSize = serverResponseTestPacketSize;
        }
        this.downloadMonitorCollectionRate = downloadMonitorCollectionRate;
        this.uploadMonitorCollectionRate = uploadMonitorCollectionRate;
    }

    /**
     * Delays and collection rates are returned as given, with no range check here.
     */
    public int getDlTpPostDelay() {
        return this.dlTpPostDelay;
    }

    public int getDownloadMonitorCollectionRate() {
        return this.downloadMonitorCollectionRate;
    }

    public String getDownloadThroughputURL() {
        return this.downloadThroughputURL;
    }

    public TTQOSICMPConfig getIcmpConfig() {
        return this.icmpConfig;
    }

    public ArrayList<Double[]> getLocationFilter() {
        return this.locationFilter;
    }

    public ArrayList<String> getMccCountryTestFilter() {
        return this.mccCountryTestFilter;
    }

    public ArrayList<String> getMccmncTestFilter() {
        return this.mccmncTestFilter;
    }

    public long getMinThroughputTestDelta() {
        return this.minThroughputTestDelta;
    }

    /**
     * Returns the value passed in as tutMonthlyQuota.
     */
    public long getMonthlyQuota() {
        return this.tutMonthlyQuota;
    }

    public ArrayList<Integer> getNetworkTypeFilter() {
        return this.networkTypeFilter;
    }

    public int getNumberOfServerResponseTestPackets() {
        return this.numberOfServerResponseTestPackets;
    }

    public String getQosServerResponseTestUrl() {
        return this.qosServerResponseTestUrl;
    }

    /**
     * Returns the JSON object as given; nothing in this class parses it.
     */
    public JSONObject getQtServers() {
        return this.qtServers;
    }

    public int getServerResponsePacketDelay() {
        return this.serverResponsePacketDelay;
    }

    public int getServerResponseTestPacketSize() {
        return this.serverResponseTestPacketSize;
    }

    public int getServerResponseTestTimeout() {
        return this.serverResponseTestTimeout;
    }

    public int getSrPostDelay() {
        return this.srPostDelay;
    }

    public ArrayList<String> getSsidTestFilter() {
        return this.ssidTestFilter;
    }

    public int getThroughputTestDownloadTimeout() {
        return this.throughputTestDownloadTimeout;
    }

    /**
     * Returns null if the constructor got null; isContinuousTest then returns false.
     */
    public TTQoSTestSize getThroughputTestSize() {
        return this.throughputTestSize;
    }

    public int getThroughputTestUploadTimeout() {
        return this.throughputTestUploadTimeout;
    }

    public int getUlTpPostDelay() {
        return this.ulTpPostDelay;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public String getUploadHttpMethod() {
        return this.uploadHttpMethod;
    }

    public int getUploadMonitorCollectionRate() {
        return this.uploadMonitorCollectionRate;
    }

    public int getUploadThroughputTestURLSuffixRange() {
        return this.uploadThroughputTestURLSuffixRange;
    }

    public String getUploadThroughputURL() {
        return this.uploadThroughputURL;
    }

    /**
     * Identity comparison against three enum constants; any other size, including null, is not a
     * continuous test.
     */
    public boolean isContinuousTest() {
        return throughputTestSize == TTQoSTestSize.CONTINUOUS_TEST || throughputTestSize == TTQoSTestSize.CONTINUOUS_TEST_100_50 || throughputTestSize == TTQoSTestSize.CONTINUOUS_TEST_1000_50;
    }

    /**
     * Has no null check, so getIcmpConfig returns exactly what was last set here, null included.
     */
    public void setIcmpConfig(TTQOSICMPConfig icmpConfig) {
        this.icmpConfig = icmpConfig;
    }
}
