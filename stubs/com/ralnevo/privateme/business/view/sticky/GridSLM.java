/*
 * Stand-in for the grid section layout (GridSLM) of the sticky-section list library that the app
 * was built with and that no registry serves. Its rows are laid out by LayoutManager on top of
 * RecyclerView's GridLayoutManager; this class holds the grid section's id and settings.
 */
package com.ralnevo.privateme.business.view.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class GridSLM {
    public static final int ID = LayoutManager.SECTION_MANAGER_GRID;

    private GridSLM() {
    }

    /**
     * A set column count wins; otherwise as many columns of the given width as fit.
     */
    static int getColumnCount(int numColumns, int columnWidth, int availableWidth) {
        if (numColumns > 0) {
            return numColumns;
        }
        if (columnWidth > 0 && availableWidth > 0) {
            return Math.max(1, availableWidth / columnWidth);
        }
        return 1;
    }

    public static class LayoutParams extends LayoutManager.LayoutParams {
        private int numColumns = -1;
        private int columnWidth = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
            if (other instanceof LayoutParams) {
                numColumns = ((LayoutParams) other).numColumns;
                columnWidth = ((LayoutParams) other).columnWidth;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            }
            return new LayoutParams(other);
        }

        /**
         * Width of a column; used when no column count is set.
         */
        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        int getNumColumns() {
            return numColumns;
        }

        int getColumnWidth() {
            return columnWidth;
        }
    }
}
