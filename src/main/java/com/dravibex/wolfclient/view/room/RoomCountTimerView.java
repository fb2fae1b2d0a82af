/*
 * Bottom control bar of the room screen: a countdown text, a hint for the current phase, an alarm
 * icon, and buttons to ready or cancel, finish talking, self-destruct and quit the sheriff
 * election. Button clicks are forwarded to a single OnActionListener. The bar itself keeps only
 * the ready flag and the active CountDownTimer. startCountDownTime sets the hint from the GameInfo
 * state, shows the alarm and ticks once per second. On finish it clears the texts, hides the alarm
 * and hands the same GameInfo back through onCountTimeFinish. Button visibility is set by the show
 * methods and setPageState, and resetPage restores all of it at once.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.GameInfo;

public class RoomCountTimerView extends LinearLayout{
    @FindViewById(R.id.layout_room_count_timer_ready_ib)
    ImageButton mReadyIb;                   // 准备按钮
    @FindViewById(R.id.layout_room_count_timer_finish_talk_ib)
    ImageButton mFinishTalkIb;              // 完成发言按钮
    @FindViewById(R.id.layout_room_count_timer_time_tv)
    TextView mTimeTv;                       // 计时器
    @FindViewById(R.id.layout_room_count_timer_talk_player_tv)
    TextView mTalkPlayerTv;                 // 当前发言玩家
    @FindViewById(R.id.layout_room_count_timer_alarm_view)
    AlarmView mAlarmView;                   // 闹钟视图
    @FindViewById(R.id.layout_room_count_timer_self_destruction_ib)
    ImageButton mSelfDestructionIb;         // 自爆按钮
    @FindViewById(R.id.layout_room_count_timer_quit_election_ib)
    ImageButton mQuitElectionIb;            // 退出竞选警长按钮

    /**
     * HOLD only makes the ready button visible and TALK only makes the finish-talk button visible;
     * neither state hides any other button.
     */
    public enum PageState{
        HOLD,
        TALK
    }

    /**
     * Mirrors the last setIsReady call and decides whether a ready click sends onCancelReady or
     * onReady.
     */
    private boolean mIsReady = false;
    /**
     * At most one timer runs at a time, because starting or cancelling always stops the previous
     * one first.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * While this is null, all button clicks are ignored and the ready button stays clickable.
     */
    private OnActionListener mOnActionListener;

    public RoomCountTimerView(Context context) {
        this(context, null);
    }

    public RoomCountTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomCountTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As in AlarmView, the layout is inflated unattached, injected, and then added as the only
        // child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_count_timer, this, false);
        ViewInjecter.inject(this, rootView);
        addView(rootView);
    }

    @OnClick({R.id.layout_room_count_timer_finish_talk_ib, R.id.layout_room_count_timer_ready_ib,
            R.id.layout_room_count_timer_quit_election_ib, R.id.layout_room_count_timer_self_destruction_ib})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_room_count_timer_self_destruction_ib:
                if(mOnActionListener != null){
                    mOnActionListener.onSelfDestruction();
                }
                break;
            case R.id.layout_room_count_timer_ready_ib:
                if (mOnActionListener != null){
                    if (mIsReady){
                        mOnActionListener.onCancelReady();
                    }else{
                        mOnActionListener.onReady();
                    }
                    // The ready button stays disabled after sending until setIsReady re-enables
                    // it, so repeated taps do not resend while the result is pending.
                    mReadyIb.setClickable(false);
                }
                break;
            case R.id.layout_room_count_timer_quit_election_ib:
                if(mOnActionListener != null){
                    mOnActionListener.onQuitElection();
                }
                break;
            case R.id.layout_room_count_timer_finish_talk_ib:
                if(mOnActionListener != null){
                    mOnActionListener.onFinishTalk();
                }
                break;
        }
    }

    public void setOnActionListener(OnActionListener onActionListener){
        mOnActionListener = onActionListener;
    }

    /**
     * 设置是否已经准备
     * @param isReady 是否已准备
     */
    public void setIsReady(boolean isReady){
        mIsReady = isReady;
        // Re-enabling here pairs with the disable in onClick. The icon switches to the cancel
        // image when the player is ready and to the ready image otherwise.
        mReadyIb.setClickable(true);
        mReadyIb.setImageResource(isReady ? R.drawable.ic_room_cancel_btn : R.drawable.ic_room_ready_btn);
    }

    public void setTalkTip(int position){
        // The seat position is formatted into the talking-player string resource.
        mTalkPlayerTv.setText(getContext().getString(R.string.room_talking_player, position));
    }

    public void startCountDownTime(final GameInfo gameInfo, int seconds){
        // Cancelling first stops an older timer from also writing mTimeTv and firing
        // onCountTimeFinish.
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        setHint(gameInfo);
        showAlarmView(true);
        // 20 seconds becomes 20000 ms with 1000 ms ticks. In onTick the cast applies to the millis
        // before the integer division, so 19990 ms remaining shows "(19s)".
        mCountDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeTv.setText("(" + (int)millisUntilFinished/1000 + "s)");
            }

            @Override
            public void onFinish() {
                // The texts and alarm are cleared before the listener runs, so a listener that
                // starts the next countdown is not overwritten.
                mTimeTv.setText("");
                mTalkPlayerTv.setText("");
                showAlarmView(false);
                if(mOnActionListener != null){
                    mOnActionListener.onCountTimeFinish(gameInfo);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Unlike cancelCountTime, this also hides the finish-talk button. Neither method hides the
     * alarm; resetPage does that separately.
     */
    public void cleanState(){
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        mTimeTv.setText("");
        mTalkPlayerTv.setText("");
        mFinishTalkIb.setVisibility(INVISIBLE);
    }

    public void cancelCountTime(){
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        mTimeTv.setText("");
        mTalkPlayerTv.setText("");
    }

    public void showTalkButton(boolean isShow) {
        mFinishTalkIb.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void showSelfDestruction(boolean isShow){
        mSelfDestructionIb.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void showQuitElection(boolean isShow){
        mQuitElectionIb.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void showReadyButton(boolean isShow){
        mReadyIb.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * setIsReady(false) re-enables the ready button and restores its ready icon, and then every
     * other button is set to its starting visibility.
     */
    public void resetPage(){
        cleanState();
        showAlarmView(false);
        setIsReady(false);
        mFinishTalkIb.setVisibility(INVISIBLE);
        mReadyIb.setVisibility(VISIBLE);
        mSelfDestructionIb.setVisibility(INVISIBLE);
        mQuitElectionIb.setVisibility(INVISIBLE);
    }

    public void setPageState(PageState state){
        switch (state){
            case HOLD:
                mReadyIb.setVisibility(VISIBLE);
                break;
            case TALK:
                mFinishTalkIb.setVisibility(VISIBLE);
                break;
        }
    }

    public void showAlarmView(boolean isShow){
        mAlarmView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * 通过游戏进度校正提示信息
     *
     * @param gameInfo
     */
    private void setHint(GameInfo gameInfo) {
        // States without a case, for example 7, leave the hint text unchanged. Pairs such as 5 and
        // 6, 12 and 15, and 22 and 25 share one hint.
        switch (gameInfo.getCurrentState()) {
            case 2:
                mTalkPlayerTv.setText(R.string.room_hint_check_player);
                break;

            case 3:
                mTalkPlayerTv.setText(R.string.room_hint_guard_player);
                break;

            case 4:
                mTalkPlayerTv.setText(R.string.room_hint_wolf_kill_player);
                break;

            case 5:
            case 6:
                mTalkPlayerTv.setText(R.string.room_hint_witch_kill_player);
                break;

            case 12:
            case 15:
                mTalkPlayerTv.setText(R.string.room_hint_vote_election);
                break;

            case 20:
                mTalkPlayerTv.setText(R.string.room_hint_setting_speak_order);
                break;

            case 22:
            case 25:
                mTalkPlayerTv.setText(R.string.room_hint_vote_exile);
                break;

            case 201:
                mTalkPlayerTv.setText(R.string.room_hint_election_police);
                break;
        }
    }

    /**
     * Implemented by the room screen; every callback runs on the thread that delivers the click or
     * timer events.
     */
    public interface OnActionListener{
        /**
         * 当完成当前阶段操作，时间结束时回调
         *
         * @param gameInfo 游戏进度详情
         */
        void onCountTimeFinish(GameInfo gameInfo);

        /**
         * 准备好了
         */
        void onReady();

        /**
         * 取消准备
         */
        void onCancelReady();

        /**
         * 完成发言按钮点击
         */
        void onFinishTalk();

        /**
         * 自爆按钮点击
         */
        void onSelfDestruction();

        /**
         * 退出竞选警长
         */
        void onQuitElection();
    }
}
