// Stand-in for R8's outlined string concatenation (renamed util.SaltBuilder): joins the three salt parts.
package util;

public final class SaltBuilder {
    private SaltBuilder() {}

    public static String build(String first, String second, String third) {
        return first + second + third;
    }
}
