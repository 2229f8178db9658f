package app.api.client;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

/** An API call with the features it needs from the service, whether they may be resolved, and its method key. */
public abstract class BaseTask {
  public final Feature[] features;
  public final boolean autoResolve;
  public final int methodKey;

  public BaseTask(Feature[] features, boolean autoResolve, int methodKey) {
    this.features = features;
    this.autoResolve = autoResolve;
    this.methodKey = methodKey;
  }

  /** Runs the call on a connected client; a task built for a given call overrides it. */
  public void execute(Api.AnyClient client) {
  }

  /** The remote call a task runs on the client. */
  public interface RemoteCall {
    void accept(Api.AnyClient client);
  }
}
