/*
 * Drives a horizontally paged wall of sound cards, with a banner carousel and a world-chat ticker
 * above it. Pull-to-refresh clears the list and calls requestSoundWallData, which pages the server
 * using the swall_ids string from the previous reply as a cursor and appends each batch. Snapping
 * to a card starts its voice while isPositionSwall is set, and snapping at or past the end of the
 * loaded list fetches the next batch. The chat room manager sends live messages to the ticker
 * through mReceiveListener and history through mChatRoomHistoryListener; that history is kept
 * sorted and is replayed into the ticker after seven seconds if the ticker is still empty. Tapping
 * the ticker checks the connection, then joins the world room and opens it.
 */
package com.dravibex.wolfclient.ui.talk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.talk.SoundWallInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.talk.SoundWallListRequester;
import com.dravibex.wolfclient.core.http.requester.user.BannerRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomHistoryListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.room.OnConnectListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.manager.voice.SoundAudioManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.home.AdAdapter;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.WorldChatRoomActivity;
import com.dravibex.wolfclient.view.AdViewPager;
import com.dravibex.wolfclient.view.MainWorldMsgView;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音墙fragment
 */

public class SoundWallFragment extends BaseFragment {

    private static final String TAG = SoundWallFragment.class.getSimpleName();
    //---------------------------------顶部世界消息view-------------------------------------------
    @FindViewById(R.id.fragment_sound_wall_mainWorld_msgview)
    MainWorldMsgView mMainWorldMsgView;
    //---------------------------------顶部banner--------------------------------------------
    @FindViewById(R.id.fragment_sound_wall_banner_avp)
    AdViewPager mBannerAdVp;
    /**
     * Holds the banner dots. addIndex gives it exactly one LinearLayout child, and switchIndex
     * reads that child back as getChildAt(0).
     */
    @FindViewById(R.id.fragment_sound_wall_banner_index_rl)
    RelativeLayout mIndexRl;

    //---------------------------------数据区顶部view-------------------------------------------
    @FindViewById(R.id.fragment_sound_wall_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Card list inside the swipe layout. A PagerSnapHelper and a horizontal layout manager make it
     * page one card at a time.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    //顶部banner
    private AdAdapter mBannerAdapter;
    /**
     * Created in initView before initListener, which registers the card click callbacks on it. The
     * snap helper also calls it, so it must exist before any fling.
     */
    private SoundWallAdapter soundWallAdapter;
    /**banner当前索引**/
    private int mCurrentIndex = 0;

    View mContainerView;

    /**用户**/
    @AppApplication.Manager
    private UserInfoManager userInfoManager;

    /**
     * Mirrors the cards given to the adapter, so the snap helper can compare the target position
     * against the loaded count. Refresh and empty first results replace it with a new list instead
     * of clearing it.
     */
    private List<SoundWallInfo> mSoundWallInfoList = new ArrayList<>();

    /**
     * Paging cursor: the swall_ids from the last reply, sent back as swalled_ids on the next
     * request. While it is empty, the next reply is treated as the first batch. That decides
     * whether card 0 auto-plays, and whether an empty reply wipes the list.
     */
    private String mSwalled_ids = "";
    /**
     * True while this wall is the host's current page; isPlayVoice sets it from item 0. It gates
     * auto-play on snap and on the first batch, and the reload in onResume.
     */
    private boolean isPositionSwall = true;
    //用户当前所有钻石
    private int mDiamondNum = 0;
    //----------------------------------------------------------------------------------------
    //最后一次世界消息记录（最多10条）
    private List<ChatRoomInfo> mLastWorldMsgList = new ArrayList<>();
    /**
     * History positions at or above this value are dropped, so the buffer only holds positions 0
     * through 9.
     */
    private int max_last_num = 10;
    private ProgressDialog mWorldRoomProgressDialog;

    private ChatRoomHistoryListener mChatRoomHistoryListener = new ChatRoomHistoryListener() {
        // Keeps mLastWorldMsgList sorted by ascending position. Each message is inserted before
        // the first entry with a strictly larger position, so equal positions land after the
        // existing ones.
        @Override
        public void onFirstMsgList(ChatRoomInfo chatRoomInfo) {
            Logger.log(1,TAG +"->onFirstMsgList()" +
                    "-chatRoomInfo:" + chatRoomInfo.toString());
            //总消息条数超过最大条数，不记录
            if (chatRoomInfo.getPosition() >= max_last_num)
                return;
            // An empty list needs no search; the first message just starts the list.
            if (mLastWorldMsgList.size() == 0){
                mLastWorldMsgList.add(chatRoomInfo);
                return;
            }
            //按position顺序查找插入位置
            int listPosition = 100;
            // 100 marks "no larger position found", which means append. Example: with positions
            // [2,5], an incoming 3 stops at i=1 (5>3) and gives [2,3,5]. An incoming 7 finds
            // nothing larger, keeps 100, and is appended to give [2,5,7].
            for (int i = 0; i < mLastWorldMsgList.size(); i++) {
                if (mLastWorldMsgList.get(i).getPosition() > chatRoomInfo.getPosition()){
                    listPosition = i;
                    break;
                }
            }
            if (listPosition == 100) {
                mLastWorldMsgList.add(chatRoomInfo);
            } else {
                mLastWorldMsgList.add(listPosition, chatRoomInfo);
            }
        }
    };

    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo chatRoomInfo) {
            // Types 1 and 4 go straight to the ticker. Type 3 carries JSON in its content, which
            // is parsed here. Other types are only logged.
            Logger.log(3,TAG + "->mReceiveListener()->接收到的回报"  +chatRoomInfo.toString());
            //格式化服务器发过来的消息
            //广播类消息
            if (chatRoomInfo.getMsgType() == 1 || chatRoomInfo.getMsgType() == 4 ){
                //世界消息
                mMainWorldMsgView.addMainMsgInfo(chatRoomInfo);
            }else if (chatRoomInfo.getMsgType()  == 3){
                try {
                    //格式化json格式内容
                    JSONObject object = new JSONObject(chatRoomInfo.getMsgContent());
                    // The has() checks avoid the JSONException that getString throws for a missing
                    // key; each absent field becomes an empty string.
                    String gift_type = object.has("gift_type") ? object.getString("gift_type") : "";
                    String gift_num = object.has("gift_num") ? object.getString("gift_num") : "";
                    String gift_id = object.has("gift_id") ? object.getString("gift_id") : "";
                    String gift_name = object.has("gift_name") ? object.getString("gift_name") : "";
                    String user_name = object.has("user_name") ? object.getString("user_name") : "";
                    String to_user_name = object.has("to_user_name") ? object.getString("to_user_name") : "";
                    String room_type = object.has("room_type") ? object.getString("room_type") : "";
                    Logger.log(3, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + gift_name + "\t"
                            + user_name + "\t" + to_user_name + "\t" + room_type);
                    //礼物类型为3时转为礼物消息
                    if (!gift_type.equals("1") && !gift_type.equals("2") && gift_type.equals("3")) {
                        // The condition above holds exactly when gift_type is "3". The message
                        // object is then rewritten in place as chat type 4, with content cleared
                        // and the gift id, count and name taken from the JSON.
                        chatRoomInfo.setChatType(4);
                        chatRoomInfo.setMsgContent("");
                        // Integer.valueOf throws NumberFormatException on an empty or non-numeric
                        // string; the catch below handles it alongside JSONException.
                        chatRoomInfo.setGiftId(Integer.valueOf(gift_id));
                        chatRoomInfo.setGiftNum(Integer.valueOf(gift_num));
                        chatRoomInfo.setGiftName(gift_name);
                        Logger.log(1,"转后的信息" + chatRoomInfo.toString());
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and injected only once. Later calls return the cached view, so field
        // state survives and initView's listeners and requests are not set up a second time.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_sount_wall, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }
    @OnClick({R.id.fragment_sound_wall_mainWorld_msgview})
    public void onClick(View view) {
        // The ticker is the only registered click target; tapping it starts the world-room join
        // flow.
        switch (view.getId()){
            case R.id.fragment_sound_wall_mainWorld_msgview:
            checkJoinWorldRoom();
            break;
        }
    }

    /**
     * Sets up the card list first, then the swipe and click listeners, then the banner, chat
     * listeners and history. The card adapter has to be built before initListener attaches
     * callbacks to it.
     */
    private void initView() {
        mWorldRoomProgressDialog = createProgressDialog(getString(R.string.main_room_join_chat_room), true);
        // Zero durations stop item rebinds, such as play-state toggles, from animating; change
        // animations are also switched off below.
        mDataRv.getItemAnimator().setChangeDuration(0);//取消动画效果
        mDataRv.getItemAnimator().setAddDuration(0);
        mDataRv.getItemAnimator().setChangeDuration(0);
        mDataRv.getItemAnimator().setMoveDuration(0);
        mDataRv.getItemAnimator().setRemoveDuration(0);

        // 取消局部刷新的动画
        ((SimpleItemAnimator) mDataRv.getItemAnimator()).setSupportsChangeAnimations(false);

        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Runs when a fling picks the card to settle on. That card's voice starts if this
                // wall is current. A batch request fires when size <= position: with five loaded
                // cards, a target of 5 or more triggers it.
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                Logger.log(1,TAG + "->findTargetSnapPosition()->position:" + position);
                if (isPositionSwall) {
                    soundWallAdapter.setPlayVoice(position);
                }
                if (mSoundWallInfoList != null && mSoundWallInfoList.size() <= position) {
                    requestSoundWallData();
                }
                return position;
            }

            @Nullable
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                // Only logs the view being snapped to; the default choice is returned unchanged.
                View snapView = super.findSnapView(layoutManager);
                Logger.log(1,TAG + "->findTargetSnapPosition()->tag:" + (snapView == null ? null : snapView.getTag()));

                return snapView;
            }
        };
        snapHelper.attachToRecyclerView(mDataRv);

        // Horizontal and not reversed, so card 0 sits at the left edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mDataRv.setLayoutManager(linearLayoutManager);
        soundWallAdapter = new SoundWallAdapter(getActivity(), new ArrayList<SoundWallInfo>());
        mDataRv.setAdapter(soundWallAdapter);


        // Shows the refresh spinner at start. Nothing in initView requests cards directly; batches
        // come only from the refresh listener and the snap helper.
        mSwipeToLoadLayout.setRefreshing(true);
        initListener();
        requestBanner();
        //接收和历史消息
        AppApplication.getInstance().getManager(ChatRoomManager.class)
                .setReceiveListener(mReceiveListener);
        //世界大厅，离线消息区间获取
        AppApplication.getInstance().getManager(ChatRoomManager.class)
                .setOfflineHistoryListener(mChatRoomHistoryListener);
        // Both listeners are registered before history is requested, so replies already have a
        // handler.
        AppApplication.getInstance().getManager(ChatRoomManager.class)
                .getChatRoomHistory();

        // After 7000 ms the buffered history is replayed, but only if no live message has reached
        // the ticker by then. The loop walks backwards, so the highest position is added first.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMainWorldMsgView.isHaveChatMsgInfo()){
                    return;
                }
                if (mLastWorldMsgList == null || mLastWorldMsgList.size() == 0)
                    return;
                for (int i = mLastWorldMsgList.size() - 1; i >= 0 ; i--) {
                    mMainWorldMsgView.addMainMsgInfo(mLastWorldMsgList.get(i));
                }
            }
        },7000);
    }

    private void initListener() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, shows a toast and ends the spinner without touching the current
                // list.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Stops playback, resets the cursor to empty so the reply counts as a first batch,
                // and swaps in empty lists before requesting.
                soundWallAdapter.setStopVoice();
                SoundAudioManager.getInstance().stopPlay();
                mSwalled_ids = "";
                mSoundWallInfoList = new ArrayList<>();
                soundWallAdapter.setData(new ArrayList<SoundWallInfo>());
                requestSoundWallData();
            }
        });
//        sound wall adapter click listener
        soundWallAdapter.setSoundWallClickListener(new SoundWallAdapter.OnSoundWallClickListener() {
            @Override
            public void onItemClick(SoundWallInfo wallInfo, int position) {

            }

            @Override
            public void onShareClick(SoundWallInfo wallInfo, int position) {
                Logger.log(1,TAG + "->onShareClick()-wallInfo:" + wallInfo.toString());
                // All share fields come from the card's share object, and the card id is passed
                // along so the dialog knows which card is shared.
                skipShareDialog(wallInfo.getShare().getUrl(), wallInfo.getShare().getTitle(), wallInfo.getShare().getDesc(),
                        wallInfo.getShare().getImage(), wallInfo.getSwall_id());
            }

            @Override
            public void onRecordClick(SoundWallInfo wallInfo, int position) {
                // Stops the current voice before opening the recording screen for this card's id.
                soundWallAdapter.setStopVoice();
                Intent intent = new Intent(getContext(), MakeSoundActivity.class);
                intent.putExtra(MakeSoundActivity.KEY_SWALL_ID, wallInfo.getSwall_id());
                startActivity(intent);
            }

            @Override
            public void onPlayClick(SoundWallInfo wallInfo, int mCurrentItem) {
                // Toggles the card: a playing card is stopped, otherwise playback starts at this
                // position.
                if (wallInfo.isPlaying()) {
                    soundWallAdapter.setStopVoice();
                } else {
                    soundWallAdapter.setPlayVoice(mCurrentItem);
                }
            }

            @Override
            public void onAvatarClick(SoundWallInfo wallInfo, int position) {
                // Opens the profile of the card's author.
                Intent intent = new Intent(getContext(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, wallInfo.getUser_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the next batch for the current user. Both spinners are ended before anything else,
     * so they stop even on a null result. A success (0 with non-null ids) is appended only when
     * the ids differ from the cursor just sent, so a repeated reply adds nothing, and audio
     * downloads start for the new cards. On failure, on -102, or on null or empty ids, the list is
     * wiped only if this was the first batch. Any non-null ids then become the new cursor.
     */
    private void requestSoundWallData() {
        SoundWallListRequester requester = new SoundWallListRequester(new OnResultListener<List<SoundWallInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SoundWallInfo> soundWallInfoList) {
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (result == null) {
                    return;
                }
                Logger.log(1,TAG + "->requestSoundWallData()->baseResult:"+result.toString());
                if (result.getResult() == 0 && result.getSwall_ids() != null) {
                    // Example: cursor "" and reply ids "a" append the batch, play card 0, and set
                    // the cursor to "a". A later reply also returning "a" appends nothing.
                    if (!mSwalled_ids.equals(result.getSwall_ids())) {
                        soundWallAdapter.addData(soundWallInfoList);
                        mSoundWallInfoList.addAll(soundWallInfoList);
                        if (isPositionSwall && mSwalled_ids.isEmpty()) {
                            // Only the first batch starts playback from card 0; later batches keep
                            // the snapped card.
                            soundWallAdapter.setPlayVoice(0);
                        }
                        SoundAudioManager.getInstance().downloadSoundAudioFile(soundWallInfoList);
                    }
                } else {
                    if (result.getResult() == -102 || result.getSwall_ids() == null || result.getSwall_ids().isEmpty()) {
                        if (mSwalled_ids.isEmpty()) {
                            soundWallAdapter.setData(new ArrayList<SoundWallInfo>());
                            mSoundWallInfoList = new ArrayList<>();
                        }
                    }
                }
                if (result.getSwall_ids() != null) {
                    mSwalled_ids = result.getSwall_ids();
                }
            }
        });
        // getCurrentUserInfo() is dereferenced, so a current user must be set. limitNum 5 is the
        // batch size the paging relies on.
        requester.swallUid = userInfoManager.getCurrentUserInfo().getUserId();//当前用户id
        requester.title = "";
        requester.type = 2;
        requester.limitNum = 5;
        requester.swalled_ids = mSwalled_ids;
        requester.doPost();
    }
    /**
     *  请求顶部banner数据
     */
    private void requestBanner() {
        // On success, the running auto-scroll is stopped before initBanner rebuilds the adapter
        // and dots. Null or failed results leave the current banner untouched.
        BannerRequester requester = new BannerRequester(new OnResultListener<List<BannerInfo>>() {
            @Override
            public void onResult(BaseResult result, List<BannerInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mBannerAdVp.stop();
                    initBanner(data);
                }
            }
        });
        requester.bannerType = 6;
        requester.doPost();
    }

    private void initBanner(List<BannerInfo> infoList) {
        // Banner replies can arrive after the fragment is detached, so it returns when there is no
        // activity or no data.
        if (getActivity() == null) {
            return;
        }
        if (infoList == null) {
            return;
        }
        addIndex(infoList.size());
        mBannerAdapter = new AdAdapter(getContext(), getFragmentManager());
        mBannerAdapter.setData(infoList);
        mBannerAdVp.setAdapter(mBannerAdapter);
        // Resets to 0 to match addIndex, which checks the first dot.
        mCurrentIndex = 0;
        mBannerAdVp.setCurrentItem(0);
        mBannerAdVp.setOnPageChangeListener(pageChangeListener);
        // Auto-advances every 3000 ms only with two or more banners. A single banner gets
        // setScanScroll(false) and no auto-play.
        if (infoList.size() > 1) {
            mBannerAdVp.setScanScroll(true);
            mBannerAdVp.play(3 * 1000);
        } else {
            mBannerAdVp.setScanScroll(false);
            mBannerAdVp.stop();
        }
    }

    /**
     * 添加图标索引
     *
     * @param size 索引数量
     */
    private void addIndex(int size) {
        // Rebuilds the dots: removing the old views keeps repeated banner loads from stacking
        // rows. One padded ImageView is added per banner, with the first one checked. The row sits
        // at the right edge, centred vertically; -1 is RelativeLayout.TRUE for addRule.
        if (getActivity() == null) {
            return;
        }
        mIndexRl.removeAllViews();
        LinearLayout llIndex = new LinearLayout(getActivity());
        for (int i = 0; i < size; i++) {
            //每次循环添加一个indeximageview
            ImageView imgIndex = new ImageView(getActivity());
            imgIndex.setPadding(12, 12, 12, 12);
            if (i == 0) {
                imgIndex.setImageResource(R.drawable.ic_banner_index_check);
            } else {
                imgIndex.setImageResource(R.drawable.ic_banner_index_normal);
            }
            llIndex.addView(imgIndex);
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mIndexRl.addView(llIndex, param);
    }

    /**
     * ad viewpager滑动监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page changes, whether swiped or auto-played, move the checked dot.
            switchIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 切换viewpager索引
     *
     * @param position 索引
     */
    private void switchIndex(int position) {
        // Unchecks the dot at mCurrentIndex, checks the dot at position, then stores position.
        // Example: three banners, mCurrentIndex 0, page 1 selected gives dot 0 normal and dot 1
        // checked, with mCurrentIndex set to 1. getChildAt returns null for an index outside the
        // row, which the checks skip.
        if (getActivity() == null) {
            return;
        }
        if (mCurrentIndex == position) {
            return;
        }
        LinearLayout rlIndex = (LinearLayout) mIndexRl.getChildAt(0);
        ImageView imgPosition = (ImageView) rlIndex.getChildAt(mCurrentIndex);
        if (imgPosition != null) {
            imgPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_normal));
        }
        imgPosition = (ImageView) rlIndex.getChildAt(position);
        if (imgPosition != null) {
            imgPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_check));
        }
        mCurrentIndex = position;
    }

    /**
     * Stops both the adapter's play state and the shared player before leaving for the user's own
     * sound list.
     */
    public void jumpMySoundWall() {
        soundWallAdapter.setStopVoice();
        SoundAudioManager.getInstance().stopPlay();
        Intent intent = new Intent(getContext(), MyVoiceActivity.class);
        startActivity(intent);
    }

    public void isPlayVoice(int mCurrentItem) {
        // Called with the host's current page. Page 0 means this wall is showing: it marks the
        // wall current and starts a refresh. Any other page stops playback. The null checks cover
        // calls made before onCreateView has injected the views.
        isPositionSwall = mCurrentItem == 0;
        if (mCurrentItem == 0) {
            if (mSwipeToLoadLayout != null) {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        } else {
            if (soundWallAdapter == null) {
                return;
            }
            soundWallAdapter.setStopVoice();
            SoundAudioManager.getInstance().stopPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both the adapter's play state and the shared player whenever the fragment leaves
        // the foreground.
        soundWallAdapter.setStopVoice();
        SoundAudioManager.getInstance().stopPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the stop from onPause.
        soundWallAdapter.setStopVoice();
        SoundAudioManager.getInstance().stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cards on return only when this wall is the current page.
        if (isPositionSwall && mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters live-message handling. onDetach repeats the same call.
        if (mReceiveListener != null) {
            AppApplication.getInstance().getManager(ChatRoomManager.class)
                    .cancelReceiveListener(mReceiveListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mReceiveListener != null) {
            AppApplication.getInstance().getManager(ChatRoomManager.class)
                    .cancelReceiveListener(mReceiveListener);
        }
    }

    /**
     * Skip share dialog fragment
     */
    private void skipShareDialog(String url, String title, String content, String imgUrl, int swallId) {
        // Passes the share data as dialog arguments under these keys and shows the dialog with an
        // empty tag.
        SoundWallShareDialog frag = new SoundWallShareDialog();
        Bundle bundle = new Bundle();
        //分享链接
        bundle.putString("share_url", url);
        //分享标题
        bundle.putString("title", title);
        //分享内容
        bundle.putString("content", content);
        //分享显示图片
        bundle.putString("image_url", imgUrl);
        bundle.putInt("share_swall_id", swallId);
        frag.setArguments(bundle);
        frag.show(getFragmentManager(), "");
    }

    //------------------------------------------------------------------------------------------
    //―――――――――――――――――――――――――――――加入世界房间―――――――――――――――――――――――――――――
    //------------------------------------------------------------------------------------------
    private void checkJoinWorldRoom() {
        // The progress dialog stays up through the connection check and the join. The callback
        // cancels the check first, then joins on success or dismisses the dialog and shows a toast
        // on failure.
        mWorldRoomProgressDialog.show();
        AppApplication.getInstance().getManager(WcpManager.class).checkConnectState(new OnConnectListener() {
            @Override
            public void onConnectState(boolean isConnect) {
                AppApplication.getInstance().getManager(WcpManager.class).cancelCheckConnectState();
                Logger.log(1, TAG + "->onConnectState()->isConnect:" + isConnect);
                if (isConnect) {
                    joinWorldRoom();
                } else {
                    mWorldRoomProgressDialog.dismiss();
                    showToast("链接失败，稍后重试");
                }
            }
        });
    }

    private void joinWorldRoom() {
        // Clears any earlier join listener before setting this one, so only this handler answers
        // the join. Each outcome cancels the listener again.
        AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
        AppApplication.getInstance().getManager(ChatRoomManager.class).setJoinListener(new ChatRoomEventImpl() {
            @Override
            public void onJoinSuccess(int roomId) {
                Logger.log(1, TAG + "->joinWorldRoom()->onJoinSuccess()->roomId:" + roomId);
                // Marks the manager with setFirst(true), then opens the world room with its id,
                // the diamond count and room type 0.
                AppApplication.getInstance().getManager(ChatRoomManager.class)
                        .setFirst(true);
                Intent intent = new Intent(getActivity(), WorldChatRoomActivity.class);
                intent.putExtra(WorldChatRoomActivity.KEY_CHAT_ROOM_ID, roomId);
                intent.putExtra(WorldChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
                intent.putExtra(WorldChatRoomActivity.KEY_CHAT_ROOM_TYPE, 0);
                startActivity(intent);
                if (mWorldRoomProgressDialog != null && mWorldRoomProgressDialog.isShowing()) {
                    mWorldRoomProgressDialog.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();

            }

            @Override
            public void onJoinFail(int result) {
                Logger.log(1, TAG + "->joinWorldRoom()->onJoinFail()->result:" + result);
                // A result of 0 closes the dialog without a toast; any other result shows the
                // failure toast.
                if (result != 0)
                    showToast(R.string.chat_room_join_fail);
                if (mWorldRoomProgressDialog != null && mWorldRoomProgressDialog.isShowing()) {
                    mWorldRoomProgressDialog.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
            }

            @Override
            public void onReceiveMsg(ChatRoomInfo msgInfo) {
                Logger.log(2, "发送世界消息回包" + msgInfo.toString());
            }
        });
        AppApplication.getInstance().getManager(ChatRoomManager.class)
                .joinChatRoom();
    }
}
