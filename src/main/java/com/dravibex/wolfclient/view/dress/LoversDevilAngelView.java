/*
 * Inflates the devil/angel avatar layout into this LinearLayout and switches its main image
 * between an evil and an angel drawable by figure code. The constellation image is only handed out
 * through the getter; this class never sets its content.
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

public class LoversDevilAngelView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_devil_angel_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_devil_angel_iv)
    ImageView mDevilAngelIv;

    public LoversDevilAngelView(Context context) {
        this(context, null);
    }

    public LoversDevilAngelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversDevilAngelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is false so the inflated root is added exactly once, by the addView below,
        // after the injection call has run.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_devil_angel, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 1 maps to the evil drawable and 2 to the angel drawable; any other number is ignored.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mDevilAngelIv.setImageResource(R.drawable.ic_new_lovers_evil);
        } else if (figure == 2) {
            mDevilAngelIv.setImageResource(R.drawable.ic_new_lovers_angel);
        }
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
