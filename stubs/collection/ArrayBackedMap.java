// Stand-in for androidx's renamed ArrayMap: a map kept in arrays, served by androidx.collection.
package collection;

import androidx.collection.ArrayMap;

public class ArrayBackedMap<K, V> extends ArrayMap<K, V> {
}
