/*
 * Runs the private photo vault end to end under Robolectric, against MediaProvider on the "media"
 * authority and the emulated external storage. Each test starts with two PNGs in MyPics, their
 * media rows and an empty album "Trip". Most tests hide both photos directly through moveToPrivate
 * and then drive the screens: album list, album screen, picker, move sheet, viewer and trash. They
 * check both what the lists show and which files exist on disk. row, cell and next find a labelled
 * row, a laid-out grid cell and the screen last started, and openTrip chains them. Lists load
 * asynchronously, so each step waits with framesUntil.
 */
package com.ralnevo.privateme.business.keepsafe;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.framesUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.keepsafe.model.LocalMedia;
import com.ralnevo.privateme.business.keepsafe.view.SelectMediaRecyclerView;
import com.ralnevo.privateme.business.privateimage.PictureViewPagerActivity;
import com.ralnevo.privateme.business.privateimage.PrivateImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The vault's jobs on the media store stand-in: the device's folder MyPics holds two photos with
 * their media store rows, and the vault has the album "Trip".
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * The emulated external storage folder: MyPics and the vault folder both sit in it.
     */
    File root;
    File photoA;
    File photoB;
    /**
     * The original bytes of a.png, read before any test hides it, for the byte-for-byte checks.
     */
    byte[] bytesA;

    @Before
    public void twoPhotosOnTheDeviceAndAnAlbum() throws Exception {
        // Registers MediaProvider, so the content resolver's inserts and queries on the media
        // authority reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        root = Environment.getExternalStorageDirectory();
        photoA = writePhoto("a.png", 1);
        photoB = writePhoto("b.png", 2);
        bytesA = Files.readAllBytes(photoA.toPath());
        // Code 0 is what every test here takes as success for getOrCreateAlbum and moveToPrivate.
        assertEquals(0, SecretMediaManager.getInstance().getOrCreateAlbum("Trip").code);
    }

    /** A 120x80 PNG of noise (over the 10 KB the picker asks for) and its row, as the media scanner writes it. */
    File writePhoto(String name, long seed) throws Exception {
        File file = new File(root, "MyPics/" + name);
        file.getParentFile().mkdirs();
        // Random pixels hardly compress, so the PNG stays near its raw 120×80×3 = 28800 bytes,
        // above the picker's 10 KB; a plain image would compress far below it.
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        // Seeds 1, 2 and 3 give each photo different but repeatable bytes.
        Random random = new Random(seed);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                // The bound 0x1000000 covers every 24-bit RGB value.
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ImageIO.write(image, "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // Media store dates are in seconds, hence the division of milliseconds by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        // A null Uri would mean the provider refused the row.
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return file;
    }

    /** The two photos hidden in "Trip" by the app's own import call. */
    static void hideBothPhotosInTrip() {
        // After setup, MyPics is the only bucket that holds images, so entry 0 is it.
        String folder = String.valueOf(SecretMediaManager.getImageAlbumList().get(0).bucketId);
        for (LocalMedia media : SecretMediaManager.getImagesInBucket(folder)) {
            assertEquals(0, media.moveToPrivate("Trip"));
        }
    }

    /** The list's row whose text view textId shows text, once the list shows it. */
    static View row(final RecyclerView list, final int textId, final String text) throws Exception {
        // A one-element array lets the lambda hand the matching view out.
        final View[] found = new View[1];
        framesUntil(() -> {
            // A RecyclerView binds rows only on layout, so every try measures and lays it out at
            // 720×4000, tall enough for the few rows here to be children at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows without that id give null and are skipped.
                TextView label = (TextView) list.getChildAt(i).findViewById(textId);
                if (label != null && text.equals(label.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String count(View row, int countId) {
        return ((TextView) row.findViewById(countId)).getText().toString();
    }

    /** Waits until the album list shows the album with the count. */
    static void albumCountIs(PrivateImageActivity albums, String name, String count) throws Exception {
        RecyclerView list = (RecyclerView) albums.findViewById(R.id.recyclerview);
        // row is called inside the wait, so the list is laid out again on each try; the count is
        // compared as text, e.g. "2".
        framesUntil(() -> count.equals(count(row(list, R.id.album_name_tv, name), R.id.album_count_tv)));
    }

    static View cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        // Returns null for a position that is not laid out; the 4000-pixel height keeps the test's
        // few cells within it.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Takes and removes the oldest recorded start, so each started screen is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The album screen of "Trip", opened from the album list with its media shown. */
    static ActivityController<PhotoAlbumActivity> openTrip(PrivateImageActivity albums, int mediaCount) throws Exception {
        row((RecyclerView) albums.findViewById(R.id.recyclerview), R.id.album_name_tv, "Trip").performClick();
        final ActivityController<PhotoAlbumActivity> album = next(albums, PhotoAlbumActivity.class);
        // Waits for exactly mediaCount items, so callers pass what Trip already holds: 0 before
        // the import, 2 after hideBothPhotosInTrip.
        framesUntil(() -> album.get().albumRecyclerView.getDataList().size() == mediaCount);
        return album;
    }

    @Test
    public void importingTwoPhotosHidesThemEncryptedInTheAlbum() throws Exception {
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        ActivityController<PhotoAlbumActivity> album = openTrip(albums, 0);
        // The add button opens its menu, whose photo entry starts the picker.
        album.get().findViewById(R.id.fam_add_iv).performClick();
        album.get().findViewById(R.id.fam_add_photo_tv).performClick();

        final ImageSelectFolderActivity picker = next(album.get(), ImageSelectFolderActivity.class).get();
        View folder = row(picker.folderRecyclerView, R.id.folder_name_tv, "MyPics");
        // The folder row shows the count of both photos written in setup.
        assertEquals("2", count(folder, R.id.folder_count_tv));
        folder.performClick();
        final SelectMediaRecyclerView grid = picker.mediaRecyclerView;
        framesUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Both cells are selected before import; the picker finishes once the import is done.
        cell(grid, 0).performClick();
        cell(grid, 1).performClick();
        picker.importButton.performClick();
        framesUntil(picker::isFinishing);

        // Importing removes the originals from MyPics.
        assertFalse(photoA.exists());
        assertFalse(photoB.exists());
        // The hidden file sits under the vault folder, then the album, then the source folder,
        // with the file name plus a suffix.
        byte[] hiddenA = Files.readAllBytes(new File(root, ".PrivateMe_Pro(donot_delete!)/Trip/MyPics/a.png.promi").toPath());
        assertEquals(bytesA.length, hiddenA.length);
        // Same length but different bytes: the file was transformed, not just copied.
        assertFalse(Arrays.equals(bytesA, hiddenA));

        // Pausing and resuming the album screen makes it show the two imports, which the wait
        // below checks.
        album.pause().resume();
        final PhotoAlbumActivity albumScreen = album.get();
        framesUntil(() -> albumScreen.albumRecyclerView.getDataList().size() == 2);
        // The image loader decodes a hidden item back to the original 120×80 picture.
        Bitmap thumbnail = ImageLoader.getInstance().loadImageSync(albumScreen.albumRecyclerView.getDataList().get(0).getUri());
        assertEquals(120, thumbnail.getWidth());
        assertEquals(80, thumbnail.getHeight());
        albumCountIs(albums, "Trip", "2");
    }

    @Test
    public void aPhotoMovedToAnotherAlbumIsInThatAlbum() throws Exception {
        hideBothPhotosInTrip();
        assertEquals(0, SecretMediaManager.getInstance().getOrCreateAlbum("Other").code);
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        final PhotoAlbumActivity album = openTrip(albums, 2).get();
        // The path is kept before the move, as the list item changes after it.
        File moved = new File(album.albumRecyclerView.getDataList().get(0).path);
        // The long press selects the first photo, so the move button acts on it.
        cell(album.albumRecyclerView, 0).performLongClick();
        album.findViewById(R.id.album_move_btn).performClick();

        // The move sheet is a fragment found by its tag, once it has been added.
        framesUntil(() -> album.getSupportFragmentManager().findFragmentByTag(AlbumMoveFragment.TAG) != null);
        View sheet = album.getSupportFragmentManager().findFragmentByTag(AlbumMoveFragment.TAG).getView();
        row((RecyclerView) sheet.findViewById(R.id.amf_album_rv), R.id.folder_name_tv, "Other").performClick();
        framesUntil(() -> album.albumRecyclerView.getDataList().size() == 1);

        assertFalse(moved.exists());
        // Only the album part of the path changes; the source folder and file name stay.
        assertTrue(new File(moved.getPath().replace("/Trip/", "/Other/")).exists());
        albumCountIs(albums, "Other", "1");
        albumCountIs(albums, "Trip", "1");
    }

    @Test
    public void theMoveSheetCreatesTheAlbumToMoveTo() throws Exception {
        hideBothPhotosInTrip();
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        final PhotoAlbumActivity album = openTrip(albums, 2).get();
        File moved = new File(album.albumRecyclerView.getDataList().get(0).path);
        cell(album.albumRecyclerView, 0).performLongClick();
        album.findViewById(R.id.album_move_btn).performClick();
        framesUntil(() -> album.getSupportFragmentManager().findFragmentByTag(AlbumMoveFragment.TAG) != null);
        final AlbumMoveFragment mover = (AlbumMoveFragment) album.getSupportFragmentManager().findFragmentByTag(AlbumMoveFragment.TAG);
        View sheet = mover.getView();
        // The sheet's own load of the albums (the trash at least) ends before the new album's
        // reload starts; both refill the same list.
        framesUntil(() -> mover.albums.size() > 0);
        // The count before creating, so the wait below needs exactly one more album and is not met
        // by the first load ending late.
        final int shown = mover.albums.size();

        sheet.findViewById(R.id.amf_create_tv).performClick();
        // Lets the create dialog show, so it is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edit)).setText("Beach");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new album appears in the sheet only after its reload, so the row is looked up after
        // this wait.
        framesUntil(() -> mover.albums.size() == shown + 1);
        row((RecyclerView) sheet.findViewById(R.id.amf_album_rv), R.id.folder_name_tv, "Beach").performClick();
        framesUntil(() -> album.albumRecyclerView.getDataList().size() == 1);

        assertTrue(new File(moved.getPath().replace("/Trip/", "/Beach/")).exists());
    }

    /** From the album list: opens the trash, which holds one photo, and clears it. */
    private static void clearTrashOfOnePhoto(PrivateImageActivity albums) throws Exception {
        // The trash's display name comes from resources, not from its folder name.
        String trash = albums.getString(R.string.album_trash_name);
        albumCountIs(albums, trash, "1");
        row((RecyclerView) albums.findViewById(R.id.recyclerview), R.id.album_name_tv, trash).performClick();
        final AdvanceUpgradeActivity trashScreen = next(albums, AdvanceUpgradeActivity.class).get();
        framesUntil(() -> trashScreen.mediaList.size() == 2);
        trashScreen.findViewById(R.id.trash_clear_btn).performClick();
        // pendingDialog is the screen's confirmation; its positive button clears the trash.
        trashScreen.pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        framesUntil(trashScreen::isFinishing);
    }

    @Test
    public void aPhotoDeletedToTheTrashIsGoneWhenTheTrashIsCleared() throws Exception {
        hideBothPhotosInTrip();
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        final PhotoAlbumActivity album = openTrip(albums, 2).get();
        File deleted = new File(album.albumRecyclerView.getDataList().get(0).path);
        cell(album.albumRecyclerView, 0).performLongClick();
        album.findViewById(R.id.del_lt).performClick();
        framesUntil(() -> album.albumRecyclerView.getDataList().size() == 1);
        // The trash folder sits beside the albums, and a trashed file keeps its source folder and
        // name in it.
        File trashed = new File(deleted.getPath().replace("/Trip/", "/__album_trash__/"));
        assertFalse(deleted.exists());
        assertTrue(trashed.exists());

        clearTrashOfOnePhoto(albums);

        assertFalse(trashed.exists());
        // The photo left in Trip is untouched by the clearing.
        assertTrue(new File(album.albumRecyclerView.getDataList().get(0).path).exists());
    }

    @Test
    public void aPhotoThatCannotGoToTheTrashLeavesNoProgressOverTheViewer() throws Exception {
        hideBothPhotosInTrip();
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        PhotoAlbumActivity album = openTrip(albums, 2).get();
        cell(album.albumRecyclerView, 0).performClick();
        PictureViewPagerActivity viewer = next(album, PictureViewPagerActivity.class).get();
        // The viewer's delete asks first, which gives the test the moment to remove the file.
        viewer.findViewById(R.id.del_lt).performClick();
        // another app removes the file from the storage while the question is asked
        assertTrue(new File(album.albumRecyclerView.getDataList().get(0).path).delete());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after the confirmation is the progress dialog; the test passes once it
        // is no longer showing.
        final Dialog progress = ShadowDialog.getLatestDialog();
        framesUntil(() -> !progress.isShowing());
    }

    @Test
    public void clearingTheTrashKeepsThePhotoOfAnAlbumNamedLikeTheTrash() throws Exception {
        // An album whose name contains "Trash" checks that clearing removes only the trash
        // folder's files.
        String name = "MyAlbum Trash 2";
        assertEquals(0, SecretMediaManager.getInstance().getOrCreateAlbum(name).code);
        String folder = String.valueOf(SecretMediaManager.getImageAlbumList().get(0).bucketId);
        for (LocalMedia media : SecretMediaManager.getImagesInBucket(folder)) {
            // a.png goes to Trip and b.png to the other album, so Trip holds exactly one photo and
            // the trash later gets one.
            assertEquals(0, media.moveToPrivate(media.path.equals(photoA.getPath()) ? "Trip" : name));
        }
        File kept = new File(root, ".PrivateMe_Pro(donot_delete!)/" + name + "/MyPics/b.png.promi");
        assertTrue(kept.exists());
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        final PhotoAlbumActivity album = openTrip(albums, 1).get();
        cell(album.albumRecyclerView, 0).performLongClick();
        album.findViewById(R.id.del_lt).performClick();
        framesUntil(() -> album.albumRecyclerView.getDataList().isEmpty());

        clearTrashOfOnePhoto(albums);

        assertFalse(new File(root, ".PrivateMe_Pro(donot_delete!)/__album_trash__/MyPics/a.png.promi").exists());
        assertTrue(kept.exists());
    }

    @Test
    public void anAlbumNamedLikeAFolderAboveTheVaultIsDeletedAlone() throws Exception {
        // the album takes the name of the storage folder itself, which its path holds twice
        String name = root.getName();
        // Written after setup and left in MyPics, to show that deleting the album touches no
        // visible file.
        File visible = writePhoto("c.png", 3);
        String folder = String.valueOf(SecretMediaManager.getImageAlbumList().get(0).bucketId);
        for (LocalMedia media : SecretMediaManager.getImagesInBucket(folder)) {
            // c.png is skipped, so it stays on the device.
            if (!media.path.equals(visible.getPath())) {
                assertEquals(0, media.moveToPrivate(media.path.equals(photoA.getPath()) ? name : "Trip"));
            }
        }
        File hiddenA = new File(root, ".PrivateMe_Pro(donot_delete!)/" + name + "/MyPics/a.png.promi");
        File hiddenB = new File(root, ".PrivateMe_Pro(donot_delete!)/Trip/MyPics/b.png.promi");
        assertTrue(hiddenA.exists());
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) albums.findViewById(R.id.recyclerview);

        // The row's operation icon opens a popup whose delete entry is clicked next.
        row(list, R.id.album_name_tv, name).findViewById(R.id.album_operation_iv).performClick();
        shadowOf(albums.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_delete_photoaibum).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the album moves its photo to the trash, whose row then shows 1.
        albumCountIs(albums, albums.getString(R.string.album_trash_name), "1");

        assertFalse(hiddenA.exists());
        assertTrue(new File(root, ".PrivateMe_Pro(donot_delete!)/__album_trash__/MyPics/a.png.promi").exists());
        assertTrue(hiddenB.exists());
        assertTrue(visible.exists());
    }

    @Test
    public void anUnhiddenPhotoIsBackInItsFolderByteForByte() throws Exception {
        hideBothPhotosInTrip();
        PrivateImageActivity albums = Robolectric.buildActivity(PrivateImageActivity.class).setup().get();
        final PhotoAlbumActivity album = openTrip(albums, 2).get();
        // The list's order is not assumed: a.png is picked by its file name, at 0 if first, else
        // 1.
        int position = album.albumRecyclerView.getDataList().get(0).fileName.startsWith("a.png") ? 0 : 1;
        cell(album.albumRecyclerView, position).performLongClick();
        album.findViewById(R.id.restore_lt).performClick();
        framesUntil(() -> album.albumRecyclerView.getDataList().size() == 1);

        // Restoring writes back exactly the original bytes at the original path, while b.png,
        // still hidden, stays missing from MyPics.
        assertArrayEquals(bytesA, Files.readAllBytes(photoA.toPath()));
        assertFalse(photoB.exists());
    }
}
