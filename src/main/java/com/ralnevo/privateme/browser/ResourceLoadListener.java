package com.ralnevo.privateme.browser;

/**
 * this class did not do something. It is just for a command flag.
 */
public interface ResourceLoadListener {

}
