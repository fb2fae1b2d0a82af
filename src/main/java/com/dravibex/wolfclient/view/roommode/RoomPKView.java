/*
 * Shows a two-player PK panel: the constructor inflates the layout and fills the annotated fields
 * through ViewInjecter, and side numbers 1 and 2 route each call to the first or second
 * EmotionPlayerView and its labels. Vote counts live only as text in the two vote TextViews;
 * addVote parses both back to choose the crown and size the progress bar, so both must hold
 * numeric text before it runs. initVote seeds the votes and the voted heart, readyPK plays the VS
 * animation, and endPK resets counts, hearts, crowns, bar and tip.
 */
package com.dravibex.wolfclient.view.roommode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.view.emotion.EmotionPlayerView;

/**
 * 檔案描述：PK结果显示的view
 */
public class RoomPKView extends LinearLayout {
    /**
     * Used only as the prefix of the setTip log line.
     */
    public static final String TAG = "RoomPKView";
    @FindViewById(R.id.layout_room_pk_view_tip_tv)
    TextView tipTv;
    @FindViewById(R.id.layout_room_pk_view_ruler_iv)
    ImageView mRulerIv;
    @FindViewById(R.id.layout_accompany_player_player1_view)
    EmotionPlayerView userOnePlayer;
    @FindViewById(R.id.layout_accompany_player_player2_view)
    EmotionPlayerView userTwoPlayer;
    @FindViewById(R.id.layout_room_pk_view_user_one_win_num_tv)
    TextView userOneWinNumTv;
    @FindViewById(R.id.layout_room_pk_view_user_two_win_num_tv)
    TextView userTwoWinNumTv;
    @FindViewById(R.id.layout_room_pk_view_user_one_vote_tv)
    TextView userOneVoteTv;
    @FindViewById(R.id.layout_room_pk_view_user_two_vote_tv)
    TextView userTwoVoteTv;
    @FindViewById(R.id.layout_room_pk_view_user_one_vote_iv)
    ImageView userOneVoteIv;
    @FindViewById(R.id.layout_room_pk_view_user_two_vote_iv)
    ImageView userTwoVoteIv;
    @FindViewById(R.id.layout_room_pk_view_progressbar)
    ProgressBar progressBar;
    @FindViewById(R.id.layout_room_pk_view_user_one_crown_iv)
    ImageView userOneCrownIv;
    @FindViewById(R.id.layout_room_pk_view_user_two_crown_iv)
    ImageView userTwoCrownIv;
    @FindViewById(R.id.layout_room_pk_view_vs_iv)
    ImageView vsIv;
    @FindViewById(R.id.layout_room_pk_view_bar_fl)
    FrameLayout barFl;


    public RoomPKView(Context context) {
        this(context, null);
    }

    public RoomPKView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPKView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false, so the returned View is the layout root itself; ids
        // are injected from that root before it is added as this view's child.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_room_pk_view, this, false);
        ViewInjecter.inject(this, root);
        this.addView(root);
    }


    public void setTip(int type, String str) {
        // The log line carries the raw type and text, so unmatched types still leave a trace.
        Logger.log(1, TAG + "->setTip()" + "->state:" + type + ",strRes:" + str);
        // Type 1 clears the text and shows the start image as background; type 2 removes the
        // background (resource 0) and shows str; any other type only logs.
        switch (type) {
            case 1:
                tipTv.setText("");
                tipTv.setBackgroundResource(R.drawable.room_pkview_start_ic);
                break;
            case 2:
                tipTv.setBackgroundResource(0);
                tipTv.setText(str);
                break;
        }
    }

    //设置头像
    public void showUserOneInfo(EmotionUserDetailInfo emotionUserInfo) {
        userOnePlayer.loadUserInfo(emotionUserInfo.getUserId());
        // Win count comes from getPkInfo().getPkWin(), e.g. 3 is shown as "3"; with no PK info the
        // label shows "0".
        if (emotionUserInfo.getPkInfo() != null) {
            userOneWinNumTv.setText(emotionUserInfo.getPkInfo().getPkWin() + "");
        } else {
            userOneWinNumTv.setText("0");
        }

    }

    //设置头像
    public void showUserOneInfo(String gender, String role, int score, int userId) {
        userOnePlayer.loadUserInfo(userId);
        // The score fills the win-count label, e.g. 7 becomes "7".
        userOneWinNumTv.setText(score + "");
    }

    /**
     * side is 1 or 2. Any other value is ignored without a message.
     */
    public void setWinNum(int side, int winNum) {
        // Writes the same label that showUserOneInfo or showUserTwoInfo filled, overwriting their
        // value.
        switch (side) {
            case 1:
                userOneWinNumTv.setText(winNum + "");
                break;
            case 2:
                userTwoWinNumTv.setText(winNum + "");
                break;
        }
    }

    //设置头像
    public void showUserTwoInfo(EmotionUserDetailInfo emotionUserInfo) {
        userTwoPlayer.loadUserInfo(emotionUserInfo.getUserId());
        if (emotionUserInfo.getPkInfo() != null) {
            userTwoWinNumTv.setText(emotionUserInfo.getPkInfo().getPkWin() + "");
        } else {
            userTwoWinNumTv.setText("0");
        }

    }


    //设置头像
    public void showUserTwoInfo(String gender, String role, int score, int userId) {
        userTwoPlayer.loadUserInfo(userId);
        userTwoWinNumTv.setText(score + "");
    }

    /**
     * Returns null for any side other than 1 or 2, after printing a stack trace, so callers must
     * check the result.
     */
    public EmotionPlayerView getPlayer(int side) {
        switch (side) {
            case 1:
                return userOnePlayer;
            case 2:
                return userTwoPlayer;
        }
        // The exception is built only to print its trace; it is not thrown, so execution reaches
        // the null return.
        new RuntimeException("玩家序号越界了，别搞事！！！").printStackTrace();
        return null;
    }

    /**
     * side is 1 or 2. Other values only log a stack trace.
     */
    public void setTalkVolume(int side, int volume) {
        // Volume is handed to the chosen player unchanged; no range is enforced here.
        switch (side) {
            case 1:
                userOnePlayer.setVolume(volume);
                break;
            case 2:
                userTwoPlayer.setVolume(volume);
                break;
            default:
                new RuntimeException("玩家序号越界了，别搞事！！！").printStackTrace();
                break;
        }
    }

    public void startLight(int side) {
        // Same side mapping as getPlayer: 1 is the first player, 2 the second, anything else
        // prints a trace and does nothing.
        switch (side) {
            case 1:
                userOnePlayer.startLight();
                break;
            case 2:
                userTwoPlayer.startLight();
                break;
            default:
                new RuntimeException("玩家序号越界了，别搞事！！！").printStackTrace();
                break;
        }
    }

    /**
     * url is passed unchanged to the chosen player's startExpression.
     */
    public void startExpression(int side, String url) {
        switch (side) {
            case 1:
                userOnePlayer.startExpression(url);
                break;
            case 2:
                userTwoPlayer.startExpression(url);
                break;
            default:
                new RuntimeException("玩家序号越界了，别搞事！！！").printStackTrace();
                break;
        }
    }

    /**
     * dice is passed unchanged to the chosen player's startDice.
     */
    public void startDice(int side, int dice) {
        switch (side) {
            case 1:
                userOnePlayer.startDice(dice);
                break;
            case 2:
                userTwoPlayer.startDice(dice);
                break;
            default:
                new RuntimeException("玩家序号越界了，别搞事！！！").printStackTrace();
                break;
        }
    }

    //VS图标先放大再缩小，结束后隐藏
    public void readyPK() {
        // Timeline: 2600 ms growing to 1.5x, then 400 ms back to 1.0x, then GONE, about 3000 ms in
        // all; each call builds new animator sets on the same view.
        vsIv.setVisibility(VISIBLE);
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(vsIv, "scaleX", 1.0F, 1.5F);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(vsIv, "scaleY", 1.0F, 1.5F);
        AnimatorSet enlargeSet = new AnimatorSet();
        enlargeSet.play(scaleXUp).with(scaleYUp);
        enlargeSet.setDuration(2600L);
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(vsIv, "scaleX", 1.5F, 1.0F);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(vsIv, "scaleY", 1.5F, 1.0F);
        // Declared final so the enlarge listener can start it once growth ends.
        final AnimatorSet shrinkSet = new AnimatorSet();
        shrinkSet.play(scaleXDown).with(scaleYDown);
        shrinkSet.setDuration(400L);
        shrinkSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding in the shrink listener keeps the icon visible for the whole
                // grow-then-shrink run.
                vsIv.setVisibility(GONE);
            }
        });
        enlargeSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shrinkSet.start();
            }
        });
        enlargeSet.start();
    }

    //更新一方票数，并刷新皇冠和进度条
    public void addVote(boolean isUserOne, int voteNum) {
        if (isUserOne) {
            userOneVoteTv.setText(voteNum + "");
        } else {
            userTwoVoteTv.setText(voteNum + "");
        }
        // Both counts are read back from the labels, so the side not passed in keeps whatever was
        // last shown; e.g. side one showing "5" and addVote(false, 3) gives 5 > 3, crown on side
        // one.
        final float oneVoteNum = Float.valueOf(userOneVoteTv.getText().toString());
        final float twoVoteNum = Float.valueOf(userTwoVoteTv.getText().toString());
        if (oneVoteNum > twoVoteNum) {
            userOneCrownIv.setVisibility(VISIBLE);
            userTwoCrownIv.setVisibility(GONE);
        } else if (oneVoteNum < twoVoteNum) {
            userOneCrownIv.setVisibility(GONE);
            userTwoCrownIv.setVisibility(VISIBLE);
        } else {
            userOneCrownIv.setVisibility(GONE);
            userTwoCrownIv.setVisibility(GONE);
        }
        // Bar update is posted to barFl's message queue and runs later, using the captured final
        // counts.
        barFl.post(new Runnable() {
            @Override
            public void run() {
                // With no votes the bar sits at the midpoint, 50 of 100.
                if (oneVoteNum + twoVoteNum == 0.0F) {
                    progressBar.setMax(100);
                    progressBar.setProgress(50);
                } else {
                    // Max is the vote total and progress is side one's share; e.g. 5 and 3 give
                    // max 8, progress 5. The counts come from integers, so the casts lose nothing.
                    progressBar.setMax((int) (oneVoteNum + twoVoteNum));
                    progressBar.setProgress((int) oneVoteNum);
                }
            }
        });
    }

    //初始化双方票数，votedSide为已投票的一方
    public void initVote(final int oneVoteNum, final int twoVoteNum, int votedSide) {
        userOneVoteTv.setText(oneVoteNum + "");
        userTwoVoteTv.setText(twoVoteNum + "");
        // Only the voted side's heart turns red; the other heart is left as it was, and any
        // votedSide besides 1 or 2 changes neither.
        if (votedSide == 1) {
            userOneVoteIv.setImageResource(R.drawable.room_pkview_heart_red_ic);
        } else if (votedSide == 2) {
            userTwoVoteIv.setImageResource(R.drawable.room_pkview_heart_red_ic);
        }
        // With zero votes on both sides it returns before touching crowns and bar, so their
        // earlier state stays.
        if (oneVoteNum + twoVoteNum == 0) {
            return;
        }
        if (oneVoteNum > twoVoteNum) {
            userOneCrownIv.setVisibility(VISIBLE);
            userTwoCrownIv.setVisibility(GONE);
        } else if (oneVoteNum < twoVoteNum) {
            userOneCrownIv.setVisibility(GONE);
            userTwoCrownIv.setVisibility(VISIBLE);
        } else {
            userOneCrownIv.setVisibility(GONE);
            userTwoCrownIv.setVisibility(GONE);
        }
        barFl.post(new Runnable() {
            @Override
            public void run() {
                if (oneVoteNum + twoVoteNum == 0) {
                    progressBar.setMax(100);
                    progressBar.setProgress(50);
                } else {
                    // E.g. 2 and 6 give max 8 and progress 2, filling a quarter of the bar for
                    // side one.
                    progressBar.setMax(oneVoteNum + twoVoteNum);
                    progressBar.setProgress(oneVoteNum);
                }
            }
        });
    }

    //结束PK，重置所有显示
    public void endPK(boolean showStart) {
        // Vote labels go back to "0" so a later addVote has numeric text to parse.
        userOneWinNumTv.setText("");
        userTwoWinNumTv.setText("");
        userOneVoteIv.setImageResource(R.drawable.room_pkview_heart_white_ic);
        userTwoVoteIv.setImageResource(R.drawable.room_pkview_heart_white_ic);
        tipTv.setText(R.string.pk_no_start);
        userOneVoteTv.setText("0");
        userTwoVoteTv.setText("0");
        userOneCrownIv.setVisibility(GONE);
        userTwoCrownIv.setVisibility(GONE);
        progressBar.setMax(100);
        progressBar.setProgress(50);
        // showStart swaps the pk_no_start text for the start image; without it the background is
        // not cleared here, so an image set earlier by setTip(1) stays behind the text.
        if (showStart) {
            tipTv.setText("");
            tipTv.setBackgroundResource(R.drawable.room_pkview_start_ic);
        }
    }

    /**
     * Getters return the injected child views themselves, so changes callers make show up on
     * screen directly.
     */
    public EmotionPlayerView getUserOneAvatarIv() {
        return userOnePlayer;
    }

    public EmotionPlayerView getUserTwoAvatarIv() {
        return userTwoPlayer;
    }

    public TextView getTipTv() {
        return tipTv;
    }

    public ImageView getPlayRuler() {
        return mRulerIv;
    }

    public ImageView getUserOneVoteIv() {
        return userOneVoteIv;
    }

    public ImageView getUserTwoVoteIv() {
        return userTwoVoteIv;
    }
}
