package repository

import android.content.Context
import android.telephony.TelephonyManager

/** Reads the current network type from the platform's TelephonyManager. */
class TelephonyInfo(context: Context) {
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun currentNetworkType(): Int = telephonyManager.dataNetworkType
}
