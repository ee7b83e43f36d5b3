/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnevo.privateme.server;

final class PlaceholderMarker {
}
