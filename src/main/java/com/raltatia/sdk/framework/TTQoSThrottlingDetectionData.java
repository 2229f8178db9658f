/*
 * Holds one sample of throttling-detection input: a timestamp, the download throughput, a sum of
 * transferred bytes, a count of active days and a status code comparing download with upload. It
 * is a plain mutable holder whose getters and setters read and write each field directly. toString
 * packs the sample into a compact bracketed list.
 */
package com.raltatia.sdk.framework;

import java.util.Locale;

/**
 * No field is validated, so any value, including negatives, is stored as given.
 */
class TTQoSThrottlingDetectionData {
    private long timestamp;
    private double downloadThroughput;
    private long transceivedBytesSum;
    private int numberOfActiveDays;
    private int dlToUlCompareStatus;

    public TTQoSThrottlingDetectionData(long timestamp,
                                        double downloadThroughput,
                                        long transceivedBytesSum,
                                        int numberOfActiveDays,
                                        int dlToUlCompareStatus) {
        this.timestamp = timestamp;
        this.downloadThroughput = downloadThroughput;
        this.transceivedBytesSum = transceivedBytesSum;
        this.numberOfActiveDays = numberOfActiveDays;
        this.dlToUlCompareStatus = dlToUlCompareStatus;
    }

    public int getDlToUlCompareStatus() {
        return dlToUlCompareStatus;
    }

    public double getDownloadThroughput() {
        return downloadThroughput;
    }

    public int getNumberOfActiveDays() {
        return numberOfActiveDays;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTransceivedBytesSum() {
        return transceivedBytesSum;
    }

    public void setDlToUlCompareStatus(int dlToUlCompareStatus) {
        this.dlToUlCompareStatus = dlToUlCompareStatus;
    }

    public void setDownloadThroughput(double downloadThroughput) {
        this.downloadThroughput = downloadThroughput;
    }

    public void setNumberOfActiveDays(int numberOfActiveDays) {
        this.numberOfActiveDays = numberOfActiveDays;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransceivedBytesSum(long transceivedBytesSum) {
        this.transceivedBytesSum = transceivedBytesSum;
    }

    /**
     * Throughput is printed with no decimals using half-up rounding. For example, timestamp 1000,
     * throughput 12.6, bytes 500, 3 days and status 1 give "[1000,13,500,3,1]". Locale.ENGLISH
     * keeps the digits ASCII on every device.
     */
    @Override
    public String toString() {
        return String.format(
                Locale.ENGLISH,
                "[%d,%.0f,%d,%d,%d]",
                timestamp,
                downloadThroughput,
                transceivedBytesSum,
                numberOfActiveDays,
                dlToUlCompareStatus);
    }
}
