package app.api.client;

import android.util.Log;

import base.ConnectionOutcome;

import internal.AccountAccessor;
import internal.AccountResolution;

import java.util.Objects;

import signin.SignInResponse;

/** A task that handles a sign-in response, or hands a connection failure to a pending result. */
public final class ConnectionTask extends ClientTask {
  public final int kind;
  public final Object first;
  public final Object second;

  public ConnectionTask(com.google.android.gms.common.api.internal.k_2 resultGuardian, ClientListener baseGmsClient, ConnectionOutcome connectionResult) {
    super(baseGmsClient);
    kind = 0;
    this.second = resultGuardian;
    this.first = connectionResult;
  }

  public ConnectionTask(ClientListener baseGmsClient, com.google.android.gms.common.api.internal.l_2 connecting, SignInResponse response) {
    super(baseGmsClient);
    kind = 1;
    this.first = connecting;
    this.second = response;
  }

  @Override
  public final void performWork() {
    switch (kind) {
      case 0:
        com.google.android.gms.common.api.internal.k_2 resultGuardian = (com.google.android.gms.common.api.internal.k_2) this.second;
        ConnectionOutcome connectionResult = (ConnectionOutcome) this.first;
        resultGuardian.q.k(connectionResult);
        return;
      case 1:
      default:
        com.google.android.gms.common.api.internal.l_2 apiClientConnecting = (com.google.android.gms.common.api.internal.l_2) this.first;
        SignInResponse response = (SignInResponse) this.second;
        if (apiClientConnecting.n(0)) {
          ConnectionOutcome connectionResult2 = response.connectionResult;
          if (connectionResult2.isSuccess()) {
            AccountResolution resolution = response.resolution;
            Objects.requireNonNull(resolution, "null reference");
            if (resolution.connectionResult.isSuccess()) {
              apiClientConnecting.n = true;
              AccountAccessor accessor = resolution.getAccountAccessor();
              Objects.requireNonNull(accessor, "null reference");
              apiClientConnecting.o = accessor;
              apiClientConnecting.p = resolution.saveDefaultAccount;
              apiClientConnecting.q = resolution.crossClientAuth;
              apiClientConnecting.m();
              return;
            } else {
              String valueOf = String.valueOf(resolution.connectionResult);
              StringBuilder sb = new StringBuilder(valueOf.length() + 48);
              sb.append("Sign-in succeeded with resolve account failure: ");
              sb.append(valueOf);
              Exception exc = new Exception();
              Log.wtf("GACConnecting", sb.toString(), exc);
              apiClientConnecting.k(resolution.connectionResult);
              return;
            }
          } else if ((apiClientConnecting.l && !connectionResult2.hasResolution()) ? true : false) {
            apiClientConnecting.h();
            apiClientConnecting.m();
            return;
          } else {
            apiClientConnecting.k(connectionResult2);
            return;
          }
        } else {
          return;
        }
    }
  }
}
