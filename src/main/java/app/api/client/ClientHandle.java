package app.api.client;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/** The target of a sign-in: gets the signed-in account and the scopes to ask the service for. */
public interface ClientHandle {
  void onSignIn(IAccountAccessor accessor, Set<Scope> scopes);
}
