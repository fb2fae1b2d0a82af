package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's option-picked callback: the chosen index in each of up to
 * three columns (unused columns report 0) and the view that confirmed the choice.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
