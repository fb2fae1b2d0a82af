package com.beloo.widget.chipslayoutmanager.gravity;

/**
 * Stand-in for ChipsLayoutManager's per-item gravity within its row.
 */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
