/*
 * Empty package-private class with no members or behaviour.
 */
package com.ralnevo.privateme.browser.video;

final class TouchOperateMapping
{
}
