package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;

import java.util.List;

/**
 * The data of the current Wi-Fi connection: BSSID, SSID, frequency, channel width, standard,
 * Passpoint provider and security type.
 */
class TUConnection_WIFI_Info extends TUConnection_Info {
    private static final String TAG = "TUConnection_WIFI_Info";

    private String BSSID = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String SSID = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int WIFI_FREQ = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int CHANNEL_WIDTH = TUEnums.WIFI_CHANNEL_WIDTH.NOT_PERFORMED.getValue();
    private int WIFI_STANDARD = TUEnums.WIFI_STANDARD.NOT_PERFORMED.getValue();
    private String PROVISIONER_NAME = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int WIFI_SECURITY_TYPE = TUEnums.WIFI_SECURITY_TYPE.NOT_PERFORMED.getValue();

    @SuppressLint("NewApi")
    public TUConnection_WIFI_Info(Context context, long localScts, TUConnectivityState localconnType) {
        super(localScts, localconnType, false);

        if (!TUUtilityFunctions.hasWifiStatePermission()) {
            return;
        }
        try {
            TUWifiManager wifiManager = TUWifiManager.getInstance(context);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return;
            }
            BSSID = wifiInfo.getBSSID() == null ? T_StaticDefaultValues.getDefaultErrorCodeString() : wifiInfo.getBSSID();
            SSID = stripQuotes(wifiInfo.getSSID());
            WIFI_FREQ = wifiInfo.getFrequency();
            CHANNEL_WIDTH = TUEnums.WIFI_CHANNEL_WIDTH.UNKNOWN.getValue();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.BSSID != null && scanResult.BSSID.equalsIgnoreCase(wifiInfo.getBSSID())) {
                        CHANNEL_WIDTH = scanResult.channelWidth;
                        break;
                    }
                }
            }
            final int api = Build.VERSION.SDK_INT;
            if (api >= Build.VERSION_CODES.R) {
                WIFI_STANDARD = wifiInfo.getWifiStandard();
                PROVISIONER_NAME = wifiInfo.getPasspointProviderFriendlyName() == null
                        ? T_StaticDefaultValues.getDefaultErrorCodeString()
                        : wifiInfo.getPasspointProviderFriendlyName();
            }
            if (api >= Build.VERSION_CODES.S) {
                WIFI_SECURITY_TYPE = wifiInfo.getCurrentSecurityType();
            }
        } catch (Exception e) {
            WIFI_STANDARD = TUEnums.WIFI_STANDARD.ERROR.getValue();
            WIFI_SECURITY_TYPE = TUEnums.WIFI_SECURITY_TYPE.ERROR.getValue();
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not read the Wi-Fi connection", e);
        }
    }

    private static String stripQuotes(String ssid) {
        if (ssid == null) {
            return T_StaticDefaultValues.getDefaultErrorCodeString();
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getSSID() {
        return SSID;
    }

    public int getWifiFreq() {
        return WIFI_FREQ;
    }

    public int getChannelWidth() {
        return CHANNEL_WIDTH;
    }

    public int getWifiStandard() {
        return WIFI_STANDARD;
    }

    public String getProvisionerName() {
        return PROVISIONER_NAME;
    }

    public int getWifiSecurityType() {
        return WIFI_SECURITY_TYPE;
    }
}
