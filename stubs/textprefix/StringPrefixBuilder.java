// Stand-in for R8's outlined string concatenation (renamed textprefix.StringPrefixBuilder).
package textprefix;

public final class StringPrefixBuilder {
    private StringPrefixBuilder() {}

    public static StringBuilder build(String prefix, String text) {
        return new StringBuilder(prefix).append(text);
    }
}
