package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.business.keepsafe.model.LocalFile;
import com.ralnevo.privateme.business.keepsafe.model.LocalImage;
import com.ralnevo.privateme.business.keepsafe.model.SecretImage;
import com.ralnevo.privateme.business.keepsafe.model.SecretPmImage;
import com.ralnevo.privateme.business.keepsafe.model.SecretVideo;
import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;

import java.io.File;

/**
 * The file shown on a picture page, read from its path: a vault image (.promi) or video (.promv),
 * an image hidden by the earlier versions (.pmimg), or any other image file.
 */
public final class PictureItem {
    public final String path;
    public LocalFile media;

    public PictureItem(String path) {
        this.path = path;
        // A null path leaves media null, so users of a PictureItem must allow for no media.
        if (path == null) {
            return;
        }
        // lastModified is 0 for a missing file, so a vanished file still gets a media object,
        // dated 0.
        long modified = new File(path).lastModified();
        // Suffixes match case-sensitively. For example, ".PROMI" does not count as a vault file
        // and falls through to LocalImage.
        if (path.endsWith(".promi")) {
            media = new SecretImage(path, modified);
        } else if (path.endsWith(".promv")) {
            media = new SecretVideo(path, modified);
        } else if (path.endsWith(".pmimg")) {
            media = new SecretPmImage(PrivateApp.getContext().getString(R.string.app_descriptor),
                    new PmImageFile(path), modified);
        } else {
            media = new LocalImage(path, modified);
        }
    }
}
