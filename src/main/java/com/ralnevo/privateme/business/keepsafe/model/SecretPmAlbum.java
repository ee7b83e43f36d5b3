/*
 * Album type that refuses deletion and renaming. deleteAlbumFiles and moveToAlbum both throw a
 * RuntimeException, and everything else is inherited from SecretAlbum.
 */
package com.ralnevo.privateme.business.keepsafe.model;

/**
 * privateme 专属相册，不支持删除和重命名
 */
public class SecretPmAlbum extends SecretAlbum{
    /**
     * Number of image groups that share this album's directory.
     */
    public int groupCount;

    public SecretPmAlbum(String albumName, String file) {
        super(albumName, file);
    }

    /**
     * Callers must not reach this path for this album type, or the call throws instead of
     * returning.
     */
    @Override
    public final boolean deleteAlbumFiles() {
        throw new RuntimeException("privateme album is not support delete.");
    }

    @Override
    public final int moveToAlbum(String newAlbumName) {
        throw new RuntimeException("privateme album is not support rename.");
    }
}
