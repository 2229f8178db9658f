package app.api.client;

import android.os.Bundle;

import api.ApiResult;
import base.ConnectionOutcome;

/** One state of an API client (connecting or connected): what the client does in it. */
public interface ClientListener {
  void onConnectionSuspended(int cause);

  <A extends com.google.android.gms.common.api.a_2.b_2, T extends com.google.android.gms.common.api.internal.b_2<? extends ApiResult, A>> T execute(T task);

  boolean disconnect();

  void begin();

  void onConnected(Bundle bundle);

  void connect();

  void onApiConnectionFailed(ConnectionOutcome connectionResult, com.google.android.gms.common.api.a_2<?> api, boolean autoManage);
}
