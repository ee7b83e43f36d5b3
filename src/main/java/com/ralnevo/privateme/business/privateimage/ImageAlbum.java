/*
 * Plain data holder for an album's name, item count and PhotoInfo metadata.
 */
package com.ralnevo.privateme.business.privateimage;

public final class ImageAlbum {

    public String name;
    public int count;
    public PhotoInfo meta = new PhotoInfo();
}
