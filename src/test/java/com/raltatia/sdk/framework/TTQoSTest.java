package com.raltatia.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.PowerManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import loopback.DownloadHandler;
import loopback.LoopbackServer;
import loopback.UdpEchoServer;
import loopback.UploadHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/** The active QoS tests from their triggers against the loopback stand-ins, and the rules that pick and gate them. */
@RunWith(RobolectricTestRunner.class)
public class TTQoSTest {

    private Context context;
    private LoopbackServer server;
    private UdpEchoServer echo;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TNAT_INTERNAL_Globals.setDbInstance(null);
        TNAT_INTERNAL_Globals.setReadDB(null);
        TNAT_DB_Helper.releaseDBInstance();
        // what runs once the deployment key was accepted
        TNAT_SDK_Helper.setupInitialNATFoundation(context, false);
        TNAT_EXTERNAL_Globals.setisInitialized(true);
        server = LoopbackServer.start(0).handle("/dl/", new DownloadHandler()).handle("/ul/", new UploadHandler());
        echo = new UdpEchoServer(0);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        TNAT_INTERNAL_Globals.setLastConnType(TUConnectivityState.WIFI.getRepNumber());
        TNAT_INTERNAL_Globals.setLastKnownConnectionId(1);

        TNAT_SDK_AutomationConfiguration.enableServerResponseTestOverWifi(true);
        TNAT_SDK_AutomationConfiguration.enableThroughputTestOverWifi(true);
        TNAT_SDK_AutomationConfiguration.setICMPTestEnabled(true);
        TNAT_SDK_AutomationConfiguration.setICMPTestServer("127.0.0.1");
        TNAT_SDK_AutomationConfiguration.setICMPTestCount(2);
        TNAT_SDK_AutomationConfiguration.setICMPTestPeriod(200);
        TNAT_SDK_AutomationConfiguration.setTracerouteEnabled(true);
        TNAT_SDK_AutomationConfiguration.setICMPTracerouteMaxHopCount(3);
        TNAT_SDK_AutomationConfiguration.setICMPTracerouteTestCount(1);
        TNAT_SDK_AutomationConfiguration.setICMPTracerouteNodeTimeout(2);
        TNAT_INTERNAL_Globals.setConfiguration(new TNAT_SDK_ConfigurationContainer());
        TUNetworkQueue_Controller.startQueueExecutions();
    }

    @After
    public void tearDown() {
        TUNetworkQueue_Controller.flushOperationsQueue();
        server.close();
        echo.close();
        TNAT_EXTERNAL_Globals.setisInitialized(false);
    }

    // The SDK's dynamic test configuration (d_test_0) pointing at the loopback stand-ins.
    private JSONObject loopbackConfig() throws Exception {
        return new JSONObject().put("downloadThroughputURL", server.url("/dl/")).put("uploadThroughputURL", server.url("/ul/"))
                .put("qosServerResponseTestUrl", "127.0.0.1:" + echo.getPort()).put("throughputTestSize", 0)
                .put("numberOfServerResponseTestPackets", 10).put("serverResponsePacketDelay", 5).put("serverResponseTestTimeout", 1)
                .put("srPostDelay", 0).put("dlTpPostDelay", 0).put("ulTpPostDelay", 0).put("uploadThroughputTestURLSuffixRange", 0)
                .put("downloadMonitorCollectionRate", 20).put("uploadMonitorCollectionRate", 20).put("uploadHttpMethod", "POST");
    }

    private void useConfig(JSONObject config) {
        TNAT_SDK_AutomationConfiguration.setDynamicTestConfiguration(new JSONArray().put(config).toString());
    }

    private static void awaitQueueAndDb(long seconds) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        Thread.sleep(100);
        while (TUNetworkQueueExecutor.getCurrentlyRunningOperation() != null && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        TNAT_INTERNAL_Globals.getDbThreadExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private static Cursor qosRows() {
        return TNAT_INTERNAL_Globals.getDbInstance().rawQuery("SELECT * FROM " + TNAT_DB_Tables.DATABASE_TABLE_QOS, null);
    }

    private static double first(String array) throws Exception {
        return new JSONArray(array).getDouble(0);
    }

    @Test
    public void connectionChangeRunsServerResponseThroughputPingAndTracerouteIntoAQoSRow() throws Exception {
        useConfig(loopbackConfig());
        // device state: a hotspot on, exempt from battery optimisation, mobile data on, a stored deployment-key check time
        context.sendStickyBroadcast(new Intent("android.net.conn.TETHER_STATE_CHANGED")
                .putStringArrayListExtra("tetherArray", new ArrayList<>(Arrays.asList("wlan1"))));
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        shadowOf(TUTelephonyManager.getInstance().getTelephonyManager()).setDataEnabled(true);
        TNAT_INTERNAL_Preference.setLastTimeDKPreferenceChecked(context, 1234L);
        TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange, System.currentTimeMillis());
        awaitQueueAndDb(20);

        try (Cursor row = qosRows()) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            int completed = TTQoSTestStatusEnum.COMPLETED.getValue();
            assertEquals(completed, row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.SR_STATUS)));
            assertEquals("[10,0,0.0]", row.getString(row.getColumnIndex(TNAT_DBTABLE_QoS.PACKETLOSS)));
            assertTrue(first(row.getString(row.getColumnIndex(TNAT_DBTABLE_QoS.LATENCY))) >= 0);
            assertEquals(completed, row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.TP_DL_STATUS)));
            assertEquals(completed, row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.TP_UL_STATUS)));
            assertEquals(256000, row.getLong(row.getColumnIndex(TNAT_DBTABLE_QoS.DL_TP_SIZE)));
            assertTrue(row.getDouble(row.getColumnIndex(TNAT_DBTABLE_QoS.AVE_DL_TP)) > 0);
            assertTrue(row.getDouble(row.getColumnIndex(TNAT_DBTABLE_QoS.AVE_UL_TP)) > 0);
            assertEquals(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange.getValue(), row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.QOS_TRIGGER)));
            // ICMP through /system/bin/ping to 127.0.0.1
            assertEquals(completed, row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.ICMP_TEST_STATUS)));
            assertTrue(row.getString(row.getColumnIndex(TNAT_DBTABLE_QoS.ICMP_PACKET_LOSS)).startsWith("[2.0,0.0,"));
            // the traceroute updates the row: 127.0.0.1 answers at the first hop
            assertEquals(completed, row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.TRACEROUTE_STATUS)));
            assertEquals(1, row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.ICMP_TTL)));
            assertTrue(row.getString(row.getColumnIndex(TNAT_DBTABLE_QoS.TRACEROUTE)).startsWith("[[1,127.0.0.1,"));
            assertEquals(Arrays.asList(1, 1, TUEnums.DATA_CONNECTION_ALLOWED.ALLOWED.getValue(), 1234),
                    Arrays.asList(row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.TETHERING)),
                            row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.IS_IGNORING_BATTERY_OPTIMIZATION)),
                            row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.DATA_DEVICE_SETTINGS)),
                            row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.LAST_DK_CHECK_TIMESTAMP))));
        }
    }

    @Test
    public void aDownloadEndingBeforeItsSizeIsAnInvalidByteCount() throws Exception {
        TNAT_SDK_AutomationConfiguration.setICMPTestEnabled(false);
        TNAT_SDK_AutomationConfiguration.setTracerouteEnabled(false);
        TNAT_INTERNAL_Globals.setConfiguration(new TNAT_SDK_ConfigurationContainer());
        // the server sends 1 KB where the micro test asks for 250KB
        useConfig(loopbackConfig().put("downloadThroughputURL", server.url("/dl/1KB?file=")));
        TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange, System.currentTimeMillis());
        awaitQueueAndDb(10);
        try (Cursor row = qosRows()) {
            assertTrue(row.moveToFirst());
            assertEquals(TTQoSTestStatusEnum.INVALID_BYTE_COUNT.getValue(), row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.TP_DL_STATUS)));
        }
    }

    @Test
    public void aConnectionChangeCancelsTheRunningTestAndNoRowIsWritten() throws Exception {
        TNAT_SDK_AutomationConfiguration.enableThroughputTestOverWifi(false);
        useConfig(loopbackConfig().put("numberOfServerResponseTestPackets", 60).put("serverResponsePacketDelay", 100));
        TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange, System.currentTimeMillis());
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        while (!TUNetworkQueue_Controller.ServerResponseTestTag.equals(TUNetworkQueueExecutor.getCurrentlyRunningOperation())
                && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // the 6 s test is still running when the connection changes again
        assertEquals(TUNetworkQueue_Controller.ServerResponseTestTag, TUNetworkQueueExecutor.getCurrentlyRunningOperation());
        long change = System.nanoTime();
        TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange, System.currentTimeMillis());
        awaitQueueAndDb(8);
        assertTrue("not cancelled", System.nanoTime() - change < TimeUnit.SECONDS.toNanos(3));
        try (Cursor rows = qosRows()) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void passiveRecordIsInsertedWithEverySubResult() throws Exception {
        TNAT_SDK_Helper.insertPassiveTestQoSandAppDataOffQueue(System.currentTimeMillis(), true, TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionEnd, 1, null);
        // a second periodic passive test within the passive delta is held back
        for (int i = 0; i < 2; i++) {
            TNAT_SDK_Helper.insertPassiveTestQoSandAppDataOffQueue(System.currentTimeMillis(), true, TNAT_SDK_TEST_TRIGGER_ENUM.OnPassiveTimer, 1, null);
        }
        awaitQueueAndDb(5);
        try (Cursor row = qosRows()) {
            assertEquals(2, row.getCount());
            row.moveToFirst();
            assertEquals(0, row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.ACTIVE_TEST_INDICATOR)));
            assertEquals(TTQoSTestStatusEnum.NOT_PERFORMED.getValue(), row.getInt(row.getColumnIndex(TNAT_DBTABLE_QoS.SR_STATUS)));
        }
    }

    @Test
    public void throughputDeltaAndQuotaGates() throws Exception {
        TTQoSDynamicTestContainer container = TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(
                loopbackConfig().put("minThroughputTestDelta", 600).put("tutMonthlyQuota", 500000), "gate", null);
        long now = System.currentTimeMillis() / 1000;
        assertTrue(TNAT_SDK_QoSTest_QuotaDeltaFilter.passesDeltaFilter(context, now, container));
        TNAT_SDK_QoSTEST_Preference.setLastTestTimeForTest(context, container.getUniqueId(), now);
        assertFalse(TNAT_SDK_QoSTest_QuotaDeltaFilter.passesDeltaFilter(context, now + 599, container));
        assertTrue(TNAT_SDK_QoSTest_QuotaDeltaFilter.passesDeltaFilter(context, now + 600, container));
        // a micro test (~385 kB on the wire) fits once into 500 kB
        assertTrue(TNAT_SDK_QoSTest_QuotaDeltaFilter.passesQuotaFilter(context, container, true));
        assertFalse(TNAT_SDK_QoSTest_QuotaDeltaFilter.passesQuotaFilter(context, container, true));
    }

    @Test
    public void throughputWithinTheWifiDeltaIsHeldBackToServerResponseAndTheForegroundDeltasApplyInTheForeground() throws Exception {
        useConfig(loopbackConfig().put("numberOfServerResponseTestPackets", 2));
        TNAT_SDK_AutomationConfiguration.setICMPTestEnabled(false);
        TNAT_SDK_AutomationConfiguration.setTracerouteEnabled(false);
        TNAT_INTERNAL_Globals.setConfiguration(new TNAT_SDK_ConfigurationContainer());
        TNAT_SDK_AutomationConfiguration.setMinWifiThroughputTestDelta(600);
        TNAT_SDK_AutomationConfiguration.setForegroundMinWiFiThroughputTestDelta(0);
        TNAT_SDK_AutomationConfiguration.setForegroundConnectivityQoSTestDelta(0);
        // a Wi-Fi throughput test a minute ago; the app in the background
        TUConfiguration.setLongForPreferenceKey(context, "last_qos_test_1", System.currentTimeMillis() / 1000 - 60);
        int appState = TNAT_SDK_BackgroundCheck.getAppState();
        ReflectionHelpers.setStaticField(TNAT_SDK_BackgroundCheck.class, "appState", TUEnums.APP_STATE.BACKGROUND.getValue());
        try {
            TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange, System.currentTimeMillis());
            awaitQueueAndDb(10);
            TNAT_SDK_BackgroundCheck.onAppStateChange(false, false);
            TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange, System.currentTimeMillis());
            awaitQueueAndDb(10);
        } finally {
            ReflectionHelpers.setStaticField(TNAT_SDK_BackgroundCheck.class, "appState", appState);
        }
        int completed = TTQoSTestStatusEnum.COMPLETED.getValue();
        try (Cursor rows = qosRows()) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals(completed, rows.getInt(rows.getColumnIndex(TNAT_DBTABLE_QoS.SR_STATUS)));
            assertEquals(TTQoSTestStatusEnum.NOT_PERFORMED.getValue(), rows.getInt(rows.getColumnIndex(TNAT_DBTABLE_QoS.TP_DL_STATUS)));
            rows.moveToNext();
            assertEquals(completed, rows.getInt(rows.getColumnIndex(TNAT_DBTABLE_QoS.TP_DL_STATUS)));
        }
    }

    @Test
    public void locationFilterAndServerChoiceFollowTheLastKnownLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new TUGooglePlayLocationServices().connectToLocationServicesAndStart(context, 0, 1000, 0,
                TULocationRequestType.PRIORITY_BALANCED_POWER_ACCURACY, false, 0);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        while (TUGooglePlayLocationServices.getLastKnownLatitude() != 51.5 && System.nanoTime() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        JSONObject config = loopbackConfig().put("qtServers", new JSONArray()
                .put(new JSONObject().put("latitude", 40.7).put("longitude", -74.0).put("server", "ny:7"))
                .put(new JSONObject().put("latitude", 48.9).put("longitude", 2.3).put("server", "paris:7")));
        TTQoSDynamicTestContainer servers = TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(config, "servers", null);
        assertEquals("paris:7", TTQoSTestConfiguration.getQoSServersForTPAndSR(servers)[2]);

        TTQoSDynamicTestContainer inside = TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(
                loopbackConfig().put("locationFilter", new JSONArray("[[51,-1,52,0]]")), "in", null);
        TTQoSDynamicTestContainer outside = TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(
                loopbackConfig().put("locationFilter", new JSONArray("[[40,-75,41,-73]]")), "out", null);
        assertTrue(TNAT_SDK_Helper.passesTestFilters(inside, false));
        assertFalse(TNAT_SDK_Helper.passesTestFilters(outside, false));
    }

    @Test
    public void sizeTableAndLoopbackFileNamesAgree() {
        TTQoSTestObject massive = new TTQoSTestObject(TTQoSTestSize.MASSIVE_TEST3015);
        assertEquals(30 * 1024 * 1024, massive.getBytes2Download());
        assertEquals(15 * 1024 * 1024, massive.getUploadBytes2Send());
        assertEquals(massive.getBytes2Download(), DownloadHandler.sizeOf("/dl/" + massive.getDownloadURLSize()));
        assertEquals(TTQoSTestSize.CONTINUOUS_TEST_1000_50, TTQoSTestSize.getTestSizeFromInt(21));
        assertEquals(T_StaticDefaultValues.qosTestSize, TTQoSTestSize.getTestSizeFromInt(99));
    }

    @Test
    public void anEchoArrivingOutOfOrderStillGivesItsLatency() throws Exception {
        // an echo server that holds the echo of the first packet until the second one has been echoed
        try (DatagramSocket reorder = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
            Thread serve = new Thread(() -> {
                DatagramPacket held = null;
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                        reorder.receive(packet);
                        int seq = ByteBuffer.wrap(packet.getData()).getInt();
                        if (seq == 0) {
                            held = packet;
                            continue;
                        }
                        reorder.send(packet);
                        if (held != null) {
                            reorder.send(held);
                            held = null;
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            serve.start();
            TTQoSDynamicTestContainer container = TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(
                    loopbackConfig().put("numberOfServerResponseTestPackets", 3), "d_test_0", null);
            TTQoSServerResponseResult sr = new TTQoSHelperFunctions().startServerResponseMeasurements(container,
                    "127.0.0.1:" + reorder.getLocalPort());
            assertEquals(TTQoSTestStatusEnum.COMPLETED.getValue(), sr.getServerResponseStatus());
            assertEquals(1, sr.getPacketsDiscarded());
            assertTrue("min latency " + sr.getMinLat(), sr.getMinLat() > 0);
        }
    }

    @Test
    public void tracerouteToAnIPv6TargetReadsTheWholeHopAddress() throws Exception {
        TTQoSDynamicTestContainer container = TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(loopbackConfig(), "d_test_0", null);
        Bundle traceroute = new TTQoSHelperFunctions().startTracerouteTest(container.getIcmpConfig(), "::1", "::1");
        assertEquals(TTQoSTestStatusEnum.COMPLETED.getValue(), traceroute.getInt("TR_STATUS"));
        assertEquals(1, traceroute.getInt("TR_TTL"));
        assertTrue(traceroute.getString("TR"), traceroute.getString("TR").matches("\\[\\[1,[0-9a-f:]*:[0-9a-f:]*,.*"));
    }

    @Test
    public void latencyJitterAndPingOutputAreReadAndRounded() {
        TTQoSServerResponseResult sr = new TTQoSServerResponseResult(3, 64, 0, "h", 0);
        TTQoSHelperFunctions.fillLatencyAndJitter(sr, new double[]{1.004, 9, 3.0, 2.0}, new boolean[]{true, false, true, true});
        assertEquals(Arrays.asList(1.0, 3.0, 2.0, 1.0, 2.0, 1.5),
                Arrays.asList(sr.getMinLat(), sr.getMaxLat(), sr.getAvgLat(), sr.getMinJitt(), sr.getMaxJitt(), sr.getAvgJitt()));

        TTQoSPingResult ping = new TTQoSPingResult(3, 56, 200, "");
        TTQoSHelperFunctions.parsePingOutput(new ArrayList<>(Arrays.asList(
                "64 bytes from 10.0.0.1: icmp_seq=1 ttl=57 time=11.2 ms",
                "3 packets transmitted, 2 received, 33.3333% packet loss, time 402ms",
                "rtt min/avg/max/mdev = 10.100/11.200/12.300/0.900 ms")), 56, ping);
        assertEquals("[12.3,10.1,11.2]", ping.getIcmpLatency());
        assertEquals("[3.0,1.0,33.3333]", ping.getIcmpPacketLoss());
        assertEquals(57, ping.getIcmpTtl());
        assertEquals(3 * 64, ping.getIcmpBytesSent());
        assertTrue(ping.isSuccess());
    }
}
