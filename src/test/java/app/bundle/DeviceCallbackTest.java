package app.bundle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formFactorFollowsTheFirstSystemFeature() {
        assertEquals("", BundleParser.MOVE_TO_NEXT.extract(context));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.automotive", true);
        assertEquals("auto", BundleParser.MOVE_TO_NEXT.extract(context));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", BundleParser.MOVE_TO_NEXT.extract(context));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.television", true);
        assertEquals("tv", BundleParser.MOVE_TO_NEXT.extract(context));
    }

    @Test
    public void minSdkIsTheApplicationsOwn() {
        context.getApplicationInfo().minSdkVersion = 21;
        assertEquals("21", ArgumentDecoder.EMPTY_ENTRY.extract(context));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void installerNameIsMadeSafe() {
        assertEquals("", FieldDecoder.ATTACHED_DATABASES.extract(context));
        final PackageManager packageManager = context.getPackageManager();
        packageManager.setInstallerPackageName(context.getPackageName(), "com.android vending/store");
        assertEquals("com.android_vending_store", FieldDecoder.ATTACHED_DATABASES.extract(context));
    }

    @Test
    public void rawAudioDecodersScoreThePlatformOnesFirst() {
        assertEquals(1, ArgumentDecoder.EMPTY_ENTRY.getScore(new MediaCodecInfo("OMX.google.raw.decoder")));
        assertEquals(1, ArgumentDecoder.EMPTY_ENTRY.getScore(new MediaCodecInfo("c2.android.raw.decoder")));
        // The MediaTek decoder is only ranked down before API 26; these tests run on 35.
        assertEquals(0, ArgumentDecoder.EMPTY_ENTRY.getScore(new MediaCodecInfo("OMX.MTK.AUDIO.DECODER.RAW")));
        assertEquals(1, BundleParser.MOVE_TO_NEXT.getScore(new MediaCodecInfo("OMX.google.aac.decoder")));
        assertEquals(0, BundleParser.MOVE_TO_NEXT.getScore(new MediaCodecInfo("c2.android.aac.decoder")));
    }
}
