// Stand-in for Crashlytics' CrashlyticsNativeComponent: the NDK crash handler.
package com.google.firebase.crashlytics.internal;

public interface CrashlyticsNativeComponent {
    boolean openSession(String sessionId);
}
