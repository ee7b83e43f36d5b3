/*
 * Orders by dateModified from newest to oldest. For times 5 and 9, compare returns 1, so the item
 * with 9 comes first; equal times give 0.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.util.Comparator;

/**
 * Sorts trashed media by deletion time, the latest deleted first.
 */
final class MediaComparator implements Comparator<SecretMedia> {
    final SecretMediaManager manager;

    MediaComparator(SecretMediaManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(SecretMedia a, SecretMedia b) {
        return a.dateModified > b.dateModified ? -1 : (a.dateModified < b.dateModified ? 1 : 0);
    }
}
