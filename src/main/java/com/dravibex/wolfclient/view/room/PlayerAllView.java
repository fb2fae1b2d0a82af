/*
 * Draws and drives the seat grid of a game room: twelve seat views in two columns, the members
 * sitting in them, and what happens when a seat is tapped. Member records are held twice, keyed by
 * user id and by seat position, and nearly every method looks a member up in one map and then
 * reaches its view through getPlayer, which turns a seat number into a view according to the room
 * size given to setMemberNum. Taps pass through onClick and dealSeatClickEvent, which check the
 * game state, the own member's role and flags, and then either open a RoomPlayerDialog or report
 * the chosen member's user id to the HolderEventListener. Room and game events arrive through the
 * public show, set and clean methods, which update both maps and the seat views. setUserId,
 * setRoomInfo and setMemberNum have to run before taps reach the game branches, because those
 * branches read mUserId, mRoomInfo and mMemberNum.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.RoomRoleInfo;
import com.dravibex.wolfclient.core.entity.room.RoomSeatInfo;
import com.dravibex.wolfclient.core.entity.room.RoomVoteInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PlayerAllView extends LinearLayout {
    private static final String TAG = PlayerAllView.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between two accepted seat taps, checked by isFastClick.
     */
    private static final long BTN_CLICK_MIN_INTERVAL = 500;
    /**
     * Static, so the last accepted tap time is shared by every PlayerAllView in the process rather
     * than kept per instance; it starts at 0, so the first tap is never dropped.
     */
    private static long mBtnClickedTime;

    /**
     * Seat views 1 to 6 are RoomPlayerLeftView and 7 to 12 are RoomPlayerRightView, and all of
     * them are used through the RoomPlayer type that getPlayer returns. In 4- and 6-seat rooms,
     * views 7 to 9 stand for seats 3 to 6, as setMemberNum renumbers them.
     */
    @FindViewById(R.id.layout_player_all_player1_view)
    RoomPlayerLeftView mPlayer1View;
    @FindViewById(R.id.layout_player_all_player2_view)
    RoomPlayerLeftView mPlayer2View;
    @FindViewById(R.id.layout_player_all_player3_view)
    RoomPlayerLeftView mPlayer3View;
    @FindViewById(R.id.layout_player_all_player4_view)
    RoomPlayerLeftView mPlayer4View;
    @FindViewById(R.id.layout_player_all_player5_view)
    RoomPlayerLeftView mPlayer5View;
    @FindViewById(R.id.layout_player_all_player6_view)
    RoomPlayerLeftView mPlayer6View;
    @FindViewById(R.id.layout_player_all_player7_view)
    RoomPlayerRightView mPlayer7View;
    @FindViewById(R.id.layout_player_all_player8_view)
    RoomPlayerRightView mPlayer8View;
    @FindViewById(R.id.layout_player_all_player9_view)
    RoomPlayerRightView mPlayer9View;
    @FindViewById(R.id.layout_player_all_player10_view)
    RoomPlayerRightView mPlayer10View;
    @FindViewById(R.id.layout_player_all_player11_view)
    RoomPlayerRightView mPlayer11View;
    @FindViewById(R.id.layout_player_all_player12_view)
    RoomPlayerRightView mPlayer12View;
    /**
     * The two column containers. For small rooms, setMemberNum removes children from their ends.
     */
    @FindViewById(R.id.layout_player_all_player_left_ll)
    LinearLayout mPlayerLeftLl;
    @FindViewById(R.id.layout_player_all_player_right_ll)
    LinearLayout mPlayerRightLl;
    /**
     * Own user id, set by setUserId. It is compared against member ids throughout to tell self
     * from other players.
     */
    private int mUserId;
    /**
     * Seat where the own place-hold marker was last drawn, or 0 before placeHolder first runs for
     * self. placeHolder uses it to move the marker when self changes seat.
     */
    private int mHolderPosition = 0;
    /**
     * Last dialog opened by showPlayerInfo, kept so playerExitRoom can dismiss it when the player
     * it shows leaves.
     */
    private RoomPlayerDialog showDialog;
    /**
     * Game state code set by setGameState. dealSeatClickEvent treats 0 as the room before a game,
     * and positive values select the in-game click branches.
     */
    private int mGameState = 0;
    private GameRoomInfo mRoomInfo;
    /**
     * Both maps hold the same RoomMemberInfo objects, one keyed by user id and one by seat
     * position. Every seat change or removal has to update both, as changePosition, removePosition
     * and playerExitRoom do, or lookups by the two keys will disagree.
     */
    SparseArray<RoomMemberInfo> mMemberInfosKeyId = new SparseArray<>();
    SparseArray<RoomMemberInfo> mMemberInfosKeyPos = new SparseArray<>();
    /**
     * Wolf kill votes, mapping voter user id to target user id with one entry per voter;
     * addKillVote rebuilds the markers from it on every call.
     */
    SparseArray<Integer> mWolfKillSa = new SparseArray<>();
    /**
     * Member currently speaking, or null. The speech and volume methods read it, and so does the
     * lobby check that stops a speaking self from taking an empty seat.
     */
    RoomMemberInfo mTalkMember;
    /**
     * Seat chosen by self in the current phase, 0 for none. Several click branches refuse a new
     * pick while it is nonzero, so it stays one pick per phase until cleanVote resets it to 0.
     */
    private int mVotePosition = 0;
    /**
     * Seat of the current badge holder, 0 when none; showPoliceFlag sets it and cancelPoliceFlag
     * clears it.
     */
    private int mPolicePosition = 0;
    /**
     * While false, a tap by a dead ROLE_HUNTER self triggers onHunterKill. Once true, the tap only
     * shows player info. resetRoomState sets it back to false.
     */
    private boolean isHunterKill = false;
    /**
     * While false, the badge holder can pass the badge in game states 19 and 28. resetRoomState
     * sets it back to false.
     */
    private boolean isMoveBadge = false;
    /**
     * 女巫毒药选项
     */
    private boolean isNightDrug = true;
    /**
     * Set by updateVoteSuccess. During election voting the pick can be changed until this becomes
     * true.
     */
    private boolean isVoteSuccess = false;
    /**
     * 混血儿是否可以选择
     */
    private boolean isMixedSelect = true;
    /**
     * 野孩子是否可以选择
     */
    private boolean isWildSelect = true;
    /**
     * 丘比特是否可以选择
     */
    private boolean isCupidSelect = true;
    /**
     * 是否是狼王击
     */
    private boolean isKingKill = false;
    /**
     * Room size, 9 by default. The values 4 and 6 change which view stands for a seat in onClick,
     * getPlayer and the point lookups; 9 and 10 only disable the unused seats.
     */
    private int mMemberNum = 9;
    /**
     * Action flag applied by the last setPlayerAction call. When it is not NORMAL, the next call
     * first resets every seated view to NORMAL.
     */
    private PlayerActionFlag mPlayerActionFlag = PlayerActionFlag.NORMAL;
    /**
     * User id shown in the last dialog, matched in playerExitRoom to decide whether that dialog
     * must close.
     */
    private int showUserId = 0;
    /**
     * Candidate list passed to addSelectionFlag. It is kept by reference, not copied.
     */
    List<SelectionInfo> mSelectionInfos;
    /**
     * Own entry used in the contains checks against mSelectionInfos. setUserId writes the own id
     * into it, and a match depends on SelectionInfo.equals.
     */
    SelectionInfo mSelectionInfo = new SelectionInfo();
    /**
     * 记录守卫是否守护
     */
    private boolean mIsKeep = false;
    /**
     * 混血选择的模板id
     */
    private int mMixedModelUserId = 0;
    /**
     * 野孩子选择的模板id
     */
    private int mWildModelUserId = 0;
    /**
     * 丘比特第二次选择
     */
    private int mVotePosition2 = 0;
    /**
     * Extra room type, passed unchanged to RoomPlayerDialog.
     */
    private int mRoomTypeEx = 0;
    /**
     * Seats of election candidates or of PK players. addSelectionFlag and dealElectionVote fill
     * it, and it limits which seats can be chosen in election and exile voting.
     */
    List<Integer> mElectionPositions = new ArrayList<>();

    public PlayerAllView(Context context) {
        this(context, null);
    }

    public PlayerAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching, so ViewInjecter can fill the seat fields from
        // the inflated tree before the tree is added here as a child. The seat fields stay null
        // until inject runs.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_player_all, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    @OnClick({R.id.layout_player_all_player1_view, R.id.layout_player_all_player2_view, R.id.layout_player_all_player3_view,
            R.id.layout_player_all_player4_view, R.id.layout_player_all_player5_view, R.id.layout_player_all_player6_view,
            R.id.layout_player_all_player7_view, R.id.layout_player_all_player8_view, R.id.layout_player_all_player9_view
            , R.id.layout_player_all_player10_view, R.id.layout_player_all_player11_view, R.id.layout_player_all_player12_view})
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted tap are dropped. Example: a tap accepted at 1000
        // ms and the next at 1300 ms gives 300 < 500, so the second is ignored. Because the stored
        // time isn't updated on a dropped tap, a tap at 1550 ms passes.
        if (isFastClick()) {
            return;
        }
        // Maps each view to a seat number. In 4- and 6-seat rooms, views 7-9 stand for lower seat
        // numbers, matching setMemberNum and getPlayer.
        switch (v.getId()) {
            case R.id.layout_player_all_player1_view:
                dealSeatClickEvent(1);
                break;
            case R.id.layout_player_all_player2_view:
                dealSeatClickEvent(2);
                break;
            case R.id.layout_player_all_player3_view:
                dealSeatClickEvent(3);
                break;
            case R.id.layout_player_all_player4_view:
                dealSeatClickEvent(4);
                break;
            case R.id.layout_player_all_player5_view:
                dealSeatClickEvent(5);
                break;
            case R.id.layout_player_all_player6_view:
                dealSeatClickEvent(6);
                break;
            case R.id.layout_player_all_player7_view:
                if (mMemberNum == 4) {
                    dealSeatClickEvent(3);
                } else if (mMemberNum == 6) {
                    dealSeatClickEvent(4);
                } else {
                    dealSeatClickEvent(7);
                }
                break;
            case R.id.layout_player_all_player8_view:
                if (mMemberNum == 4) {
                    dealSeatClickEvent(4);
                } else if (mMemberNum == 6) {
                    dealSeatClickEvent(5);
                } else {
                    dealSeatClickEvent(8);
                }
                break;
            case R.id.layout_player_all_player9_view:
                if (mMemberNum == 6) {
                    dealSeatClickEvent(6);
                } else {
                    dealSeatClickEvent(9);
                }
                break;
            case R.id.layout_player_all_player10_view:
                dealSeatClickEvent(10);
                break;
            case R.id.layout_player_all_player11_view:
                dealSeatClickEvent(11);
                break;
            case R.id.layout_player_all_player12_view:
                dealSeatClickEvent(12);
                break;
            default:
                break;
        }
    }

    /**
     * The wolf king and hunter branches of dealSeatClickEvent call the listener without a null
     * check, so it has to be set before a game reaches those branches.
     */
    public void setHolderEventListener(HolderEventListener mHolderEventListener) {
        this.mHolderEventListener = mHolderEventListener;
    }

    private HolderEventListener mHolderEventListener;

    /**
     * Also writes the id into mSelectionInfo, so the election checks can find self in
     * mSelectionInfos.
     */
    public void setUserId(int userId) {
        mUserId = userId;
        mSelectionInfo.setUserId(userId);
    }
    /**
     * Seat of the own current pick, or 0 when there is none.
     */
    public int getVotePosition(){
        return  mVotePosition;
    }

    public void setHunterKill(boolean hunterKill) {
        isHunterKill = hunterKill;
    }

    public void setKingKill(boolean isKingKill) {
        this.isKingKill = isKingKill;
    }

    public void setMoveBadge(boolean moveBadge) {
        isMoveBadge = moveBadge;
    }

    public boolean isNightDrug() {
        return isNightDrug;
    }

    public void setNightDrug(boolean nightDrug) {
        isNightDrug = nightDrug;
    }

    public boolean isMixedSelect() {
        return isMixedSelect;
    }

    public void setMixedSelect(boolean mixedSelect) {
        isMixedSelect = mixedSelect;
    }

    public boolean isWildSelect() {
        return isWildSelect;
    }

    public void setWildSelect(boolean wildSelect) {
        isWildSelect = wildSelect;
    }

    public boolean isCupidSelect() {
        return isCupidSelect;
    }

    public void setCupidSelect(boolean cupidSelect) {
        isCupidSelect = cupidSelect;
    }

    public int getWildModelUserId() {
        return mWildModelUserId;
    }

    public void setWildModelUserId(int mWildModelUserId) {
        this.mWildModelUserId = mWildModelUserId;
    }

    public void setRoomTypeEx(int mRoomTypeEx) {
        this.mRoomTypeEx = mRoomTypeEx;
    }

    /**
     * Adjusts the grid for small rooms. For 4 and 6 seats it removes the last three children of
     * each column and renumbers views 7 to 9 so they show seats 3 to 6. In a 4-seat room, views 3
     * and 9 are also disabled and labelled 5 and 6. For 9 and 10 seats it disables the views above
     * the room size. Each call with 4 or 6 removes three more children, so a second such call
     * would shrink the columns further.
     */
    public void setMemberNum(int num) {
        mMemberNum = num;
        switch (num) {
            case 4:
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayer3View.setClickable(false);
                mPlayer9View.setClickable(false);
                mPlayer3View.disabled();
                mPlayer9View.disabled();
                mPlayer7View.setNum(3);
                mPlayer8View.setNum(4);
                mPlayer3View.setNum(5);
                mPlayer9View.setNum(6);
                break;
            case 6:
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayer7View.setNum(4);
                mPlayer8View.setNum(5);
                mPlayer9View.setNum(6);
                break;
            case 9:
                mPlayer10View.setClickable(false);
                mPlayer11View.setClickable(false);
                mPlayer12View.setClickable(false);
                mPlayer10View.disabled();
                mPlayer11View.disabled();
                mPlayer12View.disabled();
                break;
            case 10:
                mPlayer11View.setClickable(false);
                mPlayer12View.setClickable(false);
                mPlayer11View.disabled();
                mPlayer12View.disabled();
                break;
            default:
                break;
        }
    }

    /**
     * 处理选座点击事件
     *
     * @param position 位置标号
     */
    private void dealSeatClickEvent(int position) {
        // In the lobby, tapping an empty seat asks the listener to seat self there, unless self is
        // the current speaker. Tapping an occupied seat opens the player dialog.
        if (mGameState == 0) { // 房间状态
            if (getPlayer(position).isEnablePlaceHolder()) { // 座位是否为空
                if (mTalkMember != null && mTalkMember.getUserId() == mUserId) { //发言的是自己
                    return;
                }
                if (mHolderEventListener != null) {
                    mHolderEventListener.onSelfPlaceHolder(position);
                }
            } else {
                showPlayerInfo(position); //显示玩家信息
            }
        } else if (mGameState > 0) {
            // In a game, a seated self whose state is above 103 only gets the after-death actions
            // below. A seated self at or below 103 is handled by dealSeatClickEventGameStart. A
            // spectator only sees player info.
            if (isHold(mUserId)) {
                if (getSelfMember() != null && getSelfMember().getState() > 103) {
                    // A ROLE_KING self gets one kill pick while isKingKill is false. The pick is
                    // refused while another pick exists, when the target's state is above 103, or
                    // when the target is the id stored in own Cubidcp2. An accepted pick is
                    // reported through onWolfKingKill.
                    if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_KING) {
                        if (!isKingKill) {
                            if (mVotePosition != 0) {
                                return;
                            }
                            if (mMemberInfosKeyPos.get(position).getState() > 103) {
                                ToastUtils.show(getContext(), R.string.room_seer_player_death);
                                return;
                            }
                            if (getSelfMember().getCubidcp2() != 0 && getSelfMember().getCubidcp2() == mMemberInfosKeyPos.get(position).getUserId()) {
                                ToastUtils.show(getContext(), R.string.room_wolf_king_unable_skill_lovers);
                                return;
                            }
                            mVotePosition = position;
                            mHolderEventListener.onWolfKingKill(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                        } else {
                            showPlayerInfo(position);
                        }
                    } else if (mGameState != 19 && mGameState != 28) {
                        showPlayerInfo(position);
                    } else if (getSelfMember().getPolice() == RoomMemberInfo.POLICE_YES && !isMoveBadge) {
                        if (mHolderEventListener != null) {
                            if (mVotePosition != 0) {
                                return;
                            }
                            if (mMemberInfosKeyPos.get(position).getState() > 103) {
                                ToastUtils.show(getContext(), R.string.room_seer_player_death);
                                return;
                            }
                            mVotePosition = position;
                            mHolderEventListener.onMoveBadge(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                        }
                    } else if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_HUNTER && !isHunterKill) {
                        if (mVotePosition != 0) {
                            return;
                        }
                        if (mMemberInfosKeyPos.get(position).getState() > 103) {
                            ToastUtils.show(getContext(), R.string.room_seer_player_death);
                            return;
                        }
                        if (getSelfMember().getCubidcp2() != 0 && getSelfMember().getCubidcp2() == mMemberInfosKeyPos.get(position).getUserId()) {
                            ToastUtils.show(getContext(), R.string.room_wolf_king_unable_skill_lovers);
                            return;
                        }
                        mVotePosition = position;
                        mHolderEventListener.onHunterKill(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                    } else {
                        showPlayerInfo(position);
                    }
                } else {
                    dealSeatClickEventGameStart(position);
                }
            } else {
                showPlayerInfo(position);
            }
        }
    }

    /**
     * Handles taps by a seated self whose state is at most 103. Each case checks the own role for
     * the phase and then either reports a pick to the listener or falls back to showPlayerInfo.
     * Game states not listed here do nothing on a tap.
     */
    private void dealSeatClickEventGameStart(int position) {
        switch (mGameState) {
            case 1:
                showPlayerInfo(position);
                break;
            case 2:
                // State 2 serves several roles, and the own member's role picks the branch.
                if (mHolderEventListener != null && getSelfMember() != null) {
                    if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_SEER) { // 预言家
                        if (mVotePosition != 0) {
                            ToastUtils.show(getContext(), R.string.room_seer_used_skill);
                            return;
                        }
                        if (mMemberInfosKeyPos.get(position).getState() > 103) {
                            ToastUtils.show(getContext(), R.string.room_seer_player_death);
                            return;
                        }
                        if (mMemberInfosKeyPos.get(position).getRole() == AppConstant.RoomRole.ROLE_IDIOT && mMemberInfosKeyPos.get(position).getExState() == 106) {
                            ToastUtils.show(getContext(), R.string.room_seer_idiot_show);
                            return;
                        }
                        // 已被查验过
                        if (mMemberInfosKeyPos.get(position).getPcState() != 0) {
                            // In room types other than 2, any earlier check blocks a new one. In
                            // room type 2, the block applies only when the target's Seer1 or Seer2
                            // is the own id, so a target whose check fields hold other ids can be
                            // checked again.
                            if (mRoomInfo.getRoomType() != 2) {
                                ToastUtils.show(getContext(), R.string.room_seer_player_checked);
                                return;
                            }
                            if (mMemberInfosKeyPos.get(position).getSeer1() == mUserId || mMemberInfosKeyPos.get(position).getSeer2() == mUserId) {
                                ToastUtils.show(getContext(), R.string.room_seer_player_checked);
                                return;
                            }
                        }
                        if (mMemberInfosKeyPos.get(position).getUserId() == mUserId) { //如果点击的是自己
                            ToastUtils.show(getContext(), R.string.room_seer_unable_checked);
                            return;
                        }
                        // The pick is stored before the callback, so a second tap hits the
                        // used-skill toast.
                        mVotePosition = position;
                        mHolderEventListener.onSeerCheck(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                    } else if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_MIXED) {   //混血儿
                        // The mixed and wild branches have no single-pick guard. Each tap reports
                        // a new target while the select flag is true, and that flag is switched
                        // off through setMixedSelect or setWildSelect.
                        if (isMixedSelect()) {
                            mVotePosition = position;
                            mHolderEventListener.onMixedSelect(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                        } else {
                            showPlayerInfo(position);
                        }
                    } else if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WILD) { //野孩子
                        if (isWildSelect()) {
                            mVotePosition = position;
                            mHolderEventListener.onWildSelect(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                        } else {
                            showPlayerInfo(position);
                        }
                    } else if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_CUPID) { //丘比特
                        if (isCupidSelect()) {
                            // Two picks are collected. Example: tapping seat 3 stores
                            // mVotePosition 3, tapping 3 again shows the equal toast, tapping seat
                            // 5 stores mVotePosition2 5, and any further tap shows the used-end
                            // toast. Each pick is reported separately through onCupidSelect.
                            if (mVotePosition != 0 && mVotePosition2 != 0) {
                                ToastUtils.show(getContext(), R.string.room_cupid_used_skill_end);
                                return;
                            }
                            if (mVotePosition == position || mVotePosition2 == position) {
                                ToastUtils.show(getContext(), R.string.room_cupid_used_skill_equal);
                                return;
                            }
                            if (mVotePosition == 0 && mVotePosition2 == 0) {
                                mVotePosition = position;
                            } else {
                                mVotePosition2 = position;
                            }
                            mHolderEventListener.onCupidSelect(mMemberInfosKeyPos.get(position).getUserId());
                        } else {
                            showPlayerInfo(position);
                        }
                    } else {
                        showPlayerInfo(position);
                    }
                }
                break;
            // 守卫守护
            case 3:
                // The guard can't pick a seat whose state is above 103, or the member stored as
                // own KeepUserId, which setKeepPlayer records and dealKeepPlayer clears.
                if (mHolderEventListener != null && getSelfMember() != null && getSelfMember().getRole() == AppConstant.RoomRole.ROLE_SAVIOR) { // 守卫
                    if (mVotePosition != 0) {
                        ToastUtils.show(getContext(), R.string.room_seer_used_skill);
                        return;
                    }
                    if (mMemberInfosKeyPos.get(position).getState() > 103) {
                        ToastUtils.show(getContext(), R.string.room_seer_player_death);
                        return;
                    }
                    if (mMemberInfosKeyPos.get(position).getUserId() == getSelfMember().getKeepUserId()) {
                        ToastUtils.show(getContext(), R.string.room_savior_guard_same_error);
                        return;
                    }
                    mVotePosition = position;
                    // The guard marker is drawn on the chosen seat before the listener is told.
                    vote(PlayerSelection.GUARD);
                    mHolderEventListener.onSaviorGuard(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                } else {
                    showPlayerInfo(position);
                }
                break;
            // 狼人刀人
            case 4:
                if (mHolderEventListener != null && getSelfMember() != null && (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WOLF || getSelfMember().getRole() == AppConstant.RoomRole.ROLE_KING || getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WILD)) { // 狼人
                    // A wild self may act only when no model is set, the model has no seat record,
                    // or the model's state is above 103. Otherwise the tap is ignored without a
                    // toast.
                    if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WILD) { //如果是野孩子
                        if (getWildModelUserId() != 0 && getMember(getWildModelUserId()) != null && getMember(getWildModelUserId()).getState() <= 103) {
                            return;
                        }
                    }
                    // Self-targeting is refused only in rooms of up to 6 seats, and in a 6-seat
                    // room ROLE_WOLF members can't be targeted. Both checks test for null
                    // themselves because the empty-seat return comes after them.
                    if (mMemberNum <= 6 && mMemberInfosKeyPos.get(position) != null && mMemberInfosKeyPos.get(position).getUserId() == mUserId) {
                        ToastUtils.show(getContext(), R.string.room_wolf_unable_self_skill);
                        return;
                    }
                    if (mMemberNum == 6 && mMemberInfosKeyPos.get(position) != null && mMemberInfosKeyPos.get(position).getRole() == AppConstant.RoomRole.ROLE_WOLF) {
                        ToastUtils.show(getContext(), R.string.room_wolf_unable_skill_friend);
                        return;
                    }
                    if (mMemberInfosKeyPos.get(position) == null) {
                        return;
                    }
                    if (mMemberInfosKeyPos.get(position).getState() > 103) {
                        ToastUtils.show(getContext(), R.string.room_seer_player_death);
                        return;
                    }
                    // The member stored in own Cubidcp2 can't be targeted by the kill, matching
                    // the same rule in the king, hunter, witch and exile branches.
                    if (getSelfMember().getCubidcp2() != 0 && getSelfMember().getCubidcp2() == mMemberInfosKeyPos.get(position).getUserId()) {
                        ToastUtils.show(getContext(), R.string.room_wolf_unable_skill_lovers);
                        return;
                    }
                    mVotePosition = position;
                    mHolderEventListener.onVoteKill(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                } else {
                    showPlayerInfo(position);
                }
                break;
            // 女巫用毒
            case 5:
                if (mHolderEventListener != null && getSelfMember() != null && getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WITCH) { // 女巫
                    // Only a witch whose Drug is DRUG_NO and whose night drug option is still true
                    // can poison. A witch with any other Drug value gets the used toast instead.
                    if (getSelfMember().getDrug() == RoomMemberInfo.DRUG_NO) {
                        if (!isNightDrug()) {
                            ToastUtils.show(getContext(), R.string.room_witch_drug_not_use);
                            return;
                        }
                        if (mMemberInfosKeyPos.get(position).getState() > 103) {
                            ToastUtils.show(getContext(), R.string.room_seer_player_death);
                            return;
                        }
                        if (getSelfMember().getCubidcp2() != 0 && getSelfMember().getCubidcp2() == mMemberInfosKeyPos.get(position).getUserId()) {
                            ToastUtils.show(getContext(), R.string.room_witch_unable_drug_lovers);
                            return;
                        }
                        mVotePosition = position;
                        // The drug marker is drawn on the seat before the listener is told.
                        vote(PlayerSelection.DRUG);
                        mHolderEventListener.onWitchDrug(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                    } else {
                        ToastUtils.show(getContext(), R.string.room_witch_drug_used);
                    }
                } else {
                    showPlayerInfo(position);
                }
                break;
            // 投票选择警长
            case 12:
            // In election voting, a self found in the candidate list through mSelectionInfo is
            // refused. When candidate seats are known, taps on other seats are ignored. The pick
            // can be changed freely until updateVoteSuccess(true), after which the done toast
            // shows.
            case 15:
                if (mHolderEventListener != null) {
                    if (mSelectionInfos != null && mSelectionInfos.contains(mSelectionInfo)) {
                        ToastUtils.show(getContext(), R.string.room_vote_no_permission);
                        return;
                    }
                    if (mElectionPositions.size() > 0 && !mElectionPositions.contains(position)) {
                        return;
                    }
                    if (mVotePosition != 0 && isVoteSuccess) {
                        ToastUtils.show(getContext(), R.string.room_vote_done);
                        return;
                    }
                    mVotePosition = position;
                    mHolderEventListener.onVoteElection(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                }
                break;
            // 投票放逐
            case 22:
            case 25:
                if (mHolderEventListener != null) {
                    // Exile voting uses an own-state bound of 102 here, and ignores empty seats.
                    // Self can't vote as a ROLE_IDIOT with ExState 106, or while sitting in a PK
                    // seat; when PK seats exist, only those seats can be chosen.
                    if (getSelfMember().getState() > 102 || mMemberInfosKeyPos.get(position) == null) {
                        return;
                    }
                    if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_IDIOT && getSelfMember().getExState() == 106) {
                        ToastUtils.show(getContext(), R.string.room_vote_no_permission);
                        return;
                    }
                    if (mElectionPositions.size() > 0 && mElectionPositions.contains(getSelfMember().getPosition())) {
                        ToastUtils.show(getContext(), R.string.room_vote_no_permission);
                        return;
                    }
                    if (mVotePosition != 0) {
                        ToastUtils.show(getContext(), R.string.room_vote_done);
                        return;
                    }
                    if (mMemberInfosKeyPos.get(position).getState() > 103) {
                        return;
                    }
                    if (mElectionPositions.size() > 0) {
                        if (!mElectionPositions.contains(position)) {
                            ToastUtils.show(getContext(), R.string.room_vote_pk_player);
                            return;
                        }
                    }
                    if (mMemberInfosKeyPos.get(position).getRole() == AppConstant.RoomRole.ROLE_IDIOT && mMemberInfosKeyPos.get(position).getExState() == 106) {
                        ToastUtils.show(getContext(), R.string.room_vote_unable);
                        return;
                    }
                    if (getSelfMember().getCubidcp2() != 0 && getSelfMember().getCubidcp2() == mMemberInfosKeyPos.get(position).getUserId()) {
                        ToastUtils.show(getContext(), R.string.room_vote_unable_lovers);
                        return;
                    }
                    mVotePosition = position;
                    mHolderEventListener.onVoteExile(mMemberInfosKeyPos.get(mVotePosition).getUserId());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Turns a seat number into its view. Seats 1, 2 and 7 to 12 map directly. In a 4-seat room
     * seats 3 and 4 use views 7 and 8, and in a 6-seat room seats 4 to 6 use views 7 to 9. Any
     * other number prints a stack trace and returns null.
     */
    private RoomPlayer getPlayer(int position) {
        switch (position) {
            case 1:
                return mPlayer1View;
            case 2:
                return mPlayer2View;
            case 3:
                return mMemberNum == 4 ? mPlayer7View : mPlayer3View;
            case 4:
                if (mMemberNum == 4) {
                    return mPlayer8View;
                } else if (mMemberNum == 6) {
                    return mPlayer7View;
                } else {
                    return mPlayer4View;
                }
            case 5:
                return mMemberNum == 6 ? mPlayer8View : mPlayer5View;
            case 6:
                return mMemberNum == 6 ? mPlayer9View : mPlayer6View;
            case 7:
                return mPlayer7View;
            case 8:
                return mPlayer8View;
            case 9:
                return mPlayer9View;
            case 10:
                return mPlayer10View;
            case 11:
                return mPlayer11View;
            case 12:
                return mPlayer12View;
            default:
                new RuntimeException("玩家序号越界了，别搞事！！！").printStackTrace();
                break;
        }
        return null;
    }

    /**
     * Uses the same seat-to-view mapping as getPlayer, reached through the member's stored
     * position. Returns null for id 0, an unknown id, or a position outside 1 to 12.
     */
    public View getPlayerView(int userId) {
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null) {
            switch (mMemberInfosKeyId.get(userId).getPosition()) {
                case 1:
                    return mPlayer1View;
                case 2:
                    return mPlayer2View;
                case 3:
                    if (mMemberNum == 4) {
                        return mPlayer7View;
                    } else {
                        return mPlayer3View;
                    }
                case 4:
                    if (mMemberNum == 4) {
                        return mPlayer8View;
                    } else if (mMemberNum == 6) {
                        return mPlayer7View;
                    } else {
                        return mPlayer4View;
                    }
                case 5:
                    if (mMemberNum == 6) {
                        return mPlayer8View;
                    } else {
                        return mPlayer5View;
                    }
                case 6:
                    if (mMemberNum == 6) {
                        return mPlayer9View;
                    } else {
                        return mPlayer6View;
                    }
                case 7:
                    return mPlayer7View;
                case 8:
                    return mPlayer8View;
                case 9:
                    return mPlayer9View;
                case 10:
                    return mPlayer10View;
                case 11:
                    return mPlayer11View;
                case 12:
                    return mPlayer12View;
                default:
                    return null;
            }
        }
        return null;
    }
    /**
     * Returns the window-coordinate centre of the avatar on the user's seat, using the same
     * mapping. Returns null in the same cases as getPlayerView.
     */
    public PointF getPlayerViewPointF(int userId){
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null) {
            switch (mMemberInfosKeyId.get(userId).getPosition()) {
                case 1:
                    return getViewPointF(mPlayer1View);
                case 2:
                    return getViewPointF(mPlayer2View);
                case 3:
                    return mMemberNum == 4 ? getViewPointF(mPlayer7View) : getViewPointF(mPlayer3View);
                case 4:
                    if (mMemberNum == 4) {
                        return getViewPointF(mPlayer8View);
                    } else if (mMemberNum == 6) {
                        return getViewPointF(mPlayer7View);
                    } else {
                        return getViewPointF(mPlayer4View);
                    }
                case 5:
                    return mMemberNum == 6 ? getViewPointF(mPlayer8View) : getViewPointF(mPlayer5View);
                case 6:
                    return mMemberNum == 6 ? getViewPointF(mPlayer9View): getViewPointF(mPlayer6View);
                case 7:
                    return getViewPointF(mPlayer7View);
                case 8:
                    return getViewPointF(mPlayer8View);
                case 9:
                    return getViewPointF(mPlayer9View);
                case 10:
                    return getViewPointF(mPlayer10View);
                case 11:
                    return getViewPointF(mPlayer11View);
                case 12:
                    return getViewPointF(mPlayer12View);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Centre of the seat's avatar in window coordinates. Width and height are halved with integer
     * division before being added. Example: an avatar at (100, 400) of size 81 by 80 gives (140,
     * 440).
     */
    private PointF getViewPointF(RoomPlayer playerView) {
        PointF po = new PointF();
        int[] loc = new int[]{0, 0};
        View view = playerView.getAvatarView();
        view.getLocationInWindow(loc);
        po.x = loc[0] + view.getWidth() / 2;
        po.y = loc[1] + view.getHeight() / 2;
        return po;
    }

    /**
     * Bottom centre of the view in its own coordinates, not the window's. Example: a 200 by 50
     * view gives (100, 50).
     */
    public PointF getBottomPointF(View view) {
        PointF po = new PointF();
        po.x = view.getWidth() / 2;
        po.y = view.getHeight();
        return po;
    }

    /**
     * Same centre calculation as getViewPointF, for any view rather than a seat avatar.
     */
    public PointF getOutViewPointF(View view) {
        PointF po = new PointF();
        int[] loc = new int[]{0, 0};
        view.getLocationInWindow(loc);
        po.x = loc[0] + view.getWidth() / 2;
        po.y = loc[1] + view.getHeight() / 2;
        return po;
    }

    /**
     * 初始化房间成员信息
     *
     * @param roomMemberInfos 房间成员信息
     */
    public synchronized void initMember(GameInfo gameInfo, List<RoomMemberInfo> roomMemberInfos) {
        Logger.log(3, TAG + ",initMember()初始化房间成员" + roomMemberInfos.toString());
        // Both maps are cleared and rebuilt from the list, so members missing from the list drop
        // out of the maps, although their seat views aren't cleared here.
        mMemberInfosKeyId.clear();
        mMemberInfosKeyPos.clear();
        for (RoomMemberInfo memberInfo : roomMemberInfos) {
            mMemberInfosKeyId.append(memberInfo.getUserId(), memberInfo); // ID为键值
            mMemberInfosKeyPos.append(memberInfo.getPosition(), memberInfo); // 位置为键值
        }
        // Before the game starts, only seats and ready states are drawn. Otherwise each seat is
        // restored to its in-game look, and the roles visible to self are worked out from the own
        // role.
        if (gameInfo.getGamePro() == 0) { // 游戏未开始
            for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                placeHolder(mMemberInfosKeyPos.valueAt(i), mMemberInfosKeyPos.keyAt(i));
            }
        } else { // 游戏已开始
            for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                // Views come from getPlayer, so setMemberNum must already have run for 4- and
                // 6-seat rooms.
                RoomPlayer view = getPlayer(mMemberInfosKeyPos.keyAt(i));
                view.setEnablePlaceHolder(false); // 占座
                view.loadAvatar(mMemberInfosKeyPos.valueAt(i).getUserId());
                view.setPlayerState(PlayerReadyState.GAMING); // 游戏状态
                // Only the five states listed here change the look; any other state keeps the
                // normal in-game display.
                if (mMemberInfosKeyPos.valueAt(i).getState() == RoomMemberInfo.STATE_OFFLINE) { // 暂离
                    view.changePlayerState(PlayerGameState.OFFLINE);
                } else if (mMemberInfosKeyPos.valueAt(i).getState() == RoomMemberInfo.STATE_BEKILLED || mMemberInfosKeyPos.valueAt(i).getState() == RoomMemberInfo.STATE_BEDRUGED) { // 死亡
                    view.changePlayerState(PlayerGameState.DEATH);
                } else if (mMemberInfosKeyPos.valueAt(i).getState() == RoomMemberInfo.STATE_HUNTER) {
                    view.changePlayerState(PlayerGameState.HUNTER_KILL);
                }else if(mMemberInfosKeyPos.valueAt(i).getState()==RoomMemberInfo.STATE_SELFKILL){
                    view.changePlayerState(PlayerGameState.DESTRUCTION);
                } else if (mMemberInfosKeyPos.valueAt(i).getState() == RoomMemberInfo.STATE_BEEXILED) {
                    view.changePlayerState(PlayerGameState.EXILE);
                }
                if (mMemberInfosKeyPos.valueAt(i).getPolice() == RoomMemberInfo.POLICE_YES) { // 警长
                    view.setAvatarFlag(PlayerFlag.POLICE);
                }
                if (mMemberInfosKeyPos.valueAt(i).getUserId() == mUserId) { // 自己
                    view.setPlaceHold();
                    view.setAvatarBackground(true);
                    view.setRole(mMemberInfosKeyPos.valueAt(i).getRole());
                } else {
                    if (getSelfMember() != null) {
                        if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WOLF || getSelfMember().getRole() == AppConstant.RoomRole.ROLE_KING || getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WILD) {//如果自己是狼人，可查看队友身份
                            // Any member with a nonzero Wildchild sets mWildModelUserId, so the
                            // last such member in seat order wins.
                            if (mMemberInfosKeyPos.valueAt(i).getWildchild() != 0) {
                                mWildModelUserId = mMemberInfosKeyPos.valueAt(i).getWildchild();
                            }
                            if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WILD) {//如果自己是野孩子，
                                if (mMemberInfosKeyPos.valueAt(i).getWildchild() != 0 && mMemberInfosKeyPos.valueAt(i).getUserId() == mMemberInfosKeyPos.valueAt(i).getWildchild()) {
                                    view.setMixedModel();
                                    view.removeVote();
                                } else {
                                    view.setRole(0);
                                }
                                // This reads as: model unset, OR (model known AND its state at
                                // most 103). While that holds for a wild self, the loop moves on,
                                // which also skips the teammate reveal, the idiot marker and the
                                // lovers block below for this member.
                                if (mWildModelUserId == 0 || mMemberInfosKeyId.get(mWildModelUserId) != null
                                        && mMemberInfosKeyId.get(mWildModelUserId).getState() <= 103) {
                                    continue;
                                }
                            }
                            // A ROLE_WOLF member shows role 2 and a ROLE_KING member shows role
                            // 11. A ROLE_WILD member shows 12 only once the model's state is above
                            // 103, and 0 before that.
                            if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_WOLF) { //如果是队友，展示狼人
                                view.setRole(2);
                            } else if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_KING) { //如果是狼王，展示狼王
                                view.setRole(11);
                            } else {
                                if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_WILD) {//如果是野孩子，或者模仿者
                                    if (mMemberInfosKeyId.get(mWildModelUserId) != null && mMemberInfosKeyId.get(mWildModelUserId).getState() > 103) {
                                        view.setRole(12);
                                    } else {
                                        view.setRole(0);
                                    }
                                } else {
                                    // A member whose Wildchild equals its own id keeps whatever
                                    // the view already shows.
                                    if (mMemberInfosKeyPos.valueAt(i).getWildchild() != 0 && mMemberInfosKeyPos.valueAt(i).getUserId() == mMemberInfosKeyPos.valueAt(i).getWildchild()) {
                                        continue;
                                    }
                                    view.setRole(0);
                                }
                            }
                        } else if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_SEER) { //如果是预言家
                            // Checked members show their category, using the same room type 2 rule
                            // as the click check.
                            if (mMemberInfosKeyPos.valueAt(i).getPcState() == 1) { //预言家已查验的人
                                if (mRoomInfo.getRoomType() != 2) {
                                    view.setRoleCategory(mMemberInfosKeyPos.valueAt(i).getRole());
                                    view.removeVote();
                                } else {
                                    if (mMemberInfosKeyPos.valueAt(i).getSeer1() == mUserId || mMemberInfosKeyPos.valueAt(i).getSeer2() == mUserId) {
                                        view.setRoleCategory(mMemberInfosKeyPos.valueAt(i).getRole());
                                        view.removeVote();
                                    }
                                }
                            } else {
                                view.setRole(0);
                            }
                        } else if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_MIXED) {//如果是混血儿
                            // Members whose own Mustee field is nonzero get the mixed model
                            // marker.
                            if (mMemberInfosKeyPos.valueAt(i).getMustee() != 0) {
                                view.setMixedModel();
                                view.removeVote();
                            } else {
                                view.setRole(0);
                            }
                        } else if (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_CUPID) {//如果是丘比特
                            // A cupid self who is not one of the pair sees both lovers' roles on
                            // each lover's seat. The lover ids are looked up in the id map.
                            if (mMemberInfosKeyPos.valueAt(i).getCubidcp1() != 0 && mMemberInfosKeyPos.valueAt(i).getCubidcp2() != 0) {
                                //判断当前用户在不在情侣里面的，如果不在情侣里面，则在此展示情侣
                                if (mUserId != mMemberInfosKeyPos.valueAt(i).getCubidcp1() && mUserId != mMemberInfosKeyPos.valueAt(i).getCubidcp2() &&
                                        (mMemberInfosKeyPos.valueAt(i).getUserId() == mMemberInfosKeyPos.valueAt(i).getCubidcp1() || mMemberInfosKeyPos.valueAt(i).getUserId() == mMemberInfosKeyPos.valueAt(i).getCubidcp2())) {
                                    view.setCupidLovers(false, getSelfMember().getRole(), mMemberInfosKeyId.get(mMemberInfosKeyPos.valueAt(i).getCubidcp1()).getRole());
                                    view.setCupidLovers(false, getSelfMember().getRole(), mMemberInfosKeyId.get(mMemberInfosKeyPos.valueAt(i).getCubidcp2()).getRole());
                                }
                                view.removeVote();
                            } else {
                                view.setRole(0);
                            }
                        } else {
                            view.setRole(0);
                        }
                        // A ROLE_IDIOT with ExState 106 is shown as role 6, overriding whatever
                        // the branches above set.
                        if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_IDIOT && mMemberInfosKeyPos.valueAt(i).getExState() == 106) {
                            view.setRole(6);
                        }
                    }
                }
                //丘比特情侣信息
                if (getSelfMember() != null && getSelfMember().getCubidcp1() != 0 && getSelfMember().getCubidcp2() != 0) {
                    // When own Cubidcp1 and Cubidcp2 are both set, the member's pair fields decide
                    // the display. If self is in that pair, the self seat gets the own-lover look
                    // and the partner's seat shows the partner's role. Every member's vote marker
                    // in this block is removed whatever the result.
                    if (mUserId == mMemberInfosKeyPos.valueAt(i).getCubidcp1()) {
                        if (mUserId == mMemberInfosKeyPos.valueAt(i).getUserId()) {
                            view.setCupidLovers(true, getSelfMember().getRole(), 0);
                        } else {
                            if (mMemberInfosKeyPos.valueAt(i).getUserId() == mMemberInfosKeyPos.valueAt(i).getCubidcp2()) {
                                view.setCupidLovers(false, getSelfMember().getRole(), mMemberInfosKeyId.get(mMemberInfosKeyPos.valueAt(i).getCubidcp2()).getRole());
                            }
                        }
                    } else if (mUserId == mMemberInfosKeyPos.valueAt(i).getCubidcp2()) {
                        if (mUserId == mMemberInfosKeyPos.valueAt(i).getUserId()) {
                            view.setCupidLovers(true, getSelfMember().getRole(), 0);
                        } else {
                            if (mMemberInfosKeyPos.valueAt(i).getUserId() == mMemberInfosKeyPos.valueAt(i).getCubidcp1()) {
                                view.setCupidLovers(false, getSelfMember().getRole(), mMemberInfosKeyId.get(mMemberInfosKeyPos.valueAt(i).getCubidcp1()).getRole());
                            }
                        }
                    }
                    view.removeVote();
                }
            }
        }
    }

    /**
     * 用户请求换座
     *
     * @param userId   用户id
     * @param position 新的位置
     */
    public synchronized void changePosition(int userId, int position) {
        if (userId == 0) {
            return;
        }
        // There are three cases. For the same seat, only an offline look is restored. For a new
        // seat, the old key and view are cleared before the member moves. For an unknown user, a
        // bare record holding only id and position is created.
        if (isHold(userId)) {
            RoomMemberInfo member = mMemberInfosKeyId.get(userId);
            if (member.getPosition() == position) {
                if (member.getState() == RoomMemberInfo.STATE_OFFLINE) { // 老座位在暂离状态
                    getPlayer(position).setPlayerState(PlayerReadyState.GAMING);
                    getPlayer(position).changePlayerState(PlayerGameState.NORMAL);
                }
                return; // 就是同一个位置，do nothing
            } else {
                mMemberInfosKeyPos.delete(member.getPosition());
                cleanHolder(member.getPosition());
                // member and this lookup are the same object, so the position is written twice to
                // one record.
                mMemberInfosKeyId.get(userId).setPosition(position);
                member.setPosition(position);
                // The target seat isn't checked. A member already stored at that position is
                // replaced in the position map but stays in the id map.
                mMemberInfosKeyPos.append(position, member);
                placeHolder(member, position);
            }
        } else {
            RoomMemberInfo info = new RoomMemberInfo();
            info.setUserId(userId);
            info.setPosition(position);
            mMemberInfosKeyId.append(userId, info);
            mMemberInfosKeyPos.append(position, info);
            placeHolder(info, position);
        }
    }

    /**
     * Clears the seat view and drops the user from both maps. An unknown user or id 0 does
     * nothing. Unlike playerExitRoom, it leaves an open dialog alone.
     */
    public synchronized void removePosition(int userId) {
        if (userId == 0) {
            return;
        }
        if (isHold(userId)) {
            RoomMemberInfo member = mMemberInfosKeyId.get(userId);
            cleanHolder(member.getPosition());
            mMemberInfosKeyPos.delete(member.getPosition());
            mMemberInfosKeyId.delete(userId);
        }
    }

    /**
     * 指定用户是否已占座
     *
     * @param userId 指定用户id
     * @return 指定用户是否已占座, true:已占座
     */
    public boolean isHold(int userId) {
        // A user counts as seated whenever the id map holds a record, so this is also true during
        // a game.
        return mMemberInfosKeyId == null ? false : mMemberInfosKeyId.get(userId) != null;
    }

    /**
     * 清除占座信息
     *
     * @param position 移除哪个位置的座位
     */
    public void cleanHolder(int position) {
        // Makes the seat free again and clears speech, avatar and the place-hold marker. The maps
        // are left for the caller to update.
        getPlayer(position).setEnablePlaceHolder(true); // 座位可占
        getPlayer(position).setPlayerState(PlayerReadyState.UNREADY);
        getPlayer(position).stopSpeak(); // 移除语音UI
        getPlayer(position).cleanAvatar(); // 清除头像
        getPlayer(position).cleanPlaceHold();
    }

    /**
     * 设置位置的头像信息
     *
     * @param memberInfo 成员信息
     * @param position   设置的位置
     */
    public void placeHolder(RoomMemberInfo memberInfo, int position) {
        Logger.log(3, TAG + "占座信息,memberInfo：" + memberInfo.toString());
        // The highlighted background is set for self and cleared for others, so a view reused by
        // another member loses the highlight.
        getPlayer(position).setAvatarBackground(memberInfo.getUserId() == mUserId);
        if (memberInfo.getUserId() == mUserId) { // 是自己
            // The own place-hold marker moves: the old seat's marker is removed first. Example:
            // when self moves from seat 2 to seat 5, seat 2 is cleaned, seat 5 is marked, and
            // mHolderPosition becomes 5.
            if (mHolderPosition == 0) {
                getPlayer(position).setPlaceHold();
            } else {
                getPlayer(mHolderPosition).cleanPlaceHold();
                getPlayer(position).setPlaceHold();
            }
            mHolderPosition = position;
        }
        getPlayer(position).setEnablePlaceHolder(false); // 设置占座
        getPlayer(position).loadAvatar(memberInfo.getUserId());
        // Only READY and UNREADY change the ready display; any other state leaves it as it was.
        if (memberInfo.getState() == RoomMemberInfo.STATE_READY) { // 准备状态
            getPlayer(position).setPlayerState(PlayerReadyState.READY);
        } else if (memberInfo.getState() == RoomMemberInfo.STATE_UNREADY) { // 未准备状态
            getPlayer(position).setPlayerState(PlayerReadyState.UNREADY);
        }
    }

    /**
     * 显示玩家的信息
     *
     * @param position 显示玩家的位置
     */
    public void showPlayerInfo(int position) {
        // No dialog opens for an empty seat or for self. mRoomInfo must be set and the context
        // must be an AppCompatActivity, because both are used without checks.
        if (mMemberInfosKeyPos.get(position) == null) {
            return;
        }
        showUserId = mMemberInfosKeyPos.get(position).getUserId();
        if (showUserId == mUserId) {
            return;
        }
        showDialog = new RoomPlayerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomPlayerDialog.KEY_USER_ID, mMemberInfosKeyPos.get(position).getUserId());
        bundle.putInt(RoomPlayerDialog.KEY_GAME_STATE, mGameState);
        // The dialog is told self is a spectator when self has no seat.
        bundle.putBoolean(RoomPlayerDialog.KEY_IS_SIDE_LOOK, isHold(mUserId) ? false : true);
        bundle.putBoolean(RoomPlayerDialog.KEY_KICKED_IS_SIDE_LOOK, false);
        bundle.putInt(RoomPlayerDialog.KEY_GAME_ROOM_ID, mRoomInfo.getRoomId());
        bundle.putInt(RoomPlayerDialog.KEY_ROOM_TYPE_EX,mRoomTypeEx);
        showDialog.setArguments(bundle);
        showDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");
    }

    /**
     * 设置发言者的信息
     *
     * @param userId 用户id
     * @param time   发言时长
     */
    public void setTalkPlayer(int userId, int time) {
        // Any current speaker is stopped first, so at most one seat shows speech. Id 0 or an
        // unknown id leaves no speaker.
        setTalkStop();
        if (userId == 0) {
            return;
        }
        // The record is kept rather than the seat, so later calls follow the member's current
        // position.
        mTalkMember = mMemberInfosKeyId.get(userId);
        if (mTalkMember == null) {
            return;
        }
        getPlayer(mTalkMember.getPosition()).startSpeak(time);
    }

    /**
     * 发言音量
     *
     * @param volume 音量值
     */
    public void setTalkVolume(int volume) {
        if (mTalkMember == null) {
            return;
        }
        getPlayer(mTalkMember.getPosition()).setVolume(volume);
    }

    /**
     * 音量插入信息
     *
     * @param userId 用户id
     * @param volume 音量值
     */
    public void setInsertVolume(int userId, int volume) {
        // Targets the given user rather than the current speaker. An unknown id is ignored.
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setVolume(volume);
    }

    /**
     * 设置插入信息的麦克风
     *
     * @param insertUserId 用户id
     */
    public void setInsertMic(int insertUserId, boolean isMicOn) {
        if (mMemberInfosKeyId.get(insertUserId) == null) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(insertUserId).getPosition()).setInsertMic(isMicOn);
    }

    /**
     * 获取当前正在发言的成员
     *
     * @return 当前发言成员
     */
    public RoomMemberInfo getTalkMember() {
        return mTalkMember;
    }

    /**
     * 设置当前发言状态终止
     */
    public void setTalkStop() {
        if (mTalkMember == null) {
            return;
        }
        getPlayer(mTalkMember.getPosition()).stopSpeak();
        mTalkMember = null;
    }

    /**
     * 延长当前发言
     *
     * @param time
     */
    public void lengthenSpeak(int time) {
        if (mTalkMember == null) {
            return;
        }
        getPlayer(mTalkMember.getPosition()).lengthenSpeak(time);
    }

    /**
     * 设置成员准备状态
     *
     * @param userId     用户id
     * @param readyState 准备状态
     */
    public void setReadyState(int userId, int readyState) {
        if (userId == 0) {
            return;
        }
        RoomMemberInfo memberInfo = mMemberInfosKeyId.get(userId);
        if (memberInfo == null) {
            return;
        }
        // readyState 1 stores state 101 and any other value stores 100, on both map entries, and
        // the view shows READY or UNREADY to match.
        memberInfo.setState(readyState == 1 ? 101 : 100);
        if (mMemberInfosKeyPos.get(memberInfo.getPosition()) == null) {
            return;
        }
        mMemberInfosKeyPos.get(memberInfo.getPosition()).setState(readyState == 1 ? 101 : 100);
        getPlayer(memberInfo.getPosition()).setPlayerState(readyState == 1 ? PlayerReadyState.READY // 准备
                : PlayerReadyState.UNREADY); // 未准备
    }

    /**
     * 成员退出房间
     *
     * @param userId 用户id
     */
    public void playerExitRoom(int userId) {
        // Works like removePosition, and also closes the player dialog when it shows the leaving
        // user.
        RoomMemberInfo memberInfo = mMemberInfosKeyId.get(userId);
        if (memberInfo == null) {
            return;
        }
        if (showUserId == userId) {
            if (showDialog != null && showDialog.isVisible()) {
                showDialog.dismissAllowingStateLoss();
            }
        }
        cleanHolder(memberInfo.getPosition());
        mMemberInfosKeyPos.remove(memberInfo.getPosition());
        mMemberInfosKeyId.remove(userId);
    }

    /**
     * 初始化房间角色分配
     *
     * @param roomRoleInfoList
     */
    public void initRoomRole(List<RoomRoleInfo> roomRoleInfoList) {
        // The first pass finds the own role, which stays 0 when self is missing from the list. The
        // second pass writes every listed role into the records and sets each listed seat to
        // GAMING.
        int role = 0;
        for (RoomRoleInfo info : roomRoleInfoList) {
            if (info.getUserId() == mUserId) {
                role = info.getRoleId();
                break;
            }
        }
        for (RoomRoleInfo info : roomRoleInfoList) {
            RoomMemberInfo sourceInfo = mMemberInfosKeyId.get(info.getUserId());
            if (sourceInfo == null) {
                continue;
            }
            sourceInfo.setRole(info.getRoleId());
            if (mMemberInfosKeyId.get(info.getUserId()) != null) {
                mMemberInfosKeyId.get(info.getUserId()).setRole(info.getRoleId());
            }
            if (mMemberInfosKeyPos.get(sourceInfo.getPosition()) != null) {
                mMemberInfosKeyPos.get(sourceInfo.getPosition()).setRole(info.getRoleId());
            }
            getPlayer(sourceInfo.getPosition()).setPlayerState(PlayerReadyState.GAMING);
            if (info.getUserId() == mUserId) { // 自己
                getPlayer(sourceInfo.getPosition()).setRole(role);
            } else {
                // The own role is compared with the literals 2 and 11. When it is one of them,
                // only members with 2 or 11 get a role set, and other seats keep their previous
                // role display.
                if (role != 2 && role != 11) { // 自己不是狼
                    getPlayer(sourceInfo.getPosition()).setRole(0);
                } else {
                    if (info.getRoleId() == 2) {
                        getPlayer(sourceInfo.getPosition()).setRole(2);
                    } else if (info.getRoleId() == 11) {
                        getPlayer(sourceInfo.getPosition()).setRole(11);
                    }
                }
            }

        }
    }

    /**
     * Returns null while self has no seat, and many callers test for that.
     */
    public RoomMemberInfo getSelfMember() {
        return mMemberInfosKeyId.get(mUserId);
    }

    /**
     * 标记白痴被放逐
     *
     * @param userId 用户id
     */
    public void updateIdiotExile(int userId) {
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        // ExState 106 is the value the click checks and setPlayerAction test for a ROLE_IDIOT
        // member.
        mMemberInfosKeyId.get(userId).setExState(106);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) == null) {
            return;
        }
        mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setExState(106);
    }

    /**
     * 获取userId的位置序号
     *
     * @param userId 需要获取位置的ID
     * @return 位置序号，未找到返回0
     */
    public int getMemberPosition(int userId) {
        if (userId == 0) {
            return 0;
        }
        if (mMemberInfosKeyId.get(userId) == null) {
            return 0;
        }
        return mMemberInfosKeyId.get(userId).getPosition();
    }

    /**
     * 获取用户id对应的信息
     *
     * @param userId 用户id
     * @return 对应id的用户信息
     */
    public RoomMemberInfo getMember(int userId) {
        return mMemberInfosKeyId == null ? null : mMemberInfosKeyId.get(userId);
    }

    /**
     * 添加刀人票信息
     *
     * @param userId   刀人者id
     * @param targetId 被刀者id
     */
    public void addKillVote(int userId, int targetId) {
        // 先取消所有身上的票
        for (int i = 0; i < mWolfKillSa.size(); i++) {
            getPlayer(mMemberInfosKeyId.get(mWolfKillSa.valueAt(i)).getPosition()).removeDeathVote();
        }
        // 再加票
        if (mWolfKillSa.get(userId) != null) { // 之前存在票
            mWolfKillSa.remove(userId); // 移除之前的票
        }
        // Every marker is cleared first and then redrawn from the map, so a voter who switches
        // targets moves their marker. Example: a voter on seat 2 picks the user on seat 7, then
        // switches to seat 5; seat 7 loses the marker, the entry is replaced, and seat 5 gets
        // addDeathVote(2). Voters and targets must be in the id map, because both positions are
        // read from it.
        mWolfKillSa.append(userId, targetId);
        for (int i = 0; i < mWolfKillSa.size(); i++) {
            getPlayer(mMemberInfosKeyId.get(mWolfKillSa.valueAt(i)).getPosition()).addDeathVote(mMemberInfosKeyId.get(mWolfKillSa.keyAt(i)).getPosition());
        }
    }

    /**
     * 清除刀人票信息
     */
    public void cleanKillVote() {
        // Markers are removed before the map is emptied, because their positions come from the
        // map.
        for (int i = 0; i < mWolfKillSa.size(); i++) {
            getPlayer(mMemberInfosKeyId.get(mWolfKillSa.valueAt(i)).getPosition()).removeDeathVote();
        }
        mWolfKillSa.clear();
    }

    /**
     * 添加竞选标记
     *
     * @param list 竞选玩家信息
     */
    public void addSelectionFlag(List<SelectionInfo> list) {
        if (list == null) {
            return;
        }
        // The list is kept by reference, and cleanSelectionFlag later clears it, which also
        // empties the caller's list.
        mSelectionInfos = list;
        for (SelectionInfo info : mSelectionInfos) {
            if (info.getUserId() !=0&&isHold(info.getUserId())) {
                mMemberInfosKeyId.get(info.getUserId()).setElection(true);
                int position = mMemberInfosKeyId.get(info.getUserId()).getPosition();
                if (mMemberInfosKeyPos.get(position) != null) {
                    mMemberInfosKeyPos.get(position).setElection(true);
                } else {
                    Logger.log(3, "竞选警长人员信息异常" + mMemberInfosKeyId.get(info.getUserId()).toString());
                }
                getPlayer(mMemberInfosKeyId.get(info.getUserId()).getPosition()).setAvatarFlag(PlayerFlag.ELECTION);
                // Positions are added to whatever mElectionPositions already holds. Users with id
                // 0 or with no seat are skipped.
                mElectionPositions.add(mMemberInfosKeyId.get(info.getUserId()).getPosition());
            }
        }
    }

    /**
     * 清除PK标记和竞选标记
     */
    public void cleanSelectionFlag() {
        if (mSelectionInfos == null) {
            return;
        }
        for (SelectionInfo info : mSelectionInfos) {
            if (info.getUserId() == 0) {
                continue;
            }
            RoomMemberInfo memberInfo = mMemberInfosKeyId.get(info.getUserId());
            if (memberInfo == null) {
                continue;
            }
            if (memberInfo.getPolice() == RoomMemberInfo.POLICE_YES) { // 警长就啥都不做
                continue;
            }
            getPlayer(memberInfo.getPosition()).setAvatarFlag(PlayerFlag.NORMAL);
        }
        // Candidate flags are reset on every member except the badge holder, and then both the
        // list and the PK seats are cleared.
        mSelectionInfos.clear();
        for (Integer position : mElectionPositions) {
            getPlayer(position).dealPKFlag(false);
        }
        mElectionPositions.clear();
    }

    /**
     * Clears only the PK markers and the seat list; candidate flags stay.
     */
    public void cleanPKFlag() {
        for (Integer position : mElectionPositions) {
            getPlayer(position).dealPKFlag(false);
        }
        mElectionPositions.clear();
    }

    /**
     * 添加退水标记并标记玩家
     *
     * @param userId 用户id
     */
    public void addExitElectionFlag(int userId) {
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        if (mSelectionInfos == null || mSelectionInfos.size() == 0) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setAvatarFlag(PlayerFlag.QUITELECTION);
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setActionFlag(PlayerActionFlag.QUIT);
        // The cast makes List.remove drop the Integer value; an int argument would remove by index
        // instead. Example: for seat 3, the value 3 is removed rather than the fourth element.
        // Nothing happens when there is no candidate list.
        mElectionPositions.remove((Integer) mMemberInfosKeyId.get(userId).getPosition());
    }

    /**
     * 处理PK投票
     *
     * @param list 投票信息
     */
    public void dealElectionVote(List<RoomVoteInfo> list) {
        Logger.log(3, TAG + "->dealElectionVote()");
        if (list == null || list.size() == 0) {
            return;
        }
        // Previous PK seats are dropped before the recount, so only the new leaders are kept.
        mElectionPositions.clear();
        // 以下算法为选票统计算法，过程可以简述为：1、分组；2、统计组的个数；3、取较多个组；4、给个数较多的组标记
        SparseArray<ArrayList<Integer>> targetVotes = new SparseArray<>();
        // Groups voter ids by target id. SparseArray keeps its keys sorted, so groups are visited
        // in ascending target id.
        for (RoomVoteInfo info : list) {// 分组
            if (targetVotes.indexOfKey(info.getToId()) < 0) { // 不存在
                ArrayList<Integer> voters = new ArrayList<>();
                voters.add(info.getFromId());
                targetVotes.append(info.getToId(), voters);
            } else {
                targetVotes.get(info.getToId()).add(info.getFromId());
            }
        }
        if (targetVotes.size() == 0) {
            return;
        }
        // 如果有当前的警长，警长投的票额外多计一票
        if (getPoliceInfo() != null) {
            // The badge holder's id is added once more to each group that already holds it, so
            // their vote counts twice.
            for (int i = 0; i < targetVotes.size(); i++) {
                if (targetVotes.valueAt(i).contains(getPoliceInfo().getUserId())) {
                    targetVotes.valueAt(i).add(getPoliceInfo().getUserId());
                }
            }
        }
        // Keeps every group tied for the largest size. Example: votes A to X, B to X, C to Y and
        // badge holder D to Y give X:[A,B] and Y:[C,D,D]; Y's 3 beats X's 2, so only Y is marked.
        // Without the badge bonus, both groups have 2 and both become PK seats.
        SparseArray<ArrayList<Integer>> voteCollection = new SparseArray<>(); // 最终组
        voteCollection.append(targetVotes.keyAt(0), targetVotes.valueAt(0));
        for (int i = 1; i < targetVotes.size(); i++) {
            if (voteCollection.valueAt(voteCollection.size() - 1).size() < targetVotes.valueAt(i).size()) { // 较大值
                voteCollection.clear(); // 移除旧
                voteCollection.append(targetVotes.keyAt(i), targetVotes.valueAt(i)); // 加新
            } else if (voteCollection.valueAt(voteCollection.size() - 1).size() == targetVotes.valueAt(i).size()) { // 相等值
                voteCollection.append(targetVotes.keyAt(i), targetVotes.valueAt(i));
            }
        }
        for (int i = 0; i < voteCollection.size(); i++) {
            // Targets not in the id map are skipped, so they get no PK marker and no seat entry.
            if (mMemberInfosKeyId.get(voteCollection.keyAt(i)) != null) {
                mElectionPositions.add(mMemberInfosKeyId.get(voteCollection.keyAt(i)).getPosition());
                getPlayer(mMemberInfosKeyId.get(voteCollection.keyAt(i)).getPosition()).dealPKFlag(true);
            }
        }
    }

    /**
     * 设置当前游戏状态
     *
     * @param gameState 游戏状态
     */
    public void setGameState(int gameState) {
        mGameState = gameState;
    }

    /**
     * 投票
     *
     * @param selfVote 当前阶段可执行的投票动作
     */
    public void vote(PlayerSelection selfVote) {
        // Draws the marker only when a pick exists.
        if (mVotePosition == 0) {
            return;
        }
        getPlayer(mVotePosition).addVote(selfVote);
    }

    /**
     * 清除投票信息
     */
    public void cleanVote() {
        // The early return leaves mVotePosition2 untouched when there is no first pick. Otherwise
        // both picks are unmarked and reset to 0.
        if (mVotePosition == 0) {
            return;
        }
        getPlayer(mVotePosition).removeVote();
        if (mVotePosition2 != 0 && getPlayer(mVotePosition2) != null) {
            getPlayer(mVotePosition2).removeVote();
        }
        mVotePosition = 0;
        mVotePosition2 = 0;
    }

    /**
     * 更新投票成功信息
     *
     * @param isSuccess true 成功
     */
    public void updateVoteSuccess(boolean isSuccess) {
        isVoteSuccess = isSuccess;
    }

    /**
     * 玩家显示警长标识
     *
     * @param userId 用户id
     */
    public void showPoliceFlag(int userId) {
        // The previous holder is cleared first, so at most one seat holds the badge. Passing 0 or
        // an unknown id just removes it.
        cancelPoliceFlag(true);
        if (userId == 0) {
            return;
        }
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        mPolicePosition = mMemberInfosKeyId.get(userId).getPosition();
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setAvatarFlag(PlayerFlag.POLICE);
        mMemberInfosKeyId.get(userId).setPolice(RoomMemberInfo.POLICE_YES);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setPolice(RoomMemberInfo.POLICE_YES);
        }
    }

    /**
     * 取消警长标识
     *
     * @param isDealAvatar 是否处理头像
     */
    public void cancelPoliceFlag(boolean isDealAvatar) {
        if (mPolicePosition == 0) {
            return;
        }
        // With false, only the records are cleared, and the badge icon stays until another flag
        // replaces it.
        if (isDealAvatar) { // 只处理标记
            getPlayer(mPolicePosition).setAvatarFlag(PlayerFlag.NORMAL);
        }
        if(mMemberInfosKeyPos.get(mPolicePosition )!=null){
            mMemberInfosKeyPos.get(mPolicePosition).setPolice(RoomMemberInfo.POLICE_NO);
        }
        if(mMemberInfosKeyPos.get(mPolicePosition) != null && mMemberInfosKeyId.get(mMemberInfosKeyPos.get(mPolicePosition).getUserId())!=null){
            mMemberInfosKeyId.get(mMemberInfosKeyPos.get(mPolicePosition).getUserId()).setPolice(RoomMemberInfo.POLICE_NO);
        }
        mPolicePosition = 0;
    }

    /**
     * 获取当前警长信息
     *
     * @return 当前警长，null：代表无警长
     */
    public RoomMemberInfo getPoliceInfo() {
        // Looks up by the stored seat, so it returns whoever holds that position in the map.
        return mMemberInfosKeyPos.get(mPolicePosition);
    }

    /**
     * 显示死亡标识
     *
     * @param userId 标记为死亡的用户id
     */
    public void showDeathFlag(int userId) {
        if (userId == 0) {
            return;
        }
        // A user already in STATE_BEKILLED is ignored, so repeated events don't redraw. Otherwise
        // the state is set in both maps and, if the user is the wild model, the wolf-side roles
        // are redrawn.
        if (mMemberInfosKeyId.get(userId) != null && mMemberInfosKeyId.get(userId).getState() != RoomMemberInfo.STATE_BEKILLED) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.DEATH);
        } else {
            return;
        }
        mMemberInfosKeyId.get(userId).setState(RoomMemberInfo.STATE_BEKILLED);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setState(RoomMemberInfo.STATE_BEKILLED);
        }
        if (userId == mWildModelUserId) {
            dealWildModelDead();
        }
    }
    /**
     * 显示女巫毒死亡标识
     *
     * @param userId 用户id
     */
    public void showDrugFlag(int userId) {
        if (userId == 0) {
            return;
        }
        // Follows the same pattern keyed on STATE_BEDRUGED, so a member already marked killed can
        // still be switched to drugged.
        if (mMemberInfosKeyId.get(userId) != null && mMemberInfosKeyId.get(userId).getState() != RoomMemberInfo.STATE_BEDRUGED) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.DEATH);
        } else {
            return;
        }
        if (mMemberInfosKeyId.get(userId) != null) {
            mMemberInfosKeyId.get(userId).setState(RoomMemberInfo.STATE_BEDRUGED);
        }
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setState(RoomMemberInfo.STATE_BEDRUGED);
        }
        if (userId == mWildModelUserId) {
            dealWildModelDead();
        }
    }

    public void showHunterSkillFlag(int userId) {
        if (userId == 0) {
            return;
        }
        // There is no repeat guard here: the hunter look and state are applied on every call for a
        // known user.
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.HUNTER_KILL);
        mMemberInfosKeyId.get(userId).setState(RoomMemberInfo.STATE_HUNTER);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setState(RoomMemberInfo.STATE_HUNTER);
        }
        if (userId == mWildModelUserId) {
            dealWildModelDead();
        }
    }

    public void showSelfDestruction(int userId) {
        if (userId == 0) {
            return;
        }
        // Like the hunter mark, the destruction look and STATE_SELFKILL are applied on every call
        // for a known user.
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.DESTRUCTION);
        mMemberInfosKeyId.get(userId).setState(RoomMemberInfo.STATE_SELFKILL);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setState(RoomMemberInfo.STATE_SELFKILL);
        }
        if (userId == mWildModelUserId) {
            dealWildModelDead();
        }
    }

    /**
     * 显示放逐标识
     *
     * @param userId 放逐目标用户id
     */
    public void showExileFlag(int userId) {
        if (userId == 0) {
            return;
        }
        if (mMemberInfosKeyId.get(userId) == null) {
            return;
        }
        // ROLE_IDIOT members are left unchanged here; their exile is recorded through
        // updateIdiotExile instead.
        if (mMemberInfosKeyId.get(userId).getRole() == AppConstant.RoomRole.ROLE_IDIOT) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.EXILE);
        mMemberInfosKeyId.get(userId).setState(RoomMemberInfo.STATE_BEEXILED);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setState(RoomMemberInfo.STATE_BEEXILED);
        }
        if (userId == mWildModelUserId) {
            dealWildModelDead();
        }
    }

    /**
     * 显示玩家在线
     *
     * @param userId 在线的玩家id
     */
    public void showOnLine(int userId) {
        if (userId == 0) {
            return;
        }
        // Members whose state is above 103 stay as they are. Otherwise the view is reset to NORMAL
        // and the state set to STATE_START in both maps.
        if (mMemberInfosKeyId.get(userId) == null || mMemberInfosKeyId.get(userId).getState() > 103) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.NORMAL);
        mMemberInfosKeyId.get(userId).setState(RoomMemberInfo.STATE_START);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setState(RoomMemberInfo.STATE_START);
        }
    }

    /**
     * 显示玩家离线
     *
     * @param userId 暂离的玩家id
     */
    public void showOffline(int userId) {
        showOffline(userId, false);
    }

    /**
     * 显示玩家离线
     *
     * @param userId
     * @param isLeave 是否是离开房间,true为离开房间,
     */
    public void showOffline(int userId, boolean isLeave) {
        if (userId == 0) {
            return;
        }
        if (mMemberInfosKeyId.get(userId) == null) { // 未找到该玩家信息
            return;
        }
        // Members whose state is above 103 keep their display. isLeave only chooses between the
        // LEAVE and OFFLINE looks; both store STATE_OFFLINE and ONLINE_OFFLINE, which
        // resetRoomState later uses to free the seat.
        if (mMemberInfosKeyId.get(userId).getState() > 103) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(isLeave ? PlayerGameState.LEAVE : PlayerGameState.OFFLINE);
        mMemberInfosKeyId.get(userId).setState(RoomMemberInfo.STATE_OFFLINE);
        mMemberInfosKeyId.get(userId).setOnLine(RoomMemberInfo.ONLINE_OFFLINE);
        if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null) {
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setState(RoomMemberInfo.STATE_OFFLINE);
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setOnLine(RoomMemberInfo.ONLINE_OFFLINE);
        }
    }

    /**
     * Redraws roles after the wild model leaves play. For a self on the wolf side, each member
     * with state up to 103 shows 2, 11, 12 or 0 by role, with ROLE_WILD now shown as 12. Its
     * callers reach it only after matching a nonzero model id, so the zero-model return isn't hit
     * from them.
     */
    private void dealWildModelDead() {
        for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
            RoomPlayer view = getPlayer(mMemberInfosKeyPos.keyAt(i));
            if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {
                continue;
            }
            //处理狼人的身份
            if (getWildModelUserId() == 0) {
                return;
            }
            if (getSelfMember() != null && (getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WOLF || getSelfMember().getRole() == AppConstant.RoomRole.ROLE_KING || getSelfMember().getRole() == AppConstant.RoomRole.ROLE_WILD)) {//如果自己是狼人，可查看队友身份
                if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_WOLF) { //如果是队友，展示狼人
                    view.setRole(2);
                } else if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_KING) { //如果是狼王，展示狼王
                    view.setRole(11);
                } else if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_WILD) {//如果是野孩子，或者模仿者
                    view.setRole(12);
                } else {
                    view.setRole(0);
                }
            }
        }
    }

    /**
     * 获取当前在座位上的玩家信息
     */
    public HashMap<Integer, RoomMemberInfo> getSeatInfo() {
        // Returns a snapshot map from user id to the same records held here, so changing a
        // returned record changes this view's state too.
        HashMap<Integer, RoomMemberInfo> memberInfoHashMap = new HashMap<>();
        for (int i = 0; i < mMemberInfosKeyId.size(); i++) {
            memberInfoHashMap.put(mMemberInfosKeyId.keyAt(i), mMemberInfosKeyId.valueAt(i));
        }
        return memberInfoHashMap;
    }

    /**
     * 创建发言顺序信息
     *
     * @param direction 发言顺序方向（1：顺；0：逆）
     * @return 发言顺序信息
     */
    public List<RoomSeatInfo> createSpeakOrderInfo(int direction) {
        // Seats are listed 1 to 6 and then 12 down to 7, which goes round the table; seats without
        // a member are skipped.
        List<RoomSeatInfo> sis = new ArrayList<>();
        // 从1号位开始往后排
        for (int i = 1; i <= 6; i++) {
            if (mMemberInfosKeyPos.get(i) != null) {
                RoomSeatInfo si = new RoomSeatInfo();
                si.setPos(i);
                si.setUserId(mMemberInfosKeyPos.get(i).getUserId());
                sis.add(si);
            }
        }
        // Starts from the highest seat, 12, and counts down to seat 7.
        for (int i = 12; i >= 7; i--) {
            if (mMemberInfosKeyPos.get(i) != null) {
                RoomSeatInfo si = new RoomSeatInfo();
                si.setPos(i);
                si.setUserId(mMemberInfosKeyPos.get(i).getUserId());
                sis.add(si);
            }
        }
        RoomSeatInfo selfSeat = new RoomSeatInfo(); // 自己的信息
        selfSeat.setUserId(mUserId);
        // Self must be seated, because the own position is read without a check.
        selfSeat.setPos(mMemberInfosKeyId.get(mUserId).getPosition());

        if (direction == 0) {
            Collections.reverse(sis); // 逆态就反转
        }
        // indexOf matches through RoomSeatInfo.equals, because selfSeat is a new object.
        int pos = sis.indexOf(selfSeat); // 自己的位置
        List<RoomSeatInfo> speakOrder = new ArrayList<>();

        // The order starts after self and ends with self. Example: with seats 1 to 9 and self on
        // 4, the list is 1 2 3 4 5 6 9 8 7, so direction 1 gives 5 6 9 8 7 1 2 3 4. Direction 0
        // reverses the list to 7 8 9 6 5 4 3 2 1 and gives 3 2 1 7 8 9 6 5 4. When self is last,
        // the list is returned in its current order.
        if (pos < (sis.size() - 1)) {
            speakOrder.addAll(sis.subList(pos + 1, sis.size()));
        }
        speakOrder.addAll(sis.subList(0, pos + 1));

        return speakOrder;
    }

    /**
     * 重置房间信息
     */
    public void resetRoomState() {
        // 移除发言
        setTalkStop();
        // Game state 0 sends later taps back to the lobby branch of dealSeatClickEvent.
        setGameState(0);
        // 取消投票
        cleanVote();
        // 取消猎人开枪
        isHunterKill = false;
        isMoveBadge = false;
        isKingKill = false;
        //清空混血信息
        mMixedModelUserId = 0;
        mWildModelUserId = 0;

        // Every seated view is reset. Offline members are also cleared from their seats on screen,
        // but they stay in both maps.
        for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
            getPlayer(mMemberInfosKeyPos.keyAt(i)).setRole(0);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).setPlayerState(PlayerReadyState.UNREADY);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).setAvatarFlag(PlayerFlag.NORMAL);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).changePlayerState(PlayerGameState.NORMAL);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).removeVote();
            //如果是离线，则清除座位上头像
            if (mMemberInfosKeyPos.valueAt(i).getOnLine() == RoomMemberInfo.ONLINE_OFFLINE) {
                cleanHolder(mMemberInfosKeyPos.keyAt(i));
                getPlayer(mMemberInfosKeyPos.keyAt(i)).cleanPlaceHold();
            }
        }

    }

    /**
     * 显示预言家查验的身份
     *
     * @param cpUserId 被查验的用户
     * @param identity 查验出的身份
     */
    public void showRoleCategory(int cpUserId, int identity) {
        if (mMemberInfosKeyId.get(cpUserId) == null) {
            return;
        }
        // Marks the target as checked by self in both maps, so the click check and the CHECK
        // action skip it next time.
        mMemberInfosKeyId.get(cpUserId).setPcState(1);
        mMemberInfosKeyId.get(cpUserId).setSeer1(mUserId);
        mMemberInfosKeyPos.get(mMemberInfosKeyId.get(cpUserId).getPosition()).setPcState(1);
        mMemberInfosKeyPos.get(mMemberInfosKeyId.get(cpUserId).getPosition()).setSeer1(mUserId);
        getPlayer(mMemberInfosKeyId.get(cpUserId).getPosition()).setRoleCategory(identity);
    }

    /**
     * 选择混血模板
     *
     * @param mixedUserId 选定的用户id
     */
    public void showMixedModel(int mixedUserId) {
        if (mMemberInfosKeyId.get(mixedUserId) == null) {
            return;
        }
        // Repeating the current model does nothing. A new choice removes the marker from the
        // previous model and then stores the id on the own record in both maps.
        if (mMixedModelUserId == mixedUserId) {
            return;
        }
        if (mMixedModelUserId != 0) {
            getPlayer(mMemberInfosKeyId.get(mMixedModelUserId).getPosition()).removeMixedModel();
        }
        mMixedModelUserId = mixedUserId;
        mMemberInfosKeyId.get(mUserId).setMustee(mixedUserId);
        mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setMustee(mixedUserId);
        getPlayer(mMemberInfosKeyId.get(mixedUserId).getPosition()).setMixedModel();
    }

    /**
     * 选择野孩子模板
     *
     * @param wildModelUserId 选定的用户id
     */
    public void showWildModel(int wildModelUserId) {
        if (mMemberInfosKeyId.get(wildModelUserId) == null) {
            return;
        }
        // Works like showMixedModel, for the wild model. The stored id also gates wild kills in
        // state 4 and triggers dealWildModelDead when that member dies.
        if (mWildModelUserId == wildModelUserId) {
            return;
        }
        if (mWildModelUserId != 0) {
            getPlayer(mMemberInfosKeyId.get(mWildModelUserId).getPosition()).removeMixedModel();
        }
        mWildModelUserId = wildModelUserId;
        mMemberInfosKeyId.get(mUserId).setWildchild(wildModelUserId);
        mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setWildchild(wildModelUserId);
        getPlayer(mMemberInfosKeyId.get(wildModelUserId).getPosition()).setMixedModel();
        Logger.log(3, "--showWildModel()野孩子选择榜样id为--" + mWildModelUserId);
    }

    /**
     * 选择显示情侣id
     *
     * @param cupidLoversId 选定的用户id
     */
    public void showCupidLovers(int cupidLoversId) {
        if (mMemberInfosKeyId.get(cupidLoversId) == null) {
            return;
        }
        if (getSelfMember() != null) {     //同类显示情侣
            // Ids fill Cubidcp1 first, and every later, different id overwrites Cubidcp2. Example:
            // 7 then 9 gives 7 and 9; a later 4 gives 7 and 4, while the marker on 9 stays.
            if (getSelfMember().getCubidcp1() == cupidLoversId) {   //点击同一个人没必要
                return;
            }
            if (getSelfMember().getCubidcp1() == 0) {
                mMemberInfosKeyId.get(mUserId).setCubidcp1(cupidLoversId);
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setCubidcp1(cupidLoversId);
            } else {
                mMemberInfosKeyId.get(mUserId).setCubidcp2(cupidLoversId);
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setCubidcp2(cupidLoversId);
            }
        }
        // When self is a lover, self's seat gets the own-lover look. Any other lover's seat shows
        // the own role together with that lover's role.
        if (mUserId == cupidLoversId) {  //情侣是自己
            getPlayer(mMemberInfosKeyId.get(cupidLoversId).getPosition()).setCupidLovers(true, mMemberInfosKeyId.get(mUserId).getRole(), 0);
        } else { //情侣是其它人
            getPlayer(mMemberInfosKeyId.get(cupidLoversId).getPosition()).setCupidLovers(false, mMemberInfosKeyId.get(mUserId).getRole(), mMemberInfosKeyId.get(cupidLoversId).getRole());
        }
        Logger.log(3, "--showCupidLovers()丘比特选择的情侣id为--" + cupidLoversId);
    }

    public void removeCupidLoversInfo(int cupidLoversId) {
        if (mMemberInfosKeyId.get(cupidLoversId) == null) {
            return;
        }
        // Removes the marker from one seat only, but resets both own pair fields to 0.
        getPlayer(mMemberInfosKeyId.get(cupidLoversId).getPosition()).removeCupidLovers();
        mMemberInfosKeyId.get(mUserId).setCubidcp1(0);
        mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setCubidcp1(0);
        mMemberInfosKeyId.get(mUserId).setCubidcp2(0);
        mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setCubidcp2(0);
    }

    /**
     * 显示有谁是情侣，除了自己
     */
    public void showAdmitLovers(int otherUserId) {
        if (mMemberInfosKeyId.get(otherUserId) == null) {
            return;
        }
        if (getSelfMember() != null) {     //同类显示情侣
            // Records self and the other user as the own pair, and then marks both seats.
            mMemberInfosKeyId.get(mUserId).setCubidcp1(mUserId);
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setCubidcp1(mUserId);
            mMemberInfosKeyId.get(mUserId).setCubidcp2(otherUserId);
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(mUserId).getPosition()).setCubidcp2(otherUserId);
        }
        getPlayer(mMemberInfosKeyId.get(mUserId).getPosition()).setCupidLovers(true, mMemberInfosKeyId.get(mUserId).getRole(), 0);
        getPlayer(mMemberInfosKeyId.get(otherUserId).getPosition()).setCupidLovers(false, mMemberInfosKeyId.get(mUserId).getRole(), mMemberInfosKeyId.get(otherUserId).getRole());
    }

    /**
     * Stores the member on the current pick as the guarded one and sets mIsKeep. It reads
     * mVotePosition, so it must run before cleanVote resets that field.
     */
    public void setKeepPlayer() {
        if (getSelfMember() == null || mMemberInfosKeyPos == null) {
            return;
        }
        mIsKeep = true;
        getSelfMember().setKeepUserId(mMemberInfosKeyPos.get(mVotePosition).getUserId());
    }

    /**
     * Clears the guarded member when no guard was recorded since setPlayerAction(GUARD) reset
     * mIsKeep, so that member can be chosen again later.
     */
    public void dealKeepPlayer() {
        if (mIsKeep) {
            return;
        }
        if (getSelfMember() == null || mMemberInfosKeyPos == null) {
            return;
        }
        getSelfMember().setKeepUserId(0);
    }

    /**
     * 连击处理
     */
    public boolean isFastClick() {
        if ((System.currentTimeMillis() - mBtnClickedTime) < BTN_CLICK_MIN_INTERVAL) {
            return true;
        }
        mBtnClickedTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 当前所有带头像的玩家都要做的事，比如弹出游戏操作选项
     */
    public void setPlayerAction(PlayerActionFlag playerActionFlag) {
        // Previous action flags are cleared only when the last flag was not NORMAL. The new flag
        // is then drawn on the seats each case allows.
        if (mPlayerActionFlag != PlayerActionFlag.NORMAL) {
            for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(PlayerActionFlag.NORMAL);
            }
        }
        mPlayerActionFlag = playerActionFlag;
        switch (playerActionFlag) {
            case NORMAL:
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                    getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                }
                break;
            case GUARD:
                // Marks every member except the stored guarded one and those whose state is above
                // 103. mIsKeep is reset here for dealKeepPlayer.
                if ((getSelfMember() == null || getSelfMember().getState() <= 103)) {
                    mIsKeep = false;
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                        if (mMemberInfosKeyPos.valueAt(i).getUserId() == getSelfMember().getKeepUserId()) {
                            continue;
                        }
                        if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {
                            continue;
                        }
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
            case KILL:
                if (getSelfMember() == null || getSelfMember().getState() <= 103) {
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                        if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {
                            continue;
                        }
                        // Self is left out in rooms under 6 seats, and members with state above
                        // 103 are left out in all rooms.
                        if (mMemberInfosKeyPos.valueAt(i).getUserId() == mUserId && mMemberNum < 6) {
                            continue;
                        }
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
            case SELECTION:
                // 自己未死亡且未参加竞选时才可投票
                if ((getSelfMember() == null || getSelfMember().getState() <= 103)) {
                    // Candidate membership is matched through mSelectionInfo. A candidate self
                    // gets no marks; for anyone else, only candidate seats are marked.
                    if (mSelectionInfos != null && mSelectionInfos.contains(mSelectionInfo)) {
                        return;
                    }
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                        if (mElectionPositions.contains(mMemberInfosKeyPos.keyAt(i))) {
                            getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                        }
                    }
                }
                break;
            case HUNT:
                // HUNT, MOVE and SINCE mark every member whose state is up to 103, without
                // checking self or the own state.
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                    if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {
                        continue;
                    }
                    getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                }
                break;
            case CHECK:
                // Skips self, members whose state is above 103, a ROLE_IDIOT with ExState 106, and
                // members already checked under the same room type 2 rule as the click check.
                if (getSelfMember() == null || getSelfMember().getState() <= 103) { // 预言家未死亡
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                        if (mMemberInfosKeyPos.valueAt(i).getUserId() == mUserId) { // 自己
                            continue;
                        }
                        if (mMemberInfosKeyPos.valueAt(i).getPcState() == 1) { // 已验
                            if (mRoomInfo.getRoomType() != 2) {
                                continue;
                            } else {
                                if (mMemberInfosKeyPos.valueAt(i).getSeer1() == mUserId || mMemberInfosKeyPos.valueAt(i).getSeer2() == mUserId) {
                                    continue;
                                }
                            }
                        }
                        if (mMemberInfosKeyPos.valueAt(i).getState() > 103) { //死亡
                            continue;
                        }
                        if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_IDIOT && mMemberInfosKeyPos.valueAt(i).getExState() == 106) {
                            continue;
                        }
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
            case DRUG:
                // A witch whose state is above 103, or whose Drug is DRUG_YES, gets no marks, and
                // the previous flags stay cleared.
                if ((getSelfMember() != null && getSelfMember().getState() > 103) || (getSelfMember() != null && getSelfMember().getDrug() == RoomMemberInfo.DRUG_YES)) { //女巫已死亡或毒已被使用
                    return;
                }
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                    if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {
                        continue;
                    }
                    getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                }
                break;
            case EXILE:
                // Self must be seated with state up to 103, must not be a ROLE_IDIOT with ExState
                // 106, and must not be in a PK seat. When PK seats exist, only those seats are
                // marked.
                if (getSelfMember() == null || getSelfMember().getState() > 103) {
                    return;
                }
                if ((getSelfMember().getRole() == AppConstant.RoomRole.ROLE_IDIOT && getSelfMember().getExState() == 106) || mElectionPositions.contains(getSelfMember().getPosition())) {
                    return;
                }
                if (mElectionPositions.size() != 0) {
                    for (Integer position : mElectionPositions) {
                        getPlayer(position).setActionFlag(playerActionFlag);
                    }
                    return;
                }
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                    if (mMemberInfosKeyPos.valueAt(i).getState() > 103) { // 已死亡
                        continue;
                    }
                    if (mMemberInfosKeyPos.valueAt(i).getRole() == AppConstant.RoomRole.ROLE_IDIOT && mMemberInfosKeyPos.valueAt(i).getExState() == 106) {
                        continue;
                    }
                    getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                }
                break;
            case MOVE:
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                    if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {
                        continue;
                    }
                    getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                }
                break;
            case MIXED:
                // The mixed and wild marks leave out self, while the cupid marks include self, so
                // self can be one of the pair.
                if ((getSelfMember() == null || getSelfMember().getState() <= 103)) {
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                        if (mMemberInfosKeyPos.valueAt(i).getUserId() == mUserId) {
                            continue;
                        }
                        if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {//死亡
                            continue;
                        }
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
            case WILD:
                if ((getSelfMember() == null || getSelfMember().getState() <= 103)) {
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                        if (mMemberInfosKeyPos.valueAt(i).getUserId() == mUserId) {
                            continue;
                        }
                        if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {//死亡
                            continue;
                        }
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
            case CUPID:
                if ((getSelfMember() == null || getSelfMember().getState() <= 103)) {
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                        if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {//死亡
                            continue;
                        }
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
            case SINCE:
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                    if (mMemberInfosKeyPos.valueAt(i).getState() > 103) {
                        continue;
                    }
                    getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                }
                break;
        }
    }

    /**
     * 获取房间拥有的玩家信息数
     *
     * @return 返回占座的人数
     */
    public int getHolderPlayerNum() {
        // Counts the records in the id map, one per seated user.
        if (mMemberInfosKeyId == null) {
            return 0;
        }
        return mMemberInfosKeyId.size();
    }

    /**
     * Needed before showPlayerInfo and the seer checks, which read the room id and room type from
     * it.
     */
    public void setRoomInfo(GameRoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * Shows the stored role of one user on that user's seat; id 0 or an unknown id is ignored.
     */
    public void showRoleBoard(int roleUserId) {
        if (roleUserId == 0) {
            return;
        }
        if (mMemberInfosKeyId.get(roleUserId) == null) {
            return;
        }
        getPlayer(mMemberInfosKeyId.get(roleUserId).getPosition()).setRole(mMemberInfosKeyId.get(roleUserId).getRole());
    }

    /**
     * Callbacks for choices made by tapping seats. onSelfPlaceHolder receives a seat number, and
     * every other method receives the user id of the member in the chosen seat. Each callback is
     * called from a single branch of the click handlers.
     */
    public interface HolderEventListener {
        void onSelfPlaceHolder(int position);

        void onVoteElection(int userId);

        void onVoteKill(int userId);

        void onSeerCheck(int userId);

        void onSaviorGuard(int userId);

        void onWitchDrug(int userId);

        void onVoteExile(int userId);

        void onMoveBadge(int userId);

        void onHunterKill(int userId);

        void onMixedSelect(int userId);

        void onWildSelect(int userId);

        void onCupidSelect(int userId);

        void onWolfKingKill(int userId);
    }
}
