// Stand-in for Guava's Ints (renamed primitives): an int[] seen as a List<Integer>.
package primitives;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class Ints {
    private Ints() {}

    public static final class IntArrayAsList extends AbstractList<Integer> implements RandomAccess {
        private final int[] array;

        public IntArrayAsList(int[] array) {
            this.array = array;
        }

        @Override
        public Integer get(int index) {
            return array[index];
        }

        @Override
        public int size() {
            return array.length;
        }
    }
}
