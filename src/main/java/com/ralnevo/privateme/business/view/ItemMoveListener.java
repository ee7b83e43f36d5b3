package com.ralnevo.privateme.business.view;

/**
 * Told when a dragged list item moves over another position.
 */
public interface ItemMoveListener {
    /**
     * @return true when the item was moved
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
