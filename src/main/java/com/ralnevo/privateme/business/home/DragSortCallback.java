package com.ralnevo.privateme.business.home;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag rules of the home list: only app items move (a drag is started by the fragment on long
 * press), they swap places with other app items, and dropping one over the delete area at the
 * bottom removes the app instead of reordering.
 */
final class DragSortCallback extends ItemTouchHelper.Callback {
    final HomeAdapter adapter;
    final HomeFragment fragment;
    private boolean overDeleteArea;

    DragSortCallback(HomeAdapter adapter, HomeFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Object tag = viewHolder.itemView.getTag();
        // Rows whose tag is not an AppItem get no movement at all.
        if (!(tag instanceof HomeAdapter.AppItem)) {
            return makeMovementFlags(0, 0);
        }
        // An app item can be dragged in any direction; there are no swipe flags.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The fragment starts drags itself, so the helper's own long-press start stays off.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The adapter decides whether the items swap. Returning false leaves the item where it
        // was.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // Each new drag starts outside the delete area, whatever the last one ended with.
            overDeleteArea = false;
            fragment.dragController.startDrag(viewHolder);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            // The dragged app icon's rect where the finger holds it, in the fragment's
            // coordinates (the list and the delete area share the fragment's root).
            View target = viewHolder.itemView;
            View icon = ((HomeAdapter.HomeViewHolder) viewHolder).appIcon;
            int left = viewHolder.itemView.getLeft() + (int) dX + recyclerView.getLeft();
            int top = viewHolder.itemView.getTop() + (int) dY + recyclerView.getTop();
            if (icon != null) {
                // Adds the offset of each parent between the icon and the row, so layouts nested
                // inside the row are counted.
                for (View v = icon; v != null && v != viewHolder.itemView; v = (View) v.getParent()) {
                    left += v.getLeft();
                    top += v.getTop();
                }
                target = icon;
            }
            Rect dropRect = new Rect(left, top, left + target.getWidth(), top + target.getHeight());
            // Recomputed on every frame of an active drag; the last frame decides whether the drop
            // deletes.
            overDeleteArea = fragment.updateDeleteHover(viewHolder, dropRect);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A drag ended from outside (setActive(false)) is only put back, never deleted.
        boolean active = fragment.dragController.isActive();
        // Cleared before the delete or put-back animation, so rows bound from now on get their
        // resting look.
        fragment.dragController.setActive(false);
        if (active && overDeleteArea) {
            // Reset here so a later drag cannot inherit a stale hover.
            overDeleteArea = false;
            fragment.animateDelete(viewHolder);
        } else {
            fragment.cancelDrag(viewHolder);
        }
    }
}
