/*
 * Shows one of three gift bag layouts, chosen by a type read from the fragment arguments, and lets
 * the user buy that bag through PayEntryActivity. init picks the layout and requests the bag's
 * details from the pay API. The first entry's coin id, name and price are copied into the shared
 * BackpackDiamondInfo, which the buy button passes to the payment screen. When the view is first
 * created, the dialog registers a charge result listener through PayEntryActivity's static methods
 * and cancels it in onDestroy. A successful charge shows a toast, sends message 113 through
 * MessageSender and closes the dialog.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.entity.GiftBagInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.GiftBagRequester;
import com.dravibex.wolfclient.ui.backpack.PayEntryActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 礼包对话框
 */

public class GiftBagDialog extends DialogFragment {

    public static final String TAG = GiftBagDialog.class.getSimpleName();
    /**
     * Argument key for the gift type. A missing value defaults to 0, which matches no case in
     * init, so no layout is revealed and no request is sent.
     */
    public static final String KEY_GIFT_TYPE = TAG + "_key_gift_type";
    /**
     * Argument key for the avatar URL; it defaults to an empty string, which makes init use the
     * default avatar drawable.
     */
    public static final String KEY_GIFT_AVATAR_URL = TAG + "_key_gift_avatar_url";

    private View mContainerView;

    /**
     * Single image used by types 101 and 103; type 103 also replaces its drawable.
     */
    @FindViewById(R.id.layout_one_gift_list_iv)
    ImageView mOneGiftIv;

    /**
     * Container revealed only for type 102.
     */
    @FindViewById(R.id.layout_three_gift_list_ll)
    LinearLayout mThreeGiftLl;

    /**
     * Loaded with the same URL as mGrassIv; both fall back to the default avatar.
     */
    @FindViewById(R.id.layout_three_gift_star_avatar_iv)
    ImageView mStarIv;

    @FindViewById(R.id.layout_three_gift_grass_avatar_iv)
    ImageView mGrassIv;

    @FindViewById(R.id.layout_gift_title_iv)
    ImageView mTitleIv;

    /**
     * 礼包数据
     */
    private BackpackDiamondInfo info;

    private int mGiftType;  //礼包类型
    private String mAvatarUrl;  //头像地址

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Without arguments the type stays 0 and the URL null; TextUtils.isEmpty still treats null
        // as empty in init.
        Bundle bundle = getArguments();
        if(bundle != null){
            mGiftType = bundle.getInt(KEY_GIFT_TYPE, 0);
            mAvatarUrl = bundle.getString(KEY_GIFT_AVATAR_URL, "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs once per instance, so the charge listener is registered only on the first view
        // creation.
        if(mContainerView == null){
            mContainerView = inflater.inflate(R.layout.layout_gift_bag_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            setCancelable(false);
            init();
            // Clears what PayEntryActivity holds before registering this dialog's listener;
            // onDestroy clears it again when the fragment ends.
            PayEntryActivity.cancelOnChargeResultListener();
            PayEntryActivity.setOnChargeResultListener(listener);
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayEntryActivity.cancelOnChargeResultListener();
    }

    /**
     * 初始化数据
     */
    private void init(){

        // Created empty before any request, so the buy button always passes a non-null object,
        // even if its fields were never filled because the response failed, was empty or has not
        // arrived.
        info = new BackpackDiamondInfo();
        // With no default branch, any type other than 101, 102 or 103 leaves every section in its
        // layout default state.
        switch (mGiftType){
            case 101:
                mOneGiftIv.setVisibility(View.VISIBLE);
                mTitleIv.setImageResource(R.drawable.ic_gift_bag_one_title);
                requestOneGift(101);
                break;
            case 102:
                mThreeGiftLl.setVisibility(View.VISIBLE);
                mTitleIv.setImageResource(R.drawable.ic_gift_bag_three_gift_title);
                if(!TextUtils.isEmpty(mAvatarUrl)) {
                    // The images are loaded only while attached; when detached, the avatars keep
                    // their layout defaults.
                    if(getActivity() != null){
                        PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mStarIv);
                        PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mGrassIv);
                    }
                }else {
                    mStarIv.setImageResource(R.drawable.ic_user_default_avatar);
                    mGrassIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                requestOneGift(102);
                break;
            case 103:
                mOneGiftIv.setVisibility(View.VISIBLE);
                mOneGiftIv.setImageResource(R.drawable.ic_gift_bag_six_gift_list);
                mTitleIv.setImageResource(R.drawable.ic_gift_bag_six_title);
                // The title image is set and then hidden, so type 103 shows no title.
                mTitleIv.setVisibility(View.GONE);
                requestOneGift(103);
                break;
        }

    }

    /**
     * 获取礼包的信息
     * @param fliterType    礼包类型
     */
    private void requestOneGift(int fliterType) {

        // The pay API request carries the dialog's gift type as its filter, for example 102 for
        // the three-gift layout. Only a zero result with at least one entry copies data into info.
        GiftBagRequester requester = new GiftBagRequester(AppConfig.getPayApiUrl(),
                105006,
                new OnResultListener<List<GiftBagInfo>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<GiftBagInfo> oneGiftInfos) {
                        if (baseResult != null) {
                            if (baseResult.getResult() == 0) {
                                // As in the new-user dialog, a zero result is taken to mean a
                                // non-null list.
                                Logger.log(0, "请求的礼包数据为：" + oneGiftInfos.toString());
                                if(oneGiftInfos.size() > 0){
                                    info.setCoinId(oneGiftInfos.get(0).getCoinId());
                                    info.setCoinName(oneGiftInfos.get(0).getCoinName());
                                    info.setRmbValue(oneGiftInfos.get(0).getRmbValue());
                                }
                            }
                        }
                    }
                });
        requester.fliterType = fliterType;
        requester.doPost();
    }

    /**
     * Both ids go to one handler; the switch separates close from buy.
     */
    @OnClick({R.id.layout_one_close_btn, R.id.layout_one_buy_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.layout_one_close_btn:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_one_buy_btn:
                // Pay way 2 together with the current info object; the charge outcome comes back
                // through listener, not through an activity result.
                Intent intent = new Intent(getActivity(), PayEntryActivity.class);
                intent.putExtra(PayEntryActivity.KEY_PAY_WAY, 2);
                intent.putExtra(PayEntryActivity.KEY_DIAMOND_INFO, info);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called through PayEntryActivity's static registration, so it checks the activity and isAdded
     * before touching the UI. A failed charge does nothing and leaves the dialog open.
     */
    PayEntryActivity.OnChargeResultListener listener = new PayEntryActivity.OnChargeResultListener() {
        @Override
        public void onChargeResult(boolean isSucceed, String result) {
            if(isSucceed && getActivity() != null && isAdded()){
                Toast.makeText(getActivity(), R.string.user_buy_one_gift_succeed, Toast.LENGTH_SHORT).show();
                Message message = new Message();
                message.what = 113;
                MessageSender.sendMessage(message);
                dismissAllowingStateLoss();
            }
        }
    };
}
