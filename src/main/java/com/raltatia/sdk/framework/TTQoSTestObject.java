/*
 * Turns a test-size choice into the three values a throughput test needs: a download URL, a count
 * of bytes to upload and a count of bytes to download. The constructor picks the TTQoSFileIO_ENUM
 * constant with the same name as the given TTQoSTestSize and copies those three values from it.
 * The getters then return the copies. No method changes them after construction, so one instance
 * always describes a single test size.
 */
package com.raltatia.sdk.framework;

/**
 * Holds the values for one test size. It is only ever written by its own constructor.
 */
class TTQoSTestObject {
    /**
     * Starts empty so that a size with no matching case still gives a non-null URL.
     */
    private String downloadURLSize = "";
    /**
     * Upload byte count. It stays 0 unless a case below sets it.
     */
    private int bytesToSend = 0;
    /**
     * Download byte count. It stays 0 unless a case below sets it.
     */
    private int bytesToDownload = 0;

    /**
     * Passing null fails at the switch with a NullPointerException, because a switch on an enum
     * reads the value's ordinal. There is no default branch. Any TTQoSTestSize constant not listed
     * leaves the URL as "" and both counts at 0, so callers see a zero-length test rather than an
     * error.
     */
    public TTQoSTestObject(TTQoSTestSize testType) {
        // Each case reads all three values from the one TTQoSFileIO_ENUM constant of the same
        // name, then breaks. When adding a size, add the matching constant there and a case here.
        // If the break is missing, execution falls through and the next size's values overwrite
        // these ones.
        switch (testType) {
            // For example, MICRO_TEST sets the URL, the upload count and the download count from
            // TTQoSFileIO_ENUM.MICRO_TEST and no other constant.
            case MICRO_TEST:
                downloadURLSize = TTQoSFileIO_ENUM.MICRO_TEST.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MICRO_TEST.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MICRO_TEST.getDownloadByteCount();
                break;
            case SMALL_TEST:
                downloadURLSize = TTQoSFileIO_ENUM.SMALL_TEST.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.SMALL_TEST.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.SMALL_TEST.getDownloadByteCount();
                break;
            case MEDIUM_TEST:
                downloadURLSize = TTQoSFileIO_ENUM.MEDIUM_TEST.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MEDIUM_TEST.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MEDIUM_TEST.getDownloadByteCount();
                break;
            case MEDIUM_LARGE_TEST:
                downloadURLSize = TTQoSFileIO_ENUM.MEDIUM_LARGE_TEST.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MEDIUM_LARGE_TEST.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MEDIUM_LARGE_TEST.getDownloadByteCount();
                break;
            case THREE_ONE:
                downloadURLSize = TTQoSFileIO_ENUM.THREE_ONE.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.THREE_ONE.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.THREE_ONE.getDownloadByteCount();
                break;
            case LARGE_TEST:
                downloadURLSize = TTQoSFileIO_ENUM.LARGE_TEST.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.LARGE_TEST.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.LARGE_TEST.getDownloadByteCount();
                break;
            case HUGE_TEST:
                downloadURLSize = TTQoSFileIO_ENUM.HUGE_TEST.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.HUGE_TEST.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.HUGE_TEST.getDownloadByteCount();
                break;
            case CONTINUOUS_TEST:
                downloadURLSize = TTQoSFileIO_ENUM.CONTINUOUS_TEST.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.CONTINUOUS_TEST.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.CONTINUOUS_TEST.getDownloadByteCount();
                break;
            case MASSIVE_TEST2010:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST2010.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST2010.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST2010.getDownloadByteCount();
                break;
            case MASSIVE_TEST3015:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST3015.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST3015.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST3015.getDownloadByteCount();
                break;
            case MASSIVE_TEST5025:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST5025.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST5025.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST5025.getDownloadByteCount();
                break;
            case MASSIVE_TEST205:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST205.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST205.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST205.getDownloadByteCount();
                break;
            case MASSIVE_TEST305:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST305.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST305.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST305.getDownloadByteCount();
                break;
            case MASSIVE_TEST505:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST505.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST505.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST505.getDownloadByteCount();
                break;
            case MASSIVE_TEST3010:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST3010.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST3010.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST3010.getDownloadByteCount();
                break;
            case MASSIVE_TEST5010:
                downloadURLSize = TTQoSFileIO_ENUM.MASSIVE_TEST5010.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.MASSIVE_TEST5010.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.MASSIVE_TEST5010.getDownloadByteCount();
                break;

            // The NR_NSA_TEST sizes follow the same one-to-one pattern as the sizes above.
            case NR_NSA_TEST_10_1:
                downloadURLSize = TTQoSFileIO_ENUM.NR_NSA_TEST_10_1.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.NR_NSA_TEST_10_1.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.NR_NSA_TEST_10_1.getDownloadByteCount();
                break;
            case NR_NSA_TEST_20_1:
                downloadURLSize = TTQoSFileIO_ENUM.NR_NSA_TEST_20_1.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.NR_NSA_TEST_20_1.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.NR_NSA_TEST_20_1.getDownloadByteCount();
                break;
            case NR_NSA_TEST_30_1:
                downloadURLSize = TTQoSFileIO_ENUM.NR_NSA_TEST_30_1.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.NR_NSA_TEST_30_1.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.NR_NSA_TEST_30_1.getDownloadByteCount();
                break;
            case NR_NSA_TEST_50_1:
                downloadURLSize = TTQoSFileIO_ENUM.NR_NSA_TEST_50_1.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.NR_NSA_TEST_50_1.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.NR_NSA_TEST_50_1.getDownloadByteCount();
                break;

            // The two CONTINUOUS_TEST variants that have numeric suffixes are separate constants
            // from plain CONTINUOUS_TEST. Each one reads its own values.
            case CONTINUOUS_TEST_100_50:
                downloadURLSize = TTQoSFileIO_ENUM.CONTINUOUS_TEST_100_50.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.CONTINUOUS_TEST_100_50.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.CONTINUOUS_TEST_100_50.getDownloadByteCount();
                break;
            case CONTINUOUS_TEST_1000_50:
                downloadURLSize = TTQoSFileIO_ENUM.CONTINUOUS_TEST_1000_50.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.CONTINUOUS_TEST_1000_50.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.CONTINUOUS_TEST_1000_50.getDownloadByteCount();
                break;

            // The last group of sizes keeps the same pattern: each name reads only its namesake
            // constant.
            case TWO_TWO:
                downloadURLSize = TTQoSFileIO_ENUM.TWO_TWO.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.TWO_TWO.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.TWO_TWO.getDownloadByteCount();
                break;
            case FIVE_TWO:
                downloadURLSize = TTQoSFileIO_ENUM.FIVE_TWO.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.FIVE_TWO.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.FIVE_TWO.getDownloadByteCount();
                break;
            case TEN_TWO:
                downloadURLSize = TTQoSFileIO_ENUM.TEN_TWO.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.TEN_TWO.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.TEN_TWO.getDownloadByteCount();
                break;
            case FIVE_FIVE:
                downloadURLSize = TTQoSFileIO_ENUM.FIVE_FIVE.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.FIVE_FIVE.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.FIVE_FIVE.getDownloadByteCount();
                break;
            case TEN_TEN:
                downloadURLSize = TTQoSFileIO_ENUM.TEN_TEN.getDownloadUrl();
                bytesToSend = TTQoSFileIO_ENUM.TEN_TEN.getUploadByteCount();
                bytesToDownload = TTQoSFileIO_ENUM.TEN_TEN.getDownloadByteCount();
                break;

        }
    }

    /**
     * Returns the download count as set by the constructor, or 0 if no case matched.
     */
    public int getBytes2Download() {
        return bytesToDownload;
    }

    /**
     * Returns the URL chosen in the constructor, or "" if no case matched.
     */
    public String getDownloadURLSize() {
        return downloadURLSize;
    }

    /**
     * Returns the upload count as set by the constructor, or 0 if no case matched.
     */
    public int getUploadBytes2Send() {
        return bytesToSend;
    }
}
