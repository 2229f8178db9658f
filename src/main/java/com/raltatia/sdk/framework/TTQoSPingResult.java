/*
 * Holds the settings and outcome of one ICMP ping test, plus the traceroute settings that go with
 * it, and renders groups of them as bracketed comma-separated strings. Every field starts at a
 * not-performed value. The four-argument constructor records the ping configuration and moves the
 * measurement fields to error values; setters then fill in whatever the test produced.
 * getIcmpConfig, getIcmpLatency, getIcmpPacketLoss and getIcmpServer read the fields at call time,
 * so they reflect only setters already called. Success is judged by the ICMP status alone.
 */
package com.raltatia.sdk.framework;

class TTQoSPingResult {
    /**
     * Defaults mark every value as not performed. Only the four-argument constructor switches the
     * measurement fields to error values, so an instance built with the no-argument constructor
     * keeps these until its setters run.
     */
    private double icmpLatencyMax = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private double icmpLatencyMin = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private double icmpLatencyAvg = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private double icmpPacketSent = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private double icmpPacketLost = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private double icmpPacketLostPercentage = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int icmpTestCount = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int icmpTestSize = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int icmpTestInterval = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int icmpTtl = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    /**
     * isSuccess compares this with COMPLETED. Both constructors leave it at NOT_PERFORMED, so a
     * result reports failure until setIcmpTestStatus is called.
     */
    private int icmpTestStatus = TTQoSTestStatusEnum.NOT_PERFORMED.getValue();
    private String icmpServerUrl = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String icmpServerIP = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String icmpArguments = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int icmpBytesSent = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int tracerouteStatus = TTQoSTestStatusEnum.NOT_PERFORMED.getValue();
    /**
     * Neither constructor touches the traceroute settings from here down; they are read only by
     * their getters and by getIcmpConfig.
     */
    private int tracerouteInterval = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int tracerouteNodeTimeout = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int tracerouteMaxTTL = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int traceroutePacketCount = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int tracerouteFirstHop = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private String tracerouteIPMask = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int tracerouteIPMaskHopCount = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    /**
     * Stores the requested count, size, interval and arguments. It then sets latency, packet
     * counts, TTL, bytes sent and server IP to error values, so anything not overwritten later
     * reads as an error rather than as not performed. The server URL and all traceroute fields
     * keep their not-performed defaults.
     */
    public TTQoSPingResult(int testCount, int testSize, int interval, String arguments) {
        this.icmpTestCount = testCount;
        this.icmpTestSize = testSize;
        this.icmpTestInterval = interval;
        this.icmpArguments = arguments;
        this.icmpLatencyMax = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpLatencyMin = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpLatencyAvg = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpPacketSent = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpPacketLost = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpPacketLostPercentage = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpTtl = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpBytesSent = T_StaticDefaultValues.getDefaultErrorCode();
        this.icmpServerIP = T_StaticDefaultValues.getDefaultErrorCodeString();
    }

    public TTQoSPingResult() {
    }

    public String getIcmpArguments() {
        return this.icmpArguments;
    }

    public int getIcmpBytesSent() {
        return this.icmpBytesSent;
    }

    /**
     * Ten values in fixed order: ICMP count, size and interval, then traceroute interval, node
     * timeout, max TTL, packet count, first hop, IP mask and mask hop count. For example, count 5,
     * size 32 and interval 200 start the string as "[5,32,200,".
     */
    public String getIcmpConfig() {
        return "[" + this.icmpTestCount + "," + this.icmpTestSize + "," + this.icmpTestInterval + "," + this.tracerouteInterval + "," + this.tracerouteNodeTimeout + "," + this.tracerouteMaxTTL + "," + this.traceroutePacketCount + "," + this.tracerouteFirstHop + "," + this.tracerouteIPMask + "," + this.tracerouteIPMaskHopCount + "]";
    }

    /**
     * Order is max, min, avg, each printed with Java's double formatting, so max 20, min 5 and avg
     * 12.5 give "[20.0,5.0,12.5]".
     */
    public String getIcmpLatency() {
        return "[" + this.icmpLatencyMax + "," + this.icmpLatencyMin + "," + this.icmpLatencyAvg + "]";
    }

    public double getIcmpLatencyAvg() {
        return this.icmpLatencyAvg;
    }

    public double getIcmpLatencyMax() {
        return this.icmpLatencyMax;
    }

    public double getIcmpLatencyMin() {
        return this.icmpLatencyMin;
    }

    /**
     * Gives sent, lost and percentage, all doubles, so 10 sent with 1 lost at 10 percent gives
     * "[10.0,1.0,10.0]". The percentage is printed as it was set and is not computed here.
     */
    public String getIcmpPacketLoss() {
        return "[" + this.icmpPacketSent + "," + this.icmpPacketLost + "," + this.icmpPacketLostPercentage + "]";
    }

    public double getIcmpPacketLost() {
        return this.icmpPacketLost;
    }

    public double getIcmpPacketLostPercentage() {
        return this.icmpPacketLostPercentage;
    }

    public double getIcmpPacketSent() {
        return this.icmpPacketSent;
    }

    public String getIcmpServer() {
        String serverUrl = T_StaticDefaultValues.getDefaultErrorCodeString();
        String serverIp = T_StaticDefaultValues.getDefaultErrorCodeString();
        // Values containing brackets or commas would break the array format, so they are reported as errors
        String url = this.icmpServerUrl;
        if (url != null && !url.matches(".*[\\[,\\]].*")) {
            serverUrl = this.icmpServerUrl;
        }
        String ip = this.icmpServerIP;
        if (ip != null && !ip.matches(".*[\\[,\\]].*")) {
            serverIp = this.icmpServerIP;
        }
        return "[" + serverUrl + "," + serverIp + "]";
    }

    public String getIcmpServerIP() {
        return this.icmpServerIP;
    }

    /**
     * Returns the stored URL unfiltered, unlike getIcmpServer, which substitutes the error string
     * for null values or values containing brackets or commas.
     */
    public String getIcmpServerUrl() {
        return this.icmpServerUrl;
    }

    public int getIcmpTestCount() {
        return this.icmpTestCount;
    }

    public int getIcmpTestInterval() {
        return this.icmpTestInterval;
    }

    public int getIcmpTestSize() {
        return this.icmpTestSize;
    }

    public int getIcmpTestStatus() {
        return this.icmpTestStatus;
    }

    public int getIcmpTtl() {
        return this.icmpTtl;
    }

    public int getTracerouteFirstHop() {
        return this.tracerouteFirstHop;
    }

    public String getTracerouteIPMask() {
        return this.tracerouteIPMask;
    }

    public int getTracerouteIPMaskHopCount() {
        return this.tracerouteIPMaskHopCount;
    }

    public int getTracerouteInterval() {
        return this.tracerouteInterval;
    }

    public int getTracerouteMaxTTL() {
        return this.tracerouteMaxTTL;
    }

    public int getTracerouteNodeTimeout() {
        return this.tracerouteNodeTimeout;
    }

    public int getTraceroutePacketCount() {
        return this.traceroutePacketCount;
    }

    public int getTracerouteStatus() {
        return this.tracerouteStatus;
    }

    /**
     * Looks only at icmpTestStatus, so tracerouteStatus has no effect. Any status other than
     * COMPLETED, including NOT_PERFORMED, counts as failure.
     */
    public boolean isSuccess() {
        return this.icmpTestStatus == TTQoSTestStatusEnum.COMPLETED.getValue();
    }

    /**
     * Setters store values as given, with no range or null checks. The strings built by the
     * getters above pick up the new values on their next call.
     */
    public void setIcmpBytesSent(int icmpBytesSent) {
        this.icmpBytesSent = icmpBytesSent;
    }

    public void setIcmpLatencyAvg(double icmpLatencyAvg) {
        this.icmpLatencyAvg = icmpLatencyAvg;
    }

    public void setIcmpLatencyMax(double icmpLatencyMax) {
        this.icmpLatencyMax = icmpLatencyMax;
    }

    public void setIcmpLatencyMin(double icmpLatencyMin) {
        this.icmpLatencyMin = icmpLatencyMin;
    }

    public void setIcmpPacketLost(double icmpPacketLost) {
        this.icmpPacketLost = icmpPacketLost;
    }

    public void setIcmpPacketLostPercentage(double icmpPacketLostPercentage) {
        this.icmpPacketLostPercentage = icmpPacketLostPercentage;
    }

    public void setIcmpPacketSent(double icmpPacketSent) {
        this.icmpPacketSent = icmpPacketSent;
    }

    public void setIcmpServerIP(String icmpServerIP) {
        this.icmpServerIP = icmpServerIP;
    }

    public void setIcmpServerUrl(String icmpServerUrl) {
        this.icmpServerUrl = icmpServerUrl;
    }

    public void setIcmpTestStatus(int icmpTestStatus) {
        this.icmpTestStatus = icmpTestStatus;
    }

    public void setIcmpTtl(int icmpTtl) {
        this.icmpTtl = icmpTtl;
    }

    public void setTracerouteFirstHop(int tracerouteFirstHop) {
        this.tracerouteFirstHop = tracerouteFirstHop;
    }

    public void setTracerouteIPMask(String tracerouteIPMask) {
        this.tracerouteIPMask = tracerouteIPMask;
    }

    public void setTracerouteIPMaskHopCount(int tracerouteIPMaskHopCount) {
        this.tracerouteIPMaskHopCount = tracerouteIPMaskHopCount;
    }

    public void setTracerouteInterval(int tracerouteInterval) {
        this.tracerouteInterval = tracerouteInterval;
    }

    public void setTracerouteMaxTTL(int tracerouteMaxTTL) {
        this.tracerouteMaxTTL = tracerouteMaxTTL;
    }

    public void setTracerouteNodeTimeout(int tracerouteNodeTimeout) {
        this.tracerouteNodeTimeout = tracerouteNodeTimeout;
    }

    public void setTraceroutePacketCount(int traceroutePacketCount) {
        this.traceroutePacketCount = traceroutePacketCount;
    }

    /**
     * Changing this status does not affect isSuccess.
     */
    public void setTracerouteStatus(int tracerouteStatus) {
        this.tracerouteStatus = tracerouteStatus;
    }
}
