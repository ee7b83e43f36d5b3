/*
 * Plain holder for an image's path, pixel size and modified time; toString joins them with |
 * separators.
 */
package com.ralnevo.privateme.business.privateimage;

public final class PhotoInfo {
    public String path;
    public int width;
    public int height;
    public long modifiedDate;

    @Override
    public final String toString() {
        return path + "|" + width + "|" + height + "|" + modifiedDate;
    }
}
