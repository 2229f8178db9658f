// Stand-in for R8's outlined string concatenation (renamed textsuffix.SuffixAppender).
package textsuffix;

public final class SuffixAppender {
    private SuffixAppender() {}

    public static String withSuffix(String text, String suffix) {
        return text + suffix;
    }
}
