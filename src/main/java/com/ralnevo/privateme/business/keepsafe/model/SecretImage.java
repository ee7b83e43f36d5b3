/*
 * Image entry of a hidden album. restore moves the file to its restore folder without the .promi
 * suffix, then makes its image record visible again and decrypts it at the new path. getUri wraps
 * the path in the crypto scheme so the image loader decrypts it when reading.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.core.ImageDownloader;

/** 描述：相册内图片类型 */
public class SecretImage extends SecretMedia {

	public SecretImage(String filePath, long modifiedTime) {
		super(filePath, modifiedTime);
		// albumName has already been parsed from the hidden path by SecretMedia's constructor, and
		// is null for paths outside it.
		Logger.debug("SecretImage", "construct albumName: %s", albumName);
	}

	public SecretImage(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<SecretImage> CREATOR = new SecretImageCreator();

	@Override
	public int restore() {
		// Recover the secret picture into the recovery path
		int flag = -3;// Initialize failed
		// Strip the encrypted suffix from the file name, restore it if renaming fails
		if (path.endsWith(".promi")) {
			String oldName = fileName;
			// Drops the last extension, so "a.jpg.promi" becomes "a.jpg". If the move fails, the
			// old name is put back so the object still matches the file on disk.
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
			flag = renameWithSuffix(getRestoreDirectory(),
					".promi");
			if (flag != 0) {
				fileName = oldName;
			}
		}

		// Decryption runs on the moved file. A decryption error is only printed and restore still
		// returns 0.
		if (flag == 0) {
			// 设置相册内媒体文件在媒体表中的可见性
			PrivateImageUtils.restoreImageRecord(path, context);
			try {
				// 执行解密操作
				imageCryptor.decrypt(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	@Override
	public final String getUri() {
		return ImageDownloader.Scheme.CRYPTO.wrap(path);
	}

	@Override
	public final boolean isImage() {
		return true;
	}
}
