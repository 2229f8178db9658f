package app.api.client;

import com.google.android.gms.common.api.Scope;

import internal.OptionalApiSettings;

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
  public final com.google.android.gms.common.api.internal.l_2 owner;
  public final ArrayList<com.google.android.gms.common.api.a_2.f_2> tasks;

  public CapabilityTask(com.google.android.gms.common.api.internal.l_2 owner, ArrayList arrayList) {
    super(owner);
    this.owner = owner;
    this.tasks = arrayList;
  }

  @Override
  public final void performLockedWork() {
    com.google.android.gms.common.api.internal.n_2 service = owner.a.m;
    com.google.android.gms.common.internal.b_2 settings = owner.r;
    Set<Scope> scopes;
    if (settings == null) {
      scopes = Collections.emptySet();
    } else {
      scopes = new HashSet<>(settings.b);
      Map apis = owner.r.d;
      for (com.google.android.gms.common.api.a_2<?> api : (Set<com.google.android.gms.common.api.a_2<?>>) apis.keySet()) {
        if (!owner.a.g.containsKey(api.b)) {
          OptionalApiSettings options = (OptionalApiSettings) apis.get(api);
          Objects.requireNonNull(options);
          scopes.addAll(options.scopes);
        }
      }
    }
    service.p = scopes;
    List<com.google.android.gms.common.api.a_2.f_2> taskList = this.tasks;
    int length = taskList.size();
    for (int i = 0; i < length; i++) {
      com.google.android.gms.common.api.a_2.f_2 task = taskList.get(i);
      task.d(owner.o, owner.a.m.p);
    }
  }

  // Only the locked form of the task is used here.
  @Override
  public final void performWork() {
  }
}
