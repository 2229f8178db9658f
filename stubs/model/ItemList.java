// Stand-in for Crashlytics' ImmutableList (renamed model.ItemList): a list of report entries that cannot change.
package model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ItemList<E> extends AbstractList<E> {
    private final List<E> items;

    public ItemList(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
