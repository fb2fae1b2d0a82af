/*
 * Shows the two seats of an accompany room and keeps track of who sits where. A touch on either
 * seat view goes through onTouch, which records the seat number, and then to a GestureDetector. A
 * confirmed single tap ends in dealSeatClickEvent and one of the two OnHolderEventListener
 * callbacks. Seat records live in two SparseArrays, one keyed by user ID and one by seat number;
 * initMember puts the same EmotionMemberInfo object into both and mirrors each record into
 * CommonSeatManager. After that, changePosition, removePosition and the state setters update the
 * maps and push the result to the seat views through placeHolder, cleanHolder and getPlayer.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.opensource.svgaplayer.SVGAImageView;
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
 * 描述：陪陪房间玩家视图
 */

public class AccompanyPlayerView extends LinearLayout implements View.OnTouchListener {
    /**
     * Prefix of every log line this view writes.
     */
    public static final String TAG = AccompanyPlayerView.class.getSimpleName();

    @FindViewById(R.id.layout_accompany_player_peach_heart_iv)
    ImageView mPeachHeartIv;
    @FindViewById(R.id.layout_accompany_player_svga_iv)
    SVGAImageView mSvgaIv;
    /**
     * Seat 1 and seat 2; getPlayer maps the seat numbers 1 and 2 to these two views, which it
     * returns as EmotionPlayer.
     */
    @FindViewById(R.id.layout_accompany_player_player1_view)
    EmotionPlayerView mPlayer1View;
    @FindViewById(R.id.layout_accompany_player_player2_view)
    EmotionPlayerView mPlayer2View;

    /**
     * key:用户ID
     * value:房间成员信息
     */
    SparseArray<EmotionMemberInfo> mMemberInfosKeyId = new SparseArray<>();
    /**
     * key:麦位序号
     * value:房间成员信息
     */
    SparseArray<EmotionMemberInfo> mMemberInfosKeyPos = new SparseArray<>();

    /**
     * ID of the local user; placeHolder compares each seated user with it to set isSelfHolder, so
     * it must be set before initMember or changePosition for that flag to come out right.
     */
    private int mUserId;
    private int mRoomUserId;

    /**
     * Set to true by placeHolder when the local user lands on a seat; only setSelfHolder clears
     * it, and removePosition and cleanHolder leave it unchanged.
     */
    private boolean isSelfHolder = false;
    /**
     * Seat number, 1 or 2, of the last touched seat view; it is 0 until the first touch and is
     * read when the gesture detector confirms a tap.
     */
    private int mOptionPosition = 0;

    public AccompanyPlayerView(Context context) {
        this(context, null);
    }

    public AccompanyPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccompanyPlayerView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching so the injector can resolve the fields from itemView before
        // it is added; registerTouchListener must run after inject because it uses the two
        // injected player views.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_accompany_player, this, false);
        ViewInjecter.inject(this, itemView);
        addView(itemView);
        initSVGA();
        registerTouchListener();
    }

    public void initSVGA() {
    }

    /**
     * Returns true for every event so the gesture detector gets the whole down/up sequence it
     * needs to recognise a tap; a touch on any other view would keep the previous mOptionPosition.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.layout_accompany_player_player1_view: {
                mOptionPosition = 1;
            }
            break;
            case R.id.layout_accompany_player_player2_view: {
                mOptionPosition = 2;
            }
            break;
        }
        mGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    /**
     * Field initialisers run after the LinearLayout super constructor returns, so getContext() is
     * already set here. Only a confirmed single tap, which arrives after the double-tap timeout,
     * does anything; double taps go to the default handlers.
     */
    GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Uses the seat stored by the last onTouch, because the event here does not say which
            // view was touched.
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

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public void setRoomUserId(int userId) {
        this.mRoomUserId = userId;
    }

    /**
     * The listener gets seat and user-info requests from taps; cancelOnHolderEventListener clears
     * it, and both places that call it check for null first.
     */
    public void setOnHolderEventListener(OnHolderEventListener listener) {
        this.mOnHolderEventListener = listener;
    }

    /**
     * Returns the centre of the user's avatar in window coordinates, or null when userId is 0, the
     * user is not seated, or the record's position is neither 1 nor 2.
     */
    public PointF getPlayerViewPointF(int userId) {
        if (userId == 0 || mMemberInfosKeyId.get(userId) == null) {
            return null;
        }
        EmotionMemberInfo memberInfo = mMemberInfosKeyId.get(userId);
        switch (memberInfo.getPosition()) {
            case 1: {
                return getViewPointF(mPlayer1View);
            }
            case 2: {
                return getViewPointF(mPlayer2View);
            }
            default: {
                return null;
            }
        }
    }

    public void cancelOnHolderEventListener() {
        this.mOnHolderEventListener = null;
    }

    public void registerTouchListener() {
        mPlayer1View.setOnTouchListener(this);
        mPlayer2View.setOnTouchListener(this);
    }

    /**
     * 处理麦位点击事件
     *
     * @param seatPosition
     */
    private void dealSeatClickEvent(int seatPosition) {
        Logger.log(1, TAG + "->dealSeatClickEvent()->position:" + seatPosition);
        // A seat that shows its placeholder (set by cleanHolder) reports its state, so the
        // listener can offer seat actions, and a missing record reports 0 for lock, mic and music;
        // a seat with a user opens that user's info instead. seatPosition must be 1 or 2 because
        // getPlayer returns null otherwise, and that holds while it comes from onTouch.
        if (getPlayer(seatPosition).isEnablePlaceHolder()) {
            Logger.log(1, TAG + "->dealSeatClickEvent()->mMemberInfosKeyPos:" + mMemberInfosKeyPos.toString());
            if (mOnHolderEventListener != null) {
                mOnHolderEventListener.onSeatState(seatPosition,
                        mMemberInfosKeyPos.get(seatPosition) == null ? 0 : mMemberInfosKeyPos.get(seatPosition).getIsPos(),
                        mMemberInfosKeyPos.get(seatPosition) == null ? 0 : mMemberInfosKeyPos.get(seatPosition).getIsSpeak(),
                        mMemberInfosKeyPos.get(seatPosition) == null ? 0 : mMemberInfosKeyPos.get(seatPosition).getIsMusic());
            }
        } else {
            showPlayerInfo(seatPosition);
        }
    }

    public boolean isSelfHolder() {
        return isSelfHolder;
    }

    /**
     * 根据麦位序号获取麦位对象
     *
     * @param seatPosition
     * @return
     */
    public EmotionPlayer getPlayer(int seatPosition) {
        // Any seat number other than 1 or 2 prints a stack trace and returns null instead of
        // throwing, so callers that call a method on the result need a valid seat.
        EmotionPlayer player = null;
        switch (seatPosition) {
            case 1: {
                player = mPlayer1View;
            }
            break;
            case 2: {
                player = mPlayer2View;
            }
            break;
            default: {
                RuntimeException runtimeException = new RuntimeException("玩家序号越界了，别搞事！！！");
                runtimeException.printStackTrace();
            }
            break;
        }
        return player;
    }

    /**
     * Callbacks from a confirmed tap: onSeatState for a placeholder seat and onLookUserInfo for an
     * occupied one. The int flags are passed as they are stored in EmotionMemberInfo.
     */
    public interface OnHolderEventListener {
        void onSeatState(int position, int isPos, int isSpeak, int isMusic);

        void onLookUserInfo(int userId, int position, int isSpeak, int isMusic);
    }

    private OnHolderEventListener mOnHolderEventListener;

    /**
     * 麦位全部锁定  或者 麦位全部解锁
     */
    public void allSeatLockOption(int lockOption) {
        // lockOption 0 locks both seats and any other value unlocks them, and the raw value is
        // also stored as isPos. This expects records at positions 1 and 2 in mMemberInfosKeyPos.
        for (int i = 1; i <= 2; i++) {
            getPlayer(i).setSeatIsLock(lockOption == 0);
            getPlayer(i).setSeatState(lockOption);
            mMemberInfosKeyPos.get(i).setIsPos(lockOption);
            // The record found by user ID is updated as well, which keeps both lookups in step if
            // they hold separate objects.
            if (mMemberInfosKeyId.get(mMemberInfosKeyPos.get(i).getUserId()) != null) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(i).getUserId()).setIsPos(lockOption);
            }
        }
    }

    /**
     * 弹出用户信息弹窗
     *
     * @param seatPosition 麦位序号
     */
    public void showPlayerInfo(int seatPosition) {
        // A seat without a record has no user info to show.
        if (mMemberInfosKeyPos.get(seatPosition) == null) {
            return;
        }
        if (mOnHolderEventListener != null) {
            mOnHolderEventListener.onLookUserInfo(mMemberInfosKeyPos.get(seatPosition).getUserId(),
                    seatPosition,
                    mMemberInfosKeyPos.get(seatPosition).getIsSpeak(),
                    mMemberInfosKeyPos.get(seatPosition).getIsMusic());
        }
    }

    /**
     * 设置说话音量
     *
     * @param userId
     * @param talkVolValue
     */
    public void setTalkVolume(int userId, int talkVolValue) {
        // The volume goes to whichever seat the user's record points at; users who are not seated
        // are ignored.
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setVolume(talkVolValue);

    }

    /**
     * 设置麦位说话音量为0
     */
    public void setInitTalkVolume() {
        for (int i = 1; i <= 2; i++) {
            // Resets the volume display on both seats, whoever sits there.
            getPlayer(i).setVolume(0);
        }
    }

    /**
     * 当前座位上是否有人
     *
     * @return
     */
    public boolean getSeatHavePlayer() {
        // True when at least one user ID is indexed; only non-zero IDs on seat 1 or 2 are indexed,
        // so records of empty seats do not count.
        return mMemberInfosKeyId.size() > 0;
    }

    /**
     * 获取当前座位上的用户
     *
     * @return
     */
    public List<SendGiftUserInfo> getSeatHavePlayerUsers() {
        List<SendGiftUserInfo> users = new ArrayList<>();
        if (mMemberInfosKeyPos == null) {
            return users;
        }
        for (int i = 1; i <= 2; i++) {
            // A seat counts only if it has a record with a positive user ID and its view is not
            // showing empty. Example: seat 1 holds user 42 and seat 2 is empty, which gives a
            // single entry with user 42 and position 1.
            if (mMemberInfosKeyPos.get(i) != null && mMemberInfosKeyPos.get(i).getUserId() > 0 && !getPlayer(i).getSeatIsEmpty()) {
                SendGiftUserInfo sendGiftUserInfo = new SendGiftUserInfo();
                sendGiftUserInfo.setUser_id(mMemberInfosKeyPos.get(i).getUserId());
                sendGiftUserInfo.setPosition(i);
                users.add(sendGiftUserInfo);
            }
        }

        return users;
    }

    /**
     * 获取座位状态
     *
     * @return
     */
    public List<RoomSeatStateInfo> getSeatStateUsers() {
        List<RoomSeatStateInfo> users = new ArrayList<>();
        if (mMemberInfosKeyPos == null) {
            return users;
        }
        // Unlike getSeatHavePlayerUsers, this adds one entry per seat in the order 1, 2, with user
        // 0 for a seat that fails the same occupancy test.
        for (int i = 1; i <= 2; i++) {
            if (mMemberInfosKeyPos.get(i) != null && mMemberInfosKeyPos.get(i).getUserId() > 0 && !getPlayer(i).getSeatIsEmpty()) {
                RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                roomSeatStateInfo.setUser_id(mMemberInfosKeyPos.get(i).getUserId());
                roomSeatStateInfo.setPosition(i);
                users.add(roomSeatStateInfo);
            } else {
                RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                roomSeatStateInfo.setUser_id(0);
                roomSeatStateInfo.setPosition(i);
                users.add(roomSeatStateInfo);
            }
        }
        return users;
    }


    /**
     * 根据用户ID获取该用户的麦位序号
     *
     * @param userId 用户ID
     * @return 麦位序号
     */
    public int getPosition(int userId) {
        // Throws NullPointerException when the user is not seated, so check isHold first.
        return mMemberInfosKeyId.get(userId).getPosition();
    }

    public EmotionMemberInfo getMember(int userId) {
        // Returns null when the user is not on a seat.
        return mMemberInfosKeyId.get(userId);
    }

    /**
     * 根据用户ID判断该用户是否已经在麦位上
     *
     * @param userId 用户ID
     * @return true:指定用户在麦上
     */
    public boolean isHold(int userId) {
        if (mMemberInfosKeyId == null) {
            return false;
        }
        // A user counts as held when indexed by ID, which initMember and changePosition do only
        // for non-zero IDs.
        return mMemberInfosKeyId.get(userId) == null ? false : true;
    }

    /**
     * 该麦位是否开启了麦克风
     *
     * @param position
     * @return
     */
    public boolean isMicPosition(int position) {
        if (mMemberInfosKeyPos.get(position) != null) {
            // Only an isSpeak value of exactly 1 counts as an open mic.
            return mMemberInfosKeyPos.get(position).getIsSpeak() == 1 ? true : false;
        }
        return false;
    }

    /**
     * 初始化房间成员
     */
    public synchronized void initMember(List<EmotionMemberInfo> memberInfos) {
        // A null list leaves the current seats untouched; an empty list clears both maps and
        // updates no view.
        if (memberInfos == null) {
            return;
        }
        Logger.log(3, TAG + ",initMember()" + "初始化房间成员" + memberInfos.toString());
        // Both maps are rebuilt from scratch, but the views change only in the second loop, so a
        // seat missing from the list keeps its previous display.
        mMemberInfosKeyId.clear();
        mMemberInfosKeyPos.clear();
        for (EmotionMemberInfo memberInfo : memberInfos) {
            // 只记录坐在有效麦位上的用户
            if (memberInfo.getUserId() != 0 && memberInfo.getPosition() > 0 && memberInfo.getPosition() <= 2) {
                mMemberInfosKeyId.append(memberInfo.getUserId(), memberInfo);
            }
            // Every record is indexed by position and mirrored into CommonSeatManager, even one
            // with user 0 or a position outside 1 to 2; only the ID map is filtered.
            mMemberInfosKeyPos.append(memberInfo.getPosition(), memberInfo);
            CommonSeatManager.getInstance().setMemberInfosKeyPos(memberInfo.getPosition(), memberInfo);
        }
        // Views are filled only after both maps are complete; placeHolder skips positions outside
        // 1 to 2.
        for (EmotionMemberInfo memberInfo : memberInfos) {
            placeHolder(memberInfo, memberInfo.getPosition());
        }
    }

    /**
     * 清空指定麦位上的用户
     *
     * @param position 麦位序号
     */
    public void cleanHolder(int position) {
        // Turns the seat back into its placeholder, which dealSeatClickEvent reads to choose the
        // seat-state callback; the maps are left for the caller to update.
        getPlayer(position).setEnablePlaceHolder(true);
        getPlayer(position).cleanUserInfo();
    }

    /**
     * 将用户放在麦上
     *
     * @param memberInfo   用户信息
     * @param seatPosition 麦位序号
     */
    public void placeHolder(EmotionMemberInfo memberInfo, int seatPosition) {
        // Out-of-range seats are ignored, so initMember can pass every record through.
        if (seatPosition < 1 || seatPosition > 2) {
            return;
        }
        Logger.log(3, TAG + "->placeHolder()" + "->memberInfo：" + memberInfo.toString());
        getPlayer(seatPosition).setSeatState(memberInfo.getIsPos());
        // A record with user 0 is an empty seat: cleanHolder takes off the previous occupant.
        if (memberInfo.getUserId() != 0) {
            getPlayer(seatPosition).setEnablePlaceHolder(false);
            getPlayer(seatPosition).loadUserInfo(memberInfo.getUserId());
            if (memberInfo.getUserId() == mUserId) {
                this.isSelfHolder = true;
            }
        } else {
            cleanHolder(seatPosition);
        }
        // Lock, mic and music state are applied to occupied and empty seats alike; isPos 0 means
        // locked, as in setSeatState.
        getPlayer(seatPosition).setSeatIsLock(memberInfo.getIsPos() == 0);
        getPlayer(seatPosition).setMicState(memberInfo.getIsSpeak());
        getPlayer(seatPosition).setMusicState(memberInfo.getIsMusic());
    }

    /**
     * 用户是否在麦位上
     * 如果用户在麦上的话，点亮麦位
     *
     * @param userId 用户ID
     */
    public void startLight(int userId) {
        if (userId == 0) {
            return;
        }
        // Users who are not on a seat get no light; the same check guards the expression and dice
        // animations below.
        if (isHold(userId)) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).startLight();
        }
    }

    /**
     * 是否在麦位上
     * 如果用户在麦上的话，播放表情动画
     *
     * @param userId 用户ID
     */
    public void startExpression(int userId, String expressionId) {
        if (userId == 0) {
            return;
        }
        // The animation plays on the seat that the user's record points at.
        if (isHold(userId)) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).startExpression(expressionId);
        }
    }

    /**
     * 是否在麦位上
     * 如果用户在麦上的话，播放骰子动画
     *
     * @param userId 用户ID
     * @param value  骰子点数
     */
    public void startDice(int userId, int value) {
        if (userId == 0) {
            return;
        }
        if (isHold(userId)) {
            // The dice value is passed unchanged to the seat view.
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).startDice(value);
        }
    }

    private PointF getViewPointF(EmotionPlayer seatPlayer) {
        PointF pointF = new PointF();
        int[] location = {0, 0};
        View avatarView = seatPlayer.getAvatarView();
        avatarView.getLocationInWindow(location);
        // Integer division: an avatar 61 px wide at x 100 gives 100 + 30 = 130.
        pointF.x = location[0] + avatarView.getWidth() / 2;
        pointF.y = location[1] + avatarView.getHeight() / 2;
        return pointF;
    }

    public void setSelfHolder(boolean selfHolder) {
        isSelfHolder = selfHolder;
    }

    /**
     * 跟换麦位
     *
     * @param userId       用户ID
     * @param seatPosition 麦位序号
     */
    public synchronized void changePosition(int userId, int seatPosition) {
        Logger.log(1, TAG + "->changePosition()"
                + "->userId:" + userId
                + ",position:" + seatPosition
                + "\n,mMemberInfosKeyId:" + mMemberInfosKeyId.toString()
                + "\n,mMemberInfosKeyPos:" + mMemberInfosKeyPos.toString());
        // User 0 cannot be moved onto a seat.
        if (userId == 0) {
            return;
        }
        // There are two cases: a seated user changes seats, or a user who is not seated takes one.
        if (isHold(userId)) {
            EmotionMemberInfo memberInfo = mMemberInfosKeyId.get(userId);
            // Moving to the same seat does nothing.
            if (memberInfo.getPosition() == seatPosition) {
                return;
            }
            // The old seat's record is set to user 0 and its view reset before the user's record
            // is reassigned.
            mMemberInfosKeyPos.get(memberInfo.getPosition()).setUserId(0);
            cleanHolder(memberInfo.getPosition());
            // Example: user 42 on seat 1 moves to seat 2, whose record has user 0. Seat 1's record
            // gets user 0, seat 2's record gets user 42 and position 2, and ID 42 now maps to that
            // record.
            if (mMemberInfosKeyPos.get(seatPosition) != null) {
                memberInfo = mMemberInfosKeyPos.get(seatPosition);
            } else {
                mMemberInfosKeyPos.delete(memberInfo.getPosition());
            }

            // The user takes the new seat's record when it has one, so that seat's state is kept.
            mMemberInfosKeyId.put(userId, memberInfo);
            memberInfo.setUserId(userId);
            memberInfo.setPosition(seatPosition);
            // The old position key keeps its own record with no user, or is removed when the
            // record moved with the user.
            mMemberInfosKeyPos.append(seatPosition, memberInfo);
            CommonSeatManager.getInstance().setMemberInfosKeyPos(seatPosition, memberInfo);
            // placeHolder also sets isSelfHolder when the moved user is the local user.
            placeHolder(memberInfo, seatPosition);

            Logger.log(1, TAG + "->changePosition()"
                    + "->mMemberInfosKeyId:" + mMemberInfosKeyId.toString()
                    + "\n,mMemberInfosKeyPos:" + mMemberInfosKeyPos.toString());
        } else {
            // The new user takes over the seat's existing record; with no record, nothing happens.
            EmotionMemberInfo memberInfo = mMemberInfosKeyPos.get(seatPosition);
            if (memberInfo == null) {
                return;
            }
            // Any current occupant is dropped from the ID map and its view cleared before the
            // record is reassigned, so the seat keeps a single owner.
            if (memberInfo.getUserId() != 0) {
                mMemberInfosKeyId.delete(memberInfo.getUserId());
                cleanHolder(memberInfo.getPosition());
                memberInfo.setUserId(userId);
            } else {
                memberInfo.setUserId(userId);
            }
            mMemberInfosKeyId.append(userId, memberInfo);
            mMemberInfosKeyPos.append(seatPosition, memberInfo);
            CommonSeatManager.getInstance().setMemberInfosKeyPos(seatPosition, memberInfo);
            placeHolder(memberInfo, seatPosition);

            Logger.log(1, TAG + "->changePosition()"
                    + "->mMemberInfosKeyId:" + mMemberInfosKeyId.toString()
                    + "\n,mMemberInfosKeyPos:" + mMemberInfosKeyPos.toString());
        }
    }

    /**
     * 用户下麦
     *
     * @param userId 用户ID
     */
    public synchronized void removePosition(int userId) {
        // User 0 is never seated, so there is nothing to remove.
        if (userId == 0) {
            return;
        }
        if (isHold(userId)) {
            EmotionMemberInfo memberInfo = mMemberInfosKeyId.get(userId);
            // The view is cleared and the ID entry removed, but the position record stays with
            // user 0 so its lock, mic and music state carry over to the next occupant;
            // CommonSeatManager gets that emptied record.
            cleanHolder(memberInfo.getPosition());

            mMemberInfosKeyId.delete(userId);
            mMemberInfosKeyPos.get(memberInfo.getPosition()).setUserId(0);
            memberInfo.setUserId(0);

            CommonSeatManager.getInstance().setMemberInfosKeyPos(memberInfo.getPosition(), memberInfo);
        }
    }

    /**
     * 设置麦克风状态
     *
     * @param position 麦位序号
     * @param state    麦克风状态
     */
    public void setMicState(int position, int state) {
        // The view updates even when no record exists; when one does, both the position record and
        // the record found by its user ID get the new state.
        getPlayer(position).setMicState(state);
        if (mMemberInfosKeyPos.get(position) != null) {
            mMemberInfosKeyPos.get(position).setIsSpeak(state);
            if (mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()) != null) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()).setIsSpeak(state);
            }
        }
    }

    /**
     * 设置背景音乐状态
     *
     * @param position 麦位序号
     * @param state    音乐状态
     */
    public void setMusicState(int position, int state) {
        // Same pattern as setMicState, for the music flag.
        getPlayer(position).setMusicState(state);
        if (mMemberInfosKeyPos.get(position) != null) {
            mMemberInfosKeyPos.get(position).setIsMusic(state);
            if (mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()) != null) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()).setIsMusic(state);
            }
        }
    }

    /**
     * 麦位状态
     *
     * @param position 麦位序号
     * @param state    麦位状态：0：锁定；1：解锁
     */
    public void setSeatState(int position, int state) {
        // Seats other than 1 and 2 are ignored here.
        if(getPlayer(position) == null){
            return;
        }
        // Only 0 and 1 change the lock display; any other value is still stored as seat state and
        // isPos.
        if (state == 0) {
            getPlayer(position).setSeatIsLock(true);
        } else if (state == 1) {
            getPlayer(position).setSeatIsLock(false);
        }
        getPlayer(position).setSeatState(state);
        if (mMemberInfosKeyPos.get(position) != null) {
            mMemberInfosKeyPos.get(position).setIsPos(state);
            if (mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()) != null) {
                mMemberInfosKeyId.get(mMemberInfosKeyPos.get(position).getUserId()).setIsPos(state);
            }
        }
    }

    /**
     * 开启SVGA动画
     */
    public void startAnimation() {
        // Starts the SVGA view's animation with whatever it currently holds.
        mSvgaIv.startAnimation();
    }
}
