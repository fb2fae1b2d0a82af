/*
 * Shows a full-screen result of a room vote, either a police election or an exile, and closes it
 * after a countdown or when the confirm button is pressed. onCreate reads the room id, game state,
 * vote type, winner id, the list of cast votes and a map of member info keyed by user id from the
 * arguments. onCreateView binds the views, starts the countdown and then calls fillData. fillData
 * groups the votes by target and adds one RoomVoteNormal row per target and one row for
 * abstainers, with dividers between rows. Whether a winner id was given decides the title text and
 * which announcement is played.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.RoomVoteInfo;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RoomVoteDialog extends DialogFragment {

    public static final String TAG = RoomVoteDialog.class.getSimpleName();

    /**
     * Vote kinds. For the winner row the value is also passed to RoomVoteNormal as its select
     * type, where 0 shows the badge and 1 the exile mark.
     */
    public final static int VOTE_TYPE_ELECTION = 0;
    public final static int VOTE_TYPE_EXILE = 1;

    @FindViewById(R.id.layout_room_vote_scroll_sv)
    ScrollView mScrollSv;

    @FindViewById(R.id.layout_room_vote_time_view)
    CountDownView mTimeView;

    @FindViewById(R.id.layout_room_vote_content_ll)
    LinearLayout mContentLl;

    @FindViewById(R.id.layout_room_vote_result_title_tv)
    TextView mResultTitleTv;

    private GameInfo mGameInfo;
    private int mRoomId;
    private int mTime;
    /**
     * User id of the winning target. A value of 0 means there is no single winner, and fillData
     * then takes the tie-grouping path.
     */
    private int mSelectedId;
    private int mVoteType;
    /**
     * Member info keyed by user id, not by seat. The seat numbers shown in rows come from
     * RoomMemberInfo.getPosition.
     */
    private HashMap<Integer, RoomMemberInfo> mSeatInfos;
    /**
     * One entry per cast vote, each holding the voter's user id and the target's user id.
     */
    private ArrayList<RoomVoteInfo> mVoteInfos;

    /**
     * Argument keys. onCreate reads them only when an arguments bundle exists; otherwise the
     * fields stay 0 or null.
     */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_GAME_INFO = TAG + "_key_game_info";
    public static final String KEY_VOTE_TYPE = TAG + "_key_vote_type";
    public static final String KEY_VOTE_SELECTED_ID = TAG + "_key_vote_winner_id";
    public static final String KEY_VOTE_INFO = TAG + "_key_vote_info";
    public static final String KEY_SEAT_INFO = TAG + "_key_seat_info";
    public static final String KEY_COUNT_TIME = TAG + "_key_count_time";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getInt(KEY_ROOM_ID);
            mGameInfo = (GameInfo) bundle.getSerializable(KEY_GAME_INFO);
            mVoteType = bundle.getInt(KEY_VOTE_TYPE);
            mSelectedId = bundle.getInt(KEY_VOTE_SELECTED_ID);
            mVoteInfos = (ArrayList<RoomVoteInfo>) bundle.getSerializable(KEY_VOTE_INFO);
            mSeatInfos = (HashMap<Integer, RoomMemberInfo>) bundle.getSerializable(KEY_SEAT_INFO);
            mTime = bundle.getInt(KEY_COUNT_TIME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_vote, container, false);
        ViewInjecter.inject(this, view);
        // The countdown drives the automatic close. dismissAllowingStateLoss lets the dialog close
        // even after the host has saved its state.
        mTimeView.setAllSeconds(mTime);
        mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                dismissAllowingStateLoss();
            }
        });
        mTimeView.startCountTime();
        // fillData fills the injected views, so it has to run after ViewInjecter.inject.
        fillData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown that onCreateView started once the fragment is destroyed.
        mTimeView.stopCountTime();
    }

    @OnClick(R.id.layout_room_vote_affirm_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_room_vote_affirm_btn:
                dismissAllowingStateLoss();
                break;
        }
    }

    private void fillData() {

        //放逐投票时找出警长，其票数另加一票
        int policePosition = 0;
        // policePosition actually holds the police member's user id, which is the map key. It
        // stays 0 if the vote is not an exile or no member has POLICE_YES.
        if (mVoteType == VOTE_TYPE_EXILE) {
            for (Map.Entry<Integer, RoomMemberInfo> entry : mSeatInfos.entrySet()) {
                if (entry.getValue().getPolice() == RoomMemberInfo.POLICE_YES) {
                    policePosition = entry.getKey();
                    break;
                }
            }
        }

        //投票中座位所发出的票信息汇总
        StringBuffer voteLogBuffer = new StringBuffer();
        /*
         *key为被投票者的id
         *value为投对应key的票的所有人的id
         */
        SparseArray<ArrayList<Integer>> voteSparse = new SparseArray<>();
        // Each vote adds a log line only when both voter and target are known members, but it is
        // grouped by target in voteSparse either way. For example, votes 5→7 and 9→7 give key 7 →
        // [5, 9].
        for (RoomVoteInfo voteInfo : mVoteInfos) {
            if (mSeatInfos.get(voteInfo.getFromId()) != null && mSeatInfos.get(voteInfo.getToId()) != null) {
                String tip = getString(R.string.room_log_vote, mSeatInfos.get(voteInfo.getFromId()).getPosition(), mSeatInfos.get(voteInfo.getToId()).getPosition());
                voteLogBuffer.append(tip);
                voteLogBuffer.append("\n");
            }
            if (voteSparse.indexOfKey(voteInfo.getToId()) < 0) {
                ArrayList<Integer> votePositions = new ArrayList<>();
                votePositions.add(voteInfo.getFromId());
                voteSparse.append(voteInfo.getToId(), votePositions);
            } else {
                voteSparse.get(voteInfo.getToId()).add(voteInfo.getFromId());
            }
        }

        // With a winner, the winner's row comes first, using mVoteType as its state (badge or
        // exile mark). Every other target follows with state -2, which shows no mark.
        if (mSelectedId != 0) {
            //第一胜出者
            addNormalVote(mSelectedId, mVoteType, voteSparse);
            //第一胜出者以外的淘汰玩家
            for (int i = 0; i < voteSparse.size(); i++) {
                if (voteSparse.keyAt(i) != mSelectedId) {
                    addDivider();
                    addNormalVote(voteSparse.keyAt(i), -2, voteSparse);
                }
            }
        } else {
            // Without a winner in an exile vote, the police voter's ballot counts double. A 0 is
            // appended to each target list that holds the police id, so that list's size grows by
            // one. RoomVoteNormal.addVoter skips id 0, so no extra avatar appears.
            SparseArray<ArrayList<Integer>> cloneSparse = voteSparse.clone();
            if (mVoteType == VOTE_TYPE_EXILE) {
                for (int i = 0; i < cloneSparse.size(); i++) {
                    if (cloneSparse.valueAt(i).contains(policePosition)) {
                        cloneSparse.valueAt(i).add(0);
                    }
                }
            }
            SparseArray<ArrayList<Integer>> highSparse = new SparseArray<>();
            SparseArray<ArrayList<Integer>> lowSparse = new SparseArray<>();
            // highSparse keeps every target tied at the largest count, and lowSparse keeps every
            // target below it. For example, counts A=3, B=3, C=1 put A and B in high, each shown
            // with the PK mark (-1), and C in low with no mark (-2).
            if (voteSparse.size() != 0) {
                highSparse.append(voteSparse.keyAt(0), voteSparse.valueAt(0));
                for (int i = 1; i < cloneSparse.size(); i++) {
                    if (highSparse.valueAt(highSparse.size() - 1).size() < cloneSparse.valueAt(i).size()) {
                        highSparse.clear();
                        highSparse.append(voteSparse.keyAt(i), voteSparse.valueAt(i));
                    } else if (highSparse.valueAt(highSparse.size() - 1).size() == cloneSparse.valueAt(i).size()) {
                        highSparse.append(voteSparse.keyAt(i), voteSparse.valueAt(i));
                    }
                }
                for (int i = 0; i < cloneSparse.size(); i++) {
                    if (highSparse.valueAt(highSparse.size() - 1).size() > cloneSparse.valueAt(i).size()) {
                        lowSparse.append(voteSparse.keyAt(i), voteSparse.valueAt(i));
                    }
                }
            }
            for (int i = 0; i < highSparse.size(); i++) {
                if (i != 0) {
                    addDivider();
                }
                addNormalVote(highSparse.keyAt(i), -1, voteSparse);
            }
            for (int i = 0; i < lowSparse.size(); i++) {
                if (i != 0) {
                    addDivider();
                }
                addNormalVote(lowSparse.keyAt(i), -2, voteSparse);
            }
        }

        // Abstainers are members with a state of 103 or less who cast no vote; in an election,
        // members whose isElection is true are also left out. They share one row with the abandon
        // icon, placed after a divider when target rows exist.
        HashMap<Integer, RoomMemberInfo> abadonMemberMap = new HashMap<>();
        for (Map.Entry<Integer, RoomMemberInfo> entry : mSeatInfos.entrySet()) {
            if (entry.getValue().getState() > 103 ||
                    (mVoteType == VOTE_TYPE_ELECTION && entry.getValue().isElection())) {
                continue;
            }
            abadonMemberMap.put(entry.getKey(), entry.getValue());
        }

        for (RoomVoteInfo voteInfo : mVoteInfos) {
            abadonMemberMap.remove(voteInfo.getFromId());
        }

        if (abadonMemberMap.size() > 0) {
            if (voteSparse.size() > 0) {
                addDivider();
            }
            RoomVoteNormal abandonNormal = new RoomVoteNormal(getContext());
            Iterator iterator = abadonMemberMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String tip = getString(R.string.room_log_abandon_vote, ((RoomMemberInfo) entry.getValue()).getPosition());
                voteLogBuffer.append(tip);
                voteLogBuffer.append("\n");
                abandonNormal.addVoter((int) entry.getKey(), ((RoomMemberInfo) entry.getValue()).getPosition());
            }
            abandonNormal.setAbandon();
            mContentLl.addView(abandonNormal);
        }

        // When there is no winner and no votes at all, the abstain or no-death announcement plays.
        // If votes exist, the game's current state picks the outcome. Below 14 (election) or below
        // 24 (exile) it announces a tie and sets the PK title; otherwise it plays the abstain or
        // no-death announcement.
        if (mSelectedId == 0) {
            //无人投票
            if (mVoteInfos.size() == 0) {
                if (mVoteType == VOTE_TYPE_ELECTION) {
                    GameAudioManager.getInstance().playElectionResultAbandon();
                } else if (mVoteType == VOTE_TYPE_EXILE) {
                    GameAudioManager.getInstance().playExileNoDeath();
                }
            }
            if (voteSparse.size() > 0) {
                if (mVoteType == VOTE_TYPE_ELECTION) {
                    if (mGameInfo.getCurrentState() < 14) {
                        GameAudioManager.getInstance().playVoteResultSame();
                        mResultTitleTv.setText(getString(R.string.room_vote_result_pk_title));
                    } else {
                        GameAudioManager.getInstance().playElectionResultAbandon();
                    }
                } else if (mVoteType == VOTE_TYPE_EXILE) {
                    if (mGameInfo.getCurrentState() < 24) {
                        GameAudioManager.getInstance().playVoteResultSame();
                        mResultTitleTv.setText(getString(R.string.room_vote_result_pk_title));
                    } else {
                        GameAudioManager.getInstance().playExileNoDeath();
                    }
                }
            }
        }
        // With a winner, the title names the winner's seat position, but only if the winner is in
        // mSeatInfos. Otherwise the layout's own title stays.
        if (mSelectedId != 0) {
            if (mSeatInfos.get(mSelectedId) != null) {
                if (mVoteType == VOTE_TYPE_ELECTION) {
                    mResultTitleTv.setText(getString(R.string.room_vote_tip_election_police, mSeatInfos.get(mSelectedId).getPosition()));
                } else if (mVoteType == VOTE_TYPE_EXILE) {
                    mResultTitleTv.setText(getString(R.string.room_vote_tip_exile_result, mSeatInfos.get(mSelectedId).getPosition()));
                }
            }
        }
    }

    /**
     * Builds one row: the target becomes the selector with selectedState (0 badge, 1 exile, -1 PK,
     * any other value no mark), followed by each voter known in mSeatInfos. The key must have a
     * list in voteSparse, because its voters are iterated directly.
     */
    private void addNormalVote(int key, int selectedState, SparseArray<ArrayList<Integer>> voteSparse) {
        RoomVoteNormal rvn = new RoomVoteNormal(getContext());
        if (mSeatInfos.get(key) != null) {
            rvn.setSelector(key, mSeatInfos.get(key).getPosition(), selectedState);
        }
        for (Integer voter : voteSparse.get(key)) {
            if (mSeatInfos.get(voter) != null) {
                rvn.addVoter(voter, mSeatInfos.get(voter).getPosition());
            }
        }
        mContentLl.addView(rvn);
    }

    /**
     * Adds a full-width divider 1dp high as the next child of mContentLl, so the order of calls
     * decides where it sits between rows.
     */
    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.ic_room_vote_split_line);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dipTopx(getContext(), 1));
        mContentLl.addView(view, params);
    }


}
