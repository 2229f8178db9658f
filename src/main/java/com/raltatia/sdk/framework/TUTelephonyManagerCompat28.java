/*
 * On this level and later subclasses, signal strength is read straight from TelephonyManager
 * instead of from the listener's timed cache.
 */
package com.raltatia.sdk.framework;

import android.telephony.SignalStrength;

class TUTelephonyManagerCompat28 extends TUTelephonyManagerCompat24 {

    public TUTelephonyManagerCompat28() {
    }

    @Override
    public SignalStrength getSignalStrength(final long maxTimestamp) {
        SignalStrength signalStrength;
        try {
            // maxTimestamp is not used here; any failure, including a missing manager, is logged
            // and null is returned.
            signalStrength = getTelephonyManager().getSignalStrength();
        } catch (Exception e) {
            signalStrength = null;
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                    TUTelephonyManager.TAG,
                    ExceptionMessageFormatter.format(e, new StringBuilder("Exception in telephonyManager.getSignalStrength()")),
                    e);
        }
        return signalStrength;
    }
}
