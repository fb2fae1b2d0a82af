/*
 * Shows the signed-in user's own profile screen: avatar and partner avatar, info line, counts,
 * rank, room, game record, hobbies, union, gift givers, balances, and a paged list of posts. The
 * view is inflated and wired only once in onCreateView; that pass also requests profile data and
 * gift stats, while balances are fetched again on every onResume. A data tab and an album tab
 * share one scroll view and are toggled by switchPage; the album list loads lazily, ten posts at a
 * time, tracked by mLimitBegin, and pull-up loading is enabled only on the album tab. Profile data
 * is fetched again when a broadcast ME_INFO_CHANGE message arrives or when an edit, hobby or
 * partner screen returns RESULT_OK; a returning post or punch-card screen instead reloads the
 * album from its first page.
 */
package com.dravibex.wolfclient.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftStatInfo;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.GiftStatRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodListRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodOptionRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.SettingActivity;
import com.dravibex.wolfclient.ui.editme.EditMeActivity;
import com.dravibex.wolfclient.ui.editme.RecyclerViewActivity;
import com.dravibex.wolfclient.ui.emotion.CharmRankActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.ui.emotion.MyCharmActivity;
import com.dravibex.wolfclient.ui.emotion.MyGiftAdapter;
import com.dravibex.wolfclient.ui.emotion.PkRankActivity;
import com.dravibex.wolfclient.ui.emotion.RichRankActivity;
import com.dravibex.wolfclient.ui.emotion.SmashedRankActivity;
import com.dravibex.wolfclient.ui.me.AlbumAdapter;
import com.dravibex.wolfclient.ui.me.ConfessionActivity;
import com.dravibex.wolfclient.ui.me.FlowLayoutManager;
import com.dravibex.wolfclient.ui.me.InterestActivity;
import com.dravibex.wolfclient.ui.me.InterestTagMeAdapter;
import com.dravibex.wolfclient.ui.me.MoodDetailActivity;
import com.dravibex.wolfclient.ui.me.MoodPublishActivity;
import com.dravibex.wolfclient.ui.me.MoodPunchCardActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;
import com.dravibex.wolfclient.ui.topic.PraiseDialog;
import com.dravibex.wolfclient.ui.union.UnionDetailActivity;
import com.dravibex.wolfclient.ui.union.UnionListActivity;
import com.dravibex.wolfclient.util.DateUtils;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AppAlertDialog;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the current user's profile; every request here targets mUserId, the signed-in user.
 */
public class MeFragment extends BaseFragment {

    public static final String TAG = "MeFragment";
    /**
     * Request codes for child screens; onActivityResult maps EDIT_DATA, HOBBY_SELECT and CP_DATA
     * to a profile reload and MOOD_PUNCH to an album reload from offset 0.
     */
    public static final int REQUEST_CODE_EDIT_DATA = 100;
    /**
     * Used by both the punch-card button and the publish button, so returning from either screen
     * reloads the album list.
     */
    public static final int REQUEST_CODE_MOOD_PUNCH = 101;
    public static final int REQUEST_CODE_HOBBY_SELECT = 102;
    public static final int REQUEST_CODE_CP_DATA = 103;

    /**
     * View fields are filled by ViewInjecter.inject in onCreateView and stay null until then.
     */
    @FindViewById(R.id.fragment_me_stl)
    private SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    private NestedScrollView mScrollSv;
    @FindViewById(R.id.fragment_me_avatar_self_adv)
    private AvatarDressView mAvatarSelfAdv;
    @FindViewById(R.id.fragment_me_avatar_cp_adv)
    private AvatarDressView mAvatarCpAdv;
    @FindViewById(R.id.fragment_me_nickname_tv)
    private TextView mNicknameTv;
    @FindViewById(R.id.fragment_me_city_tv)
    private TextView mCityTv;
    @FindViewById(R.id.fragment_me_gender_iv)
    private ImageView mGenderIv;
    @FindViewById(R.id.fragment_me_sign_tv)
    private TextView mSignTv;
    @FindViewById(R.id.fragment_me_follower_num_tv)
    private TextView mFollowerNumTv;
    @FindViewById(R.id.fragment_me_attention_num_tv)
    private TextView mAttentionNumTv;
    @FindViewById(R.id.fragment_me_friend_num_tv)
    private TextView mFriendNumTv;
    @FindViewById(R.id.fragment_me_gold_num_tv)
    private TextView mGoldNumTv;
    @FindViewById(R.id.fragment_me_diamond_tv)
    private TextView mDiamondNumTv;
    @FindViewById(R.id.fragment_me_account_num_tv)
    private TextView mAccountNumTv;
    @FindViewById(R.id.fragment_me_room_id_tv)
    private TextView mRoomIdTv;
    @FindViewById(R.id.fragment_me_online_iv)
    private ImageView mOnlineIv;
    @FindViewById(R.id.fragment_me_online_tv)
    private TextView mOnlineTv;
    @FindViewById(R.id.fragment_me_rank_tv)
    private TextView mRankTv;
    @FindViewById(R.id.fragment_me_game_level_tv)
    private TextView mGameLevelTv;
    @FindViewById(R.id.fragment_me_charm_level_iv)
    private ImageView mCharmLevelIv;
    @FindViewById(R.id.fragment_me_game_record_tv)
    private TextView mRecordTv;
    @FindViewById(R.id.fragment_me_hobby_rv)
    private RecyclerView mHobbyRv;
    @FindViewById(R.id.fragment_me_society_ll)
    private LinearLayout mSocietyLl;
    @FindViewById(R.id.fragment_me_society_logo_iv)
    private ImageView mSocietyLogoIv;
    @FindViewById(R.id.fragment_me_society_name_tv)
    private TextView mSocietyTv;
    @FindViewById(R.id.fragment_me_society_id_tv)
    private TextView mSocietyIdTv;
    @FindViewById(R.id.fragment_me_charm_chat_tv)
    private TextView mCharmChatTv;
    @FindViewById(R.id.fragment_me_gift_avatar_one_iv)
    private ImageView mAvatarOneIv;
    @FindViewById(R.id.fragment_me_gift_avatar_two_iv)
    private ImageView mAvatarTwoIv;
    @FindViewById(R.id.fragment_me_gift_avatar_three_iv)
    private ImageView mAvatarThreeIv;
    @FindViewById(R.id.fragment_me_gift_rv)
    private RecyclerView mGiftRv;
    @FindViewById(R.id.fragment_me_data_tv)
    private TextView mDataTv;
    @FindViewById(R.id.fragment_me_album_tv)
    private TextView mAlbumTv;
    @FindViewById(R.id.fragment_me_album_ll)
    private LinearLayout mAlbumLl;
    @FindViewById(R.id.fragment_me_album_rv)
    private RecyclerView mAlbumRv;
    @FindViewById(R.id.fragment_me_publish_iv)
    private ImageView mPublishIv;
    @FindViewById(R.id.fragment_me_album_no_ll)
    private LinearLayout mAlbumNoLl;
    @FindViewById(R.id.fragment_me_bg_iv)
    private ImageView mBgIv;
    @FindViewById(R.id.fragment_me_data_ll)
    private LinearLayout mDataLl;
    @FindViewById(R.id.fragment_me_data_head_tv)
    private TextView mDataHeadTv;
    @FindViewById(R.id.fragment_me_album_head_tv)
    private TextView mAlbumHeadTv;

    private int mShowTitleDistance = 0;
    /**
     * Last profile loaded by fillData; null until the first successful reply, which is why several
     * click cases return early when it is null.
     */
    private UserDataInfo mUserDataInfo;
    /**
     * Read once in onCreate from the current user, so it is set before any request is built.
     */
    private int mUserId;
    /**
     * Created in onCreate, before any view exists, so listenAlbum can attach its listener; it is
     * handed to mAlbumRv only when the first album page succeeds.
     */
    private AlbumAdapter mAlbumAdapter;
    /**
     * Offset of the next album page, advanced by the size of each successful page. Example: the
     * first reply has 10 posts, so it becomes 10 and the next page starts at 10; if that reply has
     * 3, it becomes 13. It is reset to 0 after a MOOD_PUNCH result.
     */
    private int mLimitBegin;
    /**
     * Screen position passed in by the adapter's praise click; the praise callback reads it to
     * place PraiseDialog.
     */
    private int[] mPositionXY = new int[2];

    /**
     * Reloads the profile when the ME_INFO_CHANGE message arrives; the code is registered in
     * initView and every registration is dropped in onDestroy.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE) {
                reqUserData();
            }
        }
    });

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, after the fragment is finished, stops messages from reaching a
        // fragment that no longer exists.
        mHandler.unregistMessages();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Taken from UserInfoManager at creation, so all later requests use this id even if the
        // current user changes while the fragment lives.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mAlbumAdapter = new AlbumAdapter(getActivity(), new ArrayList<>(), true);
    }

    /**
     * Cached root view; when the fragment's view is created again the same view is returned, so
     * injection, listeners and the first requests run only once per fragment instance.
     */
    View mContainerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContainerView == null) {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            mContainerView = inflater.inflate(R.layout.fragment_me_new, container, false);
            // Injection has to come first, because initView and every listener below use the
            // injected fields.
            ViewInjecter.inject(this, mContainerView);

            initView();
            listenScroll();
            listenSwipeToLoadLayout();
            listenAlbum();
            // The album is not requested here; it loads the first time the album tab is opened.
            reqUserData();
            reqGift();
        }
        return mContainerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so gold and diamond counts changed on other
        // screens show when the user comes back.
        requestUserAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh; cancelled returns leave the shown data as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_DATA:
                case REQUEST_CODE_HOBBY_SELECT:
                case REQUEST_CODE_CP_DATA:
                    reqUserData();
                    break;
                case REQUEST_CODE_MOOD_PUNCH:
                    // Resetting the offset makes reqAlbum take its first-page path, which replaces
                    // the adapter's data instead of appending to it.
                    mLimitBegin = 0;
                    reqAlbum();
                    break;
            }
        }
    }

    @OnClick({R.id.fragment_me_set_iv, R.id.fragment_me_edit_ll, R.id.fragment_me_avatar_self_adv, R.id.fragment_me_follower_num_ll,
            R.id.fragment_me_attention_num_ll, R.id.fragment_me_friend_num_ll, R.id.fragment_me_treasure_ll, R.id.fragment_me_charm_ll,
            R.id.fragment_me_avatar_cp_adv, R.id.fragment_me_society_ll, R.id.fragment_me_gift_ll, R.id.fragment_me_hobby_ll,
            R.id.fragment_me_data_tv, R.id.fragment_me_album_tv, R.id.fragment_me_publish_iv, R.id.fragment_me_backpack_ll,
            R.id.fragment_me_mood_punch_card_iv, R.id.fragment_me_album_head_tv, R.id.fragment_me_data_head_tv, R.id.fragment_me_rank_ll,
            2131298062})
    public void onClick(View v) {
        // Dispatches by clicked view id; the header and in-page tab labels share cases so both
        // rows act the same.
        switch (v.getId()) {
            case R.id.fragment_me_rank_ll:
                // Rank type numbering matches fillData: 1 opens the charm rank, 2 the rich rank, 3
                // the PK rank, 4 the smashed rank; no data, 0 or any other value falls back to the
                // rich rank.
                if (mUserDataInfo == null || mUserDataInfo.getRankType() == 0) {
                    startActivity(RichRankActivity.class);
                    return;
                }
                if (mUserDataInfo.getRankType() == 1) {
                    startActivity(CharmRankActivity.class);
                } else if (mUserDataInfo.getRankType() == 2) {
                    startActivity(RichRankActivity.class);
                } else if (mUserDataInfo.getRankType() == 3) {
                    startActivity(PkRankActivity.class);
                } else if (mUserDataInfo.getRankType() == 4) {
                    startActivity(SmashedRankActivity.class);
                } else {
                    startActivity(RichRankActivity.class);
                }
                break;
            case R.id.fragment_me_album_head_tv:
            case R.id.fragment_me_album_tv:
                // The album is requested only while the adapter is empty, so switching tabs back
                // and forth keeps the list and its paging offset.
                switchPage(1);
                if (mAlbumAdapter.getItemCount() == 0) {
                    reqAlbum();
                }
                break;
            case R.id.fragment_me_data_head_tv:
            case R.id.fragment_me_data_tv:
                switchPage(0);
                break;
            case R.id.fragment_me_mood_punch_card_iv:
                startActivityForResult(new Intent(getActivity(), MoodPunchCardActivity.class), REQUEST_CODE_MOOD_PUNCH);
                break;
            case R.id.fragment_me_publish_iv:
                // 发布动态
                startActivityForResult(new Intent(getActivity(), MoodPublishActivity.class), REQUEST_CODE_MOOD_PUNCH);
                break;
            case R.id.fragment_me_attention_num_ll: {
                // Each count opens RecyclerViewActivity for the own user id; only KEY_FROM_TYPE
                // differs: attention 1, follower 2, friend 0, gifts 3.
                Intent intent = new Intent(getContext(), RecyclerViewActivity.class);
                intent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                intent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 1);
                startActivity(intent);
            }
            break;
            case R.id.fragment_me_avatar_cp_adv: {
                // With a partner, that partner's profile opens under REQUEST_CODE_EDIT_DATA so a
                // RESULT_OK return reloads this profile; without one, the confession screen opens
                // instead.
                if (mUserDataInfo == null) return;
                if (mUserDataInfo.getCpInfo() != null) {
                    Intent intent = new Intent(getActivity(), NewMeActivity.class);
                    intent.putExtra(NewMeActivity.KEY_USER_ID, mUserDataInfo.getCpInfo().getUserId());
                    startActivityForResult(intent, REQUEST_CODE_EDIT_DATA);
                } else {
                    startActivity(ConfessionActivity.class);
                }
            }
            break;
            case R.id.fragment_me_avatar_self_adv:
            case R.id.fragment_me_edit_ll:
                startActivityForResult(new Intent(getActivity(), EditMeActivity.class), REQUEST_CODE_EDIT_DATA);
                break;
            case R.id.fragment_me_follower_num_ll: {
                Intent intent = new Intent(getContext(), RecyclerViewActivity.class);
                intent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                intent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 2);
                startActivity(intent);
            }
            break;
            case R.id.fragment_me_friend_num_ll: {
                Intent intent = new Intent(getContext(), RecyclerViewActivity.class);
                intent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                intent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 0);
                startActivity(intent);
            }
            break;
            case R.id.fragment_me_gift_ll: {
                Intent intent = new Intent(getContext(), RecyclerViewActivity.class);
                intent.putExtra(RecyclerViewActivity.KEY_USER_ID, mUserId);
                intent.putExtra(RecyclerViewActivity.KEY_FROM_TYPE, 3);
                startActivity(intent);
            }
            break;
            case R.id.fragment_me_hobby_ll:
                // The current comma-separated hobby string is passed in so the interest screen
                // starts with these tags chosen; a RESULT_OK return reloads the profile.
                if (mUserDataInfo == null) return;
                Intent intent = new Intent(getActivity(), InterestActivity.class);
                intent.putExtra(InterestActivity.KEY_HAVE_TAG, mUserDataInfo.getHobby());
                startActivityForResult(intent, REQUEST_CODE_HOBBY_SELECT);
                break;
            case R.id.fragment_me_charm_ll:
                startActivity(MyCharmActivity.class);
                break;
            case R.id.fragment_me_backpack_ll: {
                startActivity(NewBackpackActivity.class);
            }
            break;
            case R.id.fragment_me_treasure_ll: {
                startActivity(EmotionPayActivity.class);
                break;
            }
            case R.id.fragment_me_set_iv:
                // 设置
                startActivity(SettingActivity.class);
                break;
            case R.id.fragment_me_society_ll:
                // With no union the list of unions opens; otherwise the detail screen opens with
                // the union id and this user's role id.
                if (mUserDataInfo == null) return;
                if (mUserDataInfo.getSocietyInfo() == null) {
                    startActivity(UnionListActivity.class);
                } else {
                    Intent intent1 = new Intent(getActivity(), UnionDetailActivity.class);
                    intent1.putExtra(UnionDetailActivity.KEY_UNION_ID, mUserDataInfo.getSocietyInfo().getSocietyId());
                    intent1.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, mUserDataInfo.getSocietyInfo().getRoleId());
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Type 0 shows the data tab and 1 the album tab; other values are ignored, and selecting the
     * tab already visible returns before anything changes, including the scroll reset.
     */
    private void switchPage(int type) {
        if (type < 0 || type > 1) return;
        if (mDataLl.getVisibility() == View.VISIBLE && type == 0) {
            return;
        }
        if (mAlbumLl.getVisibility() == View.VISIBLE && type == 1) {
            return;
        }
        // Pull-up loading only pages the album, so it is turned off on the data tab and on for the
        // album tab, where the publish button also appears.
        mSwipeToLoadLayout.setLoadMoreEnabled(type != 0);
        mPublishIv.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // Both label pairs (in-page and header) get the same styling so they never disagree: the
        // selected label is 19sp bold with the pointer drawable under it, the other 13sp normal
        // with no drawable.
        if (type == 0) {
            mDataTv.setTextSize(19);
            mDataTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
            mDataTv.setTypeface(null, Typeface.BOLD);
            mAlbumTv.setTextSize(13);
            mAlbumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mAlbumTv.setTypeface(null, Typeface.NORMAL);

            mDataHeadTv.setTextSize(19);
            mDataHeadTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
            mDataHeadTv.setTypeface(null, Typeface.BOLD);
            mAlbumHeadTv.setTextSize(13);
            mAlbumHeadTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mAlbumHeadTv.setTypeface(null, Typeface.NORMAL);
            mDataLl.setVisibility(View.VISIBLE);
            mAlbumLl.setVisibility(View.GONE);
        } else {
            mDataTv.setTextSize(13);
            mDataTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mDataTv.setTypeface(null, Typeface.NORMAL);
            mAlbumTv.setTextSize(19);
            mAlbumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
            mAlbumTv.setTypeface(null, Typeface.BOLD);

            mDataHeadTv.setTextSize(13);
            mDataHeadTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mDataHeadTv.setTypeface(null, Typeface.NORMAL);
            mAlbumHeadTv.setTextSize(19);
            mAlbumHeadTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));
            mAlbumHeadTv.setTypeface(null, Typeface.BOLD);
            mDataLl.setVisibility(View.GONE);
            mAlbumLl.setVisibility(View.VISIBLE);
        }
        // Scrolls to the top so the newly shown tab starts at its beginning rather than at the old
        // tab's offset.
        mScrollSv.scrollTo(0, 0);
    }

    private void initView() {
        // Registration happens only once, because initView runs only on the first inflation of the
        // cached view.
        registerHandler();
        mAlbumRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemAnimator itemAnimator = mAlbumRv.getItemAnimator();
        // A zero change duration makes item updates, such as a praise toggle, redraw at once
        // instead of cross-fading.
        itemAnimator.setChangeDuration(0);
        mAlbumRv.setItemAnimator(itemAnimator);

        // The list sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view does all scrolling.
        mAlbumRv.setNestedScrollingEnabled(false);
        // Stays off until switchPage(1) turns it on for the album tab.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    private void listenScroll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollSv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }
    }

    /**
     * 列表滑动监听事件
     */
    private void listenSwipeToLoadLayout() {
        // Each pull-up asks for the next page from the current mLimitBegin; reqAlbum clears the
        // loading state when the reply arrives.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reqAlbum();
            }
        });
    }

    /**
     * 个人信息
     */
    private void reqUserData() {
        // On a successful reply the UI is filled first, then decoration, chat text background and
        // grade data are cached; replies that arrive after the fragment is detached are dropped by
        // the getActivity check.
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                if (getActivity() == null) return;
                if (result != null && result.getResult() == 0) {
                    fillData(data);
                    // Without decoration the method returns here, so the text-background ids and
                    // the grade record below are not saved either.
                    if (data.getDecorate() == null) {
                        return;
                    }
                    DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
                    // The same text-background item and color ids are copied into both
                    // ChatRoomManager and EmotionManager so both keep this user's chat bubble
                    // settings.
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setItemId(data.getDecorate().getTextBg().getItemId());
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setColorId(data.getDecorate().getTextBg().getColorId());
                    AppApplication.getInstance().getManager(EmotionManager.class).setItemId(data.getDecorate().getTextBg().getItemId());
                    AppApplication.getInstance().getManager(EmotionManager.class).setColorId(data.getDecorate().getTextBg().getColorId());

                    if(data != null){
                        // Charm and wealth levels, with their text and experience fields, are
                        // copied into a GradeInfo keyed by this user id and stored through
                        // UserGradeManager.
                        GradeInfo gradeInfo=new GradeInfo();
                        gradeInfo.setUserId(data.getUserId());
                        gradeInfo.setCharm_level(data.getCharm_level());
                        gradeInfo.setCharm_level_str(data.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(data.getCharm_level_ex());
                        gradeInfo.setWealth_level(data.getWealth_level());
                        gradeInfo.setWealth_level_str(data.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(data.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        requester.formUserId = mUserId;
        requester.doPost();
    }

    private void fillData(UserDataInfo data) {
        // A null reply leaves the screen and mUserDataInfo untouched.
        if (data == null) return;
        mUserDataInfo = data;
        // The hobby string and the whole profile are handed to shared app state so other parts of
        // the app see the fresh values.
        AppApplication.getInstance().setHobby(mUserDataInfo.getHobby());

        // The cover loads only when a URL is present; otherwise the background keeps its current
        // image.
        if(!TextUtils.isEmpty(data.getCoverUrl())){
            PhotoGlideManager.glideLoader(getActivity(), data.getCoverUrl(), R.drawable.bg_me_all, R.drawable
                    .bg_me_all, mBgIv);
        }

        AppApplication.getInstance().getManager(UserInfoManager.class).callBackUserDataChange(data);

        mAvatarSelfAdv.setAvatarDress(getActivity(), data.getDecorateInfo());

        // A partner counts only when the partner info exists and has a positive user id; otherwise
        // the partner avatar shows the default partner placeholder.
        if (data.getCpInfo() != null && data.getCpInfo().getUserId() > 0) {
            mAvatarCpAdv.setAvatarDress(getActivity(), data.getCpInfo().getDecorateInfo());
        } else {
            mAvatarCpAdv.setDefaultAvatar(getActivity(), AppConstant.AvatarDefaultType.AVATAR_DEFAULT_TYPE_CP);
        }

        mNicknameTv.setText(TextUtils.isEmpty(data.getNickname()) ? getString(R.string.me_no_name) : data.getNickname());

        // Builds the info line from city, an orientation label chosen by sexId (2, 3, or any other
        // value), age and constellation, each but the last followed by a tab-pipe-tab separator.
        StringBuffer cityBf = new StringBuffer();
        if (!TextUtils.isEmpty(data.getCity()))
            cityBf.append(data.getCity() + "\t|\t");

        if (data.getSexId() == 2) {
            cityBf.append("同性恋\t|\t");
        } else if (data.getSexId() == 3) {
            cityBf.append("双性恋\t|\t");
        } else {
            cityBf.append("异性恋\t|\t");
        }

        // Age comes from the first four characters of birthDt: for a birthDt starting "1995",
        // substring gives "1995", Integer.valueOf gives 1995, and DateUtils.ageConvert turns that
        // into the age text, which is added only if non-empty.
        if (!TextUtils.isEmpty(data.getBirthDt()) && data.getBirthDt().length() > 4
                && !TextUtils.isEmpty(DateUtils.ageConvert(Integer.valueOf(data.getBirthDt().substring(0, 4))))) {
            cityBf.append(DateUtils.ageConvert(Integer.valueOf(data.getBirthDt().substring(0, 4))) + "\t|\t");
        }
        // A constellation of 0 means none; it is appended last and without a separator.
        if (data.getConstellation() != 0)
            cityBf.append(EmotionUtils.getConstellationDesc(getActivity(), data.getConstellation()));

        mCityTv.setText(cityBf.toString());
        // Gender 1 gets the male icon; every other value gets the female icon.
        mGenderIv.setImageResource(data.getGender() == 1 ? R.drawable.ic_me_gender_male : R.drawable.ic_me_gender_female);
        mSignTv.setText(TextUtils.isEmpty(data.getSign()) ? getString(R.string.me_no_sign) : data.getSign());
        // Counts are joined to an empty string so setText gets text; passing an int would be taken
        // as a string resource id.
        mFollowerNumTv.setText("" + data.getFollowerCount());
        mAttentionNumTv.setText("" + data.getAttentionCount());
        mFriendNumTv.setText("" + data.getFriendCount());
        mGameLevelTv.setText("Lv." + data.getVipInfo().getExperienceLevel());
        mCharmLevelIv.setVisibility(View.GONE);
        // Rank types 1 to 4 each pick a formatted string filled with getRankValue(); a type of 0
        // or below shows the no-rank text.
        if (data.getRankType() > 0) {
            switch (data.getRankType()) {
                case 1:
                    mRankTv.setText(getString(R.string.me_rank_popularity_what, data.getRankValue()));
                    break;
                case 2:
                    mRankTv.setText(getString(R.string.me_rank_treasure_what, data.getRankValue()));
                    break;
                case 3:
                    mRankTv.setText(getString(R.string.me_rank_pk_what, data.getRankValue()));
                    break;
                case 4:
                    mRankTv.setText(getString(R.string.me_rank_egg_what, data.getRankValue()));
                    break;
            }
        } else {
            mRankTv.setText(R.string.me_no_rank);
        }
        mAccountNumTv.setText(getString(R.string.me_account_num_me_what, data.getUserId()));
        // With a room, its id is shown, and the online mark and text are shown when getIsOnline()
        // is 1; without a room the no-room text is shown.
        if (data.getRoomInfo() != null) {
            mRoomIdTv.setText(getString(R.string.me_room_id_what, data.getRoomInfo().getRoomId()));
            if (data.getRoomInfo().getIsOnline() == 1) {
                mOnlineIv.setVisibility(View.VISIBLE);
                mOnlineTv.setText(R.string.me_online);
            }
        } else {
            mRoomIdTv.setText(R.string.me_no_room);
        }
        // The record shows only when at least one game was played, with the win chance followed by
        // a percent sign.
        if (data.getGameStat() != null && data.getGameStat().getTotalNum() > 0) {
            mRecordTv.setText(getString(R.string.me_record_what, data.getGameStat().getTotalNum(), data.getGameStat().getWinChance() + "%"));
        } else {
            mRecordTv.setText(R.string.me_no_record);
        }

        // Hobbies are split on commas into tags laid out by FlowLayoutManager; an empty hobby
        // string leaves the list as it was.
        if (!TextUtils.isEmpty(data.getHobby())) {
            String[] hobbies = data.getHobby().split(",");
            mHobbyRv.setLayoutManager(new FlowLayoutManager(getActivity(), false));
            mHobbyRv.setAdapter(new InterestTagMeAdapter(getActivity(), hobbies));
        }
        // Union id and role id are stored in AppPreference when the user has a union, and both are
        // set to 0 when not, so the stored values follow the latest profile.
        if (data.getSocietyInfo() != null) {
            PhotoGlideManager.glideLoader(getActivity(), data.getSocietyInfo().getBannerPos(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mSocietyLogoIv, 0);
            mSocietyTv.setText(data.getSocietyInfo().getSocietyName());
            mSocietyIdTv.setText("ID:" + data.getSocietyInfo().getSocietyId());

            AppPreference.setIntValue("key_self_union_id", data.getSocietyInfo().getSocietyId());
            AppPreference.setIntValue("key_self_union_role_id", data.getSocietyInfo().getRoleId());
        } else {
            mSocietyTv.setText(R.string.me_society_no);
            mSocietyIdTv.setVisibility(View.GONE);

            AppPreference.setIntValue("key_self_union_id", 0);
            AppPreference.setIntValue("key_self_union_role_id", 0);
        }
        mCharmChatTv.setText(getString(R.string.me_charm_num_what, data.getFishValue()));
        // Up to three gift-giver avatars come from the first three entries; each view is made
        // visible only when its entry exists.
        if (data.getGiftInfos() != null) {
            if (data.getGiftInfos().size() > 0) {
                PhotoGlideManager.glideLoader(getActivity(), data.getGiftInfos().get(0).getAvatar(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mAvatarOneIv, 0);
                mAvatarOneIv.setVisibility(View.VISIBLE);
            }
            if (data.getGiftInfos().size() > 1) {
                PhotoGlideManager.glideLoader(getActivity(), data.getGiftInfos().get(1).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarTwoIv, 0);
                mAvatarTwoIv.setVisibility(View.VISIBLE);
            }
            if (data.getGiftInfos().size() > 2) {
                PhotoGlideManager.glideLoader(getActivity(), data.getGiftInfos().get(2).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarThreeIv, 0);
                mAvatarThreeIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取用户账号信息
     */
    private void requestUserAccount() {
        // Fetches balances; gold and coin values are shown with an "x" prefix, and replies after
        // detachment are dropped.
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                if (getActivity() == null) return;
                if (result != null && result.getResult() == 0) {
                    mGoldNumTv.setText("x" + data.getGoldValue());
                    mDiamondNumTv.setText("x" + data.getCoinValue());
                }
            }
        });
        requester.doPost();
    }

    private void reqGift() {
        // Requests one batch of up to 500 gift stats from offset 0, with no paging, and on success
        // builds a fresh four-column grid adapter.
        GiftStatRequester requester = new GiftStatRequester(new OnResultListener<List<GiftStatInfo>>() {
            @Override
            public void onResult(BaseResult result, List<GiftStatInfo> data) {
                if (getActivity() == null) return;
                if (result != null && result.getResult() == 0) {
                    mGiftRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    MyGiftAdapter myGiftAdapter = new MyGiftAdapter(getActivity(), data);
                    mGiftRv.setAdapter(myGiftAdapter);
                }
            }
        });
        requester.fromUserId = mUserId;
        requester.limitBegin = 0;
        requester.limitNum = 500;
        requester.doPost();
    }

    /**
     * 动态列表
     */
    private void reqAlbum() {
        // Requests ten posts from mLimitBegin; the first page replaces the adapter data and
        // toggles the empty view, later pages append.
        MoodListRequester requester = new MoodListRequester(new OnResultListener<List<NewMoodInfo>>() {
            @Override
            public void onResult(BaseResult result, List<NewMoodInfo> data) {
                // The loading state is cleared before the detach check, so the pull-up spinner
                // stops even for replies that are otherwise ignored.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (getActivity() == null) return;
                if (result != null && result.getResult() == 0) {
                    if (mLimitBegin == 0) {
                        // The empty view is decided only on the first page; an empty later page
                        // leaves the list and empty view unchanged.
                        if (data.size() == 0) {
                            mAlbumNoLl.setVisibility(View.VISIBLE);
                        } else {
                            mAlbumNoLl.setVisibility(View.GONE);
                        }
                        mAlbumAdapter.setData(data);
                        // The adapter is attached only here, so the list stays unbound until the
                        // first page succeeds.
                        mAlbumRv.setAdapter(mAlbumAdapter);
                    } else {
                        mAlbumAdapter.addData(data);
                    }
                    // On failure the offset is not advanced, so the next pull-up asks for the same
                    // page again.
                    mLimitBegin = mLimitBegin + data.size();
                } else {
                    showToast("没有数据了");
                }
            }
        });
        requester.limitBegin = mLimitBegin;
        requester.limitNum = 10;
        requester.toUserId = mUserId;
        requester.doPost();
    }

    private void listenAlbum() {
        // Comment, look and item clicks all open MoodDetailActivity with the post id and its
        // owner's id; delete goes through a confirmation dialog first.
        mAlbumAdapter.setOnAlbumEventListener(new AlbumAdapter.OnAlbumEventListener() {
            @Override
            public void onPraiseClick(NewMoodInfo info, int position, int[] positionXY) {
                // Praise and cancel-praise send the same request; the reply handler picks the
                // message from the item's current isPraise value.
                reqMoodPraise(info, position);
                mPositionXY = positionXY;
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
                showDeleteDialog(info, position);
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
                // Opens the photo viewer with the post's photos, starting at the clicked position.
                PhotoViewDialog.getInstance(info.getPhotoPic(), position).show(getFragmentManager(), "");
            }
        });
    }

    /**
     * 动态点赞/取消点赞
     */
    private void reqMoodPraise(NewMoodInfo info, int position) {
        // Sends a praise operation (opMoodType 2) for the post; the owner's id goes in both
        // toUserId and mdUserId.
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    // isPraise is read before changePraiseData(position) is called, so a positive
                    // value means the post was praised at click time and this reply is a cancel.
                    if (info.getIsPraise() > 0) {
                        showToast("取消点赞");
                    } else {
                        showToast("点赞成功");
                        // The praise animation is shown at the position saved in mPositionXY, and
                        // only while a fragment manager is still available.
                        if (getFragmentManager() != null) {
                            PraiseDialog.getInstance(mPositionXY[0], mPositionXY[1]).show(getFragmentManager(), "");
                        }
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
        requester.opMoodType = 2;
        requester.doPost();
    }

    private void showDeleteDialog(NewMoodInfo info, int position) {
        // Asks for confirmation; only the yes button sends the delete, and no does nothing.
        AppAlertDialog.getInstance("温馨提示", "确定删除吗？", "是", "否", new AppAlertDialog.OnEventListener() {
            @Override
            public void onClickYes() {
                reqMoodDelete(info, position);
            }

            @Override
            public void onClickNo() {
            }
        }).show(getChildFragmentManager(), "");
    }

    /**
     * 删除动态信息
     */
    private void reqMoodDelete(NewMoodInfo info, int position) {
        // Sends a delete operation (opMoodType 3) with the same id fields as a praise.
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    // On success the item at the clicked position is removed, and the empty view
                    // follows the remaining item count.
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
        requester.opMoodType = 3;
        requester.doPost();
    }
}
