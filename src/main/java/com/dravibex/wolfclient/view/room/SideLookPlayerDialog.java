/*
 * Shows a frameless dialog near the top of the screen with a horizontal list of room members,
 * which it takes from the fragment arguments along with the game state, side-look flag and room
 * id. onCreate reads the arguments, onCreateDialog positions the window from the passed Y
 * coordinate, and onCreateView inflates the layout once, injects the views and fills the list.
 * Arrow icons on each side show whether the list can scroll further that way. Tapping a member
 * opens a RoomPlayerDialog as a child fragment and passes the stored values on for that user.
 */
package com.dravibex.wolfclient.view.room;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;

/**
 * 旁观显示游戏房内的玩家列表
 */

public class SideLookPlayerDialog extends DialogFragment {

    /**
     * The keys below are prefixed with TAG, and the game-state and side-look keys carry it twice,
     * so callers must use these constants rather than build the strings themselves.
     */
    private static final String TAG = "SideLookPlayerDialog";
    /**
     * 玩家列表
     */
    public static final String KEY_PLAYER_LIST = TAG + "_key_player_list";
    /**
     * 显示Dialog的Y坐标
     */
    public static final String KEY_DIALOG_LOCATION_Y = TAG + "_key_dialog_location_y";

    /**
     * 游戏状态
     */
    public static final String KEY_GAME_STATE = TAG + TAG + "_key_game_state";
    public static final String KEY_IS_SIDE_LOOK = TAG + TAG + "_key_is_side_look";
    public static final String KEY_GAME_ROOM_ID = TAG + "_key_game_room_id";


    @FindViewById(R.id.layout_side_look_player_left_arrow_iv)
    ImageView mLeftArrowIv;

    @FindViewById(R.id.layout_side_look_player_player_rv)
    RecyclerView mPlayerRv;

    @FindViewById(R.id.layout_side_look_player_right_arrow_iv)
    ImageView mRightArrowIv;

    private ArrayList<RoomMemberInfo> mRoomMemberInfos;

    private int mLocationY = 0;
    private View mContainerView;

    private int mState;
    private boolean mIsSideLook = false;
    private int mGameRoomId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog frame; theme 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list must have been put as a Serializable ArrayList, since the cast is
            // unchecked. Missing keys give 0 for Y and room id, -1 for game state and false for
            // side look.
            mRoomMemberInfos = (ArrayList<RoomMemberInfo>) bundle.getSerializable(KEY_PLAYER_LIST);
            mLocationY = bundle.getInt(KEY_DIALOG_LOCATION_Y);
            mState = bundle.getInt(KEY_GAME_STATE, -1);
            mIsSideLook = bundle.getBoolean(KEY_IS_SIDE_LOOK, false);
            mGameRoomId = bundle.getInt(KEY_GAME_ROOM_ID, 0);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mContainerView, so a later call returns it without
        // inflating, injecting or filling again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_side_look_player_dialog, container, false);

            ViewInjecter.inject(this, mContainerView);
            fillData();
        }

        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        // The window sits at the top with y as its offset: 30dp when no Y was passed, otherwise
        // 25dp above the passed Y; with Y 400px at density 2 that gives 400 - 50 = 350px.
        if (mLocationY == 0) {
            lp.y = ScreenUtil.dipTopx(getContext(), 30);
        } else {
            lp.y = mLocationY - ScreenUtil.dipTopx(getContext(), 25);
        }
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.TOP);
        // Touching outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void fillData() {
        // Arrow visibility is set here and again after every scroll, so each arrow shows only
        // while more items lie on its side.
        mLeftArrowIv.setVisibility(mPlayerRv.canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
        mRightArrowIv.setVisibility(mPlayerRv.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
        // With no members the list gets no adapter or listeners and stays empty.
        if (mRoomMemberInfos == null || mRoomMemberInfos.size() == 0) {
            return;
        }
        mPlayerRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        SidePlayerAdapter sidePlayerAdapter = new SidePlayerAdapter();
        mPlayerRv.setAdapter(sidePlayerAdapter);
        sidePlayerAdapter.setData(mRoomMemberInfos);
        mPlayerRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLeftArrowIv.setVisibility(mPlayerRv.canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
                mRightArrowIv.setVisibility(mPlayerRv.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        sidePlayerAdapter.setOnItemClickListener(new OnItemClickListener<RoomMemberInfo>() {
            @Override
            public void onItemClick(RoomMemberInfo roomMemberInfo, int position) {
                // Each tap opens a new RoomPlayerDialog for the tapped member with the
                // kicked-is-side-look flag always true; showing it through the child fragment
                // manager ties it to this dialog's lifecycle.
                RoomPlayerDialog roomPlayerDialog = new RoomPlayerDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(RoomPlayerDialog.KEY_USER_ID, roomMemberInfo.getUserId());
                bundle.putInt(RoomPlayerDialog.KEY_GAME_STATE, mState);
                bundle.putBoolean(RoomPlayerDialog.KEY_IS_SIDE_LOOK, mIsSideLook);
                bundle.putBoolean(RoomPlayerDialog.KEY_KICKED_IS_SIDE_LOOK, true);
                bundle.putInt(RoomPlayerDialog.KEY_GAME_ROOM_ID, mGameRoomId);
                roomPlayerDialog.setArguments(bundle);
                roomPlayerDialog.show(getChildFragmentManager(), "");
            }
        });


    }

}
