// Stand-in for Firebase Analytics' feature flags (obfuscated there): the flags this code reads, with their defaults.
package com.google.android.gms.measurement.internal;

public final class MeasurementFlags {
    public static final Flag ENGAGEMENT_ON_BACKGROUND = new Flag("engagement_on_background", true);

    private MeasurementFlags() {
    }

    public static final class Flag {
        public final String name;
        public final boolean defaultValue;

        Flag(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}
