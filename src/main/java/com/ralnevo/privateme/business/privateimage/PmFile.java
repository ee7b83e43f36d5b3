package com.ralnevo.privateme.business.privateimage;

import android.content.Context;

import com.ralnevo.privateme.PrivateApp;

import java.io.File;

/**
 * A file on storage as the private image screens see it: its media store id, path, name with and
 * without extension, folder, the time it was added and whether the app may move it.
 */
public class PmFile {
    public long id = -1;
    public String path;
    /** File name with extension, e.g. "a.jpg.pmimg". */
    public String name;
    /** File name without its last extension, e.g. "a.jpg". */
    public String simpleName;
    public String dirPath;
    public long dateAdded;
    /** Set when the file's folder cannot be written, so the file cannot be moved or renamed. */
    public boolean permissionDeny;
    protected Context context;

    public PmFile(String path) {
        this(path, -1);
    }

    public PmFile(String path, long id) {
        this.id = id;
        this.path = path;
        this.context = PrivateApp.getContext();
        File file = new File(path);
        name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".nomedia", whole. Only the last
        // extension is cut.
        simpleName = dot > 0 ? name.substring(0, dot) : name;
        File parent = file.getParentFile();
        // A path with no parent gets an empty dirPath, never null.
        dirPath = parent != null ? parent.getPath() : "";
        // 0 when the file does not exist.
        dateAdded = file.lastModified();
        // A missing parent folder does not count as denied. Only an existing folder that cannot be
        // written does.
        permissionDeny = parent != null && parent.exists() && !parent.canWrite();
    }

    /**
     * True when path is dir itself or lies below it; "/sdcard/a" is not in "/sdcard/ab".
     */
    public static boolean isInDir(String path, String dir) {
        if (path == null || dir == null) {
            return false;
        }
        // Only one trailing separator is cut. A dir of "/" ends up matching every absolute path.
        if (dir.endsWith(File.separator)) {
            dir = dir.substring(0, dir.length() - 1);
        }
        return path.equals(dir) || path.startsWith(dir + File.separator);
    }
}
