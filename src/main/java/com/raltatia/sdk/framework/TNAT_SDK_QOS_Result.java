/*
 * Holds one QoS measurement record: connection and timing data, traffic counters, radio and cell
 * state, device health, quotas, location, and the ping, server-response, throughput and
 * secondary-cell sub-results. Callers fill it piece by piece through setters and read it back
 * through getters. The constructor prefills many fields with error or not-performed sentinels from
 * T_StaticDefaultValues. Fields it does not touch keep Java defaults (0, null or false). Most
 * setters store the value as given. The exceptions: the QoS byte and packet setters and the
 * time-since setters replace bad negatives with the error code, two setters turn collections into
 * strings, and setServiceStateString stores its value only when configuration allows collection
 * for the current connection type.
 */
package com.raltatia.sdk.framework;

import android.telephony.ServiceState;

import java.util.List;

/**
 * Mutable record. Only activeTestIndicator is fixed after construction, and every other field can
 * be overwritten any number of times.
 */
class TNAT_SDK_QOS_Result {
  private int ConnectionID;

  /**
   * Start and end times are stored as given with no ordering check, so nothing ensures the end
   * time is not before the start time.
   */
  private long QoSStartTime;
  private long QoSEndTime;
  /**
   * Through their setters these four counters never hold a negative input. Any negative value is
   * replaced by the default error code.
   */
  private long QoSRxBytes;
  private long QoSTxBytes;
  private long QoSRxPackets;
  private long QoSTxPackets;

  /**
   * Set separately from visibleCells, and nothing keeps this count equal to that list's size.
   */
  private int cellListSize;
  private List<TUVisibleCellInfo> visibleCells;

  private int testTrigger;
  private TTQoSPingResult pingResult;
  private TTQoSServerResponseResult srResult;
  private TTQoSThroughputResult tpResult;
  private TTQoSSecondaryCellResult secondaryCellResult;
  /**
   * Final and set only in the constructor, to 1 for an active test or 0 otherwise. There is no
   * setter.
   */
  private final int activeTestIndicator;
  private int tetheringStatus;
  private int airplaneMode;
  private int callState;
  private int lteCAState;
  private int lteDuplexMode;
  private int nrState;
  private int nrFreqRange;
  private int endcState;

  private int displayedNetworkType;
  private int serviceState;

  private String cellBandwidths;

  /**
   * Filled in the constructor from the last known speed and direction, and can be replaced later
   * through setVelocity.
   */
  private String velocity;
  private long memoryFree;
  private long storageFree;
  private long systemUptime;
  private int batteryState;
  private double batteryLevel;
  private int batteryTemperature;
  private int vpnConnected;
  /**
   * Both deltas hold the default error code until a setter runs, so an unset delta can be told
   * apart from a real zero.
   */
  private long deltaTxBytes;
  private long deltaRxBytes;
  /**
   * All four quota values and quotaStartTime start at the error code. They are stored unchecked
   * when set.
   */
  private long remainingCellQuota;
  private long remainingWifiQuota;
  private long totalCellQuota;
  private long totalWifiQuota;
  private long quotaStartTime;
  private String dnsList;
  /**
   * Not prefilled by the constructor, so these read 0 until set. The same holds for tethering,
   * airplane, call, LTE, NR, battery temperature and similar int fields.
   */
  private int downLinkBandwidth;
  private int upLinkBandwidth;
  private double cpuLoad;
  private long lastConfigTimestamp;
  private long lastDKCheckTimestamp;

  private int locationAccuracy;
  private int dozeMode;
  private double lightReading;
  private int appStandByBucket;
  /**
   * The three time-since fields start at the not-performed code and are written only through
   * sanitizeTimeSinceValue.
   */
  private long timeSinceLastAppState;
  private long timeSinceLastTPTest;
  private long timeSinceLastSRTest;
  private int dataDeviceSettings;
  private int networkRestrictions;
  private int appState;
  private int userInteraction;
  private int locationAge;
  private int locationUpToDate;
  /**
   * The field name starts with a capital L, unlike its neighbours. Its getter and setter refer to
   * it by that name.
   */
  private String LocationArrayString;
  private String networkRegInfo;

  /**
   * Stays false until setSuccess(true) is called. Nothing in this class derives it from the
   * sub-results.
   */
  private boolean success = false;

  //Throttling
  private String throttlingDetectionHistoricals;
  /**
   * Starts as a default struct string of 5 not-performed entries.
   */
  private String throttlingDetectionConfig;

  //Light sensor
  private int lightSensorAccuracy;

  //Permissions
  private String permissionsGrantedStatus;

  /**
   * An int, not a boolean, despite the "is" prefix. Its getter also returns int.
   */
  private int isIgnoringBatteryOptimization;

  /**
   * Changed only through its own setter. Writing serviceStateInfo does not set this flag, so
   * callers must keep the two in step.
   */
  private boolean serviceStateInfoPopulated = false;
  private String serviceStateInfo;
  /**
   * Keeps its not-performed default whenever setServiceStateString declines the value for the
   * current connection type.
   */
  private String serviceStateString;
  private TUSignalStrength tuSignalStrength;
  /**
   * Holds the platform ServiceState reference exactly as passed to the setter.
   */
  private ServiceState deviceServiceState;

  /**
   * Seeds sentinels so that a field no collector ever reached reports "error" or "not performed"
   * rather than a plausible zero.
   */
  public TNAT_SDK_QOS_Result(boolean active) {
    activeTestIndicator = active?1:0;

    //Velocity
    velocity = TUGooglePlayLocationServices.getFormatedLastKnownSpeedDirectionInfo();
    //Device health
    systemUptime = TUDeviceInfo.getTotalTimeSinceLastBootMillis();
    // An error code stands in until real memory, storage and battery readings are set.
    // batteryLevel is a double, so the code is widened.
    memoryFree = T_StaticDefaultValues.getDefaultErrorCode();
    storageFree = T_StaticDefaultValues.getDefaultErrorCode();
    batteryState = T_StaticDefaultValues.getDefaultErrorCode();
    batteryLevel = T_StaticDefaultValues.getDefaultErrorCode();

    deltaTxBytes = T_StaticDefaultValues.getDefaultErrorCode();
    deltaRxBytes = T_StaticDefaultValues.getDefaultErrorCode();

    totalCellQuota = T_StaticDefaultValues.getDefaultErrorCode();
    totalWifiQuota = T_StaticDefaultValues.getDefaultErrorCode();
    remainingCellQuota = T_StaticDefaultValues.getDefaultErrorCode();
    remainingWifiQuota = T_StaticDefaultValues.getDefaultErrorCode();
    quotaStartTime = T_StaticDefaultValues.getDefaultErrorCode();

    lightReading = T_StaticDefaultValues.getDefaultErrorCode();
    // Enum-backed fields take their NOT_PERFORMED value, while plain numeric time-since fields
    // take the not-performed code.
    appStandByBucket = TUEnums.AppStandByBucket.NOT_PERFORMED.getValue();
    timeSinceLastAppState = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    timeSinceLastTPTest = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    timeSinceLastSRTest = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    locationAccuracy = TUEnums.LOCATION_ACCURACY.NOT_PERFORMED.getValue();
    networkRegInfo = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    throttlingDetectionHistoricals = T_StaticDefaultValues.getDefaultEmptyArrayString();
    // Builds a 5-slot struct string with every slot holding the not-performed string.
    throttlingDetectionConfig = T_StaticDefaultValues.getDefaultStructString(5,
          T_StaticDefaultValues.getDefaultTestNotPerformedCodeString());
    lightSensorAccuracy = TUEnums.LIGHT_SENSOR_ACCURACY.NOT_PERFORMED.getValue();
    // The permission default uses the NOT_PERFORMED enum value turned to a string, in 4 slots.
    permissionsGrantedStatus = T_StaticDefaultValues.getDefaultStructString(4, String.valueOf(TUEnums.PERMISSION_GRANTED_STATE.NOT_PERFORMED.getValue()));
    // serviceStateInfo gets the same 4-slot shape, but filled with the not-performed code string.
    serviceStateInfo = T_StaticDefaultValues.getDefaultStructString(4, T_StaticDefaultValues.getDefaultTestNotPerformedCodeString());
    serviceStateString = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
  }

  /**
   * Keeps every non-negative value and the not-performed code itself. Any other negative becomes
   * the error code. For example, 12000 returns 12000 and -5000 returns the error code.
   */
  private long sanitizeTimeSinceValue(long timeSince){
    if (timeSince < 0 && timeSince != T_StaticDefaultValues.getDefaultTestNotPerformedCode()) return T_StaticDefaultValues.getDefaultErrorCode();
    return timeSince;
  }

  public int getActiveTestIndicator() {
    return activeTestIndicator;
  }

  public int getAirplaneMode() {
    return airplaneMode;
  }

  public int getAppStandByBucket() {
    return appStandByBucket;
  }

  public int getAppState() {
    return appState;
  }

  public double getBatteryLevel() {
    return batteryLevel;
  }

  public int getBatteryState() {
    return batteryState;
  }

  public int getBatteryTemperature() {
    return batteryTemperature;
  }

  public int getCallState() {
    return callState;
  }

  public String getCellBandwidths() {
    return cellBandwidths;
  }

  public int getCellListSize() {
    return cellListSize;
  }

  public int getConnectionID() {
    return ConnectionID;
  }

  public double getCpuLoad() {
    return cpuLoad;
  }

  public int getDataDeviceSettings() {
    return dataDeviceSettings;
  }

  public long getDeltaRxBytes() {
    return deltaRxBytes;
  }

  public long getDeltaTxBytes() {
    return deltaTxBytes;
  }

  public ServiceState getDeviceServiceState() {
    return deviceServiceState;
  }

  public int getDisplayedNetworkType() {
    return displayedNetworkType;
  }

  public String getDnsList() {
    return dnsList;
  }

  public int getDownLinkBandwidth() {
    return downLinkBandwidth;
  }

  public int getDozeMode() {
    return dozeMode;
  }

  public int getEndcState() {
    return endcState;
  }

  public long getLastConfigTimestamp() {
    return lastConfigTimestamp;
  }

  public long getLastDKCheckTimestamp() {
    return lastDKCheckTimestamp;
  }

  public double getLightReading() {
    return lightReading;
  }

  public int getLightSensorAccuracy() {
    return lightSensorAccuracy;
  }

  public int getLocationAccuracy() {
    return locationAccuracy;
  }

  public int getLocationAge() {
    return locationAge;
  }

  public String getLocationArrayString() {
    return LocationArrayString;
  }

  public int getLocationUpToDate() {
    return locationUpToDate;
  }

  public int getLteCAState() {
    return lteCAState;
  }

  public int getLteDuplexMode() {
    return lteDuplexMode;
  }

  public long getMemoryFree() {
    return memoryFree;
  }

  public String getNetworkRegInfo() {
    return networkRegInfo;
  }

  public int getNetworkRestrictions() {
    return networkRestrictions;
  }

  public int getNrFreqRange() {
    return nrFreqRange;
  }

  public int getNrState() {
    return nrState;
  }

  public String getPermissionsGrantedStatus() {
    return permissionsGrantedStatus;
  }

  public TTQoSPingResult getPingResult() {
    return pingResult;
  }

  public long getQoSEndTime() {
    return QoSEndTime;
  }

  public long getQoSRxBytes() {
    return QoSRxBytes;
  }

  public long getQoSRxPackets() {
    return QoSRxPackets;
  }

  public long getQoSTxBytes() {
    return QoSTxBytes;
  }

  public long getQoSTxPackets() {
    return QoSTxPackets;
  }

  public long getQosStartTime() {
    return QoSStartTime;
  }

  public long getQuotaStartTime() {
    return quotaStartTime;
  }

  public long getRemainingCellQuota() {
    return remainingCellQuota;
  }

  public long getRemainingWifiQuota() {
    return remainingWifiQuota;
  }

  public TTQoSSecondaryCellResult getSecondaryCellResult() {
    return secondaryCellResult;
  }

  public int getServiceState() {
    return serviceState;
  }

  public String getServiceStateInfo() {
    return serviceStateInfo;
  }

  public String getServiceStateString() {
    return serviceStateString;
  }

  public TTQoSServerResponseResult getSrResult() {
    return srResult;
  }

  public long getStorageFree() {
    return storageFree;
  }

  public long getSystemUptime() {
    return systemUptime;
  }

  public int getTestTrigger() {
    return testTrigger;
  }

  public int getTetheringStatus() {
    return tetheringStatus;
  }

  public String getThrottlingDetectionConfig() {
    return throttlingDetectionConfig;
  }

  public String getThrottlingDetectionHistoricals() {
    return throttlingDetectionHistoricals;
  }

  public long getTimeSinceLastAppState() {
    return timeSinceLastAppState;
  }

  public long getTimeSinceLastSRTest() {
    return timeSinceLastSRTest;
  }

  public long getTimeSinceLastTPTest() {
    return timeSinceLastTPTest;
  }

  public long getTotalCellQuota() {
    return totalCellQuota;
  }

  public long getTotalWifiQuota() {
    return totalWifiQuota;
  }

  public TTQoSThroughputResult getTpResult() {
    return tpResult;
  }

  public TUSignalStrength getTuSignalStrength() {
    return tuSignalStrength;
  }

  public int getUpLinkBandwidth() {
    return upLinkBandwidth;
  }

  public int getUserInteraction() {
    return userInteraction;
  }

  public String getVelocity() {
    return velocity;
  }

  public List<TUVisibleCellInfo> getVisibleCells() {
    return visibleCells;
  }

  public int getVpnConnected() {
    return vpnConnected;
  }

  /**
   * Returns the stored int flag rather than a boolean, despite the "is" prefix.
   */
  public int isIgnoringBatteryOptimization() {
    return isIgnoringBatteryOptimization;
  }

  public boolean isServiceStateInfoPopulated() {
    return serviceStateInfoPopulated;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setAirplaneMode(int airplaneMode) {
    this.airplaneMode = airplaneMode;
  }

  public void setAppStandByBucket(int appStandByBucket) {
    this.appStandByBucket = appStandByBucket;
  }

  public void setAppState(int appState) {
    this.appState = appState;
  }

  public void setBatteryLevel(double batteryLevel) {
    this.batteryLevel = batteryLevel;
  }

  public void setBatteryState(int batteryState) {
    this.batteryState = batteryState;
  }

  public void setBatteryTemperature(int batteryTemperature) {
    this.batteryTemperature = batteryTemperature;
  }

  public void setCallState(int callState) {
    this.callState = callState;
  }

  public void setCellBandwidths(String cellBandwidth) {
    this.cellBandwidths = cellBandwidth;
  }

  public void setCellListSize(int cellListSize) {
    this.cellListSize = cellListSize;
  }

  /**
   * Writes the capitalized field directly, with no check.
   */
  public void setConnectionID(int connectionID) {
    ConnectionID = connectionID;
  }

  public void setCpuLoad(double cpuLoad) {
    this.cpuLoad = cpuLoad;
  }

  public void setDataDeviceSettings(int dataDeviceSettings) {
    this.dataDeviceSettings = dataDeviceSettings;
  }

  public void setDeltaRxBytes(long deltaRxBytes) {
    this.deltaRxBytes = deltaRxBytes;
  }

  public void setDeltaTxBytes(long deltaTxBytes) {
    this.deltaTxBytes = deltaTxBytes;
  }

  /**
   * Stores the reference passed in, so later changes to that object show through the getter.
   */
  public void setDeviceServiceState(ServiceState deviceServiceState) {
    this.deviceServiceState = deviceServiceState;
  }

  public void setDisplayedNetworkType(int displayedNetworkType) {
    this.displayedNetworkType = displayedNetworkType;
  }

  public void setDnsList(String dnsList) {
    this.dnsList = dnsList;
  }

  public void setDownLinkBandwidth(int downLinkBandwidth) {
    this.downLinkBandwidth = downLinkBandwidth;
  }

  public void setDozeMode(int dozeMode) {
    this.dozeMode = dozeMode;
  }

  public void setEndcState(int endcState) {
    this.endcState = endcState;
  }

  public void setIsIgnoringBatteryOptimization(int isIgnoringBatteryOptimization) {
    this.isIgnoringBatteryOptimization = isIgnoringBatteryOptimization;
  }

  public void setLastConfigTimestamp(long lastConfigTimestamp) {
    this.lastConfigTimestamp = lastConfigTimestamp;
  }

  public void setLastDKCheckTimestamp(long lastDKCheckTimestamp) {
    this.lastDKCheckTimestamp = lastDKCheckTimestamp;
  }

  public void setLightReading(double lightReading) {
    this.lightReading = lightReading;
  }

  public void setLightSensorAccuracy(int lightSensorAccuracy) {
    this.lightSensorAccuracy = lightSensorAccuracy;
  }

  public void setLocationAccuracy(int locationAccuracy) {
    this.locationAccuracy = locationAccuracy;
  }

  public void setLocationAge(int locationAge) {
    this.locationAge = locationAge;
  }

  public void setLocationArrayString(String locationArrayString) {
    LocationArrayString = locationArrayString;
  }

  public void setLocationUpToDate(int locationUpToDate) {
    this.locationUpToDate = locationUpToDate;
  }

  public void setLteCAState(int lteCAState) {
    this.lteCAState = lteCAState;
  }

  public void setLteDuplexMode(int lteDuplexMode) {
    this.lteDuplexMode = lteDuplexMode;
  }

  public void setMemoryFree(long memoryFree) {
    this.memoryFree = memoryFree;
  }

  public void setNetworkRegInfo(String networkRegInfo) {
    this.networkRegInfo = networkRegInfo;
  }

  public void setNetworkRestrictions(int networkRestrictions) {
    this.networkRestrictions = networkRestrictions;
  }

  public void setNrFreqRange(int nrFreqRange) {
    this.nrFreqRange = nrFreqRange;
  }

  public void setNrState(int nrState) {
    this.nrState = nrState;
  }

  public void setPermissionsGrantedStatus(int[] permissionsGrantedStatus) {
    // The int array is serialized at once through TUUtilityFunctions.getArrayAsString. Only the
    // string is kept, and the array is not retained.
    this.permissionsGrantedStatus = TUUtilityFunctions.getArrayAsString(permissionsGrantedStatus);
  }

  public void setPingResult(TTQoSPingResult pingResult) {
    this.pingResult = pingResult;
  }

  public void setQoSEndTime(long qoSEndTime) {
    QoSEndTime = qoSEndTime;
  }

  public void setQoSRxBytes(long qoSRxBytes) {
    // Negative input maps to the error code, while zero and positive values are kept. For example,
    // -1 stores the error code and 0 stores 0. The three setters below follow the same rule.
    QoSRxBytes = (qoSRxBytes < 0) ? T_StaticDefaultValues.getDefaultErrorCode() : qoSRxBytes;
  }

  public void setQoSRxPackets(long qoSRxPackets) {
    QoSRxPackets = (qoSRxPackets < 0) ? T_StaticDefaultValues.getDefaultErrorCode() : qoSRxPackets;
  }

  public void setQoSTxBytes(long qoSTxBytes) {
    QoSTxBytes = (qoSTxBytes < 0) ? T_StaticDefaultValues.getDefaultErrorCode() : qoSTxBytes;
  }

  public void setQoSTxPackets(long qoSTxPackets) {
    QoSTxPackets = (qoSTxPackets < 0) ? T_StaticDefaultValues.getDefaultErrorCode() : qoSTxPackets;
  }

  public void setQosStartTime(long qoSStartTime) {
    QoSStartTime = qoSStartTime;
  }

  public void setQuotaStartTime(long quotaStartTime) {
    this.quotaStartTime = quotaStartTime;
  }

  public void setRemainingCellQuota(long remainingCellQuota) {
    this.remainingCellQuota = remainingCellQuota;
  }

  public void setRemainingWifiQuota(long remainingWifiQuota) {
    this.remainingWifiQuota = remainingWifiQuota;
  }

  public void setSecondaryCellResult(TTQoSSecondaryCellResult secondaryCellResult) {
    this.secondaryCellResult = secondaryCellResult;
  }

  public void setServiceState(int serviceState) {
    this.serviceState = serviceState;
  }

  public void setServiceStateInfo(String serviceStateInfo) {
    this.serviceStateInfo = serviceStateInfo;
  }

  public void setServiceStateInfoPopulated(boolean serviceStateInfoPopulated) {
    this.serviceStateInfoPopulated = serviceStateInfoPopulated;
  }

  public void setServiceStateString(String serviceStateString) {
    // Ethernet counts as Wi-Fi here when the configuration flag enableEthernetAsWiFi is set.
    boolean isConnectedToWifi = TUConnectionInformation.isOnWifi(TNAT_INTERNAL_Globals.getContext(), TNAT_INTERNAL_Globals.getConfiguration().enableEthernetAsWiFi);
    // The single bar evaluates both sides, and since each side only reads flags, the result equals
    // a logical OR. For example, on Wi-Fi with enableCollectingServiceStateWifi false, both sides
    // are false and the value is dropped.
    boolean result = (isConnectedToWifi && TNAT_INTERNAL_Globals.getConfiguration().enableCollectingServiceStateWifi)
        | (!isConnectedToWifi && TNAT_INTERNAL_Globals.getConfiguration().enableCollectingServiceStateCellular);
    // When collection is disallowed, the call does nothing and the previous string, initially the
    // not-performed default, remains.
    if (result) this.serviceStateString = serviceStateString;
  }

  public void setSrResult(TTQoSServerResponseResult srResult) {
    this.srResult = srResult;
  }

  public void setStorageFree(long storageFree) {
    this.storageFree = storageFree;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setSystemUptime(long systemUptime) {
    this.systemUptime = systemUptime;
  }

  public void setTestTrigger(int testTrigger) {
    this.testTrigger = testTrigger;
  }

  public void setTetheringStatus(int tetheringStatus) {
    this.tetheringStatus = tetheringStatus;
  }

  public void setThrottlingDetectionConfig(String throttlingDetectionConfig) {
    this.throttlingDetectionConfig = throttlingDetectionConfig;
  }

  public void setThrottlingDetectionHistoricals(List<TTQoSThrottlingDetectionData> throttlingDetectionHistoricals) {
    // The list is converted to a string right away with getArrayOfArraysAsString, and the list
    // itself is not retained.
    this.throttlingDetectionHistoricals = TUUtilityFunctions.getArrayOfArraysAsString(throttlingDetectionHistoricals);
  }

  public void setTimeSinceLastAppState(long timeSinceLastAppState) {
    // Each time-since setter runs through sanitizeTimeSinceValue, so stray negatives are stored as
    // the error code.
    this.timeSinceLastAppState = sanitizeTimeSinceValue(timeSinceLastAppState);
  }

  public void setTimeSinceLastSRTest(long timeSinceLastSRTest) {
    this.timeSinceLastSRTest = sanitizeTimeSinceValue(timeSinceLastSRTest);
  }

  public void setTimeSinceLastTPTest(long timeSinceLastTPTest) {
    this.timeSinceLastTPTest = sanitizeTimeSinceValue(timeSinceLastTPTest);
  }

  public void setTotalCellQuota(long totalCellQuota) {
    this.totalCellQuota = totalCellQuota;
  }

  public void setTotalWifiQuota(long totalWifiQuota) {
    this.totalWifiQuota = totalWifiQuota;
  }

  public void setTpResult(TTQoSThroughputResult tpResult) {
    this.tpResult = tpResult;
  }

  public void setTuSignalStrength(TUSignalStrength tuSignalStrength) {
    this.tuSignalStrength = tuSignalStrength;
  }

  public void setUpLinkBandwidth(int upLinkBandwidth) {
    this.upLinkBandwidth = upLinkBandwidth;
  }

  public void setUserInteraction(int userInteraction) {
    this.userInteraction = userInteraction;
  }

  public void setVelocity(String velocity) {
    this.velocity = velocity;
  }

  public void setVisibleCells(List<TUVisibleCellInfo> visibleCells) {
    // The list reference is stored directly, and cellListSize is not updated to match it.
    this.visibleCells = visibleCells;
  }

  public void setVpnConnected(int vpnConnected) {
    this.vpnConnected = vpnConnected;
  }
}
