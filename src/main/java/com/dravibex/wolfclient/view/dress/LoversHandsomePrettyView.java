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

/**
 * Wraps the inflated handsome-pretty layout; setFigure chooses which image shows and
 * getConstellationIv exposes the constellation icon.
 */
public class LoversHandsomePrettyView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_handsome_pretty_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_handsome_pretty_iv)
    ImageView mHandsomePrettyIv;

    public LoversHandsomePrettyView(Context context) {
        this(context, null);
    }

    public LoversHandsomePrettyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversHandsomePrettyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection has to read the inflated view before addView so both image fields are bound
        // when setFigure runs.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_handsome_pretty, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Figure 1 shows the handsome image, 2 the pretty image; any other value changes nothing.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mHandsomePrettyIv.setImageResource(R.drawable.ic_lovers_handsome);
        } else if (figure == 2) {
            mHandsomePrettyIv.setImageResource(R.drawable.ic_lovers_pretty);
        }
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
