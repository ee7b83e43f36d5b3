/*
 * Stand-in for the linear section layout (LinearSLM) of the sticky-section list library that the
 * app was built with and that no registry serves. LayoutManager lays a linear section out one
 * row per item on top of RecyclerView's GridLayoutManager; this class holds the section's id.
 */
package com.ralnevo.privateme.business.view.sticky;

public final class LinearSLM {
    public static final int ID = LayoutManager.SECTION_MANAGER_LINEAR;

    private LinearSLM() {
    }
}
