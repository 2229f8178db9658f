// Stand-in for Crashlytics' MissingNativeComponent: there is no NDK crash handler here, so no session opens.
package com.google.firebase.crashlytics.internal;

public final class MissingNativeComponent implements CrashlyticsNativeComponent {
    @Override
    public boolean openSession(String sessionId) {
        return false;
    }
}
