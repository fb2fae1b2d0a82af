/*
 * Inflates a fixed layout with no behaviour of its own and exposes only its constellation image.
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

public class LoversPhoenixView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_phoenix_constellation_iv)
    ImageView mConstellationIv;

    public LoversPhoenixView(Context context) {
        this(context, null);
    }

    public LoversPhoenixView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The injection call fills the constellation field from the inflated view, which is then added
     * as the only child.
     */
    public LoversPhoenixView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_phoenix, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Callers set this image's content, since nothing in this class does.
     */
    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
