/*
 * A LinearLayout with no behaviour of its own beyond its constructors. It declares
 * OnHeadIconClickListener, the callback that receives a clicked icon's position.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天页底部功能/小游戏面板的图标栏；面板里的图标点击通过 OnHeadIconClickListener 回传序号
 */
public class HeadIconSelectorView extends LinearLayout {

    /**
     * Nothing in this class invokes it.
     */
    public interface OnHeadIconClickListener {
        /**
         * @param position 被点击图标的序号
         */
        void onClick(int position);
    }

    public HeadIconSelectorView(Context context) {
        this(context, null);
    }

    public HeadIconSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
