/*
 * Video form of a local media file: it keeps a duration with a display string, reports isImage
 * false, serves a video-file URI, and moves into the private folder by renaming with the .promv
 * suffix and adding a .nomedia marker, with no encryption step. moveToPrivate returns 0, or -7, -3
 * or -6 under the same conditions as for images.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.imageloader.core.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 数据实体类
 * 本地视频类
 */
public class LocalVideo extends LocalMedia implements Parcelable {

    protected long durationMs;
    public String durationText;

    public LocalVideo(String filePath, long modifyTime) {
        super(filePath, modifyTime);
        fileName = PrivateImageUtils.getFileName(filePath);
        parentPath = PrivateImageUtils.getParentPath(filePath);
    }

    /**
     * Milliseconds are cut to whole seconds, then split into hours, minutes and seconds: 3725000
     * gives 01:02:05, 65000 gives 01:05 with no hour part, and hours above 99 print with three
     * digits, e.g. 125:.
     */
    public final void setDuration(long millis) {
        durationMs = millis;
        long seconds = millis / 1000;
        long hours = TimeUnit.SECONDS.toHours(seconds);
        long left = seconds - TimeUnit.HOURS.toSeconds(hours);
        StringBuilder durationBuilder = new StringBuilder();
        if (hours > 0) {
            if (hours > 99) {
                durationBuilder.append(String.format(Locale.US, "%03d", hours)).append(":");
            } else {
                durationBuilder.append(String.format(Locale.US, "%02d", hours)).append(":");
            }
        }
        long minutes = TimeUnit.SECONDS.toMinutes(left);
        durationBuilder.append(String.format(Locale.US, "%02d", minutes)).append(":");

        left = left - TimeUnit.MINUTES.toSeconds(minutes);
        durationBuilder.append(String.format(Locale.US, "%02d", left));
        durationText = durationBuilder.toString();
    }

    @Override
    public final int moveToPrivate(String privateDir) {
        if (path.endsWith(".promv"))
            return -7;

        String targetDir = ".PrivateMe_Pro(donot_delete!)" + File.separator + privateDir;
        // 找到存储根目录，拼装生成私密目录路径
        String rootDir = super.findRootDir(path);
        if (TextUtils.isEmpty(rootDir))
            return -3;

        // 重构从rootDir到path的路径
        targetDir += rootPath.substring(rootDir.length());

        // Same target layout as images, e.g. .PrivateMe_Pro(donot_delete!)/P/DCIM for a file whose
        // rootPath is /storage/emulated/0/DCIM.
        int result = renameWithSuffix(targetDir, ".promv");
        if (result != 0)
            return result;

        PrivateImageUtils.addMediaRecord(path, context);
        File parent = new File(path).getParentFile();
        File nomedia = new File(parent, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public final boolean isImage() {
        return false;
    }

    /**
     * Uses the VIDEOFILE scheme of the app's own image loader, not the file scheme LocalMedia
     * uses.
     */
    @Override
    public final String getUri() {
        return ImageDownloader.Scheme.VIDEOFILE.wrap(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the path fields, durationMs and durationText; size, dates, mediaType and label
     * are not parcelled for videos.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateAdded);
        dest.writeString(path);
        dest.writeString(parentPath);
        dest.writeString(fileName);
        dest.writeString(rootPath);
        dest.writeLong(durationMs);
        dest.writeString(durationText);
    }

    public static final Creator<LocalVideo> CREATOR = new VideoCreator();


}
