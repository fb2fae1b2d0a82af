/*
 * Shows a banner for each user who enters the room, one user at a time, sliding it across the
 * view. addJoinRoomUser appends the user to a queue; when no animation is running, addJoinMsg
 * fills the banner from the queue head and startMove plays the slide. The head stays in the queue
 * until its animation ends. The end listener then removes it and starts the next entry, or clears
 * isAnimIng when the queue is empty.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.util.LevelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:用户进入房间提示view
 */

public class JoinRoomView extends LinearLayout {

    private static final String TAG = JoinRoomView.class.getSimpleName();
    @FindViewById(R.id.layout_join_room_ll)
    HorizontalScrollView mLl;
    @FindViewById(R.id.layout_join_room_join_content_tv)
    TextView             mContentTv;
    @FindViewById(R.id.layout_join_room_join_charm_iv)
    ImageView            mCharmIv;
    @FindViewById(R.id.layout_join_room_join_wealth_iv)
    ImageView            mWealthIv;
    /**
     * 移动 view 的宽度
     */
    private float currentWith                              = 0;

    /**
     * 默认没有在执行动画
     */
    private boolean isAnimIng                              = false;
    /**
     * 进入房间的用户队列
     */
    private List<UserDetailInfo> userDetailInfos;

    public JoinRoomView(Context context) {
        this(context, null);
    }

    public JoinRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_join_room, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
        // Stays hidden until an animation starts.
        mLl.setVisibility(GONE);

        userDetailInfos = new ArrayList<>();
    }

    private void startMove() {

        currentWith = mLl.getMeasuredWidth();
        Logger.log(1, TAG + "->startMove()->currentWith:1:" + currentWith);
        // A width of 0, as before the banner is measured, falls back to 1080 px so the slide still
        // starts 1080 px to the right.
        if (currentWith == 0) {
            currentWith = 1080;
            Logger.log(1, TAG + "->startMove()—>currentWith:2:" + currentWith);
        }

        // translationX moves in three phases: 2000 ms from the width to 50 px, 3000 ms from 50 px
        // to 0, and 1000 ms from 0 to minus the width. Example: a width of 600 gives 600→50, 50→0,
        // 0→−600, 6000 ms in all.
        ObjectAnimator objectAnimatorStart = ObjectAnimator.ofFloat(mLl, "translationX", currentWith, 50f);
        objectAnimatorStart.setDuration(2000);

        ObjectAnimator objectAnimatorMiddle = ObjectAnimator.ofFloat(mLl, "translationX", 50f, 0f);
        objectAnimatorMiddle.setDuration(3000);

        ObjectAnimator objectAnimatorEnd = ObjectAnimator.ofFloat(mLl, "translationX", 0, -currentWith);
        objectAnimatorEnd.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        // Orders the phases start, middle, end, each one beginning after the previous one
        // finishes.
        animatorSet.play(objectAnimatorMiddle).before(objectAnimatorEnd).after(objectAnimatorStart);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mLl.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each finished run drops the entry it showed; if more users are waiting, the next
                // run starts at once and isAnimIng stays true.
                mLl.setVisibility(GONE);

                if (userDetailInfos.size() > 0) {
                    userDetailInfos.remove(0);
                }

                if (userDetailInfos.size() > 0) {
                    addJoinMsg();
                } else {
                    isAnimIng = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Android also calls onAnimationEnd after a cancel, so the queue still advances
                // there.
                mLl.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                mLl.setVisibility(VISIBLE);
            }
        });

        animatorSet.start();
        isAnimIng = true;

    }

    public void addJoinRoomUser(UserDetailInfo userDetail) {
        if (userDetail == null){
            return;
        }

        userDetailInfos.add(userDetail);
        // While a banner is animating, the user only waits in the queue; the end listener picks
        // the user up later.
        if (!isAnimIng) {
            addJoinMsg();
        }
    }

    private void addJoinMsg() {
        if (userDetailInfos.size() == 0) {
            return;
        }

        UserDetailInfo.UserBase info = userDetailInfos.get(0).getUserBase();
        Logger.log(1, TAG + "->addJoinMsg()——>info:" + info.toString());
        fillData(info.getNickname(), info.getCharm_level(),
                info.getCharm_level_ex(),
                info.getWealth_level(),
                info.getWealth_level_ex());
        startMove();
    }

    private void fillData(String nickname, int charm_level, int charm_level_ex, int wealth_level, int wealth_level_ex) {
        // A badge is shown only when both its level and its ex value are above 0; LevelUtils is
        // still called for hidden badges.
        if (charm_level <= 0 || charm_level_ex <= 0) {
            mCharmIv.setVisibility(GONE);
        } else {
            mCharmIv.setVisibility(VISIBLE);
        }

        if (wealth_level <= 0 || wealth_level_ex <= 0) {
            mWealthIv.setVisibility(GONE);
        } else {
            mWealthIv.setVisibility(VISIBLE);
        }

        LevelUtils.setCharmLevel(mCharmIv, charm_level, charm_level_ex);
        LevelUtils.setWealthLevel(mWealthIv, wealth_level, wealth_level_ex);

        // An empty nickname is replaced by the default nickname string.
        String content = nickname.isEmpty() ? getResources().getString(R.string.user_nickname_default) : nickname;

        // The name is inserted into HTML in a colour, followed by a tab and the fixed text.
        String htmlStr = "<font color='#FAFF80'>" + content + "</font>\t来了";
        mContentTv.setText(Html.fromHtml(htmlStr));

    }
}
