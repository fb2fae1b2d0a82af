/*
 * Long-press callback for an item view, given its position; returns a boolean.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Item 长按
 */

public interface OnItemLongClickListener {
    boolean onItemLongClick(@NonNull View v, int position);
}
