/*
 * Mutable data holder for one album: its name and path come from the constructor, and it also
 * holds a cover path, a last-modified time and a list of image files that starts empty.
 */
package com.ralnevo.privateme.business.privateimage;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGroup {

    public String albumName;
    public String albumPath;
    public String coverPath;
    public List<PmImageFile> images = new ArrayList<PmImageFile>();
    public long lastModified;

    public PhotoGroup(String albumName, String albumPath) {
        this.albumName = albumName;
        this.albumPath = albumPath;
    }
}
