package app.api.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import auth.RemoteSignInClient;
import auth.SignInClients;
import auth.SignInSettings;
import base.ConnectionOutcome;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import signin.SignInResponse;
import signin.SignInResponseCallback;

/**
 * Drives the sign-in client and forwards its responses and failures.
 */
public final class SignInClient extends SignInResponseCallback implements com.google.android.gms.common.api.c_2.b_2,
    com.google.android.gms.common.api.c_2.c_3 {
  public static final com.google.android.gms.common.api.a_2.a_3<? extends RemoteSignInClient, SignInSettings> DEFAULT_FACTORY = SignInClients.DEFAULT_BUILDER;

  public final Context context;
  public final Handler handler;
  public final com.google.android.gms.common.api.a_2.a_3<? extends RemoteSignInClient, SignInSettings> clientFactory;
  public ClientHandle handle;
  public final Set<Scope> scopes;
  public final com.google.android.gms.common.internal.b_2 settings;
  public RemoteSignInClient client;

  public SignInClient(Context context, Handler handler, com.google.android.gms.common.internal.b_2 clientSettings) {
    super();
    com.google.android.gms.common.api.a_2.a_3<? extends RemoteSignInClient, SignInSettings> clientBuilder = DEFAULT_FACTORY;
    this.context = context;
    this.handler = handler;
    this.settings = clientSettings;
    this.scopes = clientSettings.b;
    this.clientFactory = clientBuilder;
  }

  /** Starts the sign-in for the handle: builds the client and connects it, or fails at once when no scope is asked. */
  public final void start(ClientHandle handle) {
    this.handle = handle;
    this.client = clientFactory.a(context, handler.getLooper(), settings, null, this, this);
    if (scopes == null || scopes.isEmpty()) {
      handler.post(new TaskRunner(this));
    } else {
      client.connect();
    }
  }

  @Override
  public final void onSignInComplete(SignInResponse response) {
    handler.post(new SignInResponseTask(this, response));
  }

  @Override
  public final void onConnected(Bundle bundle) {
    client.signIn(this);
  }

  @Override
  public final void onConnectionFailed(ConnectionOutcome connectionResult) {
    ConnectionFailureSink signInConnectionListener = (ConnectionFailureSink) this.handle;
    signInConnectionListener.reportFailure(connectionResult);
  }

  @Override
  public final void onConnectionSuspended(int i) {
    client.disconnect();
  }
}
