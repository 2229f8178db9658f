package com.raltatia.sdk.framework;

import android.content.Context;
import android.util.Log;

abstract class TULogger {
    public TULogger() {
    }

    public abstract void clearLogs(boolean z, boolean z2);

    public abstract void concludeLogs();

    public abstract void concludeLogsBlocking();

    public final void d(String str, String str2) {
        log(TUBaseLogCode.DEBUG.low, str, str2);
    }

    public final void e(String str, String str2, String str3) {
        log(TUBaseLogCode.ERROR.low, str, str2, str3);
    }

    public abstract void exportAndClearLogs();

    public int getMaximumNumberOfDailyErrors(Context context) {
        return TUDSCConfiguration.getATuUpdater(context).getMaxDailyErrors();
    }

    public final void i(String str, String str2) {
        log(TUBaseLogCode.INFO.low, str, str2);
    }

    public abstract void log(int i, String str, String str2, String str3);

    public final void w(String str, String str2) {
        log(TUBaseLogCode.WARNING.low, str, str2);
    }

    public final void e(String str, String str2, Throwable th) {
        log(TUBaseLogCode.ERROR.low, str, str2, th);
    }

    public final void log(int i, String str, String str2) {
        log(i, str, str2, "");
    }

    public final void log(int i, String str, String str2, Throwable th) {
        if (th == null) {
            log(i, str, str2);
        } else {
            log(i, str, str2, Log.getStackTraceString(th));
        }
    }
}
