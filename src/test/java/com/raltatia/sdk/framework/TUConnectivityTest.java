package com.raltatia.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.NetworkRegistrationInfoTestBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Passive collection: connection rows, Wi-Fi scan rows, location trigger and NR state, under Robolectric's shadows. */
@RunWith(RobolectricTestRunner.class)
public class TUConnectivityTest {

    private Application context;
    private ConnectivityManager connectivity;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        // the singletons keep the context of the first test
        ReflectionHelpers.setStaticField(TUTelephonyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TUWifiManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TUConfiguration.class, "simManager", null);
        TNAT_INTERNAL_Globals.setLocListener(null);
        TNAT_INTERNAL_Globals.setDbInstance(null);
        TNAT_INTERNAL_Globals.setReadDB(null);
        TNAT_DB_Helper.releaseDBInstance();
        // what runs once the deployment key was accepted
        TNAT_SDK_Helper.setupInitialNATFoundation(context, false);
        TNAT_INTERNAL_Globals.setDeploymentToken("test-deployment");
        TNAT_EXTERNAL_Globals.setisInitialized(true);
        connectivity = context.getSystemService(ConnectivityManager.class);
        telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        telephony.setNetworkOperator("310260");
        telephony.setNetworkOperatorName("TestNet");
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        List<CellInfo> cells = Collections.singletonList(lteCell(1234, 77, 42));
        telephony.setAllCellInfo(cells);
        telephony.setCallbackCellInfos(cells);
    }

    @After
    public void tearDown() {
        TNAT_SDK_Helper.stop(false, false, false, true);
        await(() -> true);
        TNAT_EXTERNAL_Globals.setisInitialized(false);
    }

    private static CellInfo lteCell(int ci, int tac, int pci) {
        return CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260").setCi(ci).setTac(tac).setPci(pci).build())
                .build();
    }

    private void setNetwork(int transport, boolean roaming) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        if (!roaming) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private void setWifiConnection(String ssid, String bssid) {
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI, false);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setFrequency(5180);
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    // Waits (5 s at most) for the SDK and DB threads to be idle and the condition to hold.
    private static boolean await(Callable<Boolean> condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        try {
            do {
                shadowOf(TNAT_SDK_HandlerThread.getMainSDKLooper()).idle();
                TNAT_INTERNAL_Globals.getDbThreadExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            } while (System.nanoTime() < end);
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Cursor rows(String table, String order) {
        return TNAT_INTERNAL_Globals.getDbInstance().query(table, null, null, null, null, null, order);
    }

    private static int count(String table) {
        try (Cursor c = rows(table, null)) {
            return c.getCount();
        }
    }

    @Test
    public void startAndNetworkChangeWriteConnectionRowsWithTheShadowsValues() {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, false);
        TNAT_SDK_AutomationConfiguration.setDataCollectionAllowed(context, true);
        TNAT_SDK_Helper.start(true);
        assertTrue("start row", await(() -> count(TNAT_DB_Tables.DATABASE_TABLE_CONNECTION) == 1));

        setWifiConnection("HomeNet", "aa:bb:cc:dd:ee:ff");
        context.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.COMPLETED));
        assertTrue("Wi-Fi row", await(() -> count(TNAT_DB_Tables.DATABASE_TABLE_CONNECTION) == 2));

        try (Cursor c = rows(TNAT_DB_Tables.DATABASE_TABLE_CONNECTION, "_id")) {
            c.moveToFirst();
            assertEquals(TUConnectivityState.MOBILE.getRepNumber(), c.getInt(c.getColumnIndex(TNAT_DBTABLE_Connection.CONNECTION_TYPE)));
            assertEquals(TelephonyManager.NETWORK_TYPE_LTE, c.getInt(c.getColumnIndex(TNAT_DBTABLE_Connection.TECHNOLOGY)));
            assertEquals(1234, c.getLong(c.getColumnIndex(TNAT_DBTABLE_Connection.CID)));
            assertEquals(77, c.getInt(c.getColumnIndex(TNAT_DBTABLE_Connection.LAC)));
            assertEquals("310", c.getString(c.getColumnIndex(TNAT_DBTABLE_Connection.MCC)));
            assertEquals("260", c.getString(c.getColumnIndex(TNAT_DBTABLE_Connection.MNC)));
            assertTrue("the mobile row is closed", c.getLong(c.getColumnIndex(TNAT_DBTABLE_Connection.ECTS)) > 0);
            c.moveToNext();
            assertEquals(TUConnectivityState.WIFI.getRepNumber(), c.getInt(c.getColumnIndex(TNAT_DBTABLE_Connection.CONNECTION_TYPE)));
            assertEquals("HomeNet", c.getString(c.getColumnIndex(TNAT_DBTABLE_Connection.SSID)));
            assertEquals("aa:bb:cc:dd:ee:ff", c.getString(c.getColumnIndex(TNAT_DBTABLE_Connection.BSSID)));
        }
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void wifiScanWithAKnownLocationBecomesWifiVisibilityRows() {
        setWifiConnection("HomeNet", "aa:bb:cc:dd:ee:ff");
        TNAT_SDK_AutomationConfiguration.enableCollectingWifiScans(true);
        TNAT_SDK_AutomationConfiguration.setDataCollectionAllowed(context, true);
        TNAT_SDK_Helper.start(true);
        assertTrue(await(TUGooglePlayLocationServices::isConnected));
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix(45.5, -73.6));
        assertTrue(await(TNAT_SDK_Helper::isLocationAvailable));
        // the receiver skips the scans of its first 10 s
        ReflectionHelpers.setField(TNAT_INTERNAL_Globals.getWifireceiver(), "Lastscan", 0L);
        shadowOf(context.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Weak", "00:00:00:00:00:01", "[WPA2]", -80, 2412),
                ShadowScanResult.newInstance("Strong", "00:00:00:00:00:02", "[WPA2]", -40, 5180))));
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        assertTrue(await(() -> count(TNAT_DB_Tables.DATABASE_TABLE_WIFI) == 2));

        try (Cursor c = rows(TNAT_DB_Tables.DATABASE_TABLE_WIFI, "_id")) {
            c.moveToFirst();
            assertEquals("Strong", c.getString(c.getColumnIndex(TNAT_DBTABLE_WifiVisibility.SSID)));
            assertEquals(-40, c.getInt(c.getColumnIndex(TNAT_DBTABLE_WifiVisibility.RSSI)));
            assertEquals(5180, c.getInt(c.getColumnIndex(TNAT_DBTABLE_WifiVisibility.FREQUENCY)));
            assertTrue(c.getString(c.getColumnIndex(TNAT_DBTABLE_WifiVisibility.LOCATION)).startsWith("[45.5,-73.6,"));
        }
    }

    @Test
    public void locationFixReachesTheLocationListenerAndTriggersALocationTest() {
        TNAT_LISTENER_Location.connectToLocationServices(false);
        // the listener ignores the fixes of its first 10 s
        ReflectionHelpers.setStaticField(TNAT_LISTENER_Location.class, "startTime", 0L);
        // a trigger waits while a connection entry is pending: there it can be read
        TNAT_INTERNAL_Globals.setConnectionEntryPending(true);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix(48.85, 2.35));
        assertTrue(await(() -> ReflectionHelpers.getStaticField(TNAT_SDK_Helper.class, "pendingQoSTrigger")
                == TNAT_SDK_TEST_TRIGGER_ENUM.LocationChange));
        TNAT_INTERNAL_Globals.setConnectionEntryPending(false);
        assertEquals(48.85, TNAT_LISTENER_Location.getLastKnownLatitude(), 1e-9);
        assertEquals("[48.85,2.35,-16384.0,12.0,-16384.0]", TNAT_LISTENER_Location.getFormatedLastKnownLocationInfo());
        TNAT_LISTENER_Location.removeLocationServices();
        assertFalse(TUGooglePlayLocationServices.isConnected());
    }

    private static ServiceState serviceStateWithNr(int nrState, int frequencyRange) {
        NetworkRegistrationInfo data = NetworkRegistrationInfoTestBuilder.newBuilder()
                .setDomain(NetworkRegistrationInfo.DOMAIN_PS).setTransportType(1 /* WWAN */)
                .setRegistrationState(NetworkRegistrationInfo.REGISTRATION_STATE_HOME)
                .setAccessNetworkTechnology(TelephonyManager.NETWORK_TYPE_LTE).build();
        ReflectionHelpers.callInstanceMethod(data, "setNrState", ReflectionHelpers.ClassParameter.from(int.class, nrState));
        return ServiceStateBuilder.newBuilder().setNetworkRegistrationInfoList(Collections.singletonList(data))
                .setNrFrequencyRange(frequencyRange).build();
    }

    @Test
    public void serviceStateChangeWithNrIsReadAsNr() {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, false);
        TUTelephonyManager.getInstance().resetServiceState(); // nothing to reset before the listener starts
        TUTelephonyManager.getInstance().startListeners();
        telephony.setServiceState(serviceStateWithNr(NetworkRegistrationInfo.NR_STATE_CONNECTED, ServiceState.FREQUENCY_RANGE_MMWAVE));
        ShadowLooper.idleMainLooper();
        TUServiceState state = TUConnectionInformation.getServiceStateData(context);
        assertTrue(state.isNrStateConnected());
        assertEquals(TUEnums.NR_BEARER.FREQUENCY_RANGE_2.getValue(), state.getNrBearer());

        telephony.setServiceState(serviceStateWithNr(NetworkRegistrationInfo.NR_STATE_NOT_RESTRICTED, ServiceState.FREQUENCY_RANGE_MID));
        ShadowLooper.idleMainLooper();
        state = TUConnectionInformation.getServiceStateData(context);
        assertFalse(state.isNrStateConnected());
        assertEquals(TUEnums.NR_BEARER.NONE.getValue(), state.getNrBearer());
        assertEquals(TUEnums.NR_STATE.NOT_RESTRICTED, TUServiceState.findNrStatus(
                TUTelephonyManager.getInstance().getServiceState(), TUEnums.NR_STATE.NOT_PERFORMED, true));
        assertEquals(TUEnums.NR_STATE.NOT_PERFORMED, TUServiceState.findNrStatus(null, TUEnums.NR_STATE.NOT_PERFORMED, true));
        TUTelephonyManager.getInstance().stopListeners();
    }

    @Test
    public void connectionTypeFollowsTransportRoamingAndServiceState() {
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI, true);
        assertEquals(TUConnectivityState.WIFI_ROAMING, TUConnectionInformation.getConnectivityState(context));
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, true);
        assertEquals(TUConnectivityState.MOBILE_ROAMING, TUConnectionInformation.getConnectivityState(context));
        setNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, false);
        assertEquals(TUConnectivityState.ETHERNET, TUConnectionInformation.getConnectivityState(context));
        assertTrue(TUConnectionInformation.isOnWifi(context, true));
        assertFalse(TUConnectionInformation.isOnWifi(context, false));

        // no data network: the service state tells whether calls are possible
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(TUConnectivityState.NONE, TUConnectionInformation.getConnectivityState(context));
        TUTelephonyManager.getInstance().startListeners();
        telephony.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_IN_SERVICE).setRoaming(true).build());
        ShadowLooper.idleMainLooper();
        assertEquals(TUConnectivityState.CALL_SERVICE_ONLY_ROAMING, TUConnectionInformation.getConnectivityState(context));
        telephony.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_OUT_OF_SERVICE).build());
        ShadowLooper.idleMainLooper();
        assertEquals(TUConnectivityState.NO_SERVICE, TUConnectionInformation.getConnectivityState(context));
        TUTelephonyManager.getInstance().stopListeners();
    }

    @Test
    public void technologyMapsToNetworkClassAndAgreesWithTheServingCell() {
        assertEquals(TUEnums.NETWORK_CLASS._3G, TUEnums.NETWORK_CLASS.getNetworkClassFromTechnology(
                TUConnectionTechnology.fromMobileTechnology(TelephonyManager.NETWORK_TYPE_HSPAP)));
        assertEquals(TUEnums.NETWORK_CLASS._4G, TUEnums.NETWORK_CLASS.getNetworkClassFromTechnology(TUConnectionTechnology.IWLAN));
        assertEquals(TUEnums.NETWORK_CLASS.CDMA, TUEnums.NETWORK_CLASS.getNetworkClassFromTechnology(TUConnectionTechnology.EHRPD));
        assertEquals(TUConnectionTechnology.UNKNOWN, TUConnectionTechnology.fromRepNumber(99));
        assertEquals(TUEnums.NETWORK_CLASS.UNKNOWN, TUEnums.NETWORK_CLASS.getNetworkClassFromTechnology(null));
        assertEquals(TUEnums.NETWORK_CLASS.NOT_PERFORMED, TUEnums.NETWORK_CLASS.getClass(TUEnums.NETWORK_CLASS.NOT_PERFORMED.getId()));
        // the technology follows the class of the serving cell when they disagree
        assertEquals(TUConnectionTechnology.NR.getRepNumber(),
                TUConnectionInformation.mobileTechSanityCheck(TUEnums.NETWORK_CLASS._5G, TUConnectionTechnology.LTE.getRepNumber()));
        assertEquals(TUConnectionTechnology.LTE.getRepNumber(),
                TUConnectionInformation.mobileTechSanityCheck(TUEnums.NETWORK_CLASS._4G, TUConnectionTechnology.UNKNOWN.getRepNumber()));
        assertEquals(TUConnectionTechnology.HSPA.getRepNumber(),
                TUConnectionInformation.mobileTechSanityCheck(TUEnums.NETWORK_CLASS.UNKNOWN, TUConnectionTechnology.HSPA.getRepNumber()));
        assertEquals(TUEnums.DisplayedNetwork.NR_NSA, TUEnums.DisplayedNetwork.getType(3));
        assertEquals(TUEnums.DisplayedNetwork.UNKNOWN, TUEnums.DisplayedNetwork.getType(T_StaticDefaultValues.getDefaultEnumNotPerfomedValue()));
    }

    @Test
    public void signalValuesOutOfRangeBecomeTheErrorCode() {
        int error = T_StaticDefaultValues.getDefaultErrorCode();
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(false)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260").setCi(99).setTac(5).setPci(7).build())
                .setCellSignalStrength(new CellSignalStrengthLte(-60, -100, -30, 50, 20, 5000))
                .build();
        TUVisibleCellInfo visible = TUVisibleCellInfo.fromCellInfoList(Collections.singletonList(cell)).get(0);
        assertEquals(0, visible.getRegistrationStatus());
        assertEquals(99, visible.getCid());
        assertEquals(-100, visible.getRsrp());
        assertEquals(error, visible.getRsrq());
        assertEquals(error, visible.getCqi());
        assertEquals(error, visible.getTa());
        TU_Cell_Tower tower = new TU_Cell_Tower("310", "260", TUConnectionTechnology.GSM);
        tower.setBSIC(64);
        tower.setPSC(511);
        tower.setCPID(128);
        assertEquals(error, tower.getBSIC());
        assertEquals(511, tower.getPSC());
        assertEquals(error, tower.getCPID());
    }

    @Test
    public void simSlotsGiveNumericOperatorsAndTheDataSim() {
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        telephony.setSimOperator("");
        TUSimManager noSim = new TUSimManager(context);
        assertEquals(0, noSim.getActiveSimCount());
        Integer.parseInt(noSim.getDataSIM().getMnc());

        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("20801");
        TUSimManager single = new TUSimManager(context);
        assertEquals(1, single.getActiveSimCount());
        assertEquals("208", single.getDataSIM().getMcc());
        assertEquals("01", single.getDataSIM().getMnc());
        assertTrue(single.getAllSIM(), single.getAllSIM().startsWith("[[0,"));

        telephony.setActiveModemCount(2);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(12);
        ShadowSubscriptionManager.setActiveDataSubscriptionId(12);
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder()
                        .setId(12).setSimSlotIndex(1).setMcc("262").setMnc("02").setCarrierName("Two").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder()
                        .setId(11).setSimSlotIndex(0).setMcc("208").setMnc("01").setCarrierName("One").buildSubscriptionInfo());
        TUSimManager dual = new TUSimManager(context);
        assertEquals(2, dual.getSlotCount());
        assertEquals(1, dual.getDataSIM().getSlotID());
        assertEquals("262", dual.getDataSIM().getMcc());
        assertTrue(dual.getAllSIM(), dual.getAllSIM().matches("\\[\\[0,11,208,01,.*\\],\\[1,12,262,02,.*\\]\\]"));

        // the data SIM moves to slot 0 and the other SIM comes first: both stay in the list
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(11);
        ShadowSubscriptionManager.setActiveDataSubscriptionId(11);
        dual.refreshSIMConfiguration(context.getSystemService(TelephonyManager.class));
        assertEquals(0, dual.getDataSIM().getSlotID());
        assertEquals(2, dual.getActiveSimCount());
        assertTrue(dual.getAllSIM(), dual.getAllSIM().matches("\\[\\[0,11,208,01,.*\\],\\[1,12,262,02,.*\\]\\]"));
    }

    private static int qosRowsWithTrigger(TNAT_SDK_TEST_TRIGGER_ENUM trigger) {
        try (Cursor c = TNAT_INTERNAL_Globals.getDbInstance().query(TNAT_DB_Tables.DATABASE_TABLE_QOS, null,
                TNAT_DBTABLE_QoS.QOS_TRIGGER + "=" + trigger.getValue(), null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void secondaryCellTriggerFiresOnAChangeFromTheSameSourceOnly() {
        TNAT_SDK_AutomationConfiguration.setEnableCollectingSecondaryCellChangeTrigger(true);
        Arrays.fill((Object[]) ReflectionHelpers.getStaticField(TNAT_SDK_Helper.class, "lastSecondaryNrState"), null);
        Arrays.fill((Object[]) ReflectionHelpers.getStaticField(TNAT_SDK_Helper.class, "lastSecondaryDisplayedNetwork"), null);
        TUEnums.DisplayedNetwork none = TUEnums.DisplayedNetwork.NOT_PERFORMED;
        TNAT_SDK_Helper.checkAndInsertSecondaryCellChangeTrigger(new TUServiceStateData(null, TUEnums.NR_STATE.NONE, none, TUConnectionTechnology.UNKNOWN), false, 1);
        TNAT_SDK_Helper.checkAndInsertSecondaryCellChangeTrigger(new TUServiceStateData(null, TUEnums.NR_STATE.CONNECTED,
                TUEnums.DisplayedNetwork.NR_NSA, TUConnectionTechnology.LTE), true, 1);
        TNAT_SDK_Helper.checkAndInsertSecondaryCellChangeTrigger(new TUServiceStateData(null, TUEnums.NR_STATE.NONE, none, TUConnectionTechnology.UNKNOWN), false, 1);
        assertTrue(await(() -> true));
        assertEquals("first states are baselines", 0, qosRowsWithTrigger(TNAT_SDK_TEST_TRIGGER_ENUM.OnSecondaryCellChange));
        TNAT_SDK_Helper.checkAndInsertSecondaryCellChangeTrigger(new TUServiceStateData(null, TUEnums.NR_STATE.CONNECTED, none, TUConnectionTechnology.UNKNOWN), false, 1);
        assertTrue(await(() -> qosRowsWithTrigger(TNAT_SDK_TEST_TRIGGER_ENUM.OnSecondaryCellChange) == 1));
    }
}
