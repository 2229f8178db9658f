// Stand-in for AndroidX arch-core's Function (renamed arch).
package arch;

public interface Function<I, O> {
    O apply(I input);
}
