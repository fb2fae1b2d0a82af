/*
 * Shows one of five user lists (friends, followed users, fans, gift records or visitors) in a
 * single RecyclerView, chosen by an int intent extra. onCreate injects the views, initData reads
 * the target user and list type and sets the title, and initView installs the matching adapter and
 * its click handlers before wiring the swipe layout. Pull-to-refresh and load-more both dispatch
 * on fromType to one request method, which posts with the shared offset mLimitBegin. Its callback
 * stops the indicators, replaces or appends the adapter rows and advances the offset. Taps open a
 * chat or a profile screen, or enter a room after an audio-permission check.
 */
package com.dravibex.wolfclient.ui.editme;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.AttentionUserInfo;
import com.dravibex.wolfclient.core.entity.emotion.FansInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.VisistorInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.AttentionListRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.FansListRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.GiftDetailRequester;
import com.dravibex.wolfclient.core.http.requester.me.VisistorListRequester;
import com.dravibex.wolfclient.core.http.requester.newfriends.NewFriendsRequester;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.message.FriendAdapter;
import com.dravibex.wolfclient.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 情感界面-好友、关注、粉丝、礼物列表
 */
public class RecyclerViewActivity extends BaseActivity {

    /**
     * Used as the log tag and as the prefix of both intent extra keys below.
     */
    public static final String TAG = RecyclerViewActivity.class.getSimpleName();

    /**
     * Values of the KEY_FROM_TYPE extra. Each one picks the title, adapter, click handlers and
     * request method for the whole life of the activity. Any other value leaves the title unset
     * and installs no adapter, and refresh and load-more then only stop their indicators.
     */
    public static final int KEY_FROM_FRIEND = 0;
    public static final int KEY_FROM_ATTENTION = 1;
    public static final int KEY_FROM_FANS = 2;
    public static final int KEY_FROM_GIFT = 3;
    public static final int KEY_FROM_VISISTOR = 4;

    /**
     * Intent extra keys built from the class's simple name, e.g.
     * "RecyclerViewActivity_key_from_type", so callers must use these constants rather than
     * literal strings.
     */
    public static final String KEY_FROM_TYPE = TAG + "_key_from_type";
    public static final String KEY_USER_ID = TAG + "_key_user_id";

    /**
     * Injected fields are bound by ViewInjecter.inject in onCreate and stay null until that call.
     */
    @FindViewById(R.id.activity_recycler_view_aab)
    AppActionBar mTitleAab;
    @FindViewById(R.id.activity_recycler_view_data_hint_tv)
    TextView mDataHintTv;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    /**
     * Only the adapter matching fromType is created in initView and the other four stay null, so
     * each request callback touches only its own adapter.
     */
    private FansAdapter mFansAdapter;
    private FriendAdapter mFriendAdapter;

    /**
     * Target user sent as fromUserId by the attention, fans and gift requests. When the extra is
     * absent it is the logged-in user's id.
     */
    private int mUserId;
    private int fromType;
    /**
     * Offset of the next page, shared by every request method. Refresh resets it to 0, and each
     * successful response adds the number of rows received. For example, a first page of 20
     * followed by a page of 7 leaves it at 27, and the next load-more asks for rows starting at
     * 27. A value of 0 also tells a callback to replace the list instead of appending to it.
     */
    private int mLimitBegin = 0;
    /**
     * Page size, sent as limitNum with every request.
     */
    public static final int LIMIT_NUM = 20;

    @FindViewById(R.id.activity_recycler_view_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private AttentionAdapter mAttentionAdapter;
    private GiftDetailAdapter mGiftDetailAdapter;
    private VisistorAdapter mVisistorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        // Injection must run before initData, which already writes to mTitleAab.
        ViewInjecter.inject(this);

        // initData has to come first because initView branches on the fromType it sets.
        initData();

        initView();
    }

    private void initData() {
        // The default argument is evaluated before getIntExtra runs, so the current user info is
        // looked up even when the extra is present.
        mUserId = getIntent().getIntExtra(KEY_USER_ID, AppApplication.getInstance()
                .getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        // A missing type falls back to the friend list.
        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, KEY_FROM_FRIEND);
        // An unknown type matches no branch and leaves the action bar title as laid out.
        if (fromType == KEY_FROM_FRIEND) {
            mTitleAab.setTitle("好友列表");
        } else if (fromType == KEY_FROM_ATTENTION) {
            mTitleAab.setTitle("关注列表");
        } else if (fromType == KEY_FROM_FANS) {
            mTitleAab.setTitle("粉丝列表");
        } else if (fromType == KEY_FROM_GIFT) {
            mTitleAab.setTitle(getString(R.string.gift_detail_title));
        } else if (fromType == KEY_FROM_VISISTOR) {
            mTitleAab.setTitle("访客列表");
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(linearLayoutManager);

        // Each branch starts its adapter with an empty list. Rows only arrive through a request
        // callback.
        if (fromType == KEY_FROM_FRIEND) {
            mFriendAdapter = new FriendAdapter(this, new ArrayList<NewFriendInfo>());
            mDataRv.setAdapter(mFriendAdapter);

            initFriendAdapterListener();
        } else if (fromType == KEY_FROM_ATTENTION) {
            mAttentionAdapter = new AttentionAdapter(this, new ArrayList<AttentionUserInfo>());
            mDataRv.setAdapter(mAttentionAdapter);

            initAttentionAdapterListener();
        } else if (fromType == KEY_FROM_FANS) {
            mFansAdapter = new FansAdapter(this, new ArrayList<FansInfo>());
            mDataRv.setAdapter(mFansAdapter);

            initFansAdapterListener();
        } else if (fromType == KEY_FROM_GIFT) {
            mGiftDetailAdapter = new GiftDetailAdapter(this, new ArrayList<GiftDetailInfo>());
            mDataRv.setAdapter(mGiftDetailAdapter);

            initGiftAdapterListener();
        }  else if (fromType == KEY_FROM_VISISTOR) {
            mVisistorAdapter  = new VisistorAdapter(this, new ArrayList<VisistorInfo>());
            mDataRv.setAdapter(mVisistorAdapter);

            initVisistorAdapterListener();
        }

        // Puts the layout into the refreshing state before any rows exist. The listeners attached
        // on the next line handle the refresh and load-more callbacks that fetch pages.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }

    /**
     * Fans rows have three handlers. A row tap opens a chat with that user, passing id, nickname
     * and avatar. A join tap enters the user's room, and an avatar tap opens their profile.
     */
    private void initFansAdapterListener() {
        mFansAdapter.setOnFansClickListener(new FansAdapter.OnFansClickListener() {
            @Override
            public void OnItemClick(FansInfo emotionUserInfo, int position) {
                Intent toChatIntent = new Intent(getActivity(), ChatActivity.class);
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, emotionUserInfo.getUserId());
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, emotionUserInfo
                        .getNickName());
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, emotionUserInfo
                        .getAvatar());
                startActivity(toChatIntent);
            }

            @Override
            public void OnJoinClick(FansInfo emotionUserInfo, int position) {
                // A null item or a room id of 0 or below is ignored. Only positive room ids reach
                // the permission check in joinEmotionRoom.
                if (emotionUserInfo != null && emotionUserInfo.getRoomId() > 0) {
                    joinEmotionRoom(emotionUserInfo.getRoomId());
                }
            }

            @Override
            public void OnAvatarClick(FansInfo emotionUserInfo, int position) {
                Intent toMeIntent = new Intent(getActivity() ,NewMeActivity.class);
                toMeIntent.putExtra(NewMeActivity.KEY_USER_ID, emotionUserInfo.getUserId());
                startActivity(toMeIntent);
            }
        });
    }

    /**
     * Gift records react only to row taps, which open the profile for the user id carried by the
     * record.
     */
    private void initGiftAdapterListener() {
        mGiftDetailAdapter.setOnItemClickListener(new OnItemClickListener<GiftDetailInfo>() {
            @Override
            public void onItemClick(GiftDetailInfo giftDetailInfo, int position) {
                Intent toMeIntent = new Intent(getActivity() , NewMeActivity.class);
                toMeIntent.putExtra(NewMeActivity.KEY_USER_ID, giftDetailInfo.getUserId());
                startActivity(toMeIntent);
            }
        });
    }
    //访客列表
    private void initVisistorAdapterListener() {
        // Visitor rows open the profile for getVisitor_id, since the row holds the visitor's id
        // under that getter.
        mVisistorAdapter.setOnItemClickListener(new VisistorAdapter.OnVisistorClickListener() {
            @Override
            public void OnItemClick(VisistorInfo visistorInfo, int position) {
                Intent toMeIntent = new Intent(getActivity() , NewMeActivity.class);
                toMeIntent.putExtra(NewMeActivity.KEY_USER_ID, visistorInfo.getVisitor_id());
                startActivity(toMeIntent);
            }
        });
    }

    /**
     * Followed users get the same three handlers as fans: chat on a row tap, room on a join tap
     * and profile on an avatar tap.
     */
    private void initAttentionAdapterListener() {
        mAttentionAdapter.setOnAttentionClick(new AttentionAdapter.OnFriendClick() {
            @Override
            public void OnItemClick(AttentionUserInfo attentionUserInfo, int position) {
                Intent toChatIntent = new Intent(getActivity(), ChatActivity.class);
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, attentionUserInfo
                        .getUserId());
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME,
                        attentionUserInfo.getNickName());
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, attentionUserInfo
                        .getAvatar());
                startActivity(toChatIntent);
            }

            @Override
            public void OnJoinClick(AttentionUserInfo attentionUserInfo, int position) {
                if (attentionUserInfo != null && attentionUserInfo.getRoomId() > 0) {
                    joinEmotionRoom(attentionUserInfo.getRoomId());
                }
            }
            @Override
            public void OnAvatarClick(AttentionUserInfo emotionUserInfo, int position) {
                Intent toMeIntent = new Intent(getActivity() , NewMeActivity.class);
                toMeIntent.putExtra(NewMeActivity.KEY_USER_ID, emotionUserInfo.getUserId());
                startActivity(toMeIntent);
            }

        });
    }

    /**
     * Friend rows use the same chat, room and profile handlers as the attention and fans lists.
     */
    private void initFriendAdapterListener() {
        mFriendAdapter.setOnFriendClick(new FriendAdapter.OnFriendClick() {
            @Override
            public void OnItemClick(NewFriendInfo friendUserInfo, int position) {
                Intent toChatIntent = new Intent(getActivity(), ChatActivity.class);
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, friendUserInfo
                        .getUserId());
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME,
                        friendUserInfo.getNickName());
                toChatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, friendUserInfo
                        .getAvatar());
                startActivity(toChatIntent);
            }

            @Override
            public void OnJoinClick(NewFriendInfo friendUserInfo, int position) {
                if (friendUserInfo != null && friendUserInfo.getRoomId() > 0) {
                    joinEmotionRoom(friendUserInfo.getRoomId());
                }
            }
            @Override
            public void OnAvatarClick(NewFriendInfo friendUserInfo, int position) {
                Intent toMeIntent = new Intent(getActivity() , NewMeActivity.class);
                toMeIntent.putExtra(NewMeActivity.KEY_USER_ID, friendUserInfo.getUserId());
                startActivity(toMeIntent);
            }

        });
    }

    /**
     * Both listeners first check connectivity. If the activity is present and reports no network,
     * they show a toast and stop their own indicator. Otherwise they dispatch on fromType. When
     * getActivity() returns null the check is skipped and the request still goes out.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                // Load-more leaves mLimitBegin as it is, so the request continues after the rows
                // already shown.
                if (fromType == KEY_FROM_FRIEND) {
                    requestFriends();
                } else if (fromType == KEY_FROM_ATTENTION) {
                    requestAttention();
                } else if (fromType == KEY_FROM_FANS) {
                    requestFans();
                } else if (fromType == KEY_FROM_GIFT) {
                    reqGiftDetail();
                } else if (fromType == KEY_FROM_VISISTOR) {
                    reqVisistorList();
                } else {
                    // An unknown type makes no request, so no callback would clear the indicator;
                    // it is stopped here instead.
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // Resetting before dispatching makes the request fetch the first page and makes
                // its callback replace the rows rather than append them.
                mLimitBegin = 0;
                if (fromType == KEY_FROM_FRIEND) {
                    requestFriends();
                } else if (fromType == KEY_FROM_ATTENTION) {
                    requestAttention();
                } else if (fromType == KEY_FROM_FANS) {
                    requestFans();
                } else if (fromType == KEY_FROM_GIFT) {
                    reqGiftDetail();
                } else if(fromType == KEY_FROM_VISISTOR) {
                    reqVisistorList();
                } else {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Posts one page of the friend list from offset mLimitBegin, with filterType 1 and LIMIT_NUM
     * rows.
     */
    private void requestFriends() {
        NewFriendsRequester mNewFriendsRequester = new NewFriendsRequester(new
                OnResultListener<List<NewFriendInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<NewFriendInfo> friendUserInfos) {
                // Indicators are stopped before the result is examined, so even a null result ends
                // the spinner.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (baseResult == null) {
                    return;
                }

                // On result 0 the page replaces the adapter rows at offset 0 and is appended
                // otherwise, and the offset then grows by the page size. On -102 the list is
                // cleared and the hint shown only while the offset is 0. For later pages, and for
                // any other code, the rows stay unchanged.
                if (baseResult.getResult() == 0) {
                    if (mLimitBegin == 0) {
                        mFriendAdapter.setData(friendUserInfos);
                    } else {
                        mFriendAdapter.addData(friendUserInfos);
                    }

                    mLimitBegin += friendUserInfos.size();
                    mDataHintTv.setVisibility(View.GONE);
                } else if (baseResult.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mDataHintTv.setVisibility(View.VISIBLE);
                        mFriendAdapter.setData(new ArrayList<NewFriendInfo>());
                    }
                }
            }
        });
        // All paging fields are set on the requester before doPost, which reads them when sending.
        mNewFriendsRequester.filterType = 1;
        mNewFriendsRequester.limitBegin = mLimitBegin;
        mNewFriendsRequester.limitNum = LIMIT_NUM;
        mNewFriendsRequester.doPost();
    }

    /**
     * Follows the same flow as requestFriends but sends fromUserId = mUserId. On -102 at offset 0
     * the hint gets follows-specific text.
     */
    private void requestAttention() {
        AttentionListRequester requester = new AttentionListRequester(new
                OnResultListener<List<AttentionUserInfo>>() {

                    @Override
                    public void onResult(BaseResult baseResult, List<AttentionUserInfo>
                            attentionUserInfos) {
                        // Checks isRefreshEnabled, so the refresh state is cleared whenever
                        // refresh is enabled on the layout.
                        if (mSwipeToLoadLayout.isRefreshEnabled()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }

                        if (baseResult == null) {
                            return;
                        }

                        if (baseResult.getResult() == 0) {
                            if (mLimitBegin == 0) {
                                mAttentionAdapter.setData(attentionUserInfos);
                            } else {
                                mAttentionAdapter.addData(attentionUserInfos);
                            }

                            mLimitBegin += attentionUserInfos.size();
                            mDataHintTv.setVisibility(View.GONE);
                        } else if (baseResult.getResult() == -102) {
                            if (mLimitBegin == 0) {
                                mAttentionAdapter.setData(new ArrayList<AttentionUserInfo>());
                                mDataHintTv.setVisibility(View.VISIBLE);
                                mDataHintTv.setText("暂无关注");
                            }
                        }
                    }
                });
        requester.fromUserId = mUserId;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }
    /**
     * Same paging and result handling as requestAttention, for the fans of mUserId, with a
     * fans-specific hint text.
     */
    private void requestFans() {
        FansListRequester fansListRequester = new FansListRequester(new
                OnResultListener<List<FansInfo>>() {

                    @Override
                    public void onResult(BaseResult baseResult, List<FansInfo> fansInfos) {
                        if (mSwipeToLoadLayout.isRefreshEnabled()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }

                        if (baseResult == null) {
                            return;
                        }

                        if (baseResult.getResult() == 0) {
                            // Logs the whole received page through Logger before applying it.
                            Logger.log(2, TAG + "->requestFans(),fansInfos:" + fansInfos
                                    .toString());
                            if (mLimitBegin == 0) {
                                mFansAdapter.setData(fansInfos);
                            } else {
                                mFansAdapter.addData(fansInfos);
                            }

                            mLimitBegin += fansInfos.size();
                            mDataHintTv.setVisibility(View.GONE);
                        } else if (baseResult.getResult() == -102) {
                            if (mLimitBegin == 0) {
                                mFansAdapter.setData(new ArrayList<FansInfo>());
                                mDataHintTv.setVisibility(View.VISIBLE);
                                mDataHintTv.setText("暂无粉丝");
                            }
                        }
                    }
                });
        fansListRequester.fromUserId = mUserId;
        fansListRequester.limitBegin = mLimitBegin;
        fansListRequester.limitNum = LIMIT_NUM;
        fansListRequester.doPost();
    }

    /**
     * Same paging flow for gift records of mUserId. An empty first page also puts a backpack image
     * above the hint text.
     */
    private void reqGiftDetail() {
        GiftDetailRequester giftDetailRequester = new GiftDetailRequester(new
                OnResultListener<List<GiftDetailInfo>>() {

                    @Override
                    public void onResult(BaseResult result, List<GiftDetailInfo> data) {
                        if (mSwipeToLoadLayout.isRefreshEnabled()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }

                        if (result == null) {
                            return;
                        }

                        if (result.getResult() == 0) {
                            if (mLimitBegin == 0) {
                                mGiftDetailAdapter.setData(data);
                            } else {
                                mGiftDetailAdapter.addData(data);
                            }

                            mLimitBegin += data.size();
                            mDataHintTv.setVisibility(View.GONE);
                        } else if (result.getResult() == -102) {
                            if (mLimitBegin == 0) {
                                mGiftDetailAdapter.setData(new ArrayList<GiftDetailInfo>());
                                mDataHintTv.setVisibility(View.VISIBLE);
                                mDataHintTv.setText("暂无礼物");
                                //礼物背包
                                Drawable drawable= getResources().getDrawable(R.drawable.ic_backpack_no_data);
                                //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                // The drawable slots are left, top, right and bottom, so the image
                                // sits above the text.
                                mDataHintTv.setCompoundDrawables(null, drawable, null, null);
                            }
                        }
                    }
                });
        giftDetailRequester.fromUserId = mUserId;
        giftDetailRequester.limitBegin = mLimitBegin;
        giftDetailRequester.limitNum = LIMIT_NUM;
        giftDetailRequester.doPost();
    }
    /**
     * Sets only the paging fields on the requester. Results are handled like the other lists, with
     * a visitor-specific hint text.
     */
    private void reqVisistorList() {
        VisistorListRequester requester = new VisistorListRequester(new
                OnResultListener<List<VisistorInfo>>() {
                    @Override
                    public void onResult(BaseResult result, List<VisistorInfo> visistorInfos) {
                        if (mSwipeToLoadLayout.isRefreshEnabled()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }

                        if (result == null) {
                            return;
                        }

                        if (result.getResult() == 0) {
                            if (mLimitBegin == 0) {
                                mVisistorAdapter.setData(visistorInfos);
                            } else {
                                mVisistorAdapter.addData(visistorInfos);
                            }

                            mLimitBegin += visistorInfos.size();
                            mDataHintTv.setVisibility(View.GONE);
                        } else if (result.getResult() == -102) {
                            if (mLimitBegin == 0) {
                                mVisistorAdapter.setData(new ArrayList<VisistorInfo>());
                                mDataHintTv.setVisibility(View.VISIBLE);
                                mDataHintTv.setText("暂无访客");
                            }
                        }
                    }
                });
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * Entering a room requires RECORD_AUDIO. Once it is granted, RoomSkipManager is bound to this
     * activity before getRoomInfo(room_id) is called. A refusal shows a toast instead.
     */
    private void joinEmotionRoom(final int room_id) {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO},
                new OnPermissionCallBackListener() {
                    @Override
                    public void onPermissionListener(boolean have) {
                        if (have) {
                            RoomSkipManager.getInstance().bindActivity(getActivity());
                            RoomSkipManager.getInstance().getRoomInfo(room_id);
                        } else {
                            showToast("无法获取权限，不能进入游戏");
                        }

                        // Called after both outcomes, so the callback is cancelled whether or not
                        // permission was granted.
                        cancelOnPermissionCallBackListener();
                    }
                });
    }
}
