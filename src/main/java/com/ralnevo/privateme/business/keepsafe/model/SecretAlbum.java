/*
 * Models a hidden album backed by a directory, with a bucket id equal to the hash of its
 * lower-cased path. deleteAlbumFiles asks the external files content provider for every row under
 * the album path, deletes each file with its media record, then removes the directory, the
 * remaining rows and the album-info row. moveToTrash and moveToAlbum both go through
 * renameAlbumTo. It moves the encrypted files to a sibling folder, rewrites the album-info row and
 * the cover objects, and then updates the album's own name, path and bucket id. Trash membership
 * is kept in SecretMediaManager alongside the file moves.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.keepsafe.SecretMediaManager;
import com.ralnevo.privateme.business.keepsafe.database.AlbumInfoTable;
import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.helper.utils.FileUtils;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 描述：私密相册类 */
public class SecretAlbum extends LocalAlbum implements Parcelable {
	/**
	 * Both queries only need the file path column.
	 */
	private static final String[] DATA_PROJECTION = {"_data"};
	public String path = "";
	public String albumName = "";
	public int imageCount;
	public int videoCount;
	/**
	 * The cover objects are read by getCoverUri when no cover path is set. renameAlbumTo rewrites
	 * their paths when their files move with the album.
	 */
	public SecretMedia coverImage;
	public SecretMedia coverVideo;

	/**
	 * Falls back to the cover image and then the cover video only when no cover path is set; returns
	 * null for an album with neither.
	 */
	@Override
	public final String getCoverUri() {
		// 当 coverPath为空时进行获取首张图片或视频
		if (!TextUtils.isEmpty(coverPath)) {
			return super.getCoverUri();
		} else {
			if (coverImage != null) {
				return coverImage.getUri();
			} else if (coverVideo != null) {
				return coverVideo.getUri();
			} else {
				return null;
			}
		}
	}

	/**
	 * The directory is created first so that lastModified reads a real time; File.lastModified
	 * gives 0 if it still does not exist. The bucket id ignores case, so "/s/Trip" and "/s/trip"
	 * get the same id.
	 */
	public SecretAlbum(String albumName, String path) {
		super(path.toLowerCase().hashCode(), albumName);
		this.albumName = albumName;
		this.path = path;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		timestamp = dir.lastModified();
	}

	@Override
	public boolean deleteAlbumFiles() {
		// The ESCAPE clause pairs with escapeLike so that %, _ and backslash in the album path
		// match only themselves. A path like "/s/my_album" then matches "/s/my_album/%" rows but
		// not "/s/myXalbum/...".
		final String where = Media.DATA + " LIKE ? ESCAPE '\\'";
		final String[] whereArgs = new String[]{escapeLike(path) + "/%"};
		Uri uri = Files.getContentUri("external");
		ContentResolver resolver = PrivateApp.getContext().getContentResolver();
		Cursor c = null;
		try {
			c = resolver.query(uri, DATA_PROJECTION, where, whereArgs,
					"date_modified DESC");
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					// This local path hides the field inside the loop. Files that are missing or
					// fail to delete are skipped; a deleted file in the trash album also leaves
					// the trash list.
					String path = c.getString(c.getColumnIndex(Media.DATA));
					File file = new File(path);
					if (file.exists()) {
						if (file.delete()) {
							PrivateImageUtils.removeMediaRecord(path, PrivateApp.getContext());
							if ("__album_trash__"
									.equals(albumName)) {
								SecretMediaManager.getInstance().removeFromTrash(
										path);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CursorUtils.closeQuietly(c);
		}
		// Here path is the album field again, since the loop's local has gone out of scope. The
		// directory is removed even if the query threw or some files failed to delete.
		File dirPathFile = new File(path);
		FileUtils.deleteDirectory(dirPathFile);
		// Clears any provider rows still under the album path, including rows whose files were
		// already missing.
		resolver.delete(uri, where, whereArgs);
		// 删除相册信息表中的记录
		resolver.delete(AlbumInfoTable.albumInfoUri, "buckedId = ?",
				new String[]{String.valueOf(bucketId)});
		// This is the only return, so a completed call reports true whatever happened to
		// individual files.
		return true;
	}

	/**
	 * Returns -3 when the album has no name or already is the trash, otherwise 0. The result of
	 * the folder rename itself is not passed back.
	 */
	public final int moveToTrash() {
		int operation = -3;
		if (!TextUtils.isEmpty(albumName)
				&& !albumName.equals("__album_trash__")) {
			renameAlbumTo("__album_trash__");
			operation = 0;
		}
		return operation;
	}

	/**
	 * Returns 0 once renameAlbumTo has run, even if some of the files could not be moved.
	 */
	public int moveToAlbum(String newAlbumName) {
		int operation = -3;
		// 当相册名称为空、回收站或者主相册时，不允许操作
		if (TextUtils.isEmpty(albumName)
				|| albumName.equals("__album_trash__")
				|| albumName.equals("__album_main__")) {
			return operation;
		}
		renameAlbumTo(newAlbumName);
		return 0;
	}

	/**
	 * Moves each encrypted file (.promi or .promv) to the new album path, updates the album info
	 * row once, and finally deletes the old directory when every move succeeded.
	 */
	private void renameAlbumTo(String newAlbumName) {
		final String oldAlbumName = this.albumName;
		final String oldPath = this.path;
		// The album's files are those under oldPrefix.
		final String oldPrefix = oldPath + File.separator;
		// Only the album's own folder, the last one of oldPath, takes the new name.
		final String esPath = new File(oldPath).getParent() + File.separator + newAlbumName;
		// For example, oldPath ".../.PrivateMe_Pro(donot_delete!)/Trip" with new name "Work" gives
		// esPath ".../.PrivateMe_Pro(donot_delete!)/Work".
		boolean allMoved = true;
		// Query all the files in this folder
		Uri uri = Files.getContentUri("external");
		// Only encrypted files are selected. Any other files in the folder are not moved, and they
		// go with the old directory if it is deleted below.
		final String where = Media.DATA + " LIKE ? AND ("
				+ Media.DATA + " LIKE '%.promi' OR "
				+ Media.DATA + " LIKE '%.promv')";
		ContentResolver cr = PrivateApp.getContext().getContentResolver();
		Cursor c = null;
		List<String> recoveryMedias = new ArrayList<String>();
		try {
			c = cr.query(uri, DATA_PROJECTION, where, new String[]{oldPath + "/%"}, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				// operation stays 0 until the first file has moved, so it flags that the one-time
				// album update is still due. After that it holds the new bucket id.
				int operation = 0;
				do {
					String path = c.getString(c.getColumnIndex(Media.DATA));
					File file = new File(path);
					// The prefix check makes sure the row really lies under the old folder.
					// newPath keeps everything after oldPath; for example ".../Trip/sub/a.promi"
					// becomes ".../Work/sub/a.promi".
					if (file.exists() && path.startsWith(oldPrefix)) {
						String newPath = esPath + path.substring(oldPath.length());
						File es = new File(esPath);
						String newName = es.getName();
						File newFile = new File(newPath);
						File parentDir = newFile.getParentFile();
						if (!parentDir.exists())
							parentDir.mkdirs();
						// A failed rename stops the loop. Files already moved stay moved, and the
						// old directory is then kept.
						if (!file.renameTo(newFile)) {
							allMoved = false;
							break;
						}
						// The file's media record follows it from the old path to the new one.
						PrivateImageUtils.removeMediaRecord(path, PrivateApp.getContext());
						PrivateImageUtils.addMediaRecord(newPath, PrivateApp
								.getContext());
						// Paths moved into the trash are collected here and registered only after
						// the cursor is closed.
						if (newAlbumName.equals("__album_trash__")) {
							recoveryMedias.add(newPath);
						}
						// This block runs on the first moved file only. Later iterations still
						// work from the saved oldPath and oldPrefix, because the album's own
						// fields change here.
						if (operation == 0) {
							operation = esPath.toLowerCase().hashCode();
							// 更新相册信息表中的记录
							ContentValues cv = new ContentValues();
							cv.put("buckedId", operation);
							cv.put("bucketName", newName);
							cv.put("bucketPath", esPath);
							// When moving to the trash, the album-info row is deleted rather than
							// renamed.
							if (!newAlbumName.equals("__album_trash__")) {
								cr.update(AlbumInfoTable.albumInfoUri, cv, "buckedId = ?",
										new String[]{String.valueOf(this.bucketId)});
							} else {
								cr.delete(AlbumInfoTable.albumInfoUri, "buckedId = ?",
										new String[]{String.valueOf(this.bucketId)});
							}
							// 更新相册预览图
							if (coverImage != null) {
								if (coverImage.path.startsWith(oldPrefix)) {
									// 替换相册文件
									coverImage.path = esPath + coverImage.path.substring(oldPath.length());
									// 相册bucketId
									coverImage.mediaType = operation;
									// 相册名称
									coverImage.thumbnailPath = newAlbumName;
								}
							}
							if (coverVideo != null) {
								if (coverVideo.path.startsWith(oldPrefix)) {
									coverVideo.path = esPath + coverVideo.path.substring(oldPath.length());
									coverVideo.mediaType = operation;
									coverVideo.thumbnailPath = newName;
								}
							}
							this.albumName = newAlbumName;
							this.bucketId = operation;
							this.path = esPath;
							this.bucketName = newName;
						}
					}
				} while (c.moveToNext());

			} else {

				// No encrypted files matched. An empty album sent to the trash keeps its fields
				// and loses only its info row, and its folder is then removed below because
				// allMoved stays true.
				if (newAlbumName.equals("__album_trash__")) {
					//当前相册移动到了回收站，需要从数据库中删除相册
					cr.delete(AlbumInfoTable.albumInfoUri, "buckedId = ?",
							new String[]{String.valueOf(this.bucketId)});
				} else {
					// 空相册处理方式
					int oldbucketId = this.bucketId;
					// The fields are set before the row is built so that the new bucket id comes
					// from esPath. The row is matched by the saved old id.
					this.albumName = newAlbumName;
					this.path = esPath;
					this.bucketId = this.path.toLowerCase().hashCode();
					ContentValues cv = new ContentValues();
					cv.put("buckedId", this.bucketId);
					cv.put("bucketName", this.albumName);
					cv.put("bucketPath", this.path);
					cr.update(AlbumInfoTable.albumInfoUri, cv, "buckedId = ?",
							new String[]{String.valueOf(oldbucketId)});
				}
			}

		} catch (Exception e) {
			// After any exception the old directory is kept, since files may still be in it.
			allMoved = false;
			e.printStackTrace();
		} finally {
			CursorUtils.closeQuietly(c);
		}
		// The old directory is removed only when no move failed and it is not the target itself
		// (paths that differ only in case are one folder on the device's storage).
		File oldEsPath = new File(oldPath);
		if (allMoved && !esPath.equalsIgnoreCase(oldPath)) {
			FileUtils.deleteDirectory(oldEsPath);
		}

		// Only files that actually moved into the trash are registered, all in one call.
		if (!recoveryMedias.isEmpty()) {
			SecretMediaManager.getInstance()
					.addToTrash(recoveryMedias);
		}
	}


	/**
	 * Backslashes are escaped first so the escapes added for % and _ are not doubled. For example,
	 * "a_b%" becomes "a\_b\%".
	 */
	public static String escapeLike(String s) {
		return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/**
	 * These four values follow LocalAlbum's own fields and must be read back in this order: path,
	 * album name, image count, video count.
	 */
	@Override
	public void writeToParcel(Parcel out, int i) {
		super.writeToParcel(out, i);
		out.writeString(path);
		out.writeString(albumName);
		out.writeInt(imageCount);
		out.writeInt(videoCount);
	}

	public static final Parcelable.Creator<SecretAlbum> CREATOR = new SecretAlbumCreator();

	/**
	 * Builds a path relative to a storage root. For example, "Trip" gives
	 * ".PrivateMe_Pro(donot_delete!)/Trip".
	 */
	public static String buildHiddenPath(String bucketName) {
		return ".PrivateMe_Pro(donot_delete!)" + File.separator + bucketName;
	}

	/**
	 * The count goes to both the image count and the total kept by increaseItemCount. A negative
	 * count lowers both.
	 */
	public final void addImageCount(int count) {
		imageCount += count;
		increaseItemCount(count);
	}

	public final void addVideoCount(int count) {
		videoCount += count;
		increaseItemCount(count);
	}
}
