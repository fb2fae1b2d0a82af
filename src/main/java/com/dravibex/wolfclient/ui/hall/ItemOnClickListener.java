/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package com.dravibex.wolfclient.ui.hall;

import android.view.View;

public interface ItemOnClickListener {
    void onItemOnClick(View view, int position);
}
