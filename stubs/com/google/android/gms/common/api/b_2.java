// Stand-in for Google Play services' GoogleApi (obfuscated): nothing of it is called here.
package com.google.android.gms.common.api;

public class b_2<O> {
}
