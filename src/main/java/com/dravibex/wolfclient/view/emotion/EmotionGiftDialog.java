/*
 * Shows a bottom-anchored gift panel where the current user picks a gift and quantity and sends it
 * to the user named in the fragment arguments. onCreate reads the arguments. initView, run once
 * from onCreateView, registers OnSendGiftsListener on the shared EmotionManager and starts the
 * account, gift-list and sender-detail requests. Taps on the gift pager write the selection fields
 * (id, quantity, stock, price, position). Sending goes through EmotionManager.sendGiftReq, and its
 * outcome arrives in OnSendGiftsListener, which reads those same fields to update stock or
 * diamonds and optionally post private and broadcast messages. onDestroy cancels the listener.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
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
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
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
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionGiftDialog extends DialogFragment {
    public static final String TAG = "EmotionGiftDialog";

    /**
     * Argument keys are prefixed with TAG so they stay distinct from other bundle keys; callers
     * must put values under exactly these keys for onCreate to find them.
     */
    public static final String KEY_EMOTION_ROOM_ID = TAG + "_key_emotion_room_id";

    public static final String KEY_EMOTION_ROOM_TYPE = TAG + "_key_emotion_room_type";

    public static final String KEY_EMOTION_USER_ID = TAG + "_key_emotion_user_id";

    public static final String KEY_EMOTION_USER_NICKNAME = TAG + "_key_emotion_user_nickname";

    public static final String KEY_EMOTION_IS_MANAGER = TAG + "_key_emotion_is_manager";

    public static final String KEY_ROOM_SEAT_POSITION = TAG + "_key_room_seat_position";

    public static final String KEY_SEAT_MIC_STATE = TAG + "_key_seat_mic_state";
    /**
     * 每次请求的礼物数量上限
     */
    public static final int LIMIT_NUM = 100;

    /**
     * Serves both as the starting offset of the gift-list request and as the minimum total price
     * for a broadcast message, so with 0 every non-negative total qualifies.
     */
    private static final int GIFT_VALUE_LIMIT = 0;
    // 全服飘屏消息类型：送礼
    private static final int WORLD_MSG_GIFT_TYPE_PRESENT = 1;
    // 全服飘屏消息类型：砸车
    private static final int WORLD_MSG_GIFT_TYPE_SMASHED_CAR = 2;
    // 全服飘屏消息类型：赠送
    private static final int WORLD_MSG_GIFT_TYPE_SEND = 3;
    // 1:传统房间 2:情感房间
    private static final int WORLD_MSG_ROOM_TYPE_GAME = 1;
    // 1:传统房间 2:情感房间
    private static final int WORLD_MSG_ROOM_TYPE_EMOTION = 2;

    private String mNickname;

    private int mUserId;

    /**
     * Like mIsSpeak, -1 means the argument was absent; showPlayerInfo forwards it unchanged to
     * EmotionPlayerDialog when the viewer is a manager.
     */
    private int mPosition = -1;

    private String mRoomName;

    private boolean mIsManager;

    private int mIsSpeak = -1;

    private int mSendUserId;

    private String mSendNickname;

    private View mContainerView;

    private int mRoomType;

    @FindViewById(R.id.emotion_room_gift_root_container_ll)
    LinearLayout mGiftRootLl;

    @FindViewById(R.id.emotion_room_gift_nickname_tv)
    TextView mNicknameTv;

    @FindViewById(R.id.emotion_room_gift_pull_iv)
    ImageView mPullIv;

    @FindViewById(R.id.emotion_room_gift_num_tv)
    TextView mGiftNumTv;

    @FindViewById(R.id.emotion_room_gift_vp)
    ViewPager mGiftVp;

    @FindViewById(R.id.emotion_room_gift_diamond_num_tv)
    TextView mDiamondNumTv;

    @FindViewById(R.id.emotion_room_gift_point_ll)
    LinearLayout mPointLl;

    private GiftSpinnerPopWindow<String> mSpinnerPopWindow;

    /**
     * Quantity choices loaded from R.array.gift_num; each entry is later parsed with
     * Integer.parseInt, so every entry must be a plain integer string.
     */
    private List<String> giftNumList;

    private int mRoomId;

    private int mSelectGiftId;

    /**
     * Offset sent with the gift-list request; it stays at its initial value, so the single request
     * always starts at the first gift.
     */
    private int mLimitBegin = GIFT_VALUE_LIMIT;

    /**
     * Quantity for the next send; reset to 1 whenever a different gift is selected or a double tap
     * sends one gift.
     */
    private int mSelectGiftNum = 1;

    /**
     * Local diamond balance, seeded by requestUserAccount and reduced by OnSendGiftsListener when
     * a send is paid with diamonds rather than owned stock; it is not re-fetched after a send.
     */
    private int mDiamondNum;

    private int mGiftPrice;

    /**
     * Owned count of the selected gift, used to decide whether a successful send consumes stock or
     * diamonds.
     */
    private int mGiftNum;

    /**
     * Pager position of the selected gift, needed so updateGiftNum refreshes the right cell after
     * stock is consumed.
     */
    private int mSelectPosition;

    EmotionGiftVpAdapter mAdapter;

    private ChatRoomManager mChatRoomManager;

    private EmotionManager mEmotionManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame so the inflated layout supplies all the
        // visuals.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle mRoomData = getArguments();
        // Without arguments every field keeps its default: room id 0, user id 0, empty nickname,
        // not a manager, and -1 for seat and mic state.
        if (mRoomData != null) {
            mRoomId = mRoomData.getInt(KEY_EMOTION_ROOM_ID, 0);
            mRoomType = mRoomData.getInt(KEY_EMOTION_ROOM_TYPE, 0);
            mUserId = mRoomData.getInt(KEY_EMOTION_USER_ID, 0);
            mNickname = mRoomData.getString(KEY_EMOTION_USER_NICKNAME, "");
            mIsManager = mRoomData.getBoolean(KEY_EMOTION_IS_MANAGER, false);
            mPosition = mRoomData.getInt(KEY_ROOM_SEAT_POSITION, -1);
            mIsSpeak = mRoomData.getInt(KEY_SEAT_MIC_STATE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and injected once and then cached, so a repeated onCreateView
        // returns the same view without running initView again, which would otherwise re-register
        // the listener and repeat all three requests.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_emotion_gift_dialog, container, false);

            ViewInjecter.inject(this, mContainerView);

            initView();
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Anchors the window to the bottom edge and applies the BottomDialog animation; touching
        // outside the panel dismisses it.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this dialog from EmotionManager so send results no longer reach a destroyed
        // fragment; mEmotionManager is assigned in initView, which runs from onCreateView.
        mEmotionManager.cancelSendGiftListener();
    }

    /**
     * 初始化数据
     */
    private void initView() {

        if (TextUtils.isEmpty(mNickname)) {
            mNicknameTv.setText(R.string.user_nickname_default);
        } else {
            mNicknameTv.setText(mNickname);
        }

        // 设置礼物数量数据
        giftNumList = new ArrayList<>();
        String[] giftNumArr = getResources().getStringArray(R.array.gift_num);
        for (int i = 0; i < giftNumArr.length; i++) {
            giftNumList.add(giftNumArr[i]);
        }

        mSendUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mChatRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
        mEmotionManager = AppApplication.getInstance().getManager(EmotionManager.class);
        // The manager's send-gift listener is cancelled before this dialog's own is set, so
        // results go to the dialog now shown.
        mEmotionManager.cancelSendGiftListener();
        mEmotionManager.setSendGiftListener(new OnSendGiftsListener());

        // The three requests are independent; the only cross-use is that mSendNickname from
        // requestUserDetail is later read by sendWorldMsg.
        requestUserAccount();

        requestGifts();

        mSpinnerPopWindow = new GiftSpinnerPopWindow<>(getActivity(), giftNumList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGiftNumTv.setText(giftNumList.get(position));
                // The chosen label doubles as the number, e.g. choosing "10" sets mSelectGiftNum
                // to 10; the arrow icon flips back to the pull image as the popup closes.
                mSelectGiftNum = Integer.parseInt(giftNumList.get(position));
                Logger.log(3, "选择的礼物数量为" + mSelectGiftNum);
                mPullIv.setImageResource(R.drawable.ic_emotion_gift_pull);
                mSpinnerPopWindow.dismiss();
            }
        });

        requestUserDetail();
    }

    /**
     * 请求账户数据
     */
    public void requestUserAccount() {
        new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                // A null result is ignored; on a non-zero code the label shows the last known
                // mDiamondNum, which is 0 before any success.
                if (result == null) return;
                if (result.getResult() == 0) {
                    mDiamondNum = data.getCoinValue();
                    mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, mDiamondNum));
                } else {
                    mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, mDiamondNum));
                }
            }
        }).doPost();
    }

    /**
     * 从网络获取礼物信息
     */
    private void requestGifts() {
        Logger.log(3, " 从网络获取礼物信息");
        EmotionGiftRequester giftRequester =
                new EmotionGiftRequester(new OnResultListener<List<EmotionGiftInfo>>() {
                    @Override
                    public void onResult(BaseResult result, List<EmotionGiftInfo> data) {
                        if (result == null) {
                            return;
                        }
                        if (result.getResult() == 0) {
                            fillGift(data);
                        }
                    }
                });
        // Asks for at most LIMIT_NUM (100) gifts from offset mLimitBegin; only result code 0 fills
        // the pager.
        giftRequester.limitBegin = mLimitBegin;
        giftRequester.limitNum = LIMIT_NUM;
        giftRequester.doPost();
    }

    /**
     * 填充数据
     *
     * @param data 礼物信息
     */
    private void fillGift(List<EmotionGiftInfo> data) {
        // The adapter needs the activity as context, so a list arriving after the dialog is
        // detached is dropped.
        if (getActivity() == null) {
            return;
        }
        // Each gift is flattened into string values keyed by name; the adapter and the tap
        // callbacks read them back by key and parse numbers with Integer.parseInt.
        List<Map<String, String>> mapList = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            EmotionGiftInfo giftInfo = data.get(i);
            // 排除特定礼物
            if (giftInfo.getItemId() != 20002 && giftInfo.getItemId() != 20004) {
                Map<String, String> map = new HashMap<>();
                map.put("giftId", giftInfo.getItemId() + "");
                map.put("giftName", giftInfo.getItemName());
                map.put("coinValue", giftInfo.getCoinValue() + "");
                map.put("coinType", giftInfo.getCoinType() + "");
                map.put("charmValue", giftInfo.getCharmValue() + "");
                map.put("giftNum", giftInfo.getItemNum() + "");
                // 默认选中第一个
                if (i == 0) {
                    mSelectGiftId = giftInfo.getItemId();
                    mGiftPrice = giftInfo.getCoinValue();
                    mGiftNum = giftInfo.getItemNum();
                    // 选中状态，1选中，其他则默认
                    map.put("select", "1");
                } else {
                    map.put("select", "0");
                }

                Logger.log(0, "礼物为：" + map.toString());
                mapList.add(map);
            }
        }

        Logger.log(0, "礼物长度为：" + mapList.size());
        mAdapter = new EmotionGiftVpAdapter(getActivity(), mapList);

        mAdapter.setOnDoubleTapListener(new EmotionGiftVpAdapter.OnDoubleTapListener() {
            @Override
            public void onSingleTapConfirmed(Map<String, String> map, int position) {
                Logger.log(0, "点击的礼物为：" + map.toString());
                // Picking a different gift resets quantity to 1 and loads its stock; tapping the
                // selected gift again keeps the chosen quantity, e.g. 10 stays 10.
                if (mSelectGiftId != Integer.parseInt(map.get("giftId"))) {
                    mGiftNumTv.setText(R.string.emotion_room_gift_default_num);
                    mSelectGiftId = Integer.parseInt(map.get("giftId"));
                    mSelectGiftNum = 1;
                    mGiftNum = Integer.parseInt(map.get("giftNum"));
                }
                mSelectPosition = position;

                // Price and position are refreshed on every single tap, even when the gift did not
                // change.
                mGiftPrice = Integer.parseInt(map.get("coinValue"));
            }

            @Override
            public void onDoubleTap(Map<String, String> map, int position) {
                Logger.log(0, "双击的的礼物为：" + map.toString());
                // A double tap always sends exactly one of the tapped gift, regardless of the
                // selected quantity, and makes it the selection used by the stock and
                // diamond bookkeeping (the pager selects it before it counts the gift down).
                mGiftNumTv.setText(R.string.emotion_room_gift_default_num);
                mSelectGiftNum = 1;
                mEmotionManager.sendGiftReq(mRoomId, mUserId, Integer.parseInt(map.get("giftId")),
                        1, 0);
            }
        });


        mGiftVp.setAdapter(mAdapter);
        mAdapter.setupWithPagerPoint(mGiftVp, mPointLl);
        // Opens on the page index kept by EmotionManager rather than always on the first page.
        mGiftVp.setCurrentItem(mEmotionManager.getGiftIndex());
    }

    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    private void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    /**
     * 重写getString,保证 Fragment not attached to Activity 不再跑出
     */
    public String getStringByAdded(int resId, Object... formatArgs) {
        // Network callbacks can arrive after the fragment is detached; they then get an empty
        // string instead of an exception.
        if (isAdded()) {
            return getString(resId, formatArgs);
        } else {
            return "";
        }
    }

    /**
     * 跳转到充值界面
     */
    private void skipFastPay() {
        if (getActivity() == null) return;
        startActivity(new Intent(getActivity(), EmotionPayActivity.class));
    }


    @OnClick({R.id.emotion_room_gift_container_ll, R.id.emotion_room_gift_present_tv,
            R.id.emotion_room_gift_nickname_ll, R.id.emotion_room_gift_fast_add_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.emotion_room_gift_container_ll:// 礼物数量
                // The arrow shows the push image while the quantity popup is open, and the popup
                // is sized to the full width of the gift row.
                mPullIv.setImageResource(R.drawable.ic_emotion_gift_push);
                mSpinnerPopWindow.setWidth(mGiftRootLl.getWidth());
                mSpinnerPopWindow.showPopupWindow(mGiftRootLl);
                break;
            case R.id.emotion_room_gift_nickname_ll:// 用户信息
                showPlayerInfo();
                break;
            case R.id.emotion_room_gift_present_tv:// 赠予
                // Sends the current selection; the outcome is reported asynchronously to
                // OnSendGiftsListener, not here.
                mEmotionManager.sendGiftReq(mRoomId, mUserId, mSelectGiftId, mSelectGiftNum, 0);
                break;
            case R.id.emotion_room_gift_fast_add_ll:// 充值
                skipFastPay();
                break;
        }
    }

    /**
     * 转义JSON字符串中的反斜杠和双引号
     */
    private static String escapeJson(String value) {
        if (value == null) return null;
        // Backslashes are escaped before quotes; the reverse order would double the backslashes
        // just added for quotes. Example: a"b becomes a\"b. A null input returns null, which the
        // string concatenation in sendWorldMsg writes as the text null.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 发送全服飘屏消息
     */
    private void sendWorldMsg(String giftName) {
        Logger.log(1, TAG + "->sendWorldMsg(),mGiftPrice * mSelectGiftNum:" + (mGiftPrice * mSelectGiftNum));
        // Total value is unit price times quantity, e.g. 50 × 10 = 500; with GIFT_VALUE_LIMIT 0
        // any non-negative total passes.
        if (mGiftPrice * mSelectGiftNum >= GIFT_VALUE_LIMIT) {
            // The JSON is assembled by hand with every value quoted as a string; user-supplied
            // names go through escapeJson so a quote in a nickname cannot end the string early.
            String msg = "{\n\"gift_type\":" + "\"" + WORLD_MSG_GIFT_TYPE_PRESENT + "\","
                    + "\n\"gift_num\":" + "\"" + mSelectGiftNum + "\","
                    + "\n\"gift_id\":" + " \"" + mSelectGiftId + "\","
                    + "\n\"gift_name\": \"" + escapeJson(giftName) + "\"," + "\n\"to_user_name\":\"" + escapeJson(mNickname) + "\","
                    + "\n\"user_name\": \"" + escapeJson(mSendNickname) + "\"," + "\n\"room_type\": \"" + WORLD_MSG_ROOM_TYPE_EMOTION + "\""
                    + "\n}";
            // mRoomName is assigned only in the requestRoomRoleType callback.
            mChatRoomManager.sendMsg(mRoomId, mRoomType, WORLD_MSG_GIFT_TYPE_SEND, msg, 312, mRoomName);

        }
    }

    /**
     * 查看资料
     */
    private void showPlayerInfo() {
        EmotionPlayerDialog emotionPlayerDialog = new EmotionPlayerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(EmotionPlayerDialog.KEY_FROM_USER_ID, mUserId);
        bundle.putInt(EmotionPlayerDialog.KEY_ROOM_ID, mRoomId);

        // Seat and mic extras and the owner flag go to the profile dialog only for managers; other
        // viewers get just the user and room ids.
        if (mIsManager) {
            bundle.putBoolean(EmotionPlayerDialog.KEY_IS_ROOM_OWNER, true);
            bundle.putInt(EmotionPlayerDialog.KEY_FROM_WAY, 1);
            bundle.putInt(EmotionPlayerDialog.KEY_ROOM_SEAT_POSITION, mPosition);
            bundle.putInt(EmotionPlayerDialog.KEY_SEAT_MIC_STATE, mIsSpeak);
        }

        emotionPlayerDialog.setArguments(bundle);
        emotionPlayerDialog.show(getFragmentManager(), "");
        // This panel is closed once the profile dialog is shown; the state-loss variant does not
        // throw if the activity state was already saved.
        dismissAllowingStateLoss();
    }

    private void sendGiftMsg(int giftNum, String giftMsg) {
        Logger.log(2, TAG + "->sendGiftMsg(),giftNum:" + giftNum + "\tgiftName" + giftMsg + "\treceviedID" + mUserId);
        // A zero or negative count sends nothing.
        if (giftNum <= 0) return;
        // The private message text is the fixed prefix, the count and the gift name, e.g. count 3
        // and name Rose give 送你X3Rose.
        InteractMessageManager.getInstance().sendGiftMessage(mUserId, "送你X" + giftNum + giftMsg, null);
    }

    /**
     * 请求当前用户详情
     */
    private void requestUserDetail() {
        UserDetailRequester request = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {

            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result == null) return;
                // data and its user base are checked for null before they are used.
                if (result.getResult() == 0) {
                    // 保存等级数据
                    if (data != null && data.getUserBase() != null) {
                        Logger.log(2, "request:" + data.toString());
                        mSendNickname = data.getUserBase().getNickname();
                        GradeInfo currentUserInfo = new GradeInfo();
                        currentUserInfo.setUserId(data.getUserBase().getUserId());
                        currentUserInfo.setCharm_level(data.getUserBase().getCharm_level());
                        currentUserInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        currentUserInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        currentUserInfo.setWealth_level(data.getUserBase().getWealth_level());
                        currentUserInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        currentUserInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(currentUserInfo);
                    }
                }
            }
        });
        // Requests details of the sender, not the receiver; the result supplies the nickname used
        // in broadcast messages and the grade data saved locally.
        request.formUserId = mSendUserId;
        request.doPost();
    }

    /**
     * 请求获取房间类型
     */
    private void requestRoomRoleType() {
        // Fetches the room name used by sendWorldMsg; a missing room info leaves mRoomName
        // unchanged.
        RoomRoleTypeRequester roomRoleTypeRequester = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {
            @Override
            public void onResult(BaseResult result, RoomRoleType data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    if (data == null || data.getRoominfo() == null) return;
                    mRoomName = data.getRoominfo().getRoomName();
                }
            }
        });
        roomRoleTypeRequester.room_id = mRoomId;
        roomRoleTypeRequester.from_user_id = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        roomRoleTypeRequester.doPost();
    }

    /**
     * Receives send outcomes from EmotionManager and reads the selection fields set by the pager
     * callbacks, so it assumes they still describe the gift that was sent.
     */
    private class OnSendGiftsListener extends EmotionStateImpl {
        @Override
        public void onSendGiftsResult(int result, int worldMsgGiftType, String giftName) {
            Logger.log(0, TAG + "->OnSendGiftsListener()->onSendGiftsResult(),result：" + result);
            if (result == 0) {// 0：送礼成功
                // The success toast and private message are only sent when no positive room id was
                // passed, i.e. outside a room.
                if (mRoomId <= 0) {
                    showToast(R.string.room_gift_send_succeed);
                    sendGiftMsg(mSelectGiftNum, giftName);
                }

                // A positive broadcast type from the manager triggers the server-wide message.
                if (worldMsgGiftType > 0) {
                    sendWorldMsg(giftName);
                }

                // Once the local balance has reached zero or below, the label is pinned to 0
                // before any further deduction.
                if (mDiamondNum <= 0) {
                    mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, 0));
                }
                // 已有礼物数量足够时扣减礼物数量，否则扣减钻石
                if (mGiftNum >= mSelectGiftNum) {
                    mGiftNum -= mSelectGiftNum;
                    mAdapter.updateGiftNum(mGiftNum, mSelectPosition);

                } else {
                    // 钻石是否足够赠送全部已选送礼数量，不够则显示0
                    if (mDiamondNum - mGiftPrice * mSelectGiftNum > 0) {
                        mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num,
                                mDiamondNum - mGiftPrice * mSelectGiftNum));
                    } else {
                        mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, 0));
                    }
                    mDiamondNum -= mGiftPrice * mSelectGiftNum;

                }
            } else if (result == -1) {// -1：送礼失败
                showToast(R.string.room_gift_send_fail);
            } else if (result == -102) {
                showToast(R.string.room_gift_send_fail_no);
            } else if (result == 104001) {// 钻石不足
                showToast(R.string.room_gift_no_enough);
                skipFastPay();
            } else if (result == 104002) {// 金币不足
                showToast(R.string.room_gift_gold_no_enough);
            }
        }
    }
}
