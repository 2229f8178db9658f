package com.raltatia.sdk.framework;

/**
 * API 31+: TelephonyManager.listen is deprecated there but still delivers, so the PhoneStateListener
 * path of the older versions is kept.
 */
class TUTelephonyManagerCompat31 extends TUTelephonyManagerCompat28 {

    public TUTelephonyManagerCompat31() {
    }
}
