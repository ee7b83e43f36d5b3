/*
 * Downloads a top site's image with the shared image loader and writes it to the given file. run()
 * blocks until the load ends, so it belongs off the main thread.
 */
package com.ralnevo.privateme.browser.data;

import android.graphics.Bitmap;

import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.ralnevo.privateme.helper.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

final class BitmapSaveTask implements Runnable {

  BitmapSaveTask(BrowserManager bm, TopSiteItem bi, File f) {
    this.owner = bm;
    this.item = bi;
    this.file = f;
  }

  @Override
  public final void run() {
    Bitmap bm = ImageLoader.getInstance().loadImageSync(item.imageUrl);
    // A failed load returns null, and then nothing is written.
    if (bm != null) {
      FileUtils.saveBitmap(file, bm);
    }
  }

  final BrowserManager owner;
  final TopSiteItem item;
  final File file;
}
