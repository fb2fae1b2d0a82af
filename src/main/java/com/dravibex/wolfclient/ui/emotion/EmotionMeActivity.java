/*
 * Shows one user's emotion-account profile, which is the current user's when no id is passed in or
 * the id matches them. onCreate starts three independent requests for user detail, photo wall and
 * gift stats, and each callback fills its own part of the screen. The detail callback also caches
 * the room id, name, password and owner that the join path reads later. Joining runs from a
 * room-row click through checkPermission (RECORD_AUDIO), then checkPwd, which may leave the
 * current voice room, then an optional password dialog, then joinRoom and skipEmotionRoom. Message
 * 153 and any OK activity result reload the detail.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftStatInfo;
import com.dravibex.wolfclient.core.entity.emotion.UserPhotoWallInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionPhotoWallRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.GiftStatRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.friends.chat.ChatBaseActivity;
import com.dravibex.wolfclient.ui.friends.chat.RecyclerViewChatActivity;
import com.dravibex.wolfclient.ui.personal.UserAvatarDialog;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.InputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：情感帐户我的Activity
 */
public class EmotionMeActivity extends BaseActivity {
    public static final String TAG = EmotionMeActivity.class.getSimpleName();
    /**
     * Intent extra read by initData; when it is missing or 0, the profile shown is the current
     * user's.
     */
    public static final String KEY_USER_ID = TAG + "_key_user_id";
    /**
     * Never assigned in this class, yet initData, initView, fillData and checkPwd all read the
     * current user from it.
     */
    @AppApplication.Manager
    UserInfoManager mUserInfoManager;
    /**
     * This and the other FindViewById fields stay null until ViewInjecter.inject runs in onCreate.
     */
    @FindViewById(R.id.activity_emotion_me_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_emotion_me_svip_flag_iv)
    ImageView mSvipFlagIv;
    @FindViewById(R.id.activity_emotion_me_vip_flag_tv)
    TextView mVipFlagTv;
    @FindViewById(R.id.activity_emotion_me_attention_iv)
    ImageView attentionIv;
    @FindViewById(R.id.activity_emotion_me_cancel_attention_iv)
    ImageView cancelAttentionIv;
    @FindViewById(R.id.activity_emotion_me_head_ll)
    LinearLayout headLl;
    @FindViewById(R.id.activity_emotion_me_edit_iv)
    ImageView editIv;
    @FindViewById(R.id.activity_emotion_me_send_message_iv)
    ImageView mMessageIv;
    @FindViewById(R.id.activity_emotion_me_gift_tv)
    TextView giftTv;
    @FindViewById(R.id.activity_emotion_me_message_ll)
    LinearLayout messageLl;
    @FindViewById(R.id.activity_emotion_me_income_ll)
    LinearLayout incomeLl;
    @FindViewById(R.id.activity_emotion_me_nickname_tv)
    TextView nickNameTv;
    @FindViewById(R.id.activity_emotion_me_playing_iv)
    ImageView playingIv;
    @FindViewById(R.id.activity_emotion_me_playing_tv)
    TextView playingTv;
    @FindViewById(R.id.activity_emotion_me_constellation_tv)
    TextView constellationTv;
    @FindViewById(R.id.activity_emotion_me_fun_attention_tv)
    TextView funAttentionTv;
    @FindViewById(R.id.activity_emotion_me_city_tv)
    TextView cityTv;
    @FindViewById(R.id.activity_emotion_me_rank_value_tv)
    TextView rankValueTv;
    @FindViewById(R.id.activity_emotion_me_room_id_tv)
    TextView roomIdTv;
    @FindViewById(R.id.activity_emotion_me_sign_tv)
    TextView signTv;
    @FindViewById(R.id.activity_emotion_me_photo_rv)
    RecyclerView photoRv;
    @FindViewById(R.id.activity_emotion_me_room_id_ll)
    LinearLayout mRoomIdLl;

    /**
     * Whose profile this is. After initData it is never 0, and every request and intent here
     * targets it.
     */
    private int userId;
    /**
     * These four room fields are copied from the detail in fillData. mRoomUserId is set on every
     * successful load, while the other three keep their defaults (0 or null) when the user has no
     * room.
     */
    private int mRoomId;
    private int mRoomUserId;
    private String mRoomName;
    private String mRoomPwd;
    /**
     * Created in initPhoto before getData runs, so fillData can always call updateAvatar on it.
     */
    EmotionPhotoAdapter emotionPhotoAdapter;
    /**
     * Replaced by a new requester on every getData call.
     */
    EmotionUserDetailRequester mRequester;
    /**
     * Latest successful detail, or null before the first one arrives; the click handlers check it
     * for null before reading it.
     */
    EmotionUserDetailInfo emotionUserDetailInfo;

    @FindViewById(R.id.activity_emotion_me_my_gift_rv)
    RecyclerView myGiftRv;

    /**
     * Starts as the single seeded entry and is replaced by a copy of the adapter's list once the
     * wall loads; it is handed to the edit screen.
     */
    private ArrayList<UserPhotoWallInfo> mUserPhotoWallInfos;

    /**
     * Only message 153 matters here; it is registered in registerHandler and re-runs getData.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 153:
                    getData();
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_me);
        // Must run before anything below touches a view field.
        ViewInjecter.inject(this);

        // Runs first because every request below reads userId.
        initData();
        registerHandler();
        // Creates the adapter that fillData uses when the detail result arrives.
        initPhoto();
        getData();
        getPhotoData();
        requestMyGift();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Not filtered by requestCode, so any OK result, including one from the edit screen
        // (request 1000), reloads detail and photos.
        if (resultCode == RESULT_OK) {
            getData();
            getPhotoData();
        }
        // Back from the app settings page, the permission is checked again. If it is still denied,
        // the settings tip is shown again. If it is granted, the dialogs close and a toast
        // appears, but the join is not started; the user must tap the room row again.
        if (requestCode == PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSetting();
            } else {
                closeDialog();
                showToast(R.string.permission_granted);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is a static field of HttpRequester, so this cancels every pending request on
        // it, not only the ones started here.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    @OnClick({R.id.activity_emotion_me_attention_iv, R.id.activity_emotion_me_back_iv, R.id.activity_emotion_me_cancel_attention_iv,
            R.id.activity_emotion_me_edit_iv, R.id.activity_emotion_me_income_ll, R.id.activity_emotion_me_last_attention_ll,
            R.id.activity_emotion_me_message_ll, R.id.activity_emotion_me_rank_ll, R.id.activity_emotion_me_room_id_ll,
            R.id.activity_emotion_me_room_manager_ll, R.id.activity_emotion_me_send_message_iv, R.id.activity_emotion_me_my_gift_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_emotion_me_back_iv:
                finish();
                break;
            case R.id.activity_emotion_me_attention_iv:
                // The follow icon sends isCancel false and the unfollow icon sends true.
                attentionOption(false);
                break;
            case R.id.activity_emotion_me_cancel_attention_iv:
                attentionOption(true);
                break;
            case R.id.activity_emotion_me_send_message_iv:
                // Opens a chat with the profile owner. The nickname falls back to the default
                // string when the detail has not loaded or its nickname is empty.
                Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                intent.putExtra("friend_id", userId);
                intent.putExtra(ChatBaseActivity.KEY_FROM_WAY, 1);
                if (emotionUserDetailInfo == null || TextUtils.isEmpty(emotionUserDetailInfo.getNickname())) {
                    intent.putExtra("friend_nickname", getString(R.string.user_nickname_default));
                } else {
                    intent.putExtra("friend_nickname", emotionUserDetailInfo.getNickname());
                }
                startActivity(intent);
                break;
            case R.id.activity_emotion_me_edit_iv:
                // Detail and photo list are attached only when present; the edit screen's OK
                // result is handled in onActivityResult.
                Intent editIntent = new Intent(this, EmotionMeEditActivity.class);
                if (emotionUserDetailInfo != null) {
                    editIntent.putExtra(EmotionMeEditActivity.KEY_EMOTION_USER_DETAIL, emotionUserDetailInfo);
                }
                if (mUserPhotoWallInfos != null) {
                    editIntent.putExtra(EmotionMeEditActivity.KEY_EMOTION_PHOTO_LIST, mUserPhotoWallInfos);
                }
                startActivityForResult(editIntent, 1000);
                break;
            case R.id.activity_emotion_me_message_ll:
                startActivity(EmotionMsgActivity.class);
                break;
            case R.id.activity_emotion_me_income_ll:
                Intent charmIntent = new Intent(this, MyCharmActivity.class);
                // The detail is passed to the charm screen only when the user owns a room.
                if (emotionUserDetailInfo != null && emotionUserDetailInfo.getRoomInfo() != null) {
                    charmIntent.putExtra(MyCharmActivity.KEY_EMOTION_USER_DETAIL, emotionUserDetailInfo);
                }
                startActivity(charmIntent);
                break;
            case R.id.activity_emotion_me_rank_ll:
                // Nothing happens until the detail has loaded. A user without a room sends room id
                // 0.
                if (emotionUserDetailInfo == null) {
                    break;
                }
                Intent rankIntent = new Intent(this, ContributionRankActivity.class);
                if (emotionUserDetailInfo.getRoomInfo() != null) {
                    rankIntent.putExtra(ContributionRankActivity.KEY_ROOM_ID, emotionUserDetailInfo.getRoomInfo().getRoomId());
                }else{
                    rankIntent.putExtra(ContributionRankActivity.KEY_ROOM_ID, 0);
                }
                rankIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, emotionUserDetailInfo.getAvatar());
                rankIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, emotionUserDetailInfo.getNickname());
                rankIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, emotionUserDetailInfo.getUserId());
                startActivity(rankIntent);
                break;
            case R.id.activity_emotion_me_room_id_ll:
                // A stored flag blocks joining while already in an emotion room; otherwise the
                // join starts with the audio-permission check.
                if (AppPreference.getBooleanValue("key_is_join_emotion_room", false)) {
                    showToast("您已经在情感房中了");
                } else {
                    checkPermission();
                }
                break;

            case R.id.activity_emotion_me_room_manager_ll:
                startActivity(RoomManagerActivity.class);
                break;
            case R.id.activity_emotion_me_last_attention_ll:
                // Lists the profile owner's attentions, not necessarily the current user's.
                Intent intent_attention = new Intent(this, AttentionListActivity.class);
                intent_attention.putExtra(AttentionListActivity.KEY_FROM_USER_ID, userId);
                startActivity(intent_attention);
                break;

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 0 is both the default and the signal to fall back to the logged-in user.
        userId = getIntent().getIntExtra(KEY_USER_ID, 0);
        if (userId == 0) {
            userId = mUserInfoManager.getCurrentUserInfo().getUserId();
        }
    }

    /**
     * 注册Handler
     */
    private void registerHandler() {
        mHandler.registMessage(153);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // A visitor loses the owner-only controls (messages, income, edit), and the owner loses
        // the visitor controls (send message, follow, unfollow). This runs from fillData, so
        // layout defaults stay in effect until the first detail loads.
        if (userId != mUserInfoManager.getCurrentUserInfo().getUserId()) {
            messageLl.setVisibility(View.GONE);
            incomeLl.setVisibility(View.GONE);
            editIv.setVisibility(View.GONE);
        } else {
            mMessageIv.setVisibility(View.GONE);
            attentionIv.setVisibility(View.GONE);
            cancelAttentionIv.setVisibility(View.GONE);
        }

    }


    /**
     * 获取用户数据
     */
    private void getData() {
        // Any null or nonzero result is dropped without feedback, and the views keep what they
        // last showed. A success fills the views and then saves the detail as a card in the
        // database.
        mRequester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo emotionUserDetailInfo) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                Logger.log(2, "情感房用户信息——>" + emotionUserDetailInfo.toString());
                fillData(emotionUserDetailInfo);
                AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(emotionUserDetailInfo);
            }
        });
        // formUserId is the requester's own field name; it names whose detail is fetched.
        mRequester.formUserId = userId;
        mRequester.doPost();
    }

    /**
     * 填充数据
     */
    private void fillData(EmotionUserDetailInfo emotionUserDetailInfo) {
        // A null detail leaves every view and cached field as it was.
        if (emotionUserDetailInfo != null) {
            this.emotionUserDetailInfo = emotionUserDetailInfo;
            // The same avatar URL feeds the photo list's first cell and the blurred header
            // background.
            emotionPhotoAdapter.updateAvatar(emotionUserDetailInfo.getAvatar());
            initHeadView(emotionUserDetailInfo.getAvatar());
            nickNameTv.setText(emotionUserDetailInfo.getNickname());
            mRoomUserId = emotionUserDetailInfo.getUserId();
            // Only visitors see follow state. 0 shows follow and 1 shows unfollow; any other value
            // leaves both icons as they were. The gift label also switches to the third-person
            // string.
            if (userId != mUserInfoManager.getCurrentUserInfo().getUserId()) {
                if (emotionUserDetailInfo.getIsAttention() == 0) {
                    attentionIv.setVisibility(View.VISIBLE);
                    cancelAttentionIv.setVisibility(View.GONE);
                } else if (emotionUserDetailInfo.getIsAttention() == 1) {
                    attentionIv.setVisibility(View.GONE);
                    cancelAttentionIv.setVisibility(View.VISIBLE);
                }
                giftTv.setText(R.string.emotion_me_his_gift);
            }
            // sVip 1 shows the plain flag and 2 the yearly flag; any other value hides the badge.
            if (emotionUserDetailInfo.getVipInfo().getsVip() == 1) {
                mSvipFlagIv.setVisibility(View.VISIBLE);
                mSvipFlagIv.setImageResource(R.drawable.ic_svip_flag);
            } else if (emotionUserDetailInfo.getVipInfo().getsVip() == 2) {
                mSvipFlagIv.setVisibility(View.VISIBLE);
                mSvipFlagIv.setImageResource(R.drawable.ic_svip_flag_year);
            } else {
                mSvipFlagIv.setVisibility(View.GONE);
            }
            // Level bands choose the badge background: above 9, 7 to 9, 4 to 6, 1 to 3, and 0 or
            // below hides it. For example, level 8 fails the first test, passes the second, and
            // shows "V8" on the v7_9 background.
            if (emotionUserDetailInfo.getVipInfo().getVipLevel() > 9) {
                mVipFlagTv.setVisibility(View.VISIBLE);
                mVipFlagTv.setText("V" + emotionUserDetailInfo.getVipInfo().getVipLevel());
                mVipFlagTv.setBackgroundResource(R.drawable.ic_vip_rank_v10);
            } else if (emotionUserDetailInfo.getVipInfo().getVipLevel() > 6) {
                mVipFlagTv.setVisibility(View.VISIBLE);
                mVipFlagTv.setText("V" + emotionUserDetailInfo.getVipInfo().getVipLevel());
                mVipFlagTv.setBackgroundResource(R.drawable.ic_vip_rank_v7_9);
            } else if (emotionUserDetailInfo.getVipInfo().getVipLevel() > 3) {
                mVipFlagTv.setVisibility(View.VISIBLE);
                mVipFlagTv.setText("V" + emotionUserDetailInfo.getVipInfo().getVipLevel());
                mVipFlagTv.setBackgroundResource(R.drawable.ic_vip_rank_v4_6);
            } else if (emotionUserDetailInfo.getVipInfo().getVipLevel() > 0) {
                mVipFlagTv.setVisibility(View.VISIBLE);
                mVipFlagTv.setText("V" + emotionUserDetailInfo.getVipInfo().getVipLevel());
                mVipFlagTv.setBackgroundResource(R.drawable.ic_vip_rank_v1_3);
            } else {
                mVipFlagTv.setVisibility(View.GONE);
            }
            funAttentionTv.setText(getString(R.string.emotion_me_fun_attention, emotionUserDetailInfo.getFollowerCount(), emotionUserDetailInfo.getAttentionCount()));
            if (TextUtils.isEmpty(emotionUserDetailInfo.getSign())) {
                signTv.setText(R.string.emotion_me_sign_default);
            } else {
                signTv.setText(emotionUserDetailInfo.getSign());
            }
            // The pretty icon and the online indicator are only ever made visible here, when their
            // flags are 1.
            if (emotionUserDetailInfo.getRoomInfo() != null) {
                mRoomIdLl.setVisibility(View.VISIBLE);
                roomIdTv.setText(emotionUserDetailInfo.getRoomInfo().getRoomId() + "");
                if (emotionUserDetailInfo.getRoomInfo().getIsBeautiful() == 1) {
                    Drawable RightImg = getResources().getDrawable(R.drawable.ic_emotion_pretty);
                    roomIdTv.setCompoundDrawablesWithIntrinsicBounds(null, null, RightImg, null);
                }
                if (emotionUserDetailInfo.getRoomInfo().getIsOnline() == 1) {
                    playingIv.setVisibility(View.VISIBLE);
                    playingTv.setVisibility(View.VISIBLE);
                }
                // The charm value and the cached room fields are set only when the user owns a
                // room, so joinRoom and checkPwd read whatever this branch last stored.
                rankValueTv.setText(emotionUserDetailInfo.getCharmValue() + "");
                mRoomId = emotionUserDetailInfo.getRoomInfo().getRoomId();
                mRoomName = emotionUserDetailInfo.getRoomInfo().getRoomName();
                mRoomPwd = emotionUserDetailInfo.getRoomInfo().getRoomPwd();
            } else {
                // With no room the row is hidden, so the join flow cannot start from this profile.
                mRoomIdLl.setVisibility(View.GONE);
                roomIdTv.setVisibility(View.GONE);
            }
            constellationTv.setText(EmotionUtils.getConstellationDesc(this, emotionUserDetailInfo.getConstellation()));
            cityTv.setText(emotionUserDetailInfo.getCity());
            // Runs last, so its hiding wins over any visibility set above.
            initView();
        }

    }

    /**
     * 初始化相片墙
     */
    private void initPhoto() {
        // Horizontal strip with 10dp gaps on both axes, converted to pixels.
        photoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 10), ScreenUtil.dipTopx(getActivity(), 10)));
        // The list is seeded with one entry, so the adapter has an index-0 cell before wall data
        // arrives; addPhoto later adds the fetched photos to it.
        mUserPhotoWallInfos = new ArrayList<>();
        UserPhotoWallInfo photoWallInfo = new UserPhotoWallInfo();
        photoWallInfo.setFileUrlS("");
        mUserPhotoWallInfos.add(photoWallInfo);
        emotionPhotoAdapter = new EmotionPhotoAdapter(mUserPhotoWallInfos);

        photoRv.setAdapter(emotionPhotoAdapter);
        emotionPhotoAdapter.setOnItemClickListener(new OnItemClickListener<UserPhotoWallInfo>() {
            @Override
            public void onItemClick(UserPhotoWallInfo userPhotoWallInfo, int position) {
                UserAvatarDialog avatarDialog = new UserAvatarDialog();
                Bundle bundle = new Bundle();
                // Position 0 is the seeded cell and opens getFileUrlS; every other position opens
                // getFileUrl.
                bundle.putString(UserAvatarDialog.KEY_USER_AVATAR_URL, position == 0 ? userPhotoWallInfo.getFileUrlS() : userPhotoWallInfo.getFileUrl());
                avatarDialog.setArguments(bundle);
                avatarDialog.show(getSupportFragmentManager(), UserAvatarDialog.TAG);
            }
        });
    }

    /**
     * A null or failed result leaves the strip as it is. A success adds to the existing adapter
     * and copies its full list, seeded cell included, into mUserPhotoWallInfos for the edit
     * screen.
     */
    private void getPhotoData() {
        EmotionPhotoWallRequester requester = new EmotionPhotoWallRequester(new OnResultListener<List<UserPhotoWallInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserPhotoWallInfo> userPhotoWallInfos) {
                if (result == null || result.getResult() != 0 || userPhotoWallInfos == null) {
                    return;
                }
                emotionPhotoAdapter.addPhoto(userPhotoWallInfos);
                mUserPhotoWallInfos = new ArrayList<>();
                mUserPhotoWallInfos.addAll(emotionPhotoAdapter.getPhotoInfoList());

            }
        });
        requester.fromUserId = userId;
        requester.doPost();
    }

    /**
     * 初始化头部信息
     */
    private void initHeadView(final String avatar) {
        // post defers the work until headLl has been laid out, so getWidth and getHeight give real
        // sizes for the blur. The blur returns its bitmap directly, so it runs on a new thread,
        // and only the ImageView update goes back to the UI thread.
        headLl.post(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final Bitmap bitmap = PhotoGlideManager.gliderBlur(EmotionMeActivity.this, avatar, headLl.getWidth(), headLl.getHeight(), 5, 8);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null blur result keeps the previous background.
                                if (bitmap != null) {
                                    mBgIv.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }.start();

            }
        });

    }

    /**
     * 关注或取消关注
     */
    private void attentionOption(final boolean isCancel) {
        // type 1 follows and 0 unfollows. On success the two icons swap, and a follow also sends
        // the attention chat message to the user. Message 149 is broadcast after either action; a
        // failure changes nothing.
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                if (isCancel) {
                    attentionIv.setVisibility(View.VISIBLE);
                    cancelAttentionIv.setVisibility(View.GONE);
                } else {
                    attentionIv.setVisibility(View.GONE);
                    cancelAttentionIv.setVisibility(View.VISIBLE);
                    AppApplication.getInstance().getManager(FriendManager.class).sendMsg(userId,AppApplication.getInstance().getManager(FriendManager.class).getAttentionMsg(userId));
                }
                Message message = new Message();
                message.what = 149;
                MessageSender.sendMessage(message);
            }
        });
        requester.toUserId = userId;
        requester.type = isCancel ? 0 : 1;
        requester.doPost();
    }
    /**
     * Set by showDialogTipUserGoToAppSetting; mProgressDialog is set by joinRoom. closeDialog
     * dismisses whichever of them is showing.
     */
    private AlertDialog       permissionDialog;
    private ProgressDialog    mProgressDialog;
    private void closeDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    private void checkPwd() {
        // If the voice manager is already in this room, the float cancel message is sent and the
        // room screen reopens with the manager's own ids, with no rejoin.
        if (mRoomId == GVoiceManager.getInstance().getRoomId()) {
            MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CANCEL_FLOAT);
            Intent intent = new Intent(this, EmotionRoomActivity.class);
            intent.putExtra(EmotionRoomActivity.KEY_ROOM_USER_ID, GVoiceManager.getInstance().getRoomUserId());
            intent.putExtra(EmotionRoomActivity.KEY_ROOM_ID, GVoiceManager.getInstance().getRoomId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // The listener is set before exitRoom so its callback is not missed. It goes on even
            // when isSuccess is false. A password is asked for only when one is cached and the
            // current user is not the room owner; the owner joins directly.
            GVoiceManager.getInstance().setOnExitRoomListener(new GVoiceManager.OnExitRoomListener() {
                @Override
                public void onExitRoom(boolean isSuccess) {
                    if (!TextUtils.isEmpty(mRoomPwd) && mRoomUserId != mUserInfoManager.getCurrentUserInfo().getUserId()) {
                        //该房间有密码
                        showInputPassword();
                    } else {
                        joinRoom();
                    }
                }
            });
            GVoiceManager.getInstance().exitRoom();
        }
    }
    /**
     * 输入密码
     */
    private void showInputPassword() {
        InputDialog dialog = InputDialog.getInstance(getString(R.string.emotion_input_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false,
                new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String inputData) {
                        // The typed text is compared locally with the cached mRoomPwd. A mismatch
                        // only shows a toast, and a match joins.
                        if (!TextUtils.equals(inputData, mRoomPwd)) {
                            showToast(R.string.emotion_input_password_error);
                        } else {
                            joinRoom();
                        }
                    }
                });
        openDialog(dialog);
    }
    /**
     * 加入房间
     */
    private void joinRoom() {
        // The progress dialog is shown and the listener registered before the join call, so either
        // callback can close the dialog.
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int roomId, int roomType) {
                //加入房间成功，就进入情感房
                skipEmotionRoom();
            }

            @Override
            public void onJoinFail(int errorCode) {
                // Codes map to toasts: -1 and 101003 give the generic failure, 101001 no room,
                // 101002 the limit, and 1 the blacklist. Any other code only closes the dialog.
                mProgressDialog.dismiss();
                if (errorCode == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorCode == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (errorCode == 101003) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorCode == 101002) {
                    showToast(R.string.room_tip_limit_join);
                } else if (errorCode == 1) {//黑名单
                    showToast(R.string.room_tip_add_blacklist);
                }
            }
        });
        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(mRoomId, mRoomName, mRoomPwd, 1); // this screen opens only EmotionRoomActivity, the type-1 room

    }

    /**
     * 进入情感房
     */
    private void skipEmotionRoom() {
        mProgressDialog.dismiss();

        // Uses the ids cached by fillData, then closes this profile once the room screen starts.
        Intent intent = new Intent(this, EmotionRoomActivity.class);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_ID, mRoomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        showToast(R.string.room_tip_fast_joining);
        finish();
    }


    /**
     * Holds a single entry, and every check reads index 0.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};

    private void checkPermission() {
        // Below API 23 the permission is granted at install, so the flow goes straight to
        // checkPwd.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            } else {
                checkPwd();
            }
        } else {//6.0才用动态权限
            checkPwd();
        }
    }

    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, permissions, RECORD_PERMISSIONS);
    }
    /**
     * RECORD_PERMISSIONS keys the runtime request and PERMISSION_CODE keys the return from app
     * settings; they must stay distinct.
     */
    private static final int RECORD_PERMISSIONS = 100;
    private static final int PERMISSION_CODE = 101;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial, false from shouldShowRequestPermissionRationale means the system will not ask
        // again, so the settings dialog is shown; true means only a toast. On a grant the join
        // goes on through checkPwd.
        if (requestCode == RECORD_PERMISSIONS && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean b = shouldShowRequestPermissionRationale(permissions[0]);
                if (!b) {//禁止提示

                    showDialogTipUserGoToAppSetting();
                } else {
                    //提示授权
                    showToast(R.string.permission_denied);
                }
            } else {
                showToast(R.string.permission_granted);
                checkPwd();
            }
        }
    }

    private void showDialogTipUserGoToAppSetting() {
        // Not cancelable, so the user must pick a button. The negative button only closes the
        // dialog.
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI opens this app's own details page, and its result comes back as
        // PERMISSION_CODE.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, PERMISSION_CODE);
    }

    /**
     * Requests up to 100 gift stats from offset 0. The 5-column grid and its adapter are set only
     * on success, so after a failure the list stays empty.
     */
    private void requestMyGift() {
        GiftStatRequester giftStatRequester = new GiftStatRequester(new OnResultListener<List<GiftStatInfo>>() {
            @Override
            public void onResult(BaseResult result, List<GiftStatInfo> object) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                myGiftRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                MyGiftAdapter giftAdapter = new MyGiftAdapter(getActivity(), object);
                myGiftRv.setAdapter(giftAdapter);
            }
        });
        giftStatRequester.fromUserId = userId;
        giftStatRequester.limitBegin = 0;
        giftStatRequester.limitNum = 100;
        giftStatRequester.doPost();
    }
}
