package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * CheckBox点击事件监听器
 */

public interface OnItemCheckedChangeListener {
    /**
     * @param v checkBox
     * @param checkState checkBox 是否被选中
     * @param position 当前的下标
     */
    void onItemCheck(@NonNull View v, boolean checkState, int position);
}
