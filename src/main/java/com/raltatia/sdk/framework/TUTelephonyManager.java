/*
 * Chooses one telephony helper for the running Android version and keeps it as a shared object.
 * The helper caches a TelephonyManager, a subscription id and network state reported by listeners.
 * getInstance builds the subclass once, testing the API flags from newest to oldest. Each older
 * subclass is extended by the next and overrides only what its platform level allows. Callers
 * start listeners before reading cached state, because the getters fall back to defaults until
 * then.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

abstract class TUTelephonyManager {
    public static final String TAG = "TUTelephonyManager";
    /**
     * These flags are computed once when the class loads; getInstance tests them from S downward
     * so the newest matching subclass wins.
     */
    public static final boolean API_N_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean API_P_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean API_S_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    /**
     * Holds the single helper; it is set on the first getInstance call.
     */
    private static TUTelephonyManager instance = null;

    public final Context context = TNAT_INTERNAL_Globals.getContext();
    public TelephonyManager telephonyManager = null;
    /**
     * Starts at the unknown-carrier constant, which subclasses treat as no chosen subscription and
     * so use the default manager.
     */
    public int subId = TelephonyManager.UNKNOWN_CARRIER_ID;

    public TUTelephonyManager() {
    }

    /**
     * The version check runs only when no instance exists yet, so later calls return the same
     * object.
     */
    public static TUTelephonyManager getInstance() {
        if (instance == null) {
            if (API_S_PLUS) {
                instance = new TUTelephonyManagerCompat31();
            } else if (API_P_PLUS) {
                instance = new TUTelephonyManagerCompat28();
            } else if (API_N_PLUS) {
                instance = new TUTelephonyManagerCompat24();
            } else {
                instance = new TUTelephonyManagerCompat17();
            }
        }
        return instance;
    }

    abstract public int getCallState();

    abstract public SignalStrength getSignalStrength(final long maxTimestamp);

    abstract public TUEnums.DisplayedNetwork getDisplayNetworkType();

    abstract public ServiceState getServiceState();

    abstract public TUEnums.NR_STATE getNrState();

    abstract public TUConnectionTechnology getActualNetworkType();

    abstract public void updateListenersOnAppState();

    abstract public boolean updateSubscriptionId(final int subId);

    abstract public TelephonyManager getTelephonyManager() throws TUTelephonyManagerException;

    abstract public void startListeners();

    abstract public void stopListeners();

    abstract public TUServiceStateData getServiceStateData();

    abstract public void resetServiceState();

}
