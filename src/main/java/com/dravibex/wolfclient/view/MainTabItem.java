/*
 * Builds a bottom-tab cell. The constructor inflates a layout into this FrameLayout, binds the
 * annotated child views, then applies the text, icon and badge flag read from XML attributes.
 * After that, callers adjust the cell through setters that only change those child views: icon,
 * selected background, text, text colour, icon spacing and badge visibility.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class MainTabItem extends FrameLayout {
    @FindViewById(R.id.main_tab_image)
    private ImageView imageView;
    @FindViewById(R.id.main_tab_text)
    private TextView textView;
    @FindViewById(R.id.main_tab_red_point)
    private ImageView readPoint;
    @FindViewById(R.id.main_tab_selected_bg_iv)
    private ImageView selectedBg;
    private Drawable normalDrawable;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false and added by hand below, after injection
        // has filled the annotated fields from it. The setter calls further down read those
        // fields, so injection must come first or they would fail on null views.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
        // Attributes are read by index within the MainTabItem styleable: 0 is the icon drawable, 1
        // the badge flag (false when absent) and 2 the text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTabItem);
        setText(typedArray.getString(2));
        setNormalDrawable(typedArray.getDrawable(0));
        setIsShowReadPoint(typedArray.getBoolean(1, false));
        typedArray.recycle();
    }

    public void setNormalDrawable(final Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        imageView.setImageDrawable(normalDrawable);
    }

    public void setSelectedBg(Drawable drawable) {
        selectedBg.setImageDrawable(drawable);
    }

    /**
     * 设置文字
     */
    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 设置图标距离文字的距离
     */
    public void setIntervalHeight(int dp) {

        // The cast requires the icon's parent in the layout to be a RelativeLayout; any other
        // parent type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.bottomMargin = dp;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(@ColorRes int resId) {
        // This loads a colour state list, so the resource may be a selector whose colour follows
        // states such as selected or pressed.
        textView.setTextColor(getContext().getResources().getColorStateList(resId));
    }

    /**
     * 设置是否显示红点
     */
    public void setIsShowReadPoint(final boolean isShow) {
        if (isShow) {
            readPoint.setVisibility(VISIBLE);
        } else {
            readPoint.setVisibility(GONE);
        }
    }
}
