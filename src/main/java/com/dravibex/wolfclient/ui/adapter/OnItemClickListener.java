package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 类似ListView的Item点击事件
 */

public interface OnItemClickListener {
    /**点击事件*/
    void onItemClick(@NonNull View v, int position);
}
