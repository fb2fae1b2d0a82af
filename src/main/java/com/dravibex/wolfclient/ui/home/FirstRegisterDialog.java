/*
 * Shows a full-screen new-user gift dialog that the user cannot cancel, and claims the gift when
 * its button is pressed. The first onCreateView inflates and injects the layout, then requests the
 * gift list. The callback keeps the first entry's coin id in mCoinId. A button click posts a claim
 * carrying that id, so a claim made before the list response arrives sends the int default 0. Only
 * the claim response's result codes close the dialog.
 */
package com.dravibex.wolfclient.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
 * 首次注册对话框
 */

public class FirstRegisterDialog extends DialogFragment {

    /**
     * Cached root view, so inflation, injection and the gift list request run once per fragment
     * instance even if onCreateView is called again.
     */
    private View mContainerView;

    /**
     * Set only by a zero-result list response with at least one entry; otherwise it keeps its
     * previous value, initially 0.
     */
    private int mCoinId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with a translucent full-screen theme, so the layout supplies the whole
        // visible dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later onCreateView calls return the same view without sending another list request.
        if(mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_first_register_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // The back key and outside touches cannot close the dialog, so it stays until one of
            // the claim result branches dismisses it.
            setCancelable(false);
            requestFirstReg();
        }
        return mContainerView;
    }

    /**
     * 请求新人礼包数据
     */
    private void requestFirstReg() {

        // Failed, null or empty responses leave mCoinId untouched; the request sends the same
        // filter value, 201, as the claim below.
        GiftBagRequester requester = new GiftBagRequester(AppConfig.getClientApiUrl(),
                101024,
                new OnResultListener<List<GiftBagInfo>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<GiftBagInfo> giftBagInfos) {
                        if (baseResult != null) {
                            if (baseResult.getResult() == 0) {
                                // A zero result is treated as carrying a non-null list, because
                                // toString and size are called on it without a check.
                                Logger.log(0, "请求的新手礼包数据为：" + giftBagInfos.toString());
                                if (giftBagInfos.size() > 0) {
                                    // Only the first bag's coin id is used; any further entries
                                    // are ignored.
                                    mCoinId = giftBagInfos.get(0).getCoinId();
                                }
                            }
                        }
                    }
                });
        requester.fliterType = 201;
        requester.doPost();

    }

    @OnClick({R.id.layout_first_register_btn})
    public void onClick(View v){
        // The single case means clicks from any other view id fall through with no effect.
        switch (v.getId()){
            case R.id.layout_first_register_btn:    //领取新人礼包
                gainFirstRegBag();
                break;
        }
    }

    /**
     * 领取新人礼包数据
     */
    private void gainFirstRegBag() {

        // Each click posts a new claim request, and repeated taps are not blocked here. Success
        // dismisses with state loss allowed, because the callback can arrive after state has been
        // saved. The two failure codes do the same, and any other result code leaves the dialog
        // open.
        FirstRegisterGainRequester requester = new FirstRegisterGainRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                // A null result runs no branch, so the dialog stays open and the button can be
                // pressed again.
                if(baseResult != null){
                    if(baseResult.getResult() == 0){
                        // The activity can be gone when the callback arrives; the toast is then
                        // skipped, but the dismiss below still runs.
                        if(getActivity() != null){
                            Toast.makeText(getActivity(), R.string.home_page_first_register_gain_succeed, Toast.LENGTH_SHORT).show();
                        }
                        dismissAllowingStateLoss();
                    }else if(baseResult.getResult() == 104003){
                        if(getActivity() != null){
                            Toast.makeText(getActivity(), R.string.home_page_first_register_gain_fail_repeat, Toast.LENGTH_SHORT).show();
                        }
                        dismissAllowingStateLoss();
                    }else if(baseResult.getResult() == -102){
                        if(getActivity() != null){
                            Toast.makeText(getActivity(), R.string.home_page_first_register_gain_fail_no, Toast.LENGTH_SHORT).show();
                        }
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
        requester.fliterType = 201;
        requester.coinId = mCoinId;
        requester.doPost();

    }
}
