/*
 * Runs the info panel of a game room: a scrolling event log, the current phase with its countdown,
 * the player's action area with save and badge-move results, a night action picture, and a
 * rotating ad banner with page dots. Callers set the room info and variant flags first, then call
 * updateGameState, updateGameProgress and startCountTime as phases change, and append entries
 * through the add...Log methods. The log, the action area and the night picture share one region,
 * so showing either of the last two hides the log and closing them brings it back. Timer ends,
 * save taps and log item taps all go out through one LogActionListener.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomLogInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.RoomVoteInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.room.GameLogAdapter;
import com.dravibex.wolfclient.ui.room.RoomAdAdapter;
import com.dravibex.wolfclient.view.AdViewPager;
import com.dravibex.wolfclient.view.MyCountDownTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The layout is inflated and added as this view's single child, so every bound view sits inside
 * that child rather than directly in this LinearLayout.
 */
public class GameInfoView extends LinearLayout {
    public static final String TAG = GameInfoView.class.getSimpleName();
    @FindViewById(R.id.layout_game_info_progress_tv)
    TextView mProgressTv;
    @FindViewById(R.id.layout_game_info_state_tv)
    TextView mStateTv;
    @FindViewById(R.id.layout_game_info_mode_tv)
    TextView mModeTv;
    @FindViewById(R.id.layout_game_info_role_tv)
    TextView mRoleInfoTv;
    @FindViewById(R.id.layout_game_info_night_action_iv)
    ImageView mNightActionIv;

    @FindViewById(R.id.layout_game_info_log_rv)
    RecyclerView mLogRv;
    /**
     * Holds every log entry; each add method builds one RoomLogInfo, appends it here and then
     * scrolls the list to the new last item.
     */
    private GameLogAdapter mGameLogAdapter;

    @FindViewById(R.id.layout_game_info_time_ll)
    LinearLayout mTimeLl;
    @FindViewById(R.id.layout_game_info_time_desc_tv)
    TextView mTimeDescTv;
    @FindViewById(R.id.layout_game_info_time_show_tv)
    TextView mTimeShowTv;
    /**
     * Only one phase countdown runs at a time; startCountTime cancels the old one before it
     * creates the replacement.
     */
    private MyCountDownTimer mCountDownTimer;

    @FindViewById(R.id.layout_game_info_action_ll)
    LinearLayout mActionLl;
    @FindViewById(R.id.layout_game_info_action_view)
    GameActionView mGameActionView;
    @FindViewById(R.id.layout_game_info_action_result_tv)
    TextView mActionHintTv;

    @FindViewById(R.id.layout_game_info_action_save_ll)
    LinearLayout mSaveActionLl;
    @FindViewById(R.id.layout_game_info_save_player_view)
    RoomVotePlayer mSavedPlayerView;
    @FindViewById(R.id.layout_game_info_save_hint_tv)
    TextView mSaveHintTv;
    @FindViewById(R.id.layout_game_info_save_ib)
    ImageButton mSaveIb;

    @FindViewById(R.id.layout_game_info_move_badge_result_ll)
    LinearLayout mMoveResultLl;
    @FindViewById(R.id.layout_game_info_move_badge_result_player_view)
    RoomVotePlayer mMovePlayerView;
    @FindViewById(R.id.layout_game_info_move_badge_result_hint_tv)
    TextView mMoveHintTv;

    @FindViewById(R.id.layout_game_info_banner_avp)
    AdViewPager mBannerAdVp;
    @FindViewById(R.id.layout_game_info_banner_index_rl)
    RelativeLayout mIndexRl;
    @FindViewById(R.id.layout_game_info_banner_fl)
    FrameLayout mBannerFl;
    /**
     * A new adapter is created on each initBanner call that gets a non-null list.
     */
    private RoomAdAdapter mBannerAdapter;

    /**
     * Set by setRoomInfo. updateGameState reads its max member count whenever hasSheriff is true,
     * so setRoomInfo must run before any such call.
     */
    private GameRoomInfo mGameRoomInfo;
    /**
     * Room-variant flags set by the caller. updateGameState checks them in the order mixed, wild,
     * cupid to pick the text for state 2, so if more than one is true the first one wins.
     */
    private boolean isMixed = false;
    private boolean isWild = false;
    private boolean isCupid = false;
    /**
     * Last state given to updateGameState; it is read when the phase countdown finishes and passed
     * to onTimeFinish(int).
     */
    private int mGameState;
    /**
     * Position of the dot drawn as checked. initBanner resets it to 0 to match addIndex, which
     * always checks the first dot.
     */
    private int mCurrentIndex = 0;
    private LogActionListener mLogActionListener;
    /**
     * Keeps the page dots in step with the banner; only onPageSelected does any work.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public GameInfoView(Context context) {
        this(context, null);
    }

    public GameInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated without attaching, the annotated fields are bound from it, and only
     * then is it added and init run. init uses the bound views, so it cannot move before the
     * inject call.
     */
    public GameInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View parentView = LayoutInflater.from(context).inflate(R.layout.layout_game_info, this, false);
        ViewInjecter.inject(this, parentView);
        addView(parentView);
        init();
    }

    public boolean isMixed() {
        return isMixed;
    }

    public void setMixed(boolean mixed) {
        isMixed = mixed;
    }

    public boolean isWild() {
        return isWild;
    }

    public void setWild(boolean wild) {
        isWild = wild;
    }

    public boolean isCupid() {
        return isCupid;
    }

    public void setCupid(boolean cupid) {
        isCupid = cupid;
    }

    /**
     * Sets up the log list and wires the three callbacks that turn view events into listener
     * calls.
     */
    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mLogRv.setLayoutManager(linearLayoutManager);
        mGameLogAdapter = new GameLogAdapter();
        mLogRv.setAdapter(mGameLogAdapter);

        // When the action view's own timer runs out, the action area closes and the log comes
        // back, unless the night picture is still visible. isShown also checks ancestors, so a
        // hidden parent counts as not shown.
        mGameActionView.setTimerListener(new GameActionView.GameCountTimerListener() {
            @Override
            public void onTimeFinish(PlayerActionFlag actionFlag) {
                if (!mNightActionIv.isShown()) {
                    mLogRv.setVisibility(View.VISIBLE);
                }
                mActionLl.setVisibility(View.GONE);
                if (mLogActionListener != null) {
                    mLogActionListener.onTimeFinish(actionFlag);
                }
            }
        });

        // The save row hides itself after one tap, whether or not a listener is set.
        mSaveIb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogActionListener != null) {
                    mLogActionListener.onSave();
                }
                mSaveActionLl.setVisibility(View.GONE);
            }
        });

        // Taps on log entries are handed on as onRobPacket together with the adapter position.
        mGameLogAdapter.setOnItemClickListener(new OnItemClickListener<RoomLogInfo>() {
            @Override
            public void onItemClick(RoomLogInfo roomLogInfo, int position) {
                if (mLogActionListener != null) {
                    mLogActionListener.onRobPacket(roomLogInfo, position);
                }
            }
        });
    }

    /**
     * Stops any running rotation first; a null list returns right after that and leaves the old
     * adapter and dots in place. Otherwise the dots are rebuilt, a new adapter starts at page 0,
     * and rotation every 3000 ms runs only with two or more ads. With zero or one ad, scan scroll
     * is switched off and rotation stays stopped.
     */
    public void initBanner(List<AdInfo> adInfos) {
        mBannerAdVp.stop();
        if (adInfos == null) {
            return;
        }
        addIndex(adInfos.size());
        mBannerAdapter = new RoomAdAdapter(getContext());
        mBannerAdapter.setData(adInfos);
        mBannerAdVp.setAdapter(mBannerAdapter);
        mCurrentIndex = 0;
        mBannerAdVp.setCurrentItem(0);
        mBannerAdVp.setOnPageChangeListener(pageChangeListener);
        if (adInfos.size() > 1) {
            mBannerAdVp.setScanScroll(true);
            mBannerAdVp.play(3000);
        } else {
            mBannerAdVp.setScanScroll(false);
            mBannerAdVp.stop();
        }
    }

    /**
     * Replaces any earlier dots with one row holding size images, the first checked. Padding is 8
     * px on each side, not dp. The row is the only child of mIndexRl, which switchIndex relies on.
     * A size of 0 adds an empty row.
     */
    private void addIndex(int size) {
        mIndexRl.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        for (int i = 0; i < size; i++) {
            ImageView check = new ImageView(getContext());
            check.setPadding(8, 0, 8, 0);
            if (i == 0) {
                check.setImageResource(R.drawable.ic_banner_index_check);
            } else {
                check.setImageResource(R.drawable.ic_banner_index_normal);
            }
            linearLayout.addView(check);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the row is centred vertically and pinned to the right
        // edge.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mIndexRl.addView(linearLayout, layoutParams);
    }

    /**
     * Moves the checked dot from mCurrentIndex to index; going from 0 to 2 turns dot 0 normal and
     * dot 2 checked. The same index returns early. A position with no dot gives a null child,
     * which is skipped, but mCurrentIndex still moves to it.
     */
    private void switchIndex(int index) {
        Logger.log(0, TAG + "->switchIndex()->index:" + index);
        if (mCurrentIndex == index) {
            return;
        }
        LinearLayout indexLl = (LinearLayout) mIndexRl.getChildAt(0);
        ImageView oldIv = (ImageView) indexLl.getChildAt(mCurrentIndex);
        if (oldIv != null) {
            oldIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_normal));
        }
        ImageView newIv = (ImageView) indexLl.getChildAt(index);
        if (newIv != null) {
            newIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_check));
        }
        mCurrentIndex = index;
    }

    /**
     * Turns rotation on or off and shows or removes the whole banner frame in one step.
     */
    public void showAd(boolean show) {
        if (show) {
            mBannerAdVp.setScanScroll(true);
            mBannerAdVp.play(3000);
            mBannerFl.setVisibility(View.VISIBLE);
        } else {
            mBannerAdVp.setScanScroll(false);
            mBannerAdVp.stop();
            mBannerFl.setVisibility(View.GONE);

        }
    }

    /**
     * Clears both the stored page listener and the pager's, so dots stop following pages, and
     * halts rotation.
     */
    public void cancelOnPageChangeListener() {
        pageChangeListener = null;
        mBannerAdVp.setOnPageChangeListener(null);
        mBannerAdVp.setScanScroll(false);
        mBannerAdVp.stop();
    }

    public void setLogActionListener(LogActionListener logActionListener) {
        mLogActionListener = logActionListener;
    }

    /**
     * Detaches the adapter's item click listener, so later taps on log entries no longer reach
     * onRobPacket.
     */
    public void cleanItemListener() {
        mGameLogAdapter.cleanOnItemClickListener();
    }

    public void cleanLogData() {
        mGameLogAdapter.cleanData();
    }

    /**
     * Type 0 entry carrying only text.
     */
    public void addNormalLog(String log) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(0);
        roomLogInfo.setContent(log);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 1 entry carrying only text.
     */
    public void addJudgeLog(String log) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(1);
        roomLogInfo.setContent(log);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 2 entry carrying an action flag and no text.
     */
    public void addActionLog(PlayerActionFlag actionFlag) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(2);
        roomLogInfo.setActionFlag(actionFlag);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Builds a type 3 entry with two derived maps: who voted for whom, and which eligible members
     * cast no vote.
     */
    public void addVoteLog(List<RoomVoteInfo> votes, HashMap<Integer, RoomMemberInfo> allInfo, boolean isExile) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(3);
        // Voters grouped by target seat id. Votes 1 to 5, 2 to 5 and 3 to 7 give {5: [1, 2], 7:
        // [3]}; the first vote for a target creates its list and later ones add to it.
        SparseArray<ArrayList<Integer>> voteGroup = new SparseArray<>();
        for (RoomVoteInfo vote : votes) {
            if (voteGroup.indexOfKey(vote.getToId()) < 0) {
                ArrayList<Integer> người = new ArrayList<>();
                người.add(vote.getFromId());
                voteGroup.append(vote.getToId(), người);
            } else {
                voteGroup.get(vote.getToId()).add(vote.getFromId());
            }
        }
        roomLogInfo.setGroup(voteGroup);

        // Starts from every member whose state is 103 or lower; in an exile vote, members flagged
        // as election are left out as well.
        HashMap<Integer, RoomMemberInfo> leftMembers = new HashMap<>();
        Set<Map.Entry<Integer, RoomMemberInfo>> entireSet = allInfo.entrySet();
        for (Map.Entry<Integer, RoomMemberInfo> entry : entireSet) {
            if (entry.getValue().getState() <= 103) {//只作用在存活用户身上
                if (isExile && entry.getValue().isElection()) {//警上去掉
                    continue;
                }
                leftMembers.put(entry.getKey(), entry.getValue());
            }
        }
        // Removing every voter leaves those who were eligible but did not vote. With eligible
        // seats 1 to 4 and voters 1, 2 and 3, the result holds only seat 4. Removing an id that is
        // not present does nothing.
        for (RoomVoteInfo vote : votes) {
            leftMembers.remove(vote.getFromId());
        }

        roomLogInfo.setAbandonInfo(leftMembers);
        // The full seat map is stored alongside the abandon map.
        roomLogInfo.setSeatInfos(allInfo);

        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 4 entry naming the chosen user by id and seat number.
     */
    public void addPoliceLog(int id, int num) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(4);
        roomLogInfo.setSelectUserId(id);
        roomLogInfo.setSelectUserNum(num);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 6 entry naming one user by id and seat number.
     */
    public void addTearBadgeLog(int id, int num) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(6);
        roomLogInfo.setSelectUserId(id);
        roomLogInfo.setSelectUserNum(num);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 5 entry with the same id and seat number fields as addTearBadgeLog.
     */
    public void addMoveBadgeLog(int id, int num) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(5);
        roomLogInfo.setSelectUserId(id);
        roomLogInfo.setSelectUserNum(num);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 10 entry holding the speaker's id, seat number and message text.
     */
    public void addMessageLog(int userId, int userNum, String info) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(10);
        roomLogInfo.setSpeakUserId(userId);
        roomLogInfo.setSpeakUserNum(userNum);
        roomLogInfo.setContent(info);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * The type comes from the caller; num goes into the select-user-id field and roleType into the
     * select-user-num field.
     */
    public void addActionResultLog(int type, int num, int roleType) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(type);
        roomLogInfo.setSelectUserId(num);
        roomLogInfo.setSelectUserNum(roleType);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 11 entry with the seat number and both dice values.
     */
    public void addDiceLog(int userNum, int diceOneNum, int diceTwoNum) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(11);
        roomLogInfo.setSelectUserNum(userNum);
        roomLogInfo.setDiceOneNum(diceOneNum);
        roomLogInfo.setDiceTwoNum(diceTwoNum);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Type 12 entry; userNum is stored in the packet user id field along with count, coin amount,
     * id and text.
     */
    public void addPacketLog(int userNum, int packetCount, int packetCoin, String packetId, String packetText) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(12);
        roomLogInfo.setPacketUserId(userNum);
        roomLogInfo.setPacketCount(packetCount);
        roomLogInfo.setPacketCoin(packetCoin);
        roomLogInfo.setPacketId(packetId);
        roomLogInfo.setPacketText(packetText);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * The new state goes to the adapter, which decides which packet entry it applies to.
     */
    public void updatePacketState(int state) {
        mGameLogAdapter.updateRedPacket(state);
    }


    /**
     * Puts the room id in mStateTv, then picks role and mode texts by max member count and, within
     * that, by room type. For example, 9 seats with room type 6 shows the 9-seat idiot roles and
     * the kill-side mode. A count that is not listed, or a 10-seat room whose type is not 10, 11
     * or 12, leaves both texts as they were.
     */
    public void setRoomInfo(GameRoomInfo roomInfo) {
        mGameRoomInfo = roomInfo;
        mStateTv.setText(roomInfo.getRoomId() + "");
        switch (mGameRoomInfo.getMaxMember()) {
            case 4:
                mRoleInfoTv.setText(R.string.room_game_role_4);
                mModeTv.setText(R.string.room_game_mode_kill_all);
                break;
            case 6:
                if (roomInfo.getRoomType() == 2) {
                    mRoleInfoTv.setText(R.string.room_game_role_6_double_seer);
                } else if (roomInfo.getRoomType() == 3) {
                    mRoleInfoTv.setText(R.string.room_game_role_6_four_hunter);
                } else {
                    mRoleInfoTv.setText(R.string.room_game_role_6);
                }
                mModeTv.setText(R.string.room_game_mode_kill_all);
                break;
            case 9:
                if (roomInfo.getRoomType() == 5) {
                    mRoleInfoTv.setText(R.string.room_game_role_9_savior);
                } else if (roomInfo.getRoomType() == 6) {
                    mRoleInfoTv.setText(R.string.room_game_role_9_idiot);
                } else {
                    mRoleInfoTv.setText(R.string.room_game_role_9);
                }
                mModeTv.setText(R.string.room_game_mode_kill_side);
                break;
            case 10:
                if (roomInfo.getRoomType() == 10) {
                    mRoleInfoTv.setText(R.string.room_game_role_10_mixed);
                    mModeTv.setText(R.string.room_game_mode_kill_side);
                } else if (roomInfo.getRoomType() == 11) {
                    mRoleInfoTv.setText(R.string.room_game_role_10_wild);
                    mModeTv.setText(R.string.room_game_mode_kill_side);
                } else if (roomInfo.getRoomType() == 12) {
                    mRoleInfoTv.setText(R.string.room_game_role_10_cupid);
                    mModeTv.setText(R.string.room_game_mode_kill_cupid);
                }
                break;
            case 12:
                if (roomInfo.getRoomType() == 7) {
                    mRoleInfoTv.setText(R.string.room_game_role_12_idiot);
                } else if (roomInfo.getRoomType() == 8) {
                    mRoleInfoTv.setText(R.string.room_game_role_12_king);
                } else {
                    mRoleInfoTv.setText(R.string.room_game_role_12);
                }
                mModeTv.setText(R.string.room_game_mode_kill_side);
                break;
        }
    }

    /**
     * Only hides the time row; the texts stay as they are.
     */
    public void resetRoomInfo() {
        mTimeLl.setVisibility(View.GONE);
    }

    public void updateGameState(int stateFlag) {
        updateGameState(stateFlag, false);
    }

    /**
     * Shows the time row and sets its text for SINCE or HUNT; any other flag shows the row with
     * its previous text.
     */
    public void setWolfKingState(PlayerActionFlag playerActionFlag) {
        mTimeLl.setVisibility(View.VISIBLE);
        switch (playerActionFlag) {
            case SINCE:
                mTimeDescTv.setText(R.string.room_game_state_wolf_king_action);
                break;
            case HUNT:
                mTimeDescTv.setText(R.string.room_game_state_hunter_action);
                break;
        }
    }

    /**
     * Stores the state, shows the time row after 100 ms, and sets the description right away.
     * Because the row is shown by a posted task, a hide issued within those 100 ms, such as
     * cancelCountTime, is undone when the task runs.
     */
    public void updateGameState(int stateFlag, boolean hasSheriff) {
        Logger.log(3, TAG + "," + "updateGameState(),state = " + stateFlag);
        mGameState = stateFlag;
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTimeLl.setVisibility(View.VISIBLE);
            }
        }, 100);

        switch (stateFlag) {
            case 0:
                // In the speaking states, a sheriff in a room with more than 6 max members
                // switches the text to speak_direct; state 21 with a sheriff in a 9-seat room
                // shows speak_direct instead of exile_speak. The room info is read only when
                // hasSheriff is true.
                mTimeDescTv.setText(hasSheriff && mGameRoomInfo.getMaxMember() > 6 ? R.string.room_game_state_speak_direct : R.string.room_game_state_mic_speak);
                break;
            case 1:
                mTimeDescTv.setText(R.string.room_game_state_start);
                break;
            case 2:
                if (isMixed) {
                    mTimeDescTv.setText(R.string.room_game_state_mixed_action);
                } else if (isWild) {
                    mTimeDescTv.setText(R.string.room_game_state_wild_action);
                } else if (isCupid) {
                    mTimeDescTv.setText(R.string.room_game_state_cupid_action);
                } else {
                    mTimeDescTv.setText(R.string.room_game_state_seer_action);
                }
                break;
            case 3:
                mTimeDescTv.setText(R.string.room_game_state_savior_action);
                break;
            case 4:
                mTimeDescTv.setText(R.string.room_game_state_wolf_action);
                break;
            case 5:
                mTimeDescTv.setText(R.string.room_game_state_witch_action);
                break;
            case 6:
            case 13:
            case 16:
                // keep the current description
                break;
            case 10:
                mTimeDescTv.setText(R.string.room_game_state_election);
                break;
            case 11:
            case 14:
                mTimeDescTv.setText(hasSheriff && mGameRoomInfo.getMaxMember() > 6 ? R.string.room_game_state_speak_direct : R.string.room_game_state_election_speak);
                break;
            case 12:
            case 15:
                mTimeDescTv.setText(R.string.room_game_state_election_vote);
                break;
            case 17:
                mTimeDescTv.setText(R.string.room_game_state_death_show);
                break;
            case 18:
                mTimeDescTv.setText(hasSheriff && mGameRoomInfo.getMaxMember() > 6 ? R.string.room_game_state_speak_direct : R.string.room_game_state_death_last_word);
                break;
            case 20:
                mTimeDescTv.setText(R.string.room_game_state_set_speak_order);
                break;
            case 21:
            case 24:
                mTimeDescTv.setText(hasSheriff && mGameRoomInfo.getMaxMember() > 6 ? R.string.room_game_state_speak_direct : R.string.room_game_state_exile_speak);
                break;
            case 22:
            case 25:
                mTimeDescTv.setText(R.string.room_game_state_exile_vote);
                break;
            case 23:
            case 26:
                mTimeDescTv.setText(R.string.room_game_state_exile_result);
                break;
            case 27:
                mTimeDescTv.setText(hasSheriff && mGameRoomInfo.getMaxMember() > 6 ? R.string.room_game_state_speak_direct : R.string.room_game_state_exile_last_word);
                break;
            // Any state not listed clears the description.
            default:
                mTimeDescTv.setText("");
                break;
        }
    }

    /**
     * Odd values index the night names and even non-zero values the daytime names, each counting
     * rounds from one. So 1 and 2 give night and day entry 0, 5 gives night entry 2, and 6 gives
     * day entry 2. An index past the end of the array leaves the text unchanged, and 0 shows the
     * not-started text.
     */
    public void updateGameProgress(int progress) {
        if (progress % 2 == 1) {
            String[] text = getResources().getStringArray(R.array.room_progress_night);
            int index = (progress + 1) / 2 - 1;
            if (index < text.length) {
                mProgressTv.setText(text[index]);
            }
        } else if (progress == 0) {
            mProgressTv.setText(R.string.room_game_state_not_start);
        } else {
            String[] text = getResources().getStringArray(R.array.room_progress_daytime);
            int index = progress / 2 - 1;
            if (index < text.length) {
                mProgressTv.setText(text[index]);
            }
        }
    }

    /**
     * Cancels any running countdown, shows the full time, then ticks every 1000 ms. On finish it
     * hides the time row and any visible night picture and reports mGameState as it stands at that
     * moment, not as it was at start.
     */
    public void startCountTime(int second) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTimeShowTv.setText(second + "s");
        mCountDownTimer = new MyCountDownTimer(second * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds rounded down: 29,400 ms left shows 29s.
                mTimeShowTv.setText(millisUntilFinished / 1000L + "s");
            }

            @Override
            public void onFinish() {
                mTimeShowTv.setText("0s");
                mTimeLl.setVisibility(View.GONE);
                if (mNightActionIv.isShown()) {
                    mNightActionIv.setVisibility(View.GONE);
                }
                if (mLogActionListener != null) {
                    mLogActionListener.onTimeFinish(mGameState);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Starts over from second; it does not add to the time left.
     */
    public void lengthenCountTime(int second) {
        startCountTime(second);
    }

    /**
     * Stops the countdown without calling onFinish's work, so no onTimeFinish(int) is sent, and
     * hides the time row.
     */
    public void cancelCountTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTimeLl.setVisibility(View.GONE);
    }

    /**
     * Hides the log, shows the action area, clears the save, hint and move rows, and hands the
     * action to the action view. The action view gets fresh wrap-content params with a 150 dp top
     * margin, which replace any margins it had before.
     */
    public void setAction(PlayerActionFlag actionFlag, int selfNum) {
        if (mLogRv.isShown()) {
            mLogRv.setVisibility(View.GONE);
        }
        if (!mActionLl.isShown()) {
            mActionLl.setVisibility(View.VISIBLE);
        }
        mSaveActionLl.setVisibility(View.GONE);
        mActionHintTv.setVisibility(View.GONE);
        mMoveResultLl.setVisibility(View.GONE);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtil.dipTopx(getContext(), 150.0F);
        mGameActionView.setLayoutParams(layoutParams);
        mGameActionView.setActionType(actionFlag, selfNum);
    }

    /**
     * Same switch of rows as the other overload, but the action view's layout params are left
     * alone, so it keeps whichever margin was set last, such as 90 dp from showSaveAction.
     */
    public void setAction(PlayerActionFlag actionFlag, int selfNum, RoomMemberInfo lastTargetInfo) {
        if (mLogRv.isShown()) {
            mLogRv.setVisibility(View.GONE);
        }
        if (!mActionLl.isShown()) {
            mActionLl.setVisibility(View.VISIBLE);
        }
        mSaveActionLl.setVisibility(View.GONE);
        mActionHintTv.setVisibility(View.GONE);
        mMoveResultLl.setVisibility(View.GONE);

        mGameActionView.setActionType(actionFlag, selfNum, lastTargetInfo);
    }

    /**
     * Moves the action view to a 90 dp top margin and shows the save row with the target's avatar,
     * seat number and hint. Other rows are not hidden here.
     */
    public void showSaveAction(int userId, int num) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtil.dipTopx(getContext(), 90.0F);
        mGameActionView.setLayoutParams(layoutParams);
        mSaveActionLl.setVisibility(View.VISIBLE);
        mSavedPlayerView.loadAvatar(userId);
        mSavedPlayerView.setNum(num);
        mSaveHintTv.setText(getContext().getString(R.string.game_action_result_kill, num));
    }

    public void hideSaveAction() {
        mSaveActionLl.setVisibility(View.GONE);
    }

    /**
     * Same layout as showSaveAction, but fills the badge-move row instead.
     */
    public void showMoveAction(int userId, int num) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtil.dipTopx(getContext(), 90.0F);
        mGameActionView.setLayoutParams(layoutParams);
        mMoveResultLl.setVisibility(View.VISIBLE);
        mMovePlayerView.loadAvatar(userId);
        mMovePlayerView.setNum(num);
        mMoveHintTv.setText(getContext().getString(R.string.game_action_result_move_badge, num));
    }

    /**
     * The hint row is made visible even for flags not listed, where its text stays as before. For
     * CHECK, roleType 2 or 11 picks the check_wolf string and any other value the check_person
     * string.
     */
    public void setActionResult(PlayerActionFlag actionFlag, int num, int roleType) {
        mActionHintTv.setVisibility(View.VISIBLE);
        switch (actionFlag) {
            case HUNT:
                mActionHintTv.setText(getContext().getString(R.string.game_action_result_hunt, num));
                break;
            case SINCE:
                mActionHintTv.setText(getContext().getString(R.string.game_action_result_king, num));
                break;
            case CHECK:
                mActionHintTv.setText(getContext().getString(roleType == 2 || roleType == 11 ?
                        R.string.game_action_result_check_wolf : R.string.game_action_result_check_person, num));
                break;
            case GUARD:
                mActionHintTv.setText(getContext().getString(R.string.game_action_result_guard, num));
                break;
            default:
                break;
        }
    }

    /**
     * Brings the log back, closes the action area and cancels the action view's timer.
     */
    public void finishAction() {
        mLogRv.setVisibility(View.VISIBLE);
        mActionLl.setVisibility(View.GONE);
        mGameActionView.cancelTimer();
    }

    /**
     * Shows the picture for the given flag and hides the log. Any flag not listed undoes this,
     * hiding the picture and bringing the log back.
     */
    public void showNightAction(PlayerActionFlag actionFlag) {
        mNightActionIv.setVisibility(VISIBLE);
        if (mLogRv.isShown()) {
            mLogRv.setVisibility(View.GONE);
        }
        switch (actionFlag) {
            case CHECK:
                mNightActionIv.setImageResource(R.drawable.ic_game_night_action_seer);
                break;
            case KILL:
                mNightActionIv.setImageResource(R.drawable.ic_game_night_action_wolf);
                break;
            case DRUG:
                mNightActionIv.setImageResource(R.drawable.ic_game_night_action_witch);
                break;
            case GUARD:
                mNightActionIv.setImageResource(R.drawable.ic_game_night_action_savior);
                break;
            case HUNT:
                mNightActionIv.setImageResource(R.drawable.ic_game_night_action_hunter);
                break;
            case SINCE:
                mNightActionIv.setImageResource(R.drawable.ic_game_night_action_king);
                break;
            default:
                mNightActionIv.setVisibility(GONE);
                mLogRv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each change is made only when needed, so calling this with nothing shown leaves the view as
     * it is.
     */
    public void hideNightAction() {
        if (mNightActionIv.isShown()) {
            mNightActionIv.setVisibility(GONE);
        }
        if (!mLogRv.isShown()) {
            mLogRv.setVisibility(VISIBLE);
        }
    }

    /**
     * The two onTimeFinish overloads keep the action view's timer, which reports an action flag,
     * apart from the phase countdown, which reports the game state.
     */
    public interface LogActionListener {
        void onTimeFinish(PlayerActionFlag actionFlag);

        void onTimeFinish(int state);

        void onSave();

        void onRobPacket(RoomLogInfo roomLogInfo, int position);
    }
}
