/*
 * Shows a full-screen translucent dialog with a diamond package's coin amount and price, and turns
 * a tap on close, WeChat or Alipay into an action. The package arrives through the arguments
 * bundle built by getInstance and is read once, when the view is first created. The parent
 * DiamondFragment is captured at that same moment. Both pay buttons hand the package and a numeric
 * pay type to that parent's generateOrder and then dismiss the dialog.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;

/**
 * 钻石支付对话框
 */
public class DiamondDetailFragment extends DialogFragment {

    @FindViewById(R.id.pay_diamond_num_tv)
    TextView mDiamondNumTv;
    @FindViewById(R.id.pay_diamond_price_tv)
    TextView mPriceTv;
    private View mContainerView;
    private BackpackDiamondInfo info;
    private DiamondFragment diamondFragment;
    /**
     * Pay type numbers passed to generateOrder; which one is sent depends only on which button was
     * tapped.
     */
    private final int PAY_TYPE_WECHAT = 1;
    private final int PAY_TYPE_ALIPAY = 2;

    public static DiamondDetailFragment getInstance(BackpackDiamondInfo info) {
        DiamondDetailFragment diamondFragment = new DiamondDetailFragment();
        Bundle bundle = new Bundle();
        // The key "diamondInfo" must match the one read in onCreateView, and keeping the package
        // in the arguments lets the framework restore it when the fragment is recreated.
        bundle.putSerializable("diamondInfo", info);

        diamondFragment.setArguments(bundle);
        return diamondFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, which is
        // why it comes before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置对话框无标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));
        // The inflated view is cached, so injection, reading the arguments and binding the texts
        // happen once per fragment instance, and later calls reuse the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_diamond_detail, container, false);
            ViewInjecter.inject(this, mContainerView);
            info = (BackpackDiamondInfo) getArguments().getSerializable("diamondInfo");
            mDiamondNumTv.setText("钻石" + info.getCoinValue());
            mPriceTv.setText("￥" + info.getRmbValue());
            // A parent fragment exists only when the dialog was shown through a fragment's child
            // fragment manager, and this reference is what both pay buttons call.
            if (getParentFragment() instanceof DiamondFragment) {
                diamondFragment = (DiamondFragment) getParentFragment();
            }
        }
        return mContainerView;
    }

    @OnClick({R.id.pay_close_iv, R.id.pay_we_chat_btn, R.id.pay_ali_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_close_iv:
                dismiss();
                break;
            case R.id.pay_we_chat_btn:
               // The dialog keeps no order state itself; it passes the package and the WeChat type
               // to the parent, then closes.
               diamondFragment.generateOrder(info,PAY_TYPE_WECHAT);
                dismiss();
                break;
            case R.id.pay_ali_btn:
                diamondFragment.generateOrder(info,PAY_TYPE_ALIPAY);
                dismiss();
                break;
        }
    }
}
