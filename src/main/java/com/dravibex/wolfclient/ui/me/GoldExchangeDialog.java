/*
 * Dialog in which the user picks an amount of gold in steps of 10, from 0 up to MAX_NUM, and buys
 * it as item 10026 with one item per 10 gold. The minus, plus and max buttons change mNum and its
 * label; the exchange button posts the purchase. On success it toasts, calls the
 * OnExchangeListener given to getInstance and dismisses itself; on failure it only toasts and
 * stays open. onStart widens the window to 90% of the screen width.
 */
package com.dravibex.wolfclient.ui.me;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BuyGoodsRequester;
import com.dravibex.wolfclient.util.ToastUtils;

public class GoldExchangeDialog extends DialogFragment {
    public static final String TAG = "GoldExchangeDialog";
    /**
     * A multiple of 10, so mNum stays a multiple of 10 under the 10-step buttons and the clamps,
     * and mNum / 10 never drops a remainder.
     */
    public static final int MAX_NUM = 99990;
    /**
     * Amount of gold chosen; starts at 0 and only the buttons in onClick change it.
     */
    private int mNum;

    @FindViewById(R.id.layout_gold_exchange_num_tv)
    TextView mNumTv;

    public static GoldExchangeDialog getInstance(OnExchangeListener onExchangeListener) {
        GoldExchangeDialog goldExchangeDialog = new GoldExchangeDialog();
        goldExchangeDialog.setOnExchangeListener(onExchangeListener);
        return goldExchangeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_gold_exchange, container, false);
        ViewInjecter.inject(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);//获取屏幕分辨率
            // E.g. a 1080 px wide screen gives a dialog 972 px wide.
            int dialogWidth = (int) (metrics.widthPixels * 0.9); //宽度为屏幕宽度的0.9
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT); //高度根据内容
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.layout_gold_exchange_exchange_btn, R.id.layout_gold_exchange_minus_tv,
            R.id.layout_gold_exchange_add_tv, R.id.layout_gold_exchange_max_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_gold_exchange_exchange_btn://兑换
                exchange();
                break;
            case R.id.layout_gold_exchange_minus_tv://减
                // Clamped at 0, e.g. 0 - 10 = -10 becomes 0.
                mNum = mNum - 10;
                if (mNum < 0) {
                    mNum = 0;
                }
                mNumTv.setText(mNum + "");
                break;
            case R.id.layout_gold_exchange_add_tv://加
                mNum = mNum + 10;
                // Clamped at the top, e.g. 99990 + 10 = 100000 becomes 99990.
                if (mNum > MAX_NUM) {
                    mNum = MAX_NUM;
                }
                mNumTv.setText(mNum + "");
                break;
            case R.id.layout_gold_exchange_max_tv:
                mNum = MAX_NUM;
                mNumTv.setText(mNum + "");
                break;
        }
    }

    private void exchange() {
        // Nothing chosen, so no purchase is posted.
        if (mNum == 0) {
            ToastUtils.show(getActivity(), R.string.backpack_error_no_gold);
            return;
        }
        BuyGoodsRequester buyGoodsRequester = new BuyGoodsRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void entity) {
                if (result != null && result.getResult() == 0) {
                    ToastUtils.show(getActivity(), R.string.backpack_gold_exchange_succeed);
                    if (onExchangeListener != null) {
                        onExchangeListener.success();
                    }
                    // dismissAllowingStateLoss avoids the exception a normal dismiss throws if the
                    // response arrives after the activity has saved its state.
                    GoldExchangeDialog.this.dismissAllowingStateLoss();
                } else {
                    ToastUtils.show(getActivity(), R.string.backpack_gold_exchange_fail);
                }
            }
        });
        buyGoodsRequester.itemId = 10026;//购买金币的固定id是10026
        // E.g. 250 gold is sent as 25 items.
        buyGoodsRequester.itemNum = mNum / 10;//每10个计为一件，所以要除以10
        buyGoodsRequester.doPost();
    }

    /**
     * Set by getInstance; may be null, so it is checked before use.
     */
    OnExchangeListener onExchangeListener;

    public void setOnExchangeListener(OnExchangeListener onExchangeListener) {
        this.onExchangeListener = onExchangeListener;
    }

    /**
     * Called once a purchase succeeds, just before the dialog dismisses itself.
     */
    public interface OnExchangeListener {
        void success();
    }
}
