package com.ralnevo.privateme.browser.detector;

import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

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
        // The userAgent argument names a file in the script directory. The file's text becomes
        // loadDetector's second argument.
        owner.loadDetector(url,
                BrowserStorageUtils.readText(BrowserConfig.getInstance().getScriptDir() + userAgent), js);
    }
}
