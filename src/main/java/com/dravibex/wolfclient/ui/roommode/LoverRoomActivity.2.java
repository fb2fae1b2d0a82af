package com.dravibex.wolfclient.ui.roommode;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.emotion.TopRankDialog;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import java.util.ArrayList;
import java.util.HashMap;

public class LoverRoomActivity extends BaseActivity {

    final public static String KEY_ROOM_USER_ID;
    final public static String KEY_ROOM_ID;
    final public static String KEY_ROOM_TYPE;
    final public static String KEY_ROOM_TYPE_EX;
    final public static String KEY_ONLINE_MEMBER;

    private static final String TAG;



    @FindViewById(R.id.activity_lover_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;

    ValueAnimator mBugleAnim;

    /**底部输入框**/
    @FindViewById(R.id.activity_lover_room_msg_et)
    EditText mMsgEt;

    private ProgressDialog mEmotionProgressDialog;
    private float mDownX;

    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    private ProgressDialog mProgressDialog;

    private ProgressDialog mUpFileProgressDialog;

    private String mPhotoFileName;

    private String photoPath;

    /**自己麦克风状态**/
    @FindViewById(R.id.activity_lover_room_self_mic_iv)
    ImageView mSelfMicIv;

    private int mUserId;
    private int mRoomId;
    private int mRoomUserId;
    private int mRoomType;
    private int mRoomTypeEx;


    @AppApplication.Manager
    EmotionManager mEmotionManager;

    @FindViewById(R.id.activity_lover_room_msg_rv)
    RecyclerView mMsgRv;

    @FindViewById(R.id.activity_lover_room_online_num_tv)
    TextView mOnlineNumTv;


    private WorldMsgDialog worldMsgDialog;

    private EmotionChatAdapter mMsgAdapter;

    private NewGoodsDetailDialog detailDialog;


    NGVoiceManager mNGVoiceManager;

    private EmotionHintDialog hintDialog;





    /**跳转房间类型**/
    private int mSkipRoomType;
    /**跳转的房间id**/
    private int mSkipRoomId;


    /**底部navigationbar的高度**/
    private int bottomStatusHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                // The start X is taken from the first MOVE event rather than DOWN, and 0 means
                // "not yet set"; a drag that really starts at x = 0 is re-captured on the next
                // MOVE.
                if (mDownX == 0) {
                    mDownX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                //滑动大于40
                float upX=event.getX();
                // Only a horizontal drag wider than 40dp counts as a swipe; shorter drags reset
                // the start point and fall through to the default handling.
                if (Math.abs(upX - mDownX) > ScreenUtil.dipTopx(this, 40.0F)) {
                    if (upX > mDownX) {
                        Logger.log(1, "右滑");
                        // The current chat list is handed to the voice manager before leaving, so
                        // the messages can be restored when this screen is rebuilt while still in
                        // the room.
                        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
                        Intent intent = new Intent(this, RoomChatActivity.class);
                        intent.putExtra(RoomChatActivity.KEY_ROOM_USER_ID, mRoomUserId);
                        intent.putExtra(RoomChatActivity.KEY_ROOM_ID, mRoomId);
                        intent.putExtra("_key_room_type",mRoomType);
                        intent.putExtra("_key_room_type_ex",mRoomTypeEx);
                        startActivity(intent);
                    } else {
                        Logger.log(1, "左滑");
                        Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
                        /**是否管理员**/
                        boolean isManager = false;
                        // The room owner counts as a manager as well as anyone the emotion manager
                        // flags with 1.
                        if (mRoomUserId == mUserId || mEmotionManager.mIsManager == 1) {
                            isManager = true;
                        }
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_IS_MANAGER, isManager);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO,mEmotionUserDetailInfoNet);
                        int roomType=0;
                        // A room type of 0 means none came with the intent, so the type is read
                        // from the room detail instead; that detail must already be loaded or this
                        // swipe throws.
                        if (mRoomType==0){
                            roomType=mEmotionUserDetailInfoNet.getRoomInfo().getRoomType();
                        }else {
                            roomType=mRoomType;
                        }
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE,roomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX,mRoomTypeEx);
                        startActivity(intent);
                    }
                }
                // Reset after every UP so the next gesture captures a fresh start point.
                mDownX = 0;
                break;
        }

        return super.onTouchEvent(event);
    }


    private int mEmbraceMicPosition;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回RESULT_OK，则有数据传回
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                // Request 200 returns a gallery pick whose content URI is resolved to a file path.
                case 200:
                    // The upload dialog is shown before the path check, so an empty path leaves it
                    // showing without any upload.
                    mUpFileProgressDialog.show();
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);

                        // The suffix is everything after the last dot; with no dot, lastIndexOf
                        // returns -1 and the whole path becomes the suffix.
                        String fileSuffixName = photoPath.substring(photoPath.lastIndexOf(".")+1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + fileSuffixName);
                        // PNG, JPEG and JPG in any letter case are re-encoded to a .jpg file
                        // before upload; other types are uploaded as they are.
                        if (fileSuffixName.matches("[pP][nN][gG]")||
                                fileSuffixName.matches("[jJ][pP][eE][gG]")||
                                fileSuffixName.matches("[jJ][pP][gG]")) {
                            // replace swaps every occurrence of the suffix text in the path, not
                            // only the ending; for "/png/a.png" both "png" parts become "jpg".
                            String newFileName = photoPath.replace(fileSuffixName, "jpg");
                            BitmapUtil.savePNG2JPEG(photoPath, newFileName);
                            photoPath = newFileName;
                        }

                        uploadPicFile(photoPath);
                    }
                    break;
                // Request 201 returns from the camera; the image is at the path stored in
                // mPhotoFileName before launching, not in the result intent.
                case 201:
                    mUpFileProgressDialog.show();
                    if (!TextUtils.isEmpty(mPhotoFileName)) {
                        Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        String fileSuffixName = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".")+1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + fileSuffixName);
                        if (fileSuffixName.matches("[pP][nN][gG]")||
                                fileSuffixName.matches("[jJ][pP][eE][gG]") ||
                                fileSuffixName.matches("[jJ][pP][gG]")) {
                            String newFileName = mPhotoFileName.replace(fileSuffixName, "jpg");
                            BitmapUtil.savePNG2JPEG(mPhotoFileName, newFileName);
                            mPhotoFileName = newFileName;
                        }

                        uploadPicFile(mPhotoFileName);
                    }
                    break;
                // Request 3 returns a chosen online member, who is put on the seat saved in
                // mEmbraceMicPosition; picking oneself is refused.
                case 3:
                    RoomOnlineMember roomOnlineMember=(RoomOnlineMember)data.getSerializableExtra(KEY_ONLINE_MEMBER);
                    if (roomOnlineMember.getUserId()==mUserId){
                        showToast("不可以选择自己哦！");
                        return;
                    }
                    mEmotionManager.allowSitIn(roomOnlineMember.getUserId(),mRoomId,mEmbraceMicPosition,-1,0);
                    break;
            }
        }

    }

    /**红包id与消息位置**/
    private HashMap<String,Integer> mRedPacket;






    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(3, TAG + "->onPause()");
        // Room cleanup runs only when the activity is really finishing, so a pause for another
        // screen, such as the chat swipe, keeps the room listeners and the joined flag.
        if (isFinishing()) {
            mEmotionManager.cancelEmotionStateListener();
            AppApplication.getInstance().setJoinEmotionRoom(false);
            AppPreference.setBooleanValue("key_is_join_emotion_room",false);
            if (mReceiveListener!=null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(3, TAG + "->onDestroy()");
        // Handler messages are unregistered first so no queued room event reaches a destroyed
        // activity.
        mHandler.unregistMessages();

        if (detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }
        if (worldMsgDialog != null) {
            worldMsgDialog.cancelOnGoodsStateListener();
        }
        if (hintDialog != null) {
            hintDialog.cancelOnHintListener();
        }

        if (mBugleAnim != null){
            mBugleAnim.cancel();
        }

        // mProgressDialog is dereferenced without a null check, so it must be created before the
        // activity can be destroyed.
        if (mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }

        if (mBugleAnim != null){
            mBugleAnim.cancel();
        }

        /**置零上次砸蛋次数**/
        AppPreference.setIntValue("key_smashed_egg_count_last",0);

    }


    /**
     * On API 21 and later a system network callback is registered as well as the broadcast
     * listener; both can report the same loss and show the offline dialog.
     */
    private void setNetWorkChangeCallBack() {

        Logger.log(2, TAG + "->setNetWorkChangeCallBack()" + ",build.Version：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Logger.log(2, TAG + "->setNetWorkChangeCallBack(),connectivityManager~");
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                NetworkRequest request = builder.build();
                connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.log(2, TAG + "->NetworkCallback(),onAvailable\tonlineState:" + AppApplication.getInstance().getOnlineState());
                        // Online state 0 means logged out; when the socket is still connected only
                        // login is repeated, otherwise a full reconnect is started.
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
                        Logger.log(2, TAG + "->NetworkCallback(),onLosing");
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        //下线了
                        Logger.log(2, TAG + "->NetworkCallback(),onLost");
                        showNetOffDialog();
                        // The state is set to 0 so the next onAvailable triggers a login or
                        // reconnect.
                        AppApplication.getInstance().setOnlineState(0);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Logger.log(2, TAG + "->NetworkCallback(),onUnavailable");
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        Logger.log(2, TAG + "->NetworkCallback(),onCapabilitiesChanged");
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        Logger.log(2, TAG + "->NetworkCallback(),onLinkPropertiesChanged");
                    }
                });
            }
        }


        NetStateReceiver.setOnNetworkStateChangedListener(new NetStateReceiver.NetworkStateChangedListener() {
            @Override
            public void onNetworkStateChanged(int netWorkType) {

                Logger.log(2, TAG + "->setNetWorkChangeCallBack()->onNetworkStateChanged(),netWorkType:" + netWorkType);

                // A type of -1 from the receiver means no network.
                if (netWorkType==-1){
                    showNetOffDialog();
                }


            }
        });
    }






    /**
     * The current user id is fetched once and cached; 0 means "not loaded yet".
     */
    private int getUserId_2(){
        if (mUserId == 0){
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Reads the room from the intent, joins the voice room and wires up the chat list; the order
     * matters because listeners and adapter ids depend on the room and user ids set first.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent!=null) {
            mRoomUserId = intent.getIntExtra(KEY_ROOM_USER_ID, 0);
            mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
            mRoomType=intent.getIntExtra(KEY_ROOM_TYPE,0);
            mNGVoiceManager.setRoomInfo(mRoomUserId);
            mEmotionManager.setRoomUserId(mRoomUserId);
            // Without an extra the room subtype defaults to 2, while the other ids default to 0.
            mRoomTypeEx=intent.getIntExtra(KEY_ROOM_TYPE_EX, 2);
            Logger.log(1,TAG+"->initData()->");
        }

        // A room id of 0 means no valid room, so the kick hint is shown and setup stops.
        if (mRoomId==0){
            skipHint("emotion_hint_kick_room");
            return;
        }



        mAccompanyPlayerView.setRoomUserId(mRoomUserId);
        mAccompanyPlayerView.setUserId(getUserId_2());
        mAccompanyPlayerView.setOnHolderEventListener(new InnerOnHolderEventListener());

        // The first flag is true only while the initial state is being loaded, and is cleared
        // after the member list request below.
        mEmotionManager.setFirst(true);
        mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());
        AppApplication.getInstance().setJoinEmotionRoom(true);

        getMusic();


        /**禁用邀请下坐动作**/
        mEnableShowInvite = false;

        AppPreference.setBooleanValue("key_is_join_emotion_room",true);
        mNGVoiceManager.setAgoraToken(""+mRoomId);

        // The voice join is delayed by 1000 ms, after the token is set from the room id.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The second argument is true only for the room owner.
                mNGVoiceManager.joinNationalRoom(""+mRoomId,mRoomUserId==mUserId);
            }
        },1000);

        bottomStatusHeight = getSoftButtonsBarHeight();


        getUserBase();

        registerHandler();

        listenerSendMsg();


        // The receive listener is set here and cancelled in onPause only when finishing.
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        mMsgRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgAdapter=new EmotionChatAdapter(this,new ArrayList<>());
        mMsgRv.setAdapter(mMsgAdapter);

        listenerMsgAdapter();

        mMsgAdapter.setRoomUserId(mRoomUserId);
        mMsgAdapter.setUserId(getUserId_2());
        mMsgAdapter.setRoomId(mRoomId);

        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo info, int i) {
                mSkipRoomType=info.getRoomType();
                mSkipRoomId=info.getRoomId();

                // A jump is offered only for another room with a nonzero type; the same listener
                // is set again in listenerMsgAdapter.
                if (mSkipRoomId!=mRoomId&&mSkipRoomType!=0){
                    skipHint("emotion_hint_skip_room");
                    return;
                }
            }
        });

        mEmotionManager.mApplyInfos.size();

        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState?R.drawable.room_bottom_micro_open_ic:R.drawable.room_bottom_micro_close_ic);

        if (mEmotionManager.mOnlineNum>0){
            mOnlineNumTv.setText(""+mEmotionManager.mOnlineNum);
        }

        /**刷新房间聊天**/
        if (mNGVoiceManager.isInRoom()){
            Logger.log(3,TAG+"->initData()->mMsgAdapter.getMsgs():"+mMsgAdapter.getMsgs());

            // Chat already held by the voice manager is restored only while still in the room,
            // then scrolled to the newest message.
            if (mNGVoiceManager.getMsgs()!=null&&mNGVoiceManager.getMsgs().size()>0)
            {
                mMsgAdapter.addAllData(mNGVoiceManager.getMsgs());
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount()-1);
            }
        }


        /**显示正在播放音乐**/
        startShowMusic(mEmotionManager.getShowPlayingMusic());



        requestRoomUserDetail();


        mEmotionManager.getMemberListReq(mRoomId);

        mEmotionManager.setFirst(false);

        mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id==EditorInfo.IME_ACTION_SEND){
                    // Send with empty text is consumed without sending.
                    if (!TextUtils.isEmpty(mMsgEt.getText().toString())){
                        sendMsg(mMsgEt.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        /**初始化SVGA动画**/
        initSVGA();
        /**房间类型的切换**/
        setRoomTypeSwitchListener();

        /**切换房间进度**/
        mEmotionProgressDialog=createProgressDialog("正在切换房间");

        mUpFileProgressDialog=createProgressDialog(getString(R.string.emotion_room_create_photo_uploading),false);

    }

    private void listenerMsgAdapter() {


        mMsgAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                ChatRoomInfo info = mMsgAdapter.getItem(i);
                if (info == null) {
                    return;
                }
                // Chat type 203 is a red packet: an opened one shows its details, otherwise a grab
                // is requested and its id is mapped to the list position for the reply.
                if (info.getChatType() == 203) {
                    if (info.isPacketLook()) {
                        Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
                        intent.putExtra(PacketDetailActivity.KEY_RED_ID, info.getPacketId());
                        startActivity(intent);
                    } else {
                        /**抢红包**/
                        AppApplication.getInstance().getManager(EmotionManager.class).robPacketReq(info.getSendUid(), info.getPacketId());
                        mRedPacket.put(info.getPacketId(), i);
                    }
                } else {

                    TopRankDialog.getInstance(info).show(getSupportFragmentManager(),"");
                }
            }
        });
        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo info, int i) {
                mSkipRoomType = info.getRoomType();
                mSkipRoomId = info.getRoomId();
                if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                    return;
                }
            }
        });


        mMsgAdapter.setEmotionChatAdapterClickListener(new EmotionChatAdapter.EmotionChatAdapterClickListener() {
            @Override
            public void onAvatarClick(int userId) {


                EmotionMemberInfo info = mAccompanyPlayerView.getMember(userId);

                // 100 marks a user who is not on a seat; the mic and music states then stay 0.
                int position = 100;
                int micOpType = 0;
                int musicOpType = 0;
                if (info != null) {
                    Logger.log(1, TAG + "->onAvatarClick()->info:" + info.toString());
                    position = info.getPosition();
                    micOpType = info.getIsSpeak();
                    musicOpType = info.getIsMusic();

                }

                Logger.log(1, TAG + "->onAvatarClick()->position:" + position + "." + "micOpType:" + micOpType + "," + "musicOpType:" + musicOpType);
                showRoomUserInfoDialog(userId, position, micOpType, musicOpType);
            }
        });
    }

    /**
     * Only these message ids reach the handler; each must be unregistered in onDestroy.
     */
    private void registerHandler() {
        mHandler.registMessage(148);
        mHandler.registMessage(149);
        mHandler.registMessage(151);
        mHandler.registMessage(1);
        mHandler.registMessage(201);
        mHandler.registMessage(106);
        mHandler.registMessage(153);
        mHandler.registMessage(209);
        mHandler.registMessage(210);
        mHandler.registMessage(213);
    }




    /**房间消息回调**/
    private ChatRoomEventListener mReceiveListener;









    private class InnerOnHolderEventListener implements AccompanyPlayerView.OnHolderEventListener {



        @Override
        public void onSeatState(int position, int opType, int micStatus, int musicStatus) {
            showRoomSeatOptionDialog(position, opType, micStatus, musicStatus);
        }

        @Override
        public void onLookUserInfo(int userId, int position, int type, int openState) {
            showRoomUserInfoDialog(userId, position, type, openState);
        }
    }


    MessageHandler mHandler;



}
