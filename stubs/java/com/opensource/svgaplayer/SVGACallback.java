package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's playback callback.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    /** @param frame the frame shown; @param percentage how far through the animation (0..1) */
    void onStep(int frame, double percentage);
}
