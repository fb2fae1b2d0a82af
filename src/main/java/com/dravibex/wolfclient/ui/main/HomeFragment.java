/*
 * Builds the home screen: a banner carousel with dot indicators, a topic card showing the latest
 * message-board post, and a two-column grid of voice rooms loaded in pages with pull-to-refresh
 * and load-more. The root view is inflated once, and initView then fires the board, room list,
 * room detail, user detail and banner requests; their callbacks fill the views and push data into
 * app-wide managers and the local database. Every way of entering a room first writes the target
 * into the shared fields mRoomId, mRoomName, mRoomPwd, mRoomUserId and mRoomClass. It then passes
 * through checkPermission for audio recording, then checkPwd, which leaves any current voice room
 * before prompting for a password or calling joinRoom. Quick game start goes through the same
 * permission gate but ends in fastStart, and mLimitBegin is the paging offset shared by every room
 * list request.
 */
package com.dravibex.wolfclient.ui.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomListRequester;
import com.dravibex.wolfclient.core.http.requester.user.BannerRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordHomeGetRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.EmotionRoomActivity;
import com.dravibex.wolfclient.ui.home.AdAdapter;
import com.dravibex.wolfclient.ui.home.EmotionRoomAdapter;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.ui.roommode.CommonRoomActivity;
import com.dravibex.wolfclient.ui.roommode.LoverRoomActivity;
import com.dravibex.wolfclient.ui.search.SearchActivity;
import com.dravibex.wolfclient.ui.svipcenter.SvipOverDateDialog;
import com.dravibex.wolfclient.ui.topic.HotTopicActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AdViewPager;
import com.dravibex.wolfclient.view.emotion.CreateRoomDialog;
import com.dravibex.wolfclient.view.emotion.InputDialog;
import com.dravibex.wolfclient.view.emotion.RoomSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：首页界面
 */

public class HomeFragment extends BaseFragment {
    /**
     * Used as the prefix of this class's log lines.
     */
    public static final String TAG = "HomeFragment";
    //	每次请求的房间条数
    public static final int LIMIT_NUM = 20;
    /**
     * Join kinds passed to checkPermission and kept in mPermissionJoinType, so the permission
     * callbacks know how to resume: the game kind continues with fastStart, the emotion kind with
     * checkPwd.
     */
    private static final int KEY_JOIN_ROOM_TYPE_GAME = 1;
    private static final int KEY_JOIN_ROOM_TYPE_EMOTION = 2;
    /**
     * Two-column room grid; initView gives it a GridLayoutManager with span 2 and an adapter
     * before any data arrives.
     */
    @FindViewById(R.id.fragment_home_data_rv)
    RecyclerView mRoomListRv;
    /**
     * 包含viewpager的linearLayout
     */
    @FindViewById(R.id.fragment_home_header_ll)
    LinearLayout mHeaderLl;

    /**
     * 话题背景图
     **/
    @FindViewById(R.id.fragment_home_hot_bg_iv)
    ImageView mTopicBgIv;

    /**
     * 话题标题
     */
    @FindViewById(R.id.fragment_home_hot_topic_talk_tv)
    TextView mTalkTv;
    /**
     * Cached root view: onCreateView inflates and injects only while this is null, so later calls
     * on the same instance reuse the view without repeating injection or the startup requests.
     */
    View mContainerView;
    //	表情适配器
    private EmotionRoomAdapter mAdapter;
    //    下拉刷新组件
    @FindViewById(R.id.fragment_home_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    //	刷新数据，从多少开始刷
    private int mLimitBegin = 0;
    /**
     * 滚动布局
     **/
    @FindViewById(R.id.swipe_target)
    NestedScrollView mMainNsv;
    /**
     * 轮播图片适配器
     **/
    private AdAdapter mBannerAdapter;

    /**
     * 首页轮播图
     **/
    @FindViewById(R.id.fragment_home_banner_avp)
    AdViewPager mBannerAdVp;

    //	轮播图片指示器
    @FindViewById(R.id.fragment_home_banner_index_rl)
    RelativeLayout mIndexRl;

    /**
     * 悬浮窗根布局
     **/
    @FindViewById(R.id.fragment_home_float_window_ll)
    LinearLayout mFloatWindowLl;

    /**
     * Animated picture inside the floating window; hideFloatWindow clears its animation when the
     * window is hidden.
     */
    @FindViewById(R.id.fragment_home_float_pic_iv)
    ImageView mFloatPicIv;
    /**
     * Set to true only when the room detail response has a room with both a nonzero room id and a
     * nonzero companion id. It decides whether choosing a type in the room select dialog joins the
     * existing room or opens CreateRoomDialog; no code in this class sets it back to false.
     */
    private boolean isCreate = false;

    /**
     * 当前用户id
     **/
    private int mUserId;

    /**
     * 包含用户信息及房间信息
     **/
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    /**
     * 当前页面
     **/
    private int mCurrentIndex = 0;
    // 游戏房间类型（开黑房），默认为1 开黑模式
    private int mGameRoomType = 1;
    //	游戏房间人数限制类型
    private int mGameRoomMemberType = 0;

    //    轮播图页面滑动监听
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Only page selection matters here, so scroll progress is ignored.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Moves the highlighted indicator dot to the newly shown banner page.
        @Override
        public void onPageSelected(int position) {
            switchIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };



    /**
     * Target of the next emotion room join. It is written by the join button, by grid item clicks,
     * by the room creation callback and by the room detail response, and it is read later by
     * joinRoom and skipEmotionRoom. A late detail response therefore points it back at the user's
     * own room.
     */
    private int mRoomId;
    /**
     * Owner of the target room; checkPwd compares it with mUserId to skip the password prompt for
     * the owner.
     */
    private int mRoomUserId;
    /**
     * Password of the target room; a null or empty value means checkPwd joins without a prompt.
     */
    private String mRoomPwd;
    private String mRoomName;
    /**
     * No code in this class assigns this, so it keeps its default 0 and fastStart always takes the
     * fastJoinRoom branch.
     */
    private int mGameRoomId;
    /**
     * Room class handed to joinEmotionRoom. It comes from the clicked item, the created room, or
     * the type chosen in the room select dialog.
     */
    private int mRoomClass;
    /**
     * Time in milliseconds of the last refreshRoomList call that passed its 30-second gate;
     * starting at 0 lets the first call through.
     */
    private long mLastAutoRefreshTime;
    /**
     * Replaced by every joinRoom and fastStart call, and dismissed by their join callbacks or by
     * closeDialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Only the first entry is ever checked or read from the permission results.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO,};
    private AlertDialog permissionDialog;
    /**
     * Join kind remembered while the runtime permission request is pending.
     */
    private int mPermissionJoinType;

    /**
     * Because the built view is cached, returning to this fragment shows the old content without
     * triggering a second load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_home, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }


    /**
     * Handles the search, hot topic, quick game, join room and float close buttons; the join room
     * branch either reopens the voice room already running or starts a select, create or join
     * flow.
     */
    @OnClick({R.id.fragment_home_search_tv, R.id.fragment_home_hot_topic_ll, R.id.fragment_home_game_ll, R.id.fragment_home_join_room_tv, R.id.fragment_home_float_close_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_search_tv://搜索
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.fragment_home_hot_topic_ll://热门话题
                startActivity(new Intent(getContext(), HotTopicActivity.class));
                break;
            case R.id.fragment_home_game_ll://快速开始(游戏房间)
                fastMatchGame();
                break;
            case R.id.fragment_home_join_room_tv://加入房间
                // The tap is ignored until the room detail request has succeeded, because the
                // existing room cannot be known before then.
                if (mEmotionUserDetailInfo == null) {
                    return;
                }
//                1.根据返回的ID判断是否创建过房
//                2.如果没有创建过房弹出创建房间窗口
                if (mEmotionUserDetailInfo.getRoomInfo() != null) {
                    // Copies the user's own room into the shared target fields, so a later join
                    // uses it rather than whatever grid item was clicked before.
                    mRoomId = mEmotionUserDetailInfo.getRoomInfo().getRoomId();
                    mRoomName = mEmotionUserDetailInfo.getRoomInfo().getRoomName();
                    mRoomUserId = mEmotionUserDetailInfo.getUserId();
                    mRoomPwd = mEmotionUserDetailInfo.getRoomInfo().getRoomPwd();
                }
                // If the voice manager is already in this room, the room screen is reopened
                // without exiting and rejoining. The activity is chosen by the voice manager's
                // room type: type 1 opens EmotionRoomActivity and any other type opens
                // LoverRoomActivity.
                if (mRoomId != 0 && mRoomId == NGVoiceManager.getInstance().getRoomId()) {
                    hideFloatWindow();
                    Intent joinIntent = new Intent();
                    if (NGVoiceManager.getInstance().getRoomType() == 1) {
                        joinIntent.setClass(getContext(), EmotionRoomActivity.class);
                        joinIntent.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, NGVoiceManager.getInstance().getRoomUserId());
                        joinIntent.putExtra(CommonRoomActivity.KEY_ROOM_ID, NGVoiceManager.getInstance().getRoomId());
                    } else {
                        joinIntent.setClass(getContext(), LoverRoomActivity.class);
                        joinIntent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, NGVoiceManager.getInstance().getRoomUserId());
                        joinIntent.putExtra(LoverRoomActivity.KEY_ROOM_ID, NGVoiceManager.getInstance().getRoomId());
                    }
                    // The intent carries the new-task flag, and the extras come from the voice
                    // manager rather than from the target fields.
                    joinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(joinIntent);
//                    点击跳转的房间
                    return;
                }
                // The chosen type is used in one of two ways. With an existing room it becomes
                // mRoomClass, but only while room info is present, and the join goes on to the
                // permission check. Without one, the type is passed to CreateRoomDialog instead.
                RoomSelectDialog.getInstance(new RoomSelectDialog.OnRoomSelectListener() {
                    @Override
                    public void onRoomSelect(int type) {
                        Logger.log(3, TAG + "->onRoomSelect()," + "isCreate:" + isCreate + ",roomType:" + type);
                        if (isCreate) {
                            if (mEmotionUserDetailInfo != null && mEmotionUserDetailInfo.getRoomInfo() != null) {
                                mRoomClass = type;
                            }
                            Logger.log(3, TAG + "->onRoomSelect()," + "mRoomClass:" + mRoomClass);
                            checkPermission(KEY_JOIN_ROOM_TYPE_EMOTION);
                        } else {
                            CreateRoomDialog.getInstance(type, new CreateRoomDialog.OnCreateRoomListener() {
                                @Override
                                public void onCreateSuccess(int roomId, String roomName, int typeId) {
                                    // The new room is taken as the target with an empty password.
                                    // Room detail is requested again so that isCreate and the
                                    // stored detail pick up the new room, and the join starts at
                                    // once without waiting for that response.
                                    mRoomId = roomId;
                                    mRoomName = roomName;
                                    mRoomPwd = "";
                                    mRoomClass = typeId;
                                    requestEmotionUserDetail();
                                    checkPermission(KEY_JOIN_ROOM_TYPE_EMOTION);
                                }
                            }).show(getChildFragmentManager(), "");
                        }
                    }
                }).show(getChildFragmentManager(), "");
                break;
            case R.id.fragment_home_float_close_iv:
                // Closing the floating window also leaves the current voice room.
                NGVoiceManager.getInstance().exitRoom();
                hideFloatWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: the adapter must exist before initListener attaches the item click
     * listener to it. requestEmotionUserDetail must also run before requestUserDetail, because its
     * getUserId call fills the mUserId that requestUserDetail sends.
     */
    private void initView() {
//        获取留言板
        requesterWordHome();
//        设置房间列表适配器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRoomListRv.setLayoutManager(layoutManager);
        // Starts with an empty list so the grid has an adapter before the first page arrives.
        mAdapter = new EmotionRoomAdapter(getContext(), new ArrayList<RoomListInfo>());
        mRoomListRv.setAdapter(mAdapter);
        // Keeps the grid from taking focus inside the scroll view when its data loads.
        mRoomListRv.setFocusable(false);
        initListener();
//        获取房间列表信息
        requestRoomList();
//        请求房间信息到服务器，判断是否创建了房间以及获取房间的ID
        requestEmotionUserDetail();

        requestUserDetail();
//        获取轮播图片
        requestBanner();
        listenerSwipeToLoadLayout();
    }

    private void initListener() {
        mMainNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        // A grid tap copies the clicked room into the shared target fields and then joins it. If
        // the voice manager is already in that room, the room screen is reopened instead.
        mAdapter.setItemClickListener(new OnItemClickListener<RoomListInfo>() {
            @Override
            public void onItemClick(RoomListInfo info, int position) {
                // A null item or a tap that isFastClick rejects leaves every field unchanged.
                if (info == null) {
                    return;
                }
                if (isFastClick()) {
                    return;
                }
                mRoomId = info.getRoomId();
                mRoomName = info.getRoomName();
                mRoomUserId = info.getUserId();
                mRoomPwd = info.getRoomPwd();
                mRoomClass = info.getRoomClass();
                if (mRoomId == NGVoiceManager.getInstance().getRoomId()) {
                    hideFloatWindow();
                    Intent joinIntent = new Intent();
                    // Unlike the join button branch, room type 1 opens CommonRoomActivity here,
                    // and any other type opens LoverRoomActivity.
                    if (NGVoiceManager.getInstance().getRoomType() == 1) {
                        joinIntent.setClass(getContext(), CommonRoomActivity.class);
                        joinIntent.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, NGVoiceManager.getInstance().getRoomUserId());
                        joinIntent.putExtra(CommonRoomActivity.KEY_ROOM_ID, NGVoiceManager.getInstance().getRoomId());
                    } else {
                        joinIntent.setClass(getContext(), LoverRoomActivity.class);
                        joinIntent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, NGVoiceManager.getInstance().getRoomUserId());
                        joinIntent.putExtra(LoverRoomActivity.KEY_ROOM_ID, NGVoiceManager.getInstance().getRoomId());
                    }
                    joinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(joinIntent);
//                    点击跳转的房间
                    return;
                }
                // Enters the permission check, which ends in checkPwd for this join kind.
                checkPermission(KEY_JOIN_ROOM_TYPE_EMOTION);
            }
        });
    }

    /**
     * Load-more fetches the next page only. Refresh resets the offset to 0 and reloads the room
     * list, the banner and the message board together.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
//                无网络显示
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Uses the current offset: after a first page of 20 rooms, mLimitBegin is 20 and
                // this request starts at row 20.
                requestRoomList();
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //                无网络显示
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset makes the response replace the list instead of appending to
                // it.
                mLimitBegin = 0;
                requestRoomList();
                requestBanner();
                requesterWordHome();
            }
        });
    }

    /**
     * 请求轮播图片
     */
    private void requestBanner() {
        // Only a result code of 0 rebuilds the carousel; a null result or any other code leaves
        // the current banners in place.
        BannerRequester requester = new BannerRequester(new OnResultListener<List<BannerInfo>>() {
            @Override
            public void onResult(BaseResult result, List<BannerInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // Autoplay is stopped before initBanner swaps in the new adapter.
                    mBannerAdVp.stop();
                    initBanner(data);
                }
            }
        });
        requester.bannerType = 6;
        requester.doPost();
    }

    /**
     * Rebuilds the indicator dots and adapter from scratch and returns to page 0. A detached
     * fragment or a null list leaves the carousel untouched.
     */
    private void initBanner(List<BannerInfo> data) {
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            return;
        }
        int listSize = data.size();

//        添加指示器
        addIndex(listSize);
        mBannerAdapter = new AdAdapter(getContext(), getFragmentManager());
        mBannerAdapter.setData(data);
        mBannerAdVp.setAdapter(mBannerAdapter);
        // Reset together with setCurrentItem(0) so that switchIndex's record matches the first
        // dot, which addIndex draws as checked.
        mCurrentIndex = 0;
        mBannerAdVp.setCurrentItem(0);
        mBannerAdVp.setOnPageChangeListener(pageChangeListener);
        // Autoplay and swiping are turned on only when there is more than one banner; with one or
        // zero banners the pager stays still.
        if (data.size() > 1) {
            mBannerAdVp.setScanScroll(true);
            mBannerAdVp.play(3000);
        } else {
            mBannerAdVp.setScanScroll(false);
            mBannerAdVp.stop();
        }
    }

    //    添加指示器
    private void addIndex(int size) {
        // Builds a single LinearLayout holding one dot per banner as the only child of mIndexRl.
        // switchIndex relies on this layout, reading child 0 and then the dot at the page index.
        if (getActivity() == null) {
            return;
        }
        // Old dots are removed first, so repeated banner loads do not stack extra indicators.
        mIndexRl.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getActivity());
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot gets 12 pixels of padding on every side, and the row is centered vertically
            // at the right edge of the indicator layout.
            imageView.setPadding(12, 12, 12, 12);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_banner_index_check);
            } else {
                imageView.setImageResource(R.drawable.ic_banner_index_normal);
            }
            linearLayout.addView(imageView);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mIndexRl.addView(linearLayout, layoutParam);
    }

    /**
     * Unchecks the dot at mCurrentIndex, checks the dot at the new index, and records that index
     * for the next call.
     */
    private void switchIndex(int index) {
        if (getActivity() == null) {
            return;
        }
//        防止同一个点切换
        if (mCurrentIndex == index) {
            return;
        }
        LinearLayout ll = (LinearLayout) mIndexRl.getChildAt(0);
        ImageView image = (ImageView) ll.getChildAt(mCurrentIndex);
        // A null child, which happens when the index is outside the dots built by addIndex, is
        // skipped rather than drawn.
        if (image != null) {
            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_normal));
        }
        image = (ImageView) ll.getChildAt(index);
        if (image != null) {
            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_check));
        }
        mCurrentIndex = index;
    }

    //	获取留言最新信息
    private void requesterWordHome() {
        // On result code 0 the latest post is stored in mWordInfo and drawn into the topic card;
        // any other outcome leaves the card as it was.
        WordHomeGetRequester requester = new WordHomeGetRequester(new OnResultListener<WordInfo>() {
            @Override
            public void onResult(BaseResult result, WordInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "留言信息" + data.toString());
                    mWordInfo = data;
                    fillTalkData(data);
                }
            }
        });
        requester.doPost();
    }

    //    设置留言板显示信息
    private void fillTalkData(WordInfo data) {
        // A null post leaves the card unchanged.
        if (data == null) {
            return;
        }
        // Loads the post's background into the topic image, with bg_hot_topic used both while
        // loading and on failure.
        PhotoGlideManager.glideLoader(getActivity(), data.getBgPic(), R.drawable.bg_hot_topic, R.drawable.bg_hot_topic, mTopicBgIv, 1, 5);
        // An empty title shows a fixed fallback line instead of blank text.
        if (!data.getTalkTitle().isEmpty()) {
            mTalkTv.setText(data.getTalkTitle());
        } else {
            mTalkTv.setText("还没有相关话题哟～");
        }
    }

    /**
     * 最新留言信息
     */
    private WordInfo mWordInfo;

    /**
     * Fetches the current user's room detail, with room id 0, and shares the result through
     * AppApplication. The response sets isCreate, the target room fields and mRoomUserId, and it
     * saves the card to the database through CardManager.
     */
    private void requestEmotionUserDetail() {
        final EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mEmotionUserDetailInfo = data;
//                    存储在Application 中
                    AppApplication.getInstance().setEmotionUserDetailInfo(data);
                    if (data.getRoomInfo() != null) {
                        // A room counts as created only when both its room id and its companion id
                        // are nonzero; a room info with either id at 0 leaves isCreate unchanged.
                        if (data.getRoomInfo().getRoomId() != 0 && data.getRoomInfo().getCompanionId() != 0) {
//                            1.创建过房间
                            isCreate = true;
                        }
                        // Overwrites the shared target fields with the user's own room, replacing
                        // a target set earlier by a grid tap.
                        mRoomId = data.getRoomInfo().getRoomId();
                        mRoomName = data.getRoomInfo().getRoomName();
                    }
                    mRoomUserId = data.getUserId();
                    CardManager emotionCardManager = AppApplication.getInstance().getManager(CardManager.class);
                    emotionCardManager.saveEmotionCardToDB(data);
                } else if (result.getResult() == -102) {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // getUserId loads and caches mUserId, and later code in this class reads that cached
        // value.
        requester.formUserId = getUserId();
        requester.room_id = 0;
        requester.doPost();
    }

    /**
     * Sends the cached mUserId, so it relies on requestEmotionUserDetail having been called first,
     * as initView does.
     */
    private void requestUserDetail() {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "request:" + data.toString());
                    // Pushes VIP level, SVIP flag and SVIP color into EmotionManager, and the SVIP
                    // flag and nickname into ChatRoomManager. It then stores the card and level
                    // info through CardManager before checking the SVIP expiry.
                    AppApplication.getInstance().getManager(EmotionManager.class).setUserVip(data.getUserLevel().getVipLevel());
                    AppApplication.getInstance().getManager(EmotionManager.class).setUserSvip(data.getUserLevel().getsVip());
                    AppApplication.getInstance().getManager(EmotionManager.class).setUserSvipColor(data.getUserLevel().getsVipColor());
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setSvip(data.getUserLevel().getsVip());
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setUserName(data.getUserBase().getNickname());
                    AppApplication.getInstance().getManager(CardManager.class).saveCardToDB(data);
                    AppApplication.getInstance().getManager(CardManager.class).saveLevelInfoToDB(data);
//                    判断是否Svip 将要过期
                    checkSvipOverDate(data);
                    if (data != null) {
                        if (data.getUserBase() != null) {
                            // Copies the charm and wealth levels from the user base into a
                            // GradeInfo and saves it through UserGradeManager.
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
            }
        });
        requester.formUserId = mUserId;
        requester.doPost();
    }

    /**
     * 检查Svip是否将要过期，快到期时提醒
     **/
    private void checkSvipOverDate(UserDetailInfo data) {
        // An empty expiry date skips the reminder entirely.
        if (data.getUserLevel().getInvalidDt().isEmpty()) {
            return;
        }
        // The preference key joins a fixed prefix, the user id and the remaining days. For
        // example, user 7 with 2 days left uses key_svip_coming_over72, so the dialog shows at
        // most once for each of the days 3, 2, 1 and 0.
        int balance = getBalanceDays(data.getUserLevel().getInvalidDt());
        Logger.log(1, "剩余多少天" + balance);
        if (balance <= 3 &&
                AppPreference.getIntValue("key_svip_coming_over" + data.getUserBase().getUserId() + balance, 0) == 0) {
            AppPreference.setIntValue("key_svip_coming_over" + data.getUserBase().getUserId() + balance, 1);
            SvipOverDateDialog.getInstance().show(getFragmentManager(), "");
        } else if (balance > 3) {//不显示
            AppPreference.setIntValue("key_svip_coming_over" + data.getUserBase().getUserId() + "3", 0);
            AppPreference.setIntValue("key_svip_coming_over" + data.getUserBase().getUserId() + "2", 0);
            AppPreference.setIntValue("key_svip_coming_over" + data.getUserBase().getUserId() + "1", 0);
            AppPreference.setIntValue("key_svip_coming_over" + data.getUserBase().getUserId() + "0", 0);
        }
    }

    //获取相差过期多少天
    private int getBalanceDays(String invalidDt) {
        // An empty date counts as 0 days left.
        if (invalidDt.isEmpty()) {
            return 0;
        }
        // Only the day is parsed, so the expiry instant is midnight at the start of that day,
        // while the current time keeps its hours.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date firstDate = new Date();
        Date secondDate = null;
        try {
            secondDate = sFormat.parse(invalidDt);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.log(1, "不要搞事情！");
        }
        // An expiry time already passed, including midnight of today, returns 0.
        if (secondDate.before(firstDate))//假如过期了，那么传进来的数值小
        {//过期
            return 0;
        } else {
//            没过期
            long diff = secondDate.getTime() - firstDate.getTime();
            // Integer division drops partial days. For example, if the expiry is tomorrow at
            // midnight and the current time is 18:00 today, the difference is 6 hours, which gives
            // 0 days.
            long day = diff / 1000 / 60 / 60 / 24;
            return (int) day;
        }
    }

    /**
     * Reads the user id from UserInfoManager only while the cached value is 0, then returns the
     * cache on every later call.
     */
    private int getUserId() {
        if (mUserId == 0) {
            UserInfoManager userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
            mUserId = userInfoManager.getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * 获取房间的列表信息
     */
    private void requestRoomList() {
        // Handles both the first page and load-more: offset 0 replaces the grid, and any other
        // offset appends to it.
        RoomListRequester requester = new RoomListRequester(new OnResultListener<List<RoomListInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RoomListInfo> data) {
                // Responses that arrive after the fragment is detached, or before its views are
                // injected, are dropped.
                if (getActivity() == null) {
                    return;
                }
                if (mSwipeToLoadLayout == null) {
                    return;
                }
                // Both spinners are stopped before the result is checked, so even a null or failed
                // response ends the loading animation.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);//判断是否刷新中，滚动到顶部的过程中两者都接触刷新的时候，如果够滚到顶部还没有刷新，手抖滑到底部则刷新没有结束，所以刷新结束，需要reset 掉
                }
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // A first page replaces the list and sets the offset to its size. For example,
                    // 20 rooms give an offset of 20, and a following load-more of 15 appends them
                    // and moves the offset to 35.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data);
                        if (data != null) {
                            mLimitBegin = data.size();
                        }
                    } else {
                        mAdapter.addData(data);
                        mLimitBegin += data.size();
                    }
                } else if (result.getResult() == -102) {//没有房间信息
                    // Code -102 clears the grid only on a first-page request; on load-more the
                    // rooms already shown stay in place.
                    if (mLimitBegin == 0) {//假如是加载更多获取后台返回没有数据，则不执行
                        mAdapter.setData(new ArrayList<RoomListInfo>());
                        mRoomListRv.setAdapter(mAdapter);
                    }
                } else {
                    // Any other code leaves the list as it is and shows a retry hint.
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.getType = 2;
        requester.roomType = 0;
        requester.limitBegin = mLimitBegin;
        // Each request asks for at most LIMIT_NUM rooms, starting at the current offset.
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * Always leaves the current voice room before joining the target. The exit listener is set
     * before exitRoom is called, so the callback that continues the join is already in place when
     * the exit reports back.
     */
    private void checkPwd() {
        Logger.log(3, TAG + "->checkPwd()->NGVoiceManager.roomID=" + NGVoiceManager.getInstance().getRoomId());
//        退出其他房间
        NGVoiceManager.getInstance().setOnExitRoomListener(new NGVoiceManager.OnExitRoomListener() {
            @Override
            public void onExitRoom(boolean exit) {
                // The exit flag is not checked: the floating window is hidden and the join goes
                // ahead either way.
                hideFloatWindow();
//                加入房间
                if (!TextUtils.isEmpty(mRoomPwd) && mRoomUserId != mUserId) {
//                    输入密码
                    showInputPassword();
                } else {
//                    无密码
                    joinRoom();
                }
            }
        });
        NGVoiceManager.getInstance().exitRoom();
    }

    //    弹出密码加入
    private void showInputPassword() {
        InputDialog.getInstance(getString(R.string.emotion_input_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String str) {

                // The typed text must match the stored password exactly; a mismatch shows an error
                // and the join stops there.
                if (TextUtils.equals(str, mRoomPwd)) {
                    joinRoom();
                } else {
                    showToast(R.string.emotion_input_password_error);
                }
            }
        }).show(getFragmentManager(), "");
    }

    //    快速开始游戏
    private void fastMatchGame() {
        // Quick start always uses member type 6 and room type 1 before entering the permission
        // check with the game join kind.
        mGameRoomMemberType = 6;//默认为开黑模式，6人的
        mGameRoomType = 1;//默认为开黑模式
        checkPermission(KEY_JOIN_ROOM_TYPE_GAME);
    }

    //    加入房间
    private void joinRoom() {
        // Shows a progress dialog, registers the join callbacks on EmotionManager, and then joins
        // with the shared target fields.
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        EmotionManager manager = AppApplication.getInstance().getManager(EmotionManager.class);
        manager.setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int userId, int roomType) {
                skipEmotionRoom(roomType);
            }

            @Override
            public void onJoinFail(int code) {
                mProgressDialog.dismiss();
                // Each known failure code shows its own message. Any other code only dismisses the
                // progress dialog, with no message.
                if (code == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (code == 101001) {//无相关房间
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (code == 101003) {//通用房间加入失败
                    showToast(R.string.room_tip_join_fail);
                } else if (code == 101002) {//加入限制
                    showToast(R.string.room_tip_limit_join);
                } else if (code == 1) {//已经加入黑名单
                    showToast(R.string.room_tip_add_blacklist);
                } else if (code == 2) {//房主不在
                    showToast(R.string.room_tip_master_not_in);
                }
            }
        });
        Logger.log(3, TAG + "->joinRoom(),mRoomClass:" + mRoomClass);
        manager.joinEmotionRoom(mRoomId, mRoomName, mRoomPwd, mRoomClass);
    }

    //    跳转孪生表情房
    private void skipEmotionRoom(int type) {
        // Opens the room screen for the joined room: room type 1 opens CommonRoomActivity and any
        // other type opens LoverRoomActivity, using the target fields as extras.
        mProgressDialog.dismiss();
        Intent intent = new Intent();
        if (type == 1) {
            intent.setClass(getContext(), CommonRoomActivity.class);
            intent.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
            intent.putExtra(CommonRoomActivity.KEY_ROOM_ID, mRoomId);
        } else {
            intent.setClass(getContext(), LoverRoomActivity.class);
            intent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
            intent.putExtra(LoverRoomActivity.KEY_ROOM_ID, mRoomId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        showToast(R.string.room_tip_fast_joining);
    }

    /**
     * Quick game join: with mGameRoomId at 0 it asks RoomManager to match a room by member count
     * and type; otherwise it requests that room's info. Both paths end in the listener set just
     * before.
     */
    private void fastStart() {
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        RoomManager roomManager = AppApplication.getInstance().getManager(RoomManager.class);
        roomManager.setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo data) {
                mProgressDialog.dismiss();
                startActivity(new Intent(getActivity(), RoomActivity.class));
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int code) {
                // Every failure code shows the same generic join failure message.
                mProgressDialog.dismiss();
                showToast(R.string.room_tip_join_fail);
            }
        });
        if (mGameRoomId == 0) {
            roomManager.fastJoinRoom(mGameRoomMemberType, mGameRoomType);
        } else {
            roomManager.getRoomInfo(mGameRoomId, 0);
        }
    }

    /**
     * On API 23 and above a missing record permission starts a runtime request and stores the join
     * kind for the callback. Otherwise, and on older versions where the permission is granted at
     * install, the join continues at once.
     */
    private void checkPermission(int type) {
        if (Build.VERSION.SDK_INT >= 23) {// 如果是6.0以上的手机直接拿录音权限
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {//没有录音权限"
                mPermissionJoinType = type;
                startRequestPermission();//开始请求权限
            } else {//有录音权限
                if(type==KEY_JOIN_ROOM_TYPE_GAME){
                    fastStart();
                }else{
                    checkPwd();
                }
            }
        } else {//如果是6.0以下的手机

            if(type==KEY_JOIN_ROOM_TYPE_GAME){
                fastStart();
            }else{
                checkPwd();
            }
        }
    }

    //        请求权限
    private void startRequestPermission() {
        // Uses the fragment's requestPermissions, so the answer comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, AppConstant.PermissionType.PERMISSION_CALL_BACK);// 100是请求码
    }

    //    请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code this fragment sends is handled, and only on API 23 and above.
        if (requestCode == AppConstant.PermissionType.PERMISSION_CALL_BACK && Build.VERSION.SDK_INT >= 23) {
            // Only one permission is requested, so the first result decides. On grant, the join
            // resumes with the stored join kind.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 如果有权限
                showToast(R.string.permission_granted);
                if (mPermissionJoinType == KEY_JOIN_ROOM_TYPE_GAME) {
                    fastStart();
                } else {
                    checkPwd();
                }
            } else {
                // 用户不同意，向用户展示该权限作用
                //判断是否勾选禁止后不再询问
                boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                // A denial with no rationale to show means the user chose not to be asked again,
                // so the only way forward is the settings dialog; any other denial just shows a
                // toast.
                if (!showRequestPermission) {
                    showDialogTipUserGoToAppSetting();
                } else {
                    showToast(R.string.permission_denied);
                }
            }
        }
    }

    private void showDialogTipUserGoToAppSetting() {
        // The dialog cannot be dismissed by tapping outside it. Its positive button opens the app
        // settings, and its negative button only closes it.
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                }).setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the app details settings screen at this package, and the return is handled in
        // onActivityResult under SETTING_ALLOW_PERMISSION.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, AppConstant.PermissionType.SETTING_ALLOW_PERMISSION);
    }

    //        权限回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When returning from settings, the permission is checked again. If it is still missing,
        // the dialog is shown again; if it is granted, the dialogs close, but the pending join is
        // not resumed, so the user has to tap again.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstant.PermissionType.SETTING_ALLOW_PERMISSION && Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // still no permission
                showDialogTipUserGoToAppSetting();
            } else {
                closeDialog();
                showToast(R.string.permission_granted);
            }
        }
    }

    private void closeDialog() {
        // Each dialog is dismissed only if it exists and is still showing, so calling this twice
        // is harmless.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void hideFloatWindow() {
        // Notifies other screens through a message before hiding this fragment's own floating
        // window and stopping its animation.
        MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CANCEL_FLOAT_MAIN);
        mFloatWindowLl.setVisibility(View.GONE);
        mFloatPicIv.clearAnimation();
    }

    /**
     * Public entry point for reloading the first page, throttled to at most once per 30000
     * milliseconds. For example, a call 20 seconds after the last accepted one returns at once,
     * while one 31 seconds later records the new time, resets the offset and reloads.
     */
    public void refreshRoomList() {
        Logger.log(1, TAG + "->refreshRoomList()");
        if (System.currentTimeMillis() - mLastAutoRefreshTime < 30000) {//时间间隔30秒
            return;
        }
        Logger.log(1, TAG + "->refreshRoomList(),时间间隔大于30秒");
        mLastAutoRefreshTime = System.currentTimeMillis();
        mLimitBegin = 0;
        requestRoomList();
    }
}
