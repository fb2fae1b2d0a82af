package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView (1.0.x) menu-button click listener.
 */
public interface OnSwipeMenuItemClickListener {
    /**
     * @param closeable      closes the opened menu
     * @param adapterPosition the row's adapter position
     * @param menuPosition    the button's index in its menu
     * @param direction       {@link SwipeMenuRecyclerView#RIGHT_DIRECTION} for the right menu
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
