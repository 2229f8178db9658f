// Stand-in for Crashlytics' CrashlyticsReport.Session.Event.Application.Execution.Thread.Frame (renamed model.FrameEntry).
package model;

public final class FrameEntry {
    public final long pc;
    public final String symbol;
    public final String file;
    public final long offset;
    public final int importance;

    public FrameEntry(long pc, String symbol, String file, long offset, int importance) {
        this.pc = pc;
        this.symbol = symbol;
        this.file = file;
        this.offset = offset;
        this.importance = importance;
    }
}
