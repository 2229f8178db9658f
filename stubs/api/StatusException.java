// Stand-in for Google Play services' ApiException (renamed): a call failed with a status.
package api;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.o + ": " + status.message);
        this.status = status;
    }
}
