// Stand-in for R8's outlined string concatenation (renamed textconcat.StringConcat).
package textconcat;

public final class StringConcat {
    private StringConcat() {}

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
