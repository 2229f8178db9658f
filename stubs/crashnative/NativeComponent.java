// Stand-in for Crashlytics' CrashlyticsNativeComponent (renamed crashnative): the NDK crash handler.
package crashnative;

public interface NativeComponent {
    boolean openSession(String sessionId);
}
