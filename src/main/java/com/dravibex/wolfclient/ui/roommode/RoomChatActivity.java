/*
 * Runs the text chat screen of a voice room. It reads the room and owner ids from the launching
 * Intent and replays any messages NGVoiceManager already holds into an EmotionChatAdapter. It then
 * appends rows as broadcasts arrive through InnerEmotionStateListener and the ChatRoomManager
 * receive listener. EmotionManager is the shared state and request channel: the activity reads its
 * online count, manager flag and seat data, and sends chat, seat, mic, music, forbid and kick
 * requests through it. Many handlers first look up a user card through CardManager, then build a
 * ChatRoomInfo row and scroll to the end. Gift animations play one at a time from a URL queue, and
 * picked or captured photos are converted, uploaded and sent as chat messages of type 3.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
import com.dravibex.wolfclient.core.http.upload.EmotionRoomFileUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.CommonSeatManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnCheckForbidActivityListener;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.emotion.TopRankDialog;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.MyStatusBar;
import com.dravibex.wolfclient.view.emotion.ApplyMicDialog;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.GiftNumView;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.PKResultDialog;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import com.dravibex.wolfclient.view.room.RoomFigureView;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室界面（文字消息）
 */
public class RoomChatActivity extends BaseActivity {

    /**
     * Prefix for every log line here. It is also the prefix of the first two Intent keys below;
     * the two room type keys carry no prefix.
     */
    private static final String TAG = "RoomChatActivity";

    /**
     * Intent extra keys read once in initData. A missing extra falls back to 0, except
     * KEY_ROOM_TYPE_EX, which falls back to 1.
     */
    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_ROOM_TYPE = "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = "_key_room_type_ex";

    /**
     * Id of the room owner. It is compared with getCurrentUserId() throughout to decide which
     * toasts only the owner sees and to keep owner-only behaviour such as showNetOffDialog silent.
     */
    private int mRoomUserId;
    /**
     * Id of this room. Broadcast handlers compare incoming room ids against it to filter events
     * from other rooms, and jump requests compare against it to ignore the current room.
     */
    private int mRoomId;

    /**
     * Request codes that let onActivityResult tell a gallery pick (skipPhoto) from a camera
     * capture (skipCamera).
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;

    /**
     * Room background. fillData sets it from the room's own background URL, a blurred owner
     * avatar, or a plain tint, in that order of preference.
     */
    @FindViewById(R.id.activity_room_chat_bg_iv)
    ImageView mBgIv;

    /**
     * The most recently created hint dialog; each skipHint call replaces it, and onDestroy
     * detaches its listener so a late callback cannot reach this finished activity.
     */
    private EmotionHintDialog hintDialog;

    /**
     * Kept so onPause can remove exactly this listener from NetStateReceiver when the activity is
     * finishing.
     */
    private NetStateReceiver.NetworkStateChangedListener mNetworkStateChangedListener;
    @FindViewById(R.id.activity_room_chat_top_more_iv)
    ImageView mTopMoreIv;

    @FindViewById(R.id.activity_room_chat_join_view)
    JoinRoomView mJoinRoomView;

    @FindViewById(R.id.activity_room_chat_gift_view)
    GiftView mGiftView;

    /**
     * Plays the queued gift animations one at a time; see addSVGA and initSVGA.
     */
    @FindViewById(R.id.activity_room_chat_svga_view)
    SVGAImageView mSvgaView;

    /**
     * Shows entry vehicles added by showJoinFigure, which also hooks mOnLoversListener onto it.
     */
    @FindViewById(R.id.activity_room_chat_figure_view)
    RoomFigureView mFigureView;

    /**
     * The three views below form the overlay that mOnLoversListener fills and fades out.
     */
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;

    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;

    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;

    @FindViewById(R.id.activity_room_chat_mini_iv)
    ImageView mMiniIv;

    @FindViewById(R.id.activity_room_chat_type_iv)
    ImageView mTypeIv;

    @FindViewById(R.id.activity_room_chat_room_name_tv)
    TextView mRoomNameTv;

    @FindViewById(R.id.activity_room_chat_room_id_tv)
    TextView mOwnerRoomIdTv;

    /**
     * Online count; values above 9999 are shown in units of ten thousand with a "W" suffix.
     */
    @FindViewById(R.id.activity_room_chat_online_num_tv)
    TextView mOnlineNumTv;

    @FindViewById(R.id.activity_room_chat_notice_iv)
    ImageView mNoticeIv;

    @FindViewById(R.id.activity_room_chat_msg_rv)
    RecyclerView mMsgRv;

    /**
     * Receives a GiftNumInfo from getGiftMsgInfo for every gift broadcast.
     */
    @FindViewById(R.id.activity_room_chat_gift_num_view)
    GiftNumView mGiftNumView;

    /**
     * Created in initData. Every row added on this screen goes through it, usually followed by
     * scrolling to the last item.
     */
    private EmotionChatAdapter mMsgAdapter;

    @FindViewById(R.id.activity_room_chat_msg_et)
    EditText mMsgEt;

    @FindViewById(R.id.activity_room_chat_send_iv)
    ImageView mMsgSendIv;

    @FindViewById(R.id.activity_room_chat_container_ll)
    LinearLayout mRootContainerLl;

    /**
     * Input bar that the global layout listener in listenerSendMsg moves above the soft keyboard.
     */
    @FindViewById(R.id.activity_room_chat_message_ll)
    LinearLayout mSendMsgLl;

    @FindViewById(R.id.activity_room_chat_mystatusBar)
    MyStatusBar myStatusBar;

    /**
     * Shows world and cross-room gift messages; clicking it may jump to the room named by the
     * current message.
     */
    @FindViewById(R.id.activity_room_chat_worldview)
    WorldMsgView mWorldMsgView;

    /**
     * Shows gift_type "1" messages that belong to this room; clicking it may jump to another room.
     */
    @FindViewById(R.id.activity_room_chat_roommidview)
    RoomMidView mRoomMidView;

    /**
     * Never assigned in this class, yet used from initData on, so it must be injected before
     * onCreate runs initData. It supplies the online count, welcome text and seat flags, and
     * carries every room request sent from here.
     */
    @AppApplication.Manager
    EmotionManager mEmotionManager;

    private String mRoomName;
    /**
     * Passed as the type for typed text in sendMsg; uploaded images bypass it and send type 3
     * directly.
     */
    private int mMsgType = 0; // 聊天类型（0，字符窜 纯文字）
    private String mRoomPwd;
    /**
     * Owner nickname taken from the room detail in fillData; it stays null until that request
     * succeeds, and it is used in share links and system rows.
     */
    private String mRoomNickname;
    /**
     * Cache behind getCurrentUserId(). Several handlers read it directly, which works because
     * initData calls getCurrentUserId() early through setUserId.
     */
    private int mUserId; // 当前用户id
    /**
     * Current user's own card, loaded asynchronously by getUserBase. getMsgInfo types 1 and 3 read
     * it, so they need the load to have finished.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfo;

    /**
     * Owner and room detail from the network, set by fillData. gotoSettingPage checks it for null;
     * showSwitchRoomTypeDialog reads it when mRoomType is 0.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    private String mRoomAvatar;
    /**
     * Height of the on-screen navigation buttons, measured once in initData and added to the
     * keyboard threshold in listenerSendMsg.
     */
    private int bottomStatusHeight = 0;
    /**
     * Set once the welcome rows are added, so later fillData calls (for example after msgType 2 or
     * 3 common broadcasts) do not add them again.
     */
    private boolean isShowWelcome = false;

    /**
     * One progress dialog reused for every upload. onActivityResult shows it; the upload callback
     * or the 20 second timer in uploadPicFile dismisses it.
     */
    private ProgressDialog mUpFileProgressDialog;
    /**
     * Output path of the camera capture. It is set in skipCamera before the camera starts and read
     * back in onActivityResult.
     */
    private String mPhotoFileName;
    /**
     * Room type from the Intent. 0 means fall back to the server's room type in several places; 1
     * switches seat, mic and music actions to the PK calls.
     */
    private int mRoomType;
    private int mRoomTypeEx;

    private String photoPath;

    /**
     * Maps a red packet id to the adapter position of the row the user tapped to rob it.
     * onRobPacket uses it to refresh that row once, then removes the entry.
     */
    private HashMap<String, Integer> mRedPacket = new HashMap<>();

    /**
     * Created lazily by loadSVGA and reused for every queued animation.
     */
    private SVGAParser mParser;

    /**
     * FIFO of animation URLs. The head is the one currently loading or playing and is removed when
     * it finishes or fails.
     */
    private List<String> mSVGAUrls;

    /**
     * setContentView must come before ViewInjecter.inject so the annotated views can be found, and
     * initData must run before the network hooks, which may call showNetOffDialog and read
     * mRoomUserId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_room_chat);
        ViewInjecter.inject(this);
        Logger.log(3, TAG + "->onCreate()");
        initData();
        setNetWorkChangeCallBack();
    }

    /**
     * X position where the current drag started. 0 means unset: it is captured on the first MOVE
     * rather than on DOWN, and reset after every UP.
     */
    private float mDownX;

    /**
     * Turns a horizontal drag into navigation. Example: first MOVE at x=300, UP at x=150; the gap
     * of 150px exceeds 40dp (120px at density 3), and upX is smaller, so it counts as a left swipe
     * and the activity finishes. A right swipe is only logged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownX == 0) {
                    mDownX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                Logger.log(1, TAG + "->onTouchEvent()->mDownX=" + mDownX + "\nupX=" + upX);
                // The 40dp threshold is converted to pixels so the same physical distance counts
                // on every screen density.
                if (Math.abs(upX - mDownX) > ScreenUtil.dipTopx(this, 40.0F)) {
                    if (upX > mDownX) {
                        Logger.log(1, TAG + "->onTouchEvent()->右滑");
                    } else {
                        Logger.log(1, TAG + "->onTouchEvent()->左滑");
                        finish();
                    }
                }
                // Reset so the next gesture captures a fresh start position on its first MOVE.
                mDownX = 0;
                break;
        }
        // The event always reaches the superclass, whether or not a swipe was detected.
        return super.onTouchEvent(event);
    }

    /**
     * The network listener is removed only when the activity is really finishing, so it stays
     * registered while the screen is merely paused behind a dialog or another activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(3, TAG + "->onPause()");
        if (isFinishing()) {
            if (mNetworkStateChangedListener != null) {
                NetStateReceiver.removeNetworkStateChangedListener(mNetworkStateChangedListener);
            }
        }
    }


    /**
     * Unregisters the connectivity callback, which is null below API 21 where it was never
     * registered. It also detaches the hint dialog listener so no hint result runs against this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetworkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
        }
        Logger.log(3, TAG + "->onDestroy()");
        if (hintDialog != null) {
            hintDialog.cancelOnHintListener();
        }

    }

    /**
     * Assigned inside setNetWorkChangeCallBack only on API 21 and above; onDestroy uses it to
     * unregister.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Installs two independent sources of network events: a ConnectivityManager callback on API 21
     * and above, and a NetStateReceiver listener on every version. Both can lead to
     * showNetOffDialog.
     */
    private void setNetWorkChangeCallBack() {
        Logger.log(2, TAG + "->setNetWorkChangeCallBack()," + "build.Version：" + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                Logger.log(2, TAG + "->setNetWorkChangeCallBack()," + "connectivityManager~");
                // A request built with no extra settings, so the callback hears about the device's
                // ordinary data networks.
                NetworkRequest request = new NetworkRequest.Builder().build();

                connectivityManager.registerNetworkCallback(request, mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    // Reconnects when a network comes up while the app's online state is 0: it
                    // logs in again if the socket is still connected, otherwise it reconnects the
                    // socket first.
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.log(2, TAG + "->NetworkCallback()," + "onAvailable" + "\tonlineState:" + AppApplication.getInstance().getOnlineState());
                        if (AppApplication.getInstance().getOnlineState() == 0) {
                            if (AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess()) {
                                AppApplication.getInstance().getManager(WcpManager.class).login();
                            } else {
                                AppApplication.getInstance().getManager(WcpManager.class).connectServer();
                            }
                        }

                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Logger.log(2, TAG + "->NetworkCallback()," + "onLosing");
                    }

                    // Besides the UI check, marks the app offline at once on the callback thread,
                    // so the next onAvailable triggers a reconnect.
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Logger.log(2, TAG + "->NetworkCallback()," + "onLost");
                        // Called on a system thread for each network lost: handled on the main thread, and
                        // only when no network is left.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!NetStateReceiver.hasNetConnected(RoomChatActivity.this)) {
                                    showNetOffDialog();
                                }
                            }
                        });
                        AppApplication.getInstance().setOnlineState(0);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Logger.log(2, TAG + "->NetworkCallback()," + "onUnavailable");
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        Logger.log(2, TAG + "->NetworkCallback()," + "onCapabilitiesChanged");
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        Logger.log(2, TAG + "->NetworkCallback()," + "onLinkPropertiesChanged");
                    }
                });

            }

        }
        // Only type -1 triggers the offline handling; every other type is just logged.
        NetStateReceiver.setOnNetworkStateChangedListener(mNetworkStateChangedListener = new NetStateReceiver.NetworkStateChangedListener() {
            @Override
            public void onNetworkStateChanged(int netWorkType) {
                Logger.log(2, TAG + "->setNetWorkChangeCallBack()->" + "onNetworkStateChanged()," + "netWorkType:" + netWorkType);

                if (netWorkType == -1) {
                    showNetOffDialog();
                }

            }
        });
    }

    /**
     * Reads the current user id from UserInfoManager on first use and caches it in mUserId.
     * Because 0 means not loaded, an id of 0 would be looked up again on every call.
     */
    private int getCurrentUserId() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;

    }


    /**
     * Sets up the screen in order: Intent extras, the adapter and its click listeners, replay of
     * cached room messages, the manager listeners and flags, input handling, the header count, the
     * owner detail and member list requests, the send action, the progress dialog and the
     * animation queue.
     */
    private void initData() {
        if (getIntent() != null) {
            Logger.log(1, TAG + "->intent is not null~");
            mRoomUserId = getIntent().getIntExtra(KEY_ROOM_USER_ID, 0);
            mRoomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
            mRoomType = getIntent().getIntExtra(KEY_ROOM_TYPE, 0);
            // The extended room type defaults to 1 rather than 0 when the extra is absent, and it
            // is only forwarded to the settings page.
            mRoomTypeEx = getIntent().getIntExtra(KEY_ROOM_TYPE_EX, 1);


        }
        Logger.log(1, TAG + "->mRoomUserId:" + mRoomUserId + ",mRoomId:" + mRoomId + ",mRoomType:" + mRoomType);


        mMsgRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgAdapter = new EmotionChatAdapter(this, new ArrayList<ChatRoomInfo>());
        mMsgRv.setAdapter(mMsgAdapter);

        // The adapter gets the owner, current user and room ids before any row is added.
        mMsgAdapter.setRoomUserId(mRoomUserId);
        mMsgAdapter.setUserId(getCurrentUserId());
        mMsgAdapter.setRoomId(mRoomId);

        listenerMsgAdapter();
        // When NGVoiceManager still reports being in a room, its stored messages are put back into
        // the new list, and the list is scrolled to the newest one.
        if (NGVoiceManager.getInstance().isInRoom()) {
            Logger.log(3, TAG + "->initData()->mNGVoiceManager.getMsgs():" + NGVoiceManager.getInstance().getMsgs());
            if (!(NGVoiceManager.getInstance().getMsgs() == null) && !(NGVoiceManager.getInstance().getMsgs().size() <= 0)) {
                mMsgAdapter.addAllData(NGVoiceManager.getInstance().getMsgs());
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        // setFirst stays true while the state listener is attached and the member list is
        // requested below, and is switched back to false at the end of that sequence.
        mEmotionManager.setFirst(true);
        mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());
        // Marks, both in memory and in preferences, that the user has joined a room of this kind.
        AppApplication.getInstance().setJoinEmotionRoom(true);
        mEnableShowInvite = false;
        //设置进入了情感房间
        AppPreference.setBooleanValue("key_is_join_emotion_room", true);
        // Must be measured before listenerSendMsg installs the layout listener that uses it.
        bottomStatusHeight = getSoftButtonsBarHeight();

        getUserBase();
        listenerSendMsg();
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);

        // Integer division drops the remainder: 25300 online shows as "2W", and 9999 still shows
        // in full.
        if (mEmotionManager.mOnlineNum > 9999) {
            mOnlineNumTv.setText((mEmotionManager.mOnlineNum / 10000 + "W"));
        } else {
            mOnlineNumTv.setText(mEmotionManager.mOnlineNum + "");
        }
        // The header, background and welcome rows wait for this asynchronous request; see
        // fillData.
        requestRoomUserDetail();
        mEmotionManager.getMemberListReq(mRoomId);
        mEmotionManager.setFirst(false);
        // The keyboard's send action sends the text untrimmed and without the forbid check that
        // the send button performs. It consumes the action even when the text is empty, so nothing
        // else handles it.
        mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(mMsgEt.getText().toString())) {
                        sendMsg(mMsgEt.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        mUpFileProgressDialog = createProgressDialog(getString(R.string.emotion_room_create_photo_uploading), false);
        // The animation queue must exist before any gift broadcast reaches addSVGA, although
        // addSVGA also recreates it if it is null.
        initSVGA();
    }

    /**
     * Wires the adapter's three click paths: a row tap (red packet or rank dialog), the egg tap
     * (jump to another room) and the avatar tap (member dialog).
     */
    private void listenerMsgAdapter() {
        mMsgAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                ChatRoomInfo chatRoomInfo = mMsgAdapter.getItem(position);
                if (chatRoomInfo == null) {
                    return;
                }

                // Chat type 203 marks the red packet rows built in onPacketBC. A packet already
                // looked at opens its details; otherwise a rob request is sent and the row's
                // position is kept for onRobPacket.
                if (chatRoomInfo.getChatType() == 203) {
                    if (chatRoomInfo.isPacketLook()) {
                        // 查看红包的详情
                        Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
                        intent.putExtra(PacketDetailActivity.KEY_RED_ID, chatRoomInfo.getPacketId());
                        startActivity(intent);
                    } else {
                        AppApplication.getInstance().getManager(EmotionManager.class).robPacketReq(chatRoomInfo.getSendUid(), chatRoomInfo.getPacketId());
                        mRedPacket.put(chatRoomInfo.getPacketId(), position);
                    }
                    return;
                }
                // Any other row opens the rank dialog for that message.
                TopRankDialog.getInstance(chatRoomInfo).show(getSupportFragmentManager(), "");
            }
        });


        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo data, int position) {
                // The target room is stored in mSkipRoomId/mSkipRoomType because the jump itself
                // happens later in mOnHintListener, after the user confirms. The current room and
                // room type 0 are ignored.
                mSkipRoomType = data.getRoomType();
                mSkipRoomId = data.getRoomId();
                if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                } else {
                    //如果是当前房间 do nothing
                }
            }
        });

        mMsgAdapter.setEmotionChatAdapterClickListener(new EmotionChatAdapter.EmotionChatAdapterClickListener() {
            @Override
            public void onAvatarClick(int position) {
                // Builds seat information for the tapped row and opens the member dialog with its
                // seat position and its mic and music flags.
                EmotionMemberInfo emotionMemberInfo = getRoomMemberInfoPosition(position);
                Logger.log(1, TAG + "->onAvatarClick()->info:" + emotionMemberInfo.toString());
                showRoomUserInfoDialog(position, mRoomId, emotionMemberInfo.getPosition(), emotionMemberInfo.getIsSpeak(), emotionMemberInfo.getIsMusic());
            }
        });
    }

    /**
     * 显示进场车
     *
     * @param userId
     */
    private void showJoinFigure(int userId) {
        // Fetches the joining user's detail, then shows the entry vehicle and join banner, appends
        // a join row of chat type 5 with the user's levels, and caches the user's grade data
        // through UserGradeManager. Nothing happens if the request fails or the activity is gone.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result != null && result.getResult() == 0) {//获取数据成功
                    if (getActivity() == null) {
                        return;
                    }
                    // 显示进场车
                    mFigureView.addFigure(data);
                    // The lovers listener is cleared before being set again, so repeated joins
                    // keep a single listener on the figure view.
                    mFigureView.cancelOnLoversListener();
                    mFigureView.setOnLoversListener(mOnLoversListener);
                    //显示用户进入房间
                    mJoinRoomView.addJoinRoomUser(data);
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.setUserId(userId);
                    chatRoomInfo.setChatType(5);
                    chatRoomInfo.setRoomId(mRoomId);
                    chatRoomInfo.setNickname(data.getUserBase().getNickname());
                    chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM);
                    chatRoomInfo.setCharm_level(data.getUserBase().getCharm_level());
                    chatRoomInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                    chatRoomInfo.setWealth_level(data.getUserBase().getWealth_level());
                    chatRoomInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                    mMsgAdapter.addData(chatRoomInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    // The grade record copies both the level numbers and their display strings for
                    // later lookups.
                    if (data != null && data.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(data.getUserBase().getUserId());
                        gradeInfo.setCharm_level(data.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        gradeInfo.setWealth_level(data.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }

                }
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }

    /**
     * The owner gets no response at all; everyone else gets a toast, and the activity stays open
     * in both cases.
     */
    private void showNetOffDialog() {
        if (mRoomUserId == getCurrentUserId()) {
            return;
        }
        showToast("退出房间");
    }


    @OnClick({R.id.activity_room_chat_send_iv, R.id.activity_room_chat_mini_iv, R.id.activity_room_chat_clean_msg_tv, R.id.activity_room_chat_photo_iv, R.id.activity_room_chat_camera_iv, R.id.activity_room_chat_notice_iv, R.id.activity_room_chat_room_name_tv, R.id.activity_room_chat_red_packet_iv, R.id.activity_room_chat_top_more_iv, R.id.activity_room_chat_type_iv, R.id.activity_room_chat_worldview, R.id.activity_room_chat_roommidview})
    public void onClick(View v) {
        switch (v.getId()) {
            // Jumps only when the world message names another room with a nonzero type; the target
            // is stored for mOnHintListener, which acts once the user confirms.
            case R.id.activity_room_chat_worldview:
                if (mWorldMsgView != null && mWorldMsgView.getCurrentMsgInfo() != null) {
                    mSkipRoomType = mWorldMsgView.getCurrentMsgInfo().getRoomType();
                    mSkipRoomId = mWorldMsgView.getCurrentMsgInfo().getRoomId();
                    if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                        skipHint("emotion_hint_skip_room");
                    } else {
                        //如果是当前房间 do nothing
                    }
                }
                break;
            // Uses separate fields and its own hint type, so a pending world-view jump and a
            // pending mid-view jump do not overwrite each other.
            case R.id.activity_room_chat_roommidview:
                if (mRoomMidView != null && mRoomMidView.getCurrentMsgInfo() != null) {
                    mSkipBugleRoomType = mRoomMidView.getCurrentMsgInfo().getRoomType();
                    mSkipBugleRoomId = mRoomMidView.getCurrentMsgInfo().getRoomId();
                    if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                        skipHint("emotion_hint_bugle_skip_room");
                    } else {
                        //如果是当前房间 do nothing
                    }
                }

                break;
            // Sending waits for the forbid check; if the user is not forbidden, the trimmed text
            // is sent, and blank input only shows a toast.
            case R.id.activity_room_chat_send_iv:
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean forbid) {
                        if (!forbid) {
                            if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                                sendMsg(mMsgEt.getText().toString().trim());
                            } else {
                                showToast("请输入内容");
                            }
                        }
                    }
                });
                break;
            case R.id.activity_room_chat_mini_iv:
                finish();
                break;
            case R.id.activity_room_chat_top_more_iv:
                // isFastClick drops repeated taps so the share dialog is not stacked.
                if (isFastClick()) {
                    return;
                }
                skipShareDialog();
                break;
            // Clears the visible list and resets NGVoiceManager's room state.
            case R.id.activity_room_chat_clean_msg_tv:
                mMsgAdapter.setData(new ArrayList<ChatRoomInfo>());
                NGVoiceManager.getInstance().cleanRoomState();
                break;
            case R.id.activity_room_chat_notice_iv:
                if (isFastClick()) {
                    return;
                }
                new RoomNoticeDialog().show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_room_chat_room_name_tv:
                gotoSettingPage();
                break;
            // Camera and gallery both pass the forbid check first, so a forbidden user cannot send
            // images either.
            case R.id.activity_room_chat_camera_iv:
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean forbid) {
                        if (!forbid) {
                            skipCamera();
                        }
                    }
                });
                break;

            case R.id.activity_room_chat_photo_iv:
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean forbid) {
                        if (!forbid) {
                            KeyBoardUtils.hideKeyBoard(RoomChatActivity.this,mMsgEt);
                            skipPhoto();
                        }
                    }
                });
                break;
            // Opens the red packet sender with request source 2.
            case R.id.activity_room_chat_red_packet_iv: {
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(intent);
            }
                break;
        }

    }

    /**
     * Needs the network room detail; without it only a toast appears. The room type passed on is
     * mRoomType, or the server's type when mRoomType is 0: an Intent type of 0 with a server type
     * of 3 sends 3.
     */
    private void gotoSettingPage() {
        if (mEmotionUserDetailInfoNet == null || mEmotionUserDetailInfoNet.getRoomInfo() == null) {
            showToast("房间信息为空~");
            return;
        }
        Intent intent = new Intent(this, CommonSettingActivity.class);
        intent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
        intent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
        intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
        intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
        intent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPos());
        intent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd());
        startActivity(intent);
    }

    /**
     * Offers the room type switch. Picking the current effective type only shows a toast; any
     * other type posts message 213 with the new type in arg1 and finishes. It reads
     * mEmotionUserDetailInfoNet when mRoomType is 0, so it needs fillData to have run.
     */
    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog dialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
        dialog.setArguments(bundle);
        dialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int room_type) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + room_type);
                if (room_type == (mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType)) {
                    showToast("房间类型未变更~");
                } else {
                    Message message = new Message();
                    message.what = 213;
                    message.arg1 = room_type;
                    MessageSender.sendMessage(message);
                    finish();
                }

            }
        });
        openDialog(dialog);
    }

    /**
     * The share link carries the room id, the owner id and the owner nickname, followed by an
     * empty cid parameter. Close and minimise post messages 209 and 210 and then finish this
     * screen.
     */
    private void skipShareDialog() {
        String linkUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid=" + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String shareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String shareContent = getString(R.string.emotion_room_share_content);
        RoomShareDialog dialog = new RoomShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(RoomShareDialog.KEY_SHARE_URL, linkUrl);
        bundle.putString(RoomShareDialog.KEY_SHARE_TITLE, shareTitle);
        bundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, "" + shareContent);
        bundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        dialog.setArguments(bundle);
        openDialog(dialog);
        dialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                startActivity(RoomInviteFriendActivity.class);
            }

            @Override
            public void onClose() {
                MessageSender.sendEmptyMessage(209);
                finish();
            }

            @Override
            public void onMini() {
                MessageSender.sendEmptyMessage(210);
                finish();
            }

        });
    }

    /**
     * Each call builds a fresh dialog. The content key chosen here is one of the type strings that
     * mOnHintListener switches on.
     */
    private void skipHint(String content) {
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, content);
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * Loads the current user's card from the local database; mEmotionUserDetailInfo stays null
     * until the callback runs.
     */
    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(getCurrentUserId(), new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo user) {

                mEmotionUserDetailInfo = user;
                Logger.log(1, TAG + "->getUserBase()->mEmotionUserDetailInfo:" + mEmotionUserDetailInfo.toString());
            }
        });
    }


    /**
     * Acts on the user's answer for each hint type. For quit and close, answer 0 posts message 209
     * and keeps the screen, and any other answer finishes it. A PK invite maps answer 0 to 1 and
     * any other answer to 2. Room jumps pick the wolf room path for type 1 and the room info path
     * for type 2, and finish in every case.
     */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int hint, String type) {
            switch (type) {
                case "quit_room":
                case "emotion_hint_close_room":
                    if (hint == 0) {
                        MessageSender.sendEmptyMessage(209);
                    } else {
                        finish();
                    }
                    break;
                case "emotion_hint_dissolve_room":
                case "emotion_hint_kick_room":
                case "emotion_hint_master_leave":
                    finish();
                    break;
                case "emotion_hint_invite_pk":
                    // mPositionId was stored by onInviteSeatResult just before this hint opened.
                    mEmotionManager.dealPKReq(hint == 0 ? 1 : 2, mPositionId, 0);
                    break;
                case "emotion_hint_skip_room":
                    // RoomSkipManager is bound to this activity before the jump request, and
                    // finish() runs whether or not the type was 1 or 2.
                    RoomSkipManager.getInstance().bindActivity(RoomChatActivity.this);
                    if(mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    }else if(mSkipRoomType == 1){
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    }

                    finish();
                    break;
                case "emotion_hint_bugle_skip_room":
                    RoomSkipManager.getInstance().bindActivity(RoomChatActivity.this);
                    if(mSkipBugleRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    }else if(mSkipBugleRoomType == 1){
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    }
                    finish();
                    break;
            }
        }


    };

    /**
     * Seat offered by the last PK invite; set in onInviteSeatResult and read when the hint is
     * answered.
     */
    private int mPositionId;
    /**
     * Pending jump targets. The first pair comes from egg clicks and the world view, the bugle
     * pair from the mid view.
     */
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;


    // 根据软键盘高度调整输入栏位置
    private void listenerSendMsg() {

        // Runs on every layout pass and places the input bar just above whatever covers the bottom
        // of the window. Example: window 2340px tall, keyboard 900px, so rect.bottom is 1440 and
        // the difference is 900. That is above 0 + 2340/4 = 585, so the keyboard counts as open
        // and the bar's y is 2340 - 900 - the bar height. With no keyboard the difference is 0 and
        // the bar sits at the bottom.
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is kept for the listener's lifetime and refilled on each layout pass
            // instead of being allocated per pass.
            private Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                // 获取RootView可见区域的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // 计算RootView的底部（键盘顶部）到窗体底部的距离=软键盘高度+虚拟键盘？
                int heightDifference = screenHeight - rect.bottom;

                Logger.log(1, TAG + "->listenerSendMsg()->screenHeight:" + screenHeight + "." + "heightDifference:"
                        + heightDifference + "," + "mSendMsgLl.getHeight():" + mSendMsgLl.getHeight() + "," + "bottomStatusHeight:"
                        + bottomStatusHeight);
                // 直接给 mSendMsgLl Y 赋值
                if (heightDifference <= bottomStatusHeight + (screenHeight / 4)) {
                    // 即 键盘关闭状态
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - mSendMsgLl.getHeight() - heightDifference);
                } else {
                    // 键盘打开状态
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - heightDifference - mSendMsgLl.getHeight());
                }
            }
        });

    }

    /**
     * getRealMetrics needs API 17. Example: real height 2340, usable height 2214 gives 126px of
     * navigation buttons; when the two heights match, the result is 0.
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int usableHeight = displayMetrics.heightPixels; // 去除虚拟按键之后的高度
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels; // 这个高度包括虚拟按键的高度
        Logger.log(1, TAG + "->getSoftButtonsBarHeight()->usableHeight:" + usableHeight + ",realHeight:"
                + realHeight);
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Nothing is added to the list here. The field is cleared and the keyboard hidden right after
     * the request is handed to EmotionManager.
     */
    private void sendMsg(String msg) {
        //发送聊天消息
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, msg);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this,mMsgEt);
    }


    /**
     * Back never calls the superclass; it opens the quit confirmation, and mOnHintListener decides
     * whether to finish.
     */
    @Override
    public void onBackPressed() {
        skipHint("quit_room");
    }


    /**
     * Installed on ChatRoomManager in initData. Message types 1 and 4 go to the world view, type 3
     * carries a JSON gift notice, and other types are ignored.
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {

        @Override
        public void onReceiveMsg(ChatRoomInfo msgInfo) {
            Logger.log(3, TAG + "->onReceiveMsg()->" + "接收到的回报" + msgInfo.toString());
            if (msgInfo.getMsgType() == 1 || msgInfo.getMsgType() == 4) {
                mWorldMsgView.addRoomMsgInfo(msgInfo);
            } else if (msgInfo.getMsgType() == 3) {
                try {
                    // A missing key becomes an empty string, so an absent gift_type falls through
                    // every branch below.
                    JSONObject jsonObject = new JSONObject(msgInfo.getMsgContent());
                    final String gift_type = jsonObject.has("gift_type") ? jsonObject.getString("gift_type") : "";
                    String gift_num = jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "";
                    String gift_id = jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "";
                    String gift_name = jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "";
                    String user_name = jsonObject.has("user_name") ? jsonObject.getString("user_name") : "";
                    String toUserName = jsonObject.has("to_user_name") ? jsonObject.getString("to_user_name") : "";
                    String room_type = jsonObject.has("room_type") ? jsonObject.getString("room_type") : "";
                    Logger.log(3, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + gift_name + "\t" + user_name + "\t" + toUserName + "\t" + room_type);
                    // gift_type "10" always goes to the world view; when it belongs to this room,
                    // its room id is reset to 0 first.
                    if (gift_type.equals("10")) {
                        if (msgInfo.getRoomId() == mRoomId) {
                            msgInfo.setRoomId(0);
                        }
                        mWorldMsgView.addRoomMsgInfo(msgInfo);
                    } else if (gift_type.equals("2")) {
                        if (msgInfo.getRoomId() == mRoomId) {
                            msgInfo.setRoomId(0);
                            mWorldMsgView.addRoomMsgInfo(msgInfo);
                            msgInfo.setChatType(4);
                            msgInfo.setMsgContent("");
                            // gift_id and gift_num must be numeric strings; an empty or
                            // non-numeric value throws NumberFormatException, which the catch
                            // below handles too.
                            msgInfo.setGiftId(Integer.valueOf(gift_id));
                            msgInfo.setGiftNum(Integer.valueOf(gift_num));
                            msgInfo.setGiftName(gift_name);
                            Logger.log(1, "转后的信息" + msgInfo.toString());
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

                        } else {
                            mWorldMsgView.addRoomMsgInfo(msgInfo);
                        }

                    } else if (gift_type.equals("1")) {
                        if (msgInfo.getRoomId() == mRoomId) {
                            msgInfo.setRoomId(0);
                            mRoomMidView.addChatRoomInfo(msgInfo);
                        }
                    } else if (gift_type.equals("3")) {
                        if (msgInfo.getRoomId() == mRoomId) {
                            msgInfo.setChatType(4);
                            msgInfo.setMsgContent("");
                            msgInfo.setGiftId(Integer.valueOf(gift_id));
                            msgInfo.setGiftNum(Integer.valueOf(gift_num));
                            msgInfo.setGiftName(gift_name);
                            Logger.log(1, "转后的信息" + msgInfo.toString());
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Builds one row without adding it. Type 1 is the user's own text, type 3 carries only the
     * room and nickname, and 209 is a system row used for the welcome lines. Any other type yields
     * an empty ChatRoomInfo. Types 1 and 3 need mEmotionUserDetailInfo to be loaded.
     */
    private ChatRoomInfo getMsgInfo(int type, String content) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        switch (type) {
            case 1:
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT);
                chatRoomInfo.setUserId(getCurrentUserId());
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
                chatRoomInfo.setGender(mEmotionUserDetailInfo.getGender());
                chatRoomInfo.setAvatar(mEmotionUserDetailInfo.getAvatar());
                chatRoomInfo.setSendUid(getCurrentUserId());
                chatRoomInfo.setMsgType(0);
                chatRoomInfo.setSendDt(System.currentTimeMillis() + "");
                chatRoomInfo.setMsgContent(content);
                break;
            case 3:
                chatRoomInfo.setChatType(type);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
                break;
            case 209:
                chatRoomInfo.setChatType(0);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setRoomName(mRoomName);
                chatRoomInfo.setNickname(mRoomNickname);
                chatRoomInfo.setMsgContent(content);
                break;
        }
        return chatRoomInfo;
    }

    /**
     * Adds the row itself rather than returning it: a system row naming a seat position and the
     * operation value, used for mic, lock and music changes.
     */
    private void getPositionMsgInfo(int type, int position, int opType) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        chatRoomInfo.setChatType(0);
        chatRoomInfo.setContentType(type);
        chatRoomInfo.setRoomId(mRoomId);
        chatRoomInfo.setRoomName(mRoomName);
        chatRoomInfo.setNickname(mRoomNickname);
        chatRoomInfo.setToPosition(position);
        chatRoomInfo.setOpType(opType);
        mMsgAdapter.addData(chatRoomInfo);
        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    /**
     * Looks up the target user's card and then adds a system row. The row carries the current user
     * as the actor, the target's nickname, a time value (forbid minutes) and an operation value;
     * because the lookup is asynchronous, several rows can land in a different order than the
     * broadcasts arrived.
     */
    private void getNormalMsgInfo(int userId, int type, int time, int optype) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo userInfo) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setChatType(0);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setRoomName(mRoomName);
                chatRoomInfo.setNickname(mRoomNickname);
                chatRoomInfo.setUserId(mUserId);
                chatRoomInfo.setToUserId(userId);
                chatRoomInfo.setTime(time);
                chatRoomInfo.setOpType(optype);
                chatRoomInfo.setToUserNickName(userInfo.getNickname());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Looks up the sender's card, then feeds the gift counter view and adds a gift row with the
     * sender's avatar, nickname and levels. VIP flags are fixed at 0.
     */
    private void getGiftMsgInfo(int userId, int receiverId, int type, int giftId, int giftNum) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo userInfo) {
                GiftNumInfo giftNumInfo = new GiftNumInfo();
                giftNumInfo.setSendUid(userId);
                giftNumInfo.setReceiverId(receiverId);
                giftNumInfo.setAvatar(userInfo.getAvatar());
                giftNumInfo.setNickname(userInfo.getNickname());
                giftNumInfo.setGiftId(giftId);
                giftNumInfo.setGiftNum(giftNum);
                mGiftNumView.addGift(giftNumInfo);
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setUserId(userId);
                chatRoomInfo.setSendUid(userId);
                chatRoomInfo.setReceiverId(receiverId);
                chatRoomInfo.setAvatar(userInfo.getAvatar());
                chatRoomInfo.setNickname(userInfo.getNickname());
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setGiftId(giftId);
                chatRoomInfo.setGiftNum(giftNum);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setIsVip(0);//TODO 要从用户信息里面拿
                chatRoomInfo.setsVip(0);//TODO 要从用户信息里面拿
                chatRoomInfo.setCharm_level(userInfo.getCharm_level());
                chatRoomInfo.setCharm_level_ex(userInfo.getCharm_level_ex());
                chatRoomInfo.setWealth_level(userInfo.getWealth_level());
                chatRoomInfo.setWealth_level_ex(userInfo.getWealth_level_ex());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Adds a row for the sender with the given content type and content; onReceiveMsgBC uses 220
     * with empty content and 219 with the message text.
     */
    private void getReceiveMsgInfo(int userId, int type, String url) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo userInfo) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setUserId(userId);
                chatRoomInfo.setSendUid(userId);
                chatRoomInfo.setAvatar(userInfo.getAvatar());
                chatRoomInfo.setNickname(userInfo.getNickname());
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setMsgContent(url);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setIsVip(0);//TODO 要从用户信息里面拿
                chatRoomInfo.setsVip(0);//TODO 要从用户信息里面拿
                chatRoomInfo.setCharm_level(userInfo.getCharm_level());
                chatRoomInfo.setCharm_level_ex(userInfo.getCharm_level_ex());
                chatRoomInfo.setWealth_level(userInfo.getWealth_level());
                chatRoomInfo.setWealth_level_ex(userInfo.getWealth_level_ex());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Fetches the owner and room detail. The result is dropped if the activity is gone or
     * finishing. Result 0 with data refreshes the header and caches the card and decorations; -102
     * shows a retry toast; other results are silent.
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo data) {
                if (result == null || getActivity() == null || isFinishing()) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (data == null) {
                        return;
                    }
                    fillData(data);
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(data);
                    DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
                } else if (result.getResult() == -102) {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.formUserId = mRoomUserId;
        requester.room_id = mRoomId;
        requester.doPost();
    }

    /**
     * Background choice: with a room background enabled, its URL is loaded when present, otherwise
     * a tint is used. Without one, the owner avatar is blurred if present and this is the main
     * thread; otherwise a tint is used.
     */
    private void fillData(EmotionUserDetailInfo detailInfo) {
        mEmotionUserDetailInfoNet = detailInfo;
        if (detailInfo.getRoomInfo() != null) {
            if (detailInfo.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(detailInfo.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), detailInfo.getRoomInfo().getRoomBgPos(),
                            R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            } else if (!TextUtils.isEmpty(detailInfo.getAvatar()) && Util.isOnMainThread()) {
                PhotoGlideManager.gliderBlur(this, detailInfo.getAvatar(),
                        R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv, 5, 8);
            } else {
                mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
            }
            // 有密码的房间显示锁图标
            Drawable drawable = getResources().getDrawable(R.drawable.room_lock_ic);
            // setCompoundDrawables uses the drawable's own bounds, so without setBounds the lock
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The password must be non-null here; an empty password clears the icon.
            if (!detailInfo.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, detailInfo.getRoomInfo().getRoomId()));
            mRoomName = detailInfo.getRoomInfo().getRoomName();
            mRoomPwd = detailInfo.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(detailInfo.getRoomInfo().getRoomName());
            // Names longer than 7 characters are given a fixed 80dp width; shorter names keep
            // their natural width.
            if (detailInfo.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80.0F));
            }
            // Uses the Intent's room type unless it is 0, in which case it uses the server's type.
            RoomUtils.setRoomModeFlag(mTypeIv, mRoomType == 0 ? detailInfo.getRoomInfo().getRoomType() : mRoomType);
        }
        mRoomNickname = detailInfo.getNickname();
        mRoomAvatar = detailInfo.getAvatar();
        // The welcome rows are added only when the list is empty. If replayed messages filled the
        // list, they are skipped, and isShowWelcome stays false.
        if (!isShowWelcome && mMsgAdapter.getItemCount() == 0) {
            Logger.log(1, TAG + "->fillData()->isShowWelcome:");
            mMsgAdapter.addData(getMsgInfo(209, getString(R.string.emotion_green_internet)));
            if (mEmotionManager.getWelCome() != null && !mEmotionManager.getWelCome().isEmpty()) {
                mMsgAdapter.addData(getMsgInfo(209, "房间公告：\n" + mEmotionManager.getWelCome()));
            }
            isShowWelcome = true;
        }
    }

    /**
     * 情感房间回包
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {

        /**
         * Handles in-room broadcasts attached through EmotionManager in initData. Empty nicknames
         * get a default first. msgType 0 and unknown types are appended as they are, 1 plays a
         * sound, 2 and 5 become content types 220 and 219 after a card lookup, and 4 is ignored.
         */
        @Override
        public void onReceiveMsgBC(ChatRoomInfo info) {
            Logger.log(3, "房间内消息：" + info.toString());
            if (TextUtils.isEmpty(info.getNickname())) {
                info.setNickname(getString(R.string.user_nickname_default));
            }

            if (info.getMsgType() == 0) {
                if (info.getContentType() == 202) {
                    mMsgAdapter.addData(info);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                } else {
                    mMsgAdapter.addData(info);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            } else if (info.getMsgType() == 1) {
                // The sound index comes from the message text; text that is not a number plays
                // sound 0 instead.
                try {
                    GameAudioManager.getInstance().playEmotionSound(Integer.parseInt(info.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().playEmotionSound(0);
                }
            } else if (info.getMsgType() == 2) {
                getReceiveMsgInfo(info.getSendUid(), 220, "");
            } else if (info.getMsgType() == 4) {
                return;
            } else if (info.getMsgType() == 5) {
                getReceiveMsgInfo(info.getSendUid(), 219, info.getMsgContent());
            } else {
                mMsgAdapter.addData(info);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }


        }

        /**
         * On success only the kicked user sees a toast. Failure codes 1 and 3 are shown only to
         * the owner, and other codes are silent.
         */
        @Override
        public void onKickOffBC(int retFlag, int user_id, int position) {
            if (retFlag == 0) {
                if (getCurrentUserId() == user_id) {
                    showToast("您被房主踢出了座位");
                }
            } else {
                if (mRoomUserId == getCurrentUserId()) {
                    if (retFlag == 1) {
                        showToast("踢出座位失败");
                    } else if (retFlag == 3) {
                        showToast("您没有踢出座位的权限");
                    }
                }
            }
        }

        /**
         * Ignores other rooms. The count uses the same "W" abbreviation as initData. Type 1 runs
         * the join display for toUserId; type 0 about the owner shows a toast to everyone else.
         */
        @Override
        public void onOnlineNumBC(int roomId, int onlineNum, int toUserId, int type, int isVip, int isManager, int svip, List<RankInfo> rankInfos) {
            Logger.log(3, "在线广播：onlineNum=" + onlineNum + ",toUserId=" + toUserId + ",type=" + type + ",isVip=" + isVip
                    + ",isManager=" + isManager + ",svip" + svip + "rank_info" + rankInfos);
            if (mRoomId == roomId) {
                if (onlineNum > 9999) {
                    mOnlineNumTv.setText(onlineNum / 10000 + "W");
                } else {
                    mOnlineNumTv.setText(onlineNum + "");
                }
                if (type == 1) {
                    showJoinFigure(toUserId);
                } else if (type == 0 && mRoomUserId != getCurrentUserId() && toUserId == mRoomUserId) {
                    showToast("房主已经离开房间");
                }
            }
        }

        /**
         * Seats handled elsewhere run from 1 to 8. When the current user moves to a higher
         * position, the manager's sit-in flag is cleared, mSelfMicState is set to true and music
         * stops.
         */
        @Override
        public void onChangeSeatBC(int retFlag, int userId, int roomId, int position) {
            if (retFlag == 0 && mRoomId == roomId && position > 8) {
                if (userId == getCurrentUserId()) {
                    mEmotionManager.mIsSitIn = false;
                    mEmotionManager.mSelfMicState = true;
                    MusicManger.getInstance().stopMusic();
                }
            }
        }

        /**
         * On success, the owner and the affected user each get their own toast, and every member
         * gets a seat mic row. Failures with codes 1 and 3 reach only the owner.
         */
        @Override
        public void onSetMicStateBC(int retFlag, int userId, int position, int opType) {
            Logger.log(3, "设置房间mic，result=" + retFlag + ",position=" + position + "，opType=" + opType);
            if (retFlag == 0) {
                if (mRoomUserId == getCurrentUserId()) {
                    if (opType == 1) {
                        showToast("设置开麦成功");
                    } else if (opType == 0) {
                        showToast("设置禁麦成功");
                    }
                }
                if (getCurrentUserId() == userId) {
                    if (opType == 1) {
                        showToast("房主允许您打开麦");
                    } else if (opType == 0) {
                        showToast("您被房主禁麦");
                        MusicManger.getInstance().stopMusic();
                    }
                }
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MIC, position, opType);
            } else if (mRoomUserId == getCurrentUserId()) {
                if (retFlag == 1) {
                    showToast("设置座位开麦或禁麦失败");
                } else if (retFlag == 3) {
                    showToast("您没有设置座位开麦或禁麦的权限");
                }
            }
        }

        @Override
        public void onSeatShowOrHideBC(int retFlag, int position, int state) {
        }

        /**
         * A successful lock change adds a seat lock row carrying the new state; failures reach
         * only the owner.
         */
        @Override
        public void onSeatStateBC(int retFlag, int position, int state) {
            if (retFlag == 0) {
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_LOCK, position, state);
            } else {
                if (mRoomUserId == getCurrentUserId()) {
                    if (retFlag == 1) {
                        showToast("设置座位上锁或开锁失败");
                    } else if (retFlag == 3) {
                        showToast("您没有设置座位上锁或开锁的权限");
                    }

                }
            }
        }

        @Override
        public void onMicSwitchResult(int retFlag, int userId, int roomId, int micStatus, int toUserId) {
            Logger.log(3, "mic开关回包，result=" + retFlag + ",roomId=" + roomId + "，userId=" + userId + "，type=" + micStatus);
            if (retFlag == 0) {
                // Only the target user sees a toast, and only when micStatus is 0.
                if (toUserId == getCurrentUserId() && micStatus == 0) {
                    showToast("开麦成功");
                }

            }
        }

        /**
         * forbidTime is shown in minutes after integer division by 60: 600 becomes 10, 90 becomes
         * 1. The row carries operation 1 for a new forbid.
         */
        @Override
        public void onForbidMsgResult(int retFlag, int toUserId, int roomId, int forbidTime, int userId) {

            if (retFlag == 0) {
                //成功的回包
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG, forbidTime / 60, 1);

                if (getCurrentUserId() == toUserId) {
                    showToast("您被房主禁止发言" + forbidTime / 60 + "分钟。");
                }
            } else if (retFlag == 1) {
                if (userId == getCurrentUserId()) {
                    //失败的回包
                    showToast("设置玩家发消息失败");
                }

            } else if (retFlag == 3) {
                if (userId == getCurrentUserId()) {
                    //没有权限的回包
                    showToast("您没有设置玩家发消息的权限");
                }

            }
        }


        /**
         * The row for a lifted forbid (time 0, operation 0) is added only on the lifted user's own
         * device.
         */
        @Override
        public void onRemoveForbidMsgResult(int retFlag, int roomId, int userId, int uid) {
            if (retFlag == 0) {
                //成功的回报
                if (uid == getCurrentUserId()) {
                    getNormalMsgInfo(uid, ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG, 0, 0);
                }
            }
        }

        /**
         * Compares against mUserId directly; the row records setType, 1 for granted and other
         * values for removed.
         */
        @Override
        public void onSetAdminResult(int retFlag, int userId, int setType, int toUserId) {
            Logger.log(3, "设置管理员回包，result=" + retFlag + ",userId=" + userId + ",setType=" + setType);
            if (retFlag == 0) {
                if (toUserId == mUserId) {
                    showToast(setType == 1 ? "您已被设置为房管" : "您已被解除房管");
                }
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_MANAGER, 0, setType);
            }
        }

        /**
         * For msgType 1 the content must be a decimal user id: it is parsed for the row, and if it
         * matches the current user the activity finishes. msgType 2 and 3 re-fetch the room detail
         * to refresh the header.
         */
        @Override
        public void onRoomCommonBC(int retFlag, int roomId, int userId, int msgType, String content) {

            Logger.log(3, "->onSetBlackBC()->设置黑明单，result=" + retFlag + ",userId=" + userId + ",msgType=" + msgType + ",reserved:" + content);
            if (retFlag == 0) {
                if (msgType == 1) {
                    getNormalMsgInfo(Integer.parseInt(content), ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_BLACK, 0, 0);
                    if (content.equals(getCurrentUserId() + "")) {
                        finish();
                    }

                } else if (msgType == 2) {
                    requestRoomUserDetail();
                } else if (msgType == 3) {
                    requestRoomUserDetail();
                }

            }
        }

        @Override
        public void onDissolveRoomBC(int retFlag, int roomId, int dissolveType) {
            Logger.log(3, "解散房间广播，result=" + retFlag + ",roomId=" + roomId);
            if (retFlag == 0) {
                finish();
            }
        }

        /**
         * The result toast shows only while isKickUserFlag is set and clears the flag, so it
         * appears once per flag set. Every successful kick also adds a row naming the removed
         * user.
         */
        @Override
        public void onKickRoomBC(int retFlag, int roomId, int userId, int toUserId) {
            Logger.log(3, "踢出房间广播，result=" + retFlag + ",roomId=" + roomId + "，userId=" + userId + "，toUserId=" + toUserId);
            if (mEmotionManager.isKickUserFlag()) {
                if (retFlag == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }
                mEmotionManager.setKickUserFlag(false);
            }
            if (retFlag == 0) {
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_KICK_ROOM, 0, 0);
            }

        }

        @Override
        public void onCreatePKModeResult(int retFlag, int uid, int pkType) {
            Logger.log(3, "onCreatePKModeResult()，result=" + retFlag);
        }

        /**
         * The requester gets a toast for the outcome (0 sent, 2 player gone, others failed); the
         * invited user gets the PK invite hint with the offered seat stored first.
         */
        @Override
        public void onInviteSeatResult(int retFlag, int reqUid, int pos, int destUid) {
            Logger.log(3, "onCreatePKModeResult()，result=" + retFlag);
            if (reqUid == mUserId) {
                if (retFlag == 0) {
                    showToast("发送邀请成功");
                } else if (retFlag == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            } else if (destUid == mUserId) {
                if (retFlag == 0) {
                    mPositionId = pos;
                    skipHint("emotion_hint_invite_pk");
                }
            }
        }


        @Override
        public void onDealSeatResult(int retFlag, int type, int pos, int destUid) {
            Logger.log(3, "onDealSeatResult()，result=" + retFlag);
            if (retFlag != 0) {
                showToast("位置已被占用");
            }
        }

        /**
         * On success this only refreshes the mUserId cache; codes 2 to 4 and other failures each
         * have their own toast.
         */
        @Override
        public void onEnterSeat(int retFlag, int uid, int pos, int txId) {
            Logger.log(3, "onEnterSeat()，result=" + retFlag);
            if (retFlag == 0) {
                getCurrentUserId();
            } else if (retFlag == 2) {
                showToast("座位已被占用");
            } else if (retFlag == 3) {
                showToast("请排队");
            } else if (retFlag == 4) {
                showToast("已经在座位上了");
            } else {
                showToast("占座失败");
            }
        }


        @Override
        public void onMusicSwitchRes(int retFlag, int position, int op) {
            Logger.log(3, TAG + "，音乐开关回包，result：" + retFlag + "，position：" + position + "，opType（1:开 0:禁）：" + op);
            if (retFlag == 0) {
                if (mUserId == mRoomUserId) {
                    showToast(op == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MUSIC, position, op);
            }
        }

        /**
         * Every gift adds a counter entry and a row. A positive svgaType also queues an animation
         * whose URL is built from the current user id, the type and the draw token.
         */
        @Override
        public void onSendGiftBC(int giftId, int giftNum, int charm, int user_id, int receiver, int svgaType, int showFlag, String drawToken) {
            getGiftMsgInfo(user_id, receiver, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT, giftId, giftNum);
            if (svgaType > 0) {
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, svgaType, drawToken));
            }


        }

        /**
         * A lock or unlock of all seats becomes eight seat lock rows, one for each seat from 1 to
         * 8.
         */
        @Override
        public void onAllSeatLockBC(int retFlag, int lockFlag) {
            if (retFlag == 0) {
                for (int i = 1; i <= 8; i++) {
                    getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_LOCK, i, lockFlag);
                }
            }
        }

        @Override
        public void onApplySitInResult(int retFlag) {
            if (retFlag == 1) {
                showToast("入座失败");
            } else if (retFlag == 2) {
                showToast("位置已被占用");
            } else if (retFlag == 4) {
                showToast("已经在座位上了");
            }
        }

        /**
         * Rebuilds the manager's txId to user id map from scratch: the requester pair when
         * toUserId is 0 or more, then every member with a txId of 0 or more. SparseArray.append
         * still keeps keys sorted when they arrive out of order.
         */
        @Override
        public void onGetMemberList(int userId, int toUserId, int roomId, int seatFlag, List<EmotionMemberInfo> users) {
            Logger.log(3, "获取的座位成员列表为：" + users.toString());
            mEmotionManager.mTxIdSa.clear();
            if (toUserId >= 0) {
                mEmotionManager.mTxIdSa.append(toUserId, userId);
            }
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(users.get(i).getTxId(), users.get(i).getUserId());

                }
            }


        }

        @Override
        public void onAllowSitInResultBC(int retflag, int dstUid, int roomId, int position, int txId, int isAllow) {
        }


        @Override
        public void onReceiveSitIn(int retflag, int userId, int position, int roomId, int txId) {
        }

        @Override
        public void onUpTxIdBC(int ret, int dstUid, int srcUid, int txId) {
        }

        @Override
        public void onPKVoteResult(int retFlag, int voteUid, int voteValue, int toUserId) {
            Logger.log(3, "onPKVoteResult()，result=" + retFlag + " voteUid" + voteUid + " voteValue" + voteValue + " pkmodel");
        }

        @Override
        public void onPKEndResult(int retFlag) {
            Logger.log(3, "onPKEndResult()，result=" + retFlag);
            if (retFlag == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        @Override
        public void onPKStartBC(int result, int uid, int pkId) {
            Logger.log(3, "onPKStartBC()，result=" + result);
        }

        /**
         * Needs at least two PK users; only the first two are compared. Example: votes 5 and 3
         * make the first the winner. The loser then sees dialog 2 with their own avatar, and
         * everyone else sees dialog 0 with the winner's avatar. Equal votes leave both null, which
         * counts as a tie.
         */
        @Override
        public void onPKEndBC(int retFlag, PKInfo pkInfo) {
            Logger.log(3, "onPKEndBC()，result=" + retFlag + "pkinfo——>" + pkInfo);
            if (retFlag == 0) {
                if (pkInfo == null || pkInfo.getPkUserInfos() == null || pkInfo.getPkUserInfos().size() < 2) {
                    return;
                }

                PKInfo.PKUserInfo pkWinUserInfo = null;
                PKInfo.PKUserInfo pkLoseUserInfo = null;

                if (pkInfo.getPkUserInfos().get(0).getVoteCount() > pkInfo.getPkUserInfos().get(1).getVoteCount()) {
                    pkWinUserInfo = pkInfo.getPkUserInfos().get(0);
                    pkLoseUserInfo = pkInfo.getPkUserInfos().get(1);
                } else if (pkInfo.getPkUserInfos().get(0).getVoteCount() < pkInfo.getPkUserInfos().get(1).getVoteCount()) {
                    pkWinUserInfo = pkInfo.getPkUserInfos().get(1);
                    pkLoseUserInfo = pkInfo.getPkUserInfos().get(0);
                }
                if (pkWinUserInfo == null && pkLoseUserInfo == null) {
                    // 平局
                    getNormalMsgInfo(pkInfo.getPkUserInfos().get(0).getUserId(), ChatRoomInfo.CHAT_ROOM_RECEIVE_PK_RESULT, 0, 0);
                    if (mUserId == pkInfo.getPkUserInfos().get(0).getUserId()) {
                        openDialog(PKResultDialog.getInstance(1, PKManager.getInstance().getAvatar(pkInfo.getPkUserInfos().get(0).getPosition())));
                    } else if (mUserId == pkInfo.getPkUserInfos().get(1).getUserId()) {
                        openDialog(PKResultDialog.getInstance(1, PKManager.getInstance().getAvatar(pkInfo.getPkUserInfos().get(1).getPosition())));
                    } else {
                        openDialog(PKResultDialog.getInstance(1, PKManager.getInstance().getAvatar(1)));
                    }
                } else {
                    if (mUserId == pkLoseUserInfo.getUserId()) {
                        getNormalMsgInfo(pkWinUserInfo.getUserId(), ChatRoomInfo.CHAT_ROOM_RECEIVE_PK_RESULT, 0, 2);
                        openDialog(PKResultDialog.getInstance(2, PKManager.getInstance().getAvatar(pkLoseUserInfo.getPosition())));
                    } else {
                        getNormalMsgInfo(pkWinUserInfo.getUserId(), ChatRoomInfo.CHAT_ROOM_RECEIVE_PK_RESULT, 0, 1);
                        openDialog(PKResultDialog.getInstance(0, PKManager.getInstance().getAvatar(pkWinUserInfo.getPosition())));
                    }
                }
            }
        }

        @Override
        public void onBeginPkBC(int result, int roomId) {
            Logger.log(3, "onBeginPkBC()，result=" + result + ",room_id=" + roomId);
        }

        @Override
        public void onSetPkMicStateBC(int result, int roomId, int posId, int opType, int userId) {
            Logger.log(1, TAG + "->onSetPkMicStateBC()->result:" + result + ",roomId:" + roomId + ",posId:" + posId + ",opType:" + opType);
            if (result == 0) {
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MIC, posId, opType);
            }
        }

        @Override
        public void onSetPkMusicStateBC(int result, int roomId, int posId, int opType) {
            Logger.log(1, TAG + "->onSetPkMusicStateBC()->result:" + result + ",roomId:" + roomId + ",posId:" + posId
                    + ",opType:" + opType);
            if (result == 0) {
                if (mUserId == mRoomUserId) {
                    showToast(opType == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MUSIC, posId, opType);
            }
        }

        @Override
        public void onMusicStartBC(int result, String musicName, int position, int toUserId) {
            Logger.log(3, "onMusicStartBC()，musicName=" + musicName);

        }

        @Override
        public void onMusicEndBC(int result, String musicName) {
            Logger.log(3, "onPKEndResult()，result=" + result);

        }

        /**
         * Codes 0 and 1 both open the packet dialog. If this device tapped the row, that row is
         * refreshed once through the stored position and the entry is removed; packets robbed
         * elsewhere have no entry.
         */
        @Override
        public void onRobPacket(int retFlag, int sendUid, String redId, int coin) {
            Logger.log(3, TAG + "，抢红包结果：" + retFlag + ",\n发红包用户id：" + sendUid + ",\n红包id：" + redId + ",\n钻石数量：" + coin);
            if (retFlag == 0 || retFlag == 1) {

                GetPacketDialog dialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, sendUid);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, coin);
                dialog.setArguments(bundle);
                openDialog(dialog);
                if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                    mMsgAdapter.updateRedPacket(mRedPacket.get(redId));
                    mRedPacket.remove(redId);
                }
            }
        }

        @Override
        public void onPacketBC(int uid, int count, int coin, String redId, String text) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + uid + ",\n红包个数：" + count + ",\n钻石数量：" + coin + ",\n红包id：" + redId
                    + "，\n红包文案：" + text);

            // The packet row needs the sender's nickname, gender and avatar, so it is added only
            // after the card lookup returns. It starts as not yet looked at, so a tap sends a rob
            // request.
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(uid, new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo userInfo) {
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.setChatType(203);
                    chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET);
                    chatRoomInfo.setUserId(getCurrentUserId());
                    chatRoomInfo.setSendUid(uid);
                    chatRoomInfo.setPacketCount(count);
                    chatRoomInfo.setPacketCoin(coin);
                    chatRoomInfo.setPacketId(redId);
                    chatRoomInfo.setPacketText(text);
                    chatRoomInfo.setPacketLook(false);
                    chatRoomInfo.setNickname(userInfo.getNickname());
                    chatRoomInfo.setGender(userInfo.getGender());
                    chatRoomInfo.setAvatar(userInfo.getAvatar());
                    mMsgAdapter.addData(chatRoomInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            });


        }

        /**
         * An empty or null list shows nothing. The list must be an ArrayList because it is cast to
         * one to be stored in the bundle.
         */
        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> players) {
            Logger.log(3, TAG + "，排麦玩家列表：" + players);
            if (players == null || players.size() == 0) {
                return;
            }
            ApplyMicDialog applyMicDialog = new ApplyMicDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ApplyMicDialog.KEY_APPLY_INFO_LIST, (ArrayList<OrderMicInfo>) players);
            bundle.putBoolean(ApplyMicDialog.KEY_IS_OPTION, false);
            applyMicDialog.setArguments(bundle);
            openDialog(applyMicDialog);
        }
    }

    /**
     * Opens the member dialog for look_user_id and performs the chosen action; ids of 0 or below
     * show nothing. Positions below 100 count as seated. In room type 1, mic, music and seat
     * actions use the PK requests instead of the regular ones.
     */
    private void showRoomUserInfoDialog(final int look_user_id, final int room_id, final int position, int is_open_sound, int is_open_music) {
        if (look_user_id <= 0) {
            return;
        }
        final RoomUserInfoDialog dialog = new RoomUserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_ID, room_id);
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mRoomUserId);
        bundle.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, look_user_id);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, is_open_sound == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, is_open_music == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT, position < 100);
        dialog.setArguments(bundle);
        dialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo roomUserInfo) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + roomUserInfo.toString());
                switch (roomUserInfo.getType()) {
                    case RoomUserInfo.ROOM_OPTYPE_LOOK_ME:
                        //跳转到个人资料界面
                        Intent intent = new Intent(RoomChatActivity.this, NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, look_user_id);
                        startActivity(intent);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SEND_GIFT:
                        showSendGiftDialog(look_user_id, room_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CHAT:
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {
                                Intent intent1 = new Intent(getActivity(), ChatActivity.class);
                                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_ID, look_user_id);
                                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, userBase.getNickname());
                                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, userBase.getAvatar());
                                startActivity(intent1);
                            }
                        });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_SOUND:
                        // Mic and music toggles send 0 to forbid and 1 to allow, through the PK
                        // request in room type 1 and the regular seat request otherwise.
                        if (mRoomType == 1) {
                            mEmotionManager.micPkSwitch(0, position);
                        } else {
                            mEmotionManager.setMicState(room_id, position, 0);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_SOUND:
                        if (mRoomType == 1) {
                            mEmotionManager.micPkSwitch(1, position);
                        } else {
                            mEmotionManager.setMicState(room_id, position, 1);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_MUSIC:
                        if (mRoomType == 1) {
                            mEmotionManager.musicPkSwitch(0, position);
                        } else {
                            mEmotionManager.musicSwitch(position, 0);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_MUSIC:
                        if (mRoomType == 1) {
                            mEmotionManager.musicPkSwitch(1, position);
                        } else {
                            mEmotionManager.musicSwitch(position, 1);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_WORDS:
                        mEmotionManager.setForbidMsg(look_user_id, room_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_WORDS:
                        mEmotionManager.setRemoveForbidMsg(look_user_id, room_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_MANAGER:
                        mEmotionManager.setAdmin(look_user_id, 1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CANCEL_MANAGER:
                        mEmotionManager.setAdmin(look_user_id, 2);
                        break;
                    // Once a PK has started, forced removal from a PK seat is refused with a
                    // toast.
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_QUIT_SEAT:
                        if (mRoomType == 1) {
                            if (PKManager.getInstance().isPKStart()) {
                                showToast("pk已经开始~");
                                return;
                            }
                            mEmotionManager.leavePKSeatReq(position, look_user_id);
                        } else {
                            mEmotionManager.kickOff(room_id, look_user_id, position);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_SEAT:
                        showPullSeatDialog(look_user_id, room_id);

                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QTA:
                        //@ta
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {
                                mMsgEt.setText("@" + userBase.getNickname() + "\t");
                                KeyBoardUtils.showKeyBoard(getActivity(),mMsgEt);
                            }
                        });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_OUT_ROOM:
                        mEmotionManager.kickRoom(look_user_id);
                        break;
                    // Leaving a regular seat moves the user to position 100, the same value used
                    // for audience members elsewhere.
                    case RoomUserInfo.ROOM_OPTYPE_QUIT_SEAT:
                        //下麦 转为观众
                        if (mRoomType == 1) {
                            mEmotionManager.leavePKSeatReq(position, mUserId);
                        } else {
                            mEmotionManager.changeSeat(room_id, 100);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_DRESS:
                        startActivity(NewBackpackActivity.class);
                        break;
                    // finish() runs before message 209 is posted.
                    case RoomUserInfo.ROOM_OPTYPE_OUT_ROOM:
                    case RoomUserInfo.ROOM_OPTYPE_CLOSE_ROOM:
                        finish();
                        MessageSender.sendEmptyMessage(209);
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Always sends to one recipient at position 100, with room type 2 fixed in the arguments.
     */
    private void showSendGiftDialog(int userId, int roomId) {
        List<SendGiftUserInfo> userInfoList = new ArrayList<>();
        SendGiftUserInfo sendGiftUserInfo = new SendGiftUserInfo();
        sendGiftUserInfo.setUser_id(userId);
        sendGiftUserInfo.setPosition(100);
        userInfoList.add(0, sendGiftUserInfo);
        Logger.log(1, TAG + "传值房间Id" + roomId + ",userInfoList:" + userInfoList.toString());
        RoomGiftDialog dialog = new RoomGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID, roomId);
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
        bundle.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) userInfoList);
        dialog.setArguments(bundle);
        openDialog(dialog);

    }

    /**
     * Shows a seat snapshot for the room type. Picking an empty seat invites the user (PK request
     * 1 in room type 1, allowSitIn otherwise); an occupied seat only shows a toast.
     */
    private void showPullSeatDialog(final int look_user_id, final int room_id) {

        if (look_user_id == 0) {
            return;
        }
        List<RoomSeatStateInfo> roomSeatStateInfos = getRoomSeatUsers();
        RoomPullSeatDialog dialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) roomSeatStateInfos);
        dialog.setArguments(bundle);
        dialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo roomSeatStateInfo) {
                if (roomSeatStateInfo.getUser_id() == 0) {
                    if (mRoomType == 1) {
                        mEmotionManager.dealPKReq(1, roomSeatStateInfo.getPosition(), look_user_id);
                    } else {
                        mEmotionManager.allowSitIn(look_user_id, room_id, roomSeatStateInfo.getPosition(), -1, 0);
                    }
                } else {
                    showToast("该麦位上有人了~");
                }
            }

        });
        openDialog(dialog);
    }

    /**
     * Room types 2, 3, 5, 7 and 8 list seats 1 to 8, and types 4 and 9 list seats 1 and 2. Type 1
     * takes PKManager's list, and any other type yields an empty list. Example: seat 3 held by
     * user 42 gives the entry (42, 3); an empty seat or a user id of 0 or below gives (0, i).
     */
    private List<RoomSeatStateInfo> getRoomSeatUsers() {
        List<RoomSeatStateInfo> roomSeatUsers = new ArrayList<>();
        switch (mRoomType) {
            case 1: {
                roomSeatUsers = PKManager.getInstance().getSeatStateUsers();
            }
            break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8: {
                SparseArray<EmotionMemberInfo> memberInfoSp = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                for (int i = 1; i <= 8; i++) {
                    if (memberInfoSp.get(i) == null || memberInfoSp.get(i).getUserId() <= 0) {
                        RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                        roomSeatStateInfo.setUser_id(0);
                        roomSeatStateInfo.setPosition(i);
                        roomSeatUsers.add(roomSeatStateInfo);
                        continue;
                    }
                    RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                    roomSeatStateInfo.setUser_id(memberInfoSp.get(i).getUserId());
                    roomSeatStateInfo.setPosition(i);
                    roomSeatUsers.add(roomSeatStateInfo);
                }
            }
            break;
            case 4:
            case 9: {
                SparseArray<EmotionMemberInfo> memberInfoSp = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                for (int i = 1; i <= 2; i++) {
                    if (memberInfoSp.get(i) == null || memberInfoSp.get(i).getUserId() <= 0) {
                        RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                        roomSeatStateInfo.setUser_id(0);
                        roomSeatStateInfo.setPosition(i);
                        roomSeatUsers.add(roomSeatStateInfo);
                        continue;
                    }
                    RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
                    roomSeatStateInfo.setUser_id(memberInfoSp.get(i).getUserId());
                    roomSeatStateInfo.setPosition(i);
                    roomSeatUsers.add(roomSeatStateInfo);
                }
            }
            break;

        }
        return roomSeatUsers;
    }

    /**
     * Starts from a fresh record at position 100. In PK rooms it fills the seat, mic and music
     * state from PKManager. Other room types return the seat record whose user matches, or the
     * fresh record, whose user id stays unset, when none matches.
     */
    private EmotionMemberInfo getRoomMemberInfoPosition(int userId) {
        EmotionMemberInfo info = new EmotionMemberInfo();
        info.setPosition(100);
        switch (mRoomType) {

            case 1: {
                info.setUserId(userId);
                if (PKManager.getInstance().isHold(userId)) {
                    //在麦位
                    info.setPosition(PKManager.getInstance().getSeatPosition(userId));
                } else {
                    info.setPosition(100);
                }

                info.setIsSpeak(PKManager.getInstance().getSeatMicStateUserId(userId));
                info.setIsMusic(PKManager.getInstance().getSeatMusicStateUserId(userId));
            }
            break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8: {
                SparseArray<EmotionMemberInfo> memberInfoSp = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                for (int i = 1; i <= 8; i++) {
                    if (memberInfoSp.get(i) == null || memberInfoSp.get(i).getUserId() != userId) {
                        continue;
                    }
                    info = memberInfoSp.get(i);
                    break;
                }
            }
            break;
            case 4:
            case 9: {
                SparseArray<EmotionMemberInfo> memberInfoSp = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                for (int i = 1; i <= 2; i++) {
                    if (memberInfoSp.get(i) == null || memberInfoSp.get(i).getUserId() != userId) {
                        continue;
                    }
                    info = memberInfoSp.get(i);
                    break;
                }
            }
            break;
        }
        return info;
    }


    private void skipCamera() {
        setCheckPermission(new String[]{Manifest.permission.CAMERA}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean checkSuccess) {
                if (checkSuccess) {
                    Intent intent = new Intent();
                    //指定开启系统相机的Action
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File outFile = new File(mPhotoFileName);
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
                    }else{
                        Uri uri = null;
                        uri = FileProvider.getUriForFile(
                                getActivity(),
                                ProviderUtil.getFileProviderName(getActivity()),
                                outFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);

                }  else  {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }
    /**
     * Picks any image through the system content chooser after the permission check, and clears
     * the permission listener afterwards.
     */
    private void skipPhoto() {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean checkSuccess) {
                if (checkSuccess) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    startActivityForResult(i, REQUEST_CODE_PHOTO);
                }  else  {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }
    /**
     * Only RESULT_OK is handled here; cancelled or failed results go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    mUpFileProgressDialog.show();
                    // The path is resolved from the returned content URI; if it cannot be
                    // resolved, the progress dialog is dismissed and nothing is uploaded.
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The suffix check ignores case, so "IMG_1.PNG" gives "PNG" and is
                        // re-encoded into a new timestamped .jpg in the temp folder. Other
                        // suffixes are uploaded unchanged.
                        String suffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
                        if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")) {
                            //转化成jpg格式上传
                            String fileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, fileName);
                            photoPath = fileName;
                        }

                        //未剪切图片上传
                        uploadPicFile(photoPath);
                    } else {
                        mUpFileProgressDialog.dismiss();
                    }

                    break;
                case REQUEST_CODE_CAMERA:
                    mUpFileProgressDialog.show();
                    if (!TextUtils.isEmpty(mPhotoFileName)) {
                        Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        // mPhotoFileName is always built with a ".jpg" suffix in skipCamera, so
                        // the suffix check matches here.
                        String suffix = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
                        if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")) {
                            //转化成jpg格式上传
                            String fileName = mPhotoFileName.replace(suffix, "jpg");
                            BitmapUtil.savePNG2JPEG(mPhotoFileName, fileName);
                            mPhotoFileName = fileName;
                        }

                        //未剪切图片上传
                        uploadPicFile(mPhotoFileName);
                    }
                    break;
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads the image and, on result 0, sends its returned file name as a chat message of type
     * 3. If the upload has not answered within 20 seconds while the dialog is still showing, the
     * timer dismisses it, cancels the upload and shows a network toast. The room id comes from
     * EmotionManager rather than mRoomId.
     */
    private void uploadPicFile(final String path) {
        if(TextUtils.isEmpty(path)){
            return;
        }
        final CountDownTimer countDownTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                    EmotionRoomFileUploader.cancelUpload();
                    showToast(R.string.error_tip_network_bad);
                }

            }
        };
        countDownTimer.start();

        ChatPicUploader photoUploader = new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                if(result==null){
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "照片墙上传的结果为：" + result.toString());
                    mEmotionManager.sendEmotionMsg(mRoomId, 3, result.getFileName());
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }
                // A finished upload dismisses the dialog and cancels the timer, so the timeout
                // toast does not appear as well.
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                }
                countDownTimer.cancel();
            }
        });
        photoUploader.uploadImage(path, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

    /**
     * In lovers mode the overlay becomes visible and fades from alpha 1 to 0 over 2000ms. It stays
     * VISIBLE but transparent afterwards, and the avatar and nickname load while it fades.
     */
    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean isLoversMode, String url, String nickname) {
            if (isLoversMode) {
                mLoversFl.setVisibility(View.VISIBLE);
                //创建动画-透明度
                PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                //创建对象的动画
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, alphaAnim);
                animator.setDuration(2000);
                //启动动画
                animator.start();

                PhotoGlideManager.glideLoader(getActivity(), url, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mLoversAvatarIv, 0);
                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    /**
     * Creates an empty queue and makes each finished animation drop the head of the queue and load
     * the next URL, so queued animations play strictly in order.
     */
    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    mSVGAUrls.remove(0);
                }
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    loadSVGA(mSVGAUrls.get(0));
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    /**
     * Playback starts only when the new URL is the single entry; otherwise it waits. Example: A is
     * playing and B is added, so the size is 2 and B waits; when A finishes, A is removed and B
     * loads.
     */
    private void addSVGA(String url) {
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }
        mSVGAUrls.add(url);
        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    /**
     * The parser is created once and reused for every queued animation. onFinished never fires
     * for a malformed URL or a parse error, so either one drops the head of mSVGAUrls and loads
     * the next queued URL.
     */
    private void loadSVGA(String url) {
        // The URL is parsed on each call, but the parser itself is built once with this activity
        // as its context.
        if (mParser == null) {
            mParser = new SVGAParser(this);
        }
        try {
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // startAnimation plays until the callback set in initSVGA receives onFinished
                    // and advances the queue.
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mSvgaView.setImageDrawable(drawable);
                    mSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                        mSVGAUrls.remove(0);
                    }
                    if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                        loadSVGA(mSVGAUrls.get(0));
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                mSVGAUrls.remove(0);
            }
            if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                loadSVGA(mSVGAUrls.get(0));
            }
        }
    }
}
