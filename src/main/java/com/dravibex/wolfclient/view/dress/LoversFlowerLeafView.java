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
 * Wraps the inflated flower-leaf layout; setFigure chooses leaf or flower and getConstellationIv
 * exposes the constellation icon.
 */
public class LoversFlowerLeafView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_flower_leaf_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_flower_leaf_iv)
    ImageView mFlowerLeafIv;

    public LoversFlowerLeafView(Context context) {
        this(context, null);
    }

    public LoversFlowerLeafView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversFlowerLeafView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_flower_leaf, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Figure 1 shows the leaf, 2 the flower; other values leave the current image as is.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mFlowerLeafIv.setImageResource(R.drawable.ic_new_lovers_leaf);
        } else if(figure == 2) {
            mFlowerLeafIv.setImageResource(R.drawable.ic_lovers_flower);
        }
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
