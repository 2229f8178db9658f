// Stand-in for Google Play services' ListenerHolder: nothing of it is called here.
package com.google.android.gms.common.api.internal;

public class ListenerHolder<L> {
}
