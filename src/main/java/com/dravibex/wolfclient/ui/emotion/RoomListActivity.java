/*
 * Lists the voice rooms of the emotion section and takes the user into one. The screen holds a
 * banner carousel, a rank carousel and category tabs, plus a paged room list with pull-to-refresh
 * and load-more. Each way into a room (list tap, search result, own-room button) first copies the
 * target into the shared mRoomId, mRoomName, mRoomUserId and mRoomPwd fields, then calls
 * checkPermission. That flow continues through checkPwd, the optional password prompt and
 * joinRoom, and ends in EmotionRoomActivity. A rotating float window shows while GVoiceManager
 * reports an active room, and handler messages from other screens show or hide it.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.common.RadioUtil;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.entity.emotion.CharmRankInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.PkRankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankRichInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankSimpleInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.entity.emotion.SmashedRankInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.CharmRankRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RankPkRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RankRichRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RankSmashRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomListRequester;
import com.dravibex.wolfclient.core.http.requester.user.BannerRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.home.AdAdapter;
import com.dravibex.wolfclient.ui.home.RankShowAdapter;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AdViewPager;
import com.dravibex.wolfclient.view.emotion.InputDialog;

import java.util.ArrayList;
import java.util.List;

public class RoomListActivity extends BaseActivity {
    public static final String TAG = RoomListActivity.class.getSimpleName();
    /**
     * Page size sent with every room-list request. The next offset, mLimitBegin, grows by the
     * number of rooms each response returns.
     */
    public static final int LIMIT_NUM = 15;
    @FindViewById(R.id.layout_emotion_header_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_emotion_header_title_tv)
    TextView mHeaderTitleTv;
    @FindViewById(R.id.layout_emotion_header_create_iv)
    ImageView mCreateIv;
    @FindViewById(R.id.layout_emotion_header_create_red_iv)
    ImageView mCreateRedIv;
    @FindViewById(R.id.layout_emotion_header_container_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.layout_room_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mRoomListRv;
    private RoomListAdapter mAdapter;
    @FindViewById(R.id.layout_room_list_banner_avp)
    AdViewPager mBannerAdVp;
    /**
     * 排行使用这个控件
     */
    @FindViewById(R.id.layout_room_list_rank_avp)
    AdViewPager mRankVp;
    /**
     * Dot-indicator container shared by both carousels. initBanner and initRankVp each rebuild it
     * through addIndex, so the dots match whichever of them ran last.
     */
    @FindViewById(R.id.layout_room_list_banner_index_rl)
    RelativeLayout mIndexRl;
    private AdAdapter mBannerAdapter;
    /**
     * Offset of the next room page. Tab switches and pull-to-refresh reset it to 0, which makes
     * the next response replace the list instead of appending to it.
     */
    private int mLimitBegin = 0;
    /**
     * Index of the dot currently drawn as checked. switchIndex compares against it and then
     * updates it.
     */
    private int mCurrentIndex = 0;
    private List<RoomListInfo> mRoomListInfos = new ArrayList<>();
    /**
     * Cached current user id, filled lazily by getCurrentUserId. 0 means not loaded yet. checkPwd
     * reads it to tell the user's own room apart.
     */
    private int mUserId;
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    @FindViewById(R.id.layout_room_list_tag_hot_tv)
    TextView mTagHotTv;
    @FindViewById(R.id.layout_room_list_tag_music_tv)
    TextView mTagMusicTv;
    @FindViewById(R.id.layout_room_list_tag_emotion_tv)
    TextView mTagEmotionTv;
    @FindViewById(R.id.layout_room_list_tag_cp_tv)
    TextView mTagCpTv;
    @FindViewById(R.id.layout_room_list_tag_new_tv)
    TextView mTagNewTv;
    @FindViewById(R.id.layout_room_list_tag_black_tv)
    TextView mTagBlackTv;
    /**
     * Current tab category as sent to the server: hot 0, new 1, music 2, emotion 3, cp 4, black 5.
     * Only 0 uses the 3-column grid and the three-room header.
     */
    private int mRoomType = 0;

    private int mRoomId; //房间id
    private String mRoomName; //房间名字
    private int mRoomUserId; //房主id
    /**
     * True once the user is known to own a room, either from requestUserDetail or from the
     * create-room message. The create button uses it to choose between entering that room and
     * opening RoomCreateActivity.
     */
    private boolean isCreate = false;
    private ProgressDialog mProgressDialog;
    /**
     * Password of the target room. An empty value, or the user's own room, skips the password
     * prompt in checkPwd.
     */
    private String mRoomPwd;
    @FindViewById(R.id.activity_room_list_float_window_ll)
    LinearLayout mFloatWindowLl;
    @FindViewById(R.id.activity_room_list_float_pic_iv)
    ImageView mFloatPicIv;
    /**
     * Infinite rotation of the float avatar. It is cancelled before being replaced, when hidden
     * and in onDestroy, because a repeat count of -1 never ends by itself.
     */
    private ObjectAnimator mFloatAnim;
    private AlertDialog permissionDialog;
    private SearchRoomDialog searchRoomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        // Injection must happen before initView, which uses every @FindViewById field.
        ViewInjecter.inject(this);
        AppManager.getAppManager().addActivity(this);
        GVoiceManager.getInstance().setEngineInit(false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registerHandler so the handler no longer gets these codes after the screen is
        // gone. The search listener is also detached because the dialog can outlive the activity.
        mHandler.unregistMessages();
        if (mFloatAnim != null) {
            mFloatAnim.cancel();
        }
        if (searchRoomDialog != null) {
            searchRoomDialog.cancelOnRoomSearchListener();
        }
    }

    private void initView() {
        mHeaderTitleTv.setText(R.string.emotion_room_list_name);
        mContainerLl.setVisibility(View.VISIBLE);
        // The float window must reflect an already running voice room before the rest of the
        // screen loads.
        checkRoomState();
        mLimitBegin = 0;
        // mRoomType is still 0 here, so the first request is for the hot tab.
        requestRoomList(mRoomType);
        registerHandler();
        requestBanner();
        requestUserDetail();
        listenerSwipeToLoadLayout();
        // The adapter starts empty. The first successful room-list response fills it and attaches
        // it with setAdapter.
        mAdapter = new RoomListAdapter(RoomListActivity.this, new ArrayList<RoomListInfo>());
        if (mRoomType == 0) {
            // The hot tab's default layout is a 3-column grid, and adjustSpanSize lets the adapter
            // set the span per item.
            mRoomListRv.setLayoutManager(new GridLayoutManager(this, 3));
            mAdapter.adjustSpanSize(mRoomListRv);
        }
        listenTab();
        // Starts the four-step rank request chain that ends in initRankVp.
        requestCharmRank();
        listenerRecycleView();
    }

    /**
     * 监听房间分类
     */
    private void listenTab() {
        // Preselects the hot tab to match the initial mRoomType of 0.
        mTagHotTv.setSelected(true);
        // Each tab sets mRoomType, swaps the layout manager (a grid with adjusted spans for hot, a
        // vertical list for the rest) and resets mLimitBegin to 0, so the new response is treated
        // as a first page. A response still pending for the old tab is dropped by the stale check
        // in requestRoomList, because mRoomType no longer matches.
        RadioUtil.setView(new RadioUtil.OnSelectedListener() {
            @Override
            public void onSelected(View view) {
                switch (view.getId()) {
                    case R.id.layout_room_list_tag_hot_tv:
                        mRoomType = 0;
                        mRoomListRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        mAdapter.adjustSpanSize(mRoomListRv);
                        mLimitBegin = 0;
                        requestRoomList(mRoomType);
                        break;
                    case R.id.layout_room_list_tag_music_tv:
                        mRoomType = 2;
                        mRoomListRv.setLayoutManager(new LinearLayoutManager(RoomListActivity.this.getActivity()));
                        mLimitBegin = 0;
                        requestRoomList(mRoomType);
                        break;
                    case R.id.layout_room_list_tag_emotion_tv:
                        mRoomType = 3;
                        mRoomListRv.setLayoutManager(new LinearLayoutManager(RoomListActivity.this.getActivity()));
                        mLimitBegin = 0;
                        requestRoomList(mRoomType);
                        break;
                    case R.id.layout_room_list_tag_cp_tv:
                        mRoomType = 4;
                        mRoomListRv.setLayoutManager(new LinearLayoutManager(RoomListActivity.this.getActivity()));
                        mLimitBegin = 0;
                        requestRoomList(mRoomType);
                        break;
                    case R.id.layout_room_list_tag_new_tv:
                        mRoomType = 1;
                        mRoomListRv.setLayoutManager(new LinearLayoutManager(RoomListActivity.this.getActivity()));
                        mLimitBegin = 0;
                        requestRoomList(mRoomType);
                        break;
                    case R.id.layout_room_list_tag_black_tv:
                        mRoomType = 5;
                        mRoomListRv.setLayoutManager(new LinearLayoutManager(RoomListActivity.this.getActivity()));
                        mLimitBegin = 0;
                        requestRoomList(mRoomType);
                        break;
                }
            }
        }, mTagHotTv, mTagMusicTv, mTagEmotionTv, mTagCpTv, mTagNewTv, mTagBlackTv);
    }

    private int getCurrentUserId() {
        // A 0 value means the id is not cached yet, so it is read from UserInfoManager's current
        // user.
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * 注册handler
     */
    private void registerHandler() {
        // These four codes are exactly the cases handled in mHandler, and onDestroy unregisters
        // them.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CREATE_ROOM);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD_HOME);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CANCEL_FLOAT);
    }

    /**
     * 请求Banner
     */
    private void requestBanner() {
        BannerRequester requester = new BannerRequester(new OnResultListener<List<BannerInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BannerInfo> bannerInfos) {
                // A null result or a non-zero code leaves the current banner untouched. On success
                // the running autoplay is stopped before initBanner builds a new adapter, which
                // restarts it only when there is more than one banner.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mBannerAdVp.stop();
                        initBanner(bannerInfos);
                    }
                }
            }
        });
        requester.bannerType = 3;
        requester.doPost();
    }

    /**
     * 初始化轮播
     *
     * @param banners 返回的banner数据
     */
    private void initBanner(List<BannerInfo> banners) {
        // A null list changes nothing. initBanner rebuilds the dots, a new adapter and the page
        // listener, and resets mCurrentIndex to 0 to match setCurrentItem(0) and the first dot
        // that addIndex draws checked.
        if (getActivity() != null && banners != null) {
            addIndex(banners.size());
            mBannerAdapter = new AdAdapter(this, getSupportFragmentManager());
            mBannerAdapter.setData(banners);
            mBannerAdVp.setAdapter(mBannerAdapter);
            mCurrentIndex = 0;
            mBannerAdVp.setCurrentItem(0);
            mBannerAdVp.setOnPageChangeListener(pageChangeListener);
            // Sliding and autoplay are enabled only with two or more banners. With one or none,
            // the pager is frozen on its only page.
            if (banners.size() > 1) {
                mBannerAdVp.setScanScroll(true);
                mBannerAdVp.play(3000);
            } else {
                mBannerAdVp.setScanScroll(false);
                mBannerAdVp.stop();
            }
        }
    }

    /**
     * 添加轮播图标的小点
     *
     * @param num 需要添加的个数
     */
    private void addIndex(int num) {
        // Removes the old dots and builds one horizontal row with num images, the first checked
        // and the rest normal. Each image has 12 px of right padding, and the row is pinned to the
        // right edge and centred vertically. A num of 0 leaves an empty row.
        if (getActivity() != null) {
            mIndexRl.removeAllViews();
            LinearLayout linearLayout = new LinearLayout(getActivity());
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setPadding(0, 0, 12, 0);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.ic_banner_index_check);
                } else {
                    imageView.setImageResource(R.drawable.ic_banner_index_normal);
                }
                linearLayout.addView(imageView);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mIndexRl.addView(linearLayout, layoutParams);
        }
    }

    /**
     * 图标切换
     *
     * @param index 切换的位置
     */
    private void switchIndex(int index) {
        if (getActivity() != null) {
            // Repeated selection of the same page does nothing. Otherwise the old dot goes back to
            // normal and the new one becomes checked.
            if (mCurrentIndex != index) {
                LinearLayout linearLayout = (LinearLayout) mIndexRl.getChildAt(0);
                ImageView imageView = (ImageView) linearLayout.getChildAt(mCurrentIndex);
                // getChildAt returns null for an index with no dot, so the null checks skip pages
                // that have no matching indicator.
                if (imageView != null) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_normal));
                }
                imageView = (ImageView) linearLayout.getChildAt(index);
                if (imageView != null) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_check));
                }
                mCurrentIndex = index;
            }
        }
    }

    /**
     * 改变selectedPage时调用
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Only page selection matters, and it moves the checked dot to the new page.
            switchIndex(index);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * 初始化排行轮播
     *
     * @param charmRankInfos 魅力榜数据
     * @param richRankInfos  富豪榜数据
     * @param pkRankInfos    PK榜数据
     * @param smashRankInfos 砸金蛋榜数据
     */
    private void initRankVp(List<CharmRankInfo.RankInfo> charmRankInfos,
                            List<RankRichInfo.RankInfo> richRankInfos,
                            List<PkRankInfo.RankInfo> pkRankInfos,
                            List<SmashedRankInfo.RankInfo> smashRankInfos) {
        // Each rank list, which may be null when its response had no body, is turned into one
        // RankSimpleInfo page by its own builder. The pages are always added in a fixed order:
        // charm, rich, PK, smashed.
        RankSimpleInfo charmRankSimpleInfo = new RankSimpleInfo();
        charmRankSimpleInfo.buildForCharmRank(charmRankInfos);
        RankSimpleInfo richRankSimpleInfo = new RankSimpleInfo();
        richRankSimpleInfo.buildForRichRank(richRankInfos);
        RankSimpleInfo pkRankSimpleInfo = new RankSimpleInfo();
        pkRankSimpleInfo.buildForPkRank(pkRankInfos);
        RankSimpleInfo smashedRankSimpleInfo = new RankSimpleInfo();
        smashedRankSimpleInfo.buildForSmashedRank(smashRankInfos);
        List<RankSimpleInfo> rankSimpleInfos = new ArrayList<>();
        rankSimpleInfos.add(charmRankSimpleInfo);
        rankSimpleInfos.add(richRankSimpleInfo);
        rankSimpleInfos.add(pkRankSimpleInfo);
        rankSimpleInfos.add(smashedRankSimpleInfo);
        // Overwrites the banner dots in the shared container with four dots. The rank pager gets
        // no page-change listener, so these dots are not moved while it scrolls.
        addIndex(rankSimpleInfos.size());
        RankShowAdapter rankShowAdapter = new RankShowAdapter(this, getSupportFragmentManager());
        rankShowAdapter.setData(rankSimpleInfos);
        mRankVp.setAdapter(rankShowAdapter);
        mRankVp.setCurrentItem(0);
        // With four pages the size check passes, so the rank carousel always slides and autoplays.
        if (rankSimpleInfos.size() > 1) {
            mRankVp.setScanScroll(true);
            mRankVp.play(3000);
        } else {
            mRankVp.setScanScroll(false);
            mRankVp.stop();
        }
    }

    /**
     * 请求用户详情,有自己的房间时记录房间信息
     */
    private void requestUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EmotionUserDetailInfo emotionUserDetailInfo) {
                // Only result 0 updates state, and -102 shows a retry toast. Any other code, or a
                // null result, is ignored.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        // The detail is kept both here and in AppApplication. The create button
                        // and the change-password message use the local copy.
                        mEmotionUserDetailInfo = emotionUserDetailInfo;
                        AppApplication.getInstance().setEmotionUserDetailInfo(emotionUserDetailInfo);
                        // A non-null room info means the user owns a room. In that case the create
                        // icon becomes the room icon, and the room id and name are written into
                        // the shared target fields.
                        if (emotionUserDetailInfo.getRoomInfo() != null) {
                            isCreate = true;
                            mCreateIv.setImageResource(R.drawable.ic_emotion_room);
                            mRoomId = emotionUserDetailInfo.getRoomInfo().getRoomId();
                            mRoomName = emotionUserDetailInfo.getRoomInfo().getRoomName();
                        }
                        if (!TextUtils.isEmpty(emotionUserDetailInfo.getAvatar())) {
                            PhotoGlideManager.glideLoader(RoomListActivity.this.getActivity(), emotionUserDetailInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
                        } else {
                            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                        }
                        // Sets the target room owner to this user. Together with the fields above,
                        // this prepares the shared target for the user's own room.
                        mRoomUserId = emotionUserDetailInfo.getUserId();
                    } else if (baseResult.getResult() == -102) {
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // The detail is always requested for the logged-in user. This call also fills the mUserId
        // cache.
        requester.formUserId = getCurrentUserId();
        requester.doPost();
    }

    /**
     * 请求魅力榜
     */
    private void requestCharmRank() {
        // First link of a sequential chain: charm, then rich, then PK, then smashed, then
        // initRankVp. Each callback passes the lists gathered so far to the next request, using
        // null when a body is missing. A null result or a non-zero code at any step ends the
        // chain, and the rank carousel is then not built.
        CharmRankRequester requester = new CharmRankRequester(new OnResultListener<CharmRankInfo>() {
            @Override
            public void onResult(BaseResult baseResult, CharmRankInfo charmRankInfo) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        Logger.log(2, "人气榜" + (charmRankInfo != null ? charmRankInfo.getMemberInfoList() : null));
                        if (charmRankInfo != null) {
                            requestRichRank(charmRankInfo.getMemberInfoList());
                        } else {
                            requestRichRank(null);
                        }
                    }
                }
            }
        });
        requester.getType = 0;
        requester.limitBegin = 0;
        // Each rank request asks for the top 3 entries, starting at offset 0.
        requester.limitNum = 3;
        requester.doPost();
    }

    /**
     * 请求富豪榜
     *
     * @param charmRankInfos 魅力榜数据
     */
    private void requestRichRank(List<CharmRankInfo.RankInfo> charmRankInfos) {
        // Second link of the chain. It carries the charm list forward and adds the rich list.
        RankRichRequester requester = new RankRichRequester(new OnResultListener<RankRichInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RankRichInfo rankRichInfo) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        Logger.log(2, "富豪榜" + (rankRichInfo != null ? rankRichInfo.getMemberInfoList() : null));
                        if (rankRichInfo != null) {
                            requesterRankPk(charmRankInfos, rankRichInfo.getMemberInfoList());
                        } else {
                            requesterRankPk(charmRankInfos, null);
                        }
                    }
                }
            }
        });
        requester.getType = 0;
        requester.limitBegin = 0;
        requester.limitNum = 3;
        requester.doPost();
    }

    /**
     * 请求Pk榜
     *
     * @param charmRankInfos 魅力榜数据
     * @param RankRankInfos  富豪榜数据
     */
    private void requesterRankPk(List<CharmRankInfo.RankInfo> charmRankInfos, List<RankRichInfo.RankInfo> RankRankInfos) {
        // Third link. It adds the PK list to the two lists it received.
        RankPkRequester requester = new RankPkRequester(new OnResultListener<PkRankInfo>() {
            @Override
            public void onResult(BaseResult baseResult, PkRankInfo pkRankInfo) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        Logger.log(2, "PK榜" + (pkRankInfo != null ? pkRankInfo.getMemberInfoList() : null));
                        if (pkRankInfo != null) {
                            requesterRankSmashed(charmRankInfos, RankRankInfos, pkRankInfo.getMemberInfoList());
                        } else {
                            requesterRankSmashed(charmRankInfos, RankRankInfos, null);
                        }
                    }
                }
            }
        });
        requester.getType = 0;
        requester.limitBegin = 0;
        requester.limitNum = 3;
        requester.doPost();
    }

    /**
     * 请求砸金蛋榜,完成后初始化排行ViewPager
     */
    private void requesterRankSmashed(List<CharmRankInfo.RankInfo> charmRankInfos, List<RankRichInfo.RankInfo> rankRankInfos, List<PkRankInfo.RankInfo> pkRankInfos) {
        // Last link. Once it has the smashed list, all four lists go to initRankVp.
        RankSmashRequester requester = new RankSmashRequester(new OnResultListener<SmashedRankInfo>() {
            @Override
            public void onResult(BaseResult baseResult, SmashedRankInfo smashedRankInfo) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        Logger.log(2, "砸金蛋榜" + (smashedRankInfo != null ? smashedRankInfo.getMemberInfoList() : null));
                        if (smashedRankInfo != null) {
                            initRankVp(charmRankInfos, rankRankInfos, pkRankInfos, smashedRankInfo.getMemberInfoList());
                        } else {
                            initRankVp(charmRankInfos, rankRankInfos, pkRankInfos, null);
                        }
                    }
                }
            }
        });
        requester.getType = 0;
        requester.limitBegin = 0;
        requester.limitNum = 3;
        requester.doPost();
    }


    /**
     * 请求房间或列表
     *
     * @param roomType 房间的类型
     */
    private void requestRoomList(final int roomType) {
        // Captures the offset this request was made with. The callback compares it and roomType
        // against the current fields to spot responses made obsolete by a tab switch or refresh.
        final int limitBegin = mLimitBegin;
        RoomListRequester requester = new RoomListRequester(new OnResultListener<List<RoomListInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<RoomListInfo> roomListInfos) {
                // Both swipe indicators are cleared on every response, including failures and
                // stale ones, so the spinner never stays stuck.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        // Drops stale data. For example, a load-more sent with offset 15 on the
                        // hot tab is ignored if the user has since switched to music (mRoomType 2)
                        // or pulled to refresh (mLimitBegin 0).
                        if (roomType != mRoomType || limitBegin != mLimitBegin) {
                            return;
                        }
                        // First page. On the hot tab the first three rooms go to the header and
                        // the list gets the rest: with 15 rooms the list shows rooms 3–14 and
                        // mLimitBegin becomes 15. With 3 or fewer rooms the list is empty. In both
                        // tab branches the offset is the full response size, so the next page
                        // starts after the header rooms too.
                        if (mLimitBegin == 0) {
                            if (roomType == 0) {
                                if (roomListInfos.size() > 3) {
                                    mAdapter.setData(roomListInfos.subList(3, roomListInfos.size()), 0);
                                } else {
                                    mAdapter.setData(new ArrayList<RoomListInfo>(), 0);
                                }
                                // Reattaching the adapter after a first page makes the current
                                // layout manager, which may have just been swapped by a tab, lay
                                // out the new data.
                                mRoomListRv.setAdapter(mAdapter);
                                mLimitBegin = roomListInfos.size();
                            } else {
                                mAdapter.setData(roomListInfos, 0);
                                mRoomListRv.setAdapter(mAdapter);
                                mLimitBegin = roomListInfos.size();
                            }
                            // 热门分类的前三个房间作为头部展示
                            if (roomType == 0 && roomListInfos.size() > 0) {
                                List<RoomListInfo> headDatas = new ArrayList<>();
                                if (roomListInfos.size() > 0) {
                                    headDatas.add(roomListInfos.get(0));
                                }
                                if (roomListInfos.size() > 1) {
                                    headDatas.add(roomListInfos.get(1));
                                }
                                if (roomListInfos.size() > 2) {
                                    headDatas.add(roomListInfos.get(2));
                                }
                                // Header rooms are tagged with list type 1 before being handed to
                                // the adapter. The list data above was set with type 0.
                                mAdapter.addHeaderData(handleData(headDatas, 1));
                            }
                        } else if (roomListInfos != null) {
                            mAdapter.addData(roomListInfos);
                            mLimitBegin = mLimitBegin + roomListInfos.size();
                        }
                    } else if (baseResult.getResult() == -102) {
                        // -102 empties the list only when this was a first-page request and the
                        // screen is still on that first page of the same tab. Otherwise the shown
                        // data stays.
                        if (limitBegin == 0 && mLimitBegin == 0 && roomType == mRoomType) {
                            mAdapter.setData(new ArrayList<RoomListInfo>(), 0);
                            mRoomListRv.setAdapter(mAdapter);
                        }
                    } else {
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        requester.getType = 2;
        requester.roomType = roomType;
        // Equals the captured limitBegin, because both are read from mLimitBegin in the same call.
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 给房间数据设置列表类型
     *
     * @param roomListInfos 房间数据
     * @param roomListType  列表类型
     * @return 设置后的房间数据
     */
    private List<RoomListInfo> handleData(List<RoomListInfo> roomListInfos, int roomListType) {
        // Tags every room in place and returns the same list instance, so the caller sees the
        // changed items.
        for (int i = 0; i < roomListInfos.size(); i++) {
            roomListInfos.get(i).setRoomListType(roomListType);
        }
        return roomListInfos;
    }

    /**
     * 刷新和加载更多的监听
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps mLimitBegin, so the request asks for the next page. Without a
                // network no request is sent and the indicator is stopped here, because no
                // callback would stop it. A null activity skips the network check and still sends
                // the request.
                if (getActivity() == null || NetStateReceiver.hasNetConnected(getActivity())) {
                    requestRoomList(mRoomType);
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() == null || NetStateReceiver.hasNetConnected(getActivity())) {
                    // Refresh restarts from offset 0, so the response replaces the list.
                    mLimitBegin = 0;
                    requestRoomList(mRoomType);
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                }
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setItemOnClickListener(new OnItemClickListener<RoomListInfo>() {
            @Override
            public void onItemClick(RoomListInfo roomListInfo, int position) {
                // The tapped room becomes the shared target before the permission check. A null
                // item is ignored.
                if (roomListInfo != null) {
                    mRoomId = roomListInfo.getRoomId();
                    mRoomName = roomListInfo.getRoomName();
                    mRoomUserId = roomListInfo.getUserId();
                    mRoomPwd = roomListInfo.getRoomPwd();
                    //判断是不是有权限,再进入房间
                    checkPermission();
                }
            }
        });

    }

    @OnClick({R.id.layout_emotion_header_back_iv,
            R.id.layout_emotion_header_search_iv,
            R.id.layout_emotion_header_create_iv,
            R.id.layout_emotion_header_avatar_iv,
            R.id.activity_room_list_float_close_iv,
            R.id.activity_room_list_float_pic_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_emotion_header_back_iv:
                finish();
                break;
            case R.id.layout_emotion_header_search_iv:
                // A new dialog is made on every tap. Clearing and then setting the listener leaves
                // only mOnRoomSearchListener attached.
                searchRoomDialog = new SearchRoomDialog();
                searchRoomDialog.cancelOnRoomSearchListener();
                searchRoomDialog.setOnRoomSearchListener(mOnRoomSearchListener);
                openDialog(searchRoomDialog);
                break;
            case R.id.layout_emotion_header_create_iv:
                // Hides the red dot that the create-room message shows.
                mCreateRedIv.setVisibility(View.GONE);
                if (isCreate) {
                    // If the user owns a room and the detail is cached, the target becomes that
                    // room, password included. If isCreate is set but the detail is missing, only
                    // a new detail request is made, and the user must tap again to enter.
                    if (mEmotionUserDetailInfo != null && mEmotionUserDetailInfo.getRoomInfo() != null) {
                        mRoomId = mEmotionUserDetailInfo.getRoomInfo().getRoomId();
                        mRoomName = mEmotionUserDetailInfo.getRoomInfo().getRoomName();
                        mRoomUserId = mEmotionUserDetailInfo.getUserId();
                        mRoomPwd = mEmotionUserDetailInfo.getRoomInfo().getRoomPwd();
                        //判断是不是有权限,再进入房间
                        checkPermission();
                    } else {
                        requestUserDetail();
                    }
                } else {
                    startActivity(RoomCreateActivity.class);
                }
                break;
            case R.id.layout_emotion_header_avatar_iv:
                startActivity(EmotionMeActivity.class);
                break;
            case R.id.activity_room_list_float_close_iv:
                // Closing the float also leaves the voice room, whereas a tap on the picture
                // reopens it.
                GVoiceManager.getInstance().exitRoom();
                hideFloatWindow();
                break;
            case R.id.activity_room_list_float_pic_iv:
                hideFloatWindow();
                Intent intent;
                //点击图标,进房间
                intent = new Intent(this, EmotionRoomActivity.class);
                // Reopens the room GVoiceManager is already in, using its ids rather than the
                // shared target fields, and does not join again.
                intent.putExtra(EmotionRoomActivity.KEY_ROOM_USER_ID, GVoiceManager.getInstance().getRoomUserId());
                intent.putExtra(EmotionRoomActivity.KEY_ROOM_ID, GVoiceManager.getInstance().getRoomId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private SearchRoomDialog.OnRoomSearchListener mOnRoomSearchListener = new SearchRoomDialog.OnRoomSearchListener() {
        @Override
        public void onRoomSearch(int roomId, String roomName, int roomUserId, String pwd) {
            mRoomId = roomId;
            mRoomName = roomName;
            mRoomUserId = roomUserId;
            mRoomPwd = pwd;
            checkPermission();
        }
    };

    private void closeDialog() {
        // Dismisses the permission dialog and the join progress dialog if they are showing. It is
        // called only after returning from system settings with the permission granted.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //已在该语音房间则直接进入,否则先退出当前房间再进入(需要时先输入密码)
    private void checkPwd() {
        Logger.log(3, TAG + "->checkPwd()->GVoiceManager.roomID=" + GVoiceManager.getInstance().getRoomId());
        // When the target is the room GVoiceManager is already in, the screen simply reopens it.
        // GVoiceManager's own owner and room ids are passed, and no exit or join happens.
        if (mRoomId == GVoiceManager.getInstance().getRoomId()) {
            Intent intent;
            hideFloatWindow();
            intent = new Intent(this, EmotionRoomActivity.class);
            intent.putExtra(EmotionRoomActivity.KEY_ROOM_USER_ID, GVoiceManager.getInstance().getRoomUserId());
            intent.putExtra(EmotionRoomActivity.KEY_ROOM_ID, GVoiceManager.getInstance().getRoomId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // The exit listener is set before exitRoom so the callback is in place when the exit
            // reports. The next step runs whether or not the exit succeeded.
            GVoiceManager.getInstance().setOnExitRoomListener(new GVoiceManager.OnExitRoomListener() {
                @Override
                public void onExitRoom(boolean isSuccess) {
                    hideFloatWindow();
                    // The password is asked for only when the room has a non-empty password and
                    // the owner is not the current user. mUserId was filled by getCurrentUserId
                    // during initView.
                    if (!TextUtils.isEmpty(mRoomPwd) && mRoomUserId != mUserId) {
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
     * 显示输入密码框
     */
    private void showInputPassword() {
        InputDialog dialog = InputDialog.getInstance(getString(R.string.emotion_input_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String text) {
                // The typed text is compared with the password already known for the room. A match
                // joins, and a mismatch only shows an error toast.
                if (TextUtils.equals(text, mRoomPwd)) {
                    joinRoom();
                } else {
                    showToast(R.string.emotion_input_password_error);
                }
            }
        });
        openDialog(dialog);
    }

    /**
     * 进入房间,显示圈圈图标
     */
    private void joinRoom() {
        // Shows a progress dialog that stays up until the join listener reports. The listener is
        // set before joinEmotionRoom is called so no result is missed.
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int roomId, int roomType) {
                skipEmotionRoom();
            }

            @Override
            public void onJoinFail(int result) {
                // Each listed failure code picks a toast. Any other code closes the progress
                // dialog without a message.
                mProgressDialog.dismiss();
                if (result == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (result == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (result == 101003) {
                    showToast(R.string.room_tip_join_fail);
                } else if (result == 101002) {
                    showToast(R.string.room_tip_limit_join);
                } else if (result == 1) {
                    showToast(R.string.room_tip_add_blacklist);
                }

            }
        });
        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(mRoomId, mRoomName, mRoomPwd, 1); // this screen opens only EmotionRoomActivity, the type-1 room
    }


    /**
     * 跳转到房间
     */
    private void skipEmotionRoom() {
        // Closes the progress dialog opened in joinRoom and opens the room from the shared target
        // fields set by the entry point.
        mProgressDialog.dismiss();
        Intent intent = new Intent(this, EmotionRoomActivity.class);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_ID, mRoomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        showToast(R.string.room_tip_fast_joining);
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Runtime permission exists only from API 23. Below that the permission is granted at
        // install, so the flow goes straight to checkPwd.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                startRequestPermission();
            } else {
                checkPwd();
            }
        } else {
            checkPwd();
        }
    }

    /**
     * Only the microphone permission is needed, so index 0 is used everywhere.
     */
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * 申请权限
     */
    private void startRequestPermission() {
        // Request code 100 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission is denied and no rationale may be shown, the system will not ask
        // again, so the user is sent toward app settings. If it is denied but may be asked again,
        // only a toast is shown. If granted, the flow continues into checkPwd with the target
        // fields still set.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean b = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!b) {
                        // 提示用户去应用设置界面手动开启权限
                        showDialogTipUserGoToAppSetting();
                    } else {
                        showToast(R.string.permission_denied);
                    }
                } else {
                    showToast(R.string.permission_granted);
                    checkPwd();
                }
            }
        }
    }

    /**
     * 去设置里权限设置
     */
    private void showDialogTipUserGoToAppSetting() {
        // The dialog cannot be cancelled by back or outside tap. Its cancel button only closes it,
        // and the room is not entered.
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

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        Intent intent = new Intent();
        // Opens this app's detail page in system settings. Request code 101 is matched in
        // onActivityResult.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the permission again after the return from settings. If it is still denied the
        // dialog is shown again. If granted, the dialogs close and a toast is shown, but the room
        // is not entered until the user taps again.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSetting();
                } else {
                    closeDialog();
                    showToast(R.string.permission_granted);
                }
            }
        }
    }

    /***********************************************展示悬浮窗**************************************************/
    /**
     * 如果当前在语音房间中,就显示房间头像的悬浮窗
     */
    private void checkRoomState() {
        // A non-zero room id from GVoiceManager means a voice room is still active, so its float
        // window is shown.
        if (GVoiceManager.getInstance().getRoomId() != 0) {
            launcherFloatWindow();
        }
    }

    /**
     * 展示悬浮窗
     */
    private void launcherFloatWindow() {
        // The avatar falls back to the default image both while loading and on error.
        PhotoGlideManager.glideLoader(getActivity(), GVoiceManager.getInstance().getRoomAvatar(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                mFloatPicIv, 0);

        // The previous animator is cancelled so only one rotation runs when this method is called
        // again.
        if (mFloatAnim != null) {
            mFloatAnim.cancel();
        }
        // Turns the image from 0 to 359 degrees forever at a linear pace, taking 9000 ms per turn.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mFloatPicIv, "rotation", new float[]{0f, 359f});
        anim.setRepeatCount(-1);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(9000);
        anim.start();
        mFloatAnim = anim;

        mFloatWindowLl.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏悬浮窗
     */
    private void hideFloatWindow() {
        // Tells other screens through CANCEL_FLOAT_MAIN to drop their float as well. The animator
        // is then cancelled and cleared so a later launcherFloatWindow starts fresh.
        MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CANCEL_FLOAT_MAIN);
        mFloatWindowLl.setVisibility(View.GONE);
        mFloatPicIv.clearAnimation();
        if (mFloatAnim != null) {
            mFloatAnim.cancel();
            mFloatAnim = null;
        }
    }

    /**
     * 处理房间创建成功、修改密码以及悬浮窗显示和隐藏的消息
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // After a room is created, the red dot and room icon are shown and the user detail
                // is requested again to learn the new room's id and name.
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CREATE_ROOM:
                    isCreate = true;
                    mCreateRedIv.setVisibility(View.VISIBLE);
                    mCreateIv.setImageResource(R.drawable.ic_emotion_room);
                    requestUserDetail();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD_HOME:
                    // Stores the new password, read from the "password" extra, in the cached
                    // detail so the next entry through the create button uses it. Without a cached
                    // room, the message is ignored.
                    if (mEmotionUserDetailInfo != null && mEmotionUserDetailInfo.getRoomInfo() != null) {
                        mEmotionUserDetailInfo.getRoomInfo().setRoomPwd(msg.getData().getString("password"));
                    }
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN:
                    // ROOM_MIN shows the float window for the current voice room, and CANCEL_FLOAT
                    // hides it.
                    launcherFloatWindow();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CANCEL_FLOAT:
                    hideFloatWindow();
                    break;
            }
        }
    });
}
