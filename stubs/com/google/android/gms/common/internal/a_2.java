// Stand-in for Google Play services' BaseGmsClient (obfuscated): a client whose binding answers at once (no service to bind here).
package com.google.android.gms.common.internal;

import base.ConnectionOutcome;

import com.google.android.gms.common.api.Scope;

import internal.AccountAccessor;
import internal.ConnectionInfo;

import java.util.Set;

public abstract class a_2<T> implements com.google.android.gms.common.api.a_2.f_2 {
    public ConnectionInfo N;
    public int I;
    public AccountAccessor account;
    public Set<Scope> scopes;
    private int state;

    // Told the outcome of binding to the service.
    public interface c_2 {
        void a(ConnectionOutcome result);
    }

    @Override
    public void connect(c_2 report) {
        state = 1;
        report.a(new ConnectionOutcome(0));
    }

    @Override
    public void d(AccountAccessor account, Set<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
        state = 2;
    }

    @Override
    public boolean isConnected() {
        return state == 2;
    }

    // Whether the client is connecting.
    public boolean g() {
        return state == 1;
    }
}
