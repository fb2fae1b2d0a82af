/*
 * Spins a golden streamer image endlessly around its pivot, one 0 to 360 degree turn every 6000
 * ms. The constructor starts the rotation and keeps it in mAnimator. The attach and detach
 * callbacks use it to cancel the spin off screen and restart it when the view is shown again.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ObjectAnimator;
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
 * 头像框 金色彩带
 */
public class StreamerView  extends LinearLayout {

    @FindViewById(R.id.layout_dress_streamer_iv)
    ImageView mStreamerIv;
    private ObjectAnimator mAnimator;

    private boolean isRoom = false;

    public StreamerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View  view = LayoutInflater.from(context).inflate(R.layout.layout_dress_avatar_streamer,this,false);
        ViewInjecter.inject(this,view);
        streamerAnim();
        addView(view);
    }

    public StreamerView(Context context) {
        this(context, null);
    }

    public StreamerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void streamerAnim(){

        // Repeat mode stays at the default restart, so each turn begins again at 0. With the
        // default ease-in-out timing, each turn slows near its start and end and reaches 180
        // degrees at 3000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mStreamerIv,"rotation",0f,360f);
        animator.setDuration(6000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a cancel, since cancel clears isStarted; the animator a new view is
        // already running is left alone.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
