/*
 * Bottom-anchored, full-width dialog listing messages read from the database through
 * FriendManager. onCreate fetches the manager. onCreateView inflates and binds the layout, styles
 * the window and calls init, which registers mFriendEvent, wires item clicks and asks the manager
 * for the list. The listener's getMsgList callback then fills the adapter and attaches it to the
 * RecyclerView. onDestroy removes the same listener, and tapping the root layout or any list item
 * dismisses the dialog.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.ui.emotion.StrangerMsgAdapter;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;

import java.util.List;

/**
 * 最近聊天的对话框
 */
public class LastChatDialog extends DialogFragment {

    public static final String TAG = LastChatDialog.class.getSimpleName();

    @FindViewById(R.id.layout_last_chat_data_rv)
    RecyclerView dataRv;

    private StrangerMsgAdapter mAdapter;
    // 好友管理者
    FriendManager mFriendManager;

    public static LastChatDialog getInstance() {
        LastChatDialog dialog = new LastChatDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the MinWidth theme's width is overridden in onStart, which stretches the
        // window to the screen width.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_last_chat, container, false);
        ViewInjecter.inject(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background, bottom gravity and the BottomDialog animation style mean only
        // the layout's own background is drawn, pinned to the bottom edge.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Set in onStart because the dialog window exists by then: full display width in
            // pixels, with height following the content.
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in init.
        mFriendManager.cancelFriendEventListener(mFriendEvent);
    }

    @OnClick(R.id.layout_last_chat_root)
    public void onClick(View view) {
        // Dismisses while allowing state loss, so a click after the host saved its state does not
        // throw.
        this.dismissAllowingStateLoss();
    }

    // 注册监听并从数据库读取数据
    private void init() {
        // Starts with no data and is attached to dataRv only once a non-empty list arrives, so the
        // list stays blank until then.
        mAdapter = new StrangerMsgAdapter(getActivity(), null);
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registered before the read request below so the result of that read reaches this
        // listener.
        mFriendManager.addFriendEventListener(mFriendEvent);
        mAdapter.setOnItemClickListener(new com.dravibex.wolfclient.ui.OnItemClickListener<MessageListInfo>() {
            @Override
            public void onItemClick(MessageListInfo object, int position) {
                dismissAllowingStateLoss();
            }
        });
        mFriendManager.getEmotionMsgListFromDB();
    }

    // 读取数据库事件
    private FriendEventImpl mFriendEvent = new FriendEventImpl() {
        @Override
        public void getMsgList(List<MessageListInfo> newMsglist) {
            // A null list is ignored, and an empty list changes nothing either.
            if (newMsglist == null) {
                return;
            }
            if (newMsglist.size() > 0) {
                Logger.log(0,
                        "从数据库中取出的数据为："
                                + newMsglist.toString());

                mAdapter.setData(newMsglist);
                // Setting the adapter on each result rebinds the whole list to the new data.
                dataRv.setAdapter(mAdapter);
            }
        }
    };

}
