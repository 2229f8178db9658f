/*
 * Stores and reads QoS test settings as integer preferences through TNAT_INTERNAL_Preference,
 * using the global context from TNAT_INTERNAL_Globals. Each setter and its getter share one string
 * key, so a value written by the setter is what the getter later returns. When nothing is stored,
 * the getter falls back to a default from T_StaticDefaultValues. The throughput test size is the
 * only non-int setting: it is stored as its number value and turned back into a TTQoSTestSize when
 * read.
 */
package com.raltatia.sdk.framework;

class TNAT_SDK_QOS_Configuration {


  /**
   * Every member is static, so an instance carries no state and all reads and writes go straight
   * to the preference store.
   */
  public TNAT_SDK_QOS_Configuration() {
  }

  /*
  Server Response Test methods
   */
  public static void setNumberOfServerResponseTestPackets(int packets) {
    // The two literals join into the key "TTQoSSDK.getNumberOfServerResponseTestPackets()". The
    // getter must build exactly the same string, or it will never see this value and will return
    // the default.
    TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getNumberOfServerResponseTestPackets()", packets);
  }

  public static int getNumberOfServerResponseTestPackets() {
    return TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getNumberOfServerResponseTestPackets()", T_StaticDefaultValues.qosNumberOfServerResponseTestPackets);
  }

  public static void setServerResponseTestPacketDelay(int delay) {
    // The key says "DelayBetweenPackets", which differs from this method's name. It must stay
    // identical to the key in getServerResponseTestPacketDelay.
    TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getServerResponseTestDelayBetweenPackets()", delay);
  }

  public static int getServerResponseTestPacketDelay() {
    return TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getServerResponseTestDelayBetweenPackets()", T_StaticDefaultValues.qosServerResponsePacketDelay);
  }

  public static void setServerResponseTestPacketSize(int packetSize) {
    TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getServerResponseTestPacketSize()", packetSize);
  }

  public static int getServerResponseTestPacketSize() {
    return TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getServerResponseTestPacketSize()", T_StaticDefaultValues.qosServerResponseTestPacketSize);
  }

  public static void setServerResponseTestTimeout(int timeout) {
    // The key is spelled "TimeOut" with a capital O. The getter uses the same spelling, and any
    // change to either one separates them.
    TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getServerResponseTestTimeOut()", timeout);
  }

  public static int getServerResponseTestTimeout() {
    return TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getServerResponseTestTimeOut()", T_StaticDefaultValues.qosServerResponseTestTimeout);
  }

  /*
  Throughput Test methods
   */
  public static void setTestSize(TTQoSTestSize testSize) {
  // The preference store only holds ints here, so the enum is reduced to its numeric value before
  // it is written.
  int size = testSize.getNumberValue();
    TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getThroughputTestSize()", size);
  }

  public static TTQoSTestSize getTestSize() {
    // The default is the default size's number value, so an unset preference decodes back to
    // T_StaticDefaultValues.qosTestSize.
    int size = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getThroughputTestSize()", T_StaticDefaultValues.qosTestSize.getNumberValue());

    // Reading back works only while getTestSizeFromInt is the inverse of getNumberValue for every
    // stored size.
    return TTQoSTestSize.getTestSizeFromInt(size);
  }

  public static void setThroughputTestDownloadTimeout(int downloadTimeout) {
    // Download and upload timeouts use separate keys, so setting one leaves the other at its
    // stored value or default.
    TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getThroughputTestDownloadTimeOut()", downloadTimeout);
  }

  public static int getThroughputTestDownloadTimeout() {
    return TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getThroughputTestDownloadTimeOut()", T_StaticDefaultValues.qosThroughputTestDownloadTimeout);
  }

  public static void setThroughputTestUploadTimeout(int uploadTimeout) {
    TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getThroughputTestUploadTimeOut()", uploadTimeout);
  }

  public static int getThroughputTestUploadTimeout() {
    return TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TTQoSSDK" +
        ".getThroughputTestUploadTimeOut()", T_StaticDefaultValues.qosThroughputTestUploadTimeout);
  }
}
