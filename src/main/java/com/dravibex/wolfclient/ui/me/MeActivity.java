/*
 * Shows another user's profile page, with a tab for profile data and a tab for that user's posts.
 * onCreate reads the target user id from the launching intent and opens MeSelfActivity when it is
 * the signed-in user. It then fires a profile request and a gift-wall request, and their callbacks
 * fill the views. The profile result is cached in mUserDataInfo; most click handlers return early
 * while it is still null. The post tab pages through results by swipe-to-load, with mLimitBegin as
 * the offset shared between requests and the adapter. A popup menu offers ending the pairing,
 * blacklisting and reporting, and scrolling down slides the bottom action bar out of view.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftStatInfo;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.GiftStatRequester;
import com.dravibex.wolfclient.core.http.requester.me.BlacklistRequster;
import com.dravibex.wolfclient.core.http.requester.me.MoodListRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodOptionRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.newfriends.CPOperationRequster;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.editme.RecyclerViewActivity;
import com.dravibex.wolfclient.ui.emotion.CharmRankActivity;
import com.dravibex.wolfclient.ui.emotion.MyGiftAdapter;
import com.dravibex.wolfclient.ui.emotion.PkRankActivity;
import com.dravibex.wolfclient.ui.emotion.RichRankActivity;
import com.dravibex.wolfclient.ui.emotion.SmashedRankActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;
import com.dravibex.wolfclient.ui.topic.PraiseDialog;
import com.dravibex.wolfclient.ui.union.UnionDetailActivity;
import com.dravibex.wolfclient.ui.union.UnionListActivity;
import com.dravibex.wolfclient.util.DateUtils;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.emotion.EmotionGiftDialog;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

import java.util.ArrayList;
import java.util.List;

public class MeActivity extends BaseActivity {
    public static final String TAG = "MeActivity";
    /**
     * Intent extra holding the id of the profile owner; when the extra is absent, getIntExtra
     * yields 0.
     */
    public static final String KEY_USER_ID = TAG + "_key_user_id";

    @FindViewById(R.id.activity_me_stl)
    private SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    private NestedScrollView mScrollSv;
    @FindViewById(R.id.activity_me_bg_iv)
    private ImageView mBgIv;
    @FindViewById(R.id.activity_me_avatar_self_adv)
    private AvatarDressView mAvatarSelfAdv;
    @FindViewById(R.id.activity_me_avatar_cp_adv)
    private AvatarDressView mAvatarCpAdv;
    @FindViewById(R.id.activity_me_nickname_tv)
    private TextView mNicknameTv;
    @FindViewById(R.id.activity_me_city_tv)
    private TextView mCityTv;
    @FindViewById(R.id.activity_me_gender_iv)
    private ImageView mGenderIv;
    @FindViewById(R.id.activity_me_sign_tv)
    private TextView mSignTv;
    @FindViewById(R.id.activity_me_follower_num_tv)
    private TextView mFollowerNumTv;
    @FindViewById(R.id.activity_me_attention_num_tv)
    private TextView mAttentionNumTv;
    @FindViewById(R.id.activity_me_game_level_tv)
    private TextView mGameLevelTv;
    @FindViewById(R.id.activity_me_charm_level_iv)
    ImageView mCharmLevelIv;
    @FindViewById(R.id.activity_me_rank_tv)
    private TextView mRankTv;
    @FindViewById(R.id.activity_me_account_num_tv)
    private TextView mAccountNumTv;
    @FindViewById(R.id.activity_me_room_id_tv)
    private TextView mRoomIdTv;
    @FindViewById(R.id.activity_me_room_ing_tv)
    private TextView mRoomIngTv;
    @FindViewById(R.id.activity_me_online_iv)
    private ImageView mOnlineIv;
    @FindViewById(R.id.activity_me_online_tv)
    private TextView mOnlineTv;
    @FindViewById(R.id.activity_me_game_record_tv)
    private TextView mRecordTv;
    @FindViewById(R.id.activity_me_hobby_rv)
    private RecyclerView mHobbyRv;
    @FindViewById(R.id.activity_me_society_ll)
    private LinearLayout mSocietyLl;
    @FindViewById(R.id.activity_me_society_logo_iv)
    private ImageView mSocietyLogoIv;
    @FindViewById(R.id.activity_me_society_name_tv)
    private TextView mSocietyTv;
    @FindViewById(R.id.activity_me_society_id_tv)
    private TextView mSocietyIdTv;
    @FindViewById(R.id.activity_me_gift_rv)
    private RecyclerView mGiftRv;
    @FindViewById(R.id.activity_me_data_ll)
    private LinearLayout mDataLl;
    @FindViewById(R.id.activity_me_album_ll)
    private LinearLayout mAlbumLl;
    @FindViewById(R.id.activity_me_album_rv)
    private RecyclerView mAlbumRv;
    @FindViewById(R.id.activity_me_album_no_ll)
    private LinearLayout mAlbumNoLl;
    @FindViewById(R.id.activity_me_bottom_bar_ll)
    private LinearLayout mBottomBarLl;
    @FindViewById(R.id.activity_me_attention_tv)
    private TextView mAttentionTv;
    @FindViewById(R.id.activity_me_album_tv)
    private TextView mAlbumTv;
    @FindViewById(R.id.activity_me_data_tv)
    private TextView mDataTv;
    @FindViewById(R.id.activity_me_gift_avatar_one_iv)
    private ImageView mAvatarOneIv;
    @FindViewById(R.id.activity_me_gift_avatar_two_iv)
    private ImageView mAvatarTwoIv;
    @FindViewById(R.id.activity_me_gift_avatar_three_iv)
    private ImageView mAvatarThreeIv;

    /**
     * Offset of the next post page. It starts at 0 and grows by the number of items each
     * successful page returns. While it is 0, reqAlbum treats a response as the first page and
     * replaces the adapter data instead of appending.
     */
    private int mLimitBegin;
    /**
     * Id of the signed-in user, read once in initData. It is compared with the target id to
     * redirect, and with the partner id to decide whether the popup shows the break-up row.
     */
    private int mSelfUserId;
    /**
     * Target user id from the intent. It is sent by every request in this screen that concerns the
     * profile owner.
     */
    private int mUserId;
    private int mShowTitleDistance = 0;
    private AlbumAdapter mAlbumAdapter;
    /**
     * Screen coordinates of the last praise tap. They are stored by the adapter listener and read
     * in the praise response callback to place PraiseDialog.
     */
    private int[] mPositionXY = new int[2];
    /**
     * Last profile returned by reqUserData; it stays null until a successful response carries
     * data.
     */
    private UserDataInfo mUserDataInfo;
    /**
     * Resting translationY of the bottom bar, captured after layout. The scroll listener compares
     * against it to tell whether the bar is hidden.
     */
    float bottomY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must run before initData and initView because both use injected views.
        // initData must run before listenAlbum because listenAlbum attaches to the adapter that
        // initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        ViewInjecter.inject(this);
        initData();
        initView();
        listenScroll();
        listenSwipeToLoadLayout();
        listenAlbum();
        reqUserData();
        reqGift();
    }

    /**
     * Clicks on any listed view arrive at onClick below; an id with no matching case in the switch
     * does nothing.
     */
    @OnClick({R.id.activity_me_data_tv, R.id.activity_me_album_tv, R.id.activity_me_more_iv,
            R.id.activity_me_back_iv, R.id.activity_me_follower_num_ll
            , R.id.activity_me_attention_num_ll, R.id.activity_me_gift_ll, R.id.activity_me_society_ll
            , R.id.activity_me_send_gift_fl, R.id.activity_me_dialogue_fl, R.id.activity_me_attention_fl
            , R.id.activity_me_rank_ll, R.id.activity_me_room_ing_fl, R.id.activity_me_room_id_ll
            , R.id.activity_me_avatar_cp_adv, 2131296802})
    public void onClick(View view) {
        Intent intent;
        // Handlers that need profile data return when mUserDataInfo is still null, so taps made
        // before the profile response arrives are ignored.
        switch (view.getId()) {
            case R.id.activity_me_data_tv:
                switchPage(0);
                break;
            case R.id.activity_me_album_tv:
                switchPage(1);
                // The first post page is requested only when the adapter is empty. Switching tabs
                // back and forth therefore does not reload posts that are already shown.
                if (mAlbumAdapter.getItemCount() == 0) {
                    reqAlbum();
                }
                break;
            case R.id.activity_me_more_iv:
                showPopWindow(view);
                break;
            case R.id.activity_me_back_iv:
                finish();
                break;
            case R.id.activity_me_follower_num_ll://粉丝
                // The follower, following and gift rows open the same list screen for mUserId.
                // They differ only in the from-type code: 2 here, 1 for the following row and 3
                // for the gift row.
                intent = new Intent(getActivity(), RecyclerViewActivity.class);
                intent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                intent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 2);
                startActivity(intent);
                break;
            case R.id.activity_me_attention_num_ll://关注
                intent = new Intent(getActivity(), RecyclerViewActivity.class);
                intent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                intent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 1);
                startActivity(intent);
                break;
            case R.id.activity_me_gift_ll://收到礼物
                intent = new Intent(getActivity(), RecyclerViewActivity.class);
                intent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                intent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 3);
                startActivity(intent);
                break;
            case R.id.activity_me_society_ll:
                // A user with no society opens the society list. Otherwise the society detail
                // screen opens for that society id.
                if (mUserDataInfo == null) return;
                if (mUserDataInfo.getSocietyInfo() == null) {
                    startActivity(UnionListActivity.class);
                    break;
                }
                intent = new Intent(getActivity(), UnionDetailActivity.class);
                intent.putExtra(UnionDetailActivity.KEY_UNION_ID, mUserDataInfo.getSocietyInfo().getSocietyId());
                // The stored role id is passed only when the shown society matches the viewer's
                // own saved society id; any other society gets role 0. Both preference reads
                // default to 0.
                if (mUserDataInfo.getSocietyInfo().getSocietyId() == AppPreference.getIntValue("key_self_union_id", 0)) {
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, AppPreference.getIntValue("key_self_union_role_id", 0));
                } else {
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, 0);
                }

                startActivity(intent);
                break;
            case R.id.activity_me_send_gift_fl://送礼物
                if (mUserDataInfo == null) return;
                // Opens the gift dialog aimed at the profile owner, with room id and room type
                // both set to 0.
                EmotionGiftDialog dialog = new EmotionGiftDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, mUserDataInfo.getUserId());
                bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, mUserDataInfo.getNickname());
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_me_dialogue_fl://私信
                if (mUserDataInfo == null) return;
                intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, mUserDataInfo.getUserId());
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, mUserDataInfo.getNickname());
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, mUserDataInfo.getAvatar());
                startActivity(intent);
                break;
            case R.id.activity_me_attention_fl://关注
                if (mUserDataInfo == null) return;
                // Passes true when the owner is already followed, so a tap unfollows; a tap while
                // not following follows.
                reqAttention(mUserDataInfo.getIsAttention() == 1);
                break;
            case R.id.activity_me_rank_ll:
                // Rank type selects the leaderboard to open. Missing data or type 0 opens
                // RichRankActivity; 1 opens CharmRankActivity; 2 opens RichRankActivity; 3 opens
                // PkRankActivity; 4 opens SmashedRankActivity; any other value falls back to
                // RichRankActivity. Example: rankType 3 skips the first guard and matches the
                // third branch.
                if ((mUserDataInfo == null) || (mUserDataInfo.getRankType() == 0)) {
                    startActivity(RichRankActivity.class);
                    break;
                }
                if (mUserDataInfo.getRankType() == 1) {
                    startActivity(new Intent(getActivity(), CharmRankActivity.class));
                } else if (mUserDataInfo.getRankType() == 2) {
                    startActivity(new Intent(getActivity(), RichRankActivity.class));
                } else if (mUserDataInfo.getRankType() == 3) {
                    startActivity(new Intent(getActivity(), PkRankActivity.class));
                } else if (mUserDataInfo.getRankType() == 4) {
                    startActivity(new Intent(getActivity(), SmashedRankActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RichRankActivity.class));
                }
                break;
            case R.id.activity_me_room_id_ll:
                if (mUserDataInfo == null || mUserDataInfo.getRoomInfo() == null) return;
                // The room is entered only when its online flag is exactly 1. The activity is
                // bound to RoomSkipManager before the lookup by room id.
                if (mUserDataInfo.getRoomInfo().getIsOnline() == 1) {
                    RoomSkipManager.getInstance().bindActivity(getActivity());
                    RoomSkipManager.getInstance().getRoomInfo(mUserDataInfo.getRoomInfo().getRoomId());
                }
                break;
            case R.id.activity_me_room_ing_fl:
                if (mUserDataInfo == null || mUserDataInfo.getRoomInfo() == null) return;
                // Same behaviour as the room-id row: both rows lead to the owner's room while it
                // is online.
                if (mUserDataInfo.getRoomInfo().getIsOnline() == 1) {
                    RoomSkipManager.getInstance().bindActivity(getActivity());
                    RoomSkipManager.getInstance().getRoomInfo(mUserDataInfo.getRoomInfo().getRoomId());
                }

                break;
            case R.id.activity_me_avatar_cp_adv:
                // The partner's profile opens only when a partner exists and is not the signed-in
                // user; tapping the viewer's own avatar in the pair does nothing.
                if(mUserDataInfo == null) return;
                if(mUserDataInfo.getCpInfo() == null) return;
                if(mUserDataInfo.getCpInfo().getUserId() == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) return;
                intent = new Intent(getActivity(),NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID,mUserDataInfo.getCpInfo().getUserId());
                startActivity(intent);
                break;
        }
    }

    private void initData() {
        // A missing extra yields 0, which matches the self id only if the signed-in id is also 0.
        mUserId = getIntent().getIntExtra(KEY_USER_ID, 0);
        mSelfUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        // finish() does not end this method or onCreate, so the adapter below is still built and
        // the requests in onCreate are still sent.
        if (mUserId == mSelfUserId) {//跳转到自己的个人主页
            startActivity(MeSelfActivity.class);
            finish();
        }
        mAlbumAdapter = new AlbumAdapter(getActivity(), new ArrayList<NewMoodInfo>());
    }

    private void initView() {
        mAlbumRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A change duration of 0 makes item updates, such as the praise toggle from
        // changePraiseData, redraw in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = mAlbumRv.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        mAlbumRv.setItemAnimator(itemAnimator);
        // Nested scrolling is turned off so the post list scrolls together with the outer
        // NestedScrollView instead of on its own.
        mAlbumRv.setNestedScrollingEnabled(false);
        // Load-more starts disabled because the data tab is the first one shown; switchPage turns
        // it on only for the post tab.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * @param type :0资料，1相册
     */
    private void switchPage(int type) {
        // Values outside 0..1 are ignored. Re-selecting the tab that is already visible returns
        // before any view changes, so the scroll position is kept.
        if (type < 0 || type > 1) return;
        if (mDataLl.getVisibility() == View.VISIBLE && type == 0) return;
        if (mAlbumLl.getVisibility() == View.VISIBLE && type == 1) return;
        // Swipe-to-load paging is only meaningful for the post list, so it is enabled only when
        // type is 1.
        mSwipeToLoadLayout.setLoadMoreEnabled(!(type == 0));
        if (type == 0) {
            mDataTv.setTextSize(19);
            mDataTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
            mDataTv.setTypeface(null, Typeface.BOLD);
            mAlbumTv.setTextSize(13);
            mAlbumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mAlbumTv.setTypeface(null, Typeface.NORMAL);
            mDataLl.setVisibility(View.VISIBLE);
            mAlbumLl.setVisibility(View.GONE);
        } else {
            mDataTv.setTextSize(13);
            mDataTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mDataTv.setTypeface(null, Typeface.NORMAL);
            mAlbumTv.setTextSize(19);
            mAlbumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
            mAlbumTv.setTypeface(null, Typeface.BOLD);
            mDataLl.setVisibility(View.GONE);
            mAlbumLl.setVisibility(View.VISIBLE);
        }
        // Each real tab switch resets the outer scroll to the top so the new tab's content starts
        // in view.
        mScrollSv.scrollTo(0, 0);
    }

    private void listenScroll() {
        // post() defers the read until after layout, so bottomY holds the bar's settled
        // translation rather than a pre-layout value.
        mBottomBarLl.post(new Runnable() {
            @Override
            public void run() {
                bottomY = mBottomBarLl.getTranslationY();
            }
        });

        // View.setOnScrollChangeListener exists only from API 23. On older devices no listener is
        // set and the bar stays in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollSv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int l, int t, int oldl, int oldt) {
                    Logger.log(1, TAG + "->onScrollChange(),scrollY=" + t + ",oldScrollY=" + oldt);
                    // A positive delta means scrolling down. The bar slides 100dp down only if it
                    // is still at rest, so further scroll events while it moves or is hidden do
                    // not restart the animation. Example: rest 0 and scroll 200→240 gives delta
                    // 40, so the bar hides. Then 240→230 gives −10, and since the bar is away from
                    // rest it animates back to 0. A delta of 0 takes the restore branch.
                    if (t - oldt > 0) {
                        if (bottomY == mBottomBarLl.getTranslationY()) {
                            mBottomBarLl.animate().translationY(ScreenUtil.dipTopx(getActivity(), 100)).setDuration(500);
                        }
                    } else {
                        if (bottomY != mBottomBarLl.getTranslationY()) {
                            mBottomBarLl.animate().translationY(bottomY).setDuration(500);

                        }
                    }
                }
            });
        }
    }

    private void listenSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more gesture requests the next page from the current mLimitBegin.
                reqAlbum();
            }
        });
    }

    /**
     * 个人资料
     */
    private void reqUserData() {
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo userDataInfo) {

                // result 0 means success. fillData returns early on null, and the null check
                // below guards the decorate save and the grade copy.
                if (result != null && result.getResult() == 0) {
                    fillData(userDataInfo);
                    if(userDataInfo != null){
                        if (userDataInfo.getDecorateInfo() != null) {
                            DecorateManager.getInstance().saveDecorateToDb(userDataInfo.getDecorateInfo());
                        }
                        Logger.log(0,TAG + "->userDataInfo.getDecorateInfo():"+userDataInfo.getDecorateInfo());
                        // Copies the charm and wealth level fields from the profile into a
                        // GradeInfo and stores it through UserGradeManager.
                        GradeInfo info = new GradeInfo();
                        info.setUserId(userDataInfo.getUserId());
                        info.setCharm_level(userDataInfo.getCharm_level());
                        info.setCharm_level_str(userDataInfo.getCharm_level_str());
                        info.setCharm_level_ex(userDataInfo.getCharm_level_ex());
                        info.setWealth_level(userDataInfo.getWealth_level());
                        info.setWealth_level_str(userDataInfo.getWealth_level_str());
                        info.setWealth_level_ex(userDataInfo.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(info);
                    }
                }
            }
        });
        // Sets the profile owner as the user whose data is requested.
        requester.formUserId = mUserId;
        requester.doPost();
    }

    /**
     * 填充个人资料
     *
     * @param userDataInfo
     */
    private void fillData(final UserDataInfo userDataInfo) {
        // Null input leaves both the cached profile and the views unchanged.
        if (userDataInfo == null) return;
        mUserDataInfo = userDataInfo;
        Logger.log(1, TAG + "->fillData(),userDataInfo:" + userDataInfo.toString());
        // The cover image loads only when a URL is present. An empty URL leaves the background
        // image view as it was.
        if (!TextUtils.isEmpty(userDataInfo.getCoverUrl())) {
            PhotoGlideManager.glideLoader(getActivity(), userDataInfo.getCoverUrl(),
                    R.drawable.bg_me_all, R.drawable.bg_me_all, mBgIv);
        }
        mAvatarSelfAdv.setAvatarDress(this,userDataInfo.getDecorateInfo());
        // A partner with a positive id shows that partner's dressed avatar. A missing partner or
        // an id of 0 or less shows the default avatar with argument 1.
        if(userDataInfo.getCpInfo() != null){
            if(userDataInfo.getCpInfo().getUserId() > 0){
                mAvatarCpAdv.setAvatarDress(this,userDataInfo.getCpInfo().getDecorateInfo());
            }else{
                mAvatarCpAdv.setDefaultAvatar(this,1);
            }
        }else{
            mAvatarCpAdv.setDefaultAvatar(this,1);
        }

        mNicknameTv.setText(TextUtils.isEmpty(userDataInfo.getNickname())
                ? getString(R.string.me_no_name) : userDataInfo.getNickname());

        // Builds one summary line from city, orientation label, age and constellation, joined by
        // tab-pipe-tab. sexId 2 and 3 each pick their own label, and any other value picks the
        // third. Example: no city, sexId 1, no birth date and constellation 0 give only the third
        // label followed by a trailing separator.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(userDataInfo.getCity())) {// 如果city不为空
            stringBuffer.append(userDataInfo.getCity() + "\t|\t");
        }

        if (userDataInfo.getSexId() == 2) {// 同性
            stringBuffer.append("同性恋\t|\t");
        } else if (userDataInfo.getSexId() == 3) {
            stringBuffer.append("双性恋\t|\t");
        } else {
            stringBuffer.append("异性恋\t|\t");
        }

        if (!TextUtils.isEmpty(userDataInfo.getBirthDt())) {// 如果birthdt不为空
            // A birth date longer than 4 characters has its first four characters parsed as a
            // year, so "1995-06-01" gives 1995 for ageConvert. Non-digit leading characters would
            // make Integer.valueOf throw NumberFormatException. The age part is added only when
            // ageConvert returns non-empty text.
            if (userDataInfo.getBirthDt().length() > 4 && !TextUtils.isEmpty(
                    DateUtils.ageConvert(Integer.valueOf(userDataInfo.getBirthDt().substring(0, 4))))) {
                stringBuffer.append(DateUtils.ageConvert(Integer.valueOf(userDataInfo.getBirthDt().substring(0, 4))) + "\t|\t");
            }
        }
        if (userDataInfo.getConstellation() != 0) {
            stringBuffer.append(EmotionUtils.getConstellationDesc(getActivity(), userDataInfo.getConstellation()));
        }
        mCityTv.setText(stringBuffer.toString());

        // Any gender other than male, including unknown values, gets the female icon.
        mGenderIv.setImageResource(userDataInfo.getGender() == AppConstant.Gender.GENDER_MALE ?
                R.drawable.ic_me_gender_male : R.drawable.ic_me_gender_female);
        mSignTv.setText(TextUtils.isEmpty(userDataInfo.getSign())
                ? getString(R.string.me_no_sign) : userDataInfo.getSign());
        mFollowerNumTv.setText("" + userDataInfo.getFollowerCount());
        mAttentionNumTv.setText("" + userDataInfo.getAttentionCount());

        mGameLevelTv.setText("Lv." + userDataInfo.getVipInfo().getExperienceLevel());

        mCharmLevelIv.setVisibility(View.GONE);

        // Rank types 1 to 4 format the rank value into their own string. A type above 4 leaves the
        // text unchanged, and 0 or less shows the no-rank text.
        if (userDataInfo.getRankType() > 0) {//排行榜
            switch (userDataInfo.getRankType()) {
                case 1:
                    mRankTv.setText(getString(R.string.me_rank_popularity_what, userDataInfo.getRankValue()));
                    break;
                case 2:
                    mRankTv.setText(getString(R.string.me_rank_treasure_what, userDataInfo.getRankValue()));
                    break;
                case 3:
                    mRankTv.setText(getString(R.string.me_rank_pk_what, userDataInfo.getRankValue()));
                    break;
                case 4:
                    mRankTv.setText(getString(R.string.me_rank_egg_what, userDataInfo.getRankValue()));
                    break;
            }
        } else {
            mRankTv.setText(R.string.me_no_rank);
        }
        mAccountNumTv.setText(getString(R.string.me_account_num_ta_what, userDataInfo.getUserId()));
        if (userDataInfo.getRoomInfo() != null) {
            mRoomIdTv.setText(getString(R.string.me_room_id_what, userDataInfo.getRoomInfo().getRoomId()));
            // The online indicator is only switched on here; nothing in this method hides it for a
            // user who is offline.
            if (userDataInfo.getRoomInfo().getIsOnline() == 1) {
                mOnlineIv.setVisibility(View.VISIBLE);
                mOnlineTv.setText(R.string.me_online);
            }
        } else {
            mRoomIdTv.setText(R.string.me_no_room);
        }
        // The record line appears only when the total game count is positive. The win chance gets
        // a percent sign before it is formatted in.
        if (userDataInfo.getGameStat() != null && userDataInfo.getGameStat().getTotalNum() > 0) {
            mRecordTv.setText(getString(R.string.me_record_what, userDataInfo.getGameStat().getTotalNum(), userDataInfo.getGameStat().getWinChance() + "%"));
        } else {
            mRecordTv.setText(R.string.me_no_record);
        }

        // Keeps only those entries of the user's comma-separated hobbies that appear as a
        // substring of the app-wide hobby string, then joins them with commas. Example: user
        // "a,b,z" against app "a,b,c" gives tags a and b. If nothing matches, the empty buffer
        // splits into one empty string, so the adapter gets a single empty tag.
        if (!TextUtils.isEmpty(userDataInfo.getHobby())) {
            String hobby = AppApplication.getInstance().getHobby();
            if (!TextUtils.isEmpty(hobby)) {
                String[] userHobbyList = userDataInfo.getHobby().split(",");
                StringBuffer stringBuffer1 = new StringBuffer();
                for (int i = 0; i < userHobbyList.length; i++) {
                    if (hobby.contains(userHobbyList[i])) {
                        stringBuffer1.append(userHobbyList[i] + ",");
                    }
                }
                if (stringBuffer1.length() > 0) {
                    // Removes the trailing comma added after the last kept entry.
                    stringBuffer1.deleteCharAt(stringBuffer1.length() - 1);
                }
                mHobbyRv.setLayoutManager(new FlowLayoutManager(getActivity(), false));
                mHobbyRv.setAdapter(new InterestTagMeAdapter(getActivity(), stringBuffer1.toString().split(",")));
            }
        }

        // A society shows its banner, name and id. Without one, the no-society text is shown and
        // the id row is hidden.
        if (userDataInfo.getSocietyInfo() != null) {
            PhotoGlideManager.glideLoader(getActivity(), userDataInfo.getSocietyInfo().getBannerPos(),
                    R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mSocietyLogoIv, 0);
            mSocietyTv.setText(userDataInfo.getSocietyInfo().getSocietyName());
            mSocietyIdTv.setText("ID:" + userDataInfo.getSocietyInfo().getSocietyId());
        } else {
            mSocietyTv.setText(R.string.me_society_no);
            mSocietyIdTv.setVisibility(View.GONE);
        }

        // Shows avatars of the first three gift senders, one per slot, and reveals each slot only
        // when the list reaches that size. The first slot uses the society flag placeholder; the
        // other two use the default user avatar.
        if (userDataInfo.getGiftInfos() != null) {
            if (userDataInfo.getGiftInfos().size() > 0) {
                PhotoGlideManager.glideLoader(getActivity(), userDataInfo.getGiftInfos().get(0).getAvatar(),
                        R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mAvatarOneIv, 0);
                mAvatarOneIv.setVisibility(View.VISIBLE);
            }
            if (userDataInfo.getGiftInfos().size() > 1) {
                PhotoGlideManager.glideLoader(getActivity(), userDataInfo.getGiftInfos().get(1).getAvatar(),
                        R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarTwoIv, 0);
                mAvatarTwoIv.setVisibility(View.VISIBLE);
            }
            if (userDataInfo.getGiftInfos().size() > 2) {
                PhotoGlideManager.glideLoader(getActivity(), userDataInfo.getGiftInfos().get(2).getAvatar(),
                        R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarThreeIv, 0);
                mAvatarThreeIv.setVisibility(View.VISIBLE);
            }
        }

        if (userDataInfo.getRoomInfo() != null && mUserDataInfo.getRoomInfo().getIsOnline() == 1) {
            mRoomIngTv.setTextColor(Color.WHITE);
        }
        // The follow button text mirrors the cached flag; reqAttention updates both the flag and
        // the text together later.
        mAttentionTv.setText(userDataInfo.getIsAttention() == 1
                ? R.string.me_attention_already : R.string.me_attention);
    }

    /**
     * 礼物墙
     */
    private void reqGift() {
        // On success a 5-column grid adapter is built from the returned gift stats. No view
        // changes on failure.
        GiftStatRequester requester = new GiftStatRequester(new OnResultListener<List<GiftStatInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<GiftStatInfo> giftStatInfos) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    mGiftRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                    MyGiftAdapter myGiftAdapter = new MyGiftAdapter(getActivity(), giftStatInfos);
                    mGiftRv.setAdapter(myGiftAdapter);
                }
            }
        });
        requester.fromUserId = mUserId;
        requester.limitBegin = 0;
        // Requests up to 500 entries from offset 0 in a single call; this wall does no paging.
        requester.limitNum = 500;
        requester.doPost();
    }

    /**
     * 显示popWindow
     *
     * @param view
     */
    private void showPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_me_more, null);
        // Focusable with a background drawable, so the popup can close on a touch outside it or on
        // back. It drops down from the anchor, shifted left by twice the anchor's width.
        final PopupWindow popWnd = new PopupWindow(contentView);
        popWnd.setContentView(contentView);
        popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setBackgroundDrawable(new ColorDrawable(0));
        popWnd.showAsDropDown(view, -(view.getWidth() * 2), 0);

        // The break-up row and its divider appear only when the viewer is this user's partner.
        if (mUserDataInfo != null && mUserDataInfo.getCpInfo() != null
                && mUserDataInfo.getCpInfo().getUserId() == mSelfUserId) {
            contentView.findViewById(R.id.layout_me_more_break_up_tv).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.layout_me_more_divider_one_view).setVisibility(View.VISIBLE);
        }

        // Each action starts its request or dialog first and then dismisses the popup; cancel only
        // dismisses.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_me_more_break_up_tv://解除关系
                        reqCancelCP();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_me_more_blacklist_tv://拉入黑名单
                        reqBlacklist();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_me_more_report_tv://举报
                        showReportDialog();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_me_more_cancel_tv://取消
                        popWnd.dismiss();
                        break;
                }
            }
        };

        contentView.findViewById(R.id.layout_me_more_break_up_tv).setOnClickListener(clickListener);
        contentView.findViewById(R.id.layout_me_more_blacklist_tv).setOnClickListener(clickListener);
        contentView.findViewById(R.id.layout_me_more_report_tv).setOnClickListener(clickListener);
        contentView.findViewById(R.id.layout_me_more_cancel_tv).setOnClickListener(clickListener);
    }

    /**
     * 解除关系
     */
    private void reqCancelCP() {
        // Nothing is sent unless the profile is loaded and shows a partner.
        if (mUserDataInfo == null || mUserDataInfo.getCpInfo() == null) return;
        CPOperationRequster requster = new CPOperationRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                // A null result shows the failure toast. Success reports RESULT_OK to the caller
                // and closes the page. Code 103008 gets its own toast, and any other non-zero code
                // shows nothing.
                if (baseResult == null) {
                    showToast("分手失败");
                    return;
                }
                if (baseResult.getResult() == 0) {
                    showToast("分手成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (baseResult.getResult() == 103008) {//不能重复操作
                    showToast("不能重复操作");
                }
            }
        });
        requster.toUserId = mUserId;
        // Operation type 2 is sent with the profile owner as the target.
        requster.type = 2;
        requster.doPost();
    }

    /**
     * 拉黑
     */
    private void reqBlacklist() {
        BlacklistRequster requster = new BlacklistRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                // Null results and every non-zero code show the same failure toast.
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
     * 举报对话框
     */
    private void showReportDialog() {
        // The hint dialog is opened with the content key "report_user". The report is sent only
        // when it reports hintState 0.
        EmotionHintDialog dialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "report_user");
        dialog.setArguments(bundle);
        dialog.setOnHintListener(new EmotionHintDialog.OnHintListener() {
            @Override
            public void onHint(int hintState, String hintContent) {
                if (hintState == 0) {
                    reqReport();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 发送举报
     */
    private void reqReport() {
        // Sends the report for the profile owner. Only errorCode 0 shows a toast; other codes
        // finish silently.
        AppApplication.getInstance().getManager(EmotionManager.class).sendReportReq(mUserId,
                1, 1002, new EmotionManager.OnReportListener() {
                    @Override
                    public void onReport(int errorCode) {
                        if (errorCode == 0) {
                            showToast(R.string.emotion_error_report_success);
                        }
                    }
                });
    }

    /**
     * 动态列表
     */
    private void reqAlbum() {
        MoodListRequester requester = new MoodListRequester(new OnResultListener<List<NewMoodInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<NewMoodInfo> newMoodInfos) {
                // The load-more spinner is stopped first, so it ends whether the request succeeded
                // or failed.
                if (mSwipeToLoadLayout.isLoadingMore())
                    mSwipeToLoadLayout.setLoadingMore(false);
                if (baseResult != null && baseResult.getResult() == 0) {
                    // At offset 0 the response replaces the adapter data and attaches the adapter,
                    // and the empty-state view follows the page size. Later pages append. Example:
                    // pages of 10 and then 4 items move the offset 0→10→14.
                    if (mLimitBegin == 0) {
                        if (newMoodInfos.size() == 0) {
                            mAlbumNoLl.setVisibility(View.VISIBLE);
                        } else {
                            mAlbumNoLl.setVisibility(View.GONE);
                        }
                        mAlbumAdapter.setData(newMoodInfos);
                        mAlbumRv.setAdapter(mAlbumAdapter);
                    } else {
                        mAlbumAdapter.addData(newMoodInfos);
                    }
                    mLimitBegin += newMoodInfos.size();
                } else {
                    // Any null or non-success result, on any page, shows the no-more-data toast
                    // and leaves the offset unchanged.
                    showToast("没有数据了");
                }
            }
        });
        requester.limitBegin = mLimitBegin;
        // Pages hold 10 posts and are addressed by item offset, not page number.
        requester.limitNum = 10;
        requester.toUserId = mUserId;
        requester.doPost();
    }

    /**
     * 监听动态列表的点击事件
     */
    private void listenAlbum() {
        // Praise and cancel-praise both go to reqMoodPraise, which reads the post's current state
        // to decide which one happened. Comment, look and item taps all open the same detail
        // screen for the post.
        mAlbumAdapter.setOnAlbumEventListener(new AlbumAdapter.OnAlbumEventListener() {
            @Override
            public void onPraiseClick(NewMoodInfo info, int position, int[] xy) {
                reqMoodPraise(info, position);
                // The tap position is stored right after the request is sent and is read in its
                // response callback to place the praise animation.
                mPositionXY = xy;
            }

            @Override
            public void onCancelPraiseClick(NewMoodInfo info, int position) {
                reqMoodPraise(info, position);
            }

            @Override
            public void onCommentClick(NewMoodInfo info, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, info.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, info.getUserId());
                startActivity(intent);
            }

            @Override
            public void onLookClick(NewMoodInfo info, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, info.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, info.getUserId());
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(NewMoodInfo info, int position) {
                reqMoodDelete(info, position);
            }

            @Override
            public void onItemClick(NewMoodInfo info, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, info.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, info.getUserId());
                startActivity(intent);
            }

            @Override
            public void onPhotoViewClick(NewMoodInfo info, int position) {
                // Opens the photo viewer on the post's photos, starting at the given index.
                PhotoViewDialog.getInstance(info.getPhotoPic(), position).show(getSupportFragmentManager(), "");
            }

        });
    }

    /**
     * 点赞
     *
     * @param info
     */
    private void reqMoodPraise(final NewMoodInfo info, final int position) {
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    // The decision uses the praise state as it was before changePraiseData below
                    // updates the item. A value above 0 means the post was already praised, so
                    // this request removed the praise.
                    if (info.getIsPraise() > 0) {
                        showToast("取消点赞");
                    } else {
                        // Only a new praise notifies the post's author and plays the PraiseDialog
                        // at the stored tap position.
                        sendPraiseMsg(info);
                        showToast("点赞成功");
                        PraiseDialog.getInstance(mPositionXY[0], mPositionXY[1])
                                .show(getSupportFragmentManager(), "");
                    }
                    mAlbumAdapter.changePraiseData(position);
                } else {
                    showToast("点赞失败");
                }
            }
        });
        requester.toUserId = info.getUserId();
        requester.moodId = info.getMoodId();
        requester.mdUserId = info.getUserId();
        requester.orderId = 0;
        // Both praise and cancel send operation type 2; the post's author fills both the target
        // and the mood-owner fields.
        requester.opMoodType = 2;
        requester.doPost();

    }

    /**
     * 删除动态
     *
     * @param info
     * @param position
     */
    private void reqMoodDelete(final NewMoodInfo info, final int position) {
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    // On success the item is removed by the position captured at tap time, and the
                    // empty-state view is shown once the list is empty.
                    mAlbumAdapter.deleteData(position);
                    if (mAlbumAdapter.getItemCount() == 0) {
                        mAlbumNoLl.setVisibility(View.VISIBLE);
                    } else {
                        mAlbumNoLl.setVisibility(View.GONE);
                    }
                } else {
                    showToast("删除失败");
                }
            }
        });
        requester.toUserId = info.getUserId();
        requester.moodId = info.getMoodId();
        requester.mdUserId = info.getUserId();
        requester.orderId = 0;
        // Operation type 3 is used for deletion, with the same target fields as the praise
        // request.
        requester.opMoodType = 3;
        requester.doPost();

    }

    /**
     * 关注或取消
     *
     * @param isCancel
     */
    private void reqAttention(final boolean isCancel) {
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                // Only a successful response updates the cached flag and the button text. The next
                // tap then sends the opposite request; a failure leaves both unchanged.
                if (baseResult != null && baseResult.getResult() == 0) {
                    mUserDataInfo.setIsAttention(isCancel ? 0 : 1);
                    mAttentionTv.setText(isCancel ? R.string.me_attention : R.string.me_attention_already);
                }
            }
        });
        requester.toUserId = mUserId;
        // Type 0 unfollows and type 1 follows.
        requester.type = isCancel ? 0 : 1;
        requester.doPost();
    }

    /**
     * 发送点赞消息
     *
     * @param moodInfo
     */
    private void sendPraiseMsg(NewMoodInfo moodInfo) {
        if (moodInfo == null) return;

        // Builds the mood summary carried by the like message. The thumbnail is the post's first
        // small photo, or the post avatar when there are no photos.
        InteractInfo.MoodInfo info = new InteractInfo.MoodInfo();
        info.setMoodId(moodInfo.getMoodId());
        info.setMoodUserId(moodInfo.getUserId());
        info.setMoodUserNick(moodInfo.getUserInfo().getNick_name());
        if (moodInfo.getPhotoPicS() != null && moodInfo.getPhotoPicS().size() > 0) {
            info.setMoodPhotoPic(moodInfo.getPhotoPicS().get(0));
        } else {
            info.setMoodPhotoPic(moodInfo.getAvatar());
        }

        info.setMoodMsgContent(moodInfo.getMsgText());

        // The fallback text is used only when the viewer's nickname is null. The message goes to
        // the post's author through InteractMessageManager.
        String content = "还没有昵称的家伙 赞了你的心情";
        if (AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() != null) {
            content = AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() + "赞了你的心情";
        }
        InteractMessageManager.getInstance().sendMoodGiveLikeMessage(moodInfo.getUserId(), content, info);
        Logger.log(1, TAG + "->sendPraiseMsg(),receiveId:" + moodInfo.getUserId() + "content:" + content + moodInfo.toString());
    }

}
