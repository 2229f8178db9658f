// Stand-in for Google Play services' GoogleApi: nothing of it is called here.
package com.google.android.gms.common.api;

public class GoogleApi<O> {
}
