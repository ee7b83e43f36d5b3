package com.ralnevo.privateme.helper.utils;

/**
 * The name the intruder, billing, browser and theme code use for {@link IndexedMap}: a map that
 * gives back its entries in the order they were first put (intruder groups by date, price ranks,
 * top sites, ...), with access by position.
 */
public class GroupedIntruders<K, V> extends IndexedMap<K, V> {
}
