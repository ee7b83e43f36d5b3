package com.ralnevo.privateme.business.home;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps which home item is being dragged. Rows bound while no drag runs are put back to their
 * resting look, since a recycled holder may still carry the drag or delete animation's state.
 */
final class HomeDragController {
    final HomeFragment fragment;
    final HomeAdapter adapter;
    private RecyclerView.ViewHolder draggedHolder;
    /**
     * true from startDrag until setActive(false). While it is true, the dragged holder is not
     * reset on bind.
     */
    private boolean active;

    HomeDragController(HomeFragment fragment, HomeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    final void startDrag(RecyclerView.ViewHolder holder) {
        draggedHolder = holder;
        active = true;
    }

    /**
     * false ends the current drag: the next drop neither reorders nor deletes.
     */
    final void setActive(boolean active) {
        this.active = active;
        if (!active) {
            // Dropping the holder lets a later bind of that same holder be reset.
            draggedHolder = null;
        }
    }

    final boolean isActive() {
        return active;
    }

    final void dispatchPosition(RecyclerView.ViewHolder holder, int position) {
        // The dragged row keeps its drag look even when it is rebound during the drag.
        if (active && holder == draggedHolder) {
            return;
        }
        // Only app rows carry the scale and delete-mask state that needs undoing.
        if (holder.itemView.getTag() instanceof HomeAdapter.AppItem) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setScaleX(1);
            holder.itemView.setScaleY(1);
            HomeAdapter.HomeViewHolder homeHolder = (HomeAdapter.HomeViewHolder) holder;
            // The mask view may be missing, so it is checked before use.
            if (homeHolder.iconDelMask != null) {
                homeHolder.iconDelMask.setVisibility(View.INVISIBLE);
            }
        }
    }
}
