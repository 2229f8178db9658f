package com.raltatia.sdk.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Functions to read raw byte data and turn it into strings.
 */
final class TUStandardByteProcessing {

    private static final String TAG = "TUStandardByteProcessing";

    private static final int BYTE_BUFFER_DEFAULT = TUNumbers.ONE_KIB;

    private TUStandardByteProcessing() {
    }

    /**
     * Tries to get an array of bytes from the current input stream.
     *
     * @param iStream
     *            input stream
     * @param maxNumBytes
     *            maximum number of bytes to read from the stream,
     *            if -1 read until the end of the stream
     * @exception IOException
     *                If this stream is closed
     *                                   or an I/O error occurs.
     */
    public static byte[] getDataFromInputStream(
            InputStream iStream,
            int maxNumBytes
    ) throws IOException {

        // A zero limit returns at once without touching the stream.
        if (0 == maxNumBytes) {
            return new byte[0];
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(BYTE_BUFFER_DEFAULT);

        int byteCount = 0;
        while (true) {
            // the limit is checked before a byte is taken from the stream
            if (-1 != maxNumBytes) {
                // The counter is bumped before each read, so at most maxNumBytes bytes are taken:
                // with 3, the passes at counts 0, 1 and 2 read, and the fourth stops. Any negative
                // limit other than -1 stops on the first pass and gives an empty array.
                if (byteCount++ >= maxNumBytes) {
                    break;
                }
            }

            // One byte per call. The stream is left open and positioned just after the last byte
            // taken.
            int dataByte = iStream.read();

            if (-1 == dataByte) {
                break;
            }
            baos.write((byte) dataByte);
        }

        return baos.toByteArray();
    }

    public static String getString(byte[] bytes) {
        // Null and empty input both give an empty string, not the error string.
        if (null == bytes || 0 == bytes.length) {
            return "";
        }
        try {
            // force UTF-8
            return new String(bytes, "UTF-8");
        }
        catch (Exception e) {
            TULog.utilitiesLog(
                    TUBaseLogCode.WARNING.high,
                    TAG,
                    e.getMessage(),
                    e
            );
            return T_StaticDefaultValues.getDefaultErrorCodeString();
        }
    }
}
