// Stand-in for Google Play services' ListenerHolder (obfuscated): nothing of it is called here.
package com.google.android.gms.common.api.internal;

public class d_2<L> {
}
