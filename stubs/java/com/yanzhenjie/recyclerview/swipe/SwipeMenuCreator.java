package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView's menu factory: fills the left and right swipe menus of a row
 * of the given view type.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
