/*
 * Shows a full-screen translucent egg-smashing dialog for one room. On first display it shows the
 * diamond cost per smash, taken from the EmotionManager cache or else fetched once from the config
 * service and cached. A tap on the egg posts a lottery request, and a successful draw hands the
 * result and room ID to EggSmashingDialog and closes this dialog. One specific error code opens
 * the payment screen instead. Pending requests are cancelled when the fragment is destroyed.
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
 * 砸金蛋房间弹窗
 */

public class RoomSelectDialog extends DialogFragment {

    public static final String TAG = "RoomSelectDialog";
    /**
     * Argument key that callers put the room ID under. If the arguments or the key are missing,
     * mRoomId stays 0.
     */
    public static final String KEY_ROOM_ID = TAG + "_Key_room_id";

    /**
     * Cached inflated view, so a recreated view reuses it and the cost request runs only on the
     * first inflation.
     */
    private View mContainerView;

    private int mRoomId;

    @FindViewById(R.id.layout_egg_smash_diamond_tv)
    TextView mDiamondTv;

    /**
     * Non-null only while a lottery request is in flight. reqLottery uses it as a guard against
     * repeated taps.
     */
    EmotionLotteryRequester mRequester;
    EmotionConfigRequester mConfigRequest;

    public RoomSelectDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRoomId = arguments.getInt(KEY_ROOM_ID, 0);
            Logger.log(1, "房间号砸金蛋：" + mRoomId);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_egg_smash_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            reqSmashEggDiamond();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever requests are still pending when the fragment goes away.
        if (mRequester != null) {
            mRequester.cancel();
        }

        if (mConfigRequest != null) {
            mConfigRequest.cancel();
        }
    }

    @OnClick({R.id.layout_egg_smash_close_iv, R.id.layout_egg_smash_egg_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_egg_smash_close_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_egg_smash_egg_iv: {
                reqLottery();
            }
            break;

            default:
                break;
        }
    }

    private void reqSmashEggDiamond() {

        // Zero from the manager means no cost has been cached yet, so the network request is made
        // only then.
        final int eggDiamond = AppApplication.getInstance().getManager(EmotionManager.class).getEggDiamond();

        if (eggDiamond != 0) {
            initDiamond(eggDiamond);
            return;
        }

        mConfigRequest = new EmotionConfigRequester(new OnResultListener<EmotionConfigInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionConfigInfo responseBean) {
                if (result != null && result.getResult() == 0) {
                    // The config item's value arrives as a string and is parsed to an integer. It
                    // is shown, then stored in the manager so later dialogs skip the request.
                    initDiamond(Integer.valueOf(responseBean.getItemValue()));

                    AppApplication.getInstance().getManager(EmotionManager.class).setEggDiamond(Integer.valueOf(responseBean.getItemValue()));
                }
            }
        });

        mConfigRequest.itemId = 10004;
        mConfigRequest.doPost();

    }

    private void initDiamond(int egg_diamond) {

        mDiamondTv.setText(getString(R.string.emotion_egg_once_diamond_what, egg_diamond));
    }

    private void reqLottery() {

        if (mRequester != null) {
            return;
        }

        mRequester = new EmotionLotteryRequester(new OnResultListener<EmotionLotteryInfo>() {

            @Override
            public void onResult(BaseResult result, EmotionLotteryInfo responseBean) {

                // Cleared before the outcome is handled, so any result, including a failure, lets
                // the next tap send a new request.
                mRequester = null;

                if (result != null && result.getResult() == 0) {
                    Logger.log(2, "金蛋结果" + responseBean);
                    if (responseBean != null) {
                        EggSmashingDialog.getInstance(responseBean, mRoomId)
                                .show(getFragmentManager(), "");
                    }

                    // Dismisses on success even when the response body is null, in which case no
                    // result dialog is shown.
                    dismissAllowingStateLoss();
                } else if (result != null && result.getResult() == 104001) {
                    ToastUtils.show(getActivity(), R.string.union_update_name_fail_diamond);
                    //钻石余额不足
                    skipFastPay();
                }

            }
        });

        mRequester.doPost();

    }


    private void skipFastPay(){
        startActivity(new Intent(getActivity(), EmotionPayActivity.class));
    }

}
