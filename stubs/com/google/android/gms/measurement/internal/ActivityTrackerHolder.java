// Stand-in for Firebase Analytics' holder of its activity tracker (obfuscated there): what the background step works on.
package com.google.android.gms.measurement.internal;

public class ActivityTrackerHolder {
    public final ActivityTracker tracker;

    public ActivityTrackerHolder(ActivityTracker tracker) {
        this.tracker = tracker;
    }
}
