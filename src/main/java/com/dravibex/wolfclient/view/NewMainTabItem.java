/*
 * Builds a tab cell with a numeric badge. The constructor inflates its layout, binds the annotated
 * views, applies text and icon from XML and hides the badge. Callers then set the icon, text,
 * colour, icon spacing and badge count.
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

public class NewMainTabItem extends FrameLayout {
    @FindViewById(R.id.new_main_tab_image)
    private ImageView imageView;
    @FindViewById(R.id.new_main_tab_text)
    private TextView textView;
    @FindViewById(R.id.new_main_tab_red_point)
    private TextView readPoint;
    private Drawable normalDrawable;

    public NewMainTabItem(Context context) {
        this(context, null);
    }

    public NewMainTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMainTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection must run before the setters below, which read the bound fields.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_new_main_tab_item, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
        // This reuses the MainTabItem styleable, reading index 2 for the text and 0 for the icon.
        // The badge flag at index 1 is not read, and the count starts at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTabItem);
        setText(typedArray.getString(2));
        setNormalDrawable(typedArray.getDrawable(0));
        setShowReadPointNum(0);
        typedArray.recycle();
    }

    public void setNormalDrawable(final Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        imageView.setImageDrawable(normalDrawable);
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

        // The cast requires the icon's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.bottomMargin = dp;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(@ColorRes int resId) {
        // This loads a colour state list, so a selector resource can vary the text colour by
        // state.
        textView.setTextColor(getContext().getResources().getColorStateList(resId));
    }

    /**
     * 设置红点显示数目
     */
    public void setShowReadPointNum(final int count) {
        // Counts of 1 to 99 show as digits, counts above 99 show as 99+ (150 shows 99+), and zero
        // or a negative count hides the badge.
        if (count > 0) {
            if (count > 99) {
                readPoint.setText("99+");
            } else {
                readPoint.setText(count + "");
            }
            readPoint.setVisibility(VISIBLE);
        } else {
            readPoint.setVisibility(GONE);
        }
    }
}
