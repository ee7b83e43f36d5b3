package com.ralnevo.privateme.helper.utils;

import android.util.SparseArray;

/**
 * Keeps inflated views by an int key (a position or slot) so they can be reused.
 */
public class ViewRecycler<E> extends SparseArray<E> {
}
