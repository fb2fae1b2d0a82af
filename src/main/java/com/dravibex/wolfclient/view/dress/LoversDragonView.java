/*
 * Inflates the dragon avatar layout as the single child of this LinearLayout and exposes its
 * constellation image. It has no figure switch, so apart from whatever callers put into the
 * constellation image, its look comes entirely from the layout resource.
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

public class LoversDragonView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_dragon_constellation_iv)
    ImageView mConstellationIv;

    public LoversDragonView(Context context) {
        this(context, null);
    }

    public LoversDragonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversDragonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_dragon, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Returns the annotated field, which is read after the constructor's injection call; callers
     * set its image, not this class.
     */
    public ImageView getConstellationIv() {
        return mConstellationIv;
    }

}
