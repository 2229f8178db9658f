package app.api.client;

import com.google.android.gms.common.ConnectionResult;

/** The failure side of a sign-in target. */
public interface ConnectionFailureSink {
  void reportFailure(ConnectionResult connectionResult);
}
