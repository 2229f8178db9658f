package com.raltatia.sdk.framework;

/**
 * Per throughput test size: the download file name appended to the download URL and the byte counts.
 */
enum TTQoSFileIO_ENUM {
    MICRO_TEST("250KB", 256000, 102400),
    SMALL_TEST("500KB", 512000, 262144),
    MEDIUM_TEST("1MB", mb(1), 524288),
    MEDIUM_LARGE_TEST("2MB", mb(2), mb(1)),
    THREE_ONE("3MB", mb(3), mb(1)),
    LARGE_TEST("5MB", mb(5), mb(2)),
    HUGE_TEST("10MB", mb(10), mb(5)),
    CONTINUOUS_TEST("50MB", mb(50), mb(10)),
    MASSIVE_TEST2010("20MB", mb(20), mb(10)),
    MASSIVE_TEST3015("30MB", mb(30), mb(15)),
    MASSIVE_TEST5025("50MB", mb(50), mb(25)),
    MASSIVE_TEST205("20MB", mb(20), mb(5)),
    MASSIVE_TEST305("30MB", mb(30), mb(5)),
    MASSIVE_TEST505("50MB", mb(50), mb(5)),
    MASSIVE_TEST3010("30MB", mb(30), mb(10)),
    MASSIVE_TEST5010("50MB", mb(50), mb(10)),
    NR_NSA_TEST_10_1("10MB", mb(10), mb(1)),
    NR_NSA_TEST_20_1("20MB", mb(20), mb(1)),
    NR_NSA_TEST_30_1("30MB", mb(30), mb(1)),
    NR_NSA_TEST_50_1("50MB", mb(50), mb(1)),
    CONTINUOUS_TEST_100_50("100MB", mb(100), mb(50)),
    CONTINUOUS_TEST_1000_50("1000MB", mb(1000), mb(50)),
    TWO_TWO("2MB", mb(2), mb(2)),
    FIVE_TWO("5MB", mb(5), mb(2)),
    TEN_TWO("10MB", mb(10), mb(2)),
    FIVE_FIVE("5MB", mb(5), mb(5)),
    TEN_TEN("10MB", mb(10), mb(10));

    private final String downloadUrl;
    private final int downloadByteCount;
    private final int uploadByteCount;

    TTQoSFileIO_ENUM(final String downloadUrl, final int downloadByteCount, final int uploadByteCount) {
        this.downloadUrl = downloadUrl;
        this.downloadByteCount = downloadByteCount;
        this.uploadByteCount = uploadByteCount;
    }

    private static int mb(int megabytes) {
        return megabytes * 1024 * 1024;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDownloadByteCount() {
        return downloadByteCount;
    }

    public int getUploadByteCount() {
        return uploadByteCount;
    }
}
