package com.raltatia.sdk.data.receiver

/** The kinds of broadcast receiver that [telephony.TelephonyNrReader.createReceiver] builds. */
enum class ReceiverType {
    BATTERY_STATE,
    CALL_STATE,
    DEVICE_SHUTDOWN,
    POWER_STATE,
    SCREEN_STATE,
    RADIO_STATE,
}
