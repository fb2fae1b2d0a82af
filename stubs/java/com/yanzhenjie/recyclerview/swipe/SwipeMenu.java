package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeRecyclerView's menu: the buttons of one side of a row.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        if (item != null) {
            mItems.add(item);
        }
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
