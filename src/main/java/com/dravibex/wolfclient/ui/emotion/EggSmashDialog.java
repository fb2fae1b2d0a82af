/*
 * Shows the diamond price of one smash and starts one lottery draw when the egg is tapped. The
 * price comes from the EmotionManager cache when it is non-zero. Otherwise it comes from a config
 * request, and the answer is both shown and cached for the next opening. A successful draw hands
 * the result and room id to EggSmashingDialog and dismisses this dialog. Result code 104001 shows
 * a toast and opens EmotionPayActivity, and this dialog stays open. Both requesters are kept in
 * fields so onDestroy can cancel them.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionLotteryInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionConfigRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionLotteryRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * <p>Description:砸金蛋</p>
 */

public class EggSmashDialog extends DialogFragment {
    public static final String TAG = EggSmashDialog.class.getSimpleName();
    /**
     * Argument key for the room id; onCreate reads it with getInt, which gives 0 when the key is
     * absent.
     */
    public static final String KEY_ROOM_ID = TAG + "_Key_room_id";


    private View mContainerView;
    @FindViewById(R.id.layout_egg_smash_diamond_tv)
    TextView mDiamondTv;
    private int mRoomId;
    EmotionLotteryRequester mRequester;
    EmotionConfigRequester mConfigRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle args = getArguments();
        if (args != null) {
            mRoomId = args.getInt(KEY_ROOM_ID, 0);
            Logger.log(1, "房间号砸金蛋："+mRoomId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mContainerView and returned unchanged on later calls, so
        // injection and the price lookup run once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_egg_smash_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Must come after inject, because initDiamond writes into mDiamondTv, which inject
            // binds.
            reqSmashEggDiamond();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each requester is created only when its request starts, so either may still be null;
        // cancel is called on each one that exists.
        if (mRequester != null) {
            mRequester.cancel();
        }
        if (mConfigRequest != null) {
            mConfigRequest.cancel();
        }
    }

    @OnClick({R.id.layout_egg_smash_close_iv, R.id.layout_egg_smash_egg_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_egg_smash_close_iv:
                // dismissAllowingStateLoss lets the dialog close without an IllegalStateException
                // even if the host's state has already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.layout_egg_smash_egg_iv: // 砸金蛋按钮
                reqLottery();
                break;

        }
    }

    /**
     * 砸金蛋钻石
     */
    private void reqSmashEggDiamond() {
        EmotionManager manager = AppApplication.getInstance().getManager(EmotionManager.class);
        int eggDiamond = manager.getEggDiamond();
        // Zero means no price is cached yet, so the code falls through to the network request; a
        // cached price of, say, 10 is shown at once with no request.
        if (eggDiamond != 0) {
            initDiamond(eggDiamond);
            return;
        }

        mConfigRequest = new EmotionConfigRequester(new OnResultListener<EmotionConfigInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionConfigInfo emotionConfigInfo) {
                // A null result ends the callback with nothing shown, and mDiamondTv keeps its
                // layout text.
                if (result == null) {
                    return;
                }
                // Only result code 0 shows and caches the price; once it is cached, later openings
                // skip the request through the non-zero check above.
                if (result.getResult() == 0) {
                    initDiamond(Integer.valueOf(emotionConfigInfo.getItemValue()));

                    EmotionManager manager = AppApplication.getInstance().getManager(EmotionManager.class);
                    manager.setEggDiamond(Integer.valueOf(emotionConfigInfo.getItemValue()));
                }
            }
        });
        // itemId has to be set before doPost sends the request.
        mConfigRequest.itemId = 10004;
        mConfigRequest.doPost();
    }

    /**
     * 砸金蛋钻石
     * @param once
     */
    private void initDiamond(int once) {

        // The price fills the format argument of the emotion_egg_once_diamond_what string
        // resource, e.g. once = 10 puts 10 into the text.
        String itemName = getString(R.string.emotion_egg_once_diamond_what, once);
        mDiamondTv.setText(itemName);

    }


    /**
     * 请求抽奖Room
     */
    private void reqLottery() {
        // Each tap builds a new requester and overwrites mRequester, so onDestroy cancels only the
        // most recent draw.
        mRequester = new EmotionLotteryRequester(new OnResultListener<EmotionLotteryInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionLotteryInfo emotionLotteryInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2,"金蛋结果"+emotionLotteryInfo);

                    // With code 0 but no info, no follow-up dialog is shown, yet this one is still
                    // dismissed.
                    if (emotionLotteryInfo != null) {
                        EggSmashingDialog.getInstance(emotionLotteryInfo,mRoomId)
                                .show(getFragmentManager(), "");
                    }
                    dismissAllowingStateLoss();
                } else if (result.getResult()==104001) { // 余额不足
                    ToastUtils.show(getActivity(), R.string.union_update_name_fail_diamond);
                    // This dialog's skipFastPay only starts the pay screen and leaves the dialog
                    // open behind it, unlike the one in EggSmashResultDialog.
                    skipFastPay();
                }
            }
        });
        mRequester.doPost();
    }

    /**
     * 跳转快捷支付
     */
    private void skipFastPay(){
        Intent iFastPay = new Intent(getActivity(), EmotionPayActivity.class);
        startActivity(iFastPay);
    }
}
