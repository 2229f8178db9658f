// Stand-in for the Qualcomm vendor ExtTelephony client (org.codeaurora.internal), which no device here provides.
package org.codeaurora.internal;

import android.content.Context;
import android.content.ServiceConnection;

public class ServiceUtil {
    /** The vendor ExtTelephony service is absent: nothing is bound. */
    public static boolean bindService(Context context, ServiceConnection connection) {
        return false;
    }
}
