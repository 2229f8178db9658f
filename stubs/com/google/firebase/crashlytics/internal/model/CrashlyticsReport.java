// Stand-in for Crashlytics' CrashlyticsReport: the report's header, its files and the threads of an event.
package com.google.firebase.crashlytics.internal.model;

public final class CrashlyticsReport {
    public final String sdkVersion;
    public final String gmpAppId;
    public final int platform;
    public final String installationUuid;

    public CrashlyticsReport(String sdkVersion, String gmpAppId, int platform, String installationUuid) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
    }

    public static final class FilesPayload {
        private FilesPayload() {}

        public static final class File {
            public final String filename;
            public final byte[] contents;

            public File(String filename, byte[] contents) {
                this.filename = filename;
                this.contents = contents;
            }
        }
    }

    public static final class Session {
        private Session() {}

        public static final class Event {
            private Event() {}

            public static final class Application {
                private Application() {}

                public static final class Execution {
                    private Execution() {}

                    public static final class Thread {
                        public final String name;
                        public final int importance;
                        public final ImmutableList<Frame> frames;

                        @SuppressWarnings("unchecked")
                        public Thread(String name, int importance, ImmutableList frames) {
                            this.name = name;
                            this.importance = importance;
                            this.frames = frames;
                        }

                        public static final class Frame {
                            public final long pc;
                            public final String symbol;
                            public final String file;
                            public final long offset;
                            public final int importance;

                            public Frame(long pc, String symbol, String file, long offset, int importance) {
                                this.pc = pc;
                                this.symbol = symbol;
                                this.file = file;
                                this.offset = offset;
                                this.importance = importance;
                            }
                        }
                    }
                }
            }
        }
    }
}
