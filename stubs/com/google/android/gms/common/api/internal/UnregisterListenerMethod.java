// Stand-in for Google Play services' UnregisterListenerMethod: nothing of it is called here.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;

public class UnregisterListenerMethod<A extends Api.AnyClient, L> {
}
