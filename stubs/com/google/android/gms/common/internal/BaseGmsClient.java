// Stand-in for Google Play services' BaseGmsClient: a client whose binding answers at once (no service to bind here).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public abstract class BaseGmsClient<T> implements Api.Client {
    public ConnectionInfo connectionInfo;
    public int serviceId;
    public IAccountAccessor account;
    public Set<Scope> scopes;
    private int state;

    // Told the outcome of binding to the service.
    public interface ConnectionProgressReportCallbacks {
        void onReportServiceBinding(ConnectionResult result);
    }

    @Override
    public void connect(ConnectionProgressReportCallbacks report) {
        state = 1;
        report.onReportServiceBinding(new ConnectionResult(0));
    }

    @Override
    public void getRemoteService(IAccountAccessor account, Set<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
        state = 2;
    }

    @Override
    public boolean isConnected() {
        return state == 2;
    }

    public boolean isConnecting() {
        return state == 1;
    }
}
