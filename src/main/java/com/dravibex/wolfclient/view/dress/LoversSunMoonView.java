/*
 * Shows a constellation image and one more image whose drawable setFigure chooses from an int
 * code.
 */
package com.dravibex.wolfclient.view.dress;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class LoversSunMoonView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_sun_moon_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_sun_moon_iv)
    ImageView mSunMoonIv;

    public LoversSunMoonView(Context context) {
        this(context, null);
    }

    public LoversSunMoonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout unattached, injects the annotated fields, and adds the layout as the
     * only child.
     */
    public LoversSunMoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_sun_moon, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 设置样式
     */
    public void setFigure(int sex) {
        // A code of 1 sets the sunny drawable and 2 the moonlit one. Any other value leaves the
        // current image in place.
        if (sex == 1) {
            mSunMoonIv.setImageResource(R.drawable.ic_lovers_sunny);
        } else if (sex == 2) {
            mSunMoonIv.setImageResource(R.drawable.ic_lovers_moonlit);
        }
    }

    /**
     * Exposes the injected constellation image so callers can fill it.
     */
    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
