/*
 * Shows a bottom-anchored gift picker for a room: the user picks a gift, an amount and one or more
 * receivers, and the gifts are sent through EmotionManager. onCreate reads the room id, room type,
 * manager flag and receiver list from the arguments. onCreateView inflates the layout once, and
 * initView then picks the single- or group-receiver layout and opens the coin tab. Every tab
 * switch runs initData, which registers a fresh send listener and reloads the balances, the gift
 * pager and the sender's details. Each send request adds its receiver to mSendingTo, and
 * OnSendGiftsListener takes one receiver per answer. The selection fields (id, amount, price,
 * owned count, position) are written by the tap callbacks and the popup, and are read by the click
 * handler and the result listener.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionGiftInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionGiftRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomRoleTypeRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.EmotionGiftVpAdapter;
import com.dravibex.wolfclient.view.emotion.GiftSpinnerPopWindow;
import com.dravibex.wolfclient.view.emotion.SendUserInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：直播间-礼物 Dialog
 */
public class RoomGiftDialog extends DialogFragment {

    /**
     * TAG serves as the log prefix and as the prefix of every argument key, so the keys are unique
     * to this dialog, e.g. "RoomGiftDialog_key_emotion_room_id".
     */
    private static final String TAG = "RoomGiftDialog";

    /**
     * Read in onCreate. A missing key gives 0, and with a room id of 0 or less a successful send
     * also shows the success toast and sends a private gift message.
     */
    public static final String KEY_EMOTION_ROOM_ID = TAG + "_key_emotion_room_id";
    public static final String KEY_EMOTION_ROOM_TYPE = TAG + "_key_emotion_room_type";
    public static final String KEY_EMOTION_IS_MANAGER = TAG + "_key_emotion_is_manager";
    /**
     * Holds a Serializable List of SendGiftUserInfo. When it is missing, initView returns early,
     * so no tab is set up and no request is made.
     */
    public static final String KEY_EMOTION_SEND_USER_LIST = TAG + "_key_send_user_list";

    /**
     * Starting offset for gift paging; 0 means the list is read from its first item.
     */
    private final static int GIFT_VALUE_LIMIT = 0;

    // 限定取出的数据总数为100
    public static final int LIMIT_NUM = 100;

    /**
     * Passed as limitBegin with every gift request. Nothing here changes it, so each request asks
     * for the first LIMIT_NUM items.
     */
    private int mLimitBegin = GIFT_VALUE_LIMIT;

    /**
     * Pages of gift cells built by EmotionGiftVpAdapter. After each load, the shown page is set
     * from mEmotionManager.getGiftIndex().
     */
    @FindViewById(R.id.dialog_room_gift_vp)
    ViewPager mGiftVp;

    /**
     * Holds the page indicator dots. fillGift empties it before each new adapter is attached, so
     * dots from the previous tab do not remain.
     */
    @FindViewById(R.id.dialog_room_gift_point_ll)
    LinearLayout mPointLl;

    /**
     * setTab marks the chosen tab by giving its label a bottom drawable and clearing that drawable
     * on the other two.
     */
    @FindViewById(R.id.dialog_room_gift_coin_tab_tv)
    TextView mCoinTabTv;

    @FindViewById(R.id.dialog_room_gift_diamond_tab_tv)
    TextView mDiamondTabTv;

    @FindViewById(R.id.dialog_room_gift_pack_tab_tv)
    TextView mPackTabTv;

    /**
     * Coin balance label, visible only on the coin tab.
     */
    @FindViewById(R.id.dialog_room_gift_coin_num_tv)
    TextView mCoinNumTv;

    /**
     * Diamond balance label, visible only on the diamond tab.
     */
    @FindViewById(R.id.dialog_room_gift_diamond_num_tv)
    TextView mDiamondNumTv;

    /**
     * Shows the chosen amount. It is reset to the default text when a different gift is tapped or
     * a gift is double tapped.
     */
    @FindViewById(R.id.dialog_room_gift_num_tv)
    TextView mGiftNumTv;

    /**
     * The amount popup is anchored to this view and takes its width.
     */
    @FindViewById(R.id.dialog_room_gift_root_container_ll)
    LinearLayout mGiftRootLl;

    /**
     * Shows the push image while the amount popup is open and the pull image once an amount is
     * picked.
     */
    @FindViewById(R.id.dialog_room_gift_pull_iv)
    ImageView mPullIv;

    /**
     * A click on this label calls setSelectAll on the receiver adapter.
     */
    @FindViewById(R.id.dialog_room_gift_all_micro_tv)
    TextView mAllMicroTv;

    /**
     * Visible only on the diamond tab; a click opens the pay screen.
     */
    @FindViewById(R.id.dialog_room_gift_fast_add_iv)
    ImageView mFastAddIv;

    /**
     * Horizontal receiver list, filled only when more than one receiver was passed.
     */
    @FindViewById(R.id.dialog_room_gift_tosend_rv)
    RecyclerView mToSendRv;

    /**
     * Avatar and nickname of the receiver, shown when exactly one receiver was passed.
     */
    @FindViewById(R.id.dialog_room_gift_single_ll)
    LinearLayout mSingleLl;
    @FindViewById(R.id.dialog_room_gift_single_avatar_iv)
    ImageView mSingleAvatarIv;
    @FindViewById(R.id.dialog_room_gift_single_nickname_tv)
    TextView mNicknameTv;
    /**
     * Holds the receiver list; shown when the list has any size other than one.
     */
    @FindViewById(R.id.dialog_room_gift_group_ll)
    LinearLayout mGroupLl;

    /**
     * 礼物Vp Adapter
     */
    EmotionGiftVpAdapter mAdapter;
    /**
     * 礼物数量
     */
    private List<String> giftNumList;
    /**
     * 礼物数量选择器
     */
    private GiftSpinnerPopWindow<String> mSpinnerPopWindow;

    /**
     * Taken in initData and used only to post the world message.
     */
    private ChatRoomManager mChatRoomManager;

    /**
     * Taken in initData. It sends the gift requests and reports their results to the listener set
     * there.
     */
    private EmotionManager mEmotionManager;

    /**
     * 钻石数量
     */
    private int mDiamondNum;
    /**
     * 金币数量
     */
    private int mCoinNum;

    /**
     * Cached so that the layout is inflated, injected and initialised only once; later
     * onCreateView calls return the same view.
     */
    private View mContainerView;

    /**
     * 选中礼物id
     */
    private int mSelectGiftId;

    /**
     * 礼物数量
     */
    private int mSelectGiftNum = 1;

    /**
     * 该礼物总数
     */
    private int mGiftNum;

    /**
     * 发送礼物用户id
     */
    private int mSendUserId;

    /**
     * Adapter position of the last single-tapped gift, used by updateGiftNum after a successful
     * send. It stays 0 until a single tap sets it.
     */
    private int mSelectPosition;

    /**
     * Unit price taken from the gift's coinValue. Multiplied by the amount it gives the local
     * deduction; e.g. price 10 with amount 5 deducts 50.
     */
    private int mGiftPrice;

    /**
     * 发送礼物类型，1为钻石，3为金币
     */
    private int mSelectGiftType = 3;

    /**
     * 是否为房间管理员
     */
    private boolean mIsManager = false;

    /**
     * 直播间类型
     */
    private int mRoomType = 0;

    /**
     * 当前礼物类型
     */
    private int mCurrentGiftType = 0;

    /**
     * 房间号id
     */
    private int mRoomId;

    /**
     * 发送礼物用户名称
     */
    private String mSendNickname;

    /**
     * 房间名称
     */
    private String mRoomName;

    /**
     * gift_type values written into the world message. onSendGiftsResult passes BIG_PRESENT for
     * result type 100 and MID_PRESENT for type 101.
     */
    private static final int WORLD_MSG_GIFT_TYPE_MID_PRESENT = 1;
    private static final int WORLD_MSG_GIFT_TYPE_SMASHED_CAR = 2;
    private static final int WORLD_MSG_GIFT_TYPE_SEND = 3;
    private static final int WORLD_MSG_GIFT_TYPE_BIG_PRESENT = 10;

    /**
     * room_type values for the world message; sendWorldMsg always writes the EMOTION value.
     */
    private static final int WORLD_MSG_ROOM_TYPE_GAME = 1;
    private static final int WORLD_MSG_ROOM_TYPE_EMOTION = 2;

    /**
     * Created only in group mode and null in single mode, which is why the send paths check it
     * before use.
     */
    private SendUserInfoAdapter sendUserInfoAdapter;
    /**
     * Receiver list from the arguments. Its size picks the layout, and in single mode entry 0 gets
     * its nickname filled in from the card lookup.
     */
    List<SendGiftUserInfo> sendGiftUserInfoList;
    /** The receiver of each send not answered yet, in the order sent: each answer is for the first. */
    private final LinkedList<SendGiftUserInfo> mSendingTo = new LinkedList<>();

    /**
     * Reads the arguments before any view exists, so initView already has the receiver list and
     * room id. STYLE_NO_FRAME removes the dialog frame.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getInt(KEY_EMOTION_ROOM_ID, 0);
            mRoomType = bundle.getInt(KEY_EMOTION_ROOM_TYPE, 0);

            mIsManager = bundle.getBoolean(KEY_EMOTION_IS_MANAGER, false);
            // The unchecked cast relies on the caller storing a List of SendGiftUserInfo under
            // this key.
            sendGiftUserInfoList = (List<SendGiftUserInfo>) bundle.getSerializable(KEY_EMOTION_SEND_USER_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection and initView run only on the first call, so views and requests are not set up
        // twice for the same fragment.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_room_gift, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    /**
     * Places the window at the bottom with the BottomDialog animations; a touch outside closes the
     * dialog.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the send listener registered by initData. The null check covers a dialog whose
        // initView returned early, where no tab ever loaded.
        if (mEmotionManager != null) {
            mEmotionManager.cancelSendGiftListener();
        }
    }

    private void initView() {
        // With no receiver list, no tab is opened, no gift list is loaded and mEmotionManager
        // stays null.
        if (sendGiftUserInfoList==null){
            return;
        }

        if (sendGiftUserInfoList.size()==1){
            mSingleLl.setVisibility(View.VISIBLE);
            mGroupLl.setVisibility(View.GONE);
            // Reads the receiver's card from the local database by user id and loads the avatar,
            // using the default avatar as both placeholder and error image.
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(sendGiftUserInfoList.get(0).getUser_id(), new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo info) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable
                            .ic_user_default_avatar, R.drawable
                            .ic_user_default_avatar, mSingleAvatarIv, 0);
                    if (TextUtils.isEmpty(info.getNickname())) {
                        mNicknameTv.setText(R.string.user_nickname_default);
                    } else {
                        mNicknameTv.setText(info.getNickname());
                    }
                    // Stores the raw nickname, even when it is empty, because onSendGiftsResult
                    // puts this value into world messages as the receiver's name. Only the label
                    // falls back to the default string.
                    sendGiftUserInfoList.get(0).setNick_name(info.getNickname());
                }
            });

        }else {
            mSingleLl.setVisibility(View.GONE);
            mGroupLl.setVisibility(View.VISIBLE);
            // Group mode: each receiver is a horizontally scrolling item, and sends go to those
            // the adapter reports as selected.
            sendUserInfoAdapter = new SendUserInfoAdapter(getContext(),sendGiftUserInfoList);
            mToSendRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                    .HORIZONTAL, false));
            mToSendRv.setAdapter(sendUserInfoAdapter);
            ((DefaultItemAnimator) mToSendRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // 默认选中金币页
        setTab(3);
        // mRoomName stays null until this request answers, and sendWorldMsg passes it along as it
        // is.
        requestRoomRoleType();
    }

    /**
     * 初始化礼物界面
     */
    private void initData(int type) {
        // Records the tab type. onSendGiftsResult uses it to choose whether diamonds (1) or coins
        // (3) are deducted locally.
        mCurrentGiftType = type;
        giftNumList = new ArrayList<>();
        // Amount choices come from the gift_num array. A choice is parsed with Integer.parseInt
        // when picked, so every entry must be an integer string.
        String[] testVals = getResources().getStringArray(R.array.gift_num);
        for (int i = 0; i < testVals.length; i++) {
            giftNumList.add(testVals[i]);
        }
        // The current user id is sent as the sender in the user-detail request.
        mSendUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mChatRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
        mEmotionManager = AppApplication.getInstance().getManager(EmotionManager.class);
        // Every tab switch cancels and then sets a listener, so each initData call replaces the
        // listener with a new instance.
        mEmotionManager.cancelSendGiftListener();
        mEmotionManager.setSendGiftListener(new RoomGiftDialog.OnSendGiftsListener());

        // Balances, the gift list and the sender's details are all requested again on every tab
        // switch.
        requestUserAccount();

        requestGifts(type);
        // The amount popup is rebuilt for each tab. A pick sets the amount text and number,
        // restores the pull arrow and closes the popup.
        mSpinnerPopWindow = new GiftSpinnerPopWindow<>(getActivity(), giftNumList, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mGiftNumTv.setText(giftNumList.get(position));
                mSelectGiftNum = Integer.parseInt(giftNumList.get(position));
                Logger.log(3, "选择的礼物数量为" + mSelectGiftNum);
                mPullIv.setImageResource(R.drawable.ic_emotion_gift_pull);
                mSpinnerPopWindow.dismiss();
            }
        });

        requestUserDetail();
    }

    /**
     * On result 0, coinValue goes into the diamond count and goldValue into the coin count. Both
     * labels are set for any non-null result, so on failure they show the last known values (0 at
     * first). Called again after each successful send to re-sync the balances.
     */
    public void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>
                () {

            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    // 钻石数量
                    mDiamondNum = data.getCoinValue();
                    mCoinNum = data.getGoldValue();
                }
                // getStringByAdded returns an empty string while the fragment is detached, so a
                // late answer does not format against missing resources.
                mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, mDiamondNum));
                mCoinNumTv.setText(getStringByAdded(R.string.room_player_gold_num, mCoinNum));
            }
        });
        requester.doPost();
    }

    /**
     * 请求礼物列表
     *
     * @param type 礼物类型，1为钻石，3为金币
     */
    private void requestGifts(final int type) {
        // Set before the request, so a send made while the list is still loading already uses the
        // new tab's type (1 diamond, 2 pack, 3 coin).
        mSelectGiftType = type;
        Logger.log(3, " 从网络获取礼物信息");
        EmotionGiftRequester requester = new EmotionGiftRequester(new OnResultListener<List<EmotionGiftInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, List<EmotionGiftInfo> data) {
                if (baseResult == null) {
                    return;
                }
                // Result 0 fills the pager with the data. -102 fills it with an empty list, so the
                // previous tab's gifts disappear. Any other code leaves the previous tab's gifts
                // showing.
                if (baseResult.getResult() == 0) {
                    fillGift(data);
                } else if (baseResult.getResult() == -102) {
                    // 礼物列表为空
                    fillGift(new ArrayList<EmotionGiftInfo>());
                }
            }
        });
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.type = type;
        requester.doPost();
    }

    /**
     * Converts each gift into the string map the pager adapter expects and attaches a new adapter
     * with its tap callbacks. Nothing happens while the fragment has no activity.
     */
    private void fillGift(List<EmotionGiftInfo> mList) {
        if (getActivity() == null) {
            return;
        }
        List<Map<String, String>> spGiftList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            EmotionGiftInfo info = mList.get(i);
            // Items with these two ids are never shown or selectable.
            if (info.getItemId()==20002 || info.getItemId()==20004){
                continue;
            }

            // Every value is stored as a string, and the tap callbacks convert giftId, giftNum and
            // coinValue back with Integer.parseInt.
            Map<String, String> data = new HashMap<>();
            data.put("giftId", info.getItemId() + "");
            data.put("giftName", info.getItemName());
            data.put("coinValue", info.getCoinValue() + "");
            data.put("coinType",info.getCoinType() + "");
            data.put("charmValue",info.getCharmValue() + "");
            data.put("giftNum", info.getItemNum() + "");
            // The first displayed entry is pre-selected and seeds the selected id, price and owned
            // count, whichever items the filter above removed.
            if (spGiftList.isEmpty()){
                mSelectGiftId = info.getItemId();
                mGiftPrice = info.getCoinValue();
                mGiftNum = info.getItemNum();
                data.put("select", "1");
            }else {
                data.put("select", "0");
            }
            Logger.log(0, "礼物为：" + data.toString());
            spGiftList.add(data);
        }
        Logger.log(0, "礼物长度为：" + spGiftList.size());
        // A new adapter is built for every load, so the tap listener below is attached to each new
        // list.
        mAdapter = new EmotionGiftVpAdapter(getActivity(), spGiftList);
        mAdapter.setOnDoubleTapListener(new EmotionGiftVpAdapter.OnDoubleTapListener() {

            @Override
            public void onSingleTapConfirmed(Map<String, String> map, int position) {
                Logger.log(0, "点击的礼物为：" + map.toString());
                if (mSelectGiftId != Integer.parseInt(map.get("giftId"))) {
                    mGiftNumTv.setText(R.string.emotion_room_gift_default_num);
                    mSelectGiftId = Integer.parseInt(map.get("giftId"));
                    mSelectGiftNum = 1;
                    mGiftNum = Integer.parseInt(map.get("giftNum"));
                }
                mSelectPosition = position;
                mGiftPrice = Integer.parseInt(map.get("coinValue"));
            }

            @Override
            public void onDoubleTap(Map<String, String> map, int position) {
                Logger.log(0, "双击的的礼物为：" + map.toString());
                // A double tap always sends exactly one of the tapped gift, paid in the current
                // tab's type. It resets the chosen amount to one.
                mGiftNumTv.setText(R.string.emotion_room_gift_default_num);
                mSelectGiftNum = 1;
                // Each request is followed by adding its receiver to mSendingTo, keeping the queue
                // in the same order as the requests.
                if (sendGiftUserInfoList.size()==1){
                    mEmotionManager.sendGiftReq(mRoomId, sendGiftUserInfoList.get(0).getUser_id(),Integer
                            .parseInt(map.get("giftId")), 1, mSelectGiftType);
                    mSendingTo.add(sendGiftUserInfoList.get(0));
                }else {
                    // Sending needs a non-empty selection in the receiver adapter; otherwise a
                    // toast asks the user to tap an avatar.
                    if (sendUserInfoAdapter!=null&&sendUserInfoAdapter.getSelectedUser() !=null&&sendUserInfoAdapter.getSelectedUser().size()>0){
                        Logger.log(0,TAG+"getSelectedUser()->"+sendUserInfoAdapter.getSelectedUser().toString());
                        // One request per selected receiver; e.g. three selected users give three
                        // requests, three queued entries and three expected results.
                        for (SendGiftUserInfo sendGiftUserInfo:sendUserInfoAdapter.getSelectedUser()){
                            mEmotionManager.sendGiftReq(mRoomId, sendGiftUserInfo.getUser_id(),Integer
                                    .parseInt(map.get("giftId")), 1, mSelectGiftType);
                            mSendingTo.add(sendGiftUserInfo);
                        }
                    }else {
                        showToast("请点击头像选择赠送用户");
                    }
                }

            }
        });
        // 清掉mPointLl子View
        mPointLl.removeAllViews();
        // adapter is needed first
        mGiftVp.setAdapter(mAdapter);
        // Builds the indicator dots for the pager in mPointLl.
        mAdapter.setupWithPagerPoint(mGiftVp, mPointLl);
        // Moves the pager to the page index kept by the manager.
        mGiftVp.setCurrentItem(mEmotionManager.getGiftIndex());
    }

    private void showToast(int toast) {
        ToastUtils.show(getActivity(), toast);
    }

    private void showToast(String toast) {
        ToastUtils.show(getActivity(), toast);
    }

    /**
     * Fragment.getString needs an attached context, so while the fragment is not added this
     * returns an empty string instead.
     */
    public String getStringByAdded(int resId, Object... formatArgs) {
        if (isAdded()) {
            return this.getString(resId, formatArgs);
        }
        return "";
    }

    /**
     * 跳转钻石支付
     */
    private void skipFastPay() {
        // Skipped when the fragment has no activity to start the pay screen from.
        if (getActivity() == null) {
            return;
        }
        startActivity(new Intent(getActivity(), EmotionPayActivity.class));
    }

    @OnClick({R.id.dialog_room_gift_coin_tab_tv, R.id.dialog_room_gift_diamond_tab_tv, R.id.dialog_room_gift_pack_tab_tv,
            R.id.dialog_room_gift_container_ll, R.id.dialog_room_gift_fast_add_iv, R.id.dialog_room_gift_present_tv,R.id
            .dialog_room_gift_all_micro_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            // 金币
            case R.id.dialog_room_gift_coin_tab_tv:
                setTab(3);
                break;
            // 钻石
            case R.id.dialog_room_gift_diamond_tab_tv:
                setTab(1);
                break;
            // 背包
            case R.id.dialog_room_gift_pack_tab_tv:
                setTab(2);
                break;
            // The amount popup opens below the root container and takes its width.
            case R.id.dialog_room_gift_container_ll:
                mPullIv.setImageResource(R.drawable.ic_emotion_gift_push);
                mSpinnerPopWindow.setWidth(mGiftRootLl.getWidth());
                mSpinnerPopWindow.showPopupWindow(mGiftRootLl);
                break;
            case R.id.dialog_room_gift_all_micro_tv: {
                sendUserInfoAdapter.setSelectAll();
            }
            break;
            case R.id.dialog_room_gift_fast_add_iv: {
                skipFastPay();
            }
            break;
            case R.id.dialog_room_gift_present_tv:
                // Sends the selected gift id and amount in the tab's type, with the same single or
                // group receiver rules and queueing as a double tap.
                if (sendGiftUserInfoList.size()==1){
                    mEmotionManager.sendGiftReq(mRoomId, sendGiftUserInfoList.get(0).getUser_id(), mSelectGiftId, mSelectGiftNum,
                            mSelectGiftType);
                    mSendingTo.add(sendGiftUserInfoList.get(0));
                }else {
                    if (sendUserInfoAdapter!=null&&sendUserInfoAdapter.getSelectedUser() !=null&&sendUserInfoAdapter.getSelectedUser().size()>0){
                        Logger.log(0,TAG+"getSelectedUser()->"+sendUserInfoAdapter.getSelectedUser().toString());
                        for (SendGiftUserInfo sendGiftUserInfo:sendUserInfoAdapter.getSelectedUser()){
                            mEmotionManager.sendGiftReq(mRoomId, sendGiftUserInfo.getUser_id(), mSelectGiftId, mSelectGiftNum,
                                    mSelectGiftType);
                            mSendingTo.add(sendGiftUserInfo);
                        }
                    }else {
                        showToast("请点击头像选择赠送用户");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置Tab标签
     *
     * @param type 1为钻石，2为背包，3为金币
     */
    private void setTab(int type) {
        // 设置默认不显示下划线
        mCoinTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mDiamondTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mPackTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        mCoinNumTv.setVisibility(View.GONE);
        mDiamondNumTv.setVisibility(View.GONE);
        mFastAddIv.setVisibility(View.GONE);

        switch (type) {
            // 金币
            case 3:
                mCoinTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity
                        (), R.drawable.room_gift_pointer));
                initData(type);

                mCoinNumTv.setVisibility(View.VISIBLE);
                break;
            // 钻石
            case 1:
                mDiamondTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity
                        (), R.drawable.room_gift_pointer));
                initData(type);

                mDiamondNumTv.setVisibility(View.VISIBLE);
                mFastAddIv.setVisibility(View.VISIBLE);
                break;
            // 背包
            case 2:
                mPackTabTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(getActivity
                        (), R.drawable.room_gift_pointer));
                initData(type);
                break;
            default:
                break;
        }
    }

    // 礼物赠送完成消息回调
    private class OnSendGiftsListener extends EmotionStateImpl {

        /**
         * Removes the oldest queued receiver for each answer. With an empty queue, sentTo is null
         * and the receiver-specific messages are skipped.
         */
        @Override
        public void onSendGiftsResult(int result, int type, String name) {
            // The answer to one send: its message and broadcast go to that send's receiver only.
            SendGiftUserInfo sentTo = mSendingTo.poll();

            Logger.log(0, TAG + "->OnSendGiftsListener()->onSendGiftsResult()" + "," +
                    "result：" + result);
            if (result == 0) {
                // The local deduction below only fills the gap until this balance refresh answers
                // and overwrites both counts.
                requestUserAccount();
                // The success toast and the private message appear only when no positive room id
                // was given.
                if (mRoomId<=0){
                    showToast(R.string.room_gift_send_succeed);
                    if (sentTo != null){
                        // Uses the current amount when the answer arrives; after a double tap that
                        // is 1.
                        sendGiftMsg(sentTo.getUser_id(), mSelectGiftNum, name);
                    }
                }

                // 跑车等全区广播
                if (type == 100) {
                    if (sentTo != null){
                        sendWorldMsg(name, sentTo.getNick_name(), WORLD_MSG_GIFT_TYPE_BIG_PRESENT);
                    }
                } else if (type == 101) {
                    if (sentTo != null){
                        sendWorldMsg(name, sentTo.getNick_name(), WORLD_MSG_GIFT_TYPE_MID_PRESENT);
                    }
                }
                // A diamond count of zero or less is shown as 0.
                if (mDiamondNum <= 0) {
                    mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, 0));
                }

                // If the owned count covers the amount, it is reduced and the cell updated; e.g. 5
                // owned, 3 sent, leaves 2. Otherwise price times amount is taken from the current
                // tab's balance. The label stops at 0, but the field may go negative: 100
                // diamonds, price 30, amount 5 shows 0 and stores -50. On the pack tab neither
                // balance changes.
                if (mGiftNum >= mSelectGiftNum) {
                    mGiftNum = mGiftNum - mSelectGiftNum;
                    mAdapter.updateGiftNum(mGiftNum, mSelectPosition);
                } else {
                    if (mCurrentGiftType == 1) {
                        if (mDiamondNum - mGiftPrice * mSelectGiftNum > 0) {
                            mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, mDiamondNum - mGiftPrice *
                                    mSelectGiftNum));
                        } else {
                            mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, 0));
                        }
                        mDiamondNum = mDiamondNum - mGiftPrice * mSelectGiftNum;
                    } else if (mCurrentGiftType == 3) {
                        if (mCoinNum - mGiftPrice * mSelectGiftNum > 0) {
                            mCoinNumTv.setText(getStringByAdded(R.string.room_player_gold_num, mCoinNum - mGiftPrice *
                                    mSelectGiftNum));
                        } else {
                            mCoinNumTv.setText(getStringByAdded(R.string.room_player_gold_num, 0));
                        }
                        mCoinNum = mCoinNum - mGiftPrice * mSelectGiftNum;
                    }
                }

            } else if (result == -1) {
                // Each known failure code shows its toast, and 104001 also opens the pay screen.
                // Other codes show nothing.
                showToast(R.string.room_gift_send_fail);
            } else if (result == -102) {
                showToast(R.string.room_gift_send_fail_no);
            } else if (result == 104001) {
                showToast(R.string.room_gift_no_enough);
                skipFastPay();
            } else if (result == 104002){
                showToast(R.string.room_gift_gold_no_enough);
            }
        }
    }

    /**
     * 发送世界消息
     */
    private void sendWorldMsg(String gift, String to, int type) {
        Logger.log(1, TAG + "->sendWorldMsg()" + "," + "mGiftPrice * mSelectGiftNum:" + (mGiftPrice *
                mSelectGiftNum));
        if (mGiftPrice * mSelectGiftNum >= 0) {
            try {
                JSONObject object = new JSONObject();
                object.put("gift_type", type);
                object.put("gift_num", mSelectGiftNum);
                object.put("gift_id", mSelectGiftId);
                // 礼物名称
                object.put("gift_name", gift);
                // 被送礼人用户名
                object.put("to_user_name", to);
                // 赠送礼人用户名
                object.put("user_name", mSendNickname);
                object.put("room_type", WORLD_MSG_ROOM_TYPE_EMOTION);
                mChatRoomManager.sendMsg(mRoomId, mRoomType, 3, object.toString(), 312, mRoomName);
            } catch (JSONException e) {
                // A JSON error is only printed; nothing is posted for that send.
                e.printStackTrace();
            }
        }
    }

    //<editor-fold desc="发送私信接口">
    private void sendGiftMsg(int receviedID, int giftNum, String giftName) {
        Logger.log(2, TAG + "->sendGiftMsg()" + "," + "giftNum:" + giftNum + "\t" + "giftName" + giftName + "\t" + "receviedID" +
                receviedID);
        if (giftNum <= 0) {
            return;
        }
        InteractMessageManager.getInstance().sendGiftMessage(receviedID, "送你X" + giftNum + giftName, null);
    }
    //</editor-fold>

    // 获取用户详细信息
    private void requestUserDetail() {
        // On result 0 with a user base, keeps the sender's nickname for world messages and saves
        // their charm and wealth levels through UserGradeManager.
        UserDetailRequester requester = new UserDetailRequester(new
                OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    Logger.log(2, "request:" + data);
                    // 用户等级界面数据处理
                    if (data != null && data.getUserBase() != null) {
                        mSendNickname = data.getUserBase().getNickname();
                        GradeInfo userInfo = new GradeInfo();
                        userInfo.setUserId(data.getUserBase().getUserId());
                        userInfo.setCharm_level(data.getUserBase().getCharm_level());
                        userInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        userInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        userInfo.setWealth_level(data.getUserBase().getWealth_level());
                        userInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        userInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(userInfo);
                    }
                }
            }
        });
        // Asks for the details of the current user, whose id initData stored in mSendUserId.
        requester.formUserId = mSendUserId;
        requester.doPost();
    }

    //获取房间角色信息
    private void requestRoomRoleType() {
        // On result 0 with room info, keeps the room name that sendWorldMsg passes to
        // ChatRoomManager.
        RoomRoleTypeRequester requester = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {
            @Override
            public void onResult(BaseResult baseResult, RoomRoleType data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    if (data != null && data.getRoominfo() != null) {
                        mRoomName = data.getRoominfo().getRoomName();
                    }
                }
            }
        });
        requester.room_id = mRoomId;
        // The request sends the room id together with the current user id.
        requester.from_user_id = AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId();
        requester.doPost();
    }
}
