/*
 * Shows a constellation image and a lock image. setFigure picks the lock's drawable, and its
 * margins, from an int code.
 */
package com.dravibex.wolfclient.view.dress;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class LoversLockView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_lock_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_lock_iv)
    ImageView mLockIv;

    public LoversLockView(Context context) {
        this(context, null);
    }

    public LoversLockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout unattached, injects the annotated fields from it, and then adds it as
     * the only child.
     */
    public LoversLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_lock, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 设置样式
     */
    public void setFigure(int sex) {
        // A code of 1 sets the key drawable and 2 sets the lock drawable. Any other value leaves
        // the image and margins unchanged.
        if (sex == 1) {
            mLockIv.setImageResource(R.drawable.ic_new_lovers_key);
        } else if (sex == 2) {
            // The lock image's parent in the layout must be a FrameLayout, or this cast throws
            // ClassCastException.
            FrameLayout.LayoutParams lockParams = (FrameLayout.LayoutParams) mLockIv.getLayoutParams();
            // The same 5.0 value is passed through ScreenUtil.dipTopx for all four sides. A later
            // call with 1 does not undo these margins.
            lockParams.setMargins(ScreenUtil.dipTopx(getContext(), 5.0F), ScreenUtil.dipTopx(getContext(), 5.0F), ScreenUtil.dipTopx(getContext(), 5.0F), ScreenUtil.dipTopx(getContext(), 5.0F));
            mLockIv.setLayoutParams(lockParams);

            mLockIv.setImageResource(R.drawable.ic_new_lovers_lock);
        }
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
