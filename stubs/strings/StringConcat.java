// Stand-in for R8's outlined string concatenation (renamed strings.StringConcat).
package strings;

public final class StringConcat {
    private StringConcat() {}

    public static String appendAndFinish(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
