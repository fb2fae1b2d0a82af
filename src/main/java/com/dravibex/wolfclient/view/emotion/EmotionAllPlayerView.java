/*
 * Manages a grid of eight seat views, numbered 1 to 8, and keeps two lookups of member records in
 * step with them: one keyed by user id and one keyed by seat number. Room data enters through
 * initMember, which fills both lookups and draws every seat, while changePosition and
 * removePosition move or clear single users and update the seat views through placeHolder and
 * cleanHolder. Seat, mic and music state changes write both the seat view and the stored records.
 * Touches on any seat record the seat number, and a confirmed single tap either reports the seated
 * user or the empty seat to the registered listener. Seat records are also pushed to
 * CommonSeatManager whenever they are seeded or changed.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.manager.emotion.CommonSeatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含8个player的布局，主要用来管理这8个player的布局加载，位置管理，上位，下位
 */

public class EmotionAllPlayerView extends LinearLayout implements View.OnTouchListener {
    /**
     * Log tag, also used as the prefix of every log line written here.
     */
    public static final String TAG = "EmotionAllPlayerView";
    @FindViewById(R.id.layout_emotion_player_all_player1_view)
    EmotionPlayerView mPlayer1View;
    @FindViewById(R.id.layout_emotion_player_all_player2_view)
    EmotionPlayerView mPlayer2View;
    @FindViewById(R.id.layout_emotion_player_all_player3_view)
    EmotionPlayerView mPlayer3View;
    @FindViewById(R.id.layout_emotion_player_all_player4_view)
    EmotionPlayerView mPlayer4View;
    @FindViewById(R.id.layout_emotion_player_all_player5_view)
    EmotionPlayerView mPlayer5View;
    @FindViewById(R.id.layout_emotion_player_all_player6_view)
    EmotionPlayerView mPlayer6View;
    @FindViewById(R.id.layout_emotion_player_all_player7_view)
    EmotionPlayerView mPlayer7View;
    @FindViewById(R.id.layout_emotion_player_all_player8_view)
    EmotionPlayerView mPlayer8View;
    @FindViewById(R.id.layout_emotion_player_all_player1_ll)
    LinearLayout mPlayer1Ll;
    @FindViewById(R.id.layout_emotion_player_all_player2_ll)
    LinearLayout mPlayer2Ll;
    //按用户id存储成员信息
    SparseArray<EmotionMemberInfo> mMemberInfosKeyId = new SparseArray<>();
    //存储所有player的位置
    SparseArray<EmotionMemberInfo> mMemberInfosKeyPos = new SparseArray<>();
    //是否在本人所在的座位
    private boolean isSelfHolder  = false;
    private int mRoomId;
    private int mUserId;
    private int mRoomUserId;
    private static final long BTN_CLICK_MIN_INTERVAL = 500L;
    /**
     * Static, so the click throttle is shared by every instance of this view, not kept per view.
     */
    private static long mBtnClickedTime = 0;
    private OnHolderEventListener mOnHolderEventListener;
    //当前点击的座位号
    private int mOptionPosition = 0;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the view's context here.
     */
    GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap is only confirmed once the double-tap timeout has passed without a
            // second tap, so a double tap never triggers a seat click.
            dealSeatClickEvent(mOptionPosition);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    });


    public EmotionAllPlayerView(Context context) {
        this(context, null);
    }

    public EmotionAllPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated without attaching, injected into the annotated fields from that root,
     * and only then added; registerTouchListener must come after injection because the player
     * fields are null before it.
     */
    public EmotionAllPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_emotion_all_player_view, this, false);
        ViewInjecter.inject(this, rootView);
        addView(rootView);
        registerTouchListener();
    }

    /**
     * Routes all eight seat views to onTouch, which tells them apart by view id.
     */
    public void registerTouchListener() {
        mPlayer1View.setOnTouchListener(this);
        mPlayer2View.setOnTouchListener(this);
        mPlayer3View.setOnTouchListener(this);
        mPlayer4View.setOnTouchListener(this);
        mPlayer5View.setOnTouchListener(this);
        mPlayer6View.setOnTouchListener(this);
        mPlayer7View.setOnTouchListener(this);
        mPlayer8View.setOnTouchListener(this);
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setRoomUserId(int roomUserId) {
        mRoomUserId = roomUserId;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public void setOnHolderEventListener(OnHolderEventListener listener) {
        this.mOnHolderEventListener = listener;
    }

    public void cancelOnHolderEventListener() {
        this.mOnHolderEventListener = null;
    }

    public boolean isSelfHolder() {
        return isSelfHolder;
    }

    public void setSelfHolder(boolean selfHolder) {
        isSelfHolder = selfHolder;
    }

    /**
     * The first call always passes because the stored time starts at 0; a call within 500 ms of
     * the last accepted call returns true and does not move the stored time, so repeated fast taps
     * stay blocked until 500 ms after the last one let through.
     */
    public boolean isFastClick() {
        if (System.currentTimeMillis() - mBtnClickedTime < BTN_CLICK_MIN_INTERVAL) {
            return true;
        }
        mBtnClickedTime = System.currentTimeMillis();
        return false;
    }


    /**
     * 处理座位点击事件
     */
    private void dealSeatClickEvent(int selfPosition) {
        // An occupied seat has its placeholder disabled by placeHolder, so it shows the user's
        // info; an empty seat reports its lock, mic and music state instead, with 0 for each when
        // the seat has no record.
        if (!getPlayer(selfPosition).isEnablePlaceHolder()) {
            showPlayerInfo(selfPosition);
        } else {
            if (mOnHolderEventListener != null) {
                mOnHolderEventListener.onSeatState(selfPosition,
                        mMemberInfosKeyPos.get(selfPosition) == null ? 0 : mMemberInfosKeyPos.get(selfPosition).getIsPos(),
                        mMemberInfosKeyPos.get(selfPosition) == null ? 0 : mMemberInfosKeyPos.get(selfPosition).getIsSpeak(),
                        mMemberInfosKeyPos.get(selfPosition) == null ? 0 : mMemberInfosKeyPos.get(selfPosition).getIsMusic());
            }
        }
    }

    /**
     * 修改座位锁定状态，改变界面UI
     */
    public void setSeatState(int position, int state) {
        // Only 0 and 1 change the lock flag; any other value leaves the lock as it was but is
        // still passed to the seat view and stored.
        if (state == 0) {
            //设置锁定
            getPlayer(position).setSeatIsLock(true);
        } else if (state == 1) {
            //设置解锁
            getPlayer(position).setSeatIsLock(false);
        }
        // The stored record is updated only when the seat has one; the same value is then written
        // through the user-id lookup, which may hold the very same object.
        getPlayer(position).setSeatState(state);
        if (null != mMemberInfosKeyPos.get(position)) {
            //更新座位状态
            mMemberInfosKeyPos.get(position).setIsPos(state);
            if (null != mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId())) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()).setIsPos(state);
            }
        }
    }

    /**
     * 禁麦，取消禁麦
     */
    public void setMicState(int position, int state) {
        //更新界面麦克风UI状态
        getPlayer(position).setMicState(state);
        //更新座位禁麦状态
        if (null != mMemberInfosKeyPos.get(position)) {
            //更新座位状态
            mMemberInfosKeyPos.get(position).setIsSpeak(state);
            // Looking up by the seat's user id also finds nothing for an empty seat, because id 0
            // is never stored in the user-id lookup.
            if (null != mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId())) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()).setIsSpeak(state);
            }
        }
    }

    /**
     * 设置座位的音乐状态
     */
    public void setMusicState(int position, int state) {
        //更新界面声音UI状态
        getPlayer(position).setMusicState(state);
        // Same two-lookup update as setSeatState and setMicState, applied to the music flag.
        if (null != mMemberInfosKeyPos.get(position)) {
            //更新座位状态
            mMemberInfosKeyPos.get(position).setIsMusic(state);
            if (null != mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId())) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()).setIsMusic(state);
            }
        }
    }

    /**
     * Returns null for user id 0 or for any user not currently seated.
     */
    public EmotionMemberInfo getMember(int userId) {
        return mMemberInfosKeyId.get(userId);
    }

    /**
     * Returns a record even for an empty seat once the room is initialised, with user id 0 in that
     * case.
     */
    public EmotionMemberInfo getMemberForPosition(int position) {
        return mMemberInfosKeyPos.get(position);
    }

    /**
     * 设置讲话音量的大小
     */
    public void setTalkVolume(int userId, int volume) {
        // Volume updates for users not seated are dropped silently.
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setVolume(volume);
    }

    /**
     * 设置音量初始值
     */
    public void setInitTalkVolume() {
        // Resets all eight seats to zero volume, whatever their occupancy.
        for (int i = 1; i <= 8; i++) {
            getPlayer(i).setVolume(0);
        }
    }

    /**
     * 判断房间里面是否有人存在
     */
    public boolean getSeatHavePlayer() {
        // True as soon as any non-zero user id is seated, since only those are stored in the
        // user-id lookup.
        return mMemberInfosKeyId.size() > 0 ? true : false;
    }

    /**
     * Lists only seats that have a record, a positive user id and a seat view not marked empty, in
     * seat order 1 to 8.
     */
    public List<SendGiftUserInfo> getSeatHavePlayerUsers() {
        List<SendGiftUserInfo> users = new ArrayList<>();
        //房间为空判断
        if (null == mMemberInfosKeyPos) {
            return users;
        } else {
            //房间不为空
            for (int i = 1; i <= 8; i++) {
                //该座位上有人
                if (null != mMemberInfosKeyPos.get(i) &&
                        mMemberInfosKeyPos.get(i).getUserId() > 0 && !getPlayer(i).getSeatIsEmpty()) {
                    // Each entry carries the user id and the seat number it was found on.
                    SendGiftUserInfo userInfo = new SendGiftUserInfo();
                    userInfo.setUser_id(mMemberInfosKeyPos.get(i).getUserId());
                    userInfo.setPosition(i);
                    users.add(userInfo);
                }

            }
            return users;
        }
    }

    /**
     * 请求座位状态
     */
    public List<RoomSeatStateInfo> getSeatStateUsers() {
        // Unlike getSeatHavePlayerUsers, always returns eight entries in seat order, using user id
        // 0 for any seat that fails the occupancy test.
        List<RoomSeatStateInfo> roomSeatStateInfos = new ArrayList<>();
        //房间为空判断
        if (null == mMemberInfosKeyPos) {
            return roomSeatStateInfos;
        } else {
            //房间不为空
            for (int i = 1; i <= 8; i++) {
                if (null != mMemberInfosKeyPos.get(i) && mMemberInfosKeyPos.get(i).getUserId() > 0 && !getPlayer(i).getSeatIsEmpty()) {
                    RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                    roomSeatStateInfo.setUser_id(mMemberInfosKeyPos.get(i).getUserId());
                    roomSeatStateInfo.setPosition(i);
                    roomSeatStateInfos.add(roomSeatStateInfo);
                } else {
                    RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                    roomSeatStateInfo.setUser_id(0);
                    roomSeatStateInfo.setPosition(i);
                    roomSeatStateInfos.add(roomSeatStateInfo);
                }
            }
            return roomSeatStateInfos;
        }
    }

    /**
     * Callers must check isHold first: for a user not seated the lookup returns null and the call
     * throws.
     */
    public int getPosition(int userId) {
        return mMemberInfosKeyId.get(userId).getPosition();
    }

    /**
     * Empty-seat records are still reported here with user id 0 if the seat has a record; only
     * seats with no record at all are skipped.
     */
    public void showPlayerInfo(int position) {
        if (mMemberInfosKeyPos.get(position) == null) {
            return;
        }
        if (mOnHolderEventListener != null) {
            mOnHolderEventListener.onLookUserInfo(mMemberInfosKeyPos.get(position).getUserId(), position,
                    mMemberInfosKeyPos.get(position).getIsSpeak(), mMemberInfosKeyPos.get(position).getIsMusic());
        }
    }

    /**
     * 判断该用户是否占有座位
     */
    public boolean isHold(int userId) {
        // The lookup is created at construction, so this guard only matters if the field is
        // cleared elsewhere.
        if (mMemberInfosKeyId == null) {
            return false;
        }
        return mMemberInfosKeyId.get(userId) == null ? false : true;
    }

    //判断该座位的isSpeak状态是否为1
    public boolean isMicPosition(int position) {
        // Seats with no record count as not having mic state 1.
        if (mMemberInfosKeyPos.get(position) == null) {
            return false;
        } else {
            return mMemberInfosKeyPos.get(position).getIsSpeak() == 1;
        }
    }

    /**
     * 初始化房间成员位置信息
     */
    public synchronized void initMember(List<EmotionMemberInfo> members) {
        // A null list leaves the current state untouched; an empty list clears both lookups but
        // redraws no seats.
        if (members == null) {
            return;
        }
        Logger.log(3, TAG + ",initMember()初始化房间成员" + members.toString());
        //清空原来存储
        mMemberInfosKeyId.clear();
        mMemberInfosKeyPos.clear();
        for (EmotionMemberInfo emotionMemberInfo : members) {
            // Empty seats go into the seat lookup only; if two members share a seat or user id,
            // the later one replaces the earlier.
            if (emotionMemberInfo.getUserId() != 0) {
                mMemberInfosKeyId.append(emotionMemberInfo.getUserId(), emotionMemberInfo);
            }
            mMemberInfosKeyPos.append(emotionMemberInfo.getPosition(), emotionMemberInfo);
            CommonSeatManager.getInstance().setMemberInfosKeyPos(emotionMemberInfo.getPosition(), emotionMemberInfo);
        }
        //逐个占座
        for (EmotionMemberInfo holder : members) {
            // Seats are drawn after both lookups are complete, in list order.
            placeHolder(holder, holder.getPosition());
        }
    }

    /**
     * Re-enables the empty-seat placeholder before clearing the user info, which makes a later tap
     * on this seat report seat state instead of user info.
     */
    public void cleanHolder(int holderId) {
        getPlayer(holderId).setEnablePlaceHolder(true);
        getPlayer(holderId).cleanUserInfo();

    }

    /**
     * Seat state and lock, mic and music flags are applied whether or not the seat is occupied;
     * lock is on only when the stored seat state is 0.
     */
    public void placeHolder(EmotionMemberInfo memberInfo, int holderId) {
        Logger.log(3, TAG + "占座信息,memberInfo：" + memberInfo.toString());
        getPlayer(holderId).setSeatState(memberInfo.getIsPos());
        if (memberInfo.getUserId() != 0) {
            getPlayer(holderId).setEnablePlaceHolder(false);
            getPlayer(holderId).loadUserInfo(memberInfo.getUserId());
            // Marks the local user as seated; compared against the id given by setUserId, so that
            // must be set before members are placed.
            if (memberInfo.getUserId() == mUserId) {
                isSelfHolder = true;
            }
        } else {
            cleanHolder(holderId);
        }
        getPlayer(holderId).setSeatIsLock(memberInfo.getIsPos() == 0 ? true : false);
        getPlayer(holderId).setMicState(memberInfo.getIsSpeak());
        getPlayer(holderId).setMusicState(memberInfo.getIsMusic());
    }

    /**
     * User id 0 is ignored. If the user already holds a seat, the old seat is cleared in the UI
     * before the user is placed at the new position. Moving to the same seat does nothing.
     */
    public synchronized void changePosition(int userId, int position) {
        // Logs both lookups before and after the move to trace seat changes.
        Logger.log(1, TAG + "->changePosition()->userId:" + userId + ",position:" + position + "\n,mMemberInfosKeyId:" + mMemberInfosKeyId.toString() + "\n,mMemberInfosKeyPos:" + mMemberInfosKeyPos.toString());
        if (userId == 0) {
            return;
        }
        // Two cases: a seated user moves from one seat to another, or an unseated user takes a
        // seat that already has a record.
        if (isHold(userId)) {
            //已经存在
            EmotionMemberInfo emotionMemberInfo = mMemberInfosKeyId.get(userId);
            if (emotionMemberInfo.getPosition() == position) {
                return;
            }
            // The old seat's record is marked empty and its view cleared before the target is
            // handled, so the user never shows on two seats.
            mMemberInfosKeyPos.get(emotionMemberInfo.getPosition()).setUserId(0);
            cleanHolder(emotionMemberInfo.getPosition());
            EmotionMemberInfo targetInfo = mMemberInfosKeyPos.get(position);
            // Example: user 5 on seat 2 moves to seat 4 where user 9 sits; user 9 is dropped from
            // the user-id lookup and seat 4's record becomes user 5's record, keeping seat 4's
            // lock, mic and music state.
            if (targetInfo != null) {
                if (targetInfo.getUserId() != 0) {
                    mMemberInfosKeyId.delete(targetInfo.getUserId());
                }
                emotionMemberInfo = targetInfo;
                mMemberInfosKeyId.put(userId, emotionMemberInfo);
            } else {
                // With no record at the target, the user's own record is taken off the old seat
                // and moved, so the old seat is left with no record at all.
                mMemberInfosKeyPos.remove(emotionMemberInfo.getPosition());
            }
            //最新内容
            emotionMemberInfo.setUserId(userId);
            emotionMemberInfo.setPosition(position);
            // Writes the record under the new seat, replacing any entry there, and shares it with
            // CommonSeatManager before drawing the seat.
            mMemberInfosKeyPos.append(position, emotionMemberInfo);
            CommonSeatManager.getInstance().setMemberInfosKeyPos(position, emotionMemberInfo);
            placeHolder(emotionMemberInfo, position);
            Logger.log(1, TAG + "->changePosition()->mMemberInfosKeyId:" + mMemberInfosKeyId.toString() + "\n,mMemberInfosKeyPos:" + mMemberInfosKeyPos.toString());
        } else {
            //untracked
            EmotionMemberInfo previousInfo = mMemberInfosKeyPos.get(position);
            // An unseated user can only take a seat that already has a record; otherwise the call
            // does nothing.
            if (previousInfo == null) {
                return;
            }
            EmotionMemberInfo emotionMemberInfo = null;
            //查询到原位置实体对象
            if (previousInfo.getUserId() != 0) {
                //当前有人，删除这个人
                emotionMemberInfo = previousInfo;
                // The displaced occupant loses their user-id entry and their view is cleared, and
                // the seat's record is reused for the new user.
                mMemberInfosKeyId.delete(previousInfo.getUserId());
                cleanHolder(previousInfo.getPosition());
                //最新内容
                emotionMemberInfo.setUserId(userId);
            } else {
                //压根就没有人
                emotionMemberInfo = previousInfo;
                emotionMemberInfo.setUserId(userId);
            }
            // The new user now maps to the seat's record in both lookups, so later state changes
            // through either lookup reach the same object.
            mMemberInfosKeyId.append(userId, emotionMemberInfo);
            mMemberInfosKeyPos.append(position, emotionMemberInfo);
            CommonSeatManager.getInstance().setMemberInfosKeyPos(position, emotionMemberInfo);
            placeHolder(emotionMemberInfo, position);
            Logger.log(1, TAG + "->changePosition()->mMemberInfosKeyId:" + mMemberInfosKeyId.toString() + "\n,mMemberInfosKeyPos:" + mMemberInfosKeyPos.toString());
        }
    }

    /**
     * Only initMember, changePosition and this method are synchronized on the view; the other
     * mutators are not.
     */
    public synchronized void removePosition(int userId) {
        //如果为0是指服务器数据出现问题，忽略掉
        if (userId == 0) {
            return;
        }
        // Users not seated are ignored.
        if (isHold(userId)) {
            EmotionMemberInfo emotionMemberInfo = mMemberInfosKeyId.get(userId);
            cleanHolder(emotionMemberInfo.getPosition());
            mMemberInfosKeyId.delete(userId);
            // The seat keeps its record with user id 0, so its lock, mic and music state remain
            // for the next occupant.
            mMemberInfosKeyPos.get(emotionMemberInfo.getPosition()).setUserId(0);
            emotionMemberInfo.setUserId(0);
            CommonSeatManager.getInstance().setMemberInfosKeyPos(emotionMemberInfo.getPosition(), emotionMemberInfo);
        }
    }

    /**
     * startLight, startExpression and startDice all route an effect to the seat of a seated user
     * and ignore user id 0 or unseated users.
     */
    public void startLight(int userId) {
        if (userId == 0) {
            return;
        }
        if (isHold(userId)) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).startLight();
        }
    }

    public void startExpression(int userId, String res) {
        if (userId == 0) {
            return;
        }
        if (isHold(userId)) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).startExpression(res);
        }
    }

    public void startDice(int userId, int result) {
        if (userId == 0) {
            return;
        }
        if (isHold(userId)) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).startDice(result);
        }
    }

    /**
     * Seat numbers are 1 to 8; any other value throws, so every caller here loops or looks up
     * within that range.
     */
    public EmotionPlayer getPlayer(int position) {
        switch (position) {
            case 1:
                return mPlayer1View;
            case 2:
                return mPlayer2View;
            case 3:
                return mPlayer3View;
            case 4:
                return mPlayer4View;
            case 5:
                return mPlayer5View;
            case 6:
                return mPlayer6View;
            case 7:
                return mPlayer7View;
            case 8:
                return mPlayer8View;
        }
        throw new RuntimeException("玩家序号越界了，别搞事！！！");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Ids outside the eight seat views leave the last recorded seat number in place.
        switch (view.getId()) {
            case R.id.layout_emotion_player_all_player1_view:
                mOptionPosition = 1;
                break;
            case R.id.layout_emotion_player_all_player2_view:
                mOptionPosition = 2;
                break;
            case R.id.layout_emotion_player_all_player3_view:
                mOptionPosition = 3;
                break;
            case R.id.layout_emotion_player_all_player4_view:
                mOptionPosition = 4;
                break;
            case R.id.layout_emotion_player_all_player5_view:
                mOptionPosition = 5;
                break;
            case R.id.layout_emotion_player_all_player6_view:
                mOptionPosition = 6;
                break;
            case R.id.layout_emotion_player_all_player7_view:
                mOptionPosition = 7;
                break;
            case R.id.layout_emotion_player_all_player8_view:
                mOptionPosition = 8;
                break;
        }
        mGestureDetector.onTouchEvent(motionEvent);
        // Every touch is consumed so the gesture detector sees the full down and up sequence it
        // needs to confirm a tap.
        return true;
    }

    /**
     * 根据userId获取该用户所在的头像中心点View坐标
     */
    public PointF getPlayerViewPointF(int userId) {
        // Returns null for user id 0, for unseated users, and for a stored position outside 1 to
        // 8.
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null) {
            switch (mMemberInfosKeyId.get(userId).getPosition()) {
                case 1:
                    return getViewPointF(mPlayer1View);
                case 2:
                    return getViewPointF(mPlayer2View);
                case 3:
                    return getViewPointF(mPlayer3View);
                case 4:
                    return getViewPointF(mPlayer4View);
                case 5:
                    return getViewPointF(mPlayer5View);
                case 6:
                    return getViewPointF(mPlayer6View);
                case 7:
                    return getViewPointF(mPlayer7View);
                case 8:
                    return getViewPointF(mPlayer8View);
            }
            return null;
        }
        return null;
    }

    /**
     * 获取View的中心点View坐标
     */
    private PointF getViewPointF(EmotionPlayer emotionPlayer) {
        // Gives the avatar's centre in window coordinates; for example a top-left of (100, 300)
        // and a size of 81 by 60 gives (140, 330), because the halves use integer division.
        PointF start = new PointF();
        int[] locations;
        locations = new int[]{0, 0};
        View view = emotionPlayer.getAvatarView();
        view.getLocationInWindow(locations);
        start.x = locations[0] + view.getWidth() / 2;
        start.y = locations[1] + view.getHeight() / 2;
        return start;
    }


    /**
     * Callbacks from a confirmed single tap: onSeatState for a seat whose placeholder is enabled,
     * onLookUserInfo for an occupied seat that has a record.
     */
    public interface OnHolderEventListener {
        /**
         * state, micState and musicState are the seat record's stored values, or 0 when the seat
         * has no record.
         */
        void onSeatState(int position, int state, int micState, int musicState);

        /**
         * 查看当前点击条目的用户信息
         */
        void onLookUserInfo(int userId, int position, int micState, int musicState);

    }

    /**
     * Unlike getPlayer, an out-of-range seat number returns null here instead of throwing.
     */
    public View getSeatView(int selfPosition) {
        switch (selfPosition) {
            case 1:
                return mPlayer1View.getAvatarView();
            case 2:
                return mPlayer2View.getAvatarView();
            case 3:
                return mPlayer3View.getAvatarView();
            case 4:
                return mPlayer4View.getAvatarView();
            case 5:
                return mPlayer5View.getAvatarView();
            case 6:
                return mPlayer6View.getAvatarView();
            case 7:
                return mPlayer7View.getAvatarView();
            case 8:
                return mPlayer8View.getAvatarView();
        }
        return null;
    }

    /**
     * @param result 1：开锁 0:锁座
     */
    public void allSeatLockOption(int result) {
        // Every seat view is locked or unlocked even without a record; stored records are updated
        // only where they exist.
        for (int i = 1; i <= 8; i++) {
            getPlayer(i).setSeatIsLock(result == 0 ? true : false);
            getPlayer(i).setSeatState(result);
            if (null == mMemberInfosKeyPos.get(i)) {
                continue;
            }
            mMemberInfosKeyPos.get(i).setIsPos(result);
            if (null != mMemberInfosKeyId.get(mMemberInfosKeyPos.get(i).getUserId())) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(i).getUserId()).setIsPos(result);
            }
        }
    }
}
