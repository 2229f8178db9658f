/*
 * Lists six delta kinds: passive, SR, TP, QoS connection, video, video connection.
 */
package com.raltatia.sdk.framework;

enum TU_DELTA_ENUM {
    PASSIVE_DELTA,
    SR_DELTA,
    TP_DELTA,
    QOS_CONNECTION_DELTA,
    VIDEO_DELTA,
    VIDEO_CONNECTION_DELTA
}
