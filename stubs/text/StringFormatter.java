// Stand-in for OkHttp's Util.format (renamed): formats a text in the US locale.
package text;

import java.util.Locale;

public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
