/*
 * Shows a full-screen dialog where the user picks how many diamonds to spend on gold and then buys
 * it. onCreate reads the diamond balance from the fragment arguments. onCreateView inflates and
 * binds the layout once, and fillData caps the seek bar at that balance and attaches a listener
 * that keeps both labels in step with the progress. The add and subtract buttons move the progress
 * by one. The exchange button posts the progress as the purchase count; a zero result code
 * broadcasts a backpack change and closes the dialog.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BuyGoodsRequester;

public class BuyGoldDialog extends DialogFragment {
    /**
     * Root view kept after the first inflate, so a later onCreateView returns the same tree
     * without inflating, injecting or running fillData again.
     */
    private View mContainerView;
    //金币兑换比率，金币/钻石
    public final static int GOLD_EXCHANGE = 10, GOLD_PRICE = 1;
    /**
     * Callers put the balance into the arguments under KEY_DIAMOND_NUM, which is the simple class
     * name plus a suffix.
     */
    public final static String TAG = BuyGoldDialog.class.getSimpleName(),
            KEY_DIAMOND_NUM = TAG + "_key_diamond_num";
    /**
     * These views are bound by ViewInjecter in onCreateView and are null before that, so fillData
     * and onClick need the view to exist.
     */
    @FindViewById(R.id.layout_gold_exchange_num_tv)
    TextView mGoldNumTv;
    @FindViewById(R.id.layout_gold_exchange_diamond_tv)
    TextView mGoldDiamondTv;
    @FindViewById(R.id.layout_gold_exchange_seek_bar)
    SeekBar mGoldSeekBar;
    //用户拥有的钻石数量
    private int mDiamondNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置自定义style后可实现全屏
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // With no arguments or no key the balance stays 0, which leaves the bar's maximum at 0 and
        // makes the exchange button only show the not-enough toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDiamondNum = bundle.getInt(KEY_DIAMOND_NUM, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_buy_gold_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            fillData();
        }
        return mContainerView;
    }

    public void fillData() {
        mGoldNumTv.setText(getString(R.string.backpack_diamond_x,
                mGoldSeekBar.getProgress() * GOLD_EXCHANGE));
        mGoldDiamondTv.setText(getString(R.string.backpack_diamond_x,
                GOLD_PRICE));

        // 进度上限为9999
        if (mDiamondNum / GOLD_PRICE > 9999) {
            mGoldSeekBar.setMax(9999);
        } else {
            // With GOLD_PRICE 1 the maximum equals the balance: 5 diamonds give a range of 0 to 5,
            // while 20000 diamonds are capped at 9999.
            mGoldSeekBar.setMax(mDiamondNum / GOLD_PRICE);
        }
        // With a zero balance no listener is attached, and SeekBar clamps setProgress(1) to the
        // maximum of 0, so the labels keep the values written at the top of fillData.
        if ( mDiamondNum != 0 ){
            mGoldSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // With a balance above 1, progress 0 is pushed back to 1 and the labels show
                    // one diamond. With a balance of exactly 1, the labels show 0 for progress 0.
                    if (progress < 1 ) {
                        if ( mDiamondNum > 1 ){
                            mGoldSeekBar.setProgress( 1 );
                            mGoldNumTv.setText(getString(R.string.backpack_diamond_x,
                                    1 * GOLD_EXCHANGE));
                            mGoldDiamondTv.setText(getString(R.string.backpack_diamond_x,
                                    1 * GOLD_PRICE));
                        }else {
                            mGoldNumTv.setText(getString(R.string.backpack_diamond_x,
                                    progress * GOLD_EXCHANGE));
                            mGoldDiamondTv.setText(getString(R.string.backpack_diamond_x,
                                    progress * GOLD_PRICE));
                        }
                    } else {
                        // Each step is one diamond worth GOLD_EXCHANGE gold: progress 7 shows 70
                        // gold and 7 diamonds.
                        mGoldNumTv.setText(getString(R.string.backpack_diamond_x,
                                progress * GOLD_EXCHANGE));
                        mGoldDiamondTv.setText(getString(R.string.backpack_diamond_x,
                                progress * GOLD_PRICE));
                    }

                }
            });
            // Attaching the listener before this call lets the change to 1 reach
            // onProgressChanged, which fills in the starting labels.
            mGoldSeekBar.setProgress(1);
        } else {
            mGoldSeekBar.setProgress(1);
        }
    }

    private void showToast(int sourceId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), sourceId, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.layout_gold_exchange_close_iv, R.id.layout_gold_exchange_sub_iv,
            R.id.layout_gold_exchange_add_iv, R.id.layout_gold_exchange_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            //增加钻石数
            case R.id.layout_gold_exchange_add_iv:
                // Only balances above 2 move the bar; SeekBar clamps the new value to its maximum,
                // so add at the cap changes nothing. With 1 or 2 diamonds the press just sets
                // progress to 1.
                if( mDiamondNum > 2 ){
                    mGoldSeekBar.setProgress(mGoldSeekBar.getProgress() + 1);
                    mGoldNumTv.setText(getString(R.string.backpack_diamond_x,
                            mGoldSeekBar.getProgress() * GOLD_EXCHANGE));
                    mGoldDiamondTv.setText(getString(R.string.backpack_diamond_x,
                            mGoldSeekBar.getProgress() * GOLD_PRICE));
                }else {
                    mGoldSeekBar.setProgress(1);
                }

                break;
            //减少钻石数
            case R.id.layout_gold_exchange_sub_iv:
                if( mDiamondNum > 2 ){
                    if (mGoldSeekBar.getProgress() == 1) {
                        mGoldSeekBar.setProgress(1);
                        mGoldNumTv.setText(getString(R.string.backpack_diamond_x,
                                mGoldSeekBar.getProgress() * GOLD_EXCHANGE));
                        mGoldDiamondTv.setText(getString(R.string.backpack_diamond_x,
                                mGoldSeekBar.getProgress() * GOLD_PRICE));
                    } else {
                        mGoldSeekBar.setProgress(mGoldSeekBar.getProgress() - 1);
                        mGoldNumTv.setText(getString(R.string.backpack_diamond_x,
                                mGoldSeekBar.getProgress() * GOLD_EXCHANGE));
                        mGoldDiamondTv.setText(getString(R.string.backpack_diamond_x,
                                mGoldSeekBar.getProgress() * GOLD_PRICE));
                    }
                }else {
                    mGoldSeekBar.setProgress(1);
                }

                break;
            case R.id.layout_gold_exchange_close_iv:
                dismiss();
                break;
            case R.id.layout_gold_exchange_iv:
                // The check looks at the balance, not the progress, so any positive balance sends
                // the request with whatever the bar shows.
                if (mDiamondNum < 1) {
                    showToast(R.string.backpack_diamond_not_enough);
                    return;
                }
                BuyGoodsRequester buyGoodsRequester = new BuyGoodsRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void aVoid) {
                        // Success needs a non-null result with code 0; a null result or any other
                        // code gets the failure toast.
                        if (result != null && result.getResult() == 0) {
                            Message message = new Message();
                            message.what = AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK;
                            MessageSender.sendMessage(message);
                            showToast(R.string.backpack_gold_exchange_succeed);
                            // The callback can arrive after the host has saved its state, and a
                            // plain dismiss would throw in that case; after the screen is left
                            // there is no fragment manager to dismiss with.
                            if (isAdded()) {
                                dismissAllowingStateLoss();
                            }
                        } else {
                            showToast(R.string.backpack_gold_exchange_fail);
                        }
                    }
                });
                buyGoodsRequester.itemId = 10026;
                // The purchase count is the bar position, that is, the diamonds spent at the
                // moment of the click.
                buyGoodsRequester.itemNum = mGoldSeekBar.getProgress();
                buyGoodsRequester.doPost();


                break;
        }
    }
}
