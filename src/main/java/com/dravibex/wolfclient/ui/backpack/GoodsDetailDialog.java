/*
 * Shows one backpack or shop item in a full-screen dialog, and lets the user buy a number of it or
 * use it. onCreate reads the arguments. The first onCreateView inflates and injects the views,
 * registers a prop-use listener, then calls initView and fillData. initView picks the visible
 * controls from the state and data type. fillData sizes the quantity seek bar from the diamond
 * count and the unit price. Clicks send a buy request or a prop-use request, or open a nickname or
 * avatar dialog. The results come back through listeners that show toasts, tell an optional
 * OnBuyGoodsListener and may dismiss the dialog.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BuyGoodsRequester;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.backpack.PropUseStateListener;
import com.dravibex.wolfclient.ui.personal.OnUpdateStateListener;
import com.dravibex.wolfclient.ui.personal.UpdateAvatarDialog;
import com.dravibex.wolfclient.ui.personal.UpdateNicknameDialog;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * @ClassName GoodsDetailDialog
 * @Description 商品详情
 */
public class GoodsDetailDialog extends DialogFragment {
    /**
     * Also the prefix of every argument key below, so keys from other fragments cannot collide
     * with these.
     */
    public static final String TAG = "GoodsDetailDialog";
    /**
     * 商品类型
     */
    public static final String KEY_GOODS_TYPE = TAG + "_key_goods_type";
    /**
     * Read from KEY_GOODS_TYPE and only handed back, unchanged, to OnBuyGoodsListener.onBuyState
     * after a buy or use succeeds.
     */
    private int mGoodsType;
    /**
     * 钻石数量，用于判断是否有足够的钻石购买商品
     */
    public static final String KEY_DIAMOND_NUM = TAG + "_key_diamond_num";
    /**
     * Gates buying, sets the seek bar maximum and decides whether the add and sub buttons step the
     * quantity; it is never updated here after a purchase.
     */
    private int diamondNum;
    public static final String KEY_BACKPACK_GOODS_INFO = TAG + "_key_backpack_goods_info";
    private BackpackGoodInfo mBackpackGoodInfo;
    public static final String KEY_GOODS_STATE_TYPE = TAG + "_key_goods_state_type";
    /**
     * Picks the control set in initView: 101 shows buy and quantity, 102 shows use, 103 shows the
     * deadline; it defaults to 101 when no argument is given.
     */
    private int mState = 101;
    public static final String KEY_DATA_TYPE = TAG + "_key_data_type";
    /**
     * A value of 1 hides the use button even when mState is 102.
     */
    private int mDataType;
    @FindViewById(R.id.layout_goods_detail_num_tv)
    TextView giftNumTv;
    @FindViewById(R.id.layout_goods_detail_diamond_price_tv)
    TextView giftPriceTv;
    @FindViewById(R.id.layout_goods_detail_deadline_time_tv)
    TextView mDeadlineTimeTv;
    @FindViewById(R.id.layout_goods_detail_gold_price_tv)
    TextView giftGoldPriceTv;
    @FindViewById(R.id.layout_goods_detail_seek_bar)
    SeekBar giftSeekBar;
    @FindViewById(R.id.layout_goods_detail_current_iv)
    ImageView giftCurrentIv;
    @FindViewById(R.id.layout_goods_detail_buy_btn)
    ImageButton mBuyBtn;
    @FindViewById(R.id.layout_goods_detail_use_btn)
    ImageButton mUseBtn;
    @FindViewById(R.id.layout_goods_detail_know_btn)
    ImageButton mKnowBtn;
    @FindViewById(R.id.layout_goods_detail_content_tv)
    TextView giftContentTv;
    @FindViewById(R.id.layout_goods_detail_container_ll)
    LinearLayout mContainerLl;

    /**
     * Cached so that inflation, view injection and listener registration happen only once per
     * fragment instance, even if onCreateView runs again.
     */
    private View mContainerView;
    /**
     * True while the description is expanded to five lines; the content click toggles it.
     */
    boolean flag = false;
    private PropManager mPropManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent, title-less, full-screen theme lets the layout draw its own frame over the
        // screen beneath.
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGoodsType = bundle.getInt(KEY_GOODS_TYPE, 0);
            diamondNum = bundle.getInt(KEY_DIAMOND_NUM, 0);
            // May be null when the argument is missing; initView and the click handlers read it
            // without a check, so callers must supply it.
            mBackpackGoodInfo = (BackpackGoodInfo) bundle.getSerializable(KEY_BACKPACK_GOODS_INFO);
            mState = bundle.getInt(KEY_GOODS_STATE_TYPE, 101);
            mDataType = bundle.getInt(KEY_DATA_TYPE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            // Views must be injected before initView and fillData, which both write to the
            // injected fields.
            mContainerView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
            ViewInjecter.inject(this, mContainerView);
            mPropManager = AppApplication.getInstance().getManager(PropManager.class);
            // Routes the results of useToolReq calls back to this dialog; onDestroy cancels the
            // registration.
            mPropManager.setUseStateListener(listener);
            initView();
            fillData(diamondNum, mBackpackGoodInfo);
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // Relies on onCreateView having set mPropManager.
        mPropManager.cancelUseStateListener();
        super.onDestroy();
    }

    private void initView() {
        // Only one price view is made visible, but fillData writes the same text to both.
        if (mBackpackGoodInfo.getCoinType() == 3) {
            giftGoldPriceTv.setVisibility(View.VISIBLE);
        } else {
            giftPriceTv.setVisibility(View.VISIBLE);
        }
        if (mState == 101) {
            mBuyBtn.setVisibility(View.VISIBLE);
            mContainerLl.setVisibility(View.VISIBLE);
            giftContentTv.setVisibility(View.VISIBLE);
        } else if (mState == 102) {
            mUseBtn.setVisibility(View.VISIBLE);
            giftContentTv.setVisibility(View.VISIBLE);
        } else if (mState == 103) {
            mKnowBtn.setVisibility(View.VISIBLE);
            mDeadlineTimeTv.setVisibility(View.VISIBLE);
            // The deadline text is shown as returned by getItemEndDt, with no formatting.
            mDeadlineTimeTv.setText(mBackpackGoodInfo.getItemEndDt());
        }
        // Runs after the state check, so it overrides the use button that state 102 made visible.
        if (mDataType == 1) {
            mUseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Public and safe to call again; each call rewrites the texts, the seek bar maximum and its
     * change listener. It returns silently if the fragment is detached or the item is null.
     */
    public void fillData(int diamondNum, BackpackGoodInfo data) {
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // Shows the current bar position, which is 0 on a fresh bar until a listener or the else
        // branch moves it.
        giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
        giftPriceTv.setText(getString(R.string.backpack_diamond_x, data.getCoinValue()));
        giftGoldPriceTv.setText(getString(R.string.backpack_diamond_x, data.getCoinValue()));

        // A zero price would divide by zero, so it gets the 100 cap directly. Example: 250
        // diamonds at price 10 gives a maximum of 25, while 5000 diamonds at price 10 gives 500,
        // capped to 100.
        if (data.getCoinValue() != 0) {
            if (diamondNum / data.getCoinValue() > 100) {
                giftSeekBar.setMax(100);
            } else {
                giftSeekBar.setMax(diamondNum / data.getCoinValue());
            }
        } else {
            giftSeekBar.setMax(100);
        }
        GamePicUtil.setPropPic(data.getItemId(), giftCurrentIv);
        giftContentTv.setText(data.getItemDesc());
        // With no diamonds no listener is set, and the bar is only forced to 1 so that a buy
        // request never asks for zero.
        if (diamondNum != 0) {
            giftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Setting the progress to 1 calls this method again with 1, so the texts end
                    // up set by the else branch as well.
                    if (progress < 1) {
                        //进度小于1时，钻石多于单价则至少选1个
                        if (diamondNum > data.getCoinValue()) {
                            giftSeekBar.setProgress(1);
                            giftNumTv.setText(getString(R.string.backpack_diamond_x, 1));
                            giftPriceTv.setText(getString(R.string.backpack_diamond_x, data.getCoinValue()));
                            giftGoldPriceTv.setText(getString(R.string.backpack_diamond_x, data.getCoinValue()));
                        } else {
                            giftNumTv.setText(getString(R.string.backpack_diamond_x, progress));
                            giftPriceTv.setText(getString(R.string.backpack_diamond_x, progress * data.getCoinValue()));
                            giftGoldPriceTv.setText(getString(R.string.backpack_diamond_x, progress * data.getCoinValue()));
                        }
                    } else {
                        // Price is quantity times unit price, e.g. 3 items at 10 diamonds shows
                        // 30.
                        giftNumTv.setText(getString(R.string.backpack_diamond_x, progress));
                        giftPriceTv.setText(getString(R.string.backpack_diamond_x, progress * data.getCoinValue()));
                        giftGoldPriceTv.setText(getString(R.string.backpack_diamond_x, progress * data.getCoinValue()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            giftSeekBar.setProgress(1);
        }
    }

    /**
     * Bound through ViewInjecter, so every id listed here must also be handled in the switch
     * below.
     */
    @OnClick({R.id.layout_goods_detail_close_iv, R.id.layout_goods_detail_buy_btn,
            R.id.layout_goods_detail_add_btn, R.id.layout_goods_detail_sub_btn,
            R.id.layout_goods_detail_content_tv, R.id.layout_goods_detail_use_btn,
            R.id.layout_goods_detail_know_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Falls through, so close and "know" both just dismiss.
            case R.id.layout_goods_detail_close_iv://点击关闭
            case R.id.layout_goods_detail_know_btn://点击知道了
                dismiss();
                break;
            case R.id.layout_goods_detail_use_btn://点击使用
                useProp();
                break;
            case R.id.layout_goods_detail_buy_btn://点击购买
                // Checks the balance against one unit only; the quantity on the bar is already
                // limited to what diamonds allow by the seek bar maximum.
                if (diamondNum < mBackpackGoodInfo.getCoinValue()) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.backpack_diamond_not_enough);
                    }
                    return;
                }
                BuyGoodsRequester requester = new BuyGoodsRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void data) {
                        // Success is a non-null result with code 0; any other outcome, including
                        // null, takes the failure toast branch.
                        if (result != null && result.getResult() == 0) {//购买成功
                            if (mBuyListener != null) {
                                mBuyListener.onBuyState(mGoodsType, true);
                            }
                            // Item 10023 gets no success toast here, though the listener is still
                            // told and the dialog still closes.
                            if (mBackpackGoodInfo.getItemId() != 10023){
                                if (getActivity() != null){
                                    ToastUtils.show(getActivity(), R.string.backpack_goods_buy_succeed);
                                }
                            }
                            switch (mBackpackGoodInfo.getItemId()) {
                                case 10002://昵称令
                                    // The local count grows by the quantity bought and the dialog
                                    // stays open, so useProp sees a non-zero count for these
                                    // items.
                                    mBackpackGoodInfo.setItemNum(mBackpackGoodInfo.getItemNum() + giftSeekBar.getProgress());
                                    break;
                                case 10003:
                                    mBackpackGoodInfo.setItemNum(mBackpackGoodInfo.getItemNum() + giftSeekBar.getProgress());
                                    break;
                                default:
                                    // The answer can come after the dialog is closed, its
                                    // screen left or the state saved.
                                    if (isAdded()) {
                                        dismissAllowingStateLoss();
                                    }
                                    break;
                            }
                        } else {//购买失败
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), R.string.backpack_goods_buy_fail);
                            }
                        }
                    }
                });
                // Quantity is read when the request is built, before doPost, so later bar moves do
                // not change the order.
                requester.itemId = mBackpackGoodInfo.getItemId();
                requester.itemNum = giftSeekBar.getProgress();
                requester.doPost();
                break;
            case R.id.layout_goods_detail_add_btn://点击增加
                // Stepping is only enabled when diamonds exceed twice the unit price; otherwise
                // the bar is reset to 1. The seek bar still clamps the value to its maximum.
                if (diamondNum > mBackpackGoodInfo.getCoinValue() * 2) {
                    giftSeekBar.setProgress(giftSeekBar.getProgress() + 1);
                    giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                    // Texts are rebuilt from getProgress after setProgress, so a clamped value is
                    // what gets shown.
                    giftPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                    giftGoldPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                } else {
                    giftSeekBar.setProgress(1);
                }
                break;
            case R.id.layout_goods_detail_sub_btn://点击减少
                if (diamondNum > mBackpackGoodInfo.getCoinValue() * 2) {
                    // Keeps the quantity at its floor of 1 instead of stepping down to 0.
                    if (giftSeekBar.getProgress() == 1) {
                        giftSeekBar.setProgress(1);
                        giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                        giftPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                        giftGoldPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                    } else {
                        giftSeekBar.setProgress(giftSeekBar.getProgress() - 1);
                        giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                        giftPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                        giftGoldPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                    }
                } else {
                    giftSeekBar.setProgress(1);
                }
                break;
            case R.id.layout_goods_detail_content_tv://点击物品介绍
                // Collapses back to three lines when expanded.
                if (flag) {
                    giftContentTv.setLines(3);
                    flag = false;
                } else {
                    // getLayout is null before the view has been measured, so a click that early
                    // does nothing.
                    Layout layout = giftContentTv.getLayout();
                    if (layout != null) {
                        int lineNum = layout.getLineCount();
                        if (lineNum > 0) {
                            // Expands only when the last visible line was cut off with an
                            // ellipsis; otherwise flag stays false.
                            if (layout.getEllipsisCount(lineNum - 1) > 0) {
                                giftContentTv.setLines(5);
                                flag = true;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Maps prop-use codes to toasts; only 0 notifies the buy listener and dismisses, and codes not
     * listed here are ignored.
     */
    private PropUseStateListener listener = new PropUseStateListener() {
        @Override
        public void onUseResult(int result) {
            if (result == 0) {
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_use_succeed);
                }
                if (mBuyListener != null) {
                    mBuyListener.onBuyState(mGoodsType, true);
                }
                // Plain dismiss, unlike the buy path, so it expects the fragment to still be
                // attached with its state not yet saved.
                dismiss();
            } else if (result == -1) {
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_use_fail);
                }
            } else if (result == -102) {
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_use_no);
                }
            } else if (result == 104001) {
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_diamond_no_enough);
                }
            } else if (result == -104) {
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_using_the_same);
                }
            }
        }
    };

    /**
     * Items 10002 and 10003 need a count above zero and open a child dialog; 10007 and 10008 to
     * 10011 send one use request; other ids do nothing.
     */
    private void useProp() {
        switch (mBackpackGoodInfo.getItemId()) {
            case 10002://昵称令
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName()));
                    }
                } else {
                    UpdateNicknameDialog dialog = new UpdateNicknameDialog();
                    dialog.setOnUpdateStateListener(mListener);
                    Bundle bundle = new Bundle();
                    // The value 1 under the from-backpack key is passed to the nickname dialog for
                    // it to read.
                    bundle.putInt(UpdateNicknameDialog.KEY_NICKNAME_FROM_BACKPACK, 1);
                    dialog.setArguments(bundle);
                    // A child fragment manager ties the nickname dialog to this one, so dismissing
                    // this dialog also removes it.
                    dialog.show(getChildFragmentManager(), "update_nickname");
                }
                break;
            case 10003:
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName()));
                    }
                } else {
                    UpdateAvatarDialog dialog = new UpdateAvatarDialog();
                    dialog.setOnUpdateStateListener(mListener);
                    Bundle bundle = new Bundle();
                    bundle.putInt(UpdateAvatarDialog.KEY_AVATAR_FROM_BACKPACK, 1);
                    dialog.setArguments(bundle);
                    dialog.show(getChildFragmentManager(), "update_avatar");
                }
                break;
            case 10007:
                // Reads the stored charm value with a default of 0, so a missing value counts as
                // non-negative and blocks the request.
                int charmValue = AppPreference.getIntValue("key_user_charm_value", 0);
                if (charmValue >= 0) {
                    // Unlike the other toasts, this call does not check getActivity for null
                    // first.
                    ToastUtils.show(getActivity(), R.string.user_charm_value_positive);
                } else {
                    mPropManager.useToolReq(mBackpackGoodInfo.getItemId(), 1);
                }
                break;
            case 10008:
            case 10009:
            case 10010:
            case 10011:
                // Falls into default, which only breaks, so the result is the same as a break
                // here.
                mPropManager.useToolReq(mBackpackGoodInfo.getItemId(), 1);
            default:
                break;
        }
    }


    /**
     * Receives results from the nickname and avatar child dialogs: type 1 and 2 choose the toast
     * text, and every result, success or failure, ends by dismissing this dialog.
     */
    private OnUpdateStateListener mListener = new OnUpdateStateListener() {
        @Override
        public void onUpdateState(int type, boolean isSucceed) {
            if (isSucceed) {
                if (type == 1) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.avatar_prop_use_succeed);
                    }
                } else if (type == 2) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.nickname_prop_use_succeed);
                    }
                }
            } else {
                if (type == 1) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.user_update_avatar_fail);
                    }
                } else if (type == 2) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.user_update_nickname_fail);
                    }
                }
            }
            dismiss();
        }
    };

    /**
     * Optional and single-slot; every callback checks it for null before use.
     */
    private OnBuyGoodsListener mBuyListener;

    public void setOnBuyListener(OnBuyGoodsListener listener) {
        mBuyListener = listener;
    }

    /**
     * Clearing it means later buy or use results no longer reach the caller, though their toasts
     * are still shown.
     */
    public void cancelOnBuyListener() {
        mBuyListener = null;
    }

    /**
     * Receives the goods type from the arguments and true; this class only ever calls it after a
     * success.
     */
    public interface OnBuyGoodsListener {
        public void onBuyState(int type, boolean isSucceed);
    }

}
