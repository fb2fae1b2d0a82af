/*
 * Builds in code a vertical stack of a next-level hint, a level icon, an experience value and a
 * small dot pointer, and lets the caller set each part separately. setCurrentVip picks the icon
 * and text, and setSelectedVip dims or enlarges the icon. The hint, pointer and value are shown or
 * hidden through their own setters. Hidden parts use INVISIBLE, so every tag keeps the same height
 * and the icons stay aligned across a row of tags.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.wolfclient.R;

/**
 * VIP 等级标签（VIP 对话框顶部的等级条）：等级图标、所需经验，选中时图标放大并显示下方指针和“下一级”提示。
 * 当前等级的标签用 setPerchView 占位，不显示经验。
 */
public class UserVipView extends LinearLayout {

    /**
     * Indexed by level: 0 is the non-VIP flag and 1 to 10 are the level icons, 11 entries in all.
     */
    private static final int[] VIP_ICONS = {R.drawable.ic_not_vip_flag, R.drawable.ic_room_vip1, R.drawable.ic_room_vip2,
            R.drawable.ic_room_vip3, R.drawable.ic_room_vip4, R.drawable.ic_room_vip5, R.drawable.ic_room_vip6,
            R.drawable.ic_room_vip7, R.drawable.ic_room_vip8, R.drawable.ic_room_vip9, R.drawable.ic_room_vip10};

    private final ImageView mVipIv;
    private final TextView mValueTv;
    private final TextView mNextHintTv;
    private final View mPointerView;

    public UserVipView(Context context) {
        this(context, null);
    }

    public UserVipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        setPadding(padding, 0, padding, 0);

        // The hint sits above the icon and starts hidden.
        mNextHintTv = new TextView(context);
        mNextHintTv.setText("下一级");
        mNextHintTv.setTextColor(0xffffb85c);
        mNextHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mNextHintTv.setVisibility(INVISIBLE);
        addView(mNextHintTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mVipIv = new ImageView(context);
        // The icon has a fixed size of 36 by 18 dp.
        addView(mVipIv, new LayoutParams((int) (36 * density), (int) (18 * density)));

        mValueTv = new TextView(context);
        mValueTv.setTextColor(Color.WHITE);
        mValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(mValueTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPointerView = new View(context);
        GradientDrawable pointer = new GradientDrawable();
        pointer.setShape(GradientDrawable.OVAL);
        pointer.setColor(0xffffb85c);
        mPointerView.setBackground(pointer);
        mPointerView.setVisibility(INVISIBLE);
        LayoutParams pointerLp = new LayoutParams((int) (6 * density), (int) (6 * density));
        // Leaves a 2 dp gap between the value text and the pointer.
        pointerLp.topMargin = (int) (2 * density);
        addView(mPointerView, pointerLp);

        // Starts unselected: the icon is at half alpha and normal scale.
        setSelectedVip(false);
    }

    /**
     * @param vipLevel  VIP 等级 0-10
     * @param value     该等级所需经验
     * @param isCurrent 是否为当前等级
     */
    public void setCurrentVip(int vipLevel, String value, boolean isCurrent) {
        // The level is clamped to the table: 12 uses index 10 and -1 uses index 0.
        int index = Math.max(0, Math.min(VIP_ICONS.length - 1, vipLevel));
        mVipIv.setImageResource(VIP_ICONS[index]);
        mValueTv.setText(value);
        // isCurrent only raises alpha to full; false leaves the alpha from the last setSelectedVip
        // call.
        if (isCurrent) {
            mVipIv.setAlpha(1f);
        }
    }

    /**
     * 当前等级标签只占位，不显示经验
     */
    public void setPerchView() {
        // setCurrentVip never changes visibility, so the value stays hidden after later calls to
        // it.
        mValueTv.setVisibility(INVISIBLE);
        mNextHintTv.setVisibility(INVISIBLE);
        mPointerView.setVisibility(INVISIBLE);
    }

    public void setVipNextHint(boolean show) {
        mNextHintTv.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setVipPointer(boolean show) {
        mPointerView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setSelectedVip(boolean selected) {
        mVipIv.setAlpha(selected ? 1f : 0.5f);
        // Scaling does not change the layout size, so a selected icon grows 20 percent around its
        // centre without moving its neighbours.
        mVipIv.setScaleX(selected ? 1.2f : 1f);
        mVipIv.setScaleY(selected ? 1.2f : 1f);
    }
}
