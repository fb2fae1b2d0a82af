/*
 * Shows the eternal-love avatar by inflating its layout into this LinearLayout and choosing a boy
 * or girl drawable for the main image from a figure code. Callers construct it, call setFigure,
 * and set the constellation image themselves through the getter.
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

public class LoversEternalLoveView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_eternal_love_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_eternal_love_iv)
    ImageView mEternalLoveIv;

    public LoversEternalLoveView(Context context) {
        this(context, null);
    }

    public LoversEternalLoveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversEternalLoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as parent with attachToRoot false gives the root LayoutParams from this
        // view, while the single addView call below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_eternal_love, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 1 picks the boy drawable and 2 the girl drawable; other values change nothing.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mEternalLoveIv.setImageResource(R.drawable.ic_lovers_eternal_boy);
        } else if (figure == 2) {
            mEternalLoveIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
        }
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
