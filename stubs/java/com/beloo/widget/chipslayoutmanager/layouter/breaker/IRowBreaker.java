package com.beloo.widget.chipslayoutmanager.layouter.breaker;

/**
 * Stand-in for ChipsLayoutManager's forced row break: true starts a new row after the item.
 */
public interface IRowBreaker {
    boolean isItemBreakRow(int position);
}
