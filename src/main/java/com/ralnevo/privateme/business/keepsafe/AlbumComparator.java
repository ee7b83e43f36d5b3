/*
 * Orders SecretAlbum objects by their timestamp field, larger values first.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;

import java.util.Comparator;

/**
 * Sorts user albums newest first by their modify time.
 */
final class AlbumComparator implements Comparator<SecretAlbum> {
    final SecretMediaManager manager;

    AlbumComparator(SecretMediaManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(SecretAlbum a, SecretAlbum b) {
        // Compares instead of subtracting, so two long timestamps never have to fit into an int;
        // for 200 and 100 it returns -1, which puts 200 first, and equal timestamps give 0.
        return a.timestamp > b.timestamp ? -1 : (a.timestamp < b.timestamp ? 1 : 0);
    }
}
