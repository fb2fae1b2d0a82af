/*
 * Compound view that inflates a role image, a tip text and a TimeProgressView from a layout and
 * forwards countdown calls to that progress view. The image and tip come from the view's XML
 * attributes.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class WaitOptionView extends LinearLayout {
    @FindViewById(R.id.layout_wait_option_role_iv)
    ImageView mRoleIv;
    @FindViewById(R.id.layout_wait_option_tip_tv)
    TextView mTipIv;
    @FindViewById(R.id.layout_wait_option_time_view)
    TimeProgressView mTimeView;

    public WaitOptionView(Context context) {
        this(context, null);
    }

    public WaitOptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching, injected, then added, so the annotated fields are filled
        // before the attributes are applied to them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wait_option, this, false);
        ViewInjecter.inject(this, view);
        addView(view);

        // Index 0 of the WaitOptionView styleable supplies the role drawable and index 1 the tip
        // text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaitOptionView);
        mRoleIv.setImageDrawable(typedArray.getDrawable(0));
        mTipIv.setText(typedArray.getText(1));
        typedArray.recycle();
    }

    /**
     * 开始倒数计时
     */
    public void startCountTime(int allSeconds, TimeProgressView.OnTimeListener onTimeListener) {
        // The total must be set before starting, since startCountTime ignores a zero total. The
        // listener is set after the start; it is only called when the timer runs out.
        mTimeView.setAllSeconds(allSeconds);
        mTimeView.startCountTime();
        mTimeView.setOnTimeListener(onTimeListener);
    }

    /**
     * 完成倒计时
     */
    public void completeCountTime() {
        mTimeView.completeCountTime();
    }

    /**
     * 设置总时间
     * @param allSeconds 总时间（单位：秒）
     */
    public void setAllSeconds(int allSeconds) {
        mTimeView.setAllSeconds(allSeconds);
    }
}
