/*
 * Links a set of views through one shared click listener, so that after a click only the clicked
 * view is selected and the caller is told which.
 */
package com.dravibex.library.util.common;

import android.view.View;

/**
 * Makes a set of views act as one radio group through their selected state.
 */
public class RadioUtil {

    /**
     * A click on any of the views selects it, deselects the others and reports it to the
     * listener. The caller sets the first selection itself.
     */
    public static void setView(final OnSelectedListener listener, final View... views) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // This is the array passed in; null entries are skipped here and when the
                // listeners are set.
                for (View view : views) {
                    if (view != null) {
                        // Clicking the view that is already selected keeps it selected and still
                        // calls the listener.
                        view.setSelected(view == clicked);
                    }
                }
                if (listener != null) {
                    listener.onSelected(clicked);
                }
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    public interface OnSelectedListener {
        void onSelected(View view);
    }
}
