// Stand-in for Google Play services' resolve-account response (renamed): the account a sign-in resolved to.
package internal;

import base.ConnectionOutcome;

public final class AccountResolution {
    public final ConnectionOutcome connectionResult;
    public final boolean saveDefaultAccount;
    public final boolean crossClientAuth;
    private final AccountAccessor accessor;

    public AccountResolution(ConnectionOutcome connectionResult, AccountAccessor accessor, boolean saveDefaultAccount,
            boolean crossClientAuth) {
        this.connectionResult = connectionResult;
        this.accessor = accessor;
        this.saveDefaultAccount = saveDefaultAccount;
        this.crossClientAuth = crossClientAuth;
    }

    public AccountAccessor getAccountAccessor() {
        return accessor;
    }
}
