package app.api.client;

import com.google.android.gms.common.api.internal.BaseImplementation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The API calls in flight on the client; a call leaves through the session once it is done. */
public final class ClientQueue {
  public final Set<BaseImplementation.ApiMethodImpl<?, ?>> pending = Collections.synchronizedSet(new HashSet<>());
  public final ClientSession session = new ClientSession(this);
}
