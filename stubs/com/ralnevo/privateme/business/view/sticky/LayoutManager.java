/*
 * Stand-in for the sticky-section list library (a SuperSLIM-style LayoutManager with the GridSLM
 * and LinearSLM section layouts) that the app was built with and that no registry serves. A small
 * working replacement: the adapters tag every row with section settings in its LayoutParams
 * (first position of its section, section layout, columns, header display) and this layout
 * manager lays the sections out by handing the work on to RecyclerView's GridLayoutManager. A
 * header takes a whole row and starts its section on a new row, a grid section fills its columns,
 * a linear section takes one item per row, and a sticky header stays pinned at the top while its
 * section scrolls under it. Non-inline and overlay headers are laid out like inline ones.
 */
package com.ralnevo.privateme.business.view.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends GridLayoutManager {
    static final int SECTION_MANAGER_LINEAR = 0x01;
    static final int SECTION_MANAGER_GRID = 0x02;

    /** Section settings of each position, read from its bound row; dropped when the data changes. */
    private final SparseArray<RowInfo> rows = new SparseArray<>();
    private final StickyHeaderDecoration stickyDecoration = new StickyHeaderDecoration();
    // RecyclerView keeps one recycler and one state for its whole life.
    private RecyclerView.Recycler recycler;
    private RecyclerView.State state;

    public LayoutManager(Context context) {
        super(context, 1, RecyclerView.VERTICAL, false);
        SpanSizeLookup lookup = new SectionSpanSizeLookup();
        lookup.setSpanIndexCacheEnabled(true);
        setSpanSizeLookup(lookup);
        // Rows are bound to read their section settings, which prefetching and pre-layout passes
        // would do at positions that are not the final ones.
        setItemPrefetchEnabled(false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        this.state = state;
        if (!state.isPreLayout() && state.getItemCount() > 0) {
            int columns = findColumnCount();
            if (columns != getSpanCount()) {
                setSpanCount(columns);
            }
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        this.state = state;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(stickyDecoration);
        view.addItemDecoration(stickyDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(stickyDecoration);
        stickyDecoration.clear();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        forgetRows();
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        forgetRows();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        forgetRows();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        forgetRows();
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        forgetRows();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
        // A rebound row may change its section settings (e.g. a header's display).
        forgetRows();
    }

    private void forgetRows() {
        rows.clear();
        getSpanSizeLookup().invalidateSpanIndexCache();
        stickyDecoration.clear();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /**
     * The grid's column count is the one the first grid section asks for.
     */
    private int findColumnCount() {
        int count = state.getItemCount();
        for (int position = 0; position < count; position++) {
            RowInfo row = getRow(position);
            if (row == null) {
                break;
            }
            if (!row.header && row.sectionManager == SECTION_MANAGER_GRID) {
                return GridSLM.getColumnCount(row.numColumns, row.columnWidth, getUsableWidth());
            }
        }
        return Math.max(1, getSpanCount());
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Reads the section settings of a position from its row: the row is bound through the
     * recycler and handed back to its cache, from where the layout takes it unchanged.
     */
    RowInfo getRow(int position) {
        RowInfo row = rows.get(position);
        if (row != null) {
            return row;
        }
        if (recycler == null || state == null || position < 0 || position >= state.getItemCount()) {
            return null;
        }
        View view = recycler.getViewForPosition(position);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        row = new RowInfo();
        if (params instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) params;
            // A header opens its section, so its section starts at its own position.
            row.header = lp.firstPosition == position;
            row.firstPosition = lp.firstPosition;
            row.sectionManager = lp.sectionManager;
            row.sticky = lp.isHeaderSticky();
            if (lp instanceof GridSLM.LayoutParams) {
                row.numColumns = ((GridSLM.LayoutParams) lp).getNumColumns();
                row.columnWidth = ((GridSLM.LayoutParams) lp).getColumnWidth();
            }
        } else {
            row.firstPosition = position;
            row.sectionManager = SECTION_MANAGER_LINEAR;
        }
        recycler.recycleView(view);
        rows.put(position, row);
        return row;
    }

    static final class RowInfo {
        boolean header;
        boolean sticky;
        int firstPosition;
        int sectionManager;
        int numColumns;
        int columnWidth;
    }

    /**
     * Headers and linear rows take the whole width; grid items take their share of the columns.
     */
    private final class SectionSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            int spanCount = getSpanCount();
            RowInfo row = getRow(position);
            if (row == null || row.header || row.sectionManager != SECTION_MANAGER_GRID) {
                return spanCount;
            }
            int columns = GridSLM.getColumnCount(row.numColumns, row.columnWidth, getUsableWidth());
            if (columns >= spanCount || spanCount % columns != 0) {
                return 1;
            }
            return spanCount / columns;
        }
    }

    /**
     * Draws the header of the section at the top over the list while its own row has scrolled
     * away; the next section's header pushes it up.
     */
    private final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
        private RecyclerView.ViewHolder headerHolder;
        private int headerPosition = RecyclerView.NO_POSITION;

        void clear() {
            headerHolder = null;
            headerPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            View first = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
            if (adapter == null || first == null) {
                return;
            }
            int top = parent.getPaddingTop();
            int firstPosition = parent.getChildAdapterPosition(first);
            RowInfo row = firstPosition == RecyclerView.NO_POSITION ? null : rows.get(firstPosition);
            if (row == null || !headerIsSticky(row.firstPosition)) {
                return;
            }
            View ownHeader = findViewByPosition(row.firstPosition);
            if (ownHeader != null && ownHeader.getTop() >= top) {
                return;
            }
            View header = getHeaderView(parent, adapter, row.firstPosition);
            if (header == null) {
                return;
            }
            int offset = top;
            // The first row of the next section pushes the pinned header out.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                RowInfo childRow = position == RecyclerView.NO_POSITION ? null : rows.get(position);
                if (childRow != null && childRow.header && position > row.firstPosition) {
                    offset = Math.min(top, child.getTop() - header.getHeight());
                    break;
                }
            }
            int save = canvas.save();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
            canvas.translate(parent.getPaddingLeft(), offset);
            header.draw(canvas);
            canvas.restoreToCount(save);
        }

        private boolean headerIsSticky(int position) {
            RowInfo header = rows.get(position);
            return header != null && header.sticky;
        }

        private View getHeaderView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
            if (position < 0 || position >= adapter.getItemCount()) {
                return null;
            }
            int viewType = adapter.getItemViewType(position);
            if (headerHolder == null || headerHolder.getItemViewType() != viewType) {
                headerHolder = adapter.createViewHolder(parent, viewType);
                headerPosition = RecyclerView.NO_POSITION;
            }
            View view = headerHolder.itemView;
            if (headerPosition != position) {
                adapter.bindViewHolder(headerHolder, position);
                headerPosition = position;
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int widthSpec = lp != null && lp.width >= 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(width, lp != null
                    && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
            int heightSpec = lp != null && lp.height >= 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return view;
        }
    }

    /**
     * Section settings of a row. The adapter sets them in onBindViewHolder.
     */
    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        private static final int HEADER_INLINE = 0x01;
        private static final int HEADER_OVERLAY = 0x08;
        private static final int HEADER_STICKY = 0x10;
        private static final int DEFAULT_HEADER_DISPLAY = HEADER_INLINE | HEADER_STICKY;

        public int headerDisplay = DEFAULT_HEADER_DISPLAY;
        public boolean headerStartMarginIsAuto = true;
        public boolean headerEndMarginIsAuto = true;
        int firstPosition = RecyclerView.NO_POSITION;
        int sectionManager = SECTION_MANAGER_LINEAR;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
                setMarginStart(margins.getMarginStart());
                setMarginEnd(margins.getMarginEnd());
            }
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                headerDisplay = other.headerDisplay;
                headerStartMarginIsAuto = other.headerStartMarginIsAuto;
                headerEndMarginIsAuto = other.headerEndMarginIsAuto;
                firstPosition = other.firstPosition;
                sectionManager = other.sectionManager;
            }
        }

        static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            }
            return new LayoutParams(other);
        }

        public boolean isHeaderInline() {
            return (headerDisplay & HEADER_INLINE) != 0;
        }

        public boolean isHeaderOverlay() {
            return (headerDisplay & HEADER_OVERLAY) != 0;
        }

        boolean isHeaderSticky() {
            return (headerDisplay & HEADER_STICKY) != 0;
        }

        /**
         * Chooses the section layout: {@link LinearSLM#ID} or {@link GridSLM#ID}.
         */
        public void setSlm(int id) {
            sectionManager = id;
        }

        /**
         * The adapter position of the header that opens this row's section.
         */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
