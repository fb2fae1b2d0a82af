/*
 * Wraps the crown avatar layout in a LinearLayout, picks a king or queen crown drawable from a
 * figure code, and exposes the constellation image so callers can fill it. The constructor
 * inflates the layout and runs the injection call before any method reads the annotated fields.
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

public class LoversCrownView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_crown_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_crown_iv)
    ImageView mCrownIv;

    public LoversCrownView(Context context) {
        this(context, null);
    }

    public LoversCrownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversCrownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_crown, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Figure 1 selects the king crown and 2 the queen crown; other codes keep whatever image the
     * layout or an earlier call set.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mCrownIv.setImageResource(R.drawable.ic_new_lovers_king_crown);
        } else if (figure == 2) {
            mCrownIv.setImageResource(R.drawable.ic_new_lovers_queen_crown);
        }
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
