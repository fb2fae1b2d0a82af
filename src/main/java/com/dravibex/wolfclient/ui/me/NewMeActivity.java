/*
 * Shows one user's profile page and, for the viewer's own profile, lets them edit it and manage a
 * photo wall, mood posts and a voice greeting. onCreate wires views, then issues independent
 * requests for profile data, gifts, the first photo-wall page and a visitor record; each result
 * handler writes into its own adapter or views, and fillData caches the profile in mUserDataInfo
 * for the click handlers. Many actions branch on whether mUserId equals mSelfUserId, which decides
 * between owner-only controls and visitor actions such as follow, block, report, chat and gifting.
 * Four tabs share one NestedScrollView and one SwipeToLoadLayout, and tab_position routes each
 * load-more gesture to the mood feed or the photo wall, each paged by its own offset field.
 */
package com.dravibex.wolfclient.ui.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftStatInfo;
import com.dravibex.wolfclient.core.entity.emotion.UserPhotoWallInfo;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionPhotoWallRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.GiftStatRequester;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.http.requester.me.BlacklistRequster;
import com.dravibex.wolfclient.core.http.requester.me.MoodListRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodOptionRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.me.VisistorUserRequester;
import com.dravibex.wolfclient.core.http.requester.newfriends.CPOperationRequster;
import com.dravibex.wolfclient.core.http.upload.PhotoWallUploader;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.manager.voice.SoundAudioManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.editme.EditMeActivity;
import com.dravibex.wolfclient.ui.emotion.MyGiftAdapter;
import com.dravibex.wolfclient.ui.emotion.PhotoWallOpDialog;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.sociaty.SociatyBriefActivity;
import com.dravibex.wolfclient.ui.sociaty.SociatyMeActivity;
import com.dravibex.wolfclient.ui.sociaty.SociatySelectTypeActivity;
import com.dravibex.wolfclient.ui.topic.NewPhotoSelectDialog;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;
import com.dravibex.wolfclient.ui.topic.PraiseDialog;
import com.dravibex.wolfclient.util.DateUtils;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.Uri2Path;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.emotion.EmotionGiftDialog;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for a profile screen; the profile to show comes from the KEY_USER_ID intent extra and
 * is compared against the logged-in user to pick owner or visitor mode.
 */
public class NewMeActivity extends BaseActivity {
    public static final String TAG = "NewMeActivity";

    /**
     * Intent extra key carrying the int user id of the profile to open; initData defaults it to 0
     * when absent.
     */
    public static final String KEY_USER_ID = TAG + "_key_user_id";

    /**
     * Request code for EditMeActivity; a RESULT_OK return reloads the profile in onActivityResult.
     */
    public static final int REQUEST_CODE_EDIT_DATA = 100;
    /**
     * Request code whose RESULT_OK return also triggers a profile reload in onActivityResult.
     */
    public static final int REQUEST_CODE_CP_DATA = 103;
    /**
     * Tab indices used by switchPage and tab_position; switchPage rejects any value outside 0..3,
     * so these four must stay contiguous.
     */
    private static final int POSITION_TYPE_SIGNED = 0;
    private static final int POSITION_TYPE_DONGTAI = 1;
    private static final int POSITION_TYPE_PHOTOS = 2;
    private static final int POSITION_TYPE_INFO = 3;
    /**
     * Screen coordinates of the last praise tap, filled by the album listener and read when the
     * praise animation dialog is shown after a successful praise request.
     */
    private int[] mPositionXY = new int[2];

    @FindViewById(R.id.activity_me_new_lvyin_tv)
    TextView mLvyinTv;
    @FindViewById(R.id.activity_me_new_gender_age_tv)
    TextView mGenderAgeTv;
    @FindViewById(R.id.activity_me_new_dongtai_tab_tv)
    TextView mDongTaiTabTv;
    @FindViewById(R.id.activity_me_new_info_tab_tv)
    TextView mInfoTabTv;
    @FindViewById(R.id.activity_me_new_signed_tab_tv)
    TextView mSignTabTv;
    @FindViewById(R.id.activity_me_new_photo_tab_tv)
    TextView mPhotoTabTv;
    @FindViewById(R.id.activity_me_new_attention_iv)
    ImageView mAttentionIv;
    @FindViewById(R.id.activity_me_new_black_iv)
    ImageView mBlackIv;
    @FindViewById(R.id.activity_me_new_create_sociaty_tv)
    TextView mCreateSociatyTv;
    @FindViewById(R.id.activity_me_new_dongtai_rv)
    RecyclerView mDongtaiRv;
    @FindViewById(R.id.activity_me_new_edit_iv)
    ImageView mEditIv;
    @FindViewById(R.id.activity_me_new_jubao_iv)
    ImageView mJubaoIv;
    @FindViewById(R.id.activity_me_new_dongtai_no_ll)
    LinearLayout mDongtaiNoLl;
    @FindViewById(R.id.activity_me_new_ta_no_sociaty_tv)
    TextView mTaNoSociatyTv;
    @FindViewById(R.id.activity_me_new_sociaty_logo_iv)
    ImageView mSociatyLogoIv;
    @FindViewById(R.id.activity_me_new_sociaty_name_tv)
    TextView mSociatyNameTv;
    @FindViewById(R.id.activity_me_new_sociaty_id_tv)
    TextView mSociatyIdTv;
    @FindViewById(R.id.activity_me_new_sociaty_members_tv)
    TextView mSociatyMembersTv;
    @FindViewById(R.id.activity_me_new_info_ll)
    LinearLayout mInfoLl;
    @FindViewById(R.id.activity_me_new_dongtai_ll)
    LinearLayout mDongtaiLl;
    @FindViewById(R.id.activity_me_new_photo_ll)
    LinearLayout mPhotoLl;
    @FindViewById(R.id.activity_me_new_signed_ll)
    LinearLayout mSignedLl;
    @FindViewById(R.id.activity_me_new_create_sociaty_ll)
    LinearLayout mCreateSociatyLl;
    @FindViewById(R.id.activity_me_new_xz_tv)
    TextView mXzTv;
    @FindViewById(R.id.activity_me_new_account_num_tv)
    TextView mAccountNumTv;
    @FindViewById(R.id.activity_me_new_city_tv)
    TextView mCityTv;
    @FindViewById(R.id.activity_me_new_sociaty_info_rl)
    RelativeLayout mSociatyInfoRl;
    @FindViewById(R.id.activity_me_new_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.activity_me_new_bottom_bar_ll)
    LinearLayout mBottomBarLl;
    @FindViewById(R.id.activity_me_new_photo_rv)
    RecyclerView mPhotoRv;
    /**
     * Resting translationY of the bottom bar, captured after layout in listenScroll; the scroll
     * listener compares against it to decide whether the bar is currently shown or slid away.
     */
    float bottomY;
    /**
     * Tab most recently requested through switchPage; the load-more listener uses it to choose
     * which list to page.
     */
    private int tab_position = 0;
    @FindViewById(R.id.activity_me_new_signed_dt_tv)
    TextView mSignDtTv;
    @FindViewById(R.id.activity_me_new_sign_tv)
    TextView mSignTv;
    @FindViewById(R.id.activity_me_new_sociaty_level_iv)
    ImageView mSociatyLevelIv;
    @FindViewById(R.id.activity_me_new_wealth_iv)
    ImageView mWealthIv;
    @FindViewById(R.id.activity_me_new_charm_iv)
    ImageView mCharmIv;
    @FindViewById(R.id.activity_me_new_gift_rv)
    RecyclerView mGiftRv;
    @FindViewById(R.id.activity_me_new_share_iv)
    ImageView mShareIv;
    @FindViewById(R.id.activity_me_new_avatar_cp_adv)
    private AvatarDressView mAvatarCpAdv;
    @FindViewById(R.id.activity_me_new_avatar_self_adv)
    AvatarDressView mAvatarSelfAdv;
    @FindViewById(R.id.swipe_target)
    private NestedScrollView mScrollSv;
    @FindViewById(R.id.activity_me_stl)
    private SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.activity_me_room_ing_iv)
    ImageView mRoomIngIv;
    @FindViewById(R.id.activity_me_new_bg_iv)
    private ImageView mBgIv;
    @FindViewById(R.id.activity_me_new_charm_ll)
    LinearLayout mCharmLl;
    @FindViewById(R.id.activity_me_new_wealth_ll)
    LinearLayout mWealthLl;

    /**
     * Mood list adapter, created in initData before initView and listenAlbum run, because both the
     * tab click handler and listenAlbum dereference it.
     */
    private AlbumAdapter mAlbumAdapter;
    private MyGiftAdapter myGiftAdapter;
    /**
     * Id of the profile being viewed; 0 when the intent carried no extra.
     */
    private int mUserId;
    /**
     * Id of the logged-in user, read once in initData; equality with mUserId switches the screen
     * into owner mode.
     */
    private int mSelfUserId;
    /**
     * Last profile returned by reqUserData; stays null until the first successful response, which
     * is why most click cases return early when it is null.
     */
    private UserDataInfo mUserDataInfo;

    /**
     * Offset for the next mood page request; advanced by the number of items each page returns, so
     * 0 means the next result replaces the list.
     */
    private int mLimitBegin;
    /**
     * Created lazily on first upload and then reused for every later upload.
     */
    private PhotoWallUploader photoWallUploader;
    private ProgressDialog progressDialog;


    /**
     * Only RESULT_OK returns cause a reload. The sign editor is started with the literal 100,
     * which equals REQUEST_CODE_EDIT_DATA, so a successful signature edit also refreshes the
     * profile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_DATA
                    || requestCode == REQUEST_CODE_CP_DATA) {
                reqUserData();
            }
        }

    }

    /**
     * 照片墙选图监听
     */
    NewPhotoSelectDialog.OnGetPhotoListener onNewGetPhotoListener = new NewPhotoSelectDialog.OnGetPhotoListener() {
        // Wraps a single chosen path in a one-element list so both picker callbacks share
        // uploadPhotoList.
        @Override
        public void onGetPhoto(String path) {
            Logger.log(1, TAG + "->onGetPhoto()->path:" + path);
            List<String> pathList = new ArrayList<>();
            pathList.add(path);
            uploadPhotoList(pathList);
        }

        // Converts each content Uri to a file path through Uri2Path before upload; the conversion
        // runs twice per item because the logging line calls it again.
        @Override
        public void onGetPhotoList(List<Uri> uriList) {
            Logger.log(1, TAG + "->onNewGetPhotoListener(),pathList:" + uriList.toString());
            List<String> pathList = new ArrayList<>();
            for (int i = 0; i < uriList.size(); i++) {
                pathList.add(Uri2Path.getRealPathFromUri(getActivity(), uriList.get(i)));
                Logger.log(1, TAG + "->onNewGetPhotoListener(),pathList:" + Uri2Path.getRealPathFromUri(getActivity(), uriList.get(i)));
            }
            uploadPhotoList(pathList);
        }
    };

    /**
     * Order matters: injection must precede initData because initData sets visibility on injected
     * views, and initData must precede listenAlbum because it creates mAlbumAdapter. onResume also
     * calls reqUserData, so the profile is requested again right after creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_new);
        ViewInjecter.inject(this);
        initData();
        initView();
        listenScroll();
        listenSwipeToLoadLayout();
        listenAlbum();
        reqGift();
        requestVisitor();
    }

    /**
     * Single handler for every annotated view id; cases that need profile data return early while
     * mUserDataInfo is still null, so taps made before the first profile response are ignored.
     */
    @OnClick({R.id.activity_me_new_dialogue_fl, R.id.activity_me_new_send_gift_fl, R.id.activity_me_new_signed_ll, R.id.activity_me_new_signed_tab_tv, R.id.activity_me_new_dongtai_tab_tv, R.id.activity_me_new_photo_tab_tv, R.id.activity_me_new_info_tab_tv,
            R.id.activity_me_new_edit_iv, R.id.activity_me_new_share_iv, R.id.activity_me_new_jubao_iv, R.id.activity_me_new_black_iv, R.id.activity_me_new_lvyin_tv,
            R.id.activity_me_new_back_iv, R.id.activity_me_new_create_sociaty_tv, R.id.activity_me_new_avatar_cp_adv,
            R.id.activity_me_new_sociaty_info_rl, R.id.activity_me_new_ta_no_sociaty_tv, R.id.activity_me_room_ing_iv,
            R.id.activity_me_new_attention_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_me_new_attention_iv:
                //关注
                if (mUserDataInfo == null) {
                    return;
                }
                // Passes the current follow state, so 1 means the request unfollows and any other
                // value follows.
                reqAttention(mUserDataInfo.getIsAttention() == 1 ? true : false);
                break;
            case R.id.activity_me_new_back_iv:
                finish();
                break;
            // Only enters the room when the cached profile reports the user online;
            // RoomSkipManager is bound to this activity before the room lookup starts.
            case R.id.activity_me_room_ing_iv:
                if (mUserDataInfo != null && mUserDataInfo.getRoomInfo() != null
                        && mUserDataInfo.getRoomInfo().getIsOnline() == 1) {
                    RoomSkipManager.getInstance().bindActivity(getActivity());
                    //正常进入
                    RoomSkipManager.getInstance().getRoomInfo(mUserDataInfo.getRoomInfo().getRoomId());
                }
                break;
            case R.id.activity_me_new_signed_tab_tv:
                switchPage(POSITION_TYPE_SIGNED);
                break;
            // The mood feed is fetched lazily the first time this tab opens with an empty adapter;
            // later pages come from load-more.
            case R.id.activity_me_new_dongtai_tab_tv:
                switchPage(POSITION_TYPE_DONGTAI);
                if (mAlbumAdapter.getItemCount() == 0) {
                    reqAlbum();
                }
                break;
            case R.id.activity_me_new_photo_tab_tv:
                switchPage(POSITION_TYPE_PHOTOS);
                break;

            case R.id.activity_me_new_info_tab_tv:
                switchPage(POSITION_TYPE_INFO);
                break;
            // Started for result so that returning with RESULT_OK reloads the profile.
            case R.id.activity_me_new_edit_iv:
                //编辑
                startActivityForResult(new Intent(getActivity(), EditMeActivity.class), REQUEST_CODE_EDIT_DATA);
                break;
            case R.id.activity_me_new_jubao_iv:
                // 举报
                showReportDialog();
                break;
            case R.id.activity_me_new_black_iv:
                //拉黑
                reqBlacklist();
                break;
            case R.id.activity_me_new_lvyin_tv:
                //镇楼
                if (mUserDataInfo == null) {
                    return;
                }
                // Owner mode opens the recorder; visitor mode plays the other user's recorded
                // greeting.
                if (mUserId == mSelfUserId) {
                    //重新录制声音 须要一个swall_id
                    int swallId = 0;
                    // With no recorded greeting, the recorder receives id 0 and an empty URL,
                    // which are the defaults set here.
                    String voiceUrl = "";
                    if (mUserDataInfo.getSwallInfo() != null && mUserDataInfo.getSwallInfo().getSwall_id() != 0) {
                        swallId = mUserDataInfo.getSwallInfo().getSwall_id();
                        voiceUrl = mUserDataInfo.getSwallInfo().getBg_audio_url();
                    }

                    // A plain startActivity, so returning from the recorder does not go through
                    // onActivityResult; the refresh comes from onResume instead.
                    Intent intent = new Intent(this, VoiceSignActivity.class);
                    intent.putExtra(VoiceSignActivity.KEY_SWALL_ID, swallId);
                    intent.putExtra(VoiceSignActivity.KEY_VOICE_URL, voiceUrl);
                    startActivity(intent);
                } else {
                    //播放对方的镇楼音
                    if (mUserDataInfo.getSwallInfo() != null && mUserDataInfo.getSwallInfo().getBg_audio_url() != null) {
                        //有语音
                        SoundAudioManager.getInstance().playVoice(mUserDataInfo.getSwallInfo().getSwall_id() + ".pm3", mUserDataInfo.getSwallInfo().getBg_audio_url(), false);
                        //计时器
                        playVoiceCountTime(mUserDataInfo.getSwallInfo().getAudio_time());
                    }
                }
                // The visitor branch plays the file cached under the same name that fillData
                // downloaded, then starts the countdown that locks this label until playback time
                // has elapsed.
                break;
            case R.id.activity_me_new_create_sociaty_tv:
                // 创建公会
                if (mUserDataInfo == null) {
                    return;
                }
                // Creating a guild first checks whether the current account has a bound phone
                // number; see checkBindPhone.
                checkBindPhone();
                break;
            case R.id.activity_me_new_sociaty_info_rl:
                //  公会资料
                if (mUserDataInfo == null || mUserDataInfo.getUnionInfo() == null) {
                    return;
                }
                // The owner goes to the full guild page; anyone else gets the brief view, both
                // keyed by the guild id from the cached profile.
                if (mUserId == mSelfUserId) {
                    //进自己的公会
                    Intent intent = new Intent(getActivity(), SociatyMeActivity.class);
                    intent.putExtra(SociatyMeActivity.KEY_UNION_ID, mUserDataInfo.getUnionInfo().getUnion_id());
                    startActivity(intent);
                } else {
                    //进入简洁版的公会
                    Intent intent = new Intent(this, SociatyBriefActivity.class);
                    intent.putExtra(SociatyBriefActivity.KEY_UNION_ID, mUserDataInfo.getUnionInfo().getUnion_id());
                    startActivity(intent);
                }
                break;
            case R.id.activity_me_new_ta_no_sociaty_tv:
                if (mUserDataInfo == null) {
                    return;
                }
                ToastUtils.show(this, "还不知道跳转哪里~");
                break;
            case R.id.activity_me_new_send_gift_fl:
                if (mUserDataInfo == null) {
                    return;
                }
                // Opens the gift dialog with room id and room type both 0 and the profiled user as
                // recipient.
                EmotionGiftDialog giftDialog = new EmotionGiftDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, mUserDataInfo.getUserId());
                bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, mUserDataInfo.getNickname());
                giftDialog.setArguments(bundle);
                giftDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_me_new_dialogue_fl:
                if (mUserDataInfo == null) {
                    return;
                }
                // Chat is opened with the id, nickname and avatar from the cached profile rather
                // than from mUserId.
                Intent intent1 = new Intent(getActivity(), ChatActivity.class);
                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_ID, mUserDataInfo.getUserId());
                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, mUserDataInfo.getNickname());
                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, mUserDataInfo.getAvatar());
                startActivity(intent1);
                break;
            case R.id.activity_me_new_share_iv:
                //进入个人分享页面
                Intent intent2 = new Intent(this, SharePersonActivity.class);
                // Uses mUserId directly, so sharing works even before the profile response has
                // arrived.
                intent2.putExtra(SharePersonActivity.KEY_SHARE_USER_ID, mUserId);
                startActivity(intent2);
                break;
            case R.id.activity_me_new_avatar_cp_adv:
                if (mUserDataInfo == null) {
                    return;
                }
                // With a partner set, tapping their avatar opens that partner's profile unless the
                // partner is the logged-in user; with no partner, only the owner is sent to the
                // confession screen.
                if (mUserDataInfo.getCpInfo() != null) {
                    //cp用户不是自己时进入其主页
                    if (mUserDataInfo.getCpInfo().getUserId() != AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        Intent intent3 = new Intent(getActivity(), NewMeActivity.class);
                        intent3.putExtra(KEY_USER_ID, mUserDataInfo.getCpInfo().getUserId());
                        startActivity(intent3);
                    }
                } else {
                    //没情侣
                    if (mUserId == mSelfUserId) {
                        //表白
                        startActivity(ConfessionActivity.class);
                    }
                }
                break;
            case R.id.activity_me_new_signed_ll: //进入个性签名的输入
                if (mUserId != mSelfUserId) {
                    return;
                }
                // Only the owner can edit the signature; visitors' taps return without action.
                startActivityForResult(new Intent(this, SignEditActivity.class), 100);
                break;
        }
    }

    private void initData() {
        // Missing extra yields 0, which is then compared against the logged-in id like any other
        // value.
        mUserId = getIntent().getIntExtra(KEY_USER_ID, 0);
        mSelfUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        Logger.log(1, TAG + "->initData()->mUserId:" + mUserId + ",mSelfUserId:" + mSelfUserId);
        // Owner mode shows only the edit button and hides the whole bottom action bar; visitor
        // mode shows share, follow, block and report.
        if (mUserId == mSelfUserId) {
            mShareIv.setVisibility(View.GONE);
            mAttentionIv.setVisibility(View.GONE);
            mBlackIv.setVisibility(View.GONE);
            mJubaoIv.setVisibility(View.GONE);
            mEditIv.setVisibility(View.VISIBLE);
            //自己隐藏底部按钮栏
            mBottomBarLl.setVisibility(View.GONE);

        } else {
            mShareIv.setVisibility(View.VISIBLE);
            mAttentionIv.setVisibility(View.VISIBLE);
            mBlackIv.setVisibility(View.VISIBLE);
            mJubaoIv.setVisibility(View.VISIBLE);
            mEditIv.setVisibility(View.GONE);

        }
        // The adapter is told whether the viewer owns the moods, which is passed as the third
        // constructor argument.
        mAlbumAdapter = new AlbumAdapter(getActivity(), new ArrayList<NewMoodInfo>(), mUserId == mSelfUserId ? true : false);
        // Profile loading starts here, before initView has configured the lists.
        reqUserData();
    }

    private void initView() {
        //默认显示资料页
        mInfoLl.setVisibility(View.VISIBLE);
        mSignedLl.setVisibility(View.GONE);
        mDongtaiLl.setVisibility(View.GONE);
        mPhotoLl.setVisibility(View.GONE);
        //礼物墙
        mGiftRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The gift wall starts empty; reqGift fills it later via setData.
        myGiftAdapter = new MyGiftAdapter(getActivity(), new ArrayList<GiftStatInfo>());
        mGiftRv.setAdapter(myGiftAdapter);
        mGiftRv.setFocusable(false);
        mGiftRv.setNestedScrollingEnabled(false);
        //动态列表
        mDongtaiRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animation duration is set to 0 so toggling a praise in place does not animate the
        // row.
        RecyclerView.ItemAnimator itemAnimator = mDongtaiRv.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        mDongtaiRv.setItemAnimator(itemAnimator);
        mDongtaiRv.setFocusable(false);
        mDongtaiRv.setNestedScrollingEnabled(false);
        // Load-more starts disabled because the Info tab is shown first; switchPage turns it on
        // for other tabs.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        //照片墙
        mPhotoRv.setLayoutManager(new GridLayoutManager(this, 3));
        // The photo wall adapter is created here and listeners are attached right after the first
        // page request.
        mPhotoWallAdapter = new PhotoWallAdapter(this, new ArrayList<UserPhotoWallInfo>());
        mPhotoRv.setAdapter(mPhotoWallAdapter);
        mPhotoRv.setFocusable(false);
        mPhotoRv.setNestedScrollingEnabled(false);
        //拉去照片墙数据
        requestPhotoWall();
        //照片墙的监听
        addPhotoWallListener();

        // Built once and reused by every upload; shown in uploadPhotoList and dismissed in the
        // upload callback.
        progressDialog = createProgressDialog("相册上传中...");
    }

    /**
     * Switches the visible tab panel, restyles the four tab labels and resets scroll to the top.
     */
    private void switchPage(int position) {
        // Rejects out-of-range positions before anything changes, so tab_position always holds
        // 0..3.
        if (position < POSITION_TYPE_SIGNED || position > POSITION_TYPE_INFO) {
            return;
        }
        // tab_position is updated before the already-visible checks, so a tap on the current tab
        // still records it.
        tab_position = position;
        // Returns without restyling when the requested panel is already visible, which also skips
        // the scroll reset.
        if (mSignedLl.getVisibility() == View.VISIBLE && position == POSITION_TYPE_SIGNED) {
            return;
        }
        if (mDongtaiLl.getVisibility() == View.VISIBLE && position == POSITION_TYPE_DONGTAI) {
            return;
        }
        if (mPhotoLl.getVisibility() == View.VISIBLE && position == POSITION_TYPE_PHOTOS) {
            return;
        }
        if (mInfoLl.getVisibility() == View.VISIBLE && position == POSITION_TYPE_INFO) {
            return;
        }
        // Load-more stays off for the Signed tab. Info keeps it on, but the load-more listener
        // just cancels the spinner for that tab.
        mSwipeToLoadLayout.setLoadMoreEnabled(position != POSITION_TYPE_SIGNED);
        // Each case gives the selected tab purple text and the filled pointer drawable, gives the
        // other three grey text and the empty pointer, and makes exactly one panel visible.
        switch (position) {
            case POSITION_TYPE_SIGNED: {
                mInfoTabTv.setTextColor(getResColor(R.color.color_ababab));
                mInfoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mSignTabTv.setTextColor(getResColor(R.color.color_a86eff));
                mSignTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
                mDongTaiTabTv.setTextColor(getResColor(R.color.color_ababab));
                mDongTaiTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mPhotoTabTv.setTextColor(getResColor(R.color.color_ababab));
                mPhotoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mInfoLl.setVisibility(View.GONE);
                mSignedLl.setVisibility(View.VISIBLE);
                mDongtaiLl.setVisibility(View.GONE);
                mPhotoLl.setVisibility(View.GONE);
                break;
            }
            case POSITION_TYPE_DONGTAI: {
                mInfoTabTv.setTextColor(getResColor(R.color.color_ababab));
                mInfoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mSignTabTv.setTextColor(getResColor(R.color.color_ababab));
                mSignTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mDongTaiTabTv.setTextColor(getResColor(R.color.color_a86eff));
                mDongTaiTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
                mPhotoTabTv.setTextColor(getResColor(R.color.color_ababab));
                mPhotoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mInfoLl.setVisibility(View.GONE);
                mSignedLl.setVisibility(View.GONE);
                mDongtaiLl.setVisibility(View.VISIBLE);
                mPhotoLl.setVisibility(View.GONE);
                break;
            }
            case POSITION_TYPE_PHOTOS: {
                mInfoTabTv.setTextColor(getResColor(R.color.color_ababab));
                mInfoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mSignTabTv.setTextColor(getResColor(R.color.color_ababab));
                mSignTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mDongTaiTabTv.setTextColor(getResColor(R.color.color_ababab));
                mDongTaiTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mPhotoTabTv.setTextColor(getResColor(R.color.color_a86eff));
                mPhotoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));

                mInfoLl.setVisibility(View.GONE);
                mSignedLl.setVisibility(View.GONE);
                mDongtaiLl.setVisibility(View.GONE);
                mPhotoLl.setVisibility(View.VISIBLE);
                break;
            }
            case POSITION_TYPE_INFO: {
                mInfoTabTv.setTextColor(getResColor(R.color.color_a86eff));
                mInfoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
                mSignTabTv.setTextColor(getResColor(R.color.color_ababab));
                mSignTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mDongTaiTabTv.setTextColor(getResColor(R.color.color_ababab));
                mDongTaiTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));
                mPhotoTabTv.setTextColor(getResColor(R.color.color_ababab));
                mPhotoTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer_empty));

                mInfoLl.setVisibility(View.VISIBLE);
                mSignedLl.setVisibility(View.GONE);
                mDongtaiLl.setVisibility(View.GONE);
                mPhotoLl.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // Jumps back to the top so the newly shown panel starts at its beginning.
        mScrollSv.scrollTo(0, 0);
    }

    /**
     * Slides the bottom action bar off screen while scrolling down and back when scrolling up.
     */
    private void listenScroll() {
        // Posted so the translation is read after layout, giving the resting position the scroll
        // logic compares with.
        mBottomBarLl.post(new Runnable() {
            @Override
            public void run() {
                bottomY = mBottomBarLl.getTranslationY();
            }
        });
        // View.setOnScrollChangeListener only exists from API 23, so on older devices the bar
        // never hides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollSv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Logger.log(1, TAG + "->onScrollChange(),scrollY=" + scrollY + ",oldScrollY=" + oldScrollY);
                    // A positive delta means scrolling down; the bar moves 100dp down over 500ms
                    // only if it sits at rest, which stops the animation from restarting on every
                    // scroll event.
                    if (scrollY - oldScrollY > 0) {
                        if (bottomY == mBottomBarLl.getTranslationY()) {
                            mBottomBarLl.animate().translationY(ScreenUtil.dipTopx(getActivity(), 100)).setDuration(500);
                        }
                    } else {
                        // Scrolling up, or a zero delta, restores the bar when it is displaced
                        // from its resting position.
                        if (bottomY != mBottomBarLl.getTranslationY()) {
                            mBottomBarLl.animate().translationY(bottomY).setDuration(500);
                        }
                    }
                }
            });
        }

    }

    /**
     * Routes the shared pull-up gesture to whichever list matches tab_position.
     */
    private void listenSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (tab_position == POSITION_TYPE_DONGTAI) {
                    reqAlbum();
                } else if (tab_position == POSITION_TYPE_PHOTOS) {
                    requestPhotoWall();
                } else {
                    // For tabs without paging, the loading state is cleared at once so the spinner
                    // does not stay visible.
                    if (mSwipeToLoadLayout.isLoadingMore()) {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void reqUserData() {
        // Loads the viewed profile, renders it through fillData, then saves decoration and charm
        // and wealth grades to local storage. A null result, a nonzero result code or a null body
        // leaves the screen unchanged.
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {

            @Override
            public void onResult(BaseResult baseResult, UserDataInfo userDataInfo) {
                if (baseResult == null || baseResult.getResult() != 0 || userDataInfo == null) {
                    return;
                }
                // Rendering runs first, so mUserDataInfo is set before any storage step.
                fillData(userDataInfo);
                // 装饰，存储
                if (userDataInfo.getDecorateInfo() != null) {
                    // Decoration is saved only when present.
                    DecorateManager.getInstance().saveDecorateToDb(userDataInfo.getDecorateInfo());
                }

                Logger.log(0, TAG + "->userDataInfo.getDecorateInfo():" + userDataInfo.getDecorateInfo());
                //保存等级信息到数据库
                if (userDataInfo != null) {
                    // Copies the three charm and three wealth fields into a GradeInfo keyed by the
                    // profiled user's id for UserGradeManager.
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(userDataInfo.getUserId());
                    gradeInfo.setCharm_level(userDataInfo.getCharm_level());
                    gradeInfo.setCharm_level_str(userDataInfo.getCharm_level_str());
                    gradeInfo.setCharm_level_ex(userDataInfo.getCharm_level_ex());
                    gradeInfo.setWealth_level(userDataInfo.getWealth_level());
                    gradeInfo.setWealth_level_str(userDataInfo.getWealth_level_str());
                    gradeInfo.setWealth_level_ex(userDataInfo.getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        // The profile to fetch is the viewed user, not the logged-in one.
        requester.formUserId = mUserId;
        requester.doPost();
    }

    /**
     * Caches the profile and writes every header and info field; it may run many times (creation,
     * each resume, after edits), so each visibility that can change is set explicitly.
     */
    private void fillData(UserDataInfo userDataInfo) {
        if (userDataInfo == null) {
            return;
        }
        // Stored before any view work so click handlers see the newest profile.
        mUserDataInfo = userDataInfo;
        Logger.log(1, TAG + "->fillData()->userDataInfo:" + userDataInfo.toString());
        // An empty cover URL leaves the current background untouched.
        if (!TextUtils.isEmpty(userDataInfo.getCoverUrl())) {
            PhotoGlideManager.glideLoader(getActivity(), userDataInfo.getCoverUrl(), R.drawable.bg_me_all, R.drawable.bg_me_all, mBgIv);
        }
        // The partner avatar is only redrawn when a partner with a positive id exists.
        mAvatarSelfAdv.setAvatarDress(this, userDataInfo.getDecorateInfo());
        if (userDataInfo.getCpInfo() != null && userDataInfo.getCpInfo().getUserId() > 0) {
            mAvatarCpAdv.setAvatarDress(this, userDataInfo.getCpInfo().getDecorateInfo());
        }
        mNicknameTv.setText(TextUtils.isEmpty(userDataInfo.getNickname()) ? getString(R.string.me_no_name) : userDataInfo.getNickname());
        // Defaults to the female icon and pink background and switches both only for GENDER_MALE,
        // so any other gender value renders as female.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_gender_female);
        mGenderAgeTv.setBackgroundResource(R.drawable.bg_ff8bb5_11);
        if (userDataInfo.getGender() == AppConstant.Gender.GENDER_MALE) {
            drawable = getResources().getDrawable(R.drawable.ic_gender_male);
            mGenderAgeTv.setBackgroundResource(R.drawable.bg_80b6fc_11);
        }
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // dimensions first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mGenderAgeTv.setCompoundDrawables(drawable, null, null, null);
        // Age comes from the birth date string; a negative result, as for a future date, is
        // clamped to 0. Without a birth date the label keeps its previous text.
        if (userDataInfo.getBirthDt() != null && !TextUtils.isEmpty(userDataInfo.getBirthDt())) {
            int age = DateUtils.getAge(DateUtils.string2Calendar(userDataInfo.getBirthDt()));
            if (age < 0) {
                age = 0;
            }
            mGenderAgeTv.setText(age + "");
        }
        // Only constellation values 1 to 12 have a description; anything else, such as 0, shows
        // the "secret" placeholder.
        if (userDataInfo.getConstellation() < 1 || userDataInfo.getConstellation() > 12) {
            mXzTv.setText("保密");
        } else {
            mXzTv.setText(EmotionUtils.getConstellationDesc(getActivity(), userDataInfo.getConstellation()));
        }

        // Formats the user id into the account-number string resource.
        mAccountNumTv.setText(getString(R.string.me_account_num_what, userDataInfo.getUserId()));
        // Both branches make the city label visible; an empty city shows the "secret" placeholder.
        if (!TextUtils.isEmpty(userDataInfo.getCity())) {
            mCityTv.setText(userDataInfo.getCity());
            mCityTv.setVisibility(View.VISIBLE);
        } else {
            mCityTv.setVisibility(View.VISIBLE);
            mCityTv.setText("保密");
        }
        // An empty signature falls back to a fixed prompt string.
        mSignTv.setText(TextUtils.isEmpty(userDataInfo.getSign()) ? "创建扩列宣言，迈出扩列第一步ヾ(๑╹◡╹)ﾉ''" : userDataInfo.getSign());
        if (TextUtils.isEmpty(userDataInfo.getSignDt())) {
            mSignDtTv.setVisibility(View.GONE);
        } else {
            mSignDtTv.setVisibility(View.VISIBLE);
            // A signature date longer than ten characters keeps only its first ten characters.
            if (userDataInfo.getSignDt().length() > 10) {
                mSignDtTv.setText(userDataInfo.getSignDt().substring(0, 10));
            } else {
                mSignDtTv.setText(userDataInfo.getSignDt());
            }
        }
        //用户在房间里
        if (mUserDataInfo.getRoomInfo() != null && mUserDataInfo.getRoomInfo().getIsOnline() == 1) {
            mRoomIngIv.setVisibility(View.VISIBLE);
        } else {
            mRoomIngIv.setVisibility(View.GONE);
        }

        mAttentionIv.setImageResource(userDataInfo.getIsAttention() == 1 ? R.drawable.ic_me_new_attention : R.drawable.ic_me_new_no_attention);

        // Every guild-related view is hidden first so a refresh never leaves an earlier state
        // showing; exactly one of the three layouts below is then shown.
        mCreateSociatyLl.setVisibility(View.GONE);
        mCreateSociatyTv.setVisibility(View.GONE);
        mTaNoSociatyTv.setVisibility(View.GONE);
        mSociatyInfoRl.setVisibility(View.GONE);
        mSociatyLevelIv.setVisibility(View.GONE);

        // With a guild, logo, name, id, member count and level are shown. Without one, the owner
        // sees the create-guild entry and a visitor sees the "no guild" label.
        if (userDataInfo.getUnionInfo() != null) {
            mSociatyInfoRl.setVisibility(View.VISIBLE);
            mSociatyLevelIv.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getActivity(), userDataInfo.getUnionInfo().getAvatar_url(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mSociatyLogoIv, 0);
            mSociatyNameTv.setText(userDataInfo.getUnionInfo().getUnion_name());
            mSociatyIdTv.setText("ID:" + userDataInfo.getUnionInfo().getUnion_id());
            mSociatyMembersTv.setText("成员:" + userDataInfo.getUnionInfo().getMember_num() + "人");
            LevelUtils.setSocietyLevel(mSociatyLevelIv, userDataInfo.getUnionInfo().getUnion_level());
        } else {
            if (mUserId == mSelfUserId) {
                mCreateSociatyLl.setVisibility(View.VISIBLE);
                mCreateSociatyTv.setVisibility(View.VISIBLE);
            } else {
                // 对方没有公会
                mTaNoSociatyTv.setVisibility(View.VISIBLE);
            }
        }

        // The microphone icon and the "greeting" placeholder are used unless a recording URL
        // exists; then the file is pre-downloaded and the label shows its length in seconds.
        Drawable lvyinDrawable = getResources().getDrawable(R.drawable.me_micro_ic);
        //录音
        if (mUserDataInfo.getSwallInfo() != null && mUserDataInfo.getSwallInfo().getBg_audio_url() != null) {
            // The cache name is the swall id plus a fixed suffix; onClick plays using the same
            // name, so the two must match.
            SoundAudioManager.getInstance().downloadSoundAudioFile(mUserDataInfo.getSwallInfo().getSwall_id() + ".pm3", mUserDataInfo.getSwallInfo().getBg_audio_url());
            mLvyinTv.setText(mUserDataInfo.getSwallInfo().getAudio_time() + "s");
            lvyinDrawable = getResources().getDrawable(R.drawable.me_volume_ic);
        } else {
            mLvyinTv.setText("镇楼音");
        }
        lvyinDrawable.setBounds(0, 0, lvyinDrawable.getMinimumWidth(), lvyinDrawable.getMinimumHeight());
        mLvyinTv.setCompoundDrawables(lvyinDrawable, null, null, null);
        // A wealth row is hidden when either its level or its extra value is 0; INVISIBLE keeps
        // its space in the layout.
        if (userDataInfo.getWealth_level() == 0 || userDataInfo.getWealth_level_ex() == 0) {
            mWealthLl.setVisibility(View.INVISIBLE);
        } else {
            LevelUtils.setMeWealthLevel(mWealthIv, userDataInfo.getWealth_level(), userDataInfo.getWealth_level_ex());
        }

        // Same rule for charm: a 0 in either field hides the row.
        if (userDataInfo.getCharm_level() == 0 || userDataInfo.getCharm_level_ex() == 0) {
            mCharmLl.setVisibility(View.INVISIBLE);
        } else {
            LevelUtils.setMeCharmLevel(mCharmIv, userDataInfo.getCharm_level(), userDataInfo.getCharm_level_ex());
        }
    }

    /**
     * 请求礼物
     */
    private void reqGift() {
        // Fetches gifts received by the viewed user in one request of up to 500 entries from
        // offset 0; there is no paging, so anything past 500 is not shown.
        GiftStatRequester requester = new GiftStatRequester(new OnResultListener<List<GiftStatInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, List<GiftStatInfo> giftStatInfoList) {
                // A null or nonzero result keeps the empty grid.
                if (baseResult == null || baseResult.getResult() != 0) {
                    return;
                }
                myGiftAdapter.setData(giftStatInfoList);
            }
        });
        requester.fromUserId = mUserId;
        requester.limitBegin = 0;
        requester.limitNum = 500;
        requester.doPost();
    }

    /**
     * Shows a drop-down menu anchored to the given view, shifted left by that view's width.
     */
    private void showPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_me_more, null);
        final PopupWindow popWnd = new PopupWindow(contentView);
        popWnd.setContentView(contentView);
        popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWnd.showAsDropDown(view, -view.getWidth(), 0);
        // The break-up entry and its divider appear only when the viewed user's partner is the
        // logged-in user.
        if (mUserDataInfo != null && mUserDataInfo.getCpInfo() != null
                && mUserDataInfo.getCpInfo().getUserId() == mSelfUserId) {
            contentView.findViewById(R.id.layout_me_more_break_up_tv).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.layout_me_more_divider_one_view).setVisibility(View.VISIBLE);
        }

        // Each menu action closes the popup after starting its request or dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_me_more_break_up_tv:
                        reqCancelCP();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_me_more_blacklist_tv:
                        reqBlacklist();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_me_more_report_tv:
                        showReportDialog();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_me_more_cancel_tv:
                        popWnd.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        contentView.findViewById(R.id.layout_me_more_break_up_tv).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.layout_me_more_blacklist_tv).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.layout_me_more_report_tv).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.layout_me_more_cancel_tv).setOnClickListener(onClickListener);
    }

    /**
     * Sends the break-up request toward the viewed user with operation type 2; without a cached
     * partner nothing is sent.
     */
    private void reqCancelCP() {
        if (mUserDataInfo == null || mUserDataInfo.getCpInfo() == null) {
            return;
        }
        CPOperationRequster requster = new CPOperationRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                if (baseResult == null) {
                    showToast("分手失败");
                    return;
                }
                // Success returns RESULT_OK to the caller and closes this screen. Result 103008
                // shows the "cannot repeat" toast; other nonzero results show nothing.
                if (baseResult.getResult() == 0) {
                    showToast("分手成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (baseResult.getResult() == 103008) {
                    showToast("不能重复操作");
                }
            }
        });
        requster.toUserId = mUserId;
        requster.type = 2;
        requster.doPost();
    }

    /**
     * Sends a block request (type 0) for the viewed user and toasts success only for result 0; a
     * null result counts as failure.
     */
    private void reqBlacklist() {
        BlacklistRequster requster = new BlacklistRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    showToast("拉黑成功");
                } else {
                    showToast("拉黑失败");
                }
            }
        });
        requster.type = 0;
        requster.toUserId = mUserId;
        requster.doPost();
    }

    /**
     * 举报弹窗
     */
    private void showReportDialog() {
        // Shows a confirmation dialog identified by the "report_user" content key; only hintState
        // 0 sends the report.
        EmotionHintDialog hintDialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "report_user");
        hintDialog.setArguments(bundle);
        hintDialog.setOnHintListener(new EmotionHintDialog.OnHintListener() {
            @Override
            public void onHint(int hintState, String hintContent) {
                if (hintState == 0) {
                    reqReport();
                }
            }
        });
        hintDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 请求举报
     */
    private void reqReport() {
        // Reports the viewed user with the fixed arguments 1 and 1002; only a 0 result gets a
        // toast, so failures are silent.
        AppApplication.getInstance().getManager(EmotionManager.class).sendReportReq(mUserId, 1, 1002, new EmotionManager.OnReportListener() {
            @Override
            public void onReport(int result) {
                if (result == 0) {
                    showToast(R.string.emotion_error_report_success);
                }
            }
        });
    }

    /**
     * Fetches the next page of up to 10 moods from mLimitBegin. The first page replaces the list
     * and toggles the empty-state view; later pages append.
     */
    private void reqAlbum() {
        MoodListRequester requester = new MoodListRequester(new OnResultListener<List<NewMoodInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, final List<NewMoodInfo> newMoodInfos) {
                // The loading indicator is cleared before checking the result, so failures also
                // stop the spinner.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                // On failure the offset does not advance, so the next load-more retries the same
                // page.
                if (baseResult == null || baseResult.getResult() != 0) {
                    showToast("没有数据了");
                    return;
                }
                if (mLimitBegin == 0) {
                    if (newMoodInfos.size() == 0) {
                        mDongtaiNoLl.setVisibility(View.VISIBLE);
                    } else {
                        mDongtaiNoLl.setVisibility(View.GONE);
                    }
                    mAlbumAdapter.setData(newMoodInfos);
                    // The adapter is attached to the RecyclerView only when the first page
                    // arrives, not in initView.
                    mDongtaiRv.setAdapter(mAlbumAdapter);
                } else {
                    mAlbumAdapter.addData(newMoodInfos);
                }
                //更新开始的位置
                mLimitBegin += newMoodInfos.size();
            }
        });
        requester.limitBegin = mLimitBegin;
        requester.limitNum = 10;
        requester.toUserId = mUserId;
        requester.doPost();
    }

    /**
     * Hooks the mood adapter's row actions: praise and unpraise share one request, comment, look
     * and row taps all open the mood detail screen, and photo taps open the viewer.
     */
    private void listenAlbum() {
        mAlbumAdapter.setOnAlbumEventListener(new AlbumAdapter.OnAlbumEventListener() {
            @Override
            public void onPraiseClick(final NewMoodInfo newMoodInfo, final int position, final int[] xy) {
                reqMoodPraise(newMoodInfo, position);
                // The tap coordinates are stored after the request call; the success handler later
                // places the praise animation at mPositionXY.
                mPositionXY = xy;
            }

            @Override
            public void onCancelPraiseClick(final NewMoodInfo newMoodInfo, final int position) {
                reqMoodPraise(newMoodInfo, position);
            }

            @Override
            public void onCommentClick(NewMoodInfo newMoodInfo, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, newMoodInfo.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, newMoodInfo.getUserId());
                startActivity(intent);
            }

            @Override
            public void onLookClick(NewMoodInfo newMoodInfo, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, newMoodInfo.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, newMoodInfo.getUserId());
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(NewMoodInfo newMoodInfo, int position) {
                reqMoodDelete(newMoodInfo, position);
            }

            @Override
            public void onItemClick(NewMoodInfo newMoodInfo, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, newMoodInfo.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, newMoodInfo.getUserId());
                startActivity(intent);
            }

            @Override
            public void onPhotoViewClick(NewMoodInfo newMoodInfo, int position) {
                // The position handed to the viewer is the photo index within the mood, as
                // supplied by the adapter.
                PhotoViewDialog.getInstance(newMoodInfo.getPhotoPic(), position).show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * 心情点赞
     */
    private void reqMoodPraise(final NewMoodInfo newMoodInfo, final int position) {
        // Praise and unpraise send the same operation type 2. The direction comes from getIsPraise
        // before the adapter toggles it: above 0 means the praise was removed, otherwise a praise
        // was added, a notification sent and the animation shown.
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult == null || baseResult.getResult() != 0) {
                    showToast("点赞失败");
                    return;
                }
                if (newMoodInfo.getIsPraise() > 0) {
                    showToast("取消点赞");
                } else {
                    sendPraiseMsg(newMoodInfo);
                    showToast("点赞成功");
                    PraiseDialog.getInstance(mPositionXY[0], mPositionXY[1]).show(getSupportFragmentManager(), "");
                }
                // changePraiseData is called last so the branch above reads the state from before
                // the toggle.
                mAlbumAdapter.changePraiseData(position);
            }

        });
        // Target user and mood owner are both the mood's author; orderId is fixed at 0.
        requester.toUserId = newMoodInfo.getUserId();
        requester.moodId = newMoodInfo.getMoodId();
        requester.mdUserId = newMoodInfo.getUserId();
        requester.orderId = 0;
        requester.opMoodType = 2;
        requester.doPost();
    }

    /**
     * 删除
     */
    private void reqMoodDelete(final NewMoodInfo newMoodInfo, final int position) {
        // Deletes a mood with operation type 3 and, on success, removes it from the adapter at the
        // given position.
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult == null || baseResult.getResult() != 0) {
                    showToast("删除失败");
                    return;
                }
                mAlbumAdapter.deleteData(position);
                // The empty-state view follows the remaining item count, so deleting the last mood
                // shows it again.
                if (mAlbumAdapter.getItemCount() == 0) {
                    //显示无心情界面
                    mDongtaiNoLl.setVisibility(View.VISIBLE);
                } else {
                    mDongtaiNoLl.setVisibility(View.GONE);
                }
            }

        });
        requester.toUserId = newMoodInfo.getUserId();
        requester.moodId = newMoodInfo.getMoodId();
        requester.mdUserId = newMoodInfo.getUserId();
        requester.orderId = 0;
        requester.opMoodType = 3;
        requester.doPost();
    }

    /**
     * 关注 / 取消关注
     */
    private void reqAttention(final boolean hasAttention) {
        // hasAttention is the state before the request: true sends type 0 to unfollow, false sends
        // type 1 to follow. On success the cached flag and icon flip; failures leave both
        // unchanged.
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new
                OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult baseResult, Void aVoid) {
                        if (baseResult == null || baseResult.getResult() != 0) {
                            return;
                        }
                        // Only reached from onClick after its null check, so mUserDataInfo is set
                        // here.
                        mUserDataInfo.setIsAttention(hasAttention ? 0 : 1);
                        if (hasAttention) {
                            showToast("已取消关注");
                            mAttentionIv.setImageResource(R.drawable.ic_me_new_no_attention);
                        } else {
                            showToast("关注成功");
                            mAttentionIv.setImageResource(R.drawable.ic_me_new_attention);
                        }
                    }
                });
        requester.toUserId = mUserId;
        requester.type = hasAttention ? 0 : 1;
        requester.doPost();
    }

    /**
     * 发送点赞的消息
     */
    private void sendPraiseMsg(NewMoodInfo newMoodInfo) {
        // Sends an interaction message to the mood's author describing the liked mood.
        if (newMoodInfo == null) {
            return;
        }
        InteractInfo.MoodInfo moodInfo = new InteractInfo.MoodInfo();
        moodInfo.setMoodId(newMoodInfo.getMoodId());
        moodInfo.setMoodUserId(newMoodInfo.getUserId());
        moodInfo.setMoodUserNick(newMoodInfo.getUserInfo().getNick_name());
        // The preview image is the first thumbnail when the mood has photos, otherwise the mood's
        // avatar.
        if (newMoodInfo.getPhotoPicS() != null && newMoodInfo.getPhotoPicS().size() > 0) {
            moodInfo.setMoodPhotoPic(newMoodInfo.getPhotoPicS().get(0));
        } else {
            moodInfo.setMoodPhotoPic(newMoodInfo.getAvatar());
        }
        moodInfo.setMoodMsgContent(newMoodInfo.getMsgText());
        // The message uses the current user's nickname when present and a fixed anonymous wording
        // when it is null.
        String content = "还没有昵称的家伙 赞了你的心情";
        if (AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() != null) {
            content = AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() + "赞了你的心情";
        }
        InteractMessageManager.getInstance().sendMoodGiveLikeMessage(newMoodInfo.getUserId(), content, moodInfo);
        Logger.log(1, TAG + "->sendPraiseMsg(),receiveId:" + newMoodInfo.getUserId() + "content:" + content + newMoodInfo.toString());
    }

    /**
     * 照片墙数据源
     */
    private PhotoWallAdapter mPhotoWallAdapter;
    /**
     * Offset for the next photo-wall page; counts only server photos, never the local add-photo
     * tile.
     */
    private int mPhotoLimitBegin = 0;

    /**
     * 添加照片墙的相关监听
     */
    private void addPhotoWallListener() {

        // A tap on a photo (type 0) opens the viewer over all photos; a tap on the add tile opens
        // the picker.
        mPhotoWallAdapter.setOnItemClickListener(new OnItemClickListener<UserPhotoWallInfo>() {

            @Override
            public void onItemClick(UserPhotoWallInfo entity, int position) {
                Logger.log(1, TAG + "->setOnItemClickListener()-info:" + entity.toString());
                if (entity.getType() == 0) {
                    // The viewer receives only type-0 URLs, so the tapped adapter position is
                    // reduced by one for each non-photo entry. With the add tile at index 0,
                    // tapping adapter position 3 opens photo 2.
                    ArrayList<String> boomPhotoStringList = new ArrayList<>();
                    List<UserPhotoWallInfo> list = mPhotoWallAdapter.getPicInfos();
                    for (UserPhotoWallInfo info : list) {
                        if (info.getType() == 0) {
                            boomPhotoStringList.add(info.getFileUrl());
                        } else {
                            position--;
                        }
                    }
                    PhotoViewDialog.getInstance(boomPhotoStringList, position).show(getSupportFragmentManager(), "");
                } else {
                    // The listener is attached after show, and it routes picked photos to
                    // uploadPhotoList.
                    NewPhotoSelectDialog newPhotoSelectDialog = NewPhotoSelectDialog.getInstance();
                    newPhotoSelectDialog.show(getSupportFragmentManager(), "");
                    newPhotoSelectDialog.setOnGetPhotoListener(onNewGetPhotoListener);
                }
            }
        });

        // Delete requests are honoured only in owner mode; the adapter entry is removed only when
        // the operation dialog reports isDelete true.
        mPhotoWallAdapter.setOnDeleteItemClickListener(new OnItemClickListener<UserPhotoWallInfo>() {

            @Override
            public void onItemClick(final UserPhotoWallInfo entity, final int position) {
                Logger.log(1, TAG + "->setOnDeleteItemClickListener()->info:" + entity.toString());
                if (mUserId == mSelfUserId) {
                    PhotoWallOpDialog photoWallOpDialog = new PhotoWallOpDialog();
                    photoWallOpDialog = PhotoWallOpDialog.getInstance(entity.getPhotoId(), entity.getFileName());
                    photoWallOpDialog.show(getSupportFragmentManager(), "");
                    photoWallOpDialog.setOnPicOptionListener(new PhotoWallOpDialog.OnPicOptionListener() {
                        @Override
                        public void onDelete(boolean isDelete) {
                            if (isDelete) {
                                mPhotoWallAdapter.delPhoto(position);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads one page of up to 9 photo-wall entries from mPhotoLimitBegin. The first page replaces
     * the adapter data and later pages append.
     */
    private void requestPhotoWall() {

        EmotionPhotoWallRequester photoWallRequester = new EmotionPhotoWallRequester(new OnResultListener<List<UserPhotoWallInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, List<UserPhotoWallInfo> picInfos) {
                // Clears the load-more spinner whatever the outcome.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (baseResult != null && baseResult.getResult() == 0) {
                    // Counted before the add tile is inserted so the offset reflects server items
                    // only.
                    int serverCount = picInfos.size();
                    if (mPhotoLimitBegin == 0) {
                        // The add-photo tile (type 1) is put at the front of the first page, and
                        // only on the user's own wall. The server list is counted before the tile
                        // is added, so mPhotoLimitBegin does not include it. With 9 photos
                        // returned, the next page starts at 9.
                        if (mUserId == mSelfUserId) {
                            UserPhotoWallInfo info = new UserPhotoWallInfo();
                            info.setType(1);
                            picInfos.add(0, info);
                        }
                        mPhotoWallAdapter.setData(picInfos);
                        Logger.log(1, TAG + "->requestPhotoWall()->mUserId:" + mUserId + ",mSelfUserId:" + mSelfUserId);
                    } else {
                        mPhotoWallAdapter.addData(picInfos);
                    }
                    //更新开始的位置
                    mPhotoLimitBegin += serverCount;
                } else if (baseResult != null && baseResult.getResult() == -102) {
                    // Result -102 on the first page still leaves a valid wall: just the add tile
                    // for the owner, or an empty list for visitors. On later pages it changes
                    // nothing.
                    if (mPhotoLimitBegin == 0) {
                        List<UserPhotoWallInfo> list = new ArrayList<>();
                        if (mUserId == mSelfUserId) {
                            UserPhotoWallInfo info = new UserPhotoWallInfo();
                            info.setType(1);
                            list.add(0, info);
                        }
                        mPhotoWallAdapter.setData(list);
                    }
                } else {
                    // Any other result, including null, only shows an error toast and keeps the
                    // offset.
                    showToast("接口出错了~");
                }
            }
        });
        photoWallRequester.fromUserId = mUserId;
        photoWallRequester.limit_begin = mPhotoLimitBegin;
        // Page size 9 fills three rows of the three-column grid.
        photoWallRequester.limit_num = 9;
        photoWallRequester.doPost();
    }

    /***
     * 图片墙上传
     */
    private void uploadPhotoList(List<String> photoList) {

        // Shows the progress dialog, uploads the paths, then on success reloads the wall from
        // offset 0 so the new photos appear in the first page.
        if (photoList == null) {
            return;
        }
        progressDialog.show();
        // One uploader instance is kept, so its callback is registered only once.
        if (photoWallUploader == null) {

            photoWallUploader = new PhotoWallUploader(new PhotoWallUploader.UploadPicWallListener() {

                @Override
                public void onUploadResult(int result, List<String> picIds) {
                    progressDialog.dismiss();
                    if (result == 0) {
                        Logger.log(2, "WordReplyPicUploader上传图片列表" + picIds.toString());
                        // Resetting the offset makes the reload call setData and rebuild the wall
                        // from the first page.
                        mPhotoLimitBegin = 0;
                        requestPhotoWall();
                    } else {
                        showToast(R.string.emotion_me_upload_fail);
                    }

                }
            });
        }
        photoWallUploader.uploadImages(photoList);
    }

    /**
     * 访客记录请求
     */
    private void requestVisitor() {
        // Records a visit to the viewed profile; the response is only logged.
        VisistorUserRequester visistorUserRequester = new VisistorUserRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(1, TAG + "->requestVisitor()->baseResult:" + baseResult.getResult());
                }
            }
        });
        visistorUserRequester.to_user_id = mUserId;
        visistorUserRequester.doPost();
    }

    /**
     * Opens guild creation only when the bind info has a non-empty phone number; any failure, null
     * result or missing number instead shows the bind-phone dialog, whose confirm opens
     * BindPhoneActivity.
     */
    private void checkBindPhone() {
        BindInfoRequester bindInfoRequester = new BindInfoRequester(new OnResultListener<BindInfo>() {

            @Override
            public void onResult(BaseResult baseResult, BindInfo bindInfo) {
                if (baseResult != null && baseResult.getResult() == 0 && bindInfo != null && !TextUtils.isEmpty(bindInfo.getUserTel())) {
                    Logger.log(1, TAG + "->requestBindInfo()->bindinfo:" + bindInfo.toString());
                    startActivity(SociatySelectTypeActivity.class);
                } else {
                    //还没绑定
                    BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                    bindPhoneDialog = BindPhoneDialog.getInstance(1);
                    bindPhoneDialog.show(getSupportFragmentManager(), "");
                    bindPhoneDialog.setOnEventListener(new BindPhoneDialog.OnEventListener() {
                        @Override
                        public void onOkSure() {
                            startActivity(BindPhoneActivity.class);
                        }
                    });
                }
            }
        });
        bindInfoRequester.doPost();
    }


    /**
     * 镇楼音倒计时
     */
    private void playVoiceCountTime(int time) {
        // Disables the greeting label and counts down once per second from time; non-positive
        // times do nothing.
        if (time <= 0) {
            return;
        }
        mLvyinTv.setText(time + "s");
        mLvyinTv.setClickable(false);
        // For 5 seconds the timer runs 5000ms with 1000ms ticks.
        CountDownTimer countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999ms left shows 4s.
                int time = (int) (millisUntilFinished / 1000);
                mLvyinTv.setText(time + "s");
            }

            @Override
            public void onFinish() {
                // Restores the full duration label and re-enables clicks, using the method
                // parameter rather than the tick's local variable.
                mLvyinTv.setText(time + "s");
                mLvyinTv.setClickable(true);
            }
        }.start();
    }

    /**
     * Reloads the profile each time the screen returns to the foreground, which covers changes
     * made in screens not started for result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reqUserData();
    }

    /**
     * Playback is stopped on both pause and destroy so a greeting does not keep playing after
     * leaving the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //声音播放相关的释放
        SoundAudioManager.getInstance().stopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundAudioManager.getInstance().stopPlay();
    }
}
