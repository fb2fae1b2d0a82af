/*
 * Custom tab made of a title text and a selection image, inflated from one layout. The constructor
 * chain ends in the three-argument constructor, which builds and attaches the child views. After
 * that, setTitle and setPointer change only the text and the selected look.
 */
package com.dravibex.wolfclient.view.user;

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

public class CommTab extends LinearLayout {

    @FindViewById(R.id.layout_comm_tab_selected_iv)
    ImageView mSelectedIv;
    @FindViewById(R.id.layout_comm_tab_title_tv)
    TextView mTitleTv;

    public CommTab(Context context) {
        this(context, null);
    }

    public CommTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false, so the annotated views are bound from
        // rootView before it is added as the single child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_comm_tab, this, false);
        ViewInjecter.inject(this, rootView);
        this.addView(rootView);
    }

    public void setTitle(String title) {
        this.mTitleTv.setText(title);
    }

    public void setPointer(boolean isPointer) {
        if (isPointer) {
            mTitleTv.setTextColor(getResources().getColor(R.color.color_333333));
            mSelectedIv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setTextColor(getResources().getColor(R.color.color_afafaf));
            // INVISIBLE rather than GONE keeps the image's space, so the title does not shift when
            // the tab is deselected.
            mSelectedIv.setVisibility(View.INVISIBLE);
        }
    }
}
