// Stand-in for Google Play services' GoogleApiAvailabilityLight: nothing of it is called here.
package com.google.android.gms.common;

public class GoogleApiAvailabilityLight {
}
