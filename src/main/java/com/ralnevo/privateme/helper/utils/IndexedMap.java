package com.ralnevo.privateme.helper.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its entries in insertion order and can tell the key or value at a position.
 * Putting an existing key again replaces the value and keeps its place.
 */
public class IndexedMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * The key at the given position in insertion order.
     *
     * @throws IndexOutOfBoundsException when index is not below {@link #size()}
     */
    public K keyAt(int index) {
        return entryAt(index).getKey();
    }

    /**
     * The value at the given position in insertion order.
     *
     * @throws IndexOutOfBoundsException when index is not below {@link #size()}
     */
    public V valueAt(int index) {
        return entryAt(index).getValue();
    }

    private Map.Entry<K, V> entryAt(int index) {
        // Checked first so the iterator never runs past the end.
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size());
        }
        // Walks the entries from the start, so each lookup costs time in proportion to the index.
        Iterator<Map.Entry<K, V>> it = entrySet().iterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return it.next();
    }
}
