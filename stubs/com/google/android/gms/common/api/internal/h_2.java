// Stand-in for Google Play services' UnregisterListenerMethod (obfuscated): nothing of it is called here.
package com.google.android.gms.common.api.internal;

public class h_2<A extends com.google.android.gms.common.api.a_2.b_2, L> {
}
