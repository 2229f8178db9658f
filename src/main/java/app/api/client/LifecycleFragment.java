/*
 * A headless support fragment, attached once per activity, that forwards its lifecycle events to
 * keyed callbacks. of() looks it up through a weak cache, then through the fragment manager by
 * tag, and adds a new one when neither finds a usable fragment. lifecycleState records the last
 * event (1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed), so a callback added late can be
 * replayed up to it. Each callback's saved state is kept under its own key in the saved bundle.
 */
package app.api.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

/** A fragment implementation that the lifecycle event invocation is delegated to listed callbacks. */
public final class LifecycleFragment extends Fragment implements LifecycleHost {
  // A cache storage that is used to indicate the LifecycleFragment by an owner.
  public static final WeakHashMap<FragmentActivity, WeakReference<LifecycleFragment>> fragmentsByOwner =
      new WeakHashMap<>();
  /**
   * Tag used both to add the fragment and to find it again when the cache misses.
   */
  private static final String TAG = "app.api.client.LifecycleFragment";

  /**
   * The key names the callback and also its nested bundle in the saved instance state.
   */
  public final Map<String, LifecycleCallback> callbacks =
      Collections.synchronizedMap(new ArrayMap<>());
  /**
   * 0 until onCreate; each lifecycle method sets its number before notifying the callbacks.
   */
  public int lifecycleState = 0;
  /**
   * Kept from onCreate so callbacks added later can still get their own nested bundle.
   */
  public Bundle savedState;

  /** Finds the activity's fragment, or adds one. */
  public static LifecycleFragment of(FragmentActivity activity) {
    WeakReference<LifecycleFragment> ref = fragmentsByOwner.get(activity);
    // The cached weak reference may already be cleared while the activity is still a key.
    LifecycleFragment fragment = ref != null ? ref.get() : null;
    if (fragment == null) {
      fragment = (LifecycleFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
      // A fragment that is being removed is not reused; a fresh one is added, with
      // commitAllowingStateLoss so the add is allowed even after the activity's state was saved.
      if (fragment == null || fragment.isRemoving()) {
        fragment = new LifecycleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
      }
      // Caches the found or new fragment so later calls for the same activity skip the
      // fragment-manager lookup while it lives.
      fragmentsByOwner.put(activity, new WeakReference<>(fragment));
    }
    return fragment;
  }

  /** Adds a callback under its key; one added late is brought up to the current state on the main thread. */
  public final void addCallback(String key, LifecycleCallback callback) {
    // A second callback with the same key replaces the first.
    callbacks.put(key, callback);
    // At state 0 nothing is replayed, because onCreate will reach the callback later.
    if (lifecycleState > 0) {
      // Replayed in a posted message, so it runs on the main thread after addCallback returns, and
      // the state is read then, not when it was posted. Example: at state 3 the callback gets
      // onCreate, onStart and onResume; at state 4 it gets those three and then onStop.
      new Handler(Looper.getMainLooper()).post(() -> {
        callback.onCreate(savedState != null ? savedState.getBundle(key) : null);
        if (lifecycleState >= 2) {
          callback.onStart();
        }
        if (lifecycleState >= 3) {
          callback.onResume();
        }
        if (lifecycleState >= 4) {
          callback.onStop();
        }
      });
    }
  }

  @Override
  public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    super.dump(prefix, fd, writer, args);
    Iterator<LifecycleCallback> iterator = callbacks.values().iterator();
    while (iterator.hasNext()) {
      iterator.next().dump(prefix, fd, writer, args);
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Iterator<LifecycleCallback> iterator = callbacks.values().iterator();
    while (iterator.hasNext()) {
      iterator.next().onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleState = 1;
    savedState = savedInstanceState;
    // Each callback gets only the bundle saved under its key by onSaveInstanceState, or null on a
    // first create.
    for (Map.Entry<String, LifecycleCallback> entry : callbacks.entrySet()) {
      entry
          .getValue()
          .onCreate(savedInstanceState != null ? savedInstanceState.getBundle(entry.getKey()) : null);
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    lifecycleState = 5;
    Iterator<LifecycleCallback> iterator = callbacks.values().iterator();
    while (iterator.hasNext()) {
      // Only checks that each stored callback is non-null; the state has already moved to 5.
      Objects.requireNonNull(iterator.next());
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    lifecycleState = 3;
    Iterator<LifecycleCallback> iterator = callbacks.values().iterator();
    while (iterator.hasNext()) {
      iterator.next().onResume();
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Each callback writes into a fresh bundle, stored under its key, the same key onCreate reads
    // back.
    if (outState != null) {
      for (Map.Entry<String, LifecycleCallback> entry : callbacks.entrySet()) {
        Bundle bundle = new Bundle();
        entry.getValue().onSaveInstanceState(bundle);
        outState.putBundle(entry.getKey(), bundle);
      }
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    lifecycleState = 2;
    Iterator<LifecycleCallback> iterator = callbacks.values().iterator();
    while (iterator.hasNext()) {
      iterator.next().onStart();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    lifecycleState = 4;
    Iterator<LifecycleCallback> iterator = callbacks.values().iterator();
    while (iterator.hasNext()) {
      iterator.next().onStop();
    }
  }
}
