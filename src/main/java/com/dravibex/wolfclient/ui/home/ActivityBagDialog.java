/*
 * Shows a full-screen, non-cancelable dialog for one gift bag, which the user can buy for
 * themselves or buy and send to a friend. On creation it reads a picture URL and a filter type
 * from its arguments, loads the picture, and asks the pay API for the bag's coin data, keeping it
 * in info. The buy button starts PayEntryActivity with info. The present button first opens
 * SelectFriendDialog and sets isPresent before starting the same payment. The charge listener then
 * checks isPresent: a plain purchase only shows a toast, and a gift sends a present request for
 * the returned order id and a chat message to the chosen friend.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.entity.GiftBagInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.GiftBagRequester;
import com.dravibex.wolfclient.core.http.requester.user.PresentBagRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.backpack.PayEntryActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class ActivityBagDialog extends DialogFragment {

    public static final String TAG = "ActivityBagDialog";

    /**
     * Argument keys: KEY_GIFT_PIC holds the picture URL, and KEY_GIFT_FLITER_TYPE holds an int
     * that is passed on as the gift request's fliterType.
     */
    public static final String KEY_GIFT_PIC = TAG + "_key_gift_pic";
    public static final String KEY_GIFT_FLITER_TYPE = TAG + "_key_gift_fliter_type";

    @FindViewById(R.id.layout_activity_bag_list_iv)
    ImageView mBagListIv;

    private String mPicUrl;
    private int mFliterType;

    /**
     * Starts as an empty BackpackDiamondInfo and gets coin id, name and RMB value from the first
     * gift returned. It is sent to PayEntryActivity, and its coin id and name are used when
     * presenting.
     */
    private BackpackDiamondInfo info;

    private View mContainerView;
    /**
     * Filled lazily by getUserId; 0 means the current user's id has not been read yet.
     */
    private int mUserId;

    /**
     * Starts true and is cleared only when the gift request returns 103007; after that, both the
     * buy and present buttons just show the failure toast.
     */
    private boolean isBuyBag = true;

    private int mSelectUserId;
    private FriendManager mFriendManager;
    /**
     * Set when a friend is picked, so the next successful charge is turned into a present request
     * instead of a purchase toast; a failed charge clears it.
     */
    private boolean isPresent = false;
    private SelectFriendDialog friendDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); //使用透明背景主题
        Bundle bundle = getArguments();
        // With no arguments, mPicUrl stays null and mFliterType stays 0, so init skips the picture
        // and requests filter type 0.
        if (null != bundle) {
            mPicUrl = bundle.getString(KEY_GIFT_PIC, "");
            mFliterType = bundle.getInt(KEY_GIFT_FLITER_TYPE, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance, so injection, init, the gift request and listener
        // registration do not repeat when the view is created again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_activity_bag_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            setCancelable(false);
            init();

            /** 清除上一个购买成功回调 */
            PayEntryActivity.cancelOnChargeResultListener();
            // Registered through PayEntryActivity's static setter and cleared again in onDestroy,
            // so each registration made here is paired with a removal.
            PayEntryActivity.setOnChargeResultListener(listener);

        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // friendDialog exists only after the present button has been tapped at least once.
        if (friendDialog != null){
            friendDialog.cancelOnSelectListener();
        }
        PayEntryActivity.cancelOnChargeResultListener();
    }

    private void init() {
        info = new BackpackDiamondInfo();
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        if(!TextUtils.isEmpty(mPicUrl)){
            PhotoGlideManager.glideLoader(getActivity(), mPicUrl, 0, 0, mBagListIv);
        }

        requestOneGift(mFliterType);
    }

    private int getUserId() {
        // Reads the id from UserInfoManager on first use and caches it; a real id of 0 would be
        // read again on each call.
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    private void requestOneGift(final int fliterType) {
        GiftBagRequester requester = new GiftBagRequester(AppConfig.getPayApiUrl(),
                105006, new OnResultListener<List<GiftBagInfo>>() {
            @Override
            public void onResult(BaseResult result, List<GiftBagInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(0, "请求的礼包数据为：" + data.toString());
                    // Only the first entry is used. An empty list, or a response that has not
                    // arrived yet, leaves info as a fresh object, and that object is still what
                    // skipPay sends.
                    if (data.size() > 0){
                        info.setCoinId(data.get(0).getCoinId());
                        info.setCoinName(data.get(0).getCoinName());
                        info.setRmbValue(data.get(0).getRmbValue());
                    }
                } else if (result.getResult() == 103007){
                    isBuyBag = false;
                    showToast(R.string.user_buy_one_gift_had_fail);
                }
            }
        });
        // The filter type is a public field that must be set after construction and before doPost
        // sends the request.
        requester.fliterType = fliterType;
        requester.doPost();
    }

    private void showToast(int rid) {
        // getActivity is null once the fragment is detached, for example when a network callback
        // arrives after dismissal, so the toast is skipped.
        if (getActivity() == null) {
            return;
        }
        ToastUtils.show(getActivity(), rid);
    }

    private void skipPay(){
        Intent intent = new Intent(getActivity(), PayEntryActivity.class);
        // Opens payment with pay way 2 and the current info. Both buying and presenting go through
        // this method, and only isPresent tells their results apart.
        intent.putExtra(PayEntryActivity.KEY_PAY_WAY, 2);
        intent.putExtra(PayEntryActivity.KEY_DIAMOND_INFO, info);
        startActivity(intent);
    }

    @OnClick({R.id.layout_activity_bag_close_iv, R.id.layout_activity_bag_bag_buy_iv,
            R.id.layout_activity_bag_present_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_activity_bag_close_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_activity_bag_bag_buy_iv:
                // Both buttons check isBuyBag, so after a 103007 response neither payment nor
                // friend selection can start.
                if (isBuyBag) {
                    skipPay();
                } else {
                    showToast(R.string.user_buy_one_gift_had_fail);
                }
                break;
            case R.id.layout_activity_bag_present_iv:
                if (isBuyBag){
                    // A new SelectFriendDialog is made on each tap and kept in friendDialog so
                    // onDestroy can detach its listener.
                    friendDialog = new SelectFriendDialog();
                    friendDialog.cancelOnSelectListener();
                    friendDialog.setOnSelectListener(mOnSelectListener);
                    friendDialog.show(getChildFragmentManager(), SelectFriendDialog.TAG);
                } else {
                    showToast(R.string.user_buy_one_gift_had_fail);
                }
                break;
        }
    }

    /**
     * Receives the payment outcome. On success, isPresent chooses between the purchase toast and
     * requestPresent with the order id; on failure, only isPresent is reset.
     */
    PayEntryActivity.OnChargeResultListener listener = new PayEntryActivity.OnChargeResultListener() {
        @Override
        public void onChargeResult(boolean isSucceed , String orderId ) {
            if (isSucceed){
                if (!isPresent){
                    showToast(R.string.user_buy_one_gift_succeed);
                } else {
                    requestPresent(orderId);
                }
            }else{
                isPresent = false;
            }
        }
    };

    private SelectFriendDialog.OnSelectListener mOnSelectListener = new SelectFriendDialog.OnSelectListener() {
        @Override
        public void onSelect(int friendId) {
            // A friend id of 0 means no friend was picked, so no payment starts and the dialog
            // leaves present mode.
            if (friendId != 0) {
                isPresent = true;
                mSelectUserId = friendId;
                skipPay();
            } else {
                isPresent = false;
            }
        }
    };

    private void requestPresent(final String orderId) {
        // Code 0 sends the gift message and the success toast, -2 shows the activity_bag_no toast,
        // and other codes or a null result do nothing.
        PresentBagRequester requester = new PresentBagRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    /**
                     * 赠送礼物发送消息文本
                     */
                    mFriendManager.sendMsg(mSelectUserId,
                            mFriendManager.getPresentMsg(getUserId(),
                                    getString(R.string.present_gift_name, info
                                            .getCoinName())));
                    showToast(R.string.activity_bag_present_succeed);
                }else if(result.getResult() == -2){
                    showToast(R.string.activity_bag_no);
                }
            }
        });
        // The request joins three earlier results: the coin id from the gift request, the order id
        // from the charge, and the friend chosen in SelectFriendDialog.
        requester.coinId = info.getCoinId();
        requester.orderId = orderId;
        requester.toUserId = mSelectUserId;
        requester.doPost();
    }
}
