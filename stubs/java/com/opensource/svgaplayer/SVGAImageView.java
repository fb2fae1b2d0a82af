package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's view: an ImageView that plays the SVGADrawable it holds once through
 * at the animation's frame rate, reporting each frame to its callback's onStep, then clears
 * itself and calls onFinished. A drawable that is not an SVGADrawable finishes at once.
 */
public class SVGAImageView extends ImageView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SVGACallback mCallback;
    private boolean mAnimating;
    private int mFrame;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    /**
     * This stub plays the animation once and then clears itself. SVGAPlayer's view, by default,
     * repeats the animation without end. When the drawable is not an SVGADrawable, this stub calls
     * onFinished, where the library just returns with no callback.
     */
    public void startAnimation() {
        mHandler.removeCallbacks(mTick);
        mAnimating = true;
        mFrame = 0;
        step();
    }

    private void step() {
        if (!mAnimating) {
            return;
        }
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            finish();
            return;
        }
        SVGADrawable svga = (SVGADrawable) drawable;
        SVGAVideoEntity video = svga.getVideoItem();
        if (mFrame >= video.frames) {
            finish();
            return;
        }
        svga.setCurrentFrame(mFrame);
        if (mCallback != null) {
            mCallback.onStep(mFrame, (mFrame + 1) / (double) video.frames);
        }
        mFrame++;
        mHandler.postDelayed(mTick, 1000L / Math.max(1, video.fps));
    }

    private void finish() {
        mAnimating = false;
        mHandler.removeCallbacks(mTick);
        setImageDrawable(null);
        if (mCallback != null) {
            mCallback.onFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimating) {
            mAnimating = false;
            mHandler.removeCallbacks(mTick);
            if (mCallback != null) {
                mCallback.onPause();
            }
        }
    }
}
