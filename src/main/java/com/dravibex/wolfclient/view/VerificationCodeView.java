/*
 * Shows a six-digit numeric code as six boxed cells, while the real typing goes into one
 * transparent EditText stacked over them. Every edit flows from the EditText's TextWatcher into
 * onCodeChanged. That method copies one character into each cell and blanks the rest. It then
 * notifies the change listener, and the finish listener once all six digits are present. The
 * length filter caps input at CODE_LENGTH, so the cell array never needs more than six slots.
 * Listeners are plain fields that can be set at any time and are skipped while null.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 短信验证码输入框：6 个格子显示 6 位数字；每次输入变化回调 onChange，输满 6 位回调 onComplete
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * Sets the cell count, the TextView array size and the input length cap together, so changing
     * it resizes all three.
     */
    public static final int CODE_LENGTH = 6;

    public interface OnCodeChangeListener {
        void onChange(String content, int length);
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    private final EditText mInputEt;
    private final TextView[] mCodeTvs = new TextView[CODE_LENGTH];
    private OnCodeChangeListener mOnCodeChangeListener;
    private OnCodeFinishListener mOnCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, used to turn the dp sizes below into pixels; at density 3 a 44dp cell is
        // 132px tall and the border stroke is 3px.
        float density = getResources().getDisplayMetrics().density;

        LinearLayout boxLl = new LinearLayout(context);
        boxLl.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) density, 0xffa5a5a5);
            bg.setCornerRadius(4 * density);
            tv.setBackground(bg);
            // Width 0 with weight 1 makes the six cells split the row width equally after their
            // 4dp side margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            lp.leftMargin = (int) (4 * density);
            lp.rightMargin = (int) (4 * density);
            boxLl.addView(tv, lp);
            mCodeTvs[i] = tv;
        }
        // The row is added before the EditText, so the EditText is drawn on top of the cells and
        // receives the touches.
        addView(boxLl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 透明输入框盖在格子上，负责接收输入
        mInputEt = new EditText(context);
        mInputEt.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text plus the hidden cursor keep the real input invisible, so only the cells
        // show digits.
        mInputEt.setTextColor(Color.TRANSPARENT);
        mInputEt.setCursorVisible(false);
        mInputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits the text to six characters, which keeps every charAt(i) in onCodeChanged inside
        // the six cells.
        mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        addView(mInputEt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds every cell from the whole text rather than only the changed one, so deletes and
     * pastes are handled the same way; "123" fills cells 0–2 and clears 3–5. The finish listener
     * fires each time the length reaches six, so deleting a digit and retyping it fires it again.
     */
    private void onCodeChanged(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            mCodeTvs[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (mOnCodeChangeListener != null) {
            mOnCodeChangeListener.onChange(code, code.length());
        }
        if (code.length() == CODE_LENGTH && mOnCodeFinishListener != null) {
            mOnCodeFinishListener.onComplete(code);
        }
    }

    public void setOnCodeChangeListener(OnCodeChangeListener listener) {
        mOnCodeChangeListener = listener;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mOnCodeFinishListener = listener;
    }
}
