/*
 * Custom LinearLayout for a two-player PK panel showing avatars, nicknames, win counts, vote
 * counts with a crown for the leader, a vote bar with a fire marker, a VS badge and a tip line.
 * The constructor inflates and binds the layout. Callers then fill each side with showUserOneInfo
 * and showUserTwoInfo, set totals with initVote and update them with addVote, and both vote
 * methods derive the marker position from the vote share. The vote TextViews double as the vote
 * state, because addVote reads both counts back from their text. endPK resets everything to
 * placeholders and hides the view.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * PK视图
 */
public class PKView extends LinearLayout {

    public static final String TAG = PKView.class.getSimpleName();

    @FindViewById(R.id.layout_pk_view_user_one_avatar_iv)
    ImageView userOneAvatarIv;

    @FindViewById(R.id.layout_pk_view_user_one_nickname_tv)
    TextView userOneNicknameTv;

    @FindViewById(R.id.layout_pk_view_user_one_win_num_tv)
    TextView userOneWinNumTv;

    @FindViewById(R.id.layout_pk_view_user_one_vote_iv)
    ImageView userOneVoteIv;

    @FindViewById(R.id.layout_pk_view_user_one_vote_tv)
    TextView userOneVoteTv;

    @FindViewById(R.id.layout_pk_view_user_one_crown_iv)
    ImageView userOneCrownIv;

    @FindViewById(R.id.layout_pk_view_user_two_avatar_iv)
    ImageView userTwoAvatarIv;

    @FindViewById(R.id.layout_pk_view_user_two_nickname_tv)
    TextView userTwoNicknameTv;

    @FindViewById(R.id.layout_pk_view_user_two_win_num_tv)
    TextView userTwoWinNumTv;

    @FindViewById(R.id.layout_pk_view_user_two_vote_iv)
    ImageView userTwoVoteIv;

    @FindViewById(R.id.layout_pk_view_user_two_vote_tv)
    TextView userTwoVoteTv;

    @FindViewById(R.id.layout_pk_view_user_two_crown_iv)
    ImageView userTwoCrownIv;

    @FindViewById(R.id.layout_pk_view_vs_iv)
    ImageView vsIv;

    @FindViewById(R.id.layout_pk_view_bar_fl)
    FrameLayout barFl;

    @FindViewById(R.id.layout_pk_view_fire_iv)
    ImageView fireIv;

    @FindViewById(R.id.layout_pk_view_tip_tv)
    TextView tipTv;

    @FindViewById(R.id.layout_pk_view_play_ruler_tv)
    TextView playRulerTv;

    public PKView(Context context) {
        this(context, null);
    }

    public PKView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching, bound by ViewInjecter, then added as a child,
        // so every @FindViewById field is set once the constructor returns.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pk_view, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    public void setTip(@StringRes int resId) {
        tipTv.setText(resId);
    }

    public void setTip(String tip) {
        tipTv.setText(tip);
    }

    /**
     * Puts the same placeholder name on both sides.
     */
    public void setDefaultUserName(@StringRes int resId) {
        userOneNicknameTv.setText(resId);
        userTwoNicknameTv.setText(resId);
    }

    /**
     * Mode 2 shows the charm icon on both sides; any other value shows red for user one and purple
     * for user two.
     */
    public void setPKMode(int pkMode) {
        switch (pkMode) {
            case 2:
                userOneVoteIv.setImageResource(R.drawable.ic_pk_charm);
                userTwoVoteIv.setImageResource(R.drawable.ic_pk_charm);
                break;
            default:
                userOneVoteIv.setImageResource(R.drawable.ic_pk_side_red);
                userTwoVoteIv.setImageResource(R.drawable.ic_pk_side_purple);
                break;
        }
    }


    /**
     * 显示用户一的信息
     *
     * @param userInfo 用户信息
     */
    public void showUserOneInfo(EmotionUserDetailInfo userInfo) {
        PhotoGlideManager.glideLoader(getContext(), userInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, userOneAvatarIv, 0);
        userOneNicknameTv.setText(userInfo.getNickname());
        if (userInfo.getPkInfo() != null) {
            // The win count is shown as X followed by the number, e.g. X5; missing PK info shows
            // X0.
            userOneWinNumTv.setText("X" + userInfo.getPkInfo().getPkWin());
        } else {
            userOneWinNumTv.setText("X" + 0);
        }
    }

    /**
     * 显示用户一的信息
     *
     * @param avatar       用户头像
     * @param nickname     用户昵称
     * @param pkWinCounter pk胜利次数
     */
    public void showUserOneInfo(String avatar, String nickname, int pkWinCounter) {
        PhotoGlideManager.glideLoader(getContext(), avatar, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, userOneAvatarIv, 0);
        userOneNicknameTv.setText(nickname);
        // The count comes straight from the caller, so no PK info lookup or null check is
        // involved.
        userOneWinNumTv.setText("X" + pkWinCounter);
    }

    /**
     * 显示用户二的信息
     *
     * @param userInfo 用户信息
     */
    public void showUserTwoInfo(EmotionUserDetailInfo userInfo) {
        PhotoGlideManager.glideLoader(getContext(), userInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, userTwoAvatarIv, 0);
        userTwoNicknameTv.setText(userInfo.getNickname());
        if (userInfo.getPkInfo() != null) {
            userTwoWinNumTv.setText("X" + userInfo.getPkInfo().getPkWin());
        } else {
            userTwoWinNumTv.setText("X" + 0);
        }
    }

    /**
     * 显示用户二的信息
     *
     * @param avatar       用户头像
     * @param nickname     用户昵称
     * @param pkWinCounter pk胜利次数
     */
    public void showUserTwoInfo(String avatar, String nickname, int pkWinCounter) {
        PhotoGlideManager.glideLoader(getContext(), avatar, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, userTwoAvatarIv, 0);
        userTwoNicknameTv.setText(nickname);
        userTwoWinNumTv.setText("X" + pkWinCounter);
    }

    /**
     * The VS badge grows from scale 1.0 to 1.5 over 2600 ms, and when that set ends the second set
     * shrinks it back to 1.0 over 400 ms, about 3 s in total.
     */
    public void readyPK() {
        ObjectAnimator signInANimatorX = ObjectAnimator.ofFloat(vsIv, "scaleX", 1.0f, 1.5f);
        ObjectAnimator signInANimatorY = ObjectAnimator.ofFloat(vsIv, "scaleY", 1.0f, 1.5f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(signInANimatorX).with(signInANimatorY);
        animatorSet.setDuration(2600L);

        ObjectAnimator signOutANimatorX = ObjectAnimator.ofFloat(vsIv, "scaleX", 1.5f, 1.0f);
        ObjectAnimator signOutANimatorY = ObjectAnimator.ofFloat(vsIv, "scaleY", 1.5f, 1.0f);
        final AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(signOutANimatorX).with(signOutANimatorY);
        animatorSet1.setDuration(400L);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet1.start();
            }
        });

        animatorSet.start();

    }

    /**
     * Overwrites one side's count with value, which is an absolute total and not an increment. It
     * then parses both vote texts as floats, so both must hold numbers, as initVote and endPK
     * leave them.
     */
    public void addVote(boolean isUserOne, final int value) {
        if (isUserOne) {
            userOneVoteTv.setText("" + value);
        } else {
            userTwoVoteTv.setText("" + value);
        }
        final float voteOne = Float.valueOf(userOneVoteTv.getText().toString());
        final float voteTwo = Float.valueOf(userTwoVoteTv.getText().toString());
        final float endRate;
        // Both branches give the marker position as user two's share: 3 vs 1 gives 1 - 3/4 = 0.25,
        // 1 vs 3 gives 0.75 and a tie gives 0.5. The crown goes to the leader, and neither crown
        // shows on a tie.
        if (voteOne > voteTwo) {
            endRate = 1.0f - voteOne / (voteTwo + voteOne);
            userOneCrownIv.setVisibility(VISIBLE);
            userTwoCrownIv.setVisibility(GONE);
        } else {
            endRate = voteTwo / (voteOne + voteTwo);
            if (voteOne < voteTwo) {
                userOneCrownIv.setVisibility(GONE);
                userTwoCrownIv.setVisibility(VISIBLE);
            } else {
                userOneCrownIv.setVisibility(GONE);
                userTwoCrownIv.setVisibility(GONE);
            }
        }
        // Posted so the bar and fire widths are measured first. The marker's x runs from 0 at rate
        // 0 to barWidth - fireWidth at rate 1, which keeps it inside the bar; rate 0.25 on a 400
        // px bar with a 40 px icon gives 90 px.
        barFl.post(new Runnable() {
            @Override
            public void run() {
                fireIv.animate().x(endRate * (barFl.getWidth() - fireIv.getWidth()));
            }
        });
    }

    /**
     * 初始化投票信息
     *
     * @param pkOne 用户1 pk 票数
     * @param pkTwo 用户2 pk 票数
     */
    public void initVote(int pkOne, int pkTwo) {
        // Both counts are written before the zero check, so a 0:0 start still resets the texts but
        // leaves the crowns and marker where they were.
        userOneVoteTv.setText(pkOne + "");
        userTwoVoteTv.setText(pkTwo + "");
        int all = pkOne + pkTwo;
        if (all == 0) {
            // 总票数为0时不进行操作
            return;
        }
        final float endRate;
        if (pkOne > pkTwo) {
            // The float cast avoids integer division: 3 of 4 gives 1 - 0.75 = 0.25, whereas int
            // math would give 1 - 0 = 1.
            endRate = 1 - (float) pkOne / all;
            userOneCrownIv.setVisibility(VISIBLE);
            userTwoCrownIv.setVisibility(GONE);
        } else {
            endRate = (float) pkTwo / all;
            if (pkOne < pkTwo) {
                userOneCrownIv.setVisibility(GONE);
                userTwoCrownIv.setVisibility(VISIBLE);
            } else {
                userOneCrownIv.setVisibility(GONE);
                userTwoCrownIv.setVisibility(GONE);
            }
        }
        barFl.post(new Runnable() {
            @Override
            public void run() {
                fireIv.animate().x(endRate * (barFl.getWidth() - fireIv.getWidth()));
            }
        });
    }

    /**
     * 结束PK时调用
     */
    public void endPK() {
        // Restores the add-player placeholders and an empty win count on both sides.
        userOneAvatarIv.setImageResource(R.drawable.ic_pk_add_player);
        userOneNicknameTv.setText(R.string.pk_create_select_user);
        userOneWinNumTv.setText("");

        userTwoAvatarIv.setImageResource(R.drawable.ic_pk_add_player);
        userTwoNicknameTv.setText(R.string.pk_create_select_user);
        userTwoWinNumTv.setText("");

        // Vote icons go back to charm regardless of the mode set earlier.
        userOneVoteIv.setImageResource(R.drawable.ic_pk_charm);
        userTwoVoteIv.setImageResource(R.drawable.ic_pk_charm);

        tipTv.setText(R.string.pk_no_start);
        // Vote texts go back to 0 so a later addVote can still parse them.
        userOneVoteTv.setText("0");
        userTwoVoteTv.setText("0");
        // Clears the translation the vote animations added, returning the marker to its layout
        // position.
        fireIv.setTranslationX(0f);

        // The view stays hidden until a caller makes it visible again for the next PK.
        setVisibility(GONE);
    }

    /**
     * 获得用户一的头像视图
     */
    public ImageView getUserOneAvatarIv() {
        return userOneAvatarIv;
    }

    /**
     * 获得用户二的头像视图
     */
    public ImageView getUserTwoAvatarIv() {
        return userTwoAvatarIv;
    }

    /**
     * 获得tipTv
     */
    public TextView getTipTv() {
        // Returned directly, so callers can change the tip text without going through setTip.
        return tipTv;
    }

    public TextView getPlayRuler() {
        return playRulerTv;
    }

}
