/*
 * Abstract logger base. The d, i, w and e shortcuts pass the low code of a TUBaseLogCode level
 * through the log overloads into the single abstract four-argument log that subclasses implement.
 * A Throwable is first turned into its stack-trace text.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.util.Log;

abstract class TULogger {
    public TULogger() {
    }

    public abstract void clearLogs(boolean deleteLog, boolean deleteDeviceInfo);

    public abstract void concludeLogs();

    public abstract void concludeLogsBlocking();

    public final void d(String tag, String message) {
        log(TUBaseLogCode.DEBUG.low, tag, message);
    }

    public final void e(String tag, String message, String detail) {
        log(TUBaseLogCode.ERROR.low, tag, message, detail);
    }

    public abstract void exportAndClearLogs();

    /**
     * Reads the limit on every call from the updater that TUDSCConfiguration returns for this
     * context.
     */
    public int getMaximumNumberOfDailyErrors(Context context) {
        return TUDSCConfiguration.getATuUpdater(context).getMaxDailyErrors();
    }

    public final void i(String tag, String message) {
        log(TUBaseLogCode.INFO.low, tag, message);
    }

    public abstract void log(int code, String tag, String message, String detail);

    public final void w(String tag, String message) {
        log(TUBaseLogCode.WARNING.low, tag, message);
    }

    public final void e(String tag, String message, Throwable throwable) {
        log(TUBaseLogCode.ERROR.low, tag, message, throwable);
    }

    /**
     * A missing detail is sent as an empty string rather than null.
     */
    public final void log(int code, String tag, String message) {
        log(code, tag, message, "");
    }

    public final void log(int code, String tag, String message, Throwable throwable) {
        // A null throwable falls back to the empty-detail overload instead of formatting a stack
        // trace.
        if (throwable == null) {
            log(code, tag, message);
        } else {
            log(code, tag, message, Log.getStackTraceString(throwable));
        }
    }
}
