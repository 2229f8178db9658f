// Stand-in for Google Play services' ArrayUtils (renamed): searches in int arrays.
package util;

public final class IntArrays {
    private IntArrays() {
    }

    public static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
