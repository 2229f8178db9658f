/*
 * Computes the scope set for the connecting client under its lock, then requests each listed
 * client's remote service with the account accessor and those scopes. Scopes are the settings'
 * required scopes plus the scopes of each optional API that has no recorded failed connection;
 * without settings the set is empty. The result is stored on the API client before the loop, which
 * reads it back from there.
 */
package app.api.client;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.common.api.internal.GoogleApiClientImpl;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.OptionalApiSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A locked task that collects the scopes required by the client settings
 * and passes them to each of the clients.
 */
public final class CapabilityTask extends LockedTask {
  public final GoogleApiClientConnecting owner;
  public final ArrayList<Api.Client> clients;

  public CapabilityTask(GoogleApiClientConnecting owner, ArrayList<Api.Client> clients) {
    super(owner);
    this.owner = owner;
    this.clients = clients;
  }

  @Override
  public final void performLockedWork() {
    GoogleApiClientImpl service = owner.stateHolder.apiClient;
    ClientSettings settings = owner.clientSettings;
    Set<Scope> scopes;
    if (settings == null) {
      scopes = Collections.emptySet();
    } else {
      // Copied into a new HashSet so adding optional scopes leaves the settings' own
      // required-scope set unchanged.
      scopes = new HashSet<>(settings.requiredScopes);
      Map<Api<?>, OptionalApiSettings> apis = owner.clientSettings.optionalApiSettings;
      for (Api<?> api : apis.keySet()) {
        // Example: optional APIs A and B, with B's client key in failedConnections, contribute
        // only A's scopes.
        if (!owner.stateHolder.failedConnections.containsKey(api.clientKey)) {
          OptionalApiSettings options = apis.get(api);
          // Keys come from the same map, so a null here means a key mapped to null, which throws
          // NullPointerException.
          Objects.requireNonNull(options);
          scopes.addAll(options.scopes);
        }
      }
    }
    // Stored before the loop because each getRemoteService call below reads the scopes back from
    // the API client.
    service.scopes = scopes;
    List<Api.Client> clientList = this.clients;
    int length = clientList.size();
    for (int i = 0; i < length; i++) {
      Api.Client client = clientList.get(i);
      client.getRemoteService(owner.accountAccessor, owner.stateHolder.apiClient.scopes);
    }
  }

  // Only the locked form of the task is used here.
  @Override
  public final void performWork() {
  }
}
