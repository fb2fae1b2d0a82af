/*
 * Fills one day's sign-in cell from an inflated layout: a day label, a reward icon and count, and
 * a background and check mark that show whether the reward is taken or due today. All child views
 * are looked up once in the constructor, and each setSignIn call rewrites them.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.TaskGoodsPicUtil;

/**
 * 签到格子：第几天、奖励图标与数量；已领取显示已领背景和勾，今天未领显示今天背景（同 MeSignInFragment 的签到格子）。
 * 奖励类型 taskItemMode：1 钻石，2 碎片（30001 头像碎片、30002 形象碎片），3 金币，其余按物品编号取图。
 */
public class SignInView extends LinearLayout {

    private final FrameLayout mContainerFl;
    private final TextView mDayTv;
    private final ImageView mRewardIv;
    private final TextView mNumTv;
    private final ImageView mGetIv;

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added, so the layout's root keeps its own
        // layout params and becomes this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_me_sign_in_item, this, false);
        addView(view);
        mContainerFl = (FrameLayout) view.findViewById(R.id.sign_in_container_fl);
        mDayTv = (TextView) view.findViewById(R.id.sign_in_day_tv);
        mRewardIv = (ImageView) view.findViewById(R.id.sign_in_diamond_iv);
        mNumTv = (TextView) view.findViewById(R.id.sign_in_num_tv);
        mGetIv = (ImageView) view.findViewById(R.id.ic_sign_in_get_iv);
    }

    /**
     * @param itemMode 奖励类型
     * @param itemId   奖励编号
     * @param itemNum  奖励数量
     * @param isFinish 1 已领取
     * @param day      第几天，从 0 开始
     * @param isToday  1 是今天
     */
    public void setSignIn(int itemMode, int itemId, int itemNum, int isFinish, int day, int isToday) {
        // day counts from 0, so day 0 shows as 第1天.
        mDayTv.setText("第" + (day + 1) + "天");
        mNumTv.setText("X" + itemNum);
        // itemMode picks where the icon comes from: modes 1, 2 and 3 use fixed drawables, and any
        // other mode hands itemId to TaskGoodsPicUtil.setPic.
        switch (itemMode) {
            case 1:
                mRewardIv.setImageResource(R.drawable.ic_sign_in_diamond);
                break;
            case 2:
                // For mode 2, only ids 30001 and 30002 set an icon.
                if (itemId == 30001) {
                    mRewardIv.setImageResource(R.drawable.ic_new_sign_avatar_chip);
                } else if (itemId == 30002) {
                    mRewardIv.setImageResource(R.drawable.ic_new_sign_figure_chip);
                }
                break;
            case 3:
                mRewardIv.setImageResource(R.drawable.ic_new_sign_in_coin);
                break;
            default:
                TaskGoodsPicUtil.setPic(itemId, mRewardIv);
                break;
        }
        // Only isFinish equal to 1 counts as taken; the check mark shows then and is hidden
        // otherwise.
        if (isFinish == 1) {
            mContainerFl.setBackgroundResource(R.drawable.ic_sign_in_already_get_bg);
            mGetIv.setVisibility(VISIBLE);
        } else {
            mGetIv.setVisibility(GONE);
            // The today background is set only for a cell that is not taken and has isToday 1; a
            // taken cell gets the taken background even when it is today.
            if (isToday == 1) {
                mContainerFl.setBackgroundResource(R.drawable.ic_sign_in_current_day);
            }
        }
    }
}
