package app.api.client;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

/** One state of an API client (connecting or connected): what the client does in it. */
public interface ClientListener {
  void onConnectionSuspended(int cause);

  <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T task);

  boolean disconnect();

  void begin();

  void onConnected(Bundle bundle);

  void connect();

  void onApiConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean autoManage);
}
