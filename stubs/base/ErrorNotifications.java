// Stand-in for Google Play services' error-notification state (renamed): whether its notification was canceled.
package base;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ErrorNotifications {
    public static final AtomicBoolean canceled = new AtomicBoolean();

    private ErrorNotifications() {
    }
}
