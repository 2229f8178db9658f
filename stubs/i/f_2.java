// Stand-in for an obfuscated string helper (i.f_2): concatenation of two strings.
package i;

public final class f_2 {
    public static String a(String first, String second) {
        return first + second;
    }
}
