/*
 * Single-method hook that receives an ImageView for caller-supplied work.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.widget.ImageView;

public interface ImageCallback {
    void callback(ImageView iv);
}
