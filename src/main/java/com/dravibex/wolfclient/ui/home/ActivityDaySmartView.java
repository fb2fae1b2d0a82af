/*
 * Displays one daily task as a row with its description and a state icon, and tapping the icon
 * submits a gift claim for that task. setData must be called before a tap can do anything, because
 * onClick ignores taps while mActivityDetail is null. The result code of the claim chooses the
 * toast that is shown, and only a success changes the icon.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.ActivityDayInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskSubmitRequester;

/**
 * 每日活动智能控件
 */

public class ActivityDaySmartView extends LinearLayout implements View.OnClickListener {

    @FindViewById(R.id.item_activity_day_smart_desc_tv)
    TextView mDescTv;
    @FindViewById(R.id.item_activity_day_smart_state_ib)
    ImageView mStateIb;

    /**
     * The task bound by setData; its task id is sent when the icon is tapped.
     */
    private ActivityDayInfo.GroupItem mActivityDetail;

    public ActivityDaySmartView(Context context) {
        this(context, null);
    }

    public ActivityDaySmartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The item layout is inflated without attaching, injected from that tree, then added as a
     * child, so mStateIb is bound before regListener uses it.
     */
    public ActivityDaySmartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View container =
                LayoutInflater.from(context).inflate(R.layout.item_activity_day_smart, this, false);
        ViewInjecter.inject(this, container);
        addView(container);
        regListener();
    }

    @Override
    public void onClick(View v) {
        if (mActivityDetail != null) {
            requestTaskGift();
        }
    }

    private void regListener() {
        mStateIb.setOnClickListener(this);
    }

    public void setData(ActivityDayInfo.GroupItem activityDetail) {
        this.mActivityDetail = activityDetail;
        mDescTv.setText(mActivityDetail.getTaskDesc());
        // isFinish 0 shows the unfinished icon, 1 the already-claimed icon, and any other value
        // the claimable icon.
        if (mActivityDetail.getIsFinish() == 0) {
            mStateIb.setBackgroundResource(R.drawable.ic_activity_day_unfinished);
        } else if (mActivityDetail.getIsFinish() == 1) {
            mStateIb.setBackgroundResource(R.drawable.ic_activity_day_already_get);
        } else {
            mStateIb.setBackgroundResource(R.drawable.ic_activity_day_get);
        }
    }

    /**
     * 请求领取任务礼物
     */
    private void requestTaskGift() {
        UserTaskSubmitRequester userTaskSubmitRequester =
                new UserTaskSubmitRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void unused) {
                        // A null result shows nothing and leaves the icon as it is.
                        if (result != null) {
                            if (result.getResult() == 0) {
                                // On success the icon switches to the already-claimed image, the
                                // same one setData uses for isFinish 1.
                                mStateIb.setBackgroundResource(R.drawable.ic_activity_day_already_get);
                                // Each toast is guarded by a context check, because the response
                                // can arrive after the view has lost its context.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), R.string.me_today_task_gift_get_succeed,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (104003 == result.getResult()) {
                                // Code 104003 shows the already-claimed message and 104009 shows
                                // the not-finished message; any other non-zero code shows nothing.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), R.string.me_today_task_gift_get,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (104009 == result.getResult()) {
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), R.string.me_today_task_no_finish,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
        // The bound task's id is placed on the request before it is posted.
        userTaskSubmitRequester.everydayTaskId = mActivityDetail.getTaskId();
        userTaskSubmitRequester.doPost();
    }
}
