/*
 * Lays out the twelve replay seats in a left and a right column and maps each game position onto a
 * seat view. setMemberNum must run before initMemberRole, because it trims or disables seats for
 * 4, 6, 9 or 10 players and stores the player count that getPlayer reads. initMemberRole then
 * walks the member list and has each chosen seat load the avatar and show the role card, plus the
 * self marker for the viewer. setMemberNum removes child views, so clearData re-inflates the
 * layout to bring all twelve seats back before a new count is applied.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.ReplayGameInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;

import java.util.List;

public class ReplayGamePlayerAllView extends LinearLayout {
    private static final String TAG = "ReplayGamePlayerAllView";
    @FindViewById(R.id.layout_replay_game_player1_view)
    ReplayGamePlayer mPlayer1View;
    @FindViewById(R.id.layout_replay_game_player2_view)
    ReplayGamePlayer mPlayer2View;
    @FindViewById(R.id.layout_replay_game_player3_view)
    ReplayGamePlayer mPlayer3View;
    @FindViewById(R.id.layout_replay_game_player4_view)
    ReplayGamePlayer mPlayer4View;
    @FindViewById(R.id.layout_replay_game_player5_view)
    ReplayGamePlayer mPlayer5View;
    @FindViewById(R.id.layout_replay_game_player6_view)
    ReplayGamePlayer mPlayer6View;
    @FindViewById(R.id.layout_replay_game_player7_view)
    ReplayGamePlayer mPlayer7View;
    @FindViewById(R.id.layout_replay_game_player8_view)
    ReplayGamePlayer mPlayer8View;
    @FindViewById(R.id.layout_replay_game_player9_view)
    ReplayGamePlayer mPlayer9View;
    @FindViewById(R.id.layout_replay_game_player10_view)
    ReplayGamePlayer mPlayer10View;
    @FindViewById(R.id.layout_replay_game_player11_view)
    ReplayGamePlayer mPlayer11View;
    @FindViewById(R.id.layout_replay_game_player12_view)
    ReplayGamePlayer mPlayer12View;
    @FindViewById(R.id.layout_replay_game_player_left_ll)
    LinearLayout mPlayerLeftLl;
    @FindViewById(R.id.layout_replay_game_player_right_ll)
    LinearLayout mPlayerRightLl;

    /**
     * Player count read by getPlayer; it stays 9 until setMemberNum is called, and clearData does
     * not reset it.
     */
    private int mMemberNum = 9;
    SparseArray<RoomMemberInfo> mMemberInfosKeyId = new SparseArray<>();

    public ReplayGamePlayerAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated detached and injected first, so every seat field is bound before the tree is
        // added.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_replay_game_player_all, this, false);
        ViewInjecter.inject(this, inflate);
        this.addView(inflate);
    }

    public ReplayGamePlayerAllView(Context context) {
        this(context, null);
    }

    public ReplayGamePlayerAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Drops the current tree and inflates a fresh one, re-binding every field to new views, so
     * seats removed or disabled by an earlier setMemberNum come back.
     */
    public void clearData() {
        this.removeAllViews();
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_replay_game_player_all, this, false);
        ViewInjecter.inject(this, inflate);
        this.addView(inflate);
    }

    /**
     * Each 4- or 6-player call removes three more children from each column, so the same tree
     * should go through clearData before another count is applied.
     */
    public void setMemberNum(int memberNum) {
        this.mMemberNum = memberNum;
        switch (mMemberNum) {
            case 4:
                // Drops the last three children of each column; which seats those are is set by
                // the layout file.
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);

                // Seats 3 and 9 stay but become unclickable and show the empty-seat icon; they are
                // relabelled 5 and 6, while views 7 and 8 take labels 3 and 4 to match getPlayer.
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
                // Views 7, 8 and 9 are relabelled 4, 5 and 6, which is where getPlayer sends
                // positions 4 to 6 in a 6-player game.
                mPlayer7View.setNum(4);
                mPlayer8View.setNum(5);
                mPlayer9View.setNum(6);
                break;
            case 9:
                // Nine players keep every view, but seats 10 to 12 become unclickable and show the
                // empty-seat icon.
                mPlayer10View.setClickable(false);
                mPlayer11View.setClickable(false);
                mPlayer12View.setClickable(false);
                mPlayer10View.disabled();
                mPlayer11View.disabled();
                mPlayer12View.disabled();
                break;
            case 10:
                // Ten players leave only seats 11 and 12 unclickable and empty.
                mPlayer11View.setClickable(false);
                mPlayer12View.setClickable(false);
                mPlayer11View.disabled();
                mPlayer12View.disabled();
                break;
            case 12:
                break;
        }

        // Both columns are shown for every count, including counts with no case above, which
        // change nothing else.
        mPlayerLeftLl.setVisibility(VISIBLE);
        mPlayerRightLl.setVisibility(VISIBLE);
    }

    /**
     * Each member's position picks the seat through getPlayer, so a position outside 1 to 12
     * throws; the self marker is set only on the entry whose user id equals mSelfId.
     */
    public void initMemberRole(List<ReplayGameInfo.GameMlist> mlist, int mSelfId) {
        for (int i = 0; i < mlist.size(); i++) {
            ReplayGameInfo.GameMlist member = mlist.get(i);
            // 加载头像和身份
            ReplayGamePlayer player = getPlayer(member.getMemberPos());
            player.loadAvatar(member.getUserId());
            player.setCard(member.getRoleId());

            if (member.getUserId() == mSelfId) {
                player.setSelf(mSelfId);
            }

        }
    }

    /**
     * Positions 1, 2 and 7 to 12 map straight to their views, while 3 to 6 are remapped for small
     * games. With 4 players, position 3 gives view 7 and position 4 gives view 8. With 6 players,
     * positions 4, 5 and 6 give views 7, 8 and 9. Any other count uses the view with the same
     * number.
     */
    private ReplayGamePlayer getPlayer(int numIn) {
        ReplayGamePlayer player = null;
        switch (numIn) {
            case 1:
                player = mPlayer1View;
                break;
            case 2:
                player = mPlayer2View;
                break;
            case 3:
                if (mMemberNum == 4) {
                    player = mPlayer7View;
                } else {
                    player = mPlayer3View;
                }
                break;
            case 4:
                if (mMemberNum == 4) {
                    player = mPlayer8View;
                } else if (mMemberNum == 6) {
                    player = mPlayer7View;
                } else {
                    player = mPlayer4View;
                }
                break;
            case 5:
                if (mMemberNum == 6) {
                    player = mPlayer8View;
                } else {
                    player = mPlayer5View;
                }
                break;
            case 6:
                if (mMemberNum == 6) {
                    player = mPlayer9View;
                } else {
                    player = mPlayer6View;
                }
                break;
            case 7:
                player = mPlayer7View;
                break;
            case 8:
                player = mPlayer8View;
                break;
            case 9:
                player = mPlayer9View;
                break;
            case 10:
                player = mPlayer10View;
                break;
            case 11:
                player = mPlayer11View;
                break;
            case 12:
                player = mPlayer12View;
                break;
            default:
                // A position outside 1 to 12 throws a RuntimeException rather than returning null.
                throw new RuntimeException("玩家序号越界了，别搞事！！！");
        }

        return player;
    }
}
