// Stand-in for Google Play services' IAccountAccessor: access to the signed-in account.
package com.google.android.gms.common.internal;

public interface IAccountAccessor {
}
