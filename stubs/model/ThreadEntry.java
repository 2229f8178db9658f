// Stand-in for Crashlytics' CrashlyticsReport.Session.Event.Application.Execution.Thread (renamed model.ThreadEntry).
package model;

public final class ThreadEntry {
    public final String name;
    public final int importance;
    public final ItemList<FrameEntry> frames;

    // The last argument only marks the constructor that the parser uses.
    @SuppressWarnings("unchecked")
    public ThreadEntry(String name, int importance, ItemList frames, Object unused) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
