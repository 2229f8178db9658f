// Stand-in for Guava's ImmutableList (renamed collect): a list that cannot be changed.
package collect;

import java.util.AbstractList;

public abstract class ImmutableList<E> extends AbstractList<E> {
    ImmutableList() {}
}
