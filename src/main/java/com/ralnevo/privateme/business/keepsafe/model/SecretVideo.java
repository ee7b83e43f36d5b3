/*
 * Video entry of a hidden album. restore moves the file to its restore folder without the .promv
 * suffix, then makes its video record visible again; there is no decryption step. getUri wraps the
 * path in the video-file scheme.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.imageloader.core.ImageDownloader;

/** 描述：相册内视频类型 */
public class SecretVideo extends SecretMedia {

	public SecretVideo(String path, long modifiedTime) {
		super(path, modifiedTime);
	}

	public SecretVideo(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<SecretVideo> CREATOR = new SecretVideoCreator();

	@Override
	public final int restore() {
		// Recover the secret video into  path
		int flag = -3;
		// Files without the .promv suffix are not touched and restore returns -3.
		if (path.endsWith(".promv")) {
			String oldName = fileName;
			// "a.mp4.promv" becomes "a.mp4". The old name is put back if the move fails.
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
			flag = renameWithSuffix(getRestoreDirectory(), ".promv");
			if (flag != 0) {
				fileName = oldName;
			}
		}

		// The visible video record is set up only after a successful move.
		if (flag == 0) {
			// 设置相册内媒体文件在媒体表中的可见性
			PrivateImageUtils.restoreVideoRecord(path, context);
		}
		return flag;
	}

	@Override
	public final String getUri() {
		return ImageDownloader.Scheme.VIDEOFILE.wrap(path);
	}

	@Override
	public final boolean isImage() {
		return false;
	}
}
