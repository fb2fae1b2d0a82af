/*
 * Shows a dialog anchored to the bottom of the screen and as wide as the display, with a grid of
 * room tools. Flags and a room type passed in the arguments decide which tools appear and which
 * label and icon each toggle shows. onCreate reads those arguments into fields. onCreateView
 * inflates and injects the layout once and calls init to build the list, and onCreateDialog and
 * onStart shape the window. Tapping a tool passes its ToolInfo to the registered listener and then
 * closes the dialog.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能： 房间工具类
 */
public class RoomToolsDialog extends DialogFragment {
    private static final String TAG = RoomToolsDialog.class.getSimpleName();
    /**
     * Argument keys read in onCreate. Each starts with the simple class name, so callers should
     * put values under these constants rather than typing the strings themselves.
     */
    public static final String KEY_IS_ROOM_MASTER = TAG + "_key_is_room_master";
    public static final String KEY_IS_ALL_SEAT_LOCK = TAG + "_key_is_all_seat_lock";
    public static final String KEY_IS_ALL_SEAT_SHOW = TAG + "_key_is_all_seat_show";
    public static final String KEY_IS_ROOM_PWD = TAG + "_key_is_room_pwd";
    public static final String KEY_IS_ROOM_SOUND_FORBID = TAG + "_key_is_room_sound_forbid";

    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";

    /**
     * Kept across onCreateView calls so that inflation, injection and init happen only once for
     * each fragment instance.
     */
    private View mContainerView;
    /**
     * These defaults stay in place when no arguments bundle is set. A missing key also reads as
     * false, or as 0 for the room type.
     */
    private boolean isRoomMaster = false;
    private boolean isAllSeatLock = false;
    private boolean isAllSeatShow = false;
    private boolean isRoomPwd = false;
    private boolean isRoomSoundForbid = false;

    private int roomType = 0;

    /**
     * Filled by ViewInjecter.inject in onCreateView and null before that, so init must run after
     * injection.
     */
    @FindViewById(R.id.dialog_room_tools_data_rv)
    RecyclerView mDataRv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a frameless style with theme 0, which means the default theme for that style. The
        // style has to be set here, before onCreateDialog builds the window.
        setStyle(STYLE_NO_FRAME, 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isRoomMaster = bundle.getBoolean(KEY_IS_ROOM_MASTER);
            isAllSeatLock = bundle.getBoolean(KEY_IS_ALL_SEAT_LOCK);
            isAllSeatShow = bundle.getBoolean(KEY_IS_ALL_SEAT_SHOW);
            isRoomPwd = bundle.getBoolean(KEY_IS_ROOM_PWD);
            isRoomSoundForbid = bundle.getBoolean(KEY_IS_ROOM_SOUND_FORBID);
            roomType = bundle.getInt(KEY_ROOM_TYPE, 0);
        }

        Logger.log(1, TAG + "->onCreate()" +
                "->isRoomMaster:" + isRoomMaster +
                ",isAllSeatLock:" + isAllSeatLock +
                ",isAllSeatShow:" + isAllSeatShow +
                ",isRoomPwd:" + isRoomPwd +
                ",isRoomSoundForbid:" + isRoomSoundForbid +
                ",roomType:" + roomType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout, injects the fields and builds the grid. On later
        // calls the cached view may still be attached to its earlier container, so it is detached
        // first, because adding a view that already has a parent throws.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_room_tools, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        } else if (mContainerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainerView.getParent()).removeView(mContainerView);
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Anchors the window to the bottom edge and gives it the BottomDialog window animations.
        // Touching outside the window cancels the dialog.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Multiplying by 1 keeps the full screen width. With a WRAP_CONTENT height the dialog
            // spans the display and is only as tall as its grid. This runs in onStart, once the
            // dialog window exists.
            int width = metrics.widthPixels * 1;
            dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private void init() {
        // With no activity the method returns before a layout manager or adapter is attached,
        // which leaves the grid empty.
        if (getActivity() == null) return;

        // All twelve ToolInfo objects are built first. The branches below decide which of them are
        // added and in what order, and that order is the order of the grid.
        List<ToolInfo> mData = new ArrayList<ToolInfo>();
        ToolInfo toolInfo1 = new ToolInfo();
        toolInfo1.setType(10);
        toolInfo1.setPicRes(R.drawable.room_tools_dice_ic);
        toolInfo1.setName("摇骰子");

        ToolInfo toolInfo2 = new ToolInfo();
        toolInfo2.setType(11);
        toolInfo2.setPicRes(R.drawable.room_tools_light_up_ic);
        toolInfo2.setName("爆灯打call");

        ToolInfo toolInfo3 = new ToolInfo();
        toolInfo3.setType(12);
        toolInfo3.setPicRes(R.drawable.room_tools_music_effect_ic);
        toolInfo3.setName("暖场音效");

        ToolInfo toolInfo4 = new ToolInfo();
        toolInfo4.setType(13);
        toolInfo4.setPicRes(R.drawable.room_tools_heart_words_ic);
        toolInfo4.setName("真心话");

        ToolInfo toolInfo5 = new ToolInfo();
        toolInfo5.setType(14);
        toolInfo5.setPicRes(R.drawable.room_tools_gift_ic);
        toolInfo5.setName("礼物记录");

        ToolInfo toolInfo6 = new ToolInfo();
        toolInfo6.setType(15);
        toolInfo6.setPicRes(R.drawable.room_tools_setting_ic);
        toolInfo6.setName("房间设置");

        ToolInfo toolInfo7 = new ToolInfo();
        toolInfo7.setType(16);
        toolInfo7.setPicRes(R.drawable.room_tools_position_lock_ic);
        toolInfo7.setName("锁定座位");
        // Each of the four toggles (types 16 to 19) keeps the same type in either state. Only the
        // icon and name change, to offer the opposite action; for example, with isAllSeatLock true
        // the type 16 item shows the unlock label.
        if (isAllSeatLock) {
            toolInfo7.setPicRes(R.drawable.room_tools_position_unlock_ic);
            toolInfo7.setName("解锁座位");
        }

        ToolInfo toolInfo8 = new ToolInfo();
        toolInfo8.setType(17);
        toolInfo8.setPicRes(R.drawable.room_tools_position_show_ic);
        toolInfo8.setName("显示座位");
        if (isAllSeatShow) {
            toolInfo8.setPicRes(R.drawable.room_tools_position_hide_ic);
            toolInfo8.setName("隐藏座位");
        }

        ToolInfo toolInfo9 = new ToolInfo();
        toolInfo9.setType(18);
        toolInfo9.setPicRes(R.drawable.room_tools_pwd_unlock_ic);
        toolInfo9.setName("房间上锁");
        if (isRoomPwd) {
            toolInfo9.setPicRes(R.drawable.room_tools_pwd_lock_ic);
            toolInfo9.setName("房间解锁");
        }

        ToolInfo toolInfo10 = new ToolInfo();
        toolInfo10.setType(19);
        toolInfo10.setPicRes(R.drawable.room_tools_sound_allow_ic);
        toolInfo10.setName("房间静音");
        if (isRoomSoundForbid) {
            toolInfo10.setPicRes(R.drawable.room_tools_sound_forbid_ic);
            toolInfo10.setName("取消静音");
        }

        ToolInfo toolInfo11 = new ToolInfo();
        toolInfo11.setType(20);
        toolInfo11.setPicRes(R.drawable.room_tools_egg_ic);
        toolInfo11.setName("砸蛋有礼");

        ToolInfo toolInfo12 = new ToolInfo();
        toolInfo12.setType(21);
        toolInfo12.setPicRes(R.drawable.room_tools_diamond_treasure_ic);
        toolInfo12.setName("钻石夺宝");

        // Room type 6 gets a shorter list: types 10 and 14, type 18 for the room master only, and
        // type 19. Worked example: type 0 as master with every flag false gives types 10 to 21 in
        // order, twelve items, while type 0 as a non-master gives 10 to 14, 19, 20 and 21, eight
        // items.
        if (roomType != 6) {
            //添加数据**********************************start
            //数据添加优先级如下

            mData.add(toolInfo1);
            mData.add(toolInfo2);
            mData.add(toolInfo3);
            mData.add(toolInfo4);
            mData.add(toolInfo5);

            // Master-only tools: types 15 and 18 always, type 16 unless the room type is 1, and
            // type 17 unless it is 1, 4 or 9. So a master in a type 1 room gets ten items and one
            // in a type 4 room gets eleven.
            if (isRoomMaster) {
                mData.add(toolInfo6);

                if (roomType != 1) {
                    mData.add(toolInfo7);
                }

                if (roomType != 1 && roomType != 4 && roomType != 9) {
                    mData.add(toolInfo8);
                }

                mData.add(toolInfo9);
            }
            mData.add(toolInfo10);


        } else {
            //添加数据**********************************start
            //数据添加优先级如下

            mData.add(toolInfo1);
            mData.add(toolInfo5);

            if (isRoomMaster) {
                mData.add(toolInfo9);
            }

            mData.add(toolInfo10);

        }
        // These two are appended in both branches, so types 20 and 21 always end the list.
        mData.add(toolInfo11);
        mData.add(toolInfo12);

        // The grid has five columns, so twelve items fill rows of 5, 5 and 2, and eight items fill
        // rows of 5 and 3.
        mDataRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        RoomToolsAdapter adapter = new RoomToolsAdapter(getActivity(), mData);
        mDataRv.setAdapter(adapter);
        //添加数据**********************************end

        //添加响应*********************************start
        adapter.setOnItemClickListener(new OnItemClickListener<ToolInfo>() {
            @Override
            public void onItemClick(ToolInfo data, int position) {
                // The listener is optional. If none was set, a tap only closes the dialog.
                if (onRoomToolsDialogListener != null) {
                    onRoomToolsDialogListener.onRoomToolsClick(data);
                }

                // Dismissing with state loss allowed avoids the IllegalStateException that a plain
                // dismiss throws when the host has already saved its state.
                RoomToolsDialog.this.dismissAllowingStateLoss();
            }
        });
        //添加响应*********************************end
    }

    /**
     * Held only in this instance and not in the arguments, so it has to be set on the instance
     * being shown and is not restored if the fragment is recreated.
     */
    private OnRoomToolsDialogListener onRoomToolsDialogListener;

    public void setOnRoomToolsDialogListener(OnRoomToolsDialogListener onRoomToolsDialogListener) {
        this.onRoomToolsDialogListener = onRoomToolsDialogListener;
    }

    public interface OnRoomToolsDialogListener {
        void onRoomToolsClick(ToolInfo info);
    }
}
