package com.dravibex.wolfclient.ui.room;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.BugleView;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoleBoardDialog;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.user.MarqueeView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    public static final String TAG = RoomActivity.class.getSimpleName();

    @FindViewById(R.id.activity_room_bg_iv)
    ImageView mBgIv;

    @FindViewById(R.id.activity_room_figure_view)
    RoomFigureView mFigureView;

    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    @FindViewById(R.id.activity_room_press_mic_iv)
    ImageView mPressMicIv;

    @FindViewById(R.id.activity_room_world_msg_view)
    MarqueeView mWorldMsgView;

    @FindViewById(R.id.activity_room_world_msg_ll)
    LinearLayout mWorldMsgLl;

    @FindViewById(R.id.activity_room_message_et)
    EditText mContentEt;

    @FindViewById(R.id.activity_room_container_rl)

    RelativeLayout mRootContainerRl;

    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_room_world_msg_iv)
    ImageView mBugleIv;

    @FindViewById(R.id.activity_room_world_msg_svip_avatar_iv)

    ImageView mWorldSvipAvatarIv;


    @FindViewById(R.id.activity_room_game_info_view)

    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_room_send_diamond_tv)

    TextView mSendDiamondTv;


    @FindViewById(R.id.activity_room_gift_msg_view)

    BugleView mGiftMsgView;


    @FindViewById(R.id.activity_room_dice_iv)
    ImageView mDiceIv;
    @FindViewById(R.id.activity_room_diamond_iv)

    ImageView mDiamondIv;
    private int mUserId;
    private GameRoomInfo mRoomInfo;

    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipUserId;
    private ProgressDialog mProgressDialog;
    private GameInfo mGameInfo;
    ValueAnimator mBugleAnim;

    @FindViewById(R.id.activity_room_packet_iv)
    ImageView mRedPacketTv;

    @AppApplication.Manager
    RoomManager mRoomManager;
    private List<ChatRoomInfo> mGiftMsgList;

    private List<ChatRoomInfo> mWorldMsgList;

    private UserDetailInfo.UserBase mUserBase;
    private String mAddTimeDiffDesc;
    private int worldMsgCount;
    private int giftMsgCount;
    private int mSpeakDiamond;
    private int mSpeakCoinType;

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private UserDetailInfo.UserLevel mUserLevel;

    @FindViewById(R.id.activity_room_svip_msg_bg_iv)
    ImageView mSvipMsgBgIv;


    private void requestAddTime() {
        GoodsRequester requester =
                new GoodsRequester(
                        new OnResultListener<GoodsInfo>() {
                            @Override
                            public void onResult(BaseResult result, GoodsInfo data) {
                                if (null != result) {
                                    switch (result.getResult()) {
                                        case 0:
                                            // Only result 0 stores the description; on any other
                                            // result mAddTimeDiffDesc keeps its previous value.
                                            mAddTimeDiffDesc = data.getDesc();
                                            break;

                                    }
                                }
                            }
                        });
        requester.id = 10035;
        requester.doPost();
    }

    private void requestSpeakCard() {


        GoodsRequester requester =
                new GoodsRequester(
                        new OnResultListener<GoodsInfo>() {

                            @Override
                            public void onResult(BaseResult result, GoodsInfo data) {
                                if (null != result) {
                                    switch (result.getResult()) {
                                        case 0:

                                            mSpeakDiamond = data.getValue();
                                            mSpeakCoinType = data.getCoinType();
                                            mBottomBarView.setSendDiamondNum(mSpeakDiamond, mSpeakCoinType);

                                            // A price of 0 or less means speech is free: the price
                                            // label stays hidden. The bottom bar has already been
                                            // given the value.
                                            if (mSpeakDiamond <= 0) {
                                                return;
                                            }
                                            mSendDiamondTv.setVisibility(View.VISIBLE);
                                            mSendDiamondTv.setText("x" + mSpeakDiamond);
                                            // Coin type 1 swaps in the diamond icon; other types
                                            // keep whatever drawable the label already has.
                                            if (mSpeakCoinType == 1) {
                                                Drawable drawable = getResources().getDrawable(R.drawable.ic_diamond_alone);
                                                mSendDiamondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            }
                                            break;
                                    }
                                }
                            }
                        });
        requester.id = 10034;
        requester.doPost();
    }


    private void setWorldMsg(ChatRoomInfo chatRoomInfo) {
        if (null == mWorldMsgView) {
            return;
        }

        // The skip fields keep the room and sender of the message on screen, so a tap jumps to the
        // room or user currently shown.
        mSkipRoomType = chatRoomInfo.getRoomType();
        mSkipUserId = chatRoomInfo.getSendUid();
        mSkipRoomId = chatRoomInfo.getRoomId();
        // SVIP senders of type-1 messages get an avatar and their own background instead of the
        // bugle icon; the plain bugle background is cleared so the two styles never overlap.
        if (chatRoomInfo.getsVip() > 0 && chatRoomInfo.getMsgType() == 1) {
            mBugleIv.setVisibility(View.GONE);
            mWorldSvipAvatarIv.setVisibility(View.VISIBLE);
            mSvipMsgBgIv.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getActivity(), chatRoomInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mWorldSvipAvatarIv, 0);
            mWorldMsgLl.setVisibility(View.VISIBLE);
            mWorldMsgLl.setBackgroundResource(0);
            mWorldMsgView.setVisibility(View.VISIBLE);
            mWorldMsgView.setText(setWorldMsgString(chatRoomInfo));
        } else {
            mBugleIv.setVisibility(View.VISIBLE);
            mWorldSvipAvatarIv.setVisibility(View.GONE);
            mWorldMsgLl.setVisibility(View.VISIBLE);
            mWorldMsgLl.setBackgroundResource(R.drawable.bg_room_world_bugle);

            mWorldMsgView.setVisibility(View.VISIBLE);
            // Type 4 messages are system notices: the system prefix replaces the sender label.
            if (chatRoomInfo.getMsgType() == 4) {
                mWorldMsgView.setText(getString(R.string.systems_notice) + chatRoomInfo.getMsgContent());
            } else {
                mWorldMsgView.setText(setWorldMsgString(chatRoomInfo));
            }
            mSvipMsgBgIv.setVisibility(View.GONE);
        }


        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Drops the message that was just on screen; the queue's head is always the one
                // being shown, so this relies on the caller having added it at index 0 before
                // starting the chain.
                mWorldMsgList.remove(0);

                // Each shown message schedules the next, so only one 30-second timer runs per
                // chain; calling setWorldMsg again while a chain is running starts a second timer
                // that also removes from the head.
                if (mWorldMsgList.size() > 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                } else {
                    // Resetting the count lets the next incoming world message start a fresh
                    // display chain.
                    worldMsgCount = 0;
                    mWorldMsgView.stop();
                    mWorldMsgView.setVisibility(View.GONE);
                    mWorldMsgLl.setVisibility(View.GONE);
                }
            }
        }, 30 * 1000);
    }


    private String setWorldMsgString(ChatRoomInfo chatRoomInfo) {
        String msg;
        // A non-empty remark takes the place of the nickname. Room label priority is sn, then
        // "房间ID" plus a positive room id, then the bare name. With no sn and room id 123 this
        // gives "房间ID123_name:content".
        if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
            if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
                // Writes the default nickname back into the message object, so later reads of it
                // also see the default.
                chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            } else if (chatRoomInfo.getRoomId() > 0) {
                msg = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            } else {
                msg = chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            }
        } else {
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            } else if (chatRoomInfo.getRoomId() > 0) {
                msg = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            } else {
                msg = chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            }
        }
        return msg;
    }

    private String setWorldSvipMsgString(ChatRoomInfo chatRoomInfo) {
        String msg;
        if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
            chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
        }
        // The SVIP format is the nickname, a tab, then the content, with no room label.
        msg = chatRoomInfo.getNickname() + "\t" + chatRoomInfo.getMsgContent();

        return msg;
    }

    private void setShowGift(ChatRoomInfo chatRoomInfo) {
        if (null == mGiftMsgView) {
            return;
        }
        try {
            // The message content is expected to be a JSON object; content that does not parse is
            // only logged by the catch, and nothing is shown or dequeued.
            JSONObject jsonObject = new JSONObject(chatRoomInfo.getMsgContent());
            String gift_type = "";
            String gift_num = "";
            String gift_id = "";
            String gift_name = "";
            String to_user_name = "";
            String user_name = "";
            String room_type = "";
            if (jsonObject.has("gift_type")) {
                gift_type = jsonObject.getString("gift_type");
            }
            if (jsonObject.has("gift_num")) {
                gift_num = jsonObject.getString("gift_num");
            }
            if (jsonObject.has("gift_id")) {
                gift_id = jsonObject.getString("gift_id");
            }
            if (jsonObject.has("gift_name")) {
                gift_name = jsonObject.getString("gift_name");
            }
            if (jsonObject.has("to_user_name")) {
                to_user_name = jsonObject.getString("to_user_name");
            }
            if (jsonObject.has("user_name")) {
                user_name = jsonObject.getString("user_name");
            }
            if (jsonObject.has("room_type")) {
                room_type = jsonObject.getString("room_type");
            }
            Logger.log(1, "这里——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + gift_name + "\t" + to_user_name + "\t" + user_name + "\t" + room_type);

            // Only gift types "1" and "2" are shown and queued onward; any other type shows
            // nothing and schedules no removal, so that entry stays at the head of mGiftMsgList.
            if (gift_type.equals("1") || gift_type.equals("2")) {
                mGiftMsgView.setVisibility(View.VISIBLE);
                mGiftMsgView.addSvipWorldMsg(gift_type, gift_num, gift_id, gift_name, to_user_name, user_name, chatRoomInfo.getRoomId());
                mSkipBugleRoomId = chatRoomInfo.getRoomId();
                // room_type defaults to "" when the JSON lacks it, and Integer.valueOf("") throws
                // NumberFormatException, which the JSONException catch below does not handle.
                mSkipBugleRoomType = Integer.valueOf(room_type);

                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Removes the gift message just shown; like the world queue, the head of
                        // mGiftMsgList is the one on screen and each shown gift schedules the next
                        // after 8 seconds.
                        mGiftMsgList.remove(0);

                        if (mGiftMsgList.size() > 0) {
                            setShowGift(mGiftMsgList.get(0));
                        } else {
                            giftMsgCount = 0;
                            mGiftMsgView.setVisibility(View.GONE);
                        }
                    }

                }, 8 * 1000);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void addAnim() {

            // Runs from 0 to 7 and back, forever, over 4 seconds each way. Even values show the
            // lit bugle and odd values the dim one, so the icon blinks about 8 times per pass.
            mBugleAnim = ValueAnimator.ofInt(0, 7);
            mBugleAnim.setDuration(2 * 2000);
            mBugleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mBugleAnim.setRepeatCount(ValueAnimator.INFINITE);

            mBugleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curValue = (Integer)animation.getAnimatedValue();
                    if (curValue % 2 == 0) {
                        mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle);
                    } else {
                        mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle_no);
                    }
                }
            });
            mBugleAnim.start();

    }

    private void initGameInfo() {
        mGameInfo = new GameInfo();
    }

    private void initView() {
        if (AppConfig.CLIENT_VERSION <= AppApplication.getInstance().getMinProgarmValue()){
            mRedPacketTv.setVisibility(View.VISIBLE);
        }
        // This unconditional call makes the version check above have no effect; the red packet
        // icon always shows.
        mRedPacketTv.setVisibility(View.VISIBLE);

        mPlayerAllView.setUserId(mUserId);
        mPlayerAllView.setRoomInfo(mRoomInfo);
        mPlayerAllView.setMemberNum(mRoomInfo.getMaxMember());

        mProgressDialog = createProgressDialog("正在退出房间");


        mGameInfoView.setRoomInfo(mRoomInfo);
        mGameInfoView.updateGameProgress(mGameInfo.getGamePro());

        mBottomBarView.setNum(mRoomInfo.getMaxMember());
        mBottomBarView.setRoomId(mRoomInfo.getRoomId());
        mBottomBarView.setMicState(mGameInfo.getGamePro(), false);

        Bitmap bitmap = BitmapUtil.readBitmap(this, R.drawable.bg_room_daytime);
        mBgIv.setImageBitmap(bitmap);

        // Posted to the figure view so showJoinFigure runs after that view has been laid out and
        // has a size.
        mFigureView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        showJoinFigure(mUserId);
                    }
                });

        mWorldMsgView.setSepX(2);

        hideBottomUIMenu();

        // The system bars come back on user interaction, so each visibility change hides them
        // again to keep the room full screen.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomUIMenu();
            }
        });
        initSVGA();
    }


    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 15 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void dealRoom() {
        Logger.log(3, TAG + "->dealRoom(),房间信息：" + mRoomInfo.toString());
        //没有游戏ID，获取成员列表
        if (TextUtils.isEmpty(mRoomInfo.getGameId())) {
            mRoomManager.getMemberListReq();
            mGameInfoView.addJudgeLog(GameUtils.getRoomInfo(this, mRoomInfo));
        } else //游戏房间，需要获取房间状态
        {
            mRoomManager.getRoomState();
        }
    }


    public void setVolume(int volume) {

        // Maps volume to five mic levels: 0, 1–60, 61–120, 121–180, and anything above 180.
        // Negative values also fall into the top level.
        if (volume == 0) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic1);
        } else if (volume > 0 && volume <= 60) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic2);
        } else if (volume > 60 && volume <= 120) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic3);
        } else if (volume > 120 && volume <= 180) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic4);
        } else {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic5);
        }
    }


    private void setBottomBar(GameInfo gameInfo) {
        Logger.log(3, TAG + ",setBottomBar(),gameInfo:" + gameInfo);
        // A user who holds no seat is treated as a spectator, and the bottom bar is built for
        // that.
        mIsSideLook = !mPlayerAllView.isHold(mUserId);
        mBottomBarView.changeBottomBar(gameInfo.getGamePro(), mPlayerAllView.isHold(mUserId));
        mBottomBarView.setMicState(gameInfo.getGamePro(), false);
        if (null != mPlayerAllView.getSelfMember()) {
            mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
        }
        // Game progress 0 is taken as the pre-game phase; only then are the dice and diamond
        // buttons shown.
        if (gameInfo.getGamePro() == 0) {
            mDiceIv.setVisibility(View.VISIBLE);
            mDiamondIv.setVisibility(View.VISIBLE);
        } else {
            mDiceIv.setVisibility(View.GONE);
            mDiamondIv.setVisibility(View.GONE);
        }
    }


    private void getSelfCard() {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getCardInfoFromDB(
                        mUserId,
                        new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase base) {
                                if (null == base) {
                                    return;
                                }
                                mUserBase = base;
                            }
                        });
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getLevelInfoFromDB(
                        mUserId,
                        new CardManager.OnGetLevelListener() {
                            @Override
                            public void onGetLevel(UserDetailInfo.UserLevel level) {
                                mUserLevel = level;
                            }
                        });

    }


    private void listenerSendMsg() {
        mContentEt.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            if (!TextUtils.isEmpty(mContentEt.getText())) {
                                //如果钻石发言没有请求下来，先请求
                                if (mSpeakDiamond == -1) {
                                    requestSpeakCard();
                                    return true;
                                }

                                // Paid speech shows a price confirmation until the user turns off
                                // the "key_game_speak_is_hint" preference; free speech (price 0)
                                // is sent at once.
                                if (!AppPreference.getBooleanValue("key_game_speak_is_hint", false) && mSpeakDiamond != 0) {
                                    SystemHintDialog systemHintDialog = new SystemHintDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "game_speak");
                                    bundle.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND, 1);
                                    bundle.putInt(SystemHintDialog.KEY_GAME_SPEAK_DIAMOND, mSpeakDiamond);
                                    systemHintDialog.setArguments(bundle);
                                    openDialog(systemHintDialog);
                                } else {
                                    sendDanMu();
                                }
                            } else {
                                showToast(R.string.room_damu_empty);
                            }
                            return true;
                        }
                        return false;
                    }
                });

        if (Build.VERSION.SDK_INT >= 16) {
            // Removing the listener before adding it keeps repeat calls from registering it twice.
            // The remove call only exists from API 16 up.
            mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The real height includes the navigation bar and the usable height does not, so the
        // difference is the bar height. For example, 1920 − 1794 = 126 px. When there is no bar,
        // the result is 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    private void sendDanMu() {
        // mUserBase is filled in asynchronously by getSelfCard and only when the DB returns a
        // record; until then this dereferences null.
        mRoomManager.sendDanmuMsgReq(mUserBase.getNickname(), mContentEt.getText().toString());
        mContentEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mContentEt);
    }


    private void showRoleBoardDialog(int type) {
        RoleBoardDialog giftDialog = new RoleBoardDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoleBoardDialog.KEY_ROLE_BOARD_TYPE, type);
        giftDialog.setArguments(bundle);
        openDialog(giftDialog);

    }

}
