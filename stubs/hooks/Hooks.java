// Stand-in for an unknown library's Hooks (renamed hooks): Hook is a marker with no member.
package hooks;

public final class Hooks {
    private Hooks() {}

    public interface Hook {
    }
}
