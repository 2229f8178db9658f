// Stand-in for Google Play services' GooglePlayServicesUtilLight: whether its availability notification was canceled.
package com.google.android.gms.common;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GooglePlayServicesUtilLight {
    public static final AtomicBoolean canceled = new AtomicBoolean();

    private GooglePlayServicesUtilLight() {
    }
}
