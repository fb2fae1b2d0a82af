/*
 * Builds a compound view that inflates the avatar-bubble layout into itself and swaps the bubble
 * image according to a numeric figure code. Callers construct it, optionally call setFigure, and
 * reach the constellation image through the getter to set its content themselves.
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

public class LoversBubbleView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_bubble_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_bubble_iv)
    ImageView mBubbleIv;

    public LoversBubbleView(Context context) {
        this(context, null);
    }

    public LoversBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating against this parent without attaching gives the layout's root LayoutParams
        // from this LinearLayout; addView then makes it the sole child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_bubble, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Figure 1 shows the left bubble drawable and 2 the right one; any other value leaves the
     * current image untouched.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mBubbleIv.setImageResource(R.drawable.ic_lovers_bubble_left);
        } else if (figure == 2) {
            mBubbleIv.setImageResource(R.drawable.ic_lovers_bubble_right);
        }
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }

}
