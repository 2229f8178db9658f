// Stand-in for Google Play services' Feature: a feature an API call needs from the service.
package com.google.android.gms.common;

public final class Feature {
}
