/*
 * Custom tab view for the SVIP centre: every constructor chains to the three-argument one, which
 * inflates the tab layout, injects the title text and marker image from it and adds it as the only
 * child. setTitle sets the label, and setPointer switches between two title colour resources while
 * showing or hiding the marker.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**************
 * svip中心展示tab的样式
 *
 *************/

public class SvipCenterTab extends LinearLayout {
    @FindViewById(R.id.layout_vip_center_tab_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.layout_vip_center_tab_selected_iv)
    ImageView mSelectedIv;

    public SvipCenterTab(Context context) {
        this(context, null);
    }

    public SvipCenterTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SvipCenterTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so inflate returns the layout's own root; that root is both the
        // injection source and the single child added below.
        View view = inflater.inflate(R.layout.layout_vip_center_tab, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /*************
     * 设置标题
     ************/
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /*****************
     * 设置 指针是否显示
     *****************/
    public void setPointer(boolean isShowed) {
        if (isShowed) {
            mTitleTv.setTextColor(getResources().getColor(R.color.color_ff8938));
            mSelectedIv.setVisibility(VISIBLE);
        } else {
            mTitleTv.setTextColor(getResources().getColor(R.color.color_333333));
            // INVISIBLE rather than GONE keeps the marker's space, so a tab's size stays the same
            // when selection changes.
            mSelectedIv.setVisibility(INVISIBLE);
        }
    }
}
