/*
 * Receives a video's content length from ContentLengthFetcher and formats it with
 * BrowserStorageUtils. It writes the result to the video item, so recycled rows can show it later,
 * and to the row's size view.
 */
package com.ralnevo.privateme.browser.detector;

import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

final class DownloadSizeListener implements ContentLengthFetcher.SizeCallback {
  @Override
  public final void onLength(long length) {
    String size = BrowserStorageUtils.formatSize(length, 1);
    item.size = size;
    holder.size.setText(size);
  }
  final DetectorActivity.ResultAdapter.ViewHolder holder;
  final DetectorActivity.VideoItem item;
  final DetectorActivity.ResultAdapter adapter;
  
  DownloadSizeListener(DetectorActivity.ResultAdapter adapter, DetectorActivity.VideoItem item,
      DetectorActivity.ResultAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.item = item;
    this.holder = holder;
  }
}
