/*
 * Tracks phone state on every API level by registering a PhoneStateListener and caching what its
 * callbacks report: signal strength with its arrival time, service state, displayed and actual
 * network type, and NR state. startListeners creates the listener once and registers it with an
 * event mask. stopListeners unregisters it but keeps the object, so the getters keep returning the
 * last cached values. Before the first start they return UNKNOWN, NOT_PERFORMED or null. The
 * callbacks also pass connectivity changes and secondary cell triggers to other SDK helpers, and
 * resetServiceState drops the cached manager and clears the listener's values.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

class TUTelephonyManagerCompat17 extends TUTelephonyManager {
    private TU_PhoneStateListener phoneStateListener = null;

    public TUTelephonyManagerCompat17() {
    }

    @Override
    public int getCallState() {
        try {
            // Returns the default error code when no TelephonyManager can be obtained, so callers
            // get a number rather than an exception.
            return getTelephonyManager().getCallState();
        } catch (final TUTelephonyManagerException e) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
    }

    @Override
    public SignalStrength getSignalStrength(final long maxTimestamp) {
        if (phoneStateListener == null) {
            return null;
        }
        // The staleness filter lives in the listener; null means either that no listener was
        // started or that the last sample is older than maxTimestamp.
        return phoneStateListener.getCellularSignalStrength(maxTimestamp);
    }

    @Override
    public TUEnums.DisplayedNetwork getDisplayNetworkType() {
        if (phoneStateListener == null) {
            return TUEnums.DisplayedNetwork.UNKNOWN;
        }
        return phoneStateListener.displayNetworkType;
    }

    @Override
    public ServiceState getServiceState() {
        if (phoneStateListener == null) {
            return null;
        }
        return phoneStateListener.serviceState;
    }

    @Override
    public TUEnums.NR_STATE getNrState() {
        if (phoneStateListener == null) {
            return TUEnums.NR_STATE.NOT_PERFORMED;
        }
        return phoneStateListener.nrState;
    }

    @Override
    public TUServiceStateData getServiceStateData() {
        return new TUServiceStateData(getServiceState(), getNrState(), getDisplayNetworkType(),
                getActualNetworkType());
    }

    @Override
    public TUConnectionTechnology getActualNetworkType() {
        if (phoneStateListener == null) {
            return TUConnectionTechnology.UNKNOWN;
        }
        return phoneStateListener.actualNetworkType;
    }

    @Override
    public void updateListenersOnAppState() {
        // Re-registers only when the recorded registration flag no longer matches the current
        // permission check, so the event mask is rebuilt under the new permission state; if they
        // match, nothing happens.
        if (TUUtilityFunctions.isPhoneStateCellLocationRegistered !=
                TUUtilityFunctions.checkAdvancedLocationPermissionAvailability(context, true)) {
            stopListeners();
            startListeners();
        }
    }

    @Override
    public boolean updateSubscriptionId(final int subId) {
        // Returns false without changes when no listener exists yet or the id is unchanged; true
        // tells the caller the id moved.
        if (phoneStateListener == null || this.subId == subId) {
            return false;
        }

        try {
            // Writes the new id into the listener's mSubId field by reflection; a failure is only
            // logged, and the id is still stored and true returned.
            Field subIdField = PhoneStateListener.class.getDeclaredField("mSubId");
            subIdField.setAccessible(true);
            subIdField.set(phoneStateListener, subId);
        } catch (final Exception e) {
            TULog.utilitiesLog(
                    TUBaseLogCode.ERROR.high,
                    TUTelephonyManager.TAG,
                    "Setting mSubId in PhoneStateListener failed",
                    e);
        }
        this.subId = subId;
        return true;
    }

    @Override
    public TelephonyManager getTelephonyManager() throws TUTelephonyManagerException {
        // The manager is cached after the first success; on an exception nothing is cached, so the
        // next call tries again.
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                TULog.utilitiesLog(
                        TUBaseLogCode.ERROR.high,
                        TUTelephonyManager.TAG,
                        ExceptionMessageFormatter.format(e, new StringBuilder("Exception while getting telephony service: ")),
                        e);
                // Matching the class name gives DeadSystemException its own message; every other
                // exception is wrapped with its formatted text, and both cases throw
                // TUTelephonyManagerException.
                if (e.getClass().toString().contains("DeadSystemException")) {
                    throw new TUTelephonyManagerException("DeadSystemException was thrown by TUTelephonyManager.");
                } else {
                    throw new TUTelephonyManagerException(
                            ExceptionMessageFormatter.format(e, new StringBuilder("An Exception was thrown by TUTelephonyManager. Exception: ")));
                }
            }
        }
        return telephonyManager;
    }

    @Override
    public void startListeners() {
        try {
            // The listener object is reused across restarts, so its cached values survive a stop
            // and start.
            if (phoneStateListener == null) {
                phoneStateListener = new TU_PhoneStateListener();
            }
            // The mask depends on the subscription, SDK level, multi-SIM state and phone
            // permission, so it is recomputed on every start.
            final int phoneStateEvents = TUUtilityFunctions.getPhoneStateListenerEvents(
                    subId,
                    Build.VERSION.SDK_INT,
                    TUConfiguration.isMultiSimActive(context),
                    TUUtilityFunctions.checkPhonePermissionAvailability(context));
            getTelephonyManager().listen(phoneStateListener, phoneStateEvents);
        } catch (SecurityException e) {
            // A permission failure is only logged; unlike the branch below, it does not call
            // stopListeners.
            TULog.utilitiesLog(
                    TUBaseLogCode.WARNING.high,
                    TUTelephonyManager.TAG,
                    new StringBuilder("Start PhoneStateListener failed due to permission: ").append(e.getMessage()).toString(),
                    e);
        } catch (Exception e) {
            TULog.utilitiesLog(
                    TUBaseLogCode.WARNING.high,
                    TUTelephonyManager.TAG,
                    ExceptionMessageFormatter.format(e, new StringBuilder("Start PhoneStateListener failed: ")),
                    e);
            // Other failures call stopListeners to unregister the listener, and that method logs
            // rather than throws if it also fails.
            stopListeners();
        }
    }

    @Override
    public void stopListeners() {
        if (phoneStateListener == null) {
            return;
        }

        try {
            // LISTEN_NONE removes every event from this listener while the object and its cached
            // values stay in place.
            getTelephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                    TUTelephonyManager.TAG,
                    ExceptionMessageFormatter.format(e, new StringBuilder("Stop PhoneStateListener failed: ")),
                    e);
        }
    }

    @Override
    public void resetServiceState() {
        // Clearing the cached manager makes the next getTelephonyManager call fetch the service
        // again.
        telephonyManager = null;
        if (phoneStateListener != null) {
            phoneStateListener.resetServiceState();
        }
    }

    /**
     * Stores the latest telephony values for the outer getters and reacts to service-state and
     * cell-location changes, with isFromStart holding back connectivity checks until the first
     * callback has passed.
     */
    public static class TU_PhoneStateListener extends PhoneStateListener {
        private static final String TAG = "TU_PhoneStateListener";
        private final Context context = TNAT_INTERNAL_Globals.getContext();
        /**
         * Stays true until the first cell location callback, or until the first service state
         * callback when cell location is not registered; while true, the connectivity comparison
         * is skipped.
         */
        private boolean isFromStart = true;

        private SignalStrength signal = null;
        private long signalTimestamp = 0L;
        private ServiceState serviceState = null;
        private TUEnums.DisplayedNetwork displayNetworkType = TUEnums.DisplayedNetwork.UNKNOWN;
        private TUConnectionTechnology actualNetworkType = TUConnectionTechnology.UNKNOWN;
        private TUEnums.NR_STATE nrState = TUEnums.NR_STATE.NOT_PERFORMED;

        private TU_PhoneStateListener() {
        }

        /**
         * Callback invoked when network signal strength changes.
         *
         * @param signal signal strength
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signal) {
            // The wall-clock time in milliseconds is what getCellularSignalStrength compares
            // against to reject stale samples.
            this.signalTimestamp = System.currentTimeMillis();
            this.signal = signal;
        }

        private SignalStrength getCellularSignalStrength(final long maxTimestamp) {
            // Example: a sample stored at 1000 with maxTimestamp 1500 gives null, while
            // maxTimestamp 900 gives the sample; before any callback the timestamp is 0, so any
            // positive maxTimestamp gives null.
            if (maxTimestamp > this.signalTimestamp) {
                return null;
            }
            return signal;
        }

        /**
         * Callback invoked when network service state changes.
         *
         * @param serviceState service state
         */
        @Override
        public void onServiceStateChanged(final ServiceState serviceState) {
            this.serviceState = serviceState;

            // On Q and above, while the last connection is mobile, the NR status found in the
            // service state is reported as a possible secondary cell change, with placeholder
            // display values and the false flag.
            if (TUUtilityFunctions.isMobileConnectionType(TNAT_INTERNAL_Globals.getLastConnType()) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TUEnums.NR_STATE realNrState = TUServiceState.findNrStatus(serviceState, TUEnums.NR_STATE.NOT_PERFORMED, true);
                TNAT_SDK_Helper.checkAndInsertSecondaryCellChangeTrigger(
                        new TUServiceStateData(serviceState, realNrState, TUEnums.DisplayedNetwork.NOT_PERFORMED, TUConnectionTechnology.UNKNOWN),
                        false,
                        TNAT_INTERNAL_Globals.getLastKnownConnectionId());
            }

            final TUConnectivityState connectivityState =
                    TUConnectionInformation.getConnectivityState(context);

            // Runs only after the first callback and only when connectivity differs from the last
            // recorded type; Wi-Fi states stop here, and others build a fresh connection record
            // for checking.
            if (!isFromStart && connectivityState != TNAT_INTERNAL_Globals.getLastConnType()) {
                if (TUUtilityFunctions.isWifiConnectionType(connectivityState)) {
                    return;
                }
                final TUConnection_Result_Container newMobileData =
                        TUConnectivityReceiver.insertCurrentConnectionDataToObject(
                                context,
                                System.currentTimeMillis(),
                                connectivityState);

                TUConnectivityReceiver.checkConnectivityState(
                        context,
                        newMobileData);
            } else if (isFromStart && !TUUtilityFunctions.isPhoneStateCellLocationRegistered) {
                // Without cell location registration, onCellLocationChanged never clears the flag,
                // so the first service state callback clears it instead.
                isFromStart = false;
            }
        }

        @Override
        public void onDisplayInfoChanged(final TelephonyDisplayInfo telephonyDisplayInfo) {
            displayNetworkType = TUEnums.DisplayedNetwork.getType(telephonyDisplayInfo.getOverrideNetworkType());

            actualNetworkType = TUConnectionTechnology.fromMobileTechnology(telephonyDisplayInfo.getNetworkType());

            // NR state is UNKNOWN unless LTE is paired with an NR_NSA override; for example, LTE
            // with NR_NSA gives CONNECTED, while LTE with no override gives UNKNOWN.
            nrState = TUEnums.NR_STATE.UNKNOWN;
            if (
                    actualNetworkType == TUConnectionTechnology.LTE &&
                            displayNetworkType == TUEnums.DisplayedNetwork.NR_NSA
            ) {
                nrState = TUEnums.NR_STATE.CONNECTED;
            }

            // Uses the serviceState cached by onServiceStateChanged, which is still null if none
            // has arrived; the true flag separates this call from the service-state one.
            if (TUUtilityFunctions.isMobileConnectionType(TNAT_INTERNAL_Globals.getLastConnType())) {
                TNAT_SDK_Helper.checkAndInsertSecondaryCellChangeTrigger(
                        new TUServiceStateData(serviceState, nrState, displayNetworkType, actualNetworkType),
                        true,
                        TNAT_INTERNAL_Globals.getLastKnownConnectionId());
            }
        }

        /**
         * Callback invoked when device cell location changes.
         */
        @Override
        public void onCellLocationChanged(CellLocation location) {
            // Unlike onServiceStateChanged, there is no comparison with the last connection type
            // here, so every location change after the first runs the check unless the device is
            // on Wi-Fi.
            if (!isFromStart) {
                final TUConnectivityState connectivityState = TUConnectionInformation.getConnectivityState(context);

                if (TUUtilityFunctions.isWifiConnectionType(connectivityState)) {
                    return;
                }
                final TUConnection_Result_Container newMobileData =
                        TUConnectivityReceiver.insertCurrentConnectionDataToObject(
                                context,
                                System.currentTimeMillis(),
                                connectivityState);

                TUConnectivityReceiver.checkConnectivityState(
                        context,
                        newMobileData);
            }
            // The flag is cleared on every call, so the first location callback after creation
            // only arms the listener.
            isFromStart = false;
        }

        public void resetServiceState() {
            // Resetting the timestamp to 0 makes getCellularSignalStrength return null for any
            // positive maxTimestamp until the next signal callback.
            signal = null;
            signalTimestamp = 0L;
            serviceState = null;
            displayNetworkType = TUEnums.DisplayedNetwork.UNKNOWN;
            actualNetworkType = TUConnectionTechnology.UNKNOWN;
            nrState = TUEnums.NR_STATE.NOT_PERFORMED;
        }

    }

}
