package app.api.client;

import base.ConnectionOutcome;

/** The failure side of a sign-in target. */
public interface ConnectionFailureSink {
  void reportFailure(ConnectionOutcome connectionResult);
}
