/*
 * Shows the first-registration reward dialog and claims the reward when its button is tapped. On
 * first view creation it fetches gift bag data and keeps the first entry's coin id. The claim
 * request later sends that id, so a tap before the fetch returns sends the int default of zero.
 * Success, repeat-claim and no-reward results each show their own toast and close the dialog. Only
 * success also broadcasts message code 102.
 */
package com.dravibex.wolfclient.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.GiftBagInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.FirstRegisterGainRequester;
import com.dravibex.wolfclient.core.http.requester.user.GiftBagRequester;

import java.util.List;

/**
 * 新手首次注册领取提示弹窗
 */
public class FirstRegisterDialog extends DialogFragment {

    private View mContainerView;
    /**
     * Written by requestFirstReg and read by gainFirstRegBag.
     */
    private int mCoinId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen translucent theme with no title bar, so the inflated layout supplies the
        // whole look.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_first_register_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Not cancelable, so back presses and outside taps leave it open; in this class only
            // the claim results below dismiss it.
            setCancelable(false);
            requestFirstReg();
        }
        return mContainerView;
    }

    private void requestFirstReg() {
        // Queries the client API with request code 101024.
        GiftBagRequester requester = new GiftBagRequester(AppConfig.getClientApiUrl(), 101024, new OnResultListener<List<GiftBagInfo>>() {
            @Override
            public void onResult(BaseResult data, List<GiftBagInfo> result) {
                if (data != null) {
                    if (data.getResult() == 0) {
                        Logger.log(0, "请求的新手礼包数据为：" + result.toString());
                        // Only the first entry's coin id is kept; the rest of the list is unused.
                        mCoinId = result.get(0).getCoinId();
                    }
                }
            }
        });
        // Filter 201 must be set before doPost; the claim request sends the same value.
        requester.fliterType = 201;
        requester.doPost();
    }

    @OnClick({R.id.layout_first_register_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_first_register_btn:
                gainFirstRegBag();
                break;
        }
    }

    private void gainFirstRegBag() {
        FirstRegisterGainRequester requester = new FirstRegisterGainRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult data, Void result) {
                if (data != null) {
                    if (data.getResult() == 0) {
                        // The activity check guards the broadcast and the toast, which needs a
                        // context; the dialog is dismissed either way.
                        if (FirstRegisterDialog.this.getActivity() != null) {
                            Message message = new Message();
                            message.what = 102;
                            MessageSender.sendMessage(message);
                            Toast.makeText(FirstRegisterDialog.this.getActivity(), R.string.home_page_first_register_gain_succeed, Toast.LENGTH_SHORT).show();
                        }
                        // Allowing state loss lets the dismiss go through even if the host has
                        // already saved its state.
                        FirstRegisterDialog.this.dismissAllowingStateLoss();
                    } else if (data.getResult() == 104003) {
                        if (FirstRegisterDialog.this.getActivity() != null) {
                            Toast.makeText(FirstRegisterDialog.this.getActivity(), R.string.home_page_first_register_gain_fail_repeat, Toast.LENGTH_SHORT).show();
                        }
                        FirstRegisterDialog.this.dismissAllowingStateLoss();
                    } else if (data.getResult() == -102) {
                        if (FirstRegisterDialog.this.getActivity() != null) {
                            Toast.makeText(FirstRegisterDialog.this.getActivity(), R.string.home_page_first_register_gain_fail_no, Toast.LENGTH_SHORT).show();
                        }
                        FirstRegisterDialog.this.dismissAllowingStateLoss();
                    }
                }
            }
        });
        requester.fliterType = 201;
        // Coin id from the earlier gift bag request, or 0 if that has not returned successfully.
        requester.coinId = mCoinId;
        requester.doPost();
    }

}
