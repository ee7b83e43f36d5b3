package com.ralnevo.privateme.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.ralnevo.privateme.business.privateimage.ImageCryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image loader's downloader: the library's schemes (http, file, content, assets, drawable)
 * plus the vault's own two, crypto:// for the encrypted images (read through the vault's
 * ImageCryptor) and videofile:// for the first frame of a video file whatever its extension.
 */
public class ImageDownloader extends BaseImageDownloader {

    /** The vault's schemes, wrapped and cropped like the library's. */
    public enum Scheme {
        /**
         * Both schemes are matched before the library's default handling sees the uri.
         */
        CRYPTO("crypto"), VIDEOFILE("videofile");

        private final String uriPrefix;

        Scheme(String scheme) {
            uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return null;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(java.util.Locale.US).startsWith(uriPrefix);
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, uriPrefix));
            }
            return uri.substring(uriPrefix.length());
        }
    }

    /**
     * One cryptor is shared by every downloader instance and every loading thread.
     */
    private static final ImageCryptor cryptor = new ImageCryptor();

    public ImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        // Uris with neither scheme fall through to the library's handling of unknown schemes.
        Scheme scheme = Scheme.ofUri(imageUri);
        if (scheme == Scheme.CRYPTO) {
            return getStreamFromCrypto(scheme.crop(imageUri));
        } else if (scheme == Scheme.VIDEOFILE) {
            return getStreamFromVideoFile(scheme.crop(imageUri));
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }

    /**
     * The encrypted file is left as it is: a copy in the app's private cache is decrypted by the
     * vault's cryptor, read into memory and deleted.
     */
    private InputStream getStreamFromCrypto(String path) throws IOException {
        File source = new File(path);
        // Created before the try, so a failure here leaves nothing to delete.
        File plain = File.createTempFile("crypto", ".tmp", context.getCacheDir());
        try {
            // decrypt works in place on a path, so it runs on the copy and the vault's file is
            // never changed.
            copy(new FileInputStream(source), new FileOutputStream(plain));
            try {
                cryptor.decrypt(plain.getPath());
            } catch (Exception e) {
                // Any decrypt failure becomes an IOException, which the loader treats as a failed
                // load.
                throw new IOException("decrypt failed: " + path, e);
            }
            // The whole decrypted image is held in memory so the temp file can go before the
            // stream is read. The file length only sets the starting capacity.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) plain.length());
            copy(new FileInputStream(plain), bytes);
            return new ByteArrayInputStream(bytes.toByteArray());
        } finally {
            // Runs on success and failure alike, so no decrypted copy stays in the cache.
            plain.delete();
        }
    }

    /** The video's first frame, as a PNG stream; the file's extension does not matter. */
    private InputStream getStreamFromVideoFile(String path) throws IOException {
        // MINI_KIND gives a frame of about 512x384. The result is null when no frame can be read.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail == null) {
            throw new IOException("no video thumbnail: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 0 is ignored.
        thumbnail.compress(Bitmap.CompressFormat.PNG, 0, bytes);
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Both streams are closed even when the copy fails. The null listener means no
            // progress reports.
            IoUtils.copyStream(in, out, null);
        } finally {
            IoUtils.closeSilently(in);
            IoUtils.closeSilently(out);
        }
    }
}
