/*
 * Performs a blocking HTTP request for a URL and wraps the status code, headers, body bytes and
 * server date into a TUHttpResponse. It returns null when the URL is null, the connection is not
 * HTTP, or any exception occurs. One shared instance is handed out by getATuDownloader.
 */
package com.raltatia.sdk.framework;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

class TUDSCDownloader {
    private final static String TAG = "TUDSCDownloader";
    private static TUDSCDownloader tuDownloader = null;

    public static TUDSCDownloader getATuDownloader(){
        if (tuDownloader == null) {
            tuDownloader = new TUDSCDownloader();
        }
        return tuDownloader;
    }

    public TUHttpResponse downloadAsResponse(URL url) {
        return doRawBlockingDownload(url);
    }

    // Treats 4xx and 5xx status codes as errors
    private boolean isErrorResponse(final int responseCode) {
        // Checks only the first character of the decimal text, so 404 and 503 count as errors
        // while 200 and 302 do not. A code of -1 becomes "-1" and is not treated as an error.
        String responseString = responseCode + "";
        return (responseString.startsWith("4") || responseString.startsWith("5"));
    }

    private TUHttpResponse doRawBlockingDownload(URL url) {
        HttpURLConnection connection = null;
        if (url != null) {
            try {
                URLConnection connectionTest = url.openConnection();
                if (connectionTest instanceof HttpURLConnection) {
                    connection = (HttpURLConnection) connectionTest;
                    int responseCode = connection.getResponseCode();
                    Map<String, List<String>> headers = connection.getHeaderFields();
                    int contentLength = connection.getContentLength();
                    InputStream inputStream;
                    // Error statuses have to be read from the error stream, because
                    // HttpURLConnection.getInputStream throws for them. That throw would end in
                    // the catch and a null result.
                    if (isErrorResponse(responseCode)) {
                        inputStream = connection.getErrorStream();
                    } else {
                        inputStream = connection.getInputStream();
                    }
                    byte[] data = new byte[0];
                    // an error answer without a body has no error stream
                    if (inputStream != null) {
                        data = TUStandardByteProcessing.getDataFromInputStream(inputStream, contentLength);
                        inputStream.close();
                    }
                    // getDate is in milliseconds and is 0 when there is no Date header, so the
                    // stored time is in seconds, or 0.
                    return new TUHttpResponseDefault(responseCode, headers, data, connection.getDate() / 1000L);
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.DEBUG.high, TAG, "Exception: " + e.getMessage(), e);
            } finally {
                // The finally block runs after the return as well, so the connection is released
                // on both success and failure.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }
}
