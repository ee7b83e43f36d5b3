package com.ralnevo.privateme.browser.text;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.ralnevo.privateme.PrivateApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Where the browser keeps its files (storage, web data, downloads, pictures, scripts) and small
 * helpers around them.
 */
public final class BrowserStorageUtils {

    /**
     * Free space of the storage that downloads go to.
     */
    public static final class StorageInfo {
        public long availableBytes;
        public long totalBytes;
    }

    /**
     * The browser's own storage directory, ending with a separator.
     */
    public static String getStoragePath() {
        File dir = new File(PrivateApp.getContext().getFilesDir(), "browser");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Directory of the web view's databases and application cache.
     */
    public static String getBrowserDir() {
        return getDirectory("webview");
    }

    /**
     * A sub directory of the browser storage, created when missing, ending with a separator.
     */
    public static String getDirectory(String name) {
        File dir = new File(getStoragePath(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Directory that downloaded files are saved to, ending with a separator.
     */
    public static String getDownloadDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and downloads
        // then go under the private browser storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getStoragePath(), "download");
        }
        // The result of mkdirs is not checked, so the path is returned even when the directory
        // could not be made.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Directory that saved pictures go to, ending with a separator.
     */
    public static String getPictureDir() {
        File dir = PrivateApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getStoragePath(), "picture");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Space of the download storage, or null when it cannot be read.
     */
    public static StorageInfo getStorageInfo() {
        try {
            // Measures whichever file system holds the download directory, which is internal
            // storage when the fallback was taken. A path StatFs cannot read throws, and the
            // caller gets null.
            StatFs statFs = new StatFs(getDownloadDir(PrivateApp.getContext()));
            StorageInfo info = new StorageInfo();
            info.availableBytes = statFs.getAvailableBytes();
            info.totalBytes = statFs.getTotalBytes();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the characters a file name may not hold.
     */
    public static String toSafeFileName(String name) {
        if (name == null) {
            return null;
        }
        // Backslash, slash, colon, star, question mark, quote, angle brackets, pipe and each
        // whitespace character become one underscore. For example, "a b/c?.txt" becomes
        // "a_b_c_.txt".
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /**
     * Trims the address and escapes the spaces in it.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        // Only spaces are escaped, and other characters stay as typed. For example, " my page "
        // becomes "my%20page".
        return url.trim().replace(" ", "%20");
    }

    public static boolean isValidUrl(String url) {
        // Only http and https addresses pass. The address is trimmed first, so surrounding spaces
        // are accepted.
        return url != null && URLUtil.isNetworkUrl(url.trim());
    }

    public static String decodeUrl(String url) {
        try {
            // URLDecoder turns '+' into a space as well as decoding %XX. A malformed escape
            // throws, and the input comes back unchanged.
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String readText(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // The whole file is held in memory before it is turned into text.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes that are not valid UTF-8 become replacement characters rather than failing the
            // read.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A byte count as B, KB, MB or GB with the given number of decimals.
     */
    public static String formatSize(long size, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size < 0 ? 0 : size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches TB. For example, 1536
        // bytes with 1 decimal gives "1.5KB". Negative sizes show as 0, and anything past TB stays
        // in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ENGLISH keeps a dot as the decimal separator in every device language. No space
        // is put between the number and the unit.
        return String.format(Locale.ENGLISH, "%." + decimals + "f%s", value, units[unit]);
    }

    public static String getUserAgent(WebView webView) {
        return webView.getSettings().getUserAgentString();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name, and gives 0 when the
        // platform does not define it.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
