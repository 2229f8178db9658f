package com.raltatia.sdk.framework;

/**
 * The measured values of one video test, as the VTable (progressive) or VTableABR (DASH, HLS) row stores them.
 */
class TTQoSVideoResult {

    private long initialBufferInterval;
    private long bufferingInterval;
    private long firstFrameInterval;
    private long initializationInterval;
    private long playbackStartTimestamp;
    private long playbackDuration;
    private long testDuration;
    private long bytesTransferred;
    private long startTimestamp;
    private long endTimestamp;
    private long videoCellTotalQuota;
    private long videoCellRemainingQuota;
    private long videoQuotaStartTimestamp;
    private long videoWifiTotalQuota;
    private long videoWifiRemainingQuota;

    private int qosStartId;
    private int qosEndId;
    private int bufferingCount;
    private int bufferUnderrunCount;
    private int stallCount;
    private int testStatus;
    private int mediaSegmentCount;
    private int codeSegmentCount;
    private int qualityDowngradeCount;
    private int streamErrorCount;

    private double observedBitrate;
    private double initialEstimatedLinkSpeed;

    private String bufferUnderrunEvents;
    private String playbackErrors;
    private String testServer;
    private String testConfig;
    private String videoCodeSegment;
    private String videoServers;
    private String streamErrors;
    private String exoplayerDefaultsSet;

    private boolean adaptive = false;

    public TTQoSVideoResult() {
        final int notPerformed = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        final String notPerformedString = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        initialBufferInterval = notPerformed;
        bufferingInterval = notPerformed;
        firstFrameInterval = notPerformed;
        initializationInterval = notPerformed;
        playbackStartTimestamp = notPerformed;
        playbackDuration = notPerformed;
        testDuration = notPerformed;
        bytesTransferred = notPerformed;
        startTimestamp = notPerformed;
        endTimestamp = notPerformed;
        videoCellTotalQuota = notPerformed;
        videoCellRemainingQuota = notPerformed;
        videoQuotaStartTimestamp = notPerformed;
        videoWifiTotalQuota = notPerformed;
        videoWifiRemainingQuota = notPerformed;
        bufferingCount = notPerformed;
        bufferUnderrunCount = notPerformed;
        stallCount = notPerformed;
        testStatus = TTQoSTestStatusEnum.NOT_PERFORMED.getValue();
        mediaSegmentCount = notPerformed;
        codeSegmentCount = notPerformed;
        qualityDowngradeCount = notPerformed;
        streamErrorCount = notPerformed;
        observedBitrate = notPerformed;
        initialEstimatedLinkSpeed = notPerformed;
        qosStartId = TNAT_INTERNAL_Globals.getLastVideoStartQosId();
        qosEndId = TNAT_INTERNAL_Globals.getLastVideoEndQosId();
        bufferUnderrunEvents = T_StaticDefaultValues.getDefaultEmptyArrayString();
        playbackErrors = T_StaticDefaultValues.getDefaultEmptyArrayString();
        testServer = notPerformedString;
        testConfig = notPerformedString;
        videoCodeSegment = T_StaticDefaultValues.getDefaultEmptyArrayString();
        videoServers = T_StaticDefaultValues.getDefaultEmptyArrayString();
        streamErrors = T_StaticDefaultValues.getDefaultEmptyArrayString();
        exoplayerDefaultsSet = notPerformedString;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public long getInitialBufferInterval() {
        return initialBufferInterval;
    }

    public void setInitialBufferInterval(long initialBufferInterval) {
        this.initialBufferInterval = initialBufferInterval;
    }

    public long getBufferingInterval() {
        return bufferingInterval;
    }

    public void setBufferingInterval(long bufferingInterval) {
        this.bufferingInterval = bufferingInterval;
    }

    public long getFirstFrameInterval() {
        return firstFrameInterval;
    }

    public void setFirstFrameInterval(long firstFrameInterval) {
        this.firstFrameInterval = firstFrameInterval;
    }

    public long getInitializationInterval() {
        return initializationInterval;
    }

    public void setInitializationInterval(long initializationInterval) {
        this.initializationInterval = initializationInterval;
    }

    public long getPlaybackStartTimestamp() {
        return playbackStartTimestamp;
    }

    public void setPlaybackStartTimestamp(long playbackStartTimestamp) {
        this.playbackStartTimestamp = playbackStartTimestamp;
    }

    public long getPlaybackDuration() {
        return playbackDuration;
    }

    public void setPlaybackDuration(long playbackDuration) {
        this.playbackDuration = playbackDuration;
    }

    public long getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(long testDuration) {
        this.testDuration = testDuration;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public long getVideoCellTotalQuota() {
        return videoCellTotalQuota;
    }

    public void setVideoCellTotalQuota(long videoCellTotalQuota) {
        this.videoCellTotalQuota = videoCellTotalQuota;
    }

    public long getVideoCellRemainingQuota() {
        return videoCellRemainingQuota;
    }

    public void setVideoCellRemainingQuota(long videoCellRemainingQuota) {
        this.videoCellRemainingQuota = videoCellRemainingQuota;
    }

    public long getVideoQuotaStartTimestamp() {
        return videoQuotaStartTimestamp;
    }

    public void setVideoQuotaStartTimestamp(long videoQuotaStartTimestamp) {
        this.videoQuotaStartTimestamp = videoQuotaStartTimestamp;
    }

    public long getVideoWifiTotalQuota() {
        return videoWifiTotalQuota;
    }

    public void setVideoWifiTotalQuota(long videoWifiTotalQuota) {
        this.videoWifiTotalQuota = videoWifiTotalQuota;
    }

    public long getVideoWifiRemainingQuota() {
        return videoWifiRemainingQuota;
    }

    public void setVideoWifiRemainingQuota(long videoWifiRemainingQuota) {
        this.videoWifiRemainingQuota = videoWifiRemainingQuota;
    }

    public int getQosStartId() {
        return qosStartId;
    }

    public int getQosEndId() {
        return qosEndId;
    }

    public void setQosEndId(int qosEndId) {
        this.qosEndId = qosEndId;
    }

    public int getBufferingCount() {
        return bufferingCount;
    }

    public void setBufferingCount(int bufferingCount) {
        this.bufferingCount = bufferingCount;
    }

    public int getBufferUnderrunCount() {
        return bufferUnderrunCount;
    }

    public void setBufferUnderrunCount(int bufferUnderrunCount) {
        this.bufferUnderrunCount = bufferUnderrunCount;
    }

    public int getStallCount() {
        return stallCount;
    }

    public void setStallCount(int stallCount) {
        this.stallCount = stallCount;
    }

    public int getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }

    public int getMediaSegmentCount() {
        return mediaSegmentCount;
    }

    public void setMediaSegmentCount(int mediaSegmentCount) {
        this.mediaSegmentCount = mediaSegmentCount;
    }

    public int getCodeSegmentCount() {
        return codeSegmentCount;
    }

    public void setCodeSegmentCount(int codeSegmentCount) {
        this.codeSegmentCount = codeSegmentCount;
    }

    public int getQualityDowngradeCount() {
        return qualityDowngradeCount;
    }

    public void setQualityDowngradeCount(int qualityDowngradeCount) {
        this.qualityDowngradeCount = qualityDowngradeCount;
    }

    public int getStreamErrorCount() {
        return streamErrorCount;
    }

    public void setStreamErrorCount(int streamErrorCount) {
        this.streamErrorCount = streamErrorCount;
    }

    public double getObservedBitrate() {
        return observedBitrate;
    }

    public void setObservedBitrate(double observedBitrate) {
        this.observedBitrate = observedBitrate;
    }

    public double getInitialEstimatedLinkSpeed() {
        return initialEstimatedLinkSpeed;
    }

    public void setInitialEstimatedLinkSpeed(double initialEstimatedLinkSpeed) {
        this.initialEstimatedLinkSpeed = initialEstimatedLinkSpeed;
    }

    public String getBufferUnderrunEvents() {
        return bufferUnderrunEvents;
    }

    public void setBufferUnderrunEvents(String bufferUnderrunEvents) {
        this.bufferUnderrunEvents = bufferUnderrunEvents;
    }

    public String getPlaybackErrors() {
        return playbackErrors;
    }

    public void setPlaybackErrors(String playbackErrors) {
        this.playbackErrors = playbackErrors;
    }

    public String getTestServer() {
        return testServer;
    }

    public void setTestServer(String testServer) {
        this.testServer = testServer;
    }

    public String getTestConfig() {
        return testConfig;
    }

    public void setTestConfig(String testConfig) {
        this.testConfig = testConfig;
    }

    public String getVideoCodeSegment() {
        return videoCodeSegment;
    }

    public void setVideoCodeSegment(String videoCodeSegment) {
        this.videoCodeSegment = videoCodeSegment;
    }

    public String getVideoServers() {
        return videoServers;
    }

    public void setVideoServers(String videoServers) {
        this.videoServers = videoServers;
    }

    public String getStreamErrors() {
        return streamErrors;
    }

    public void setStreamErrors(String streamErrors) {
        this.streamErrors = streamErrors;
    }

    public String getExoplayerDefaultsSet() {
        return exoplayerDefaultsSet;
    }

    public void setExoplayerDefaultsSet(String exoplayerDefaultsSet) {
        this.exoplayerDefaultsSet = exoplayerDefaultsSet;
    }
}
