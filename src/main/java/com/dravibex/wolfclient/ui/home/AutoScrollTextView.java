/*
 * Sets up a single-line TextView whose width is capped by init. It scrolls as a looping marquee
 * only between startScroll and stopScroll, and otherwise cuts long text with an ellipsis.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text (the song playing in a room) that scrolls sideways when it is wider than the
 * width given to {@link #init(int)}.
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The marquee needs the text on a single line, since it scrolls one line sideways.
        setSingleLine(true);
    }

    /** Caps the width in pixels; longer text scrolls once {@link #startScroll()} is called. */
    public void init(int maxWidth) {
        setMaxWidth(maxWidth);
    }

    /**
     * This overload takes String, so calls made with a String bind here rather than to TextView's
     * CharSequence setter.
     */
    public void setText(String text) {
        super.setText(text);
    }

    public void startScroll() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // A marquee runs only on a selected (or focused) view.
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
        // The end ellipsis replaces the marquee, so long text shows cut off with "…" until
        // startScroll runs again.
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
