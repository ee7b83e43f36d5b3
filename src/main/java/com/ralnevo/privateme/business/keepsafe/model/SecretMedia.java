/*
 * Base for files held in hidden albums. albumName is the first folder after the hidden root in the
 * path, or it is read back from a parcel. moveToAlbum renames the file into another album folder,
 * moves its media record and trash entry, then reloads provider columns into inherited fields.
 * Subclasses implement restore on top of getRestoreDirectory and renameWithSuffix, moving the file
 * back out without its encrypted suffix. deleteFile also clears the trash entry of trashed items.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.keepsafe.SecretMediaManager;
import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 描述：相册内媒体文件抽象类 */
public abstract class SecretMedia extends LocalFile {
	public String albumName; // 相册名
	public int albumIndex;
	/**
	 * Days until a trashed item is cleared, set when the trash is loaded.
	 */
	public int daysLeft;
	/**
	 * moveToAlbum stores _ID in dateAdded, BUCKET_ID in mediaType and BUCKET_DISPLAY_NAME in
	 * thumbnailPath.
	 */
	protected final static String[] MEDIA_PROJECTION = {
			Media.DATE_MODIFIED, Media.DISPLAY_NAME, Media.DATA,
			Media.MIME_TYPE, Media._ID,
			Media.BUCKET_DISPLAY_NAME, Media.BUCKET_ID};

	/**
	 * @param path         文件路径
	 * @param modifiedTime 修改时间
	 */

	public SecretMedia(String path, long modifiedTime) {
		super(path, modifiedTime);
		// For example, ".../.PrivateMe_Pro(donot_delete!)/Trip/a.promi" gives the album "Trip".
		if (path.contains(".PrivateMe_Pro(donot_delete!)")) {
			String hiddenDirName = ".PrivateMe_Pro(donot_delete!)" + File.separator;
			int offset = path.indexOf(hiddenDirName) + hiddenDirName.length();
			String subPath = path.substring(offset);
			// A file placed directly in the hidden root has no separator after the album part, so
			// end is -1 and albumName stays null.
			int end = subPath.indexOf(File.separator);
			if (end > 0) {
				albumName = subPath.substring(0, end);
			}
		}
	}

	public SecretMedia(Parcel in) {
		super(in);
		albumName = in.readString();
	}

	@Override
	public final int deleteFile() {
		// The trash entry is removed only when the base delete returned 0.
		int ret = super.deleteFile();
		if (ret == 0 && "__album_trash__".equals(albumName)) {
			// 删除数据库中的操作
			SecretMediaManager.getInstance().removeFromTrash(path);
		}
		return ret;
	}

	public abstract int restore();

	public abstract String getUri();

	public abstract boolean isImage();

	/**
	 * Returns -3 if the file is missing, its path lacks "/<albumName>/", or the rename fails. It
	 * returns 0 once the file has moved, even if the provider has no row for it.
	 */
	public int moveToAlbum(String newAlbumName) {
		int flag = -3;

		String oldPath = path;
		File currentFile = new File(oldPath);

		//调整目录
		String nameArray = File.separator + albumName + File.separator;
		String newNameArray = File.separator + newAlbumName + File.separator;
		if (currentFile.exists() && oldPath.contains(nameArray)) {
			String newPath = oldPath.replace(nameArray, newNameArray);
			File newFile = new File(newPath);
			File desDir = newFile.getParentFile();
			if (!desDir.exists()) {
				desDir.mkdirs();
			}

			if (currentFile.renameTo(newFile)) {
				// 清理原文件可见性的缓存信息
				PrivateImageUtils.removeMediaRecord(oldPath, PrivateApp.getContext());
				// 设置相册内媒体文件可见性
				PrivateImageUtils.addMediaRecord(newPath, PrivateApp.getContext());
				// Moving into the trash registers the new path. Moving out of the trash drops the
				// old path's entry.
				if ("__album_trash__".equals(newAlbumName)) {
					List<String> paths = new ArrayList<String>();
					paths.add(newPath);
					SecretMediaManager.getInstance().addToTrash(paths);
				} else {
					if ("__album_trash__".equals(albumName)) {
						SecretMediaManager.getInstance().removeFromTrash(oldPath);
					}
				}
				// Updated before the query so that rootPath is computed from the new path.
				path = newPath;
				albumName = newAlbumName;

				Context context = PrivateApp.getContext();
				ContentResolver cr = context.getContentResolver();
				Cursor c = null;
				Uri uri = Files.getContentUri("external");

				try {
					c = cr.query(uri, MEDIA_PROJECTION, Media.DATA
							+ " = ?", new String[]{newPath}, null);
					if (c != null && c.getCount() > 0) {
						c.moveToFirst();
						dateAdded = c.getLong(c.getColumnIndex(Media._ID));
						dateModified = c.getLong(c
								.getColumnIndex(Media.DATE_MODIFIED));
						rootPath = PrivateImageUtils.getRootPath(path);
						mediaType = c.getInt(c.getColumnIndex(Media.BUCKET_ID));
						thumbnailPath = c.getString(c.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The file has already moved and path is updated at this point, yet the caller
					// gets -3.
					return -3;
				} finally {
					CursorUtils.closeQuietly(c);
				}
				return 0;
			}
		}

		return flag;

	}

	/**
	 * Returns the folders between the album folder and the file, relative to the storage root. For
	 * example, root "/storage/emulated/0" and
	 * ".../.PrivateMe_Pro(donot_delete!)/Trip/DCIM/Cam/a.promi" give "DCIM/Cam". The fallback is
	 * used for a file directly in the album, a null album, or no matching root.
	 */
	protected final String getRestoreDirectory() {
		String[] rootPaths = PrivateImageUtils.getStorageRoots(context);
		if (rootPaths == null || albumName == null) {
			return "PrivateMe/restoreMedia";
		}
		// root path: /storage/emulated/0/
		String root = null;
		for (int i = 0; i < rootPaths.length; i++) {
			if (path.startsWith(rootPaths[i])) {
				if (isPathPrefix(path, rootPaths[i])) {
					root = rootPaths[i];
					break;
				}
			}
		}
		if (root == null) {
			return "PrivateMe/restoreMedia";
		}
		// relative path: .PrivateMe_Pro(donot_delete!)/<album>/<sub dirs>/<file>.promi
		String noMediaPart = root + File.separator + ".PrivateMe_Pro(donot_delete!)"
				+ File.separator + albumName + File.separator;
		if (path.contains(noMediaPart)) {
			String subPath = path.substring(noMediaPart.length());
			int end = subPath.lastIndexOf(File.separator);
			if (end > 0) {
				return subPath.substring(0, end);
			}
		}
		return "PrivateMe/restoreMedia";
	}

	/**
	 * 去掉文件后缀后移动到恢复目录
	 *
	 * @param methodName 恢复目录下的子目录
	 * @param mediaSuffix 需要去掉的文件后缀
	 * @return 0 成功，-6 失败
	 */
	@Override
	protected final int renameWithSuffix(String methodName, String mediaSuffix) {
		// Rename file without the encrypted suffix
		String formRoot = findRootDir(path);
		// Falls back to the stored rootPath when findRootDir finds nothing.
		if (TextUtils.isEmpty(formRoot)) {
			formRoot = rootPath;
		}
		// Removes every occurrence of the suffix from fileName. Callers have already cut it off,
		// so this is a no-op for them.
		String newFileName = fileName.replace(mediaSuffix,
				"");
		// This local hides the field, so the source is named as this.path below. For example, root
		// "/storage/emulated/0", sub folder "DCIM/Cam" and name "a.jpg" give
		// "/storage/emulated/0/DCIM/Cam/a.jpg".
		String path;
		if (TextUtils.isEmpty(methodName)) {
			path = formRoot + "/" + newFileName;
		} else {
			path = formRoot + "/" + methodName + "/" + newFileName;
		}
		File targetFile = new File(path);
		int flags;
		if (!ensureParentDir(targetFile)) {
			flags = -6;
		} else {
			// 重命名文件逻辑
			boolean isRenameSucc = new File(this.path).renameTo(targetFile);
			Logger.debug("SecretMedia", "<ls> renameFileWithSuffix, renameTo success: " + isRenameSucc);
			if (isRenameSucc) {
				// 清空原文件可见性的缓存
				PrivateImageUtils.removeMediaRecord(this.path, context);
				// Only the old media record is removed here. The restore methods then set up the
				// record for the new path.
				this.path = targetFile.getPath();
				flags = 0;
			} else {
				flags = -6;
			}
		}
		return flags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * albumName follows the base fields, matching the read order in the Parcel constructor above.
	 */
	@Override
	public void writeToParcel(Parcel out, int i) {
		super.writeToParcel(out, i);
		out.writeString(albumName);
	}
}
