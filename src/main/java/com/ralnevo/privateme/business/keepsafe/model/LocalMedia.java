/*
 * Abstract media file that adds a label, a default file-scheme URI built from path, and a
 * moveToPrivate step each media kind implements; isImage defaults to true.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public abstract class  LocalMedia  extends LocalFile {

    public String label;

    public abstract int moveToPrivate(String privateDir);

    public LocalMedia(String filePath, long modifyTime) {
        super(filePath, modifyTime);
    }

    public boolean isImage() {
        return true;
    }

    public String getUri(){
        return ImageDownloader.Scheme.FILE.wrap(path);
    }

}
