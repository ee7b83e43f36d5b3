package com.ralnevo.privateme.browser;

/**
 * Picks files for a page's file input (TWebView.setFileChooserListener takes it and keeps none).
 */
public interface FileChooserListener {
}
