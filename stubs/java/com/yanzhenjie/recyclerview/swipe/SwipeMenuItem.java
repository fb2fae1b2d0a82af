package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeRecyclerView's menu button description: background colour, text, text colour
 * and size (sp), width and height (px or a LayoutParams constant).
 */
public class SwipeMenuItem {
    int backgroundColor;
    String text;
    int textColor = 0xFF000000;
    int textSize = 16;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * The context is ignored in this stub, unlike SwipeRecyclerView's item, which keeps it to
     * resolve resource ids for colours, text and images.
     */
    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int sizeSp) {
        textSize = sizeSp;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
