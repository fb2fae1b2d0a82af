/*
 * Lets the user write a broadcast message for a chat room and send it once a prop has been
 * consumed. onCreateView builds the view once. initData then gets the chat room and prop managers,
 * registers the prop result listener, keeps the input panel above the soft keyboard, adds a
 * character counter and requests the room name. Confirm with non-empty text asks PropManager to
 * use the prop, and only its success result calls sendWorldMsg, which sends the trimmed text with
 * mRoomName and closes the dialog. onDestroy unregisters the prop listener.
 */
package com.dravibex.wolfclient.ui.friends;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomRoleTypeRequester;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.backpack.PropUseStateListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * <p>
 * 大喇叭
 * </p>
 */
public class WorldMsgDialog extends DialogFragment {
    public static final String TAG = "WorldMsgDialog";
    /** 房间id */
    public static final String KEY_CHAT_ROOM_ID = TAG + "key_chat_room_id";
    /** 房间类型 */
    public static final String KEY_CHAT_ROOM_TYPE = TAG + "key_chat_room_type";
    /** 社区名称 */
    public static final String KEY_CHAT_SOCIAL_NAME = TAG + "key_chat_social_name";

    @FindViewById(R.id.layout_world_msg_container_fl)
    FrameLayout mContainerFl;
    @FindViewById(R.id.layout_world_msg_words_hint_tv)
    TextView mWordsHintTv;
    @FindViewById(R.id.layout_world_msg_root_ll)
    LinearLayout mRootFl;
    @FindViewById(R.id.layout_world_msg_et)
    EditText mMsgEt;
    /** 房间id */
    private int mRoomId;
    /** 房间类型 */
    private int mRoomType;
    /** 社区名称 */
    private String mSocialName;
    /**
     * Text captured in beforeTextChanged and checked in afterTextChanged.
     */
    private CharSequence temp;// 监听前的文本
    /**
     * With charMaxNum at 99, the counter shows 100 minus the current length.
     */
    private final int charMaxNum = 99;// 可输入字符
    /**
     * Message type sent with every broadcast; nothing here changes it.
     */
    private int mMsgType = 1;

    private View mContainerView;
    private ChatRoomManager mRoomManager;
    /**
     * Height of the navigation bar area, used to tell a shown keyboard from the bar alone.
     */
    private int bottomStatusHeight = 0; //低部虚拟键盘高度;
    /**
     * Receives the outcome of useToolReq. Each known code gets its own toast, and any other code
     * is ignored without feedback.
     */
    private PropUseStateListener listener = new PropUseStateListener() {
        @Override
        public void onUseResult(int result) {
            // Success first notifies the goods listener and then sends the message, which also
            // dismisses the dialog.
            if (result == 0) {
                ToastUtils.show(getActivity(), R.string.world_bugle_use_succeed);
                if (mOnGoodsStateListener != null) {
                    mOnGoodsStateListener.onGoodsState(true, 1);
                }
                sendWorldMsg();
            } else if (result == -1) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_use_fail);
            } else if (result == -102) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_use_no);
            } else if (result == 104001) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_diamond_no_enough);
            } else if (result == -104) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_using_the_same);
            }
        }
    };
    /** 房间名称 */
    private String mRoomName;
    private PropManager mPropManager;
    private OnGoodsStateListener mOnGoodsStateListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Untitled full-screen translucent style, so the layout positions its own panel.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getInt(KEY_CHAT_ROOM_ID, 0);
            mRoomType = bundle.getInt(KEY_CHAT_ROOM_TYPE, 0);
            // Missing arguments leave the room id and type at 0 and the social name empty.
            mSocialName = bundle.getString(KEY_CHAT_SOCIAL_NAME, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view, so listeners and the room request are not set up
        // twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_world_msg_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            if (getActivity() != null) {
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mMsgEt);
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the prop listener so a late result does not reach a destroyed dialog.
        mPropManager.cancelUseStateListener();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the dialog leaves the foreground.
        KeyBoardUtils.hideKeyBoard(getActivity(), mMsgEt);
    }

    private void initData() {
        mRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // The listener is registered before any confirm click can trigger useToolReq.
        mPropManager.setUseStateListener(listener);
        //获取低部虚拟键盘高度
        bottomStatusHeight = getSoftButtonsBarHeight();
        listenerSendMsg();
        mMsgEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns; the text is not shortened here.
                if (temp.length() > charMaxNum) {
                    ToastUtils.show(getActivity(), R.string.world_msg_max_num);
                }
                // Example: 30 typed characters show 100 - 30 = 70.
                mWordsHintTv.setText(getString(R.string.world_msg_words_num, charMaxNum + 1 - s.toString().length()));
            }
        });
        requestRoomRoleType();
    }

    /** 发送大喇叭消息 */
    private void sendWorldMsg() {
        Logger.log(1, TAG + "->sendWorldMsg()->mRoomId：" + mRoomId + ",mRoomType:" + mRoomType + ",mMsgType:" + mMsgType);
        // mRoomName is still null if the room info request has not yet succeeded. The text is
        // trimmed, matching the emptiness check in onClick.
        mRoomManager.sendMsg(mRoomId, mRoomType, mMsgType, mMsgEt.getText().toString().trim(), 312, mRoomName);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(getActivity(), mMsgEt);
        dismiss();
    }

    /** 获取底部虚拟区域高度 **/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Example: a real height of 1920 and a usable height of 1794 give 126; a screen with no
        // bar gives 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    public void setOnGoodsStateListener(OnGoodsStateListener l) {
        mOnGoodsStateListener = l;
    }

    public void cancelOnGoodsStateListener() {
        mOnGoodsStateListener = null;
    }

    // ============================================ 视图响应事件 ===========================================

    @OnClick({R.id.layout_world_msg_close_iv, R.id.layout_world_msg_confirm_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_world_msg_confirm_iv:
                // Whitespace-only text counts as empty and shows a toast instead of spending the
                // prop.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    // 点击确定需使用大喇叭道具，调用使用道具接口，使用成功后再发送消息
                    mPropManager.useToolReq(10023, 1);
                } else {
                    ToastUtils.show(getActivity(), R.string.room_damu_empty);
                }
                break;
            case R.id.layout_world_msg_close_iv:
                // Close uses the dismiss that tolerates state loss, so it still works after the
                // activity state is saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    /** 监听软键盘弹起 */
    private void listenerSendMsg() {
        mRootFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            //应用可以显示的区域
            private Rect visibleRect = new Rect();

            @Override
            public void onGlobalLayout() {
                //获取屏幕的高度
                int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
                // The bottom of the visible frame marks where the keyboard or navigation bar
                // begins.
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                int mScreenWidth = getActivity().getWindow().getDecorView().getRootView().getWidth();
                //计算出可见屏幕的高度
                int displayHeight = visibleRect.bottom;
                //获得键盘高度
                int heightKeyboard = screenHeight - displayHeight;
                // A gap no bigger than the navigation bar means no keyboard is shown, so the panel
                // is centred on screen.
                if (heightKeyboard <= bottomStatusHeight) {
                    mContainerFl.setX((mScreenWidth - mContainerFl.getWidth()) / 2);
                    mContainerFl.setY((screenHeight - mContainerFl.getHeight()) / 2);
                } else {
                    mContainerFl.setX((mScreenWidth - mContainerFl.getWidth()) / 2);
                    // Example: a screen of 1920, a keyboard of 820 and a panel of 400 give Y =
                    // 700, so the panel's bottom meets the keyboard's top.
                    mContainerFl.setY(screenHeight - heightKeyboard - mContainerFl.getHeight());
                }
            }
        });
    }
    // ================================================ 视图响应事件 ===================================================

    // ================================================ 网络请求 =======================================================

    /** 获取房间角色类型 */
    private void requestRoomRoleType() {
        RoomRoleTypeRequester request = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {
            @Override
            public void onResult(BaseResult result, RoomRoleType data) {
                if (result == null) {
                    return;
                }
                // Any failure or missing room info keeps the previous mRoomName, which starts as
                // null.
                if (result.getResult() == 0 && data != null && data.getRoominfo() != null) {
                    mRoomName = data.getRoominfo().getRoomName();
                }
            }
        });
        request.room_id = mRoomId;
        // The current user's id is sent as the requesting user.
        request.from_user_id = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        request.doPost();
    }
    // ================================================ 网络请求 =======================================================
}
