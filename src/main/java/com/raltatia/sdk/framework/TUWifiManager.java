/*
 * Wraps the Android WifiManager in a lazily created singleton so callers get
 * TUWifiManagerException instead of raw system exceptions. getInstance must run first. It creates
 * the instance and refetches WifiManager when the Context hash changes or the manager was cleared.
 * On API 31 and later it also registers one network callback that keeps the latest WifiInfo in a
 * shared field. The query methods share one error pattern: a NullPointerException becomes the
 * null-manager message, while any other exception clears wifiManager, so the next getInstance call
 * fetches a fresh one, and is reported as a dead-system or generic failure.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.TransportInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

/**
 * This Singleton class wraps the WifiManager class and converts the exceptions it throws
 * into TUWifiManagerExceptions.
 */
class TUWifiManager {

    private static final String TAG                        = "TUWifiManager";
    private static       TUWifiManager instance            = null;
    private              WifiManager wifiManager;
    /**
     * Holds the hash code of the Context last passed to getInstance rather than a reference to it;
     * it stays 0 until the first non-null Context arrives.
     */
    private              int         lastContext           = 0;
    private              ConnectivityManager connectivityManager = null;
    /**
     * Created once and reused; whether it is registered is tracked separately in
     * networkCallBackRegistered, so a failed registration is tried again on the next getInstance
     * call.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;
    /**
     * Latest WifiInfo delivered by networkCallback; null before the first capabilities update and
     * after the network is lost, and read by getConnectionInfo on devices with local-only STA
     * concurrency.
     */
    private WifiInfo currentWifiInfo = null;
    private boolean             networkCallBackRegistered = false;

    private TUWifiManager() {

    }

    @SuppressLint("WifiManagerPotentialLeak")
    public static TUWifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new TUWifiManager();
        }

        // A null Context still returns the instance but fetches and registers nothing, so a first
        // call with null leaves wifiManager null and later methods throw the null-manager
        // exception.
        if (context == null) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "null Context passed to getInstance", null);
            return instance;
        }

        /*
         * The system services are fetched again whenever a different context is passed in.
         */
        try {
            // Refetch when the manager is missing, including after a wrapped call cleared it on
            // failure, or when the Context differs by hash code.
            if (instance.wifiManager == null || instance.lastContext != context.hashCode()) {
                instance.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            instance.lastContext = context.hashCode();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (instance.networkCallback == null) {
                    // FLAG_INCLUDE_LOCATION_INFO asks the system to keep location-sensitive fields
                    // in the WifiInfo delivered through the capabilities' TransportInfo.
                    instance.networkCallback = new ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            final TransportInfo info = networkCapabilities.getTransportInfo();
                            // Updates whose transport info is not a WifiInfo are ignored, leaving
                            // the cached value unchanged.
                            if(!(info instanceof WifiInfo)) {
                                return;
                            }
                            WifiInfo wifiInfo = (WifiInfo) info;
                            instance.currentWifiInfo = wifiInfo;
                        }

                        @Override
                        public void onLost(Network network) {
                            // Clearing on loss makes getConnectionInfo return null rather than the
                            // details of a network that is gone.
                            instance.currentWifiInfo = null;
                        }
                    };
                }
                if (instance.connectivityManager == null) {
                    instance.connectivityManager = context.getSystemService(ConnectivityManager.class);
                }
                if(!instance.networkCallBackRegistered)
                {
                    // Only Wi-Fi networks with the internet capability match this request, so only
                    // those update currentWifiInfo.
                    NetworkRequest request = new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build();
                    instance.connectivityManager.registerNetworkCallback(request, instance.networkCallback);
                    // Set only after registration succeeds; if the call throws, the catch below
                    // logs it and the flag stays false so the next call retries.
                    instance.networkCallBackRegistered = true;
                }
            }
        } catch (Exception ex) {
            // Failures here are logged, not thrown; the caller still gets the instance, possibly
            // with wifiManager or the callback unset.
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG,
                    "Exception in TUWifimanager.getInstance() " + ex.getMessage(), ex);
        }
        return instance;
    }

    /**
     * Returns the Wi-Fi information, contained in WifiInfo.
     * <p>
     * From API level 31, on devices that support STA concurrency for local-only connections,
     * the information last received by the network callback is returned instead.
     * </p>
     */
    public WifiInfo getConnectionInfo() throws TUWifiManagerException {
        try {
            // On API 31 and later, when the device supports STA concurrency for local-only
            // connections, the cached callback value is returned instead of asking WifiManager; it
            // is null until the callback has fired.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && wifiManager.isStaConcurrencyForLocalOnlyConnectionsSupported()){
                return currentWifiInfo;
            }
            return wifiManager.getConnectionInfo();
        } catch (NullPointerException e) {

            // Reached when wifiManager was never fetched or when the system call itself threw a
            // NullPointerException; the manager is kept in this case.
            throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_NULL_EXCEPTION);

        } catch (Exception e) {

            // Dropping the manager forces the next getInstance call to fetch a new one, whatever
            // Context it is given.
            wifiManager = null;

            // DeadSystemException is recognised by the text of the class name rather than by type.
            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new TUWifiManagerException(TUWifiManagerException.DEAD_SYSTEM_EXCEPTION);
            } else {
                throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_EXCEPTION + " Exception: " + e.getMessage());
            }

        }
    }

    /**
     * Returns the wifi bands that this device supports, each as a WIFI_BAND_SUPPORT value.
     * Array: [2.4, 5, 6, 60]
     */
    @SuppressLint("DefaultLocale")
    public String getDeviceWifiBandsSupported()
            throws TUWifiManagerException {
        // Slots are [2.4 GHz, 5 GHz, 6 GHz, 60 GHz]; each starts as NOT_PERFORMED and is
        // overwritten only once the API level offering its query is confirmed.
        int[] wifiBandsSupported = new int[4];
        wifiBandsSupported[0] = TUEnums.WIFI_BAND_SUPPORT.NOT_PERFORMED.getValue(); // initialize values
        wifiBandsSupported[1] = TUEnums.WIFI_BAND_SUPPORT.NOT_PERFORMED.getValue();
        wifiBandsSupported[2] = TUEnums.WIFI_BAND_SUPPORT.NOT_PERFORMED.getValue();
        wifiBandsSupported[3] = TUEnums.WIFI_BAND_SUPPORT.NOT_PERFORMED.getValue();

        // Below API 21 no query is made and all four slots stay NOT_PERFORMED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return TUUtilityFunctions.getArrayAsString(wifiBandsSupported); // bands already set to default values
        }
        try {
            // From API 21 the 5 GHz slot is filled; for example, on API 29 a device with 5 GHz
            // yields NOT_PERFORMED, SUPPORTED, NOT_PERFORMED, NOT_PERFORMED.
            wifiBandsSupported[1] = wifiManager.is5GHzBandSupported() ?
                                    TUEnums.WIFI_BAND_SUPPORT.SUPPORTED.getValue() :
                                    TUEnums.WIFI_BAND_SUPPORT.UNSUPPORTED.getValue();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) { // not supported by API < 30
                return TUUtilityFunctions.getArrayAsString(wifiBandsSupported); // remaining bands stay not performed
            }
            wifiBandsSupported[2] = wifiManager.is6GHzBandSupported() ?
                                    TUEnums.WIFI_BAND_SUPPORT.SUPPORTED.getValue() :
                                    TUEnums.WIFI_BAND_SUPPORT.UNSUPPORTED.getValue();

            // Only API 30 itself returns here, with the 5 and 6 GHz slots filled; API 31 and later
            // go on to query 2.4 and 60 GHz.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) { // supported from API 31 and up.
                return TUUtilityFunctions.getArrayAsString(wifiBandsSupported); // remaining bands stay not performed
            }
            wifiBandsSupported[0] = wifiManager.is24GHzBandSupported() ?
                                    TUEnums.WIFI_BAND_SUPPORT.SUPPORTED.getValue() :
                                    TUEnums.WIFI_BAND_SUPPORT.UNSUPPORTED.getValue();
            wifiBandsSupported[3] = wifiManager.is60GHzBandSupported() ?
                                    TUEnums.WIFI_BAND_SUPPORT.SUPPORTED.getValue() :
                                    TUEnums.WIFI_BAND_SUPPORT.UNSUPPORTED.getValue();

        } catch (NullPointerException e) {

            throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_NULL_EXCEPTION);

        } catch (Exception e) {

            // The partly filled array is discarded, and the exception is mapped the same way as in
            // getConnectionInfo.
            wifiManager = null;

            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new TUWifiManagerException(TUWifiManagerException.DEAD_SYSTEM_EXCEPTION);
            } else {
                throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_EXCEPTION
                        + " Exception: " + e.getMessage());
            }

        }

        return TUUtilityFunctions.getArrayAsString(wifiBandsSupported);
    }

    //region ----------------- passthrough WifiManager functions ------------------------------------------

    /**
     * Returns a list of access points that were seen in the last scan.
     *
     * @return A list of {@link ScanResult}.
     */
    public List<ScanResult> getScanResults() throws TUWifiManagerException {
        try {
            // Returns the list as WifiManager supplies it; failures map to the same three
            // exception messages as the other wrapped calls.
            return wifiManager.getScanResults();
        } catch (NullPointerException e) {

            throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_NULL_EXCEPTION);

        } catch (Exception e) {

            wifiManager = null;

            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new TUWifiManagerException(TUWifiManagerException.DEAD_SYSTEM_EXCEPTION);
            } else {
                throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_EXCEPTION
                        + " Exception: " + e.getMessage());
            }
        }
    }

    /**
     * True only while a manager is held; it turns false after a wrapped call fails with any
     * exception other than a NullPointerException, until getInstance refetches.
     */
    public boolean hasWifiManager() {
        return (wifiManager != null);
    }

    /**
     * Unlike getDeviceWifiBandsSupported, no API level check is made here, so callers must call it
     * only where the platform provides the method.
     */
    public boolean is6GHzBandSupported() throws TUWifiManagerException {
        try {
            return wifiManager.is6GHzBandSupported();
        } catch (NullPointerException e) {

            throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_NULL_EXCEPTION);

        } catch (Exception e) {

            wifiManager = null;

            if (e.getClass().toString().contains("DeadSystemException")) {
                throw new TUWifiManagerException(TUWifiManagerException.DEAD_SYSTEM_EXCEPTION);
            } else {
                throw new TUWifiManagerException(TUWifiManagerException.WIFI_MANAGER_EXCEPTION
                        + " Exception: " + e.getMessage());
            }
        }
    }

    //endregion

    /**
     * ONLY USE FOR JUNIT TESTING
     */
    public void setWifiManager(WifiManager wifiManager) {
        // Allowed only while the JUnit flag is set; otherwise it throws
        // UnsupportedOperationException.
        if (TNAT_INTERNAL_Globals.isJUnitTest()) {
            this.wifiManager = wifiManager;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * ONLY USE FOR JUNIT TESTING
     */
    @SuppressLint("WifiManagerPotentialLeak")
    public TUWifiManager(Context context) {
        // This constructor does not touch the singleton, so an instance built here holds only a
        // WifiManager and never registers the network callback.
        if (TNAT_INTERNAL_Globals.isJUnitTest()) {
            if (context == null) {
                throw new IllegalArgumentException();
            }
            this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        } else {
            throw new UnsupportedOperationException();
        }
    }

}
