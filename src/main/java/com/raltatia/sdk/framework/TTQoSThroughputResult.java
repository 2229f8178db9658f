/*
 * Holds the outcome of one download and upload throughput test: timings, host details, diagnostic
 * strings and byte counts per collection period. The no-argument constructor fills most fields
 * with the not-performed defaults from T_StaticDefaultValues. The three-argument constructor runs
 * it first and then overwrites the status, size, timing and throughput fields with the caller's
 * status, the given sizes and error defaults, so a result starts either untouched or failed. A
 * test run then fills values through the setters. Byte-count lists and monitor rates are turned
 * into strings as they are set, so those getters return ready-made text and never the raw
 * collections.
 */
package com.raltatia.sdk.framework;

import java.util.List;
import java.util.Locale;

class TTQoSThroughputResult {
    private String awsEdgeLocationDownload;

    private String awsEdgeLocationUpload;

    private String awsXCacheDownload;

    /**
     * Only setCancelled changes this flag, and only setSuccess changes success; neither
     * constructor touches them, so both start false.
     */
    private boolean cancelled = false;

    private int dlDNS;

    private int dlTTFA;

    private int dlTTFB;

    private String dlTpDiagnosticAWS;

    private String downloadHostIP;

    private String downloadHostName;

    /**
     * Raw rate taken from element 0 of the array passed to setMonitorCollectionRate;
     * uploadMonitorCollectionRate takes element 1.
     */
    private int downloadMonitorCollectionRate;

    private int downloadTPStatus;

    private long downloadTestSize;

    private double downloadThroughput;

    private double downloadThroughputAvg;

    /**
     * Kept as already formatted text; the setter converts the list at once, so later changes to
     * that list do not reach this field.
     */
    private String downloadThroughputByteCounts;

    private String uploadHttpMethod;

    /**
     * Shared by both directions: setUploadTestNotPerformed also resets it, even though it is not
     * an upload-only field.
     */
    private long lastTPServerTime;

    /**
     * Formatted pair of both rates; it keeps the constructor default until
     * setMonitorCollectionRate sees at least one positive rate.
     */
    private String monitorCollectionRate;

    private boolean success = false;

    private int ulDNS;

    private int ulTTFA;

    private String ulTpDiagnosticAWS;

    private String uploadHostIP;

    private String uploadHostName;

    private int uploadMonitorCollectionRate;

    private int uploadTPStatus;

    private long uploadTestSize;

    private double uploadThroughput;

    private double uploadThroughputAvg;

    private String uploadThroughputByteCounts;

    public TTQoSThroughputResult() {
        super();
        downloadTestSize = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        uploadTestSize = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        downloadThroughput = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        downloadThroughputAvg = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        uploadThroughput = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        uploadThroughputAvg = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        downloadHostName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        downloadHostIP = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        uploadHostName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        uploadHostIP = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        downloadTPStatus = TTQoSTestStatusEnum.NOT_PERFORMED.getValue();
        uploadTPStatus = TTQoSTestStatusEnum.NOT_PERFORMED.getValue();
        dlDNS = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        dlTTFA = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ulDNS = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ulTTFA = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        dlTTFB = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        awsEdgeLocationDownload = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        awsEdgeLocationUpload = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        awsXCacheDownload = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        lastTPServerTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        dlTpDiagnosticAWS = T_StaticDefaultValues.getDefaultStructString(1,
                T_StaticDefaultValues.getDefaultTestNotPerformedCodeString());
        ulTpDiagnosticAWS = T_StaticDefaultValues.getDefaultStructString(3,
                T_StaticDefaultValues.getDefaultTestNotPerformedCodeString());
        downloadThroughputByteCounts = T_StaticDefaultValues.getDefaultEmptyArrayString();
        uploadThroughputByteCounts = T_StaticDefaultValues.getDefaultEmptyArrayString();
        monitorCollectionRate = T_StaticDefaultValues.getDefaultStructString(2,
                T_StaticDefaultValues.getDefaultTestNotPerformedCodeString());
        // The raw rates start at 0 rather than at the not-performed code, so the "> 0" test in
        // setMonitorCollectionRate treats them as unset.
        downloadMonitorCollectionRate = 0;
        uploadMonitorCollectionRate = 0;
        uploadHttpMethod = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    }

    public TTQoSThroughputResult(final int defaultTestStatus, final long _downloadTestSize,
            final long _uploadTestSize) {
        // The default constructor runs first so that fields not reassigned below keep their
        // not-performed defaults: host names and IPs, byte counts, monitor rates and the cancelled
        // and success flags.
        this();

        final String errorValueString = T_StaticDefaultValues.getDefaultErrorCodeString();

        // Both directions get the same caller-given status; a caller that knows one side's outcome
        // sets it afterwards with setDownloadTPStatus or setUploadTPStatus.
        downloadTPStatus = defaultTestStatus;
        uploadTPStatus = defaultTestStatus;
        downloadTestSize = _downloadTestSize;
        uploadTestSize = _uploadTestSize;
        downloadThroughput = T_StaticDefaultValues.getDefaultErrorCode();
        uploadThroughput = T_StaticDefaultValues.getDefaultErrorCode();
        dlDNS = T_StaticDefaultValues.getDefaultErrorCode();
        dlTTFA = T_StaticDefaultValues.getDefaultErrorCode();
        ulDNS = T_StaticDefaultValues.getDefaultErrorCode();
        ulTTFA = T_StaticDefaultValues.getDefaultErrorCode();
        dlTTFB = T_StaticDefaultValues.getDefaultErrorCode();
        awsEdgeLocationDownload = errorValueString;
        awsEdgeLocationUpload = errorValueString;
        awsXCacheDownload = errorValueString;
        downloadThroughputAvg = T_StaticDefaultValues.getDefaultErrorCode();
        uploadThroughputAvg = T_StaticDefaultValues.getDefaultErrorCode();
        lastTPServerTime = T_StaticDefaultValues.getDefaultErrorCode();
        // Built with the same numbers 1 and 3 as in the default constructor; only the fill value
        // changes from the not-performed string to the error string.
        dlTpDiagnosticAWS = T_StaticDefaultValues.getDefaultStructString(1, errorValueString);
        ulTpDiagnosticAWS = T_StaticDefaultValues.getDefaultStructString(3, errorValueString);
        uploadHttpMethod = T_StaticDefaultValues.getDefaultErrorCodeString();
    }

    public String getAwsEdgeLocationDownload() {
        return awsEdgeLocationDownload;
    }

    public String getAwsEdgeLocationUpload() {
        return awsEdgeLocationUpload;
    }

    public String getAwsXCacheDownload() {
        return awsXCacheDownload;
    }

    public int getDlDNS() {
        return dlDNS;
    }

    public int getDlTTFA() {
        return dlTTFA;
    }

    public int getDlTTFB() {
        return dlTTFB;
    }

    public String getDlTpDiagnosticAWS() {
        return dlTpDiagnosticAWS;
    }

    public String getDownloadHostIP() {
        return downloadHostIP;
    }

    public String getDownloadHostName() {
        return downloadHostName;
    }

    public int getDownloadMonitorCollectionRate() {
        return downloadMonitorCollectionRate;
    }

    /**
     * Packs name and IP, in that order, into one array string through TUUtilityFunctions; whatever
     * the two fields hold at call time is used, defaults included.
     */
    public String getDownloadServer() {
        return TUUtilityFunctions.getArrayAsArrayString(new String[] {
                downloadHostName, downloadHostIP
        });
    }

    public int getDownloadTPStatus() {
        return downloadTPStatus;
    }

    public long getDownloadTestSize() {
        return downloadTestSize;
    }

    public double getDownloadThroughput() {
        return downloadThroughput;
    }

    public double getDownloadThroughputAvg() {
        return downloadThroughputAvg;
    }

    public String getDownloadThroughputByteCounts() {
        return downloadThroughputByteCounts;
    }

    public long getLastTPServerTime() {
        return lastTPServerTime;
    }

    public String getMonitorCollectionRate() {
        return monitorCollectionRate;
    }

    public int getUlDNS() {
        return ulDNS;
    }

    public int getUlTTFA() {
        return ulTTFA;
    }

    public String getUlTpDiagnosticAWS() {
        return ulTpDiagnosticAWS;
    }

    public String getUploadHostIP() {
        return uploadHostIP;
    }

    public String getUploadHostName() {
        return uploadHostName;
    }

    public String getUploadHttpMethod() {
        return uploadHttpMethod;
    }

    public int getUploadMonitorCollectionRate() {
        return uploadMonitorCollectionRate;
    }

    public String getUploadServer() {
        return TUUtilityFunctions.getArrayAsArrayString(new String[] {
                uploadHostName, uploadHostIP
        });
    }

    public int getUploadTPStatus() {
        return uploadTPStatus;
    }

    public long getUploadTestSize() {
        return uploadTestSize;
    }

    public double getUploadThroughput() {
        return uploadThroughput;
    }

    public double getUploadThroughputAvg() {
        return uploadThroughputAvg;
    }

    public String getUploadThroughputByteCounts() {
        return uploadThroughputByteCounts;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAwsEdgeLocationDownload(final String awsEdgeLocationDownload) {
        this.awsEdgeLocationDownload = awsEdgeLocationDownload;
    }

    public void setAwsEdgeLocationUpload(final String awsEdgeLocationUpload) {
        this.awsEdgeLocationUpload = awsEdgeLocationUpload;
    }

    public void setAwsXCacheDownload(final String awsXCacheDownload) {
        this.awsXCacheDownload = awsXCacheDownload;
    }

    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setDlDNS(final int dlDNS) {
        this.dlDNS = dlDNS;
    }

    public void setDlTTFA(final int dlTTFA) {
        this.dlTTFA = dlTTFA;
    }

    public void setDlTTFB(final int dlTTFB) {
        this.dlTTFB = dlTTFB;
    }

    public void setDlTpDiagnosticAWS(final String dlTpDiagnosticAWS) {
        this.dlTpDiagnosticAWS = dlTpDiagnosticAWS;
    }

    public void setDownloadHostIP(final String downloadHostIP) {
        this.downloadHostIP = downloadHostIP;
    }

    public void setDownloadHostName(final String downloadHostName) {
        this.downloadHostName = downloadHostName;
    }

    public void setDownloadTPStatus(final int downloadTPStatus) {
        this.downloadTPStatus = downloadTPStatus;
    }

    public void setDownloadThroughput(final double downloadThroughput) {
        this.downloadThroughput = downloadThroughput;
    }

    public void setDownloadThroughputAvg(final double downloadThroughputAvg) {
        this.downloadThroughputAvg = downloadThroughputAvg;
    }

    public void setDownloadThroughputByteCounts(
            final List<TTQoSThroughputByteCounts> downloadThroughputByteCounts) {

        // The list is converted to a string immediately, so the stored value is a snapshot of the
        // list at this call.
        this.downloadThroughputByteCounts = TUUtilityFunctions
                .getArrayOfArraysAsString(downloadThroughputByteCounts);
    }

    public void setLastTPServerTime(final long lastTPServerTime) {
        this.lastTPServerTime = lastTPServerTime;
    }

    /**
     * The array must be non-null and hold at least two elements, or indexing throws. The raw rates
     * are always overwritten. For example, {500, 0} stores 500 and 0, and the string becomes
     * "[500,x]", where x is the not-performed code that stands in for the non-positive upload
     * rate.
     */
    public void setMonitorCollectionRate(final int[] monitorCollectionArray) {
        downloadMonitorCollectionRate = monitorCollectionArray[0];
        uploadMonitorCollectionRate = monitorCollectionArray[1];

        // When both rates are 0 or negative, the formatted string is left as it was; it is not
        // reset to the default.
        if (downloadMonitorCollectionRate > 0 || uploadMonitorCollectionRate > 0) {
            monitorCollectionRate = String.format(Locale.ENGLISH, "[%d,%d]",
                    getDownloadMonitorCollectionRate() > 0 ? getDownloadMonitorCollectionRate()
                            : T_StaticDefaultValues.getDefaultTestNotPerformedCode(),
                    getUploadMonitorCollectionRate() > 0 ? getUploadMonitorCollectionRate()
                            : T_StaticDefaultValues.getDefaultTestNotPerformedCode());
        }
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public void setUlDNS(final int ulDNS) {
        this.ulDNS = ulDNS;
    }

    public void setUlTTFA(final int ulTTFA) {
        this.ulTTFA = ulTTFA;
    }

    public void setUlTpDiagnosticAWS(final String ulTpDiagnosticAWS) {
        this.ulTpDiagnosticAWS = ulTpDiagnosticAWS;
    }

    public void setUploadHostIP(final String uploadHostIP) {
        this.uploadHostIP = uploadHostIP;
    }

    public void setUploadHostName(final String uploadHostName) {
        this.uploadHostName = uploadHostName;
    }

    public void setUploadHttpMethod(final String uploadHttpMethod) {
        this.uploadHttpMethod = uploadHttpMethod;
    }

    public void setUploadTPStatus(final int uploadTPStatus) {
        this.uploadTPStatus = uploadTPStatus;
    }

    /**
     * Set the appropriate values to indicate that the upload test was not performed.
     */
    public void setUploadTestNotPerformed() {
        // Resets only the measured upload values. uploadTPStatus, upload host, test size, byte
        // counts, HTTP method and ulTpDiagnosticAWS keep whatever they held. lastTPServerTime is
        // cleared too, though the download side shares it.
        uploadThroughput = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ulDNS = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        ulTTFA = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        awsEdgeLocationUpload = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        uploadThroughputAvg = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        lastTPServerTime = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    }

    public void setUploadThroughput(final double uploadThroughput) {
        this.uploadThroughput = uploadThroughput;
    }

    public void setUploadThroughputAvg(final double uploadThroughputAvg) {
        this.uploadThroughputAvg = uploadThroughputAvg;
    }

    public void setUploadThroughputByteCounts(
            final List<TTQoSThroughputByteCounts> uploadThroughputByteCounts) {

        this.uploadThroughputByteCounts = TUUtilityFunctions
                .getArrayOfArraysAsString(uploadThroughputByteCounts);
    }

    /**
     * Looks only at the download status. A result whose upload ran but whose download stayed
     * NOT_PERFORMED reports false.
     */
    public boolean wasThroughputExecuted() {
        return downloadTPStatus != TTQoSTestStatusEnum.NOT_PERFORMED.getValue();
    }

    /**
     * Represents a throughput result byte counts group. A combination of how many bytes read
     * over a collection period.
     */
    public static class TTQoSThroughputByteCounts {
        /**
         * Timestamp and byte count are fixed at construction, and only toString reads them.
         */
        private final long timeStamp;

        private final long byteCount;

        public TTQoSThroughputByteCounts(final long timeStamp, final long byteCount) {
            this.timeStamp = timeStamp;
            this.byteCount = byteCount;
        }

        @Override
        public String toString() {
            // Renders as "[timeStamp,byteCount]", such as "[1000,2048]"; Locale.ENGLISH keeps the
            // digits in ASCII whatever the device locale, and
            // TUUtilityFunctions.getArrayOfArraysAsString receives lists of these objects.
            return String.format(Locale.ENGLISH, "[%d,%d]", timeStamp, byteCount);
        }
    }
}
