/*
 * Shows one union's home page for the signed-in user, with its header, a paged feed of moods, a
 * one-line notice marquee and links to the union's other screens. The union id comes from the
 * launching Intent, and `onCreate` and `onResume` both start the info, member-detail and notice
 * requests, so on first launch each goes out twice. The mood feed loads only through the swipe
 * layout's refresh and load-more listeners, with `mLimitBegin` as the shared paging offset. The
 * notice path chains `requestNoticeList`, then `checkClose`, then `setNoticeMarquee`, stepping
 * `mNoticeBegin` past notices already closed in the local database. The more menu and apply button
 * do nothing until `mMeSociatyMemberDetail` has arrived.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.core.entity.sociaty.JoinExitInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberDetail;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.MoodListRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodOptionRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyApplyRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyDisbandRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberDetailRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyNoticeListRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.society.SocietyNoticeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.me.MoodDetailActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.NewChatRoomActivity;
import com.dravibex.wolfclient.ui.sociaty.shop.SocietyShopActivity;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;
import com.dravibex.wolfclient.ui.topic.PraiseDialog;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;

import java.util.ArrayList;
import java.util.List;

public class SociatyMeActivity extends BaseActivity {

    private static final String TAG = "SociatyMeActivity";
    /**
     * Intent extra key for the union id; callers must store an int under it, because a missing
     * extra leaves the id at 0.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    /**
     * A value of 0 means no union: every request and most click cases return early on it.
     */
    private int mUnion_id = 0;
    /**
     * Cached by `getUserId_2`; 0 means it has not been read yet.
     */
    private int mUserId = 0;

    @FindViewById(R.id.activity_sociaty_me_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    NestedScrollView nestedScrollView;
    @FindViewById(R.id.activity_sociaty_me_data_rv)
    RecyclerView mDataRv;
    private SocietyMoodAdapter mSocietyMoodAdapter;
    /**
     * Offset of the next mood page. Refresh resets it to 0 and each successful reply adds the
     * number of items received. The callback also treats 0 as "replace the list" and anything else
     * as "append".
     */
    private int mLimitBegin = 0;
    /**
     * Page size sent with every mood list request.
     */
    private final static int LIMIT_NUM = 20;
    @FindViewById(R.id.activity_sociaty_me_no_data_tv)
    TextView mNoDataTv;
    @FindViewById(R.id.activity_sociaty_me_marquee_tv)
    TextView mMarqueeTv;
    @FindViewById(R.id.activity_sociaty_me_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_sociaty_me_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_sociaty_me_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.activity_sociaty_me_union_id_tv)
    TextView mUnionIdTv;
    @FindViewById(R.id.activity_sociaty_me_member_num_tv)
    TextView mMemberNumTv;
    @FindViewById(R.id.activity_sociaty_me_tag_tv)
    TextView mTagTv;
    @FindViewById(R.id.activity_sociaty_me_level_iv)
    ImageView mLevelIv;
    @FindViewById(R.id.activity_sociaty_me_level_progress_tv)
    TextView mProgressTv;
    @FindViewById(R.id.activity_sociaty_me_level_progress_pb)
    ProgressBar mLevelProgressPb;
    /**
     * Screen coordinates of the last praise tap, written by `OnPraiseClick` and read in the praise
     * callback to place `PraiseDialog`; starts as {0, 0}.
     */
    private int[] mPositionXY = new int[2];
    /**
     * Last union info received with result code 0. It stays null until then, which makes the
     * message tab show a toast instead of joining the chat room.
     */
    private SociatyInfo mSociatyInfo;
    /**
     * Passed unchanged to the chat room screen as the diamond count extra.
     */
    private int mDiamondNum = 0;
    /**
     * Progress dialog shown while joining the union chat room; the join listener's callbacks
     * dismiss it.
     */
    private ProgressDialog mJoinChatRoom;
    /**
     * The current user's membership record in this union. While it is null, the more menu and
     * apply button do nothing; its title decides between the disband and quit menu rows.
     */
    private SociatyMemberDetail mMeSociatyMemberDetail;
    @FindViewById(R.id.activity_sociaty_me_marquee_ll)
    LinearLayout mMarqueeLl;
    /**
     * Offset into the notice list. It is reset to 0 before each scan and incremented once for
     * every notice found closed in the local database.
     */
    private int mNoticeBegin = 0;
    /**
     * Notice now shown in the marquee. It is null when the marquee is hidden or the notice was
     * closed, and a marquee click needs it to open the detail screen.
     */
    private SociatyNoticeInfo mLastNoticeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_me);
        // Injection must run before `initView`, which reads the annotated view fields.
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        // Fills `mUserId` before the member-detail request, which needs it to look up the current
        // user.
        mUserId = getUserId_2();
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        // These two replies only update header views and `mMeSociatyMemberDetail`, so they can
        // start before the list adapter exists.
        reqSociatyInfo(mUnion_id);
        requesterMemberDetail(mUnion_id, mUserId);

        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty; only `requesterDongtaiData` fills it.
        mSocietyMoodAdapter = new SocietyMoodAdapter(this, new ArrayList<NewMoodInfo>(), getUserId_2());
        mDataRv.setAdapter(mSocietyMoodAdapter);
        // Keeps the list from taking focus, so the enclosing `NestedScrollView` is not scrolled to
        // it when items arrive.
        mDataRv.setFocusable(false);
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        recyclerViewListener();

        // Starts the notice scan at the newest notice.
        mNoticeBegin = 0;
        requestNoticeList(mUnion_id);
    }

    /**
     * Routes header, tab, marquee and apply clicks. Most cases return at once when `mUnion_id` is
     * 0, so no screen opens with a missing id. Each navigation passes the union id under the
     * target activity's own key.
     */
    @OnClick(
            value = {
                    R.id.activity_sociaty_me_more_iv,
                    R.id.activity_sociaty_me_back_iv,
                    R.id.activity_sociaty_me_grade_help_iv,
                    R.id.activity_sociaty_me_photo_tv,
                    R.id.activity_sociaty_me_fazhan_tv,
                    R.id.activity_sociaty_me_shop_tv,
                    R.id.activity_sociaty_me_tab_room_tv,
                    R.id.activity_sociaty_me_tab_xuanchuan_tv,
                    R.id.activity_sociaty_me_tab_mgr_tv,
                    R.id.activity_sociaty_me_tab_message_tv,
                    R.id.activity_sociaty_me_tab_member_tv,
                    R.id.activity_sociaty_me_marquee_ll,
                    R.id.activity_sociaty_me_apply_tv,
                    R.id.activity_sociaty_me_close_marquee_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_me_back_iv:
                finish();
                break;
            case R.id.activity_sociaty_me_more_iv:
                // The menu also needs the member record, because `showPopWindow` picks the disband
                // or quit row from the member's title.
                if (mUnion_id == 0 || mMeSociatyMemberDetail == null) {
                    return;
                }
                showPopWindow(view);
                break;
            case R.id.activity_sociaty_me_photo_tv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent_album = new Intent(this, SociatyAlbumActivity.class);
                intent_album.putExtra(SociatyAlbumActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent_album);
                break;

            case R.id.activity_sociaty_me_fazhan_tv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent_expand = new Intent(this, ExpandActivity.class);
                intent_expand.putExtra(ExpandActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent_expand);
                break;
            case R.id.activity_sociaty_me_tab_room_tv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent_room_list = new Intent(this, SociatyRoomListActivity.class);
                intent_room_list.putExtra(SociatyRoomListActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent_room_list);
                break;
            case R.id.activity_sociaty_me_tab_mgr_tv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent_mgr = new Intent(this, SociatyMgrActivity.class);
                intent_mgr.putExtra(SociatyMgrActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent_mgr);
                break;
            case R.id.activity_sociaty_me_tab_member_tv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent_member = new Intent(this, SociatyMemberActivity.class);
                intent_member.putExtra(SociatyMemberActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent_member);
                break;
            case R.id.activity_sociaty_me_tab_message_tv:
                // The join listener is installed before the join call so its outcome reaches this
                // screen. The room is looked up by the id inside `mSociatyInfo`, so the tab only
                // works once union info has loaded.
                if (mSociatyInfo != null) {
                    mJoinChatRoom = createProgressDialog(getString(R.string.main_room_join_chat_room));
                    mJoinChatRoom.show();
                    setJoinUnionRoomListener();
                    AppApplication.getInstance().getManager(ChatRoomManager.class).joinUnionChatRoom(mSociatyInfo.getUnion_id());
                } else {
                    showToast("无公会聊天室");
                }
                break;
            case R.id.activity_sociaty_me_tab_xuanchuan_tv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent_xuanchuan = new Intent(this, SociatyXuanChuanActivity.class);
                intent_xuanchuan.putExtra(SociatyXuanChuanActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent_xuanchuan);
                break;
            case R.id.activity_sociaty_me_shop_tv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent = new Intent(this, SocietyShopActivity.class);
                intent.putExtra(SocietyShopActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent);
                break;
            case R.id.activity_sociaty_me_grade_help_iv:
                // Appends the union id as the `uni_id` query parameter of a help page under the
                // configured help base URL, then opens it in the in-app browser.
                String url = AppConfig.getHelpApiUrl() + "union-level-privilege-3.1.1.php?uni_id=" + mUnion_id;
                Intent intentHelp = new Intent(getActivity(), BrowserActivity.class);
                intentHelp.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                startActivity(intentHelp);
                break;
            case R.id.activity_sociaty_me_marquee_ll:
                if (mUnion_id == 0) {
                    return;
                }
                // With no notice on display, a marquee tap shows a toast instead of opening the
                // detail screen.
                if (mLastNoticeInfo == null) {
                    showToast("无公会消息~");
                    return;
                }
                Intent intent_notice = new Intent(this, SociatyNoticeInfoActivity.class);
                intent_notice.putExtra(SociatyNoticeInfoActivity.KEY_UNION_ID, mUnion_id);
                intent_notice.putExtra(SociatyNoticeInfoActivity.KEY_NOTICE_ID, mLastNoticeInfo.getNotice_id());
                startActivity(intent_notice);
                break;
            case R.id.activity_sociaty_me_close_marquee_iv:
                // Hides the marquee and records the notice as closed, so later scans skip it. If
                // no notice was shown, only the hide takes effect.
                mMarqueeLl.setVisibility(View.GONE);
                setCloseSociatyNoticeInfo(mLastNoticeInfo);
                break;
            case R.id.activity_sociaty_me_apply_tv:
                if (mUnion_id == 0 || mMeSociatyMemberDetail == null) {
                    return;
                }
                // Titles 1 and 2 open the pending application list; any other title opens the
                // user's own application record.
                if (mMeSociatyMemberDetail.getUnion_title() == 1 || mMeSociatyMemberDetail.getUnion_title() == 2) {
                    Intent intent_apply_list = new Intent(this, SociatyApplyListActivity.class);
                    intent_apply_list.putExtra(SociatyApplyListActivity.KEY_UNION_ID, mUnion_id);
                    startActivity(intent_apply_list);
                } else {
                    Intent intent_member_list = new Intent(this, SociatyApplyRecordActivity.class);
                    intent_member_list.putExtra(SociatyApplyRecordActivity.KEY_UNION_ID, mUnion_id);
                    startActivity(intent_member_list);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current user's id from `UserInfoManager` on the first call and caches it. Because
     * 0 also means "not cached", a user id of 0 is read again on every call.
     */
    private int getUserId_2() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Posts the union info request. Only result code 0 with non-null info updates `mSociatyInfo`
     * and the header; a null result or any other code leaves the old display as it was.
     */
    private void reqSociatyInfo(int union_id) {
        if (union_id == 0) {
            return;
        }
        SociatyInfoRequester requester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyInfo info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && info != null) {
                    mSociatyInfo = info;
                    fillData(info);
                }
            }
        });
        requester.union_id = union_id;
        requester.doPost();
    }

    /**
     * Images load with a placeholder and error drawable. The tag's background is chosen by
     * category id and the level icon by union level. The progress bar shows current level value
     * over the value needed for the next level.
     */
    private void fillData(SociatyInfo info) {
        if (info == null) {
            return;
        }
        PhotoGlideManager.glideLoader(this, info.getBg_img_url(), R.drawable.bg_sociaty_list, R.drawable.bg_sociaty_list, mBgIv);
        PhotoGlideManager.glideLoader(this, info.getAvatar_s_url(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, mAvatarIv, 0);
        mNameTv.setText(info.getUnion_name());
        mUnionIdTv.setText("ID:" + info.getUnion_id());
        mMemberNumTv.setText("成员：" + info.getMember_num());
        mTagTv.setText(info.getCate_name());
        SociatyUtils.setCateTextViewBackGround(mTagTv, info.getCate_id());
        LevelUtils.setSocietyLevel(mLevelIv, info.getUnion_level());
        setProgressValue(info.getNext_level_val(), info.getLevel_val());
    }

    /**
     * For example, max 500 and progress 120 give a bar at 120 of 500 and the text "120/500".
     */
    private void setProgressValue(int max, int progress) {
        mLevelProgressPb.setMax(max);
        mLevelProgressPb.setProgress(progress);
        mProgressTv.setText(progress + "/" + max);
    }

    /**
     * Both listeners check the network first and clear their own indicator when offline; otherwise
     * the spinner would never stop. Refresh resets the offset to 0 so the reply replaces the list,
     * while load-more keeps it so the reply is appended.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                mLimitBegin = 0;
                requesterDongtaiData();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                requesterDongtaiData();
            }
        });
    }


    /**
     * Requests up to `LIMIT_NUM` moods from offset `mLimitBegin` for this union and user, then
     * updates the adapter.
     */
    private void requesterDongtaiData() {
        MoodListRequester requester = new MoodListRequester(new OnResultListener<List<NewMoodInfo>>() {
            @Override
            public void onResult(BaseResult result, List<NewMoodInfo> data) {
                // Both indicators are stopped before the result is examined, so they stop even
                // when the result is null.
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
                    mNoDataTv.setVisibility(View.GONE);
                    // Offset 0 means a first page or refresh, so the list is replaced; otherwise
                    // the page is appended.
                    if (mLimitBegin == 0) {
                        mSocietyMoodAdapter.setData(data);
                    } else {
                        mSocietyMoodAdapter.addData(data);
                    }
                    // For example, a first page of 20 sets the offset to 20; a load-more returning
                    // 7 items then moves it to 27.
                    mLimitBegin = mLimitBegin + data.size();
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mSocietyMoodAdapter.setData(new ArrayList<NewMoodInfo>());
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.toUserId = mUserId;
        requester.union_id = mUnion_id;
        requester.doPost();
    }

    private void recyclerViewListener() {
        mSocietyMoodAdapter.setOnSocietyMoodClickListener(new SocietyMoodAdapter.OnSocietyMoodClickListener() {
            @Override
            public void OnPraiseClick(NewMoodInfo info, int position, int[] xy) {
                reqMoodPraise(info, position);
                mPositionXY = xy;
            }

            @Override
            public void OnCancelPraiseClick(NewMoodInfo info, int position) {
                reqMoodPraise(info, position);
            }

            @Override
            public void OnCommentClick(NewMoodInfo info, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, info.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, info.getUserId());
                startActivity(intent);
            }

            @Override
            public void OnItemClick(NewMoodInfo info, int position) {
                Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, info.getMoodId());
                intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, info.getUserId());
                startActivity(intent);
            }

            @Override
            public void OnItemLookUserDetail(NewMoodInfo info, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                startActivity(intent);
            }

            @Override
            public void OnPhotoViewClick(NewMoodInfo info, int position) {
                // Opens the mood's photo list in a viewer dialog, passing the clicked position.
                PhotoViewDialog.getInstance(info.getPhotoPic(), position).show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Sends the same mood option request (type 2, order 0) for both praise and cancel. On result
     * code 0 it flips local state by the `isPraise` value held before the request. A positive
     * value drops to 0 and lowers the count by one; otherwise it becomes 1, the count rises by
     * one, a like message is sent and the praise animation plays at `mPositionXY`. For example,
     * `isPraise` 0 with count 5 becomes 1 with count 6, and `ChangeInfo` then refreshes the row.
     */
    private void reqMoodPraise(final NewMoodInfo info, final int location) {
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    if (info.getIsPraise() > 0) {
                        showToast("取消点赞");
                        info.setIsPraise(0);
                        info.setPraiseCt(info.getPraiseCt() - 1);
                    } else {
                        showToast("点赞成功");
                        info.setIsPraise(1);
                        info.setPraiseCt(info.getPraiseCt() + 1);
                        sendPraiseMsg(info);
                        PraiseDialog.getInstance(mPositionXY[0], mPositionXY[1]).show(getSupportFragmentManager(), "");
                    }
                    mSocietyMoodAdapter.ChangeInfo(info);
                } else {
                    showToast("点赞失败");
                }
            }
        });
        // Both user id fields carry the mood author's id.
        requester.toUserId = info.getUserId();
        requester.moodId = info.getMoodId();
        requester.mdUserId = info.getUserId();
        requester.orderId = 0;
        requester.opMoodType = 2;
        requester.doPost();
    }

    /**
     * Builds a mood summary for the author's interaction message. The picture is the first small
     * photo, or the author's avatar when there are none. The text starts with the sender's own
     * nickname, or uses a fixed placeholder phrase when that nickname is null.
     */
    private void sendPraiseMsg(NewMoodInfo info) {
        if (info == null) {
            return;
        }
        InteractInfo.MoodInfo moodInfo = new InteractInfo.MoodInfo();
        moodInfo.setMoodId(info.getMoodId());
        moodInfo.setMoodUserId(info.getUserId());
        moodInfo.setMoodUserNick(info.getUserInfo().getNick_name());
        if (info.getPhotoPicS() != null && info.getPhotoPicS().size() > 0) {
            moodInfo.setMoodPhotoPic(info.getPhotoPicS().get(0));
        } else {
            moodInfo.setMoodPhotoPic(info.getAvatar());
        }
        moodInfo.setMoodMsgContent(info.getMsgText());
        String content = "还没有昵称的家伙 赞了你的心情";
        if (AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() != null) {
            content = AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() + "赞了你的心情";
        }
        InteractMessageManager.getInstance().sendMoodGiveLikeMessage(info.getUserId(), content, moodInfo);
        Logger.log(1, TAG + "->sendPraiseMsg(),receiveId:" + info.getUserId() + "content:" + content + info.toString());
    }

    /**
     * Reloads header info, member detail and the notice marquee each time the screen comes to the
     * foreground, so changes made in screens opened from here appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reqSociatyInfo(mUnion_id);
        requesterMemberDetail(mUnion_id, mUserId);

        mNoticeBegin = 0;
        requestNoticeList(mUnion_id);
    }

    /**
     * On result code 0 with data, stores the member record that unlocks the more menu and apply
     * button. Result code -102 closes this screen; other codes leave the old record in place.
     */
    private void requesterMemberDetail(int union_id, int from_user_id) {
        SociatyMemberDetailRequester requester = new SociatyMemberDetailRequester(new OnResultListener<SociatyMemberDetail>() {
            @Override
            public void onResult(BaseResult result, SociatyMemberDetail info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && info != null) {
                    mMeSociatyMemberDetail = info;
                } else if (result.getResult() == -102) {
                    finish();
                }
            }
        });
        requester.union_id = union_id;
        requester.from_user_id = from_user_id;
        requester.doPost();
    }

    /**
     * The transparent background plus focusability let the popup close on outside touches. The x
     * offset of minus the anchor's width shifts it left by that width. Title 1 reveals the disband
     * row and any other title reveals the quit row.
     */
    private void showPopWindow(View view) {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_sociaty_more, null);
        final PopupWindow popWnd = new PopupWindow(popView);
        popWnd.setContentView(popView);
        popWnd.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWnd.showAsDropDown(view, -view.getWidth(), 0);
        Logger.log(1, TAG + "->showPopWindow()->mMeSociatyMemberDetail:" + mMeSociatyMemberDetail.toString());
        if (mMeSociatyMemberDetail != null && mMeSociatyMemberDetail.getUnion_title() == 1) {
            popView.findViewById(R.id.layout_sociaty_more_disband_tv).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.layout_sociaty_more_disband_line_v).setVisibility(View.VISIBLE);
        } else {
            popView.findViewById(R.id.layout_sociaty_more_quit_tv).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.layout_sociaty_more_quit_line_v).setVisibility(View.VISIBLE);
        }
        // Each menu action opens its confirmation dialog and then closes the popup; cancel only
        // closes it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.layout_sociaty_more_disband_tv:
                        DisbandSociatyDialog();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_sociaty_more_quit_tv:
                        exitSociatyDialog();
                        popWnd.dismiss();
                        break;
                    case R.id.layout_sociaty_more_cancel_tv:
                        popWnd.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        // Listeners are attached to both the disband and quit rows whichever one was made visible.
        popView.findViewById(R.id.layout_sociaty_more_disband_tv).setOnClickListener(listener);
        popView.findViewById(R.id.layout_sociaty_more_quit_tv).setOnClickListener(listener);
        popView.findViewById(R.id.layout_sociaty_more_cancel_tv).setOnClickListener(listener);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick a button; only
     * confirm sends the exit request.
     */
    private void exitSociatyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage("你确定要退出公会吗？");
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requesterExitSociaty();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends an apply request of type EXIT for this union. Result code 0 closes the screen; any
     * other code shows a failure toast, and a null result does nothing.
     */
    private void requesterExitSociaty() {
        SociatyApplyRequester requester = new SociatyApplyRequester(new OnResultListener<JoinExitInfo>() {
            @Override
            public void onResult(BaseResult result, JoinExitInfo info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    finish();
                } else {
                    showToast("退出失败");
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.type = SociatyApplyRequester.EXIT;//退出
        requester.doPost();
    }

    /**
     * Same confirmation pattern as `exitSociatyDialog`, but confirm sends the disband request.
     */
    private void DisbandSociatyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage("你确定要解散公会吗？");
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requesterDisbandSociaty();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Result code 0 closes the screen after a toast. Codes -106 and -108 each get their own toast
     * text, and any other code gets a generic failure toast.
     */
    private void requesterDisbandSociaty() {
        SociatyDisbandRequester requester = new SociatyDisbandRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast("解散成功~");
                    finish();
                } else if (result.getResult() == -106) {
                    showToast("公会人数超过100人，禁止解散~");
                } else if (result.getResult() == -108) {
                    showToast("您没有权限解散该公会~");
                } else {
                    showToast("解散失败");
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.doPost();
    }

    /**
     * Cancels any earlier join listener first, so only this one is registered. Both outcomes
     * dismiss the progress dialog and remove the listener, so later joins started elsewhere do not
     * reach this activity.
     */
    private void setJoinUnionRoomListener() {
        AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
        AppApplication.getInstance().getManager(ChatRoomManager.class).setOnJoinUnionListener(new ChatRoomEventImpl() {
            @Override
            public void onJoinSuccess(int roomId) {
                // The first-entry flag is set before the chat room opens. The union name comes
                // from `mSociatyInfo`, which is non-null here because a join only starts once it
                // is set.
                AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(true);
                Intent intent = new Intent(getActivity(), NewChatRoomActivity.class);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_ID, roomId);
                intent.putExtra(NewChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_TYPE, 1);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_SOCIAL_NAME, mSociatyInfo.getUnion_name());
                startActivity(intent);
                if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                    mJoinChatRoom.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
            }

            @Override
            public void onJoinFail(int errorCode) {
                // An error code of 0 ends the join attempt without a toast.
                if (errorCode != 0) {
                    showToast(R.string.chat_room_join_fail);
                }
                if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                    mJoinChatRoom.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
            }
        });
    }

    /**
     * Asks for a single notice (`limit_num` 1, filter type 0) at offset `mNoticeBegin`. A success
     * with data hands the first element to `checkClose`; any other code or null data hides the
     * marquee.
     */
    private void requestNoticeList(int union_id) {
        if (union_id == 0) {
            return;
        }
        SociatyNoticeListRequester requester = new SociatyNoticeListRequester(new OnResultListener<List<SociatyNoticeInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyNoticeInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && data != null) {
                    checkClose(data.get(0));
                } else {
                    setNoticeMarquee(null);
                }
            }
        });
        requester.union_id = union_id;
        requester.filter_type = 0;
        requester.limit_begin = mNoticeBegin;
        requester.limit_num = 1;
        requester.doPost();
    }

    /**
     * Looks up the notice in the local database of closed notices. If it is absent, the notice
     * goes to the marquee; if it is present, the offset advances and the next notice is requested.
     * For example, if notices at offsets 0 and 1 were closed, three requests run and offset 2 is
     * shown. The scan also ends when the server replies with a non-zero code or null data, which
     * hides the marquee.
     */
    private void checkClose(final SociatyNoticeInfo info) {
        if (info == null) {
            return;
        }
        Logger.log(1, TAG + "->checkClose()->info:" + info.toString());
        SocietyNoticeManager.getInstance().getSocietyNoticeInfoListFromDb(info.getUnion_id(), info.getNotice_id(), new SocietyNoticeManager.OnSocietyNoticeListener() {
            @Override
            public void onGetCloseNoticeInfoList(List<SociatyNoticeInfo> list) {
                if (list == null || list.size() == 0) {
                    Logger.log(1, TAG + "->checkClose()->local_db:info:null");
                    Logger.log(1, TAG + "->checkClose()->info:dd" + info.toString());
                    setNoticeMarquee(info);
                } else {
                    Logger.log(1, TAG + "->checkClose()->local_db:info:" + list.toString());
                    mNoticeBegin++;
                    requestNoticeList(mUnion_id);
                }
            }
        });
    }

    /**
     * Clears `mLastNoticeInfo` first, so a later marquee tap shows the no-notice toast. The saved
     * record is what `checkClose` finds on later scans.
     */
    private void setCloseSociatyNoticeInfo(SociatyNoticeInfo info) {
        if (info == null) {
            return;
        }
        mLastNoticeInfo = null;
        SocietyNoticeManager.getInstance().saveMsgToDb(info);
    }

    /**
     * A null notice hides the marquee and forgets the last one. Otherwise the marquee is shown
     * with the notice title and becomes the target of marquee clicks.
     */
    private void setNoticeMarquee(SociatyNoticeInfo info) {
        if (info == null) {
            mLastNoticeInfo = null;
            Logger.log(1, TAG + "->setNoticeMarquee()->info:null");
            mMarqueeLl.setVisibility(View.GONE);
            return;
        }
        Logger.log(1, TAG + "->setNoticeMarquee()->info:" + info.toString());
        mMarqueeLl.setVisibility(View.VISIBLE);
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(info.getTitle());
        mMarqueeTv.setText(sBuffer.toString());
        mLastNoticeInfo = info;
    }
}
