/*
 * Offers a one-item or three-item gift bag for purchase and reports a successful charge. Arguments
 * give the type, 101 or 102, and an avatar URL. init shows the matching layout, title and avatars,
 * then fetches the bag from the pay API and keeps the first entry as the item to buy. The buy
 * button passes that item to the payment screen. The charge callback is registered on first view
 * creation, and on success it shows a toast, broadcasts message code 113 and closes.
 */
package com.dravibex.wolfclient.ui.main;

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
 * 新手礼包、三次礼包
 */
public class GiftBagDialog extends DialogFragment {

    public static final String TAG = GiftBagDialog.class.getSimpleName();
    /**
     * Argument keys, prefixed with the class name.
     */
    public static final String KEY_GIFT_TYPE = TAG + "_key_gift_type";
    public static final String KEY_GIFT_AVATAR_URL = TAG + "_key_gift_avatar_url";

    @FindViewById(R.id.layout_gift_title_iv)
    ImageView mTitleIv;
    @FindViewById(R.id.layout_one_gift_list_iv)
    ImageView mOneGiftIv;
    @FindViewById(R.id.layout_three_gift_list_ll)
    LinearLayout mThreeGiftLl;
    @FindViewById(R.id.layout_three_gift_star_avatar_iv)
    ImageView mStarIv;
    @FindViewById(R.id.layout_three_gift_grass_avatar_iv)
    ImageView mGrassIv;

    private View mContainerView;
    /**
     * Stays 0 without arguments, which matches neither case in init, so no section is shown and
     * nothing is fetched.
     */
    private int mGiftType;
    private String mAvatarUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGiftType = bundle.getInt(KEY_GIFT_TYPE, 0);
            // The default makes a missing key read as an empty string, which init treats like no
            // avatar.
            mAvatarUrl = bundle.getString(KEY_GIFT_AVATAR_URL, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_gift_bag_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Not cancelable; the close button and a successful charge are the ways this class
            // dismisses it.
            setCancelable(false);
            init();
            // Hands the charge callback to PayEntryActivity through a static setter. Because the
            // view is cached, this runs once per fragment instance, before the buy button can
            // start that screen.
            PayEntryActivity.setOnChargeResultListener(listener);
        }
        return mContainerView;
    }

    private void init() {
        // Both types reveal a hidden section and swap the title image; only type 102 loads
        // avatars.
        switch (mGiftType) {
            //一份礼包
            case 101:
                mOneGiftIv.setVisibility(View.VISIBLE);
                mTitleIv.setImageResource(R.drawable.ic_home_page_one_title);
                // 请求获取一份礼包数据
                requestOneGift(101);
                break;
            //三份礼包
            case 102:
                mThreeGiftLl.setVisibility(View.VISIBLE);
                mTitleIv.setImageResource(R.drawable.ic_home_page_three_gift_title);
                // The same URL fills both the star and the grass avatar; when it is empty, both
                // show the default avatar.
                if (!TextUtils.isEmpty(mAvatarUrl)) {
                    // Image loading needs the activity as context; without one, both images keep
                    // what the layout set.
                    if (getActivity() != null) {
                        PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl,
                                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                                mStarIv);
                        PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl,
                                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                                mGrassIv);
                    }
                } else {
                    mStarIv.setImageResource(R.drawable.ic_user_default_avatar);
                    mGrassIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                // 请求获取三份礼包数据
                requestOneGift(102);
                break;
        }
    }

    private void requestOneGift(int fliterType) {
        // Pay API with request code 105006; the filter set below is sent with it.
        GiftBagRequester requester = new GiftBagRequester(AppConfig.getPayApiUrl(), 105006, new OnResultListener<List<GiftBagInfo>>() {
            @Override
            public void onResult(BaseResult data, List<GiftBagInfo> result) {
                if (data != null) {
                    if (data.getResult() == 0) {
                        Logger.log(0, "请求的礼包数据为：" + result.toString());
                        // A new object replaces any earlier one, copying only the id, name and
                        // price of the first entry.
                        info = new BackpackDiamondInfo();
                        info.setCoinId(result.get(0).getCoinId());
                        info.setCoinName(result.get(0).getCoinName());
                        info.setRmbValue(result.get(0).getRmbValue());
                    }
                }
            }
        });
        requester.fliterType = fliterType;
        requester.doPost();
    }

    /**
     * Null until a bag request succeeds; the buy button passes whatever is here at tap time.
     */
    private BackpackDiamondInfo info;

    @OnClick({R.id.layout_one_close_btn, R.id.layout_one_buy_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_one_close_btn:
                this.dismissAllowingStateLoss();
                break;
            case R.id.layout_one_buy_btn:
                // Starts the payment screen with pay way 2 and the item under the diamondInfo key.
                Intent intent = new Intent(GiftBagDialog.this.getActivity(), PayEntryActivity.class);
                intent.putExtra(PayEntryActivity.KEY_PAY_WAY, 2);
                intent.putExtra("diamondInfo", info);
                startActivity(intent);
                break;
        }
    }

    /**
     * A failed charge does nothing, so the dialog stays open.
     */
    PayEntryActivity.OnChargeResultListener listener = new PayEntryActivity.OnChargeResultListener() {
        @Override
        public void onChargeResult(boolean isSucceed, String orderId) {
            if (isSucceed) {
                Toast.makeText(GiftBagDialog.this.getActivity(), R.string.user_buy_one_gift_succeed, Toast.LENGTH_SHORT).show();
                Message message = new Message();
                message.what = 113;
                // Broadcast before dismissing so registered handlers can react to the purchase.
                MessageSender.sendMessage(message);
                GiftBagDialog.this.dismissAllowingStateLoss();
            }
        }
    };


}
