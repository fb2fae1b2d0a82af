/*
 * Builds a title bar entirely in code as a vertical stack. On top is a view as tall as the system
 * status bar, then a 48dp row holding a back label on the left, a centred single-line title and a
 * hidden text button on the right. The back label finishes the hosting context when it is an
 * Activity and does nothing otherwise. Callers set the title, attach a listener to the right text
 * (which also makes it appear), and can hide the status-bar spacer.
 */
package com.dravibex.wolfclient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏：顶部状态栏占位、左侧返回（关闭当前页面）、居中标题、右侧文字按钮（设置点击监听后显示）
 */
public class AppActionBar extends LinearLayout {

    private View mStatusBarView;
    private TextView mBackTv;
    private TextView mTitleTv;
    private TextView mRightTv;

    public AppActionBar(Context context) {
        this(context, null);
    }

    public AppActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(final Context context) {
        // Pixel sizes below are dp values multiplied by this density; e.g. at density 3 the 48dp
        // row is 144 px.
        float density = getResources().getDisplayMetrics().density;
        mStatusBarView = new View(context);
        // The spacer height is read once at construction and is 0 px when the platform dimen is
        // not found.
        addView(mStatusBarView, new LayoutParams(LayoutParams.MATCH_PARENT, getStatusBarHeight()));

        RelativeLayout barRl = new RelativeLayout(context);
        addView(barRl, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        mBackTv = new TextView(context);
        mBackTv.setText("<");
        mBackTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mBackTv.setGravity(Gravity.CENTER);
        mBackTv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams((int) (48 * density), RelativeLayout.LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        barRl.addView(mBackTv, backLp);
        mBackTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setSingleLine();
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 56dp side margins keep the centred title clear of the 48dp back label and the right
        // text; a long title is cut with an ellipsis at the end.
        titleLp.leftMargin = (int) (56 * density);
        titleLp.rightMargin = (int) (56 * density);
        barRl.addView(mTitleTv, titleLp);

        mRightTv = new TextView(context);
        mRightTv.setText("记录");
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightTv.setTextColor(Color.WHITE);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        mRightTv.setVisibility(GONE);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        barRl.addView(mRightTv, rightLp);
    }

    private int getStatusBarHeight() {
        // Looks up the platform dimen by name at runtime; a resId of 0 means it was not found, so
        // the height falls back to 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
        // Passing null hides the right text again, so its visibility always follows whether a
        // listener is set.
        mRightTv.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * 是否留出状态栏高度（沉浸式页面需要）
     */
    public void showStatusBar(boolean show) {
        mStatusBarView.setVisibility(show ? VISIBLE : GONE);
    }
}
