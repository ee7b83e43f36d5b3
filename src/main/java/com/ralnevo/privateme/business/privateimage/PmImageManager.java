package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.PrivateApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the images hidden by the earlier versions: "*.pmimg" files under a ".PmFile" directory at
 * the top of each storage root, one folder per former album.
 */
public final class PmImageManager {
    private static PmImageManager instance;

    /**
     * Synchronized so two threads calling at once get the same instance.
     */
    public static synchronized PmImageManager getInstance() {
        if (instance == null) {
            instance = new PmImageManager();
        }
        return instance;
    }

    /**
     * Every hidden image of all groups, newest first.
     */
    public final List<PmImageFile> getImageFiles() {
        List<PmImageFile> files = new ArrayList<PmImageFile>();
        for (PmImageGroup group : getImageGroups()) {
            files.addAll(group.images);
        }
        Collections.sort(files, new Comparator<PmImageFile>() {
            @Override
            public int compare(PmImageFile a, PmImageFile b) {
                // Compares instead of subtracting the longs, so large time gaps cannot overflow
                // when cast to an int. Equal times keep their order, since the sort is stable.
                return a.dateAdded > b.dateAdded ? -1 : (a.dateAdded < b.dateAdded ? 1 : 0);
            }
        });
        return files;
    }

    /**
     * One group for each folder that holds hidden images; files directly in ".PmFile" form a group
     * of their own. Images in a group are newest first.
     */
    public final List<PmImageGroup> getImageGroups() {
        List<PmImageGroup> groups = new ArrayList<PmImageGroup>();
        String[] roots = PrivateImageUtils.getStorageRoots(PrivateApp.getContext());
        // No storage roots gives an empty list, never null.
        if (roots == null) {
            return groups;
        }
        for (String root : roots) {
            File pmDir = new File(root, ".PmFile");
            if (!pmDir.isDirectory()) {
                continue;
            }
            // Every group below this root keeps the root ".PmFile" path as dir, however deep it
            // lies.
            collect(pmDir.getPath(), pmDir, groups);
        }
        return groups;
    }

    private static void collect(String dir, File folder, List<PmImageGroup> groups) {
        // listFiles is null when the folder cannot be read. That folder and everything below it
        // are skipped.
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        // Only the literal ".PmFile" is removed from the name, so the top folder's own group keeps
        // none of its name.
        PmImageGroup group = new PmImageGroup(dir, folder.getPath(), folder.getName().replace(".PmFile", ""));
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are walked depth-first. Their groups are added before this folder's
                // group.
                collect(dir, child, groups);
            } else if (child.getName().endsWith(".pmimg")) {
                group.images.add(new PmImageFile(child.getPath()));
            }
        }
        if (!group.images.isEmpty()) {
            Collections.sort(group.images, new Comparator<PmImageFile>() {
                @Override
                public int compare(PmImageFile a, PmImageFile b) {
                    return a.dateAdded > b.dateAdded ? -1 : (a.dateAdded < b.dateAdded ? 1 : 0);
                }
            });
            groups.add(group);
        }
    }
}
