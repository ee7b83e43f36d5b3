/*
 * Touch events go through hitCell to find the point under the finger, then through addCell, which
 * also takes any point jumped over, and selectCell, which marks it, appends it, restyles the dots
 * and notifies the listener. The cells, selected and pattern arrays are kept in step by selectCell
 * and clearPattern. dispatchDraw draws the joined line over the dot children after they are drawn.
 * Every new touch starts from a cleared pattern, and lifting the finger reports the finished
 * pattern.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock grid of 3 x 3 points. Each point is a child view whose background is the normal
 * or the selected art; the line through the selected points is drawn over them. A pattern is
 * reported to the listener when the finger is lifted.
 */
public class LockPatternView extends ViewGroup {

    /**
     * One grid position. All nine instances are created once in the constructor and reused, so
     * every pattern that touches a point holds the same Cell object for it.
     */
    public static final class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** How the entered pattern is shown: as entered, or marked wrong. */
    public enum DisplayMode {
        /**
         * dispatchDraw only tests for Wrong, so Correct and Animate are drawn alike.
         */
        Correct, Animate, Wrong
    }

    /**
     * Cell-added and detected callbacks get a fresh copy of the pattern, so a listener may keep or
     * change the list without affecting the view.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int SIZE = 3;

    /**
     * cells holds the shared Cell objects, selected marks which of them are in the pattern, and
     * pattern keeps them in the order they were entered.
     */
    private final Cell[][] cells = new Cell[SIZE][SIZE];
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(SIZE * SIZE);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Background resource ids for the dots; the default of 0 makes updateChildren draw a plain
     * oval instead.
     */
    private int normalBgRes;
    private int selectBgRes;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; only then do moves add cells and is
     * the trailing line to the finger drawn.
     */
    private boolean inProgress;
    /**
     * Last finger position for the trailing line; it starts at -1, which dispatchDraw treats as no
     * position yet.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 6 dp, scaled by the screen density.
        linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                cells[row][column] = new Cell(row, column);
                // Children are added row by row, so child index row * SIZE + column matches the
                // lookups in updateChildren and onLayout.
                addView(new View(context));
            }
        }
        // Gives the dots their default look before any background resource has been set.
        updateChildren();
    }

    public void setOnPatternListener(OnPatternListener l) {
        listener = l;
    }

    public void setNormalChildViewBg(int resId) {
        normalBgRes = resId;
        updateChildren();
    }

    public void setSelectChildViewBg(int resId) {
        selectBgRes = resId;
        updateChildren();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * onTouchEvent calls this on each new touch and on cancel and sends onPatternCleared there; a
     * direct call notifies no listener.
     */
    public void clearPattern() {
        pattern.clear();
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                selected[row][column] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        updateChildren();
        invalidate();
    }

    private void updateChildren() {
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                View child = getChildAt(row * SIZE + column);
                boolean on = selected[row][column];
                int res = on ? selectBgRes : normalBgRes;
                // A resource id of 0 means none was set for that state, so a drawn oval is used
                // instead.
                if (res != 0) {
                    child.setBackgroundResource(res);
                } else {
                    ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                    dot.getPaint().setColor(on ? Color.parseColor("#33A5FD") : Color.parseColor("#BDBDBD"));
                    child.setBackgroundDrawable(dot);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified side takes the other side's size so the view stays square; for example,
        // width 900 with an unspecified height measures as 900 by 900.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        // With a side of 900, each cell is 300 and each dot 100, a third of its cell.
        int side = Math.min(width, height);
        int cellSize = side / SIZE;
        int pointSize = cellSize / 3;
        int spec = MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells are sized from the shorter side, as in onMeasure, and each dot is centred in its
        // cell; with a side of 900 the dot at row 1, column 2 is laid out at left 700, top 400.
        int cellSize = Math.min(r - l, b - t) / SIZE;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                View child = getChildAt(row * SIZE + column);
                int size = child.getMeasuredWidth();
                int left = column * cellSize + (cellSize - size) / 2;
                int top = row * cellSize + (cellSize - size) / 2;
                child.layout(left, top, left + size, top + size);
            }
        }
    }

    /**
     * Centres use the full width and height; with a width of 900, column 0 is centred at 150.
     */
    private float centerX(int column) {
        return (column + 0.5f) * getWidth() / SIZE;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / SIZE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the line lies over the dots.
        super.dispatchDraw(canvas);
        if (pattern.isEmpty()) {
            return;
        }
        linePaint.setColor(displayMode == DisplayMode.Wrong ? Color.parseColor("#E53935")
                : Color.parseColor("#8033A5FD"));
        // Consecutive cells are joined centre to centre, so a pattern of n cells draws n - 1
        // segments.
        Cell previous = null;
        for (Cell cell : pattern) {
            if (previous != null) {
                canvas.drawLine(centerX(previous.column), centerY(previous.row),
                        centerX(cell.column), centerY(cell.row), linePaint);
            }
            previous = cell;
        }
        // previous is non-null here because the pattern is not empty; the extra segment follows
        // the finger only while a touch is in progress.
        if (inProgress && touchX >= 0) {
            canvas.drawLine(centerX(previous.column), centerY(previous.row), touchX, touchY, linePaint);
        }
    }

    /** The cell whose point is under (x, y), or null. */
    private Cell hitCell(float x, float y) {
        // Example for a 900 px view with 300 px cells: x 460, y 140 gives column 1, row 0 and a
        // distance of 10 from the centre (450, 150), which counts as a hit; x 560 is 110 from the
        // centre, beyond 105, so it returns null.
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Slightly negative coordinates truncate to 0, but the distance test below still rejects
        // them.
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return null;
        }
        // Only the inner part of a cell counts, so a diagonal move does not catch its neighbours.
        float dx = Math.abs(x - centerX(column));
        float dy = Math.abs(y - centerY(row));
        if (dx > cellWidth * 0.35f || dy > cellHeight * 0.35f) {
            return null;
        }
        return cells[row][column];
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            // A point passed over between the last one and this one is taken on the way.
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Only when each step is 0 or 2 is there a point in between: (0,0) to (2,2) takes
            // (1,1), (0,0) to (0,2) takes (0,1), and (0,0) to (1,2) takes none.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                // A middle point already in the pattern is not added again, so each cell appears
                // at most once.
                if (!selected[midRow][midColumn]) {
                    selectCell(cells[midRow][midColumn]);
                }
            }
        }
        selectCell(cell);
    }

    /**
     * The cell is marked, appended and restyled before the listener runs, so the copy passed to
     * the listener already includes it.
     */
    private void selectCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        updateChildren();
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches, so a pattern cannot be entered.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts afresh: onPatternCleared and then onPatternStart fire even
                // when the press lands on no point.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                Cell first = hitCell(x, y);
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                if (first != null) {
                    addCell(first);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    Cell cell = hitCell(x, y);
                    // Points already selected are passed over without being added again.
                    if (cell != null && !selected[cell.row][cell.column]) {
                        addCell(cell);
                    }
                    touchX = x;
                    touchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    invalidate();
                    // The pattern stays on screen after the finger lifts until clearPattern or the
                    // next press; an empty pattern is not reported.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the pattern without reporting it.
                if (inProgress) {
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            default:
                // Other actions are left unhandled.
                return false;
        }
    }
}
