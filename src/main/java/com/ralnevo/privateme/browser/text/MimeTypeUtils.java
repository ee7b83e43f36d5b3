/*
 * Tells whether a file path names an image or a video by its extension. The text after the last
 * dot is upper-cased and looked up in one of two tables filled once when the class loads, and the
 * MIME type found must start with image or video. createTask in DownloadTaskManager uses this to
 * choose which analytics event to log.
 */
package com.ralnevo.privateme.browser.text;

import java.util.HashMap;

/**
 * Utility class to hold mime types.
 */
public final class MimeTypeUtils {
    /**
     * Keys are upper-case extensions without the dot, and values are MIME type strings.
     */
    private static HashMap<String, String> imageMimeTypes = new HashMap<String, String>();
    private static HashMap<String, String> videoMimeTypes = new HashMap<String, String>();

    static {
        // initialize image mime types
        imageMimeTypes.put("JPG", "image/jpg");
        imageMimeTypes.put("PNG", "image/png");
        imageMimeTypes.put("GIF", "image/gif");
        imageMimeTypes.put("", "image/tif");
        imageMimeTypes.put("BMP", "image/bmp");

        // initialize video mime types
        videoMimeTypes.put("", "video/mpeg");
        videoMimeTypes.put("", "video/mpeg");
        videoMimeTypes.put("", "video/mpeg");
        videoMimeTypes.put("", "video/mpeg");
        videoMimeTypes.put("MPEG", "video/mpeg");
        videoMimeTypes.put("", "video/mp4");
        videoMimeTypes.put("", "video/mp4");
        videoMimeTypes.put("", "video/3gpp");
        videoMimeTypes.put("", "video/3gpp");
        videoMimeTypes.put("", "video/3gpp2");
        videoMimeTypes.put("", "video/3gpp2");
        videoMimeTypes.put("MKV", "video/x-matroska");
        videoMimeTypes.put("", "video/x-matroska");
        videoMimeTypes.put("", "");
        videoMimeTypes.put("", "");
        videoMimeTypes.put("", "");
        videoMimeTypes.put("", "");
        videoMimeTypes.put("", "");
        videoMimeTypes.put("", "");
        videoMimeTypes.put("", "");
        videoMimeTypes.put("", "video/quicktime");
        videoMimeTypes.put("", "video/quicktime");
        videoMimeTypes.put("", "video/x-pn-realvideo");
        videoMimeTypes.put("", "video/x-pn-realvideo");
        videoMimeTypes.put("", "video/dvd");
        videoMimeTypes.put("", "video/dvd");
        videoMimeTypes.put("AVI", "video/x-divx");
        videoMimeTypes.put("", "video/ogg");
        videoMimeTypes.put("OGG", "video/ogg");
        videoMimeTypes.put("", "video/vnd.vivo");
        videoMimeTypes.put("VIVO", "video/vnd.vivo");
        videoMimeTypes.put("", "video/wtv");
        videoMimeTypes.put("", "video/avs-video");
        videoMimeTypes.put("", "video/x-shockwave-flash");
        videoMimeTypes.put("YUV", "video/x-raw-yuv");
    }

    /**
     * Returns null when the path has no dot or its extension is not a key. For example, "pic.png"
     * becomes PNG and maps to image/png, while "/dl.d/file" yields "D/FILE", which matches
     * nothing. A null path throws.
     */
    private static String findMimeType(HashMap<String, String> mimeTypes,
                                       String path) {
        String result = null;
        int pos = path.lastIndexOf(".");
        if (pos < 0) return null;

        String ext = path.substring(pos + 1).toUpperCase();
        result = mimeTypes.get(ext);

        return result;
    }

    public static boolean isVideo(String path) {
        String result = findMimeType(videoMimeTypes, path);
        // The prefix check also rejects table values that are not video types; "clip.avi" maps to
        // video/x-divx and counts as a video.
        return result != null && result.startsWith("video");
    }

    public static boolean isImage(String path) {
        String result = findMimeType(imageMimeTypes, path);
        // Only exact keys match, so "photo.jpeg" is not an image because the table holds JPG.
        return result != null && result.startsWith("image");
    }
}
