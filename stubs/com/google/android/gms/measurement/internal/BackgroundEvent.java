// Stand-in for Firebase Analytics' "app went to background" step (obfuscated there): the tracker's holder and when it happened.
package com.google.android.gms.measurement.internal;

public final class BackgroundEvent {
    public final ActivityTrackerHolder holder;
    public final long timestamp;
    public final long elapsedRealtime;

    public BackgroundEvent(ActivityTrackerHolder holder, long timestamp, long elapsedRealtime) {
        this.holder = holder;
        this.timestamp = timestamp;
        this.elapsedRealtime = elapsedRealtime;
    }
}
