/*
 * Names three streaming protocols: DASH, progressive download, HLS.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer;

public enum StreamingProtocol {
    DASH,
    PROGRESSIVE,
    HLS
}
