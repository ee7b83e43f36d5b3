package com.ralnevo.privateme.helper.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers that report failure by their result instead of throwing.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a directory with everything in it (or a single file).
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // listFiles is null for a plain file or an unreadable directory, so only the path itself
        // is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child that cannot be deleted is skipped; the final exists check reports it.
                deleteDirectory(child);
            }
        }
        // True also when the path vanished by other means.
        return dir.delete() || !dir.exists();
    }

    /**
     * Deletes the file or directory at the path, with its contents.
     */
    public static boolean delete(String path) {
        return path == null || deleteDirectory(new File(path));
    }

    /**
     * Copies src to dest, replacing dest. A failed copy leaves no partial dest behind.
     */
    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Closed before the delete so the partial file can be removed; nulled so finally skips
            // it.
            closeQuietly(out);
            out = null;
            dest.delete();
            return false;
        } finally {
            // Runs after the return value is fixed, so a failing close does not change the result.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Writes the bitmap to the file as PNG, creating the parent directory when needed.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; a missing directory surfaces as an IOException below
            // and gives false.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is ignored by PNG, which is lossless.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
