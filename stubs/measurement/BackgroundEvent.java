// Stand-in for Firebase Analytics' "app went to background" step (renamed): the tracker's holder and when it happened.
package measurement;

import androidx.appcompat.widget.j_2;

public final class BackgroundEvent {
    public final j_2 holder;
    public final long timestamp;
    public final long elapsedRealtime;

    public BackgroundEvent(j_2 holder, long timestamp, long elapsedRealtime) {
        this.holder = holder;
        this.timestamp = timestamp;
        this.elapsedRealtime = elapsedRealtime;
    }
}
