// Stand-in for AndroidX core's BundleCompat (renamed compat).
package compat;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleCompat {
    private BundleCompat() {}

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }
}
