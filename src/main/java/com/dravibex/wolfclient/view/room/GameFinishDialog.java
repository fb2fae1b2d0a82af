/*
 * Shows a full-screen win or lose image at the end of a game and closes itself after 3000 ms.
 * onCreate reads the player's role number, the game result and a seat map keyed by seat from the
 * arguments, and init then decides the image. When the result flags the linked-pair case, init
 * first moves the seats of the two linked users and any cupid-role seat out of the seat map into a
 * side map. getSeat searches both maps, so later lookups still find the moved seats. In the other
 * cases, normalResult picks the image from the winning group, the player's role and, for some
 * roles, the role or state of a seat named in the result.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.room.GameResultInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameFinishDialog extends DialogFragment {
    public static final String TAG = GameFinishDialog.class.getSimpleName();

    public static final String KEY_PLAYER_ROLE = TAG + "_key_player_role";

    public static final String KEY_GAME_RESULT = TAG + "_key_game_result";

    public static final String KEY_SEAT_INFO = TAG + "_key_seat_info";

    @FindViewById(R.id.layout_game_finish_iv)
    ImageView mFinishIv;

    private GameResultInfo mGameResult;
    /**
     * Maps seat number to member; init may move some entries out into mRemovedSeats.
     */
    private HashMap<Integer, RoomMemberInfo> mSeatInfos;
    private int mRole;
    /**
     * A value of 0 means not loaded yet; getUserId fills it from the current user on first use and
     * reuses it afterwards.
     */
    private int mUserId;
    private HashMap<Integer, RoomMemberInfo> mRemovedSeats = new HashMap<>();

    public GameFinishDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle argument = getArguments();
        if (argument != null) {
            mRole = argument.getInt(KEY_PLAYER_ROLE);
            mGameResult = (GameResultInfo) argument.getSerializable(KEY_GAME_RESULT);
            // The cast is unchecked, so the argument must have been stored as a HashMap from seat
            // to member.
            mSeatInfos = (HashMap<Integer, RoomMemberInfo>) argument.getSerializable(KEY_SEAT_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_game_finish, container, false);
        ViewInjecter.inject(this, inflate);
        init();
        return inflate;
    }

    private int getUserId() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance()
                    .getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    private RoomMemberInfo getSeat(int seat) {
        RoomMemberInfo info = mSeatInfos.get(seat);
        // Falls back to the seats that init moved out, so a seat is found whichever map holds it.
        return info != null ? info : mRemovedSeats.get(seat);
    }

    private void init() {
        if (mGameResult.getIsthree() == 1) {
            List<Integer> lovers = new ArrayList<>();
            // Matching seats are collected first and removed in a second loop, because removing
            // from the map while iterating its entry set would throw a
            // ConcurrentModificationException.
            for (Map.Entry<Integer, RoomMemberInfo> entry : mSeatInfos.entrySet()) {
                if (mGameResult.getCubidcp1() == entry.getValue().getUserId()
                        || mGameResult.getCubidcp2() == entry.getValue().getUserId()
                        || entry.getValue().getRole() == AppConstant.RoomRole.ROLE_CUPID) {
                    lovers.add(entry.getKey());
                }
            }
            for (int i =0; i < lovers.size(); i++){
                // put stores the member returned by remove, so each moved seat keeps its data in
                // mRemovedSeats.
                mRemovedSeats.put(lovers.get(i), mSeatInfos.remove(lovers.get(i)));
            }
            if (lovers.contains(getUserId())){
                // In this branch, only win group 3 counts as a victory.
                if (mGameResult.getWinGroup() == 3){
                    mFinishIv.setImageResource(R.drawable.ic_game_result_victory);
                } else {
                    mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
                }
            } else {
                normalResult();
            }
        } else {
            normalResult();
        }
        // Closes the dialog on the shared handler 3000 ms after init, whichever image was chosen.
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 3000);
    }

    private void normalResult() {
        // In win group 2, roles 2 and 11 lose, roles 9 and 12 depend on a seat named in the
        // result, and every other role wins.
        if (mGameResult.getWinGroup() == 2) {
            if (mRole == 2 || mRole == 11) {
                mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
            } else if (mRole == 9) {
                // A mustee of 0 means no seat is named, and role 9 then loses in either win group.
                if (mGameResult.getMustee() == 0) {
                    mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
                } else {
                    // A linked seat removed in init is looked up among the removed seats.
                    int role = getSeat(mGameResult.getMustee()).getRole();
                    // Example: win group 2, role 9 and mustee seat 4 holding role 11 give the fail
                    // image; if seat 4 held role 5 instead, the result would be victory.
                    if (role == 11 || role == 2) {
                        mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
                    } else {
                        mFinishIv.setImageResource(R.drawable.ic_game_result_victory);
                    }
                }
            } else if (mRole == 12) {
                // Role 12 loses here only when a wildchild seat is named and that seat's state is
                // above 103; the check against 0 skips the lookup when no seat is named.
                if (mGameResult.getWildchild() != 0 && getSeat(mGameResult.getWildchild()).getState() > 103) {
                    mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
                } else {
                    mFinishIv.setImageResource(R.drawable.ic_game_result_victory);
                }
            } else {
                mFinishIv.setImageResource(R.drawable.ic_game_result_victory);
            }
        } else if (mGameResult.getWinGroup() == 1) {
            // Win group 1 mirrors group 2, with each outcome swapped, except that role 9 with no
            // named seat still loses.
            if (mRole == 2 || mRole == 11) {
                mFinishIv.setImageResource(R.drawable.ic_game_result_victory);
            } else if (mRole == 9) {
                if (mGameResult.getMustee() == 0) {
                    mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
                } else {
                    int role = getSeat(mGameResult.getMustee()).getRole();
                    if (role == 11 || role == 2) {
                        mFinishIv.setImageResource(R.drawable.ic_game_result_victory);
                    } else {
                        mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
                    }
                }
            } else if (mRole == 12) {
                if (mGameResult.getWildchild() != 0 && getSeat(mGameResult.getWildchild()).getState() > 103) {
                    mFinishIv.setImageResource(R.drawable.ic_game_result_victory);
                } else {
                    mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
                }
            } else {
                mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
            }
        } else if (mGameResult.getWinGroup() == 3) {
            // Group 3 shows the fail image for every role that reaches normalResult; any other
            // group value leaves the image from the layout.
            mFinishIv.setImageResource(R.drawable.ic_game_result_fail);
        }
    }
}
