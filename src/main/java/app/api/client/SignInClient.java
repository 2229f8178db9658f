/*
 * Builds and connects a sign-in client for a handle, and routes results back through the handler.
 * start() creates the client with this object as both its connection callbacks and its failure
 * listener; when no scopes are required it skips connecting and posts a failure instead. Once
 * connected, it asks for sign-in with itself as the response callback, posts each response as a
 * SignInResponseTask, and passes connection failures to the handle, which must be a
 * ConnectionFailureSink.
 */
package app.api.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.RemoteSignInClient;
import com.google.android.gms.signin.SignInClients;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInResponse;
import com.google.android.gms.signin.internal.SignInResponseCallback;

import java.util.Set;

/**
 * Drives the sign-in client and forwards its responses and failures.
 */
public final class SignInClient extends SignInResponseCallback implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
  public static final Api.AbstractClientBuilder<? extends RemoteSignInClient, SignInOptions> DEFAULT_FACTORY = SignInClients.DEFAULT_BUILDER;

  public final Context context;
  public final Handler handler;
  public final Api.AbstractClientBuilder<? extends RemoteSignInClient, SignInOptions> clientFactory;
  public ClientHandle handle;
  public final Set<Scope> scopes;
  public final ClientSettings settings;
  public RemoteSignInClient client;

  public SignInClient(Context context, Handler handler, ClientSettings clientSettings) {
    super();
    this.context = context;
    this.handler = handler;
    this.settings = clientSettings;
    // Taken from the settings at construction; null is allowed and start() treats it like an empty
    // set.
    this.scopes = clientSettings.requiredScopes;
    this.clientFactory = DEFAULT_FACTORY;
  }

  /** Starts the sign-in for the handle: builds the client and connects it, or fails at once when no scope is asked. */
  public final void start(ClientHandle handle) {
    this.handle = handle;
    // Built even when no scope is required, so client is non-null after start() and
    // onConnectionSuspended can use it.
    this.client = clientFactory.buildClient(context, handler.getLooper(), settings, null, this, this);
    if (scopes == null || scopes.isEmpty()) {
      // TaskRunner kind 3 reports a ConnectionResult with code 4 to the handle later, after start
      // returns.
      handler.post(new TaskRunner(this));
    } else {
      client.connect();
    }
  }

  @Override
  public final void onSignInComplete(SignInResponse response) {
    // The response is handled later on the handler's thread rather than inside this callback.
    handler.post(new SignInResponseTask(this, response));
  }

  @Override
  public final void onConnected(Bundle bundle) {
    client.signIn(this);
  }

  /**
   * Throws ClassCastException if the handle given to start() is not a ConnectionFailureSink.
   */
  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
    ((ConnectionFailureSink) this.handle).reportFailure(connectionResult);
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    // A suspended sign-in client is disconnected rather than waited on.
    client.disconnect();
  }
}
