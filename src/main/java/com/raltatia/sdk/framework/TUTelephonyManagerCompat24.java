/*
 * Binds the TelephonyManager to the chosen subscription through createForSubscriptionId, instead
 * of editing the listener's field. Changing the subscription drops the cached manager, so the next
 * call builds one for the new id. Listener handling and the cached network state are inherited
 * unchanged.
 */
package com.raltatia.sdk.framework;

import android.telephony.TelephonyManager;

class TUTelephonyManagerCompat24 extends TUTelephonyManagerCompat17 {

    public TUTelephonyManagerCompat24() {
    }

    @Override
    public TelephonyManager getTelephonyManager() throws TUTelephonyManagerException {
        if (telephonyManager == null) {
            try {
                TelephonyManager baseTelephonyManager = context.getSystemService(TelephonyManager.class);
                // While subId is still the unknown-carrier constant, the default manager is used
                // as is.
                telephonyManager = subId != TelephonyManager.UNKNOWN_CARRIER_ID
                        ? baseTelephonyManager.createForSubscriptionId(subId)
                        : baseTelephonyManager;
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                        TUTelephonyManager.TAG,
                        ExceptionMessageFormatter.format(e, new StringBuilder("Exception while getting telephony service: ")),
                        e);
                if (e.getClass().toString().contains("DeadSystemException")) {
                    throw new TUTelephonyManagerException(
                            "DeadSystemException was thrown by TUTelephonyManager.");
                } else {
                    throw new TUTelephonyManagerException(
                            ExceptionMessageFormatter.format(e, new StringBuilder(
                                    "An Exception was thrown by TUTelephonyManager. Exception: ")));
                }
            }
        }
        return telephonyManager;
    }

    @Override
    public boolean updateSubscriptionId(final int subId) {
        // Unlike the base class, this works before listeners are started, because it only resets
        // the cached manager and stores the id.
        if (this.subId == subId) {
            return false;
        }
        telephonyManager = null;
        this.subId = subId;
        return true;
    }
}
