// Stand-in for Guava's RegularImmutableList (renamed collect): an ImmutableList over a copied array.
package collect;

import java.util.List;

public final class RegularImmutableList<E> extends ImmutableList<E> {
    public final int size;
    private final Object[] array;

    public RegularImmutableList(List<? extends E> elements) {
        this.array = elements.toArray();
        this.size = array.length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return (E) array[index];
    }

    @Override
    public int size() {
        return size;
    }
}
