package com.raltatia.sdk.framework;

import android.Manifest;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.ServiceState;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * State shared by the active QoS tests: the connection-changed flag, the device and service state of a result,
 * the byte counters, the test-started broadcast and the delay loop.
 */
class TTQoSFileIO {

    private static final String TAG = "TTQoSFileIO";

    private static final String[] REPORTED_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    private static volatile boolean connectionChanged = false;
    private static volatile OnConnectionListener onConnectionListener = null;

    interface OnConnectionListener {
        void onConnectionChanged();
    }

    public static void setOnConnectionListener(OnConnectionListener listener) {
        onConnectionListener = listener;
    }

    public static void setConnectionChanged(boolean changed) {
        connectionChanged = changed;
        OnConnectionListener listener = onConnectionListener;
        if (changed && listener != null) {
            listener.onConnectionChanged();
        }
    }

    public static boolean isConnectionChanged() {
        return connectionChanged;
    }

    // Sleeps for the given time, and stops early when the connection changed
    public static void delayLoop(int delayMs) {
        long end = System.nanoTime() + delayMs * 1_000_000L;
        try {
            while (!connectionChanged) {
                long leftMs = (end - System.nanoTime()) / 1_000_000L;
                if (leftMs <= 0) {
                    return;
                }
                Thread.sleep(Math.min(leftMs, 50));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void broadCastStartingTest(Context context, boolean hasTp) {
        Intent intent = new Intent(T_StaticDefaultValues.getQosTestStartedAction());
        intent.putExtra(T_StaticDefaultValues.getQoSTestStartedExtraHasTp(), hasTp);
        TUBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void updateBundleWithDeviceStateInformation(TNAT_SDK_QOS_Result result, Context context,
                                                              TUConnectivityState connectivityState,
                                                              List<CellInfo> neighbouringCells, boolean screenOn) {
        TNAT_SDK_ConfigurationContainer configuration = TNAT_INTERNAL_Globals.getConfiguration();
        result.setSecondaryCellResult(new TTQoSSecondaryCellResult());
        try {
            result.setAirplaneMode(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
            result.setUserInteraction(screenOn ? 1 : 0);
            result.setCpuLoad(TNAT_INTERNAL_Globals.getLastCPU());

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            result.setMemoryFree(memoryInfo.availMem);
            result.setStorageFree(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());

            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale > 0) {
                    result.setBatteryLevel(level * 100.0 / scale);
                }
                result.setBatteryState(getBatteryState(battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1)));
                result.setBatteryTemperature(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
                        T_StaticDefaultValues.getDefaultErrorCode()));
            }
            // the sticky TetheringManager.ACTION_TETHER_STATE_CHANGED; EXTRA_ACTIVE_TETHER lists the tethered interfaces
            Intent tether = context.registerReceiver(null, new IntentFilter("android.net.conn.TETHER_STATE_CHANGED"));
            if (tether != null) {
                List<String> tethered = tether.getStringArrayListExtra("tetherArray");
                result.setTetheringStatus(tethered != null && !tethered.isEmpty() ? 1 : 0);
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            result.setVpnConnected(caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0);
            if (caps != null) {
                result.setDownLinkBandwidth(caps.getLinkDownstreamBandwidthKbps());
                result.setUpLinkBandwidth(caps.getLinkUpstreamBandwidthKbps());
            }
            LinkProperties link = network == null ? null : cm.getLinkProperties(network);
            StringBuilder dns = new StringBuilder("[");
            if (link != null) {
                for (InetAddress address : link.getDnsServers()) {
                    dns.append(dns.length() > 1 ? "," : "").append(address.getHostAddress());
                }
            }
            result.setDnsList(dns.append("]").toString());
            result.setNetworkRestrictions(cm.getRestrictBackgroundStatus());

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            result.setDozeMode(pm.isDeviceIdleMode() ? 1 : 0);
            result.setIsIgnoringBatteryOptimization(pm.isIgnoringBatteryOptimizations(context.getPackageName()) ? 1 : 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result.setAppStandByBucket(((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).getAppStandbyBucket());
            }
            result.setAppState(TNAT_SDK_BackgroundCheck.getAppState(context));
            result.setTimeSinceLastAppState(TNAT_SDK_BackgroundCheck.getTimeSinceLastAppState(context, System.currentTimeMillis()));

            int[] permissions = new int[REPORTED_PERMISSIONS.length];
            for (int index = 0; index < permissions.length; index++) {
                permissions[index] = (context.checkCallingOrSelfPermission(REPORTED_PERMISSIONS[index]) == PackageManager.PERMISSION_GRANTED
                        ? TUEnums.PERMISSION_GRANTED_STATE.GRANTED : TUEnums.PERMISSION_GRANTED_STATE.NOT_GRANTED).getValue();
            }
            result.setPermissionsGrantedStatus(permissions);

            boolean onMobile = TUUtilityFunctions.isMobileConnectionType(connectivityState);
            long cellQuota = configuration.monthlyCellularQuota;
            long wifiQuota = configuration.monthlyWifiQuota;
            result.setTotalCellQuota(cellQuota);
            result.setTotalWifiQuota(wifiQuota);
            result.setRemainingCellQuota(TUMonthlyQuota.getRemainingQuota(context, cellQuota, "CurrentMonthlyCellUsage"));
            result.setRemainingWifiQuota(TUMonthlyQuota.getRemainingQuota(context, wifiQuota, "w_limit_0"));
            result.setQuotaStartTime(TUMonthlyQuota.getTotalMonthlyQuotaStartTime(context, "MonthlyCellQuotaStartTime"));

            result.setLocationArrayString(TNAT_LISTENER_Location.getFormatedLastKnownLocationInfo());
            result.setLocationAge(TUGooglePlayLocationServices.getLastLocationAge());
            result.setLocationUpToDate(TUGooglePlayLocationServices.isLocationUpToDate());
            result.setLastDKCheckTimestamp(TNAT_INTERNAL_Preference.getLastTimeDKPreferenceChecked(context));
            result.setDataDeviceSettings(TUConnectionInformation.getMobileDataAllowed(context,
                    TUTelephonyManager.getInstance().getTelephonyManager()));

            if (onMobile) {
                TUTelephonyManager telephony = TUTelephonyManager.getInstance();
                result.setCallState(telephony.getCallState());
                result.setNrState(telephony.getNrState().getValue());
                result.setDisplayedNetworkType(telephony.getDisplayNetworkType().getValue());
                result.setNrFreqRange(TUConnectionInformation.getServiceStateData(context).getNrBearer());
                ServiceState serviceState = telephony.getServiceState();
                if (serviceState != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    int[] bandwidths = serviceState.getCellBandwidths();
                    result.setCellBandwidths(TUUtilityFunctions.getArrayAsString(bandwidths));
                    result.setLteCAState(bandwidths.length > 1 ? 1 : 0);
                    result.setLteDuplexMode(serviceState.getDuplexMode());
                }
                if (serviceState != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    result.setNetworkRegInfo(serviceState.getNetworkRegistrationInfoList().toString());
                }
            }
            if (neighbouringCells != null) {
                result.setCellListSize(neighbouringCells.size());
                result.setVisibleCells(TUVisibleCellInfo.fromCellInfoList(neighbouringCells));
                for (CellInfo cell : neighbouringCells) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            && cell.getCellConnectionStatus() == CellInfo.CONNECTION_SECONDARY_SERVING) {
                        result.setSecondaryCellResult(getSecondaryCellResult(cell));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error reading the device state", e);
        }
    }

    private static int getBatteryState(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return TUDeviceBatteryState.TUDeviceBatteryStateCharging.getValue();
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return TUDeviceBatteryState.TUDeviceBatteryStateDischarging.getValue();
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return TUDeviceBatteryState.TUDeviceBatteryStateNotCharging.getValue();
            case BatteryManager.BATTERY_STATUS_FULL:
                return TUDeviceBatteryState.TUDeviceBatteryStateFull.getValue();
            default:
                return TUDeviceBatteryState.TUDeviceBatteryStateUnknown.getValue();
        }
    }

    // The secondary serving cell of an LTE carrier aggregation or an NR NSA connection
    private static TTQoSSecondaryCellResult getSecondaryCellResult(CellInfo cell) {
        TTQoSSecondaryCellResult secondary = new TTQoSSecondaryCellResult();
        secondary.setSecondaryCellConnectionStatus(TUEnums.CELL_CONNECTION_STATUS.SECONDARY_SERVING);
        if (cell instanceof CellInfoLte) {
            CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
            secondary.setSecondaryCellType(TUEnums.NETWORK_CLASS._4G);
            secondary.setSecondaryCellCID(identity.getCi(), TUEnums.NETWORK_CLASS._4G);
            secondary.setSecondaryCellLAC(identity.getTac(), TUEnums.NETWORK_CLASS._4G);
            secondary.setSecondaryCellPCI(identity.getPci());
            secondary.setSecondaryCellChannel(identity.getEarfcn());
            secondary.setSecondaryCellMCCTowerString(identity.getMccString());
            secondary.setSecondaryCellMNCTowerString(identity.getMncString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                secondary.setSecondaryCellBands(identity.getBands());
                secondary.setSecondaryCellAdditionalPLMNs(new HashSet<>(identity.getAdditionalPlmns()));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell instanceof CellInfoNr) {
            CellIdentityNr identity = (CellIdentityNr) ((CellInfoNr) cell).getCellIdentity();
            secondary.setSecondaryCellType(TUEnums.NETWORK_CLASS._5G);
            secondary.setSecondaryCellCID(identity.getNci(), TUEnums.NETWORK_CLASS._5G);
            secondary.setSecondaryCellLAC(identity.getTac(), TUEnums.NETWORK_CLASS._5G);
            secondary.setSecondaryCellPCI(identity.getPci());
            secondary.setSecondaryCellChannel(identity.getNrarfcn());
            secondary.setSecondaryCellMCCTowerString(identity.getMccString());
            secondary.setSecondaryCellMNCTowerString(identity.getMncString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                secondary.setSecondaryCellBands(identity.getBands());
                secondary.setSecondaryCellAdditionalPLMNs(new HashSet<>(identity.getAdditionalPlmns()));
            }
        }
        return secondary;
    }

    public static void updateBundleWithServiceStateInformation(TNAT_SDK_QOS_Result result, Context context, int dlTpStatus) {
        try {
            ServiceState serviceState = TUTelephonyManager.getInstance().getServiceState();
            if (serviceState == null) {
                return;
            }
            result.setDeviceServiceState(serviceState);
            result.setServiceState(serviceState.getState());
            int duplexMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? serviceState.getDuplexMode()
                    : T_StaticDefaultValues.getDefaultTestNotPerformedCode();
            int channel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? serviceState.getChannelNumber()
                    : T_StaticDefaultValues.getDefaultTestNotPerformedCode();
            // [state, roaming, duplex mode, channel] at the end of the download test with that status
            result.setServiceStateInfo(String.format(Locale.ENGLISH, "[%d,%d,%d,%d]", serviceState.getState(),
                    serviceState.getRoaming() ? 1 : 0, duplexMode, channel));
            result.setServiceStateString(serviceState.toString());
            result.setServiceStateInfoPopulated(true);
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error reading the service state (download status " + dlTpStatus + ")", e);
        }
    }

    public static void getByteCounters(TNAT_SDK_QOS_Result result, TUConnectivityState connectivityState) {
        boolean mobile = TUUtilityFunctions.isMobileConnectionType(connectivityState);
        long rxBytes = mobile ? TrafficStats.getMobileRxBytes() : TrafficStats.getTotalRxBytes();
        long txBytes = mobile ? TrafficStats.getMobileTxBytes() : TrafficStats.getTotalTxBytes();
        result.setQoSRxBytes(rxBytes);
        result.setQoSTxBytes(txBytes);
        result.setQoSRxPackets(mobile ? TrafficStats.getMobileRxPackets() : TrafficStats.getTotalRxPackets());
        result.setQoSTxPackets(mobile ? TrafficStats.getMobileTxPackets() : TrafficStats.getTotalTxPackets());

        long totalRx = TrafficStats.getTotalRxBytes();
        long totalTx = TrafficStats.getTotalTxBytes();
        long initialRx = TNAT_INTERNAL_Globals.getInitialRXBytes();
        long initialTx = TNAT_INTERNAL_Globals.getInitialTXBytes();
        if (totalRx >= 0 && totalTx >= 0 && initialRx >= 0 && initialTx >= 0) {
            long deltaRx = totalRx - initialRx;
            long deltaTx = totalTx - initialTx;
            result.setDeltaRxBytes(deltaRx);
            result.setDeltaTxBytes(deltaTx);
            if (mobile) {
                long dayStart = System.currentTimeMillis() / TUUtilityFunctions.getDaysInMillis(1) * TUUtilityFunctions.getDaysInMillis(1);
                TTQOSThrottlingDetectionSummary.updateBytesHistoricalsData(TNAT_INTERNAL_Globals.getLastConnTech().getRepNumber(),
                        result.getNrState(), dayStart, deltaRx, deltaTx);
            }
        }
    }
}
