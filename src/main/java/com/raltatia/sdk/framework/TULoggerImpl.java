package com.raltatia.sdk.framework;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File logger of the SDK: appends lines to the log file of its TULoggerConfig, keeps the recent lines in a
 * TULogBuffer, writes the device information file and uploads the log on export.
 * Without a configuration (no context yet) it only keeps the buffer.
 */
class TULoggerImpl extends TULogger {

    private static final String TAG = "TULoggerImpl";
    private static final String PENDING_EXPORT_LOGS_KEY = "sharedPreferencePendingExportLogs";

    public static boolean isConsoleLoggingTurnedOn = false;

    private final TULoggerConfig config;
    private final TULogBuffer buffer = new TULogBuffer();

    public TULoggerImpl(TULoggerConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void log(int code, String tag, String message, String detail) {
        String line = System.currentTimeMillis() + " " + code + " " + tag + ": " + message
                + (detail == null || detail.isEmpty() ? "" : " " + detail);
        buffer.addNewLog(line);
        if (isConsoleLoggingTurnedOn) {
            Log.println(TUBaseLogCode.isError(code) ? Log.ERROR : TUBaseLogCode.isWarning(code) ? Log.WARN : Log.INFO, tag, line);
        }
        if (config != null) {
            append(config.getMainLogFile(), line + "\n", true);
        }
    }

    private static boolean append(File file, String text, boolean append) {
        File directory = file.getParentFile();
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            return false;
        }
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public synchronized void clearLogs(boolean deleteLog, boolean deleteDeviceInfo) {
        buffer.resetBuffer();
        if (config == null) {
            return;
        }
        if (deleteLog) {
            config.getMainLogFile().delete();
        }
        if (deleteDeviceInfo) {
            config.getMainDeviceInfoFile().delete();
        }
    }

    @Override
    public void concludeLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                concludeLogsBlocking();
            }
        }, "TUSdkLogs").start();
    }

    /**
     * Writes the device information file beside the log.
     */
    @Override
    public synchronized void concludeLogsBlocking() {
        if (config != null) {
            append(config.getMainDeviceInfoFile(), new TUDeviceInformation(config).toStringJSON(), false);
        }
    }

    /**
     * Queues the upload of the log file; the log is cleared once the upload succeeded.
     */
    @Override
    public void exportAndClearLogs() {
        if (config == null || !config.getMainLogFile().exists()) {
            return;
        }
        final Context context = config.getContext();
        TUConfiguration.setValueFromPreferenceKey(context, PENDING_EXPORT_LOGS_KEY, "true");
        TUNetworkQueue_Controller.addToEndOfQueue(new Runnable() {
            @Override
            public void run() {
                concludeLogsBlocking();
                boolean uploaded = TUUploadFile.uploadFile(context, config.getDeploymentKey(),
                        config.getSdkReportingName(), config.getMainLogFile(), true);
                if (uploaded) {
                    clearLogs(true, false);
                    TUConfiguration.setValueFromPreferenceKey(context, PENDING_EXPORT_LOGS_KEY, "false");
                }
            }
        }, TUNetworkQueue_Controller.ExportLogsSDKTag);
    }
}
