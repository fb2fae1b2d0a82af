/*
 * A bottom sheet of tool shortcuts laid out in a four-column grid. getInstance stores two flags in
 * the arguments and keeps the click listener on the instance; onCreate reads the flags, and
 * creating the view builds the tool list from them, adding the music entry only when isPlayMusic
 * is true and the pk entry only when isRoomMaster is true. A tap hands the tapped ToolInfo to
 * OnToolClickListener and closes the dialog. onStart stretches the window to the full screen
 * width.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ToolBoxDialog extends DialogFragment {
    //标识
    public static final String TAG = ToolBoxDialog.class.getSimpleName();
    /**
     * 传递参数Key值
     */
    public static final String KEY_IS_ROOM_MASTER = TAG + "_KEY_IS_ROOM_MASTER";
    public static final String KEY_IS_PLAY_MUSIC = TAG + "_key_is_play_music";
    /**
     * Both default to false when the fragment has no arguments.
     */
    private boolean isRoomMaster = false;
    private boolean isPlayMusic = false;
    @FindViewById(R.id.layout_emotion_tool_box_data_rv)
    RecyclerView dataRv;

    public static ToolBoxDialog getInstance(boolean isRoomMaster, boolean isPlayMusic, OnToolClickListener onToolClickListener) {
        ToolBoxDialog dialog = new ToolBoxDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_ROOM_MASTER, isRoomMaster);
        bundle.putBoolean(KEY_IS_PLAY_MUSIC, isPlayMusic);
        dialog.setArguments(bundle);
        // The listener is kept on the instance, not in the Bundle, so it is not part of the saved
        // arguments.
        dialog.setOnToolClickListener(onToolClickListener);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        initData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_emotion_tool_box, container, false);
        ViewInjecter.inject(this, view);
        // The window is made titleless, transparent, bottom-anchored and animated with the
        // BottomDialog style before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full screen width, with the height wrapping the grid's content.
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference when the fragment is destroyed, so the caller is no longer
        // held by it.
        this.onToolClickListener = null;

    }


    private void initData() {
        if (getArguments() != null) {
            isRoomMaster = getArguments().getBoolean(KEY_IS_ROOM_MASTER, false);
            isPlayMusic = getArguments().getBoolean(KEY_IS_PLAY_MUSIC, false);
        }
    }


    private void initView() {
        // Each tool gets a type code the listener can switch on: 0 dice, 1 light, 2 music, 3
        // sound, 5 pk. The order of the adds is the grid order: with both flags true there are
        // five cells (dice, light, music, sound, pk); with both false there are three.
        List<ToolInfo> list = new ArrayList<>();
        // 添加骰子
        ToolInfo diceTool = new ToolInfo();
        diceTool.setType(0);
        diceTool.setPicRes(R.drawable.ic_emotion_tool_dice);
        diceTool.setName(getString(R.string.emotion_tool_box_dice));
        list.add(diceTool);
        // 开灯
        ToolInfo lightTool = new ToolInfo();
        lightTool.setType(1);
        lightTool.setPicRes(R.drawable.ic_emotion_tool_light);
        lightTool.setName(getString(R.string.emotion_tool_box_light));
        list.add(lightTool);

        // 酷狗
        if (isPlayMusic){
            ToolInfo kugouTool = new ToolInfo();
            kugouTool.setType(2);
            kugouTool.setPicRes(R.drawable.ic_emotion_tool_music);
            kugouTool.setName(getString(R.string.emotion_tool_box_music));
            list.add(kugouTool);

        }


        // 音效
        ToolInfo soundTool = new ToolInfo();
        soundTool.setType(3);
        soundTool.setPicRes(R.drawable.ic_emotion_tool_sound);
        soundTool.setName(getString(R.string.emotion_tool_box_sound));
        list.add(soundTool);


        // pk
        if (isRoomMaster) {
            ToolInfo pkTool = new ToolInfo();
            pkTool.setType(5);
            pkTool.setPicRes(R.drawable.ic_emotion_tool_vs);
            pkTool.setName(getString(R.string.emotion_tool_box_pk));
            list.add(pkTool);
        }

        // Four cells per row, so with five tools the pk cell wraps onto a second row.
        dataRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        ToolBoxAdapter adapter = new ToolBoxAdapter(getActivity(), list);
        dataRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<ToolInfo>() {
            @Override
            public void onItemClick(ToolInfo toolInfo, int position) {
                // The callback runs before the dismiss, so the listener sees the tap while the
                // fragment is still attached.
                if (onToolClickListener != null) {
                    onToolClickListener.onToolClick(toolInfo);
                }
                ToolBoxDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * While null, a tap only closes the dialog.
     */
    OnToolClickListener onToolClickListener;

    public void setOnToolClickListener(OnToolClickListener onToolClickListener) {
        this.onToolClickListener = onToolClickListener;
    }

    public interface OnToolClickListener {
        void onToolClick(ToolInfo toolInfo);
    }

}
