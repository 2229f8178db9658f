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

import androidx.appcompat.widget.j_2;
import androidx.fragment.app.q_2;

import api.ApiResult;
import api.StatusException;
import auth.SignInClients;
import base.ApiFeature;
import base.ConnectionOutcome;
import base.ErrorNotifications;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.g_2;
import com.google.android.gms.common.api.internal.l_2;
import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.common.api.internal.o_2;

import internal.ConnectionInfo;
import internal.MethodTelemetryConfig;
import internal.OptionalApiSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import measurement.ActivityTracker;
import measurement.BackgroundEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tasks.CancellationDispatch;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final n_2 impl = new n_2(Looper.getMainLooper());
  private final Scope required = new Scope("required");

  /** A client whose binding ends with the given code. */
  static final class Client extends com.google.android.gms.common.internal.a_2<Object> {
    final int binding;

    Client(int binding) {
      this.binding = binding;
    }

    @Override
    public void connect(com.google.android.gms.common.internal.a_2.c_2 report) {
      if (binding == 0) {
        super.connect(report);
      } else {
        report.a(new ConnectionOutcome(binding));
      }
    }
  }

  static final class Call extends com.google.android.gms.common.api.internal.b_2<ApiResult, a_2.b_2> {
    final boolean deadBinder;
    a_2.b_2 client;

    @SuppressWarnings("unchecked")
    Call(a_2<?> api, boolean deadBinder) {
      super((a_2.c_2<a_2.b_2>) api.b);
      this.deadBinder = deadBinder;
    }

    @Override
    protected void run(a_2.b_2 client) throws DeadObjectException {
      if (deadBinder) {
        throw new DeadObjectException();
      }
      this.client = client;
    }
  }

  private a_2<?> api(Client client, boolean optional) {
    a_2<?> api = new a_2<>(new a_2.c_2<>());
    impl.apis.put(api, optional);
    impl.o.put(api.b, client);
    return api;
  }

  private com.google.android.gms.common.internal.b_2 settings(Set<Scope> scopes, Map<a_2<?>, OptionalApiSettings> optional) {
    return new com.google.android.gms.common.internal.b_2(scopes, optional);
  }

  @After
  public void resetSignIn() {
    SignInClients.answer = 4;
  }

  @Test
  public void connectSignsInThenHandsRequiredAndOptionalScopesToTheClient() {
    Client client = new Client(0);
    a_2<?> api = api(client, false);
    Scope optional = new Scope("optional");
    o_2 holder = new o_2(context, impl, settings(Collections.singleton(required),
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
    a_2<?> api = api(new Client(0), false);
    o_2 holder = new o_2(context, impl, settings(Collections.singleton(required), Collections.emptyMap()));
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
    a_2<?> up = api(new Client(0), false);
    a_2<?> down = api(new Client(7), true);
    int[] suspended = {0};
    impl.callbacks.add(new com.google.android.gms.common.api.c_2.b_2() {
      @Override
      public void onConnected(Bundle bundle) {
      }

      @Override
      public void onConnectionSuspended(int cause) {
        suspended[0] = cause;
      }
    });
    o_2 holder = new o_2(context, impl, null);
    holder.connect();
    assertSame(impl.o.get(up.b), holder.current.execute(new Call(up, false)).client);
    Call failed = holder.current.execute(new Call(down, false));
    assertEquals(17, failed.status.o);
    assertTrue(!impl.w.pending.contains(failed));
    holder.current.execute(new Call(up, true));
    idleMainLooper();
    assertNull(holder.current);
    assertEquals(1, suspended[0]);
  }

  @Test
  public void signInClientHandsTheAccountToItsHandleOrReportsTheFailure() {
    Client client = new Client(0);
    com.google.android.gms.common.api.internal.q_2<?> handle = new com.google.android.gms.common.api.internal.q_2<>(client);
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
    com.google.android.gms.common.api.internal.q_2<?> manager = new com.google.android.gms.common.api.internal.q_2<>(client);
    MethodTelemetryConfig included = new MethodTelemetryConfig(true, true, new int[] {7}, null, 2);
    client.N = new ConnectionInfo(included);
    assertSame(included, TelemetryCallback.getTelemetryConfig(manager, client, 7));
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 8));
    manager.l = 2;
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 7));
    client.N = new ConnectionInfo(new MethodTelemetryConfig(true, true, null, new int[] {7}, 5));
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 7));
    assertNotNull(TelemetryCallback.getTelemetryConfig(manager, client, 8));
    client.N = new ConnectionInfo(new MethodTelemetryConfig(false, true, null, null, 5));
    assertNull(TelemetryCallback.getTelemetryConfig(manager, client, 8));
  }

  @Test
  public void completedCallSendsItsTelemetryRecord() {
    com.google.android.gms.common.api.internal.c_2 manager = new com.google.android.gms.common.api.internal.c_2(Looper.getMainLooper());
    ExceptionMessageBuilder<Object> key = new ExceptionMessageBuilder<>(new a_2<>(new a_2.c_2<>()), null);
    manager.w.put(key, new com.google.android.gms.common.api.internal.q_2<>(new Client(0)));
    new TelemetryCallback<Object>(manager, 7, key, 0, 0).onComplete(new PendingTask<Object>() {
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
        return new StatusException(new Status(8, "internal error"));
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
    ErrorNotifications.canceled.set(false);
    new TaskRunner(new l_2(new o_2(context, impl, null))).run();
    assertEquals(0, shadowOf(notifications).size());
    com.google.android.gms.common.api.internal.q_2<?> manager = new com.google.android.gms.common.api.internal.q_2<>(new Client(0));
    List<String> ran = new ArrayList<>();
    manager.queue.add(() -> ran.add("queued"));
    new TaskRunner(manager).run();
    new TaskRunner(() -> ran.add("runnable")).run();
    new TaskRunner(new CancellationDispatch(() -> ran.add("canceled"))).run();
    assertEquals(Arrays.asList("queued", "runnable", "canceled"), ran);
    ActivityTracker tracker = new ActivityTracker(new ActivityTracker.Service());
    tracker.engagement.lastTime = 1000;
    tracker.service.screenTracker().current = new ActivityTracker.Screen("home", "Main", 3);
    new TaskRunner(new BackgroundEvent(new j_2(tracker), 5, 4000)).run();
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
    public void d(Bundle savedState) {
      seen.append("create:").append(savedState == null ? null : savedState.getString("v")).append(' ');
    }

    @Override
    public void g() {
      seen.append("start ");
    }

    @Override
    public void e() {
      seen.append("resume ");
    }

    @Override
    public void h() {
      seen.append("stop ");
    }

    @Override
    public void f(Bundle outState) {
      outState.putString("v", "kept");
    }
  }

  @Test
  public void lifecycleFragmentForwardsItsLifecycleAndRestoresEachCallbacksState() {
    ActivityController<q_2> first = Robolectric.buildActivity(q_2.class).setup();
    LifecycleFragment fragment = LifecycleFragment.of(first.get());
    assertSame(fragment, LifecycleFragment.of(first.get()));
    Recorder recorder = new Recorder();
    fragment.addCallback("k", recorder);
    idleMainLooper();
    Bundle saved = new Bundle();
    first.pause().saveInstanceState(saved).stop();
    assertEquals("create:null start resume stop ", recorder.seen.toString());
    ActivityController<q_2> second = Robolectric.buildActivity(q_2.class).setup(saved);
    Recorder late = new Recorder();
    LifecycleFragment.of(second.get()).addCallback("k", late);
    idleMainLooper();
    assertEquals("create:kept start resume ", late.seen.toString());
  }

  @Test
  public void registrationAndOptionsTasksRunTheirCallsOnTheClient() {
    Client client = new Client(0);
    List<Object> calls = new ArrayList<>();
    ApiFeature[] features = {new ApiFeature()};
    ListenerRegistrationTask registration = new ListenerRegistrationTask(new g_2(calls::add),
        new com.google.android.gms.common.api.internal.d_2<>(), features, true, 1);
    registration.register(client);
    new OptionsTask(calls::add, features, true, 2).execute(client);
    assertEquals(Arrays.asList(client, client), calls);
    assertSame(features, registration.features);
  }
}
