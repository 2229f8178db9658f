// Stand-in for Crashlytics' MissingNativeComponent: there is no NDK crash handler here, so no session opens.
package crashnative;

public final class MissingNativeComponent implements NativeComponent {
    @Override
    public boolean openSession(String sessionId) {
        return false;
    }
}
