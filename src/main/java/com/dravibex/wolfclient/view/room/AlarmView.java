/*
 * Wraps the inflated alarm layout in a FrameLayout and binds its minute-pointer image for use by
 * other code.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class AlarmView extends FrameLayout {
    @FindViewById(R.id.layout_room_alarm_min_pointer_iv)
    ImageView mMinPointer;

    public AlarmView(Context context) {
        this(context, null);
    }

    public AlarmView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching it and is injected before addView, so the field
        // is bound against the layout's own root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_alarm, this, false);
        ViewInjecter.inject(this, rootView);
        addView(rootView);
    }
}
