/*
 * Marker interface adding nothing beyond AppViewPager's page change callbacks.
 */
package com.ralnevo.privateme.browser.ui;

public interface AppPageChangeListener  extends AppViewPager.OnPageChangeListener
{
}
