package com.ralnevo.privateme.browser.detector;

import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

import java.io.File;

final class LoadNewUrlTask implements Runnable {
    final VideoDetector owner;
    final String url;
    final String userAgent;
    final String js;

    LoadNewUrlTask(VideoDetector detector, String url, String userAgent, String js) {
        this.owner = detector;
        this.url = url;
        this.userAgent = userAgent;
        this.js = js;
    }

    @Override
    public final void run() {
        // Only the file name of the page's value is taken, so the script is read from the script
        // folder.
        owner.loadDetector(url, BrowserStorageUtils.readText(
                BrowserConfig.getInstance().getScriptDir() + new File(String.valueOf(userAgent)).getName()), js);
    }
}
