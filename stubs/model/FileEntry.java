// Stand-in for Crashlytics' CrashlyticsReport.FilesPayload.File (renamed model.FileEntry).
package model;

public final class FileEntry {
    public final String filename;
    public final byte[] contents;

    // The last argument only marks the constructor that the parser uses.
    public FileEntry(String filename, byte[] contents, Object unused) {
        this.filename = filename;
        this.contents = contents;
    }
}
