/*
 * Shows the paged list of users online in the current emotion room under a header that describes
 * the room, and turns a tap on a member into either a selection result or a per-user action
 * dialog. onCreate reads the intent extras, builds the header and adapter, wires pull-to-refresh
 * and load-more, then requests the first page. Every page passes through reqOnlineMember and
 * dealAddData, which share the mLimitBegin offset and the seat-occupant list. Seat data comes from
 * PKManager for room type 1 and from CommonSeatManager's position-keyed array for the other listed
 * types. The room type sets both the seat range and which EmotionManager call handles mic, music
 * and seat actions, and some actions post numbered messages through MessageSender before
 * finishing.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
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
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomMemberRequester;
import com.dravibex.wolfclient.core.manager.emotion.CommonSeatManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>房间在线成员页面</p>
 */
public class RoomMemberLineActivity extends BaseActivity {
    /**
     * Log tag, and also the prefix of each intent-extra key below, so the keys carry this
     * activity's name.
     */
    private static final String TAG = RoomMemberLineActivity.class.getSimpleName();
    /**
     * Intent extras read in initData. When absent, KEY_ROOM_TYPE defaults to 3, KEY_ROOM_TYPE_EX
     * to 1, and the two booleans to false.
     */
    public static final String KEY_EMOTION_IS_MANAGER = TAG + "_key_emotion_is_manager";
    public static final String KEY_EMOTION_USER_DETAIL_INFO = TAG + "_key_emotion_user_detail_info";
    public static final String KEY_IS_SELECT_USER = TAG + "_key_is_select_user";
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = TAG + "_key_room_type_ex";

    /**
     * View fields are filled by ViewInjecter.inject in onCreate and stay null until that call, so
     * initView must run after it.
     */
    @FindViewById(R.id.activity_room_member_line_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_room_member_line_notice_iv)
    ImageView mNoticeIv;
    @FindViewById(R.id.activity_room_member_line_mini_iv)
    ImageView mMiniIv;
    @FindViewById(R.id.activity_room_member_line_top_more_iv)
    ImageView mTopMoreIv;
    @FindViewById(R.id.activity_room_member_line_type_iv)
    ImageView mTypeIv;
    @FindViewById(R.id.activity_room_member_line_room_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_room_member_line_room_name_tv)
    TextView mRoomNameTv;
    @FindViewById(R.id.activity_room_member_line_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_room_member_line_no_data_hint_tv)
    TextView mNoDataHintTv;

    @FindViewById(R.id.activity_room_member_line_container_ll)
    LinearLayout mRootContainerLl;

    /**
     * List inside the SwipeToLoadLayout; swipe_target is the id that the library looks up for its
     * scrolling content.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mOnlineRv;

    /**
     * Created in initView with the select flag and the owner id. dealAddData fills it through
     * setData on refresh or addData on load-more.
     */
    private OnlineMemberAdapter mOnlineMemberAdapter;
    /**
     * Supplies the room id, the online count, the manager flag, and every seat, mic, music and
     * moderation request used on this screen.
     */
    @AppApplication.Manager
    EmotionManager mEmotionManager;

    /*SwipeToLoadLayout*/
    @FindViewById(R.id.activity_room_member_line_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /*当前请求成员的位置*/
    private int mLimitBegin = 0;

    /*用户信息*/
    private EmotionUserDetailInfo mUserDetailInfo;
    /*点击true 不弹 dialog 用于 选择 CP 伴侣  false 正常点击弹 dialog 查看详细信息*/
    private boolean isSelectUser;
    /*是否是房间管理员*/
    private boolean mIsManager;
    /*房间类型*/
    private int mRoomType;
    /**
     * Room mode extra, which is 1 when the intent does not carry it.
     */
    private int mRoomTypeEx;

    /*自己的uid*/
    private int mCurrentUserId = 0;

    /**
     * Users on seats, rebuilt by getRoomSeatHavePlayerUsers for every page and handed to the
     * adapter. In select mode it also decides which members are filtered out.
     */
    private List<SendGiftUserInfo> userInfoList = new ArrayList<>();

    /**
     * X of the first MOVE event of a gesture. A value of 0 means no start has been captured yet,
     * and ACTION_UP resets it to 0.
     */
    private float mDownX;

    /**
     * Measures a horizontal swipe. The start X comes from the first ACTION_MOVE, not from
     * ACTION_DOWN, and on ACTION_UP any travel over 40dp is classed as right or left. The result
     * is only logged, and the event always goes on to the superclass. Example: first move at 100px
     * and up at 300px, with 40dp being 120px on a 3x screen, gives 200 > 120, so a right swipe is
     * logged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move sets the start, so later moves do not shift it. A real start
                // at X 0 is replaced by the next move's X.
                if (mDownX == 0) {
                    mDownX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                Logger.log(1, TAG + "->onTouchEvent()->mDownX=" + mDownX + "\nupX=" + upX);
                if (Math.abs(upX - mDownX) > ScreenUtil.dipTopx(this, 40)) {
                    if (upX > mDownX) {//左往右滑
                        Logger.log(1, "右滑");
                    } else {//右往左滑
                        Logger.log(1, "左滑");
                    }
                }
                // Cleared so the next gesture captures a fresh start point.
                mDownX = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The order matters. Injection fills the view fields, and initData sets the flags and room
     * details that initView reads for the adapter and header. The swipe listeners are attached
     * before the first page is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_member_line);
        ViewInjecter.inject(this);
        initData();
        initView();
        listenSwipeToLoadLayout();
        reqOnlineMember();
    }

    /**
     * Handles header taps. The notice and share branches return early when isFastClick reports a
     * repeated tap, so a double tap does not stack two dialogs. The close button finishes without
     * posting any message.
     */
    @OnClick({
            R.id.activity_room_member_line_top_more_iv,
            R.id.activity_room_member_line_notice_iv,
            R.id.activity_room_member_line_mini_iv,
            R.id.activity_room_member_line_type_iv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_room_member_line_notice_iv://查看公告
                if (isFastClick()) {
                    return;
                }
                new RoomNoticeDialog().show(getSupportFragmentManager(), "");
                break;

            case R.id.activity_room_member_line_mini_iv://关闭界面
                finish();
                break;
            case R.id.activity_room_member_line_top_more_iv://分享房间
                if (isFastClick()) {
                    return;
                }
                skipShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current user id and each intent extra. This must run before initView, which passes
     * isSelectUser and mUserDetailInfo to the adapter. mUserDetailInfo stays null when its extra
     * is missing.
     */
    private void initData() {
        mCurrentUserId = AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo()
                .getUserId();
        mIsManager = getIntent().getBooleanExtra(KEY_EMOTION_IS_MANAGER, false);
        mUserDetailInfo = (EmotionUserDetailInfo) getIntent().getSerializableExtra(KEY_EMOTION_USER_DETAIL_INFO);
        isSelectUser = getIntent().getBooleanExtra(KEY_IS_SELECT_USER, false);
        // A value of 0 here makes the later code use the room info's own type instead, both for
        // the mode flag and for the switch dialog.
        mRoomType = getIntent().getIntExtra(KEY_ROOM_TYPE, 3);
        mRoomTypeEx = getIntent().getIntExtra(KEY_ROOM_TYPE_EX, 1);//房间模式
        Logger.log(1, TAG + "->initData()->mIsManager:" + mIsManager + ",mRoomType:" + mRoomType);
    }

    /**
     * Installs an empty adapter, then fills the header from mUserDetailInfo. Without that extra it
     * returns right after the adapter is set, so neither the header nor the item click listener is
     * set up and taps on members do nothing.
     */
    private void initView() {
        mOnlineRv.setLayoutManager(new LinearLayoutManager(this));
        // When no room details were passed, the adapter gets 0 as the owner id.
        mOnlineMemberAdapter = new OnlineMemberAdapter(this, new ArrayList<RoomOnlineMember>(), isSelectUser, mUserDetailInfo == null ? 0 : mUserDetailInfo.getUserId());
        mOnlineRv.setAdapter(mOnlineMemberAdapter);

        if (mUserDetailInfo == null) return;

        if (mUserDetailInfo.getRoomInfo() != null) {
            PhotoGlideManager.glideLoader(getActivity()
                    , mUserDetailInfo.getRoomInfo().getRoomBgPos()
                    , R.drawable.ic_user_default_avatar_big
                    , R.drawable.ic_user_default_avatar_big
                    , mBgIv);

            mRoomNameTv.setText(mUserDetailInfo.getRoomInfo().getRoomName());
            // A name longer than 7 characters, e.g. 8 characters, gets a fixed 80dp width. Shorter
            // names keep their measured width.
            if (mUserDetailInfo.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80 * 1.f));
            }


            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so the
            // bounds are set to the minimum size first. Without setBounds the lock would not
            // appear.
            Drawable drawable = getResources().getDrawable(R.drawable.room_lock_ic);/*锁*/
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // The lock icon shows only when the room password is non-empty. Otherwise any earlier
            // drawable is cleared.
            if (!mUserDetailInfo.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }

            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, mUserDetailInfo.getRoomInfo().getRoomId()));
            // Counts above 9999 are shown in units of ten thousand using integer division. For
            // example, 25000 / 10000 = 2 shows "2W", 19999 also shows "1W", and 9999 is shown
            // unchanged.
            if (mEmotionManager.mOnlineNum > 9999) {
                mOnlineNumTv.setText(mEmotionManager.mOnlineNum / 10000 + "W");
            } else {
                mOnlineNumTv.setText(mEmotionManager.mOnlineNum + "");
            }
        }

        //房间类型
        RoomUtils.setRoomModeFlag(mTypeIv, mRoomType == 0 ? mUserDetailInfo.getRoomInfo().getRoomType() : mRoomType);

        //房主
        Logger.log(3, "在线列表所在房间房主id——>" + mUserDetailInfo.getUserId());
        mCurrentUserId = AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo()
                .getUserId();
        // In select mode a tap returns the member to the caller and closes the screen. Otherwise
        // it opens the action dialog for the member's position.
        mOnlineMemberAdapter.setOnItemClickListener(new OnItemClickListener<RoomOnlineMember>() {
            @Override
            public void onItemClick(RoomOnlineMember onlineMember, int position) {
                if (isSelectUser) {//选择伴侣 只有返回查看详细信息
                    Intent intent = new Intent();
                    // The result key depends on the room type: 4 and 9 use LoverRoomActivity's
                    // key, 1 uses PkRoomActivity's, and 6 returns RESULT_OK with no member at all.
                    // Every other type uses CommonRoomActivity's key.
                    if (mRoomType == 4 || mRoomType == 9) {
                        intent.putExtra(LoverRoomActivity.KEY_ONLINE_MEMBER, onlineMember);
                    } else if (mRoomType == 1) {
                        intent.putExtra(PkRoomActivity.KEY_ONLINE_MEMBER, onlineMember);
                    } else if (mRoomType == 6) {
                        //混乱模式 不带选中成员返回
                    } else {
                        intent.putExtra(CommonRoomActivity.KEY_ONLINE_MEMBER, onlineMember);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {//正常 点击弹 dialog 查看详细信息
                    Logger.log(1, TAG + "->onItemClick()->onlineMember:" + onlineMember.toString());
                    // The position comes from the online member. Values below 100 count as seated
                    // in showRoomUserInfoDialog.
                    getSeatState(onlineMember.getUserId(), onlineMember.getPosition());
                }
            }
        });
    }


    /**
     * Refresh restarts paging at offset 0, so the next response replaces the list. Load-more keeps
     * the current offset, so the next page is appended.
     */
    private void listenSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLimitBegin = 0;
                reqOnlineMember();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reqOnlineMember();
            }
        });
    }


    /**
     * Posts a request for up to 100 members of the EmotionManager's current room, starting at
     * mLimitBegin. The callback first stops both indicators whatever the outcome. On result 0 it
     * advances the offset by the rows received and then replaces or appends them. On -102 it shows
     * the empty hint and clears the list. A null result or any other code leaves the list as it
     * was.
     */
    private void reqOnlineMember() {
        RoomMemberRequester memberRequester = new RoomMemberRequester(new OnResultListener<List<RoomOnlineMember>>() {
            @Override
            public void onResult(BaseResult result, List<RoomOnlineMember> datas) {
                //停止刷新和加载
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // The offset is checked before it is advanced, so 0 marks a refresh. Example:
                    // a first page of 100 rows moves the offset from 0 to 100, the next load-more
                    // asks from 100, and a 40-row reply then moves it to 140. A refresh that
                    // returns no rows leaves the offset at 0, so the following load-more also
                    // replaces the list.
                    if (mLimitBegin == 0) {//刷新
                        // The offset counts rows as received, before dealAddData removes seated
                        // users, so the next request starts right after the last row the server
                        // sent.
                        mLimitBegin += datas.size();
                        dealAddData(datas, true);
                    } else {//加载
                        mLimitBegin += datas.size();
                        dealAddData(datas, false);
                    }
                } else if (result.getResult() == -102) {
                    mNoDataHintTv.setVisibility(View.VISIBLE);
                    dealAddData(new ArrayList<>(), true);
                }
            }
        });
        // The room id is read when the request is built, so each page uses whatever room
        // EmotionManager holds at that moment.
        memberRequester.roomId = mEmotionManager.getRoomId();
        memberRequester.limitBegin = mLimitBegin;
        memberRequester.limitNum = 100;
        memberRequester.doPost();
    }


    /**
     * Rebuilds the seat-occupant list for the adapter. In select mode it then removes each seated
     * user from the incoming page before replacing (refresh) or appending (load-more). The datas
     * list is changed in place. The empty hint reflects only this filtered page, so a load-more
     * page that ends up empty shows the hint even when earlier rows remain.
     */
    private void dealAddData(List<RoomOnlineMember> datas, boolean isResfresh) {
        //userInfoList
        userInfoList = getRoomSeatHavePlayerUsers();
        mOnlineMemberAdapter.setRoomSeatUserInfo(userInfoList);
        Logger.log(1, TAG + "->dealAddData()->userInfoList:" + userInfoList + ",isFirst:" + isResfresh);
        // Seated users include the room owner at position 0, except in PK mode. Each one is
        // matched with a probe member that carries only its user id, so the match relies on
        // RoomOnlineMember's equals, and remove drops only the first match.
        if (isSelectUser) {//选择伴侣CP等 过滤 麦位上的人
            if (userInfoList != null) {
                for (int i = 0; i < userInfoList.size(); i++) {
                    RoomOnlineMember online = new RoomOnlineMember();
                    online.setUserId(userInfoList.get(i).getUser_id());
                    int index = datas.indexOf(online);
                    if (index >= 0) {
                        datas.remove(online);
                    }
                }
            }
        }
        if (isResfresh) {
            mOnlineMemberAdapter.setData(datas);
        } else {
            mOnlineMemberAdapter.addData(datas);
        }
        //判空
        if (datas == null || datas.size() == 0) {
            mNoDataHintTv.setVisibility(View.VISIBLE);
        } else {
            mNoDataHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share link from the help API base, with the room id, owner id and room name as
     * query values and an empty cid. Adds a formatted title and content and opens RoomShareDialog.
     * Does nothing when mUserDetailInfo is absent.
     */
    private void skipShareDialog() {
        /*分享*/
        if (mUserDetailInfo == null) return;
        String url = AppConfig.getHelpApiUrl()
                + "emotion_share.php?rid="
                + mEmotionManager.getRoomId()
                + "&uid="
                + mUserDetailInfo.getUserId()
                + "&rname="
                + mUserDetailInfo.getRoomInfo().getRoomName()
                + "&cid=";

        String title = getString(R.string.emotion_room_share_title, mUserDetailInfo.getRoomInfo().getRoomName());
        String content = getString(R.string.emotion_room_share_content);

        RoomShareDialog roomShareDialog = new RoomShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(RoomShareDialog.KEY_SHARE_URL, url);
        bundle.putString(RoomShareDialog.KEY_SHARE_TITLE, title);
        bundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, content + "");
        bundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mUserDetailInfo.getUserId());
        roomShareDialog.setArguments(bundle);
        openDialog(roomShareDialog);
        // Invite keeps this screen open. Close posts message 209 and mini posts 210, and each then
        // finishes.
        roomShareDialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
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
     * <p>查看用户信息</p>
     */
    private void getSeatState(int look_user_id, int position) {
        // Looks up the seat record for the member's position so the dialog can preset its mic and
        // music toggles. A position outside the seat range for the room type gives a blank
        // EmotionMemberInfo with default flags.
        EmotionMemberInfo info = getRoomMemberInfoPosition(position, look_user_id);
        Logger.log(1, TAG + "->getSeatState()->info:" + info.toString());
        showRoomUserInfoDialog(look_user_id, mEmotionManager.getRoomId(), position, info.getIsSpeak(), info.getIsMusic());
    }

    /**
     * <p>显示用户信息弹窗</p>
     */
    private void showRoomUserInfoDialog(final int look_user_id, final int room_id, final int position, int isspeak, int ismusic) {
        // Ids of 0 or below open nothing.
        if (look_user_id <= 0) return;
        RoomUserInfoDialog roomUserInfoDialog = new RoomUserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_ID, room_id);
        // The room user id comes from mUserDetailInfo. The manager flag comes from
        // EmotionManager's mIsManager being 1, not from this activity's mIsManager extra.
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mUserDetailInfo.getUserId());
        bundle.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, look_user_id);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, isspeak == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, ismusic == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager == 1);
        // Seats use positions below 100. The value 100 marks a user who is not on a seat, as in
        // changeSeat and the gift list.
        bundle.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT, position < 100);


        roomUserInfoDialog.setArguments(bundle);
        roomUserInfoDialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo info) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + info.toString());
                // Each dialog choice maps to one request. When the room type is 1 the PK variant
                // is called, and position identifies the seat. The mic and music calls take 1 to
                // open and 0 to forbid.
                switch (info.getType()) {
                    case RoomUserInfo.ROOM_OPTYPE_LOOK_ME:
                        /*查看资料*/
                        Intent intent = new Intent(RoomMemberLineActivity.this, NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, look_user_id);
                        RoomMemberLineActivity.this.startActivity(intent);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SEND_GIFT://送礼物
                        showSendGiftDialog(look_user_id, room_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CHAT://加好友
                        AppApplication.getInstance().getManager(CardManager.class)
                                .getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                                    @Override
                                    public void onGetCard(UserDetailInfo.UserBase card) {
                                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                                        intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, look_user_id);
                                        intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, card.getNickname());
                                        intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, card.getAvatar());
                                        startActivity(intent);
                                    }
                                });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_SOUND://闭麦
                        if (mRoomType == 1) {//pk 房间
                            mEmotionManager.micPkSwitch(0, position);
                        } else {
                            mEmotionManager.setMicState(room_id, position, 0);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_SOUND://开麦
                        if (mRoomType == 1) {//pk 房间
                            mEmotionManager.micPkSwitch(1, position);
                        } else {
                            mEmotionManager.setMicState(room_id, position, 1);
                        }

                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_MUSIC://禁止听歌
                        if (mRoomType == 1) {//pk 房间
                            mEmotionManager.musicPkSwitch(0, position);
                        } else {
                            mEmotionManager.musicSwitch(position, 0);
                        }

                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_MUSIC://开放听歌
                        if (mRoomType == 1) {//pk 房间
                            mEmotionManager.musicPkSwitch(1, position);
                        } else {
                            mEmotionManager.musicSwitch(position, 1);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_WORDS://禁言
                        mEmotionManager.setForbidMsg(look_user_id, room_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_WORDS://解除禁言
                        mEmotionManager.setRemoveForbidMsg(look_user_id, room_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_MANAGER:
                        // setAdmin takes 1 to grant and 2 to revoke. The layout is then put into
                        // refreshing state, which reqOnlineMember's callback clears.
                        mEmotionManager.setAdmin(look_user_id, 1);
                        mSwipeToLoadLayout.setRefreshing(true);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CANCEL_MANAGER:
                        mEmotionManager.setAdmin(look_user_id, 2);
                        mSwipeToLoadLayout.setRefreshing(true);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_QUIT_SEAT://抱下麦下
                        if (mRoomType == 1) {//pk 房间
                            // Once the PK match has started, taking someone off a PK seat is
                            // refused with a toast and nothing is sent.
                            if (PKManager.getInstance().isPKStart()) {
                                showToast("pk已经开始~");
                                return;
                            }
                            mEmotionManager.leavePKSeatReq(position, look_user_id);
                            mSwipeToLoadLayout.setRefreshing(true);
                        } else {
                            mEmotionManager.kickOff(room_id, look_user_id, position);
                            mSwipeToLoadLayout.setRefreshing(true);
                        }
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_SEAT://抱上麦上 类似于 拉人坐麦 操作
                        showPullSeatDialog(look_user_id, room_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QTA://@
                        AppApplication.getInstance().getManager(CardManager.class)
                                .getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                                    @Override
                                    public void onGetCard(UserDetailInfo.UserBase card) {
                                        //30秒间隔@
                                        long lastTime = AppPreference.getLongValue("key_last_at_time" + look_user_id, 0L);
                                        // Limits @ mentions to one per target user every 30
                                        // seconds, using a preference stored per user id. Example:
                                        // with the last @ stored at time T, a retry at T + 20000
                                        // ms gives 20000, which is not over 30000, so only the
                                        // toast shows. At T + 31000 "@nickname" is sent and the
                                        // stored time becomes the new time.
                                        if (System.currentTimeMillis() - lastTime > 30 * 1000) {
                                            mEmotionManager.sendEmotionMsg(room_id, 0, "@" + card.getNickname());
                                            AppPreference.setLongValue("key_last_at_time" + look_user_id, System.currentTimeMillis());
                                        } else {
                                            ToastUtils.show(getActivity(), R.string.emotion_error_at_too_quick);
                                        }
                                    }
                                });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_OUT_ROOM://踢出房间
                        mEmotionManager.kickRoom(look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QUIT_SEAT://下麦
                        if (mRoomType == 1) {//pk 房间
                            // Leaving a seat: in PK the request names the current user and the
                            // dialog's position, while other rooms move the user to position 100,
                            // the off-seat value.
                            mEmotionManager.leavePKSeatReq(position, mCurrentUserId);
                        } else {
                            mEmotionManager.changeSeat(room_id, 100);
                        }

                        mSwipeToLoadLayout.setRefreshing(true);
                        break;

                    case RoomUserInfo.ROOM_OPTYPE_DRESS:
                        startActivity(NewBackpackActivity.class);
                        break;

                    // Both cases finish and post message 209, the same code the share dialog's
                    // close option posts.
                    case RoomUserInfo.ROOM_OPTYPE_OUT_ROOM://退出房间
                    case RoomUserInfo.ROOM_OPTYPE_CLOSE_ROOM://退出Activity
                        finish();
                        MessageSender.sendEmptyMessage(209);
                        break;
                }
            }
        });
        roomUserInfoDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * <p>显示礼物弹窗</p>
     */
    private void showSendGiftDialog(int look_user_id, int room_id) {
        // This local list hides the field of the same name. It holds a single recipient at
        // position 100, the off-seat value, and the dialog gets room type 2 whatever mRoomType is.
        List<SendGiftUserInfo> userInfoList = new ArrayList<>();
        SendGiftUserInfo info = new SendGiftUserInfo();
        info.setUser_id(look_user_id);
        info.setPosition(100);
        userInfoList.add(0, info);
        Logger.log(1, TAG + "传值房间Id" + room_id + ",userInfoList:" + userInfoList.toString());
        RoomGiftDialog giftDialog = new RoomGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID, room_id);
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
        bundle.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) userInfoList);
        giftDialog.setArguments(bundle);
        openDialog(giftDialog);
    }


    /**<p>显示拉坐麦 列表</p>*/
    private void showPullSeatDialog(int look_user_id, int room_id) {
        // Id 0 opens nothing. The seat list includes empty seats with user id 0, which is how the
        // selection tells free seats from taken ones.
        if (look_user_id == 0) return;
        List<RoomSeatStateInfo> seatStateInfos = getRoomSeatUsers();
        RoomPullSeatDialog pullSeatDialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();

        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) seatStateInfos);
        pullSeatDialog.setArguments(bundle);
        pullSeatDialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo info) {
                // Only a free seat triggers a request: PK rooms call dealPKReq with 1, and other
                // rooms call allowSitIn with -1 and 0. A taken seat shows a toast only.
                if (info.getUser_id() == 0) {
                    if (mRoomType == 1) {//pk 房间
                        mEmotionManager.dealPKReq(1, info.getPosition(), look_user_id);
                    } else {
                        mEmotionManager.allowSitIn(look_user_id, room_id, info.getPosition(), -1, 0);
                    }
                    mSwipeToLoadLayout.setRefreshing(true);
                } else {
                    showToast("该麦位上有人了~");
                }
            }
        });

        openDialog(pullSeatDialog);
    }

    /**
     * <p>切换房间 类型</p>
     */
    private void showSwitchRoomTypeDialog() {

        // Compares the chosen type with the current one, which is the room info's type when
        // mRoomType is 0. A different type posts message 213 with the new type in arg1 and
        // finishes. The same type shows a toast only.
        SwitchRoomTypeDialog switchRoomTypeDialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType == 0 ? mUserDetailInfo.getRoomInfo().getRoomType() : mRoomType);
        switchRoomTypeDialog.setArguments(bundle);

        switchRoomTypeDialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(final int room_type) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + room_type);
                int expectType = mRoomType == 0 ? mUserDetailInfo.getRoomInfo().getRoomType() : mRoomType;
                if (room_type == expectType) {
                    showToast("房间类型未变更~");
                } else {
                    // 房间类型不一样 发送事件通知房间切换类型
                    Message message = new Message();
                    message.what = 213;
                    message.arg1 = room_type;
                    MessageSender.sendMessage(message);
                    finish();
                }
            }
        });

        openDialog(switchRoomTypeDialog);
    }

    /**
     * <p>获取房间麦位列表用于选择 </p>
     */
    private List<RoomSeatStateInfo> getRoomSeatUsers() {
        // Returns one entry per seat, empty seats included with user id 0. Types 4 and 9 give
        // seats 1 to 2, types 2, 3, 5, 7 and 8 give seats 1 to 8, and type 1 gives PKManager's
        // list. Any other type, such as 6, gives an empty list.
        List<RoomSeatStateInfo> list = new ArrayList<>();
        switch (mRoomType) {
            case 1://pk 模式
                list = PKManager.getInstance().getSeatStateUsers();
                break;
            case 4:
            case 9:
                SparseArray<EmotionMemberInfo> infoArray = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                // Seats are keyed by position starting at 1. A missing entry, or a user id of 0 or
                // below, becomes an empty seat.
                for (int i = 1; i <= 2; i++) {
                    if (infoArray.get(i) != null && infoArray.get(i).getUserId() > 0) {
                        RoomSeatStateInfo info = new RoomSeatStateInfo();
                        info.setUser_id(infoArray.get(i).getUserId());
                        info.setPosition(i);
                        list.add(info);
                    } else {
                        RoomSeatStateInfo info = new RoomSeatStateInfo();
                        info.setUser_id(0);
                        info.setPosition(i);
                        list.add(info);
                    }

                }
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                SparseArray<EmotionMemberInfo> infoArray_ = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                for (int i = 1; i <= 8; i++) {
                    if (infoArray_.get(i) != null && infoArray_.get(i).getUserId() > 0) {
                        RoomSeatStateInfo info = new RoomSeatStateInfo();
                        info.setUser_id(infoArray_.get(i).getUserId());
                        info.setPosition(i);
                        list.add(info);
                    } else {
                        RoomSeatStateInfo info = new RoomSeatStateInfo();
                        info.setUser_id(0);
                        info.setPosition(i);
                        list.add(info);
                    }

                }
                break;
        }
        return list;
    }

    /**
     * <p>获取房间麦位上有人的用户</p>
     */
    private List<SendGiftUserInfo> getRoomSeatHavePlayerUsers() {
        // Starts with the owner from mUserDetailInfo at position 0, then adds only occupied seats,
        // using the same ranges as getRoomSeatUsers. For type 1 the whole list is replaced by
        // PKManager's, which drops the owner entry. Other types, such as 6, return just the owner.
        List<SendGiftUserInfo> list = new ArrayList<>();
        SendGiftUserInfo info = new SendGiftUserInfo();
        info.setUser_id(mUserDetailInfo.getUserId());
        info.setPosition(0);
        info.setNick_name("");
        list.add(0, info);
        switch (mRoomType) {
            case 1://pk 模式
                list = PKManager.getInstance().getSeatHavePlayerUsers();
                break;
            case 4:
            case 9:
                SparseArray<EmotionMemberInfo> infoArray = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                for (int i = 1; i <= 2; i++) {
                    if (infoArray.get(i) != null && infoArray.get(i).getUserId() > 0) {
                        SendGiftUserInfo userInfo = new SendGiftUserInfo();
                        userInfo.setUser_id(infoArray.get(i).getUserId());
                        userInfo.setPosition(i);
                        list.add(userInfo);
                    }
                }
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                SparseArray<EmotionMemberInfo> infoArrays = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                for (int i = 1; i <= 8; i++) {
                    if (infoArrays.get(i) != null && infoArrays.get(i).getUserId() > 0) {
                        SendGiftUserInfo userInfo = new SendGiftUserInfo();
                        userInfo.setUser_id(infoArrays.get(i).getUserId());
                        userInfo.setPosition(i);
                        list.add(userInfo);
                    }
                }
                break;
        }
        return list;
    }

    /**
     * <p>获取某个特定麦位</p>
     */
    private EmotionMemberInfo getRoomMemberInfoPosition(int pos, int look_user_id) {
        // Defaults to a new blank record. For type 1 a record is built from PKManager's mic and
        // music state, keyed by user id, for seats 1 and 2 only. Types 4 and 9 (seats 1 to 2) and
        // 2, 3, 5, 7 and 8 (seats 1 to 8) return the record CommonSeatManager stores for that
        // position.
        EmotionMemberInfo infos = new EmotionMemberInfo();
        switch (mRoomType) {
            case 1://pk 模式
                if (pos >= 1 && pos <= 2) {
                    infos.setUserId(look_user_id);
                    infos.setPosition(pos);
                    infos.setIsSpeak(PKManager.getInstance().getSeatMicStateUserId(look_user_id));
                    infos.setIsMusic(PKManager.getInstance().getSeatMusicStateUserId(look_user_id));
                }
                break;
            case 4:
            case 9:
                SparseArray<EmotionMemberInfo> infoArray = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                if (pos >= 1 && pos <= 2) {
                    infos = infoArray.get(pos);
                }
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                SparseArray<EmotionMemberInfo> infos_ = CommonSeatManager.getInstance().getmMemberInfosKeyPos();
                if (pos >= 1 && pos <= 8) {
                    infos = infos_.get(pos);
                }
                break;
        }
        return infos;
    }

}
