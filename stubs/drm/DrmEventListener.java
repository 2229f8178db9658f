// Stand-in for ExoPlayer's DrmSessionEventListener (renamed drm): hears that DRM keys were loaded.
package drm;

import java.util.concurrent.CopyOnWriteArrayList;

public interface DrmEventListener {
    void onDrmKeysLoaded();

    final class EventDispatcher {
        private final CopyOnWriteArrayList<DrmEventListener> listeners = new CopyOnWriteArrayList<>();

        public void addEventListener(DrmEventListener listener) {
            listeners.add(listener);
        }

        public void dispatchEvent() {
            for (DrmEventListener listener : listeners) {
                listener.onDrmKeysLoaded();
            }
        }
    }
}
