// Stand-in for Crashlytics' report serialization (renamed persistence): the same JSON transform as ReportJsonTransform.
package persistence;

import encoders.DataEncoder;

public final class ReportSerialization {
    public static final DataEncoder REPORT_ENCODER = reportjson.ReportJsonTransform.JSON_ENCODER;

    private ReportSerialization() {}
}
