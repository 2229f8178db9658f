/*
 * Holds the ICMP ping and traceroute test settings, copied once from a configuration container
 * when the object is built and read afterwards through getters. The no-argument constructor turns
 * off both ping and traceroute and leaves every other setting at its Java default. Some getters
 * change units: they multiply timeouts by 1000 to give milliseconds and divide periods by 1000.0
 * to give seconds. The same stored value can be read both raw and converted.
 */
package com.raltatia.sdk.framework;

import java.util.List;

class TTQOSICMPConfig
{
  /**
   * Both flags are final, so each constructor must set them; the no-argument one sets both to
   * false.
   */
  private final boolean icmpEnabled;
  private final boolean tracerouteEnabled;
  private int numberOfTests;
  private String serverURL;
  private int interval;
  private long timeout;
  private String extraOptions;
  private int packetSize;
  private List<String> serverURLList;

  private int icmpTracerouteNodeTimeout;

  private int icmpTracerouteMaxHopCount;

  private int icmpTracerouteTestPeriod;

  private int icmpTracerouteTestTimeout;

  private int icmpTracerouteTestCount;

  // First hop treated as part of the cellular network.
  private int icmpTracerouteFirstCellularHop;

  // First hop treated as part of the WiFi network.
  private int icmpTracerouteFirstWiFiHop;

  // Mask applied to IPv4 traceroute hop addresses.
  private String icmpTracerouteIPv4Mask;

  // Mask applied to IPv6 traceroute hop addresses.
  private String icmpTracerouteIPv6Mask;

  // Number of hops whose addresses are masked.
  private int icmpTracerouteIPMaskHopCount;

  /**
   * Every non-final field keeps its default, so counts, sizes and timeouts read as 0, and the URL,
   * options, masks and server list read as null.
   */
  public TTQOSICMPConfig()
  {
    this.icmpEnabled = false;
    this.tracerouteEnabled = false;
  }

  public TTQOSICMPConfig( TNAT_SDK_ConfigurationContainer configuration )
  {
    this.icmpEnabled = configuration.icmpEnabled;
    this.tracerouteEnabled = configuration.enableTracerouteWithServerResponseTest;
    this.serverURL = configuration.icmptTestUrl;
    this.numberOfTests = configuration.icmpTestCount;
    this.timeout = configuration.icmpTimeout;
    this.packetSize = configuration.icmpTestSize;
    this.interval = configuration.icmpTestPeriod;
    this.extraOptions = configuration.icmpTestArguments;

    this.icmpTracerouteNodeTimeout = configuration.icmpTracerouteNodeTimeout;

    this.icmpTracerouteMaxHopCount = configuration.icmpTracerouteMaxHopCount;

    this.icmpTracerouteTestPeriod = configuration.icmpTracerouteTestPeriod;

    this.icmpTracerouteTestTimeout = configuration.icmpTracerouteTestTimeout;

    this.icmpTracerouteTestCount = configuration.icmpTracerouteTestCount;
    this.icmpTracerouteFirstCellularHop = configuration.icmpTracerouteFirstCellularHop;
    this.icmpTracerouteFirstWiFiHop = configuration.icmpTracerouteFirstWiFiHop;
    this.icmpTracerouteIPv4Mask = configuration.icmpTracerouteIPv4Mask;
    this.icmpTracerouteIPv6Mask = configuration.icmpTracerouteIPv6Mask;
    // The container field holding this value is named icmpTracerouteIPMaskCount.
    this.icmpTracerouteIPMaskHopCount = configuration.icmpTracerouteIPMaskCount;

    // Only the list reference is stored, so getServerURLList returns the container's own list
    // object.
    this.serverURLList = configuration.icmpServerList;
  }

  public String getExtraPingArgument()
  {
    return extraOptions;
  }

  public int getIcmpTracerouteIPMaskHopCount()
  {
    return icmpTracerouteIPMaskHopCount;
  }

  public String getIcmpTracerouteIPv4Mask()
  {
    return icmpTracerouteIPv4Mask;
  }

  public String getIcmpTracerouteIPv6Mask()
  {
    return icmpTracerouteIPv6Mask;
  }

  public int getIcmpTracerouteTestCount()
  {
    return icmpTracerouteTestCount;
  }

  public int getInterval()
  {
    return interval;
  }

  public double getIntervalInSeconds() {
    // Dividing by 1000.0 keeps the fraction: an interval of 1500 gives 1.5, where integer division
    // would give 1.
    return interval / 1000.0;
  }

  public int getNumberOfTests()
  {
    return numberOfTests;
  }

  public int getPacketSize()
  {
    return packetSize;
  }

  /**
   * Returns the URL of the ICMP test server.
   */
  public String getServerURL()
  {
    return serverURL;
  }

  public List<String> getServerURLList()
  {
    return serverURLList;
  }

  public long getTimeoutMillis()
  {
    // The long timeout widens the product to long, so an input of 5 returns 5000.
    return 1000 * timeout;
  }

  public int getTracerouteFirstCellularHop()
  {
    return icmpTracerouteFirstCellularHop;
  }

  public int getTracerouteFirstWiFiHop()
  {
    return icmpTracerouteFirstWiFiHop;
  }

  public double getTracerouteIntervalInSeconds() {
    return icmpTracerouteTestPeriod / 1000.0;
  }

  public int getTracerouteMaxHopCount()
  {
    return icmpTracerouteMaxHopCount;
  }

  public long getTracerouteNodeTimeoutMillis()
  {
    // The 1000L literal makes the int field multiply as a long, so large values cannot overflow
    // int.
    return 1000L * icmpTracerouteNodeTimeout;
  }

  /**
   * Returns the unscaled value that getTracerouteNodeTimeoutMillis multiplies by 1000.
   */
  public int getTracerouteNodeTimeoutSeconds()
  {
    return icmpTracerouteNodeTimeout;
  }

  public int getTracerouteTestPeriodMillis()
  {
    // Returns the same period that getTracerouteIntervalInSeconds divides by 1000.0.
    return icmpTracerouteTestPeriod;
  }

  public long getTracerouteTestTimeoutMillis()
  {
    // Scaled like the node timeout: a stored 30 returns 30000.
    return 1000L * icmpTracerouteTestTimeout;
  }

  public boolean isIcmpEnabled()
  {
    return icmpEnabled;
  }

  public boolean isTracerouteEnabled()
  {
    return tracerouteEnabled;
  }
}
