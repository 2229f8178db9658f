/*
 * Tracks Android connectivity, Wi-Fi network-state and supplicant-state broadcasts to decide when
 * the device's connection has really changed, and publishes each change as an SDK broadcast
 * intent. The registered receiver sends each action to one of three handlers. The supplicant and
 * network-state handlers time the Wi-Fi handshake (association, authentication, IP address) in
 * shared static fields and flags. Each handler builds a connection result container and passes it
 * to checkConnectivityState. That method compares the container with the last broadcast connection
 * type, BSSID and cell details under a lock, broadcasts only real changes, and reports Wi-Fi and
 * mobile connection details. All state is static, so it is shared by every caller in the process
 * until removeConnectivityReceiver clears it.
 */
package com.raltatia.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * This class registers to android broadcast intents with the relevant connection details.
 * Based on these details, it chooses if to send a connectivity-changed callback as well as creating a connection result object.
 *
 * CALLBACKS:
 * connectivityChanged_Action
 *
 **/
class TUConnectivityReceiver
{
    private static final String TAG = "TUConnectivityReceiver";

    /**
     * Wall-clock milliseconds at which the supplicant reported ASSOCIATED while the detailed state
     * was CONNECTING. It holds the default error code until then, and it is the fallback start for
     * the authentication time.
     */
    private static long      sConnectingTime           = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * Time of the first AUTHENTICATING state in the current handshake. The inAuthState flag keeps
     * repeated AUTHENTICATING broadcasts from moving it.
     */
    private static long      sAuthenticationObtainingTime   = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * Time of the first OBTAINING_IPADDR state. It ends the authentication interval and starts the
     * DHCP interval.
     */
    private static long      sObtainingIPTime  = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * Derived authentication duration in milliseconds. It holds the default error code when no
     * start time exists, or the test-not-performed code when the baseline state is unknown or the
     * Wi-Fi state permission is missing.
     */
    private static long      sAuthenticationTime       = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * Derived DHCP duration, from obtaining-IP to connected or completed. Disconnect and
     * unknown-state paths set it to the test-not-performed code instead.
     */
    private static long      sDHCPResponseTime          = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * BSSID of the last Wi-Fi connection that was broadcast, used to suppress repeated Wi-Fi
     * updates. It is set to an empty string after a cellular or other non-Wi-Fi broadcast, so any
     * Wi-Fi BSSID then counts as a change.
     */
    private static String    sBSSID                    = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    /**
     * Passed unchanged to every reportConnectionDetails call. It is set on first registration or
     * through setUserConsentForConnectionReporter.
     */
    private static boolean userConsent = false;

    // Mobile info
    private static int       sConnTechnology           = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * Together with sConnTechnology above, these fields hold the cell details of the last
     * broadcast cellular update. checkConnectivityState compares all ten against a new container
     * and only broadcasts when one differs. resetCellInfo returns them to the error code so that
     * the next cellular update always counts as new.
     */
    private static int       sLAC               = T_StaticDefaultValues.getDefaultErrorCode();
    private static long      sCID              = T_StaticDefaultValues.getDefaultErrorCode();
    private static int       sPCI         = T_StaticDefaultValues.getDefaultErrorCode();
    private static int       sPSC     = T_StaticDefaultValues.getDefaultErrorCode();
    private static int       sCPID     = T_StaticDefaultValues.getDefaultErrorCode();
    private static int       sBSIC = T_StaticDefaultValues.getDefaultErrorCode();
    private static int       sRFCN   = T_StaticDefaultValues.getDefaultErrorCode();
    private static int       sBandwidth =     T_StaticDefaultValues.getDefaultErrorCode();
    private static int       sMeteredness = T_StaticDefaultValues.getDefaultErrorCode();

    /**
     * SCTS value of the last broadcast container. Callers read it through getsTimestamp, and it is
     * also passed to reportConnectionDetails.
     */
    private static long      sTimestamp = T_StaticDefaultValues.getDefaultErrorCode();

    /**
     * Connection type of the last accepted update. UNKNOWN means no baseline yet, and the first
     * known type is then adopted and broadcast.
     */
    private static TUConnectivityState currentState        = TUConnectivityState.UNKNOWN;

    /**
     * Guards against registering the same receiver twice. It is also what lets
     * removeConnectivityReceiver unregister without an IllegalArgumentException.
     */
    private static boolean ConnectReceiverRegistered = false;

    /**
     * Set up broadcast receiver for connectivity, Wi-Fi network and supplicant state changes
     */
    public static void setUpConnectivityReceiver(Context context,boolean userConsentToConnectionRepoting){

        // Consent is only recorded on the first registration. Later calls while registered ignore
        // their consent argument; use setUserConsentForConnectionReporter to change it.
        if(!ConnectReceiverRegistered) {
            TUConnectivityReceiver.setUserConsentForConnectionReporter(userConsentToConnectionRepoting);
            IntentFilter networkFilter;
            networkFilter = new IntentFilter();
            networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            networkFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            // Passing the SDK handler means onReceive, and everything it calls, runs on that
            // handler's thread instead of the main thread. The null permission argument lets any
            // sender deliver these actions.
            context.registerReceiver(ConnectivityChangeReceiver, networkFilter, null, TNAT_SDK_HandlerThread.getMainSDKHandler());

            // Update the flag.
            ConnectReceiverRegistered = true;
        }
    }

    /**
     * Entry point for the three registered actions. It takes one wall-clock timestamp per
     * broadcast so that every interval computed from it uses the same clock.
     */
    private static BroadcastReceiver ConnectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any exception, including the NullPointerException from switching on a null action,
            // is caught and logged so that a bad broadcast cannot crash the handler thread.
            try {
                String action = intent.getAction();
                long currentTimeStamp = System.currentTimeMillis();

                switch (action) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // A connectivity broadcast without NetworkInfo is ignored entirely.
                        @SuppressWarnings("SpellCheckingInspection")
                        NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (info == null) {
                            return;
                        }
                        // The early-end result only affects the return path here; both branches
                        // leave onReceive.
                        boolean hasEnded = myAppNotificationProcessing(context, info, currentTimeStamp);

                        if (hasEnded) {
                            return;
                        }

                        break;

                    case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                        // The supplicant state is mapped to a detailed network state so that
                        // changeState can use both to tell handshake phases apart, for example
                        // CONNECTING with ASSOCIATING versus CONNECTING with ASSOCIATED.
                        SupplicantState supState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supState);
                        changeState(context, detailedState, supState, currentTimeStamp);
                        break;

                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                        // Only the NetworkInfo state is used from this broadcast; checkState works
                        // out handshake progress from it and the shared flags.
                        NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (netInfo == null) {
                            return;
                        }
                        NetworkInfo.State netState = netInfo.getState();
                        checkState(context, netState, currentTimeStamp);
                        break;
                    default:
                        break;
                }
            } catch(Exception ex){
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high,TAG, "Error in conn receiver: " + ex.getMessage(),ex);
            }
        }
    };

    /**
     * Checking if there is a change in the connection state
     * @return true if the processing ended early
     */
    private static boolean myAppNotificationProcessing(Context context, NetworkInfo info, long currentTimeStamp)
    {
        // The container reflects the connection state as read now, not the type of the broadcast's
        // NetworkInfo. The Wi-Fi branch below needs both to agree.
        TUConnection_Result_Container container = insertCurrentConnectionDataToObject(context, currentTimeStamp, TUConnectionInformation.getConnectivityState(context));

        // Handles a Wi-Fi connectivity broadcast that arrives after checkState has marked the
        // network connected but before the timings were consumed. When a CONNECTED network-state
        // broadcast already built a container, it cleared inNetConnected, so this path ends early
        // instead of measuring twice.
        if(TUUtilityFunctions.isWifiConnectionType(container.getCONN_TYPE()) && info.getType() == ConnectivityManager.TYPE_WIFI){
            if (!inNetConnected)
                return true;

            // Zero is treated like the error code, so a DHCP time computed as exactly 0 is
            // recomputed. For example, with sObtainingIPTime 1000 and a broadcast at 1350, the
            // DHCP time becomes 350.
            if (sDHCPResponseTime == T_StaticDefaultValues.getDefaultErrorCode() || sDHCPResponseTime == 0) {
                if (sObtainingIPTime != T_StaticDefaultValues.getDefaultErrorCode()) {
                    sDHCPResponseTime = currentTimeStamp - sObtainingIPTime;
                } else {
                    sDHCPResponseTime = T_StaticDefaultValues.getDefaultErrorCode();
                }
            }
            // Without a known earlier state or the Wi-Fi state permission the timings have no
            // reliable baseline, so both are marked as not performed, overriding what was computed
            // above.
            if(currentState == TUConnectivityState.UNKNOWN || !TUUtilityFunctions.hasWifiStatePermission()) {
                sDHCPResponseTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
                sAuthenticationTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
            }
            container.setAuthenticationTime(sAuthenticationTime);
            container.setDHCPResponseTime(sDHCPResponseTime);
            // The timings are consumed once. Resetting here starts the next handshake from clean
            // values and flags.
            resetConnectivityGlobals();
        }

        // Besides connected networks, the states that carry no data connection are also checked,
        // so that losing data is broadcast even though NetworkInfo is not CONNECTED.
        if (info.getState() == NetworkInfo.State.CONNECTED || container.getCONN_TYPE() == TUConnectivityState.CALL_SERVICE_ONLY || container.getCONN_TYPE() == TUConnectivityState.NONE || container.getCONN_TYPE() == TUConnectivityState.CALL_SERVICE_ONLY_ROAMING || container.getCONN_TYPE() == TUConnectivityState.NO_SERVICE)
            checkConnectivityState(context, container);

        return false;
    }

    /**
     * Insert Values from the current connection and insert them to a connection class
     */
    @SuppressWarnings("WeakerAccess")
    public static TUConnection_Result_Container insertCurrentConnectionDataToObject(Context context, long timeStamp, TUConnectivityState connectionType){
        //Get telephony manager
        TelephonyManager telManager = null;

        // A TUTelephonyManagerException leaves telManager null, and that null is passed to the SIM
        // refresh below.
        try{
            telManager = TUTelephonyManager.getInstance().getTelephonyManager();
        }
        catch(TUTelephonyManagerException ex){
            // A null telephony manager is passed on.
        }

        // Take care of sim changes in runtime, and update the sim configuration.
        TUConfiguration.getSimConfiguration(context).refreshSIMConfiguration(telManager);

        // Wi-Fi types use the Wi-Fi builder, and the four mobile and call-only states use the
        // cellular builder. Every other type, including ETHERNET, NO_SERVICE, NONE and UNKNOWN,
        // gets a no-connection object that carries only the timestamp and type.
        if(TUUtilityFunctions.isWifiConnectionType(connectionType))
            return TUConnection_Info.getWifiConnectionAsResultsObject(context, timeStamp, connectionType);
        else if(connectionType == TUConnectivityState.MOBILE || connectionType == TUConnectivityState.CALL_SERVICE_ONLY || connectionType == TUConnectivityState.MOBILE_ROAMING || connectionType == TUConnectivityState.CALL_SERVICE_ONLY_ROAMING) {
            return TUConnection_Info.getCellularConnectionResultsObject(context, timeStamp, connectionType);
        }
        else if(connectionType == TUConnectivityState.ETHERNET){
            return TUConnection_Info.getNoConnectionConnectionResultsObject(timeStamp, connectionType);
        }
        else {
            return TUConnection_Info.getNoConnectionConnectionResultsObject(timeStamp,connectionType);
        }
    }

    /**
     * Atomic object to perform all the connectivity changed task. This way we ensure that multiple threads can't
     * impair the state of the connection broadcasts.
    */
    private static final Object checkConnStateObject =  new Object();
    /**
     * Process connectivity changed, and decide whether to broadcast the data.
     * We do not broadcast a connectivity change of we receive the same details
     */
    public static void checkConnectivityState(Context context, TUConnection_Result_Container connResultContainer){
        try{
            synchronized (checkConnStateObject){
                // previousState is captured on the next line before UNKNOWN is replaced. The first
                // real update therefore compares against UNKNOWN and is always broadcast, even
                // though currentState is assigned just below.
                TUConnectivityState currentConnectionType = connResultContainer.getCONN_TYPE();
                // State before this update, used to detect an unchanged connection
                TUConnectivityState previousState = currentState;

                // With no baseline, the incoming type becomes the baseline. If it is also UNKNOWN
                // there is nothing to compare or report, so the method returns without
                // broadcasting.
                if (currentState == TUConnectivityState.UNKNOWN)
                {
                    currentState = currentConnectionType;
                    if(currentState == TUConnectivityState.UNKNOWN){
                        return;
                    }
                }
                switch (currentConnectionType) {
                    // Only reached when a known baseline existed, because an UNKNOWN update with
                    // an UNKNOWN baseline returned above. The change to UNKNOWN is broadcast, and
                    // its BSSID and cell details become the new baseline without any duplicate
                    // check.
                    case UNKNOWN:

                        currentState = currentConnectionType;
                        sBSSID = connResultContainer.getBSSID();

                        setCellInfo(connResultContainer.getTECH(),connResultContainer.getCID(),connResultContainer.getLAC(),connResultContainer.getPCI(),connResultContainer.getPSC(),connResultContainer.getCPID(),connResultContainer.getBSIC(),connResultContainer.getMobileChannel(),connResultContainer.getBANDWIDTH(),connResultContainer.getMeteredness());

                        broadcastConnectivityChange(context, connResultContainer);
                        sTimestamp = connResultContainer.getSCTS();

                        break;
                        /**
                         * Wi-Fi connection
                         */
                    case WIFI:
                    case WIFI_ROAMING:
                        // In case the state is the same
                        // and the same bssid we don't broadcast anything.
                        String currentBSSID = connResultContainer.getBSSID();
                        // Same type and same BSSID means the same access point, so nothing is
                        // sent. A null stored BSSID never matches, so it always broadcasts. For
                        // example, WIFI with BSSID "a" followed by WIFI with "a" returns here,
                        // while WIFI_ROAMING with "a" is broadcast.
                        if ((previousState == currentConnectionType) &&  (sBSSID != null && sBSSID.equals(currentBSSID))) {
                            return;
                        }
                        currentState = currentConnectionType;
                        sBSSID = currentBSSID;

                        // Make sure the cell information is resetted
                        resetCellInfo();

                        broadcastConnectivityChange(context, connResultContainer);
                        // sTimestamp is updated after the broadcast and before the report, so
                        // reportConnectionDetails receives this container's SCTS.
                        sTimestamp = connResultContainer.getSCTS();

                        TUConnectionInformation.reportConnectionDetails(context, connResultContainer,true,userConsent,sTimestamp);
                        break;
                        /**
                         * CELL connection
                         */
                    case MOBILE:
                    case MOBILE_ROAMING:
                    case CALL_SERVICE_ONLY:
                    case CALL_SERVICE_ONLY_ROAMING:
                    // NO_SERVICE containers come from the no-connection builder, so their cell
                    // getters supply whatever default that object carries. The same ten-field
                    // comparison still applies.
                    case NO_SERVICE: {
                        int networkType = connResultContainer.getTECH();
                        long cellId = connResultContainer.getCID();
                        int lacId = connResultContainer.getLAC();
                        int pci = connResultContainer.getPCI();
                        int psc = connResultContainer.getPSC();
                        int cpid = connResultContainer.getCPID();
                        int bsic = connResultContainer.getBSIC();
                        int rfcn = connResultContainer.getMobileChannel();
                        int bandwidth = connResultContainer.getBANDWIDTH();
                        int meteredness = connResultContainer.getMeteredness();

                        // In case the state and the cell details are the same
                        // we don't broadcast anything.

                        if ((previousState == currentConnectionType) && (
                                (sCID == cellId) &&
                                        (sConnTechnology == networkType) &&
                                        (sLAC == lacId) &&
                                        (sPCI == pci) &&
                                        (sRFCN == rfcn) &&
                                        (sBandwidth == bandwidth) &&
                                        (sPSC == psc) &&
                                        (sCPID == cpid) &&
                                        (sBSIC == bsic) &&
                                        (sMeteredness == meteredness)
                        )
                                ) {
                            // A duplicate needs the same type and all ten cell fields equal. A
                            // change in any one, for example only the bandwidth, counts as a new
                            // connection and is broadcast.
                            return;
                        }
                        currentState = currentConnectionType;
                        
                        setCellInfo(networkType, cellId, lacId, pci, psc, cpid, bsic, rfcn, bandwidth, meteredness);

                        // Make sure the wifi information is resetted
                        sBSSID = "";
                        broadcastConnectivityChange(context, connResultContainer);
                        sTimestamp = connResultContainer.getSCTS();
                        // Connection details are only reported for types that
                        // isMobileConnectionType accepts, while the broadcast above goes out for
                        // every cellular-family type.
                        if(TUUtilityFunctions.isMobileConnectionType(currentConnectionType))
                            TUConnectionInformation.reportConnectionDetails(context, connResultContainer,false,userConsent,sTimestamp);
                        break;
                    }
                    default:
                        //Verifying that the last connection type is different from current - only then broadcast
                        if (previousState == currentConnectionType) {
                            return;
                        }
                        currentState = currentConnectionType;
                        sBSSID = "";
                        broadcastConnectivityChange(context, connResultContainer);
                        sTimestamp = connResultContainer.getSCTS();
                        break;
                }
            }
        }
        catch (Exception ex){
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG,"Error in conn receiver: check conn state: " + ex.getMessage(), ex);
        }

    }

    /**
     * Handshake flags shared by changeState, checkState and myAppNotificationProcessing. They
     * record which phases of the current Wi-Fi connection have been seen, and
     * resetConnectivityGlobals clears them all.
     */
    private static boolean inAuthState = false;
    private static boolean inSupplicantCompleted = false;
    private static boolean inNetConnecting = false;
    private static boolean inNetConnected = false;
    private static boolean isIPObtaining = false;

    /**
     * Change from one wifi state to the next, and act on it
     * Fill in the connection extras with the calculated values such as dhcp response time and authentication time
     * Check the current connectivity state
     */
    private static void changeState(Context context, NetworkInfo.DetailedState detailedState, SupplicantState supState, long currentTimeStamp) {

        // Both association start and disconnect begin a fresh handshake, so timings left over from
        // an earlier attempt are discarded.
        if (detailedState == NetworkInfo.DetailedState.CONNECTING && supState == SupplicantState.ASSOCIATING)
            resetConnectivityGlobals();

        if (detailedState == NetworkInfo.DetailedState.DISCONNECTED && supState == SupplicantState.DISCONNECTED)
            resetConnectivityGlobals();

        // ASSOCIATED under CONNECTING starts the timed handshake; the reset clears older values
        // before the start time is stored.
        if (detailedState == NetworkInfo.DetailedState.CONNECTING && supState == SupplicantState.ASSOCIATED ) {
            resetConnectivityGlobals();
            sConnectingTime = currentTimeStamp;
            inAuthState = false;

            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, "TUConnectivityReceiver", "CONNECTING: " + currentTimeStamp, null);
        }
        else if (detailedState == NetworkInfo.DetailedState.AUTHENTICATING) {

            // Only the first AUTHENTICATING of a handshake is recorded. Repeated broadcasts would
            // otherwise shorten the measured authentication time.
            if (!inAuthState) {
                sAuthenticationObtainingTime = currentTimeStamp;
                inAuthState = true;
                TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, "TUConnectivityReceiver", "AUTHENTICATING: " + currentTimeStamp, null);
            }
        }
        else if (detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {

            // Leaving authentication lets a later AUTHENTICATING phase record a new start.
            inAuthState = false;
            if (!isIPObtaining) {
                isIPObtaining = true;
                sObtainingIPTime = currentTimeStamp;

                TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, "TUConnectivityReceiver", "OBTAINING IP ADDRESS: " + currentTimeStamp, null);

                // The authentication time runs from the auth start, or, if no AUTHENTICATING was
                // seen, from association. For example, connecting at 1000, authenticating at 1200
                // and obtaining the IP at 1500 gives 300; without the auth state it gives 500.
                if (sAuthenticationObtainingTime != T_StaticDefaultValues.getDefaultErrorCode()) {
                    sAuthenticationTime = sObtainingIPTime - sAuthenticationObtainingTime;

                } else if (sConnectingTime != T_StaticDefaultValues.getDefaultErrorCode()) {
                    sAuthenticationTime = sObtainingIPTime - sConnectingTime;
                } else {
                    sAuthenticationTime = T_StaticDefaultValues.getDefaultErrorCode();
                }
            }
        }

        // COMPLETED is handled independently of the detailed-state branch above, since the
        // supplicant can reach it in any of those phases.
        if (supState == SupplicantState.COMPLETED) {

            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, "TUConnectivityReceiver", "SupplicantState.COMPLETED: " + currentTimeStamp, null);
            // checkState reads this flag to accept a CONNECTED network state even without a
            // CONNECTING one.
            inSupplicantCompleted = true;

            // The network state broadcast handles an ongoing connection
            if (inNetConnecting)
                return;

            // The DHCP time is computed the same way as in checkState: not performed without a
            // baseline, the elapsed time since obtaining the IP, or the error code if that was
            // never seen.
            if (currentState == TUConnectivityState.UNKNOWN) {
                sDHCPResponseTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
                sAuthenticationTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

            } else if (sObtainingIPTime != T_StaticDefaultValues.getDefaultErrorCode()) {
                sDHCPResponseTime = currentTimeStamp - sObtainingIPTime;

            } else {
                sDHCPResponseTime = T_StaticDefaultValues.getDefaultErrorCode();
            }
            // The container is only built and checked while the current connectivity state is a
            // Wi-Fi type. Otherwise the computed timings stay in the globals for a later broadcast
            // to use.
            if(TUUtilityFunctions.isWifiConnectionType(TUConnectionInformation.getConnectivityState(context))) {
                TUConnection_Result_Container container = insertCurrentConnectionDataToObject(context, currentTimeStamp, TUConnectionInformation.getConnectivityState(context));

                container.setAuthenticationTime(TUUtilityFunctions.hasWifiStatePermission() ? sAuthenticationTime : T_StaticDefaultValues.getDefaultTestNotPerformedCode());
                container.setDHCPResponseTime(TUUtilityFunctions.hasWifiStatePermission() ? sDHCPResponseTime : T_StaticDefaultValues.getDefaultTestNotPerformedCode());

                resetConnectivityGlobals();
                checkConnectivityState(context, container);
            }
        }
    }

    /**
     * Discover the network state from this network info changed broadcast.
    */
    private static void checkState(Context context, NetworkInfo.State netState, long currentTimeStamp) {
        // Disconnect clears both network flags, so a later CONNECTED needs a new CONNECTING or
        // supplicant COMPLETED before it is measured.
        if (netState == NetworkInfo.State.DISCONNECTING || netState == NetworkInfo.State.DISCONNECTED) {

            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, "TUConnectivityReceiver", "NetworkInfo.State.DISCONNECTING/DISCONNECTED: ", null);

            inNetConnected = false;
            inNetConnecting = false;
            sDHCPResponseTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        }
        if (netState == NetworkInfo.State.CONNECTING) {

            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, "TUConnectivityReceiver", "NetworkInfo.State.CONNECTING: ", null);

            inNetConnecting = true;
        }
        if (netState == NetworkInfo.State.CONNECTED) {

            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, "TUConnectivityReceiver", "NetworkInfo.State.CONNECTED: ", null);

            // A CONNECTED state with no CONNECTING and no supplicant COMPLETED seen has no
            // handshake to measure. No container is built here, and inNetConnected stays false, so
            // a following Wi-Fi connectivity broadcast also ends early.
            if(!inNetConnecting && !inSupplicantCompleted)
            {
                inNetConnected = false;
                inNetConnecting = false;
            }
            else
            {
                // Set before any reset, so that if the connectivity state is not Wi-Fi yet, a
                // later Wi-Fi connectivity broadcast can still use the stored timings in
                // myAppNotificationProcessing.
                inNetConnected = true;

                if (currentState == TUConnectivityState.UNKNOWN) {
                    sDHCPResponseTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
                    sAuthenticationTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

                } else if (sObtainingIPTime != T_StaticDefaultValues.getDefaultErrorCode()) {
                    sDHCPResponseTime = currentTimeStamp - sObtainingIPTime;

                } else {
                    sDHCPResponseTime = T_StaticDefaultValues.getDefaultErrorCode();
                }

                TUConnectivityState connType = TUConnectionInformation.getConnectivityState(context);
                if(TUUtilityFunctions.isWifiConnectionType(connType))
                {
                    TUConnection_Result_Container container = insertCurrentConnectionDataToObject(context, currentTimeStamp, connType);

                    container.setAuthenticationTime(TUUtilityFunctions.hasWifiStatePermission() ? sAuthenticationTime : T_StaticDefaultValues.getDefaultTestNotPerformedCode());
                    container.setDHCPResponseTime(TUUtilityFunctions.hasWifiStatePermission() ? sDHCPResponseTime : T_StaticDefaultValues.getDefaultTestNotPerformedCode());
                    // The reset also clears inNetConnected, so the timings are used once: here,
                    // and not again by a connectivity broadcast for the same connection.
                    resetConnectivityGlobals();
                    checkConnectivityState(context, container);
                }
            }
        }
    }

    /**
     * Broadcast the connection result values
     */
    private static void broadcastConnectivityChange(Context context, TUConnection_Result_Container connectionResults)
    {

        // The intent goes through TUBroadcastManager rather than Context.sendBroadcast.
        Intent broadcastIntent = getConnectivityIntent(connectionResults);
        TUBroadcastManager broadcastManager = TUBroadcastManager.getInstance(context);

        broadcastManager.sendBroadcast(broadcastIntent);
    }

    /**
     * Creates an intent with all the extras
     */
    public static Intent getConnectivityIntent(TUConnection_Result_Container connectionResults)
    {
        // Public so that other code can build the same intent layout. The connection type is sent
        // as its rep number, and every other value is copied from the container getter named in
        // each extra.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(TUSDKCallbacks.getConnectivityChanged_Action());
        broadcastIntent.putExtra(TUSDKCallbacks.getConnectivityChangedType_Extra(), connectionResults
                .getCONN_TYPE()
                .getRepNumber());

        broadcastIntent.putExtra(TUSDKCallbacks.getAuthTimeExtra(), connectionResults.getAuthenticationTime());
        broadcastIntent.putExtra(TUSDKCallbacks.getBsicExtra(), connectionResults.getBSIC());
        broadcastIntent.putExtra(TUSDKCallbacks.getBssidExtra(), connectionResults.getBSSID());
        broadcastIntent.putExtra(TUSDKCallbacks.getCidExtra(), connectionResults.getCID());
        broadcastIntent.putExtra(TUSDKCallbacks.getDhcpResponseTimeExtra(), connectionResults.getDHCPResponseTime());
        broadcastIntent.putExtra(TUSDKCallbacks.getLacExtra(), connectionResults.getLAC());
        broadcastIntent.putExtra(TUSDKCallbacks.getMncExtra(), connectionResults.getMNC());
        broadcastIntent.putExtra(TUSDKCallbacks.getMccExtra(), connectionResults.getMCC());
        broadcastIntent.putExtra(TUSDKCallbacks.getMobileChannelExtra(), connectionResults.getMobileChannel());
        broadcastIntent.putExtra(TUSDKCallbacks.getPciExtra(), connectionResults.getPCI());
        broadcastIntent.putExtra(TUSDKCallbacks.getServiceProviderExtra(), connectionResults.getSP());
        broadcastIntent.putExtra(TUSDKCallbacks.getSsidExtra(), connectionResults.getSSID());
        broadcastIntent.putExtra(TUSDKCallbacks.getTechExtra(), connectionResults.getTECH());
        broadcastIntent.putExtra(TUSDKCallbacks.getTzoneExtra(), connectionResults.getTZONE());
        broadcastIntent.putExtra(TUSDKCallbacks.getWifiFreqExtra(), connectionResults.getWifiFreq());
        broadcastIntent.putExtra(TUSDKCallbacks.getConnectivityChangedTime_Extra(), connectionResults.getSCTS());
        broadcastIntent.putExtra(TUSDKCallbacks.getPSCExtra(), connectionResults.getPSC());
        broadcastIntent.putExtra(TUSDKCallbacks.getBandwidthExtra(), connectionResults.getBANDWIDTH());
        broadcastIntent.putExtra(TUSDKCallbacks.getCPID(), connectionResults.getCPID());
        broadcastIntent.putExtra(TUSDKCallbacks.getCellType(), connectionResults.getCellType());
        broadcastIntent.putExtra(TUSDKCallbacks.getMccCell(), connectionResults.getMCC_CELL());
        broadcastIntent.putExtra(TUSDKCallbacks.getMncCell(), connectionResults.getMNC_CELL());
        broadcastIntent.putExtra(TUSDKCallbacks.getWifiChannelWidth(),connectionResults.getChannelWidth());
        broadcastIntent.putExtra(TUSDKCallbacks.getMeterednessExtra(),connectionResults.getMeteredness());
        broadcastIntent.putExtra(TUSDKCallbacks.getCellBands(), connectionResults.getCELL_BANDS());
        broadcastIntent.putExtra(TUSDKCallbacks.getPlmnList(), connectionResults.getPLMN_LIST());
        broadcastIntent.putExtra(TUSDKCallbacks.getWifiStandard(),connectionResults.getWifiStandard());
        broadcastIntent.putExtra(TUSDKCallbacks.getEqHomePlmnList(), connectionResults.getEqHomePlmnList());
        broadcastIntent.putExtra(TUSDKCallbacks.getWifiServiceProvider(),connectionResults.getWifiServiceProvider());
        broadcastIntent.putExtra(TUSDKCallbacks.getNetworkCapabilities(),connectionResults.getNetworkCapabilities());
        broadcastIntent.putExtra(TUSDKCallbacks.getMobileDataAllowed(),connectionResults.getMobileDataAllowed());
        broadcastIntent.putExtra(TUSDKCallbacks.getMobileDataEnableReasons(),connectionResults.getMobileDataDisabledReasons());
        broadcastIntent.putExtra(TUSDKCallbacks.getWifiSecurityType(),connectionResults.getWifiSecurityType());
        broadcastIntent.putExtra(TUSDKCallbacks.getCellConnectionStatus(), connectionResults.getCellConnectionStatus());
        broadcastIntent.putExtra(TUSDKCallbacks.getNrBearer(), connectionResults.getNRBearer());
        broadcastIntent.putExtra(TUSDKCallbacks.getNetworkConnectionType(), connectionResults.getNetworkConnectionType());
        broadcastIntent.putExtra(TUSDKCallbacks.getPreferredNetworkType(), connectionResults.getPreferredNetworkMode());
        return broadcastIntent;
    }

    /**
     * Set the payload of cell information
    */
    private static void setCellInfo(int tech, long cid, int lac, int pci,int psc, int rai, int bsic, int rfcn, int bandwidth, int meteredness) {
        sConnTechnology    = tech;
        sCID = cid;
        sLAC = lac;
        sPCI = pci;
        sPSC = psc;
        sCPID = rai;
        sBSIC = bsic;
        sRFCN = rfcn;
        sBandwidth = bandwidth;
        sMeteredness = meteredness;
    }

    /**
     * Reset the all the globals for when a connection iterations ends
     */
    private static void resetConnectivityGlobals(){

        // Reset variables.
        sConnectingTime = T_StaticDefaultValues.getDefaultErrorCode();
        sAuthenticationObtainingTime = T_StaticDefaultValues.getDefaultErrorCode();
        sAuthenticationTime = T_StaticDefaultValues.getDefaultErrorCode();
        sObtainingIPTime = T_StaticDefaultValues.getDefaultErrorCode();
        sDHCPResponseTime = T_StaticDefaultValues.getDefaultErrorCode();

        inAuthState = false;
        inNetConnected = false;
        inNetConnecting = false;
        inSupplicantCompleted = false;
        isIPObtaining = false;

    }

    /**
     * Reset the cell phone information
     */
    private static void resetCellInfo(){
        
        sConnTechnology = T_StaticDefaultValues.getDefaultErrorCode();
        

        sCID = T_StaticDefaultValues.getDefaultErrorCode();
        sLAC = T_StaticDefaultValues.getDefaultErrorCode();
        sPCI = T_StaticDefaultValues.getDefaultErrorCode();
        sPSC = T_StaticDefaultValues.getDefaultErrorCode();
        sCPID = T_StaticDefaultValues.getDefaultErrorCode();
        sBSIC = T_StaticDefaultValues.getDefaultErrorCode();
        sRFCN = T_StaticDefaultValues.getDefaultErrorCode();
        sBandwidth = T_StaticDefaultValues.getDefaultErrorCode();
        sMeteredness = T_StaticDefaultValues.getDefaultErrorCode();
        
    }

    /**
     * Returns the SCTS of the last accepted update, or the default error code before any broadcast
     * and after removeConnectivityReceiver.
     */
    public static long getsTimestamp() {
        return sTimestamp;
    }
    /**
     * Stop the broadcast messages from coming in
     * And reset the connectivity variables
     */
    public static void removeConnectivityReceiver(Context context) {
        if(ConnectReceiverRegistered) {
            context.unregisterReceiver(ConnectivityChangeReceiver);
            currentState = TUConnectivityState.UNKNOWN;
            sBSSID = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
            resetCellInfo();
            sTimestamp = T_StaticDefaultValues.getDefaultErrorCode();
            ConnectReceiverRegistered = false;
        }
    }

    /**
     * Takes effect on the next reportConnectionDetails call made by checkConnectivityState.
     */
    public static void setUserConsentForConnectionReporter(boolean userConsent){
        TUConnectivityReceiver.userConsent = userConsent;
    }

    /**
     * Seeds the duplicate-check baseline from outside the receiver. The next
     * checkConnectivityState compares against these values and skips a broadcast if they match.
     * Passing UNKNOWN as connType makes that next call adopt the incoming type instead. Any
     * handshake in progress is discarded.
     */
    public static void updateConnDataExternal(long sTimestamp,long cellID, int lacID, int networkType, int pci, int psc, int rai, int bsic,int rfcn,int bandwidth,String BSSID, int meteredness,TUConnectivityState connType){
        TUConnectivityReceiver.sTimestamp = sTimestamp;
        setCellInfo(networkType,cellID,lacID,pci,psc,rai,bsic,rfcn,bandwidth,meteredness);
        sBSSID = BSSID;
        currentState = connType;
        resetConnectivityGlobals();
    }

}
