/*
 * A dialog that slides up from the bottom with the room's sound effects in a four-column grid. The
 * room id comes from the fragment arguments. Each tapped sound sends an emotion message of type 1
 * whose content is the sound's index. The inflated view is kept in mContainerView, so a later
 * onCreateView returns the same view without building the list again.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.SoundInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class EmotionSoundDialog extends DialogFragment{
    public static final String TAG = EmotionSoundDialog.class.getSimpleName();
    /**
     * Argument key for the room id; without arguments the room id stays 0.
     */
    public static final String KEY_ROOM_ID = TAG + "key_room_id";
    private int mRoomId;
    @FindViewById(R.id.layout_emotion_sound_data_rv)
    RecyclerView dataRv;
    private EmotionSoundAdapter mAdapter;
    private View mContainerView;
    /**
     * Message type sent with every sound.
     */
    private int mMsgType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with no theme override, taking effect for the dialog created afterwards.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getInt(KEY_ROOM_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and fills the list; later calls reuse the cached
        // view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_emotion_sound_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
        }
        return mContainerView;
    }

    /**
     * 从底部弹出，点击外部可关闭
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void initData() {
        List<SoundInfo> mList = new ArrayList<>();
        String[] arrDesc = getResources().getStringArray(R.array.sound_titles);
        // Each title's sound id is its index in the string array, so the first title is 0, the
        // third is 2, and so on.
        for (int i = 0; i < arrDesc.length; i++) {
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.setTitle(arrDesc[i]);
            soundInfo.setSoundId(i);
            soundInfo.setSelected(false);
            mList.add(soundInfo);
        }
        dataRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mAdapter = new EmotionSoundAdapter(getActivity(), mList, dataRv);
        dataRv.setAdapter(mAdapter);
        // Sends the chosen sound's id as a decimal string, for example "2" for the third title;
        // the dialog stays open.
        mAdapter.setOnItemClickListener(new OnItemClickListener<SoundInfo>() {
            @Override
            public void onItemClick(SoundInfo soundInfo, int pos) {
                // 发送音效消息
                AppApplication.getInstance().getManager(EmotionManager.class).sendEmotionMsg(mRoomId, mMsgType, soundInfo.getSoundId()+"");
            }
        });
    }

    @OnClick(R.id.layout_emotion_sound_cancel_iv)
    public void onClick(View view) {
        // Only the cancel icon is bound to this handler; it closes the dialog.
        if (view.getId() == R.id.layout_emotion_sound_cancel_iv) {
            dismiss();
        }
    }

}
