/*
 * Empty marker type with no members; it only gives classes a shared type.
 */
package com.ralnevo.privateme.business.privateimage;

public interface MediaMarker {
}
