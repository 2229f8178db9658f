// Stand-in for Google Play services' resolve-account response (obfuscated there): the account a sign-in resolved to.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;

public final class AccountResolution {
    public final ConnectionResult connectionResult;
    public final boolean saveDefaultAccount;
    public final boolean crossClientAuth;
    private final IAccountAccessor accessor;

    public AccountResolution(ConnectionResult connectionResult, IAccountAccessor accessor, boolean saveDefaultAccount,
            boolean crossClientAuth) {
        this.connectionResult = connectionResult;
        this.accessor = accessor;
        this.saveDefaultAccount = saveDefaultAccount;
        this.crossClientAuth = crossClientAuth;
    }

    public IAccountAccessor getAccountAccessor() {
        return accessor;
    }
}
