package com.raltatia.sdk.framework;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class TUUploadFile {
    private static final String TAG = "TUUploadFile";
    private static final String BOUNDARY = "*****TUUploadBoundary*****";
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final int TIMEOUT_MS = 30000;
    static final String LAST_UPLOAD_HASH_KEY = "LastUploadedFileHash";

    public TUUploadFile() {}

    /**
     * Sends the file as multipart POST ("payload", "deployment", "deviceid", "hash") to the export
     * (or log) URL of the dynamic configuration.
     *
     * @return true if the server answered HTTP 200
     */
    public static boolean uploadFile(Context context, String deploymentKey, String folderName, File file, boolean isLogUpload) {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        try {
            TUDSCConfiguration dsc = TUDSCConfiguration.getATuUpdater(context);
            URL url = new URL(isLogUpload ? dsc.getLatestLogDefaultLoggingUrl() : dsc.getLatestExportLogServerUrl());
            conn = (HttpURLConnection) url.openConnection();
            if (conn instanceof HttpsURLConnection && TUSecurity.getCustomUploadCertificate(context) != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(TUSecurity.getSSLFactory(context));
            }
            setupPostHTTPRequest(conn);
            String deviceId = TUDeviceID.getDeviceIDPreference(context);
            fis = new FileInputStream(file);
            dos = new DataOutputStream(conn.getOutputStream());
            addFormDataZip(dos, fis, "payload", file.getName(), file);
            addFormData(dos, "deployment", deploymentKey);
            addFormData(dos, "deviceid", deviceId);
            addFormData(dos, "hash", TUHashFactory.getSalt(file, deploymentKey, deviceId));
            addFormDataFooter(dos);
            boolean success = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            if (success && !isLogUpload) {
                // an export zip found again at start is then known as sent
                TUConfiguration.setValueFromPreferenceKey(context, LAST_UPLOAD_HASH_KEY, TUHashFactory.createFileHash(file));
            }
            return success;
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Upload of " + folderName + " failed: " + e.getMessage(), e);
            return false;
        } finally {
            TUUtilityFunctions.ioStreamSafeClose(fis);
            TUUtilityFunctions.ioStreamSafeClose(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void setupPostHTTPRequest(HttpURLConnection conn) throws IOException {
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
    }

    public static void addFormDataZip(DataOutputStream dos, FileInputStream fis, String fieldName, String fileName, File file) throws IOException {
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_END);
        dos.writeBytes("Content-Type: application/zip" + LINE_END);
        dos.writeBytes("Content-Length: " + file.length() + LINE_END + LINE_END);
        TUUtilityFunctions.copy(fis, dos);
        dos.writeBytes(LINE_END);
    }

    public static void addFormData(DataOutputStream dos, String name, String value) throws IOException {
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
        dos.write(String.valueOf(value).getBytes("UTF-8"));
        dos.writeBytes(LINE_END);
    }

    public static void addFormDataFooter(DataOutputStream dos) throws IOException {
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
        dos.flush();
    }
}
