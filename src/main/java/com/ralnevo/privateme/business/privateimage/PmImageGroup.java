package com.ralnevo.privateme.business.privateimage;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden images of one folder under a legacy ".PmFile" directory. dir is that ".PmFile"
 * directory, shared by all folders hidden on the same storage; path is the folder itself.
 */
public final class PmImageGroup {
    public String dir;
    public String path;
    public String name;
    /**
     * Filled by PmImageManager, newest first. A group is kept only when this list is not empty.
     */
    public List<PmImageFile> images = new ArrayList<PmImageFile>();

    public PmImageGroup(String dir, String path, String name) {
        this.dir = dir;
        this.path = path;
        this.name = name;
    }
}
