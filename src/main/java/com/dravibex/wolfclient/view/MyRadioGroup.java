/*
 * A RadioGroup that keeps one RadioButton checked even when the buttons sit inside nested layouts,
 * because it walks the whole subtree rather than only direct children. Each button it finds gets a
 * shared listener. When one turns on, the others are turned off, the checked id is stored, and the
 * group's own listener is called. A protection flag is raised while the code itself changes button
 * states, so those changes do not re-enter the listener.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：RadioButton 可以放在子布局里（如多行排列），组内仍然只能选中一个
 */
public class MyRadioGroup extends RadioGroup {

    private OnCheckedChangeListener mListener;
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding replaces each button's own checked-change listener; buttons added after
        // inflation are picked up only when check is called.
        bindButtons();
        for (RadioButton button : findButtons()) {
            // If several buttons start checked, the last one in tree order is the id recorded.
            if (button.isChecked()) {
                mCheckedId = button.getId();
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here instead of being passed to the superclass, so only this class's notifications
        // reach it.
        mListener = listener;
    }

    @Override
    public void check(int id) {
        bindButtons();
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(true);
            mProtectFromCheckedChange = false;
        }
        // Runs even when no RadioButton has that id, which unchecks every button and still reports
        // the id.
        setCheckedId(id);
    }

    @Override
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    private void setCheckedId(int id) {
        mProtectFromCheckedChange = true;
        for (RadioButton button : findButtons()) {
            if (button.getId() != id && button.isChecked()) {
                button.setChecked(false);
            }
        }
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        if (mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }

    private void bindButtons() {
        for (RadioButton button : findButtons()) {
            button.setOnCheckedChangeListener(mChildListener);
        }
    }

    private List<RadioButton> findButtons() {
        List<RadioButton> buttons = new ArrayList<>();
        collect(this, buttons);
        return buttons;
    }

    /**
     * Depth-first in child order; a found RadioButton's own children are not searched.
     */
    private static void collect(ViewGroup group, List<RadioButton> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                out.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }
}
