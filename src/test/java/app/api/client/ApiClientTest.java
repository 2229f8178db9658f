package app.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ClientConnection;
import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.common.api.internal.GoogleApiClientImpl;
import com.google.android.gms.common.api.internal.GoogleApiClientStateHolder;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.ConnectionInfo;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.OptionalApiSettings;
import com.google.android.gms.measurement.internal.ActivityTracker;
import com.google.android.gms.measurement.internal.ActivityTrackerHolder;
import com.google.android.gms.measurement.internal.BackgroundEvent;
import com.google.android.gms.signin.SignInClients;
import com.google.android.gms.tasks.CancellationDispatch;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final GoogleApiClientImpl impl = new GoogleApiClientImpl(Looper.getMainLooper());
  private final Scope required = new Scope("required");

  /** A client whose binding ends with the given code. */
  static final class Client extends BaseGmsClient<Object> {
    final int binding;

    Client(int binding) {
      this.binding = binding;
    }

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks report) {
      if (binding == 0) {
        super.connect(report);
      } else {
        report.onReportServiceBinding(new ConnectionResult(binding));
      }
    }
  }

  static final class Call extends BaseImplementation.ApiMethodImpl<Result, Api.AnyClient> {
    final boolean deadBinder;
    Api.AnyClient client;

    @SuppressWarnings("unchecked")
    Call(Api<?> api, boolean deadBinder) {
      super((Api.ClientKey<Api.AnyClient>) api.clientKey);
      this.deadBinder = deadBinder;
    }

    @Override
    protected void doExecute(Api.AnyClient client) throws DeadObjectException {
      if (deadBinder) {
        throw new DeadObjectException();
      }
      this.client = client;
    }
  }

  private Api<?> api(Client client, boolean optional) {
    Api<?> api = new Api<>(new Api.ClientKey<>());
    impl.apis.put(api, optional);
    impl.clients.put(api.clientKey, client);
    return api;
  }

  private ClientSettings settings(Set<Scope> scopes, Map<Api<?>, OptionalApiSettings> optional) {
    return new ClientSettings(scopes, optional);
  }

  @After
  public void resetSignIn() {
    SignInClients.answer = 4;
  }

  @Test
  public void connectSignsInThenHandsRequiredAndOptionalScopesToTheClient() {
    Client client = new Client(0);
    Api<?> api = api(client, false);
    Scope optional = new Scope("optional");
    GoogleApiClientStateHolder holder = new GoogleApiClientStateHolder(context, impl, settings(Collections.singleton(required),
        Collections.singletonMap(api, new OptionalApiSettings(Collections.singleton(optional)))));
    SignInClients.answer = 0;
    holder.connect();
    idleMainLooper();
    assertTrue(holder.current instanceof ClientCallbacks);
    assertNotNull(client.account);
    assertEquals(new HashSet<>(Arrays.asList(required, optional)), client.scopes);
  }

  @Test
  public void failedSignInFailsTheConnectUnlessEveryApiIsOptional() {
    Api<?> api = api(new Client(0), false);
    GoogleApiClientStateHolder holder = new GoogleApiClientStateHolder(context, impl, settings(Collections.singleton(required), Collections.emptyMap()));
    holder.connect();
    idleMainLooper();
    assertNull(holder.current);
    assertEquals(4, holder.result.errorCode);
    impl.apis.put(api, true);
    holder.connect();
    idleMainLooper();
    assertTrue(holder.current instanceof ClientCallbacks);
  }

  @Test
  public void executeRunsOnTheClientFailsAFailedApiWith17AndSuspendsOnADeadBinder() {
    Api<?> up = api(new Client(0), false);
    Api<?> down = api(new Client(7), true);
    int[] suspended = {0};
    impl.callbacks.add(new GoogleApiClient.ConnectionCallbacks() {
      @Override
      public void onConnected(Bundle bundle) {
      }

      @Override
      public void onConnectionSuspended(int cause) {
        suspended[0] = cause;
      }
    });
    GoogleApiClientStateHolder holder = new GoogleApiClientStateHolder(context, impl, null);
    holder.connect();
    assertSame(impl.clients.get(up.clientKey), holder.current.execute(new Call(up, false)).client);
    Call failed = holder.current.execute(new Call(down, false));
    assertEquals(17, failed.status.statusCode);
    assertTrue(!impl.queue.pending.contains(failed));
    holder.current.execute(new Call(up, true));
    idleMainLooper();
    assertNull(holder.current);
    assertEquals(1, suspended[0]);
  }

  @Test
  public void signInClientHandsTheAccountToItsHandleOrReportsTheFailure() {
    Client client = new Client(0);
    ClientConnection<?> handle = new ClientConnection<>(client);
    Handler handler = new Handler(Looper.getMainLooper());
    SignInClients.answer = 0;
    new SignInClient(context, handler, settings(Collections.singleton(required), Collections.emptyMap())).start(handle);
    idleMainLooper();
    assertEquals(Collections.singleton(required), client.scopes);
    SignInClients.answer = 8;
    new SignInClient(context, handler, settings(Collections.singleton(required), Collections.emptyMap())).start(handle);
    idleMainLooper();
    assertEquals(8, handle.failure.errorCode);
    new SignInClient(context, handler, settings(Collections.emptySet(), Collections.emptyMap())).start(handle);
    idleMainLooper();
    assertEquals(4, handle.failure.errorCode);
  }

  @Test
  public void telemetryConfigFollowsItsIncludeExcludeAndMaxCallsRules() {
    Client client = new Client(0);
    ClientConnection<?> manager = new ClientConnection<>(client);
    ConnectionTelemetryConfiguration included = new ConnectionTelemetryConfiguration(true, true, new int[] {7}, null, 2);
    client.connectionInfo = new ConnectionInfo(included);
    assertSame(included, TelemetryCallback.getTelemetryConfig(manager, client, 7));
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 8));
    manager.loggedCalls = 2;
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 7));
    client.connectionInfo = new ConnectionInfo(new ConnectionTelemetryConfiguration(true, true, null, new int[] {7}, 5));
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 7));
    assertNotNull(TelemetryCallback.getTelemetryConfig(manager, client, 8));
    client.connectionInfo = new ConnectionInfo(new ConnectionTelemetryConfiguration(false, true, null, null, 5));
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 8));
  }

  @Test
  public void completedCallSendsItsTelemetryRecord() {
    GoogleApiManager manager = new GoogleApiManager(Looper.getMainLooper());
    ApiKey<Object> key = new ApiKey<>(new Api<>(new Api.ClientKey<>()), null);
    manager.connections.put(key, new ClientConnection<>(new Client(0)));
    new TelemetryCallback<Object>(manager, 7, key, 0, 0).onComplete(new Task<Object>() {
      @Override
      public boolean isSuccessful() {
        return false;
      }

      @Override
      public boolean isCanceled() {
        return false;
      }

      @Override
      public Exception getException() {
        return new ApiException(new Status(8, "internal error"));
      }

      @Override
      public Object getResult() {
        return null;
      }
    });
    idleMainLooper();
    TelemetryRecord record = manager.records.get(0);
    assertEquals(7, record.invocation.methodKey);
    assertEquals(8, record.invocation.statusCode);
    assertEquals(-1, record.invocation.errorCode);
    assertEquals(5000, record.batchPeriodMillis);
    assertEquals(100, record.maxCalls);
  }

  @Test
  public void taskRunnerRunsEachKind() {
    NotificationManager notifications = context.getSystemService(NotificationManager.class);
    notifications.notify(10436, new Notification());
    GooglePlayServicesUtilLight.canceled.set(false);
    new TaskRunner(new GoogleApiClientConnecting(new GoogleApiClientStateHolder(context, impl, null))).run();
    assertEquals(0, shadowOf(notifications).size());
    ClientConnection<?> manager = new ClientConnection<>(new Client(0));
    List<String> ran = new ArrayList<>();
    manager.queue.add(() -> ran.add("queued"));
    new TaskRunner(manager).run();
    new TaskRunner(() -> ran.add("runnable")).run();
    new TaskRunner(new CancellationDispatch(() -> ran.add("canceled"))).run();
    assertEquals(Arrays.asList("queued", "runnable", "canceled"), ran);
    ActivityTracker tracker = new ActivityTracker(new ActivityTracker.Service());
    tracker.engagement.lastTime = 1000;
    tracker.service.screenTracker().current = new ActivityTracker.Screen("home", "Main", 3);
    new TaskRunner(new BackgroundEvent(new ActivityTrackerHolder(tracker), 5, 4000)).run();
    ActivityTracker.Event event = tracker.service.eventLogger().events.get(0);
    assertEquals("_ab", event.name);
    assertEquals(3000, event.params.getLong("_et"));
    assertEquals("home", event.params.getString("_sn"));
    assertTrue(tracker.service.preferences().backgrounded.value);
  }

  /** Writes what it is told, and saves "kept" as its state. */
  static final class Recorder extends LifecycleCallback {
    final StringBuilder seen = new StringBuilder();

    @Override
    public void onCreate(Bundle savedState) {
      seen.append("create:").append(savedState == null ? null : savedState.getString("v")).append(' ');
    }

    @Override
    public void onStart() {
      seen.append("start ");
    }

    @Override
    public void onResume() {
      seen.append("resume ");
    }

    @Override
    public void onStop() {
      seen.append("stop ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
      outState.putString("v", "kept");
    }
  }

  @Test
  public void lifecycleFragmentForwardsItsLifecycleAndRestoresEachCallbacksState() {
    ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
    LifecycleFragment fragment = LifecycleFragment.of(first.get());
    assertSame(fragment, LifecycleFragment.of(first.get()));
    Recorder recorder = new Recorder();
    fragment.addCallback("k", recorder);
    idleMainLooper();
    Bundle saved = new Bundle();
    first.pause().saveInstanceState(saved).stop();
    assertEquals("create:null start resume stop ", recorder.seen.toString());
    ActivityController<FragmentActivity> second = Robolectric.buildActivity(FragmentActivity.class).setup(saved);
    Recorder late = new Recorder();
    LifecycleFragment.of(second.get()).addCallback("k", late);
    idleMainLooper();
    assertEquals("create:kept start resume ", late.seen.toString());
  }

  @Test
  public void registrationAndOptionsTasksRunTheirCallsOnTheClient() {
    Client client = new Client(0);
    List<Object> calls = new ArrayList<>();
    Feature[] features = {new Feature()};
    ListenerRegistrationTask registration = new ListenerRegistrationTask(new RegistrationMethods.Builder(calls::add),
        new ListenerHolder<>(), features, true, 1);
    registration.register(client);
    new OptionsTask(calls::add, features, true, 2).execute(client);
    assertEquals(Arrays.asList(client, client), calls);
    assertSame(features, registration.features);
  }
}
