package com.raltatia.sdk.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import loopback.LoopbackServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK the way a host app does: mvn -B test -Dtest=SDKStartExample -Dsdk.apiKey=YOUR_KEY
 * The licence server is the loopback stand-in (it refuses every key), which the SDK's dynamic configuration points at.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKStartExample {

    @Test
    public void startLikeAnApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackServer server = LoopbackServer.startWithLicence(0)) {
            new TUCPPSharedPreferences(app).putLatestConfiguration("tut", new JSONObject()
                    .put("tutRegistrationUrl", server.url("/register.php"))
                    .put("tutDeploymentCheckUrl", server.url("/tokenCheck.php")).toString());

            final AtomicReference<Boolean> result = new AtomicReference<>();
            AnalyticsSDK sdk = AnalyticsSDK.INSTANCE;
            sdk.userConsent(app, true);
            sdk.registerReceiver(app, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    result.set(intent.getBooleanExtra(AnalyticsSDK.INITIALIZATION_COMPLETE_EXTRA, false));
                }
            }, new IntentFilter(AnalyticsSDK.INITIALIZATION_COMPLETE_ACTION));
            sdk.initialize(app, System.getProperty("sdk.apiKey", "example-api-key"));

            long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
            while (result.get() == null && System.nanoTime() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            System.out.println("Initialization complete: " + result.get());
            System.out.println("Running state: " + sdk.getRunningState(app));
        }
    }
}
