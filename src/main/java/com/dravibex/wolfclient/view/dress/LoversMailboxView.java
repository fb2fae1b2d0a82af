/*
 * Shows a constellation image and a mailbox image. setFigure swaps the mailbox drawable based on
 * an int code.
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

public class LoversMailboxView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_mailbox_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_mailbox_iv)
    ImageView mMailboxIv;

    public LoversMailboxView(Context context) {
        this(context, null);
    }

    public LoversMailboxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout unattached, injects the annotated fields from it, and adds it as the
     * only child.
     */
    public LoversMailboxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_mailbox, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 设置样式
     */
    public void setFigure(int sex) {
        // A code of 1 selects the left mailbox drawable and 2 the right one. Other values keep
        // whatever image is already shown.
        if (sex == 1) {
            mMailboxIv.setImageResource(R.drawable.ic_lovers_mailbox_left);
        } else if (sex == 2) {
            mMailboxIv.setImageResource(R.drawable.ic_lovers_mailbox_right);
        }
    }

    /**
     * Returns the injected constellation image for callers to fill.
     */
    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
