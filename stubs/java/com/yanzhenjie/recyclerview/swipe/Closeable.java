package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView's handle on an opened swipe menu.
 */
public interface Closeable {
    void smoothCloseMenu();
}
