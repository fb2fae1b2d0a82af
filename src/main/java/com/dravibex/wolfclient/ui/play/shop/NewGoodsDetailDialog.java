/*
 * Shows one shop or backpack item in a full-screen dialog with its picture, description and unit
 * price, plus a buy, use or acknowledge button chosen by a state code. onCreate reads the item and
 * settings from the arguments. onCreateView then injects the annotated views once, registers with
 * PropManager, and runs initView for visibility and fillData for prices and the quantity seek bar.
 * The seek bar and the plus and minus buttons pick a quantity, and the price labels show quantity
 * times unit cost. Successful purchases and successful PropManager uses are reported through
 * OnBuyGoodsListener, and the PropManager listener is dropped again in onDestroy.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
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
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.ui.personal.OnUpdateStateListener;
import com.dravibex.wolfclient.ui.personal.UpdateAvatarDialog;
import com.dravibex.wolfclient.ui.personal.UpdateNicknameDialog;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * Must be created with an arguments bundle that holds KEY_BACKPACK_GOODS_INFO, because initView,
 * useProp and the click handlers read the item without a null check.
 */
public class NewGoodsDetailDialog extends DialogFragment {

    /**
     * Each annotated view field is filled by ViewInjecter.inject in onCreateView from the inflated
     * layout, so none of them can be used before that call.
     */
    @FindViewById(R.id.dialog_new_goods_detail_current_iv)
    ImageView giftCurrentIv;
    @FindViewById(R.id.dialog_new_goods_detail_content_tv)
    TextView giftContentTv;
    @FindViewById(R.id.dialog_new_goods_detail_seek_bar)
    SeekBar giftSeekBar;
    @FindViewById(R.id.dialog_new_goods_detail_num_tv)
    TextView giftNumTv;
    /**
     * Made visible only in the buy state 101; the other states leave it as the layout sets it.
     */
    @FindViewById(R.id.dialog_new_goods_detail_container_ll)
    LinearLayout mContainerLl;

    @FindViewById(R.id.dialog_new_goods_detail_diamond_price_tv)
    TextView diamondPriceTv;

    /**
     * Contribution price, shown in place of the diamond and gold prices whenever a union id above
     * zero was passed.
     */
    @FindViewById(R.id.dialog_new_goods_detail_contribute_price_tv)
    TextView mContributePriceTv;

    /**
     * Shown only in the expired state 103, where it holds the item's end date.
     */
    @FindViewById(R.id.dialog_new_goods_detail_deadline_time_tv)
    TextView mDeadlineTimeTv;

    @FindViewById(R.id.dialog_new_goods_detail_buy_tv)
    TextView mBuyTv;
    @FindViewById(R.id.dialog_new_goods_detail_use_tv)
    TextView mUseTv;
    @FindViewById(R.id.dialog_new_goods_detail_know_tv)
    TextView mKnowTv;


    /**
     * For the nickname card and the avatar card, a purchase raises this object's item count
     * locally, so useProp sees the new stock without reloading.
     */
    private BackpackGoodInfo mBackpackGoodInfo;
    /**
     * Cached root view: once set, onCreateView returns it unchanged and skips inflation, injection
     * and listener registration.
     */
    private View mContainerView;

    /**
     * Prefix of every argument key below and of this dialog's log lines.
     */
    public static final String TAG = "NewGoodsDetailDialog";
    public static final String KEY_GOODS_TYPE = TAG + "_key_goods_type";
    public static final String KEY_DIAMOND_NUM = TAG + "_key_diamond_num";
    public static final String KEY_BACKPACK_GOODS_INFO = TAG + "_key_backpack_goods_info";
    /**
     * Carries the state code 101, 102 or 103 that initView uses to pick the visible button.
     */
    public static final String KEY_GOODS_STATE_TYPE = TAG + "_key_goods_state_type";
    public static final String KEY_DATA_TYPE = TAG + "_key_data_type";
    //联盟id
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    /**
     * Not used by this class except to be passed back unchanged through
     * OnBuyGoodsListener.onBuyState.
     */
    private int mGoodsType;
    /**
     * Balance passed by the caller. It sets the seek bar maximum and gates buying, the plus and
     * minus buttons and the seek bar listener, and it is compared with the coin value even for
     * gold or contribution pricing.
     */
    private int diamondNum;
    /**
     * Assigned in onCreateView; onDestroy calls into it.
     */
    private PropManager mPropManager;

    //数据来源类型 1：表示从联盟背包过来 0：普通背包
    private int mDataType;

    /**
     * True while the description is expanded to five lines, and toggled by taps on the
     * description.
     */
    boolean flag = false;

    /**
     * A value above zero switches the display to contribution pricing and marks purchases as union
     * purchases, with requester type 1.
     */
    private int mUnion_id;

    /**
     * Starts as 101, the buy state, and stays 101 when the argument is missing.
     */
    private int mState = 101;
    // 101 可购买 102 可使用 103 已过期
    @FindViewById(R.id.dialog_new_goods_detail_gold_price_tv)
    TextView goldPriceTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here in onCreate, before the dialog is built, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        final Bundle args = getArguments();
        // Without arguments every field keeps its default and mBackpackGoodInfo stays null.
        if (args != null) {
            mGoodsType = args.getInt(KEY_GOODS_TYPE, 0);
            diamondNum = args.getInt(KEY_DIAMOND_NUM, 0);
            mBackpackGoodInfo = (BackpackGoodInfo) args.getSerializable(KEY_BACKPACK_GOODS_INFO);
            mState = args.getInt(KEY_GOODS_STATE_TYPE, 101);
            mDataType = args.getInt(KEY_DATA_TYPE, 0);
            mUnion_id = args.getInt(KEY_UNION_ID, 0);
            Logger.log(1, TAG + "mGoodsType:" + mGoodsType + "diamonNum:" + diamondNum + "mstate:" + mState + "mDataType:" + mDataType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_goods_detail, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Registering here routes PropManager's use results to this dialog's listener until
            // onDestroy cancels it.
            mPropManager = AppApplication.getInstance().getManager(PropManager.class);
            mPropManager.setUseStateListener(listener);
            // Both steps touch injected views, so they must follow inject.
            initView();
            fillData(diamondNum, mBackpackGoodInfo);
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // Clears the use listener so that a result arriving after destruction no longer reaches
        // this dialog.
        mPropManager.cancelUseStateListener();
        super.onDestroy();
    }

    private void initView() {
        Logger.log(1, TAG + "->mstate:" + mState);

        // Only one of the gold and diamond price labels is shown; any coin type other than 3 is
        // treated as diamonds.
        if (mBackpackGoodInfo.getCoinType() == 3) {
            //金币
            goldPriceTv.setVisibility(View.VISIBLE);
            diamondPriceTv.setVisibility(View.GONE);
        } else {
            goldPriceTv.setVisibility(View.GONE);
            diamondPriceTv.setVisibility(View.VISIBLE);
        }
        // A union id overrides the choice above: both currency labels are hidden and only the
        // contribution price remains.
        if (mUnion_id > 0) {
            goldPriceTv.setVisibility(View.GONE);
            diamondPriceTv.setVisibility(View.GONE);
            mContributePriceTv.setVisibility(View.VISIBLE);
        }
        // Each of the three known states reveals its own button; any other state value changes no
        // button here.
        if (mState == 101) {
            mBuyTv.setVisibility(View.VISIBLE);
            mContainerLl.setVisibility(View.VISIBLE);
            giftContentTv.setVisibility(View.VISIBLE);
            mDeadlineTimeTv.setVisibility(View.GONE);
        } else if (mState == 102) {
            // In the usable state the quantity row is not made visible here, only the use button
            // and the description.
            mUseTv.setVisibility(View.VISIBLE);
            giftContentTv.setVisibility(View.VISIBLE);
            mDeadlineTimeTv.setVisibility(View.GONE);
        } else if (mState == 103) {
            // Expired items show the acknowledge button and the end date; the description keeps
            // the layout's visibility.
            mKnowTv.setVisibility(View.VISIBLE);
            //过期时间显示
            mDeadlineTimeTv.setVisibility(View.VISIBLE);
            mDeadlineTimeTv.setText(mBackpackGoodInfo.getItemEndDt());
        }
        // Applied last, so a union warehouse item in state 102 ends up with no visible use button
        // at all.
        if (mDataType == 1) {
            //联盟仓库 不需要使用按钮
            mUseTv.setVisibility(View.GONE);

        }

    }


    /**
     * Integer division makes the seek bar maximum the number of whole units the balance covers,
     * capped at 100. For example, balance 250 and unit 30 give 250/30 = 8, while balance 5000 and
     * unit 10 give 500, which is capped to 100.
     */
    public void fillData(final int diamondNum, final BackpackGoodInfo backpackGoodInfo) {
        if (getActivity() != null && backpackGoodInfo != null) {
            // The quantity label shows the current progress, using the same format string as the
            // prices.
            giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
            diamondPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue()));
            goldPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue()));
            mContributePriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getUnion_contrib_val()));
            // A zero unit price would divide by zero, so free items get the full range of 100.
            if (backpackGoodInfo.getCoinValue() != 0) {
                if (diamondNum / backpackGoodInfo.getCoinValue() > 100) {
                    giftSeekBar.setMax(100);
                } else {
                    giftSeekBar.setMax(diamondNum / backpackGoodInfo.getCoinValue());
                }
            } else {
                giftSeekBar.setMax(100);
            }
            GamePicUtil.setPropPic(backpackGoodInfo.getItemId(), giftCurrentIv);
            giftContentTv.setText(backpackGoodInfo.getItemDesc());
            // With a zero balance no change listener is attached and progress is forced to 1, so
            // dragging the bar afterwards changes no label.
            if (diamondNum != 0) {
                giftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                        // Progress 0 is snapped back to 1 when the balance exceeds one unit price,
                        // and setProgress(1) calls this method again with progress 1. When the
                        // balance is at most one unit price, 0 is kept and shown as zero quantity
                        // and zero price.
                        if (progress < 1) {
                            if (diamondNum > backpackGoodInfo.getCoinValue()) {
                                giftSeekBar.setProgress(1);
                                giftNumTv.setText(getString(R.string.backpack_diamond_x, 1));
                                diamondPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue()));
                                goldPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue()));
                                mContributePriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getUnion_contrib_val()));
                            } else {
                                giftNumTv.setText(getString(R.string.backpack_diamond_x, progress));
                                diamondPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue() * progress));
                                goldPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue() * progress));
                                mContributePriceTv.setText(getString(R.string.backpack_diamond_x, progress * backpackGoodInfo.getUnion_contrib_val()));
                            }
                        } else {
                            // Each label is recomputed as progress times unit cost. For example,
                            // progress 4 at 30 per unit shows 120, and the contribution label uses
                            // the per-unit union contribution value.
                            giftNumTv.setText(getString(R.string.backpack_diamond_x, progress));
                            diamondPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue() * progress));
                            goldPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue() * progress));
                            mContributePriceTv.setText(getString(R.string.backpack_diamond_x, progress * backpackGoodInfo.getUnion_contrib_val()));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(final SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar) {

                    }
                });
            } else {
                giftSeekBar.setProgress(1);
            }
        }

    }

    /**
     * One handler serves every view in this annotation list, and the clicked view's id selects the
     * action.
     */
    @OnClick({R.id.dialog_new_goods_detail_buy_tv, R.id.dialog_new_goods_detail_close_iv,
            R.id.dialog_new_goods_detail_add_btn, R.id.dialog_new_goods_detail_sub_btn,
            R.id.dialog_new_goods_detail_content_tv, R.id.dialog_new_goods_detail_use_tv,
            R.id.dialog_new_goods_detail_know_tv
    })
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.dialog_new_goods_detail_buy_tv:
                // Compares the balance with one unit price only, not with quantity times price. A
                // shortfall opens EmotionPayActivity instead of posting a request.
                if (diamondNum < mBackpackGoodInfo.getCoinValue()) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.backpack_diamond_not_enough);
                        startActivity(new Intent(getContext(), EmotionPayActivity.class));
                    }
                } else {
                    BuyGoodsRequester mBuyGoodsRequester = new BuyGoodsRequester(new OnResultListener<Void>() {
                        @Override
                        public void onResult(final BaseResult result, final Void data) {
                            // Result 0 is success, 104001 is the shortfall code handled below, and
                            // a null or any other result shows the generic failure toast.
                            if (result != null && result.getResult() == 0) {
                                if (mBuyListener != null) {
                                    // Always reports true; no path in this class reports a failed
                                    // purchase.
                                    mBuyListener.onBuyState(mGoodsType, true);
                                }
                                // Item 10023 is the only item bought without a success toast.
                                if (mBackpackGoodInfo.getItemId() != 10023) {
                                    if (getActivity() != null) {
                                        ToastUtils.show(getActivity(), R.string.backpack_goods_buy_succeed);
                                    }
                                }
                                // Nickname card 10002 and avatar card 10003 keep the dialog open
                                // and add the bought quantity to the local count, so 2 owned plus
                                // 3 bought gives 5 and the use button finds stock at once. Every
                                // other item closes the dialog.
                                switch (mBackpackGoodInfo.getItemId()) {
                                    case 10002:
                                    case 10003:
                                        //购买昵称卡或者头像卡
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
                            } else if (result != null && result.getResult() == 104001) {
                                //钻石或者金币或者贡献值不足
                                if (mUnion_id > 0) {
                                    // Union purchases get the contribution message; otherwise coin
                                    // type 3 selects the gold message and any other type the
                                    // diamond message.
                                    ToastUtils.show(getActivity(), "贡献值不足");
                                } else {
                                    if (mBackpackGoodInfo.getCoinType() == 3) {
                                        ToastUtils.show(getActivity(), "金币不足");
                                    } else {
                                        ToastUtils.show(getActivity(), "钻石不足");
                                    }
                                }
                            } else {
                                ToastUtils.show(getActivity(), R.string.backpack_goods_buy_fail);
                            }
                        }
                    });
                    // Quantity is the seek bar progress at the moment of the tap.
                    mBuyGoodsRequester.itemId = mBackpackGoodInfo.getItemId();
                    mBuyGoodsRequester.itemNum = giftSeekBar.getProgress();
                    // Only union purchases set type; other purchases leave the requester's type as
                    // it is.
                    if (mUnion_id > 0) {
                        //联盟购买
                        mBuyGoodsRequester.type = 1;
                    }
                    mBuyGoodsRequester.doPost();
                }

                break;
            case R.id.dialog_new_goods_detail_close_iv:
                dismiss();
                break;
            case R.id.dialog_new_goods_detail_add_btn:
                // Plus works only when the balance exceeds two unit prices; for example, unit 30
                // with balance 50 fails and progress is reset to 1. SeekBar clamps the new value
                // to its maximum, so repeated taps stop there.
                if (diamondNum > mBackpackGoodInfo.getCoinValue() * 2) {
                    giftSeekBar.setProgress(giftSeekBar.getProgress() + 1);
                    giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                    diamondPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                    goldPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                    mContributePriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getUnion_contrib_val()));
                } else {
                    giftSeekBar.setProgress(1);
                }
                break;
            case R.id.dialog_new_goods_detail_sub_btn:
                // Uses the same balance gate as plus, and this button never lowers progress below
                // 1; a tap at 1 only redraws the labels.
                if (diamondNum > mBackpackGoodInfo.getCoinValue() * 2) {
                    if (giftSeekBar.getProgress() == 1) {
                        giftSeekBar.setProgress(1);
                        giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                        diamondPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                        goldPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                        mContributePriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getUnion_contrib_val()));
                    } else {
                        giftSeekBar.setProgress(giftSeekBar.getProgress() - 1);
                        giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                        diamondPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                        goldPriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue()));
                        mContributePriceTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress() * mBackpackGoodInfo.getUnion_contrib_val()));
                    }
                } else {
                    giftSeekBar.setProgress(1);
                }
                break;
            case R.id.dialog_new_goods_detail_content_tv:
                //点击道具介绍前后切换最多三行和最多五行
                if (flag) {
                    giftContentTv.setLines(3);
                    flag = false;
                } else {
                    // getLayout returns null until the text has been laid out, so a tap before
                    // that changes nothing.
                    Layout layout = giftContentTv.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount();
                        if (lineCount > 0) {
                            // Only text cut off on its last visible line is expanded, so short
                            // descriptions never switch to five lines.
                            if (layout.getEllipsisCount(lineCount - 1) > 0) {
                                //说明有省略号当前显示最大3行，需要设置最多5行
                                giftContentTv.setLines(5);
                                flag = true;
                            }
                        }
                    }
                }
                break;
            case R.id.dialog_new_goods_detail_use_tv:
                useProp();
                break;
            case R.id.dialog_new_goods_detail_know_tv:
                dismiss();
                break;
        }
    }


    /**
     * Only one buy listener is kept; a new call replaces the previous one.
     */
    public void setOnBuyListener(final OnBuyGoodsListener listener) {
        mBuyListener = listener;
    }

    public void cancelOnBuyListener() {
        mBuyListener = null;
    }

    /**
     * Notified with the goods type and true after a successful purchase and after a successful
     * PropManager use, and null when none is set.
     */
    private OnBuyGoodsListener mBuyListener;

    public interface OnBuyGoodsListener {
        void onBuyState(final int goodsType, final boolean isSucceed);
    }

    /**
     * 使用道具
     */
    private void useProp() {
        UpdateNicknameDialog dialogNickname;
        UpdateAvatarDialog dialogAvatar;
        Bundle args;
        // The item id selects the action, and ids not listed here do nothing.
        switch (mBackpackGoodInfo.getItemId()) {
            // A zero local count only shows a toast; a purchase in this dialog raises the count
            // first.
            case 10002:
                // 更改昵称卡
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName()));
                    }
                } else {
                    dialogNickname = new UpdateNicknameDialog();
                    // The update listener is set through a static method on the dialog class, and
                    // the bundle value 1 marks the request as coming from the backpack.
                    UpdateNicknameDialog.setOnUpdateStateListener(mListener);
                    args = new Bundle();
                    args.putInt(UpdateNicknameDialog.KEY_NICKNAME_FROM_BACKPACK, 1);
                    dialogNickname.setArguments(args);
                    dialogNickname.show(getChildFragmentManager(), "update_nickname");
                }
                break;

            case 10003:
                //更改头像卡
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName()));
                    }
                } else {
                    dialogAvatar = new UpdateAvatarDialog();
                    UpdateAvatarDialog.setOnUpdateStateListener(mListener);
                    args = new Bundle();
                    args.putInt(UpdateAvatarDialog.KEY_AVATAR_FROM_BACKPACK, 1);
                    dialogAvatar.setArguments(args);
                    dialogAvatar.show(getChildFragmentManager(), "update_avatar");
                }
                break;

            // These four items are used one at a time through PropManager, and the outcome arrives
            // later in listener.
            case 10008:
            case 10009:
            case 10010:
            case 10011:
                mPropManager.useToolReq(mBackpackGoodInfo.getItemId(), 1);
                break;
            case 10007:
                // A missing stored charm value reads as 0, which counts as non-negative and blocks
                // use.
                if (AppPreference.getIntValue("key_user_charm_value", 0) >= 0) {
                    // 只有当魅力值是负数是才能使用
                    ToastUtils.show(getActivity(), R.string.user_charm_value_positive);
                } else {
                    mPropManager.useToolReq(mBackpackGoodInfo.getItemId(), 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives PropManager use results. Only state 0 notifies the buy listener and closes the
     * dialog; the error states show a toast and leave it open, and unknown states are ignored.
     */
    private PropUseStateListener listener = new PropUseStateListener() {
        @Override
        public void onUseResult(final int state) {
            if (state == 0) {
                // 使用成功
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_use_succeed);
                }
                if (mBuyListener != null) {
                    mBuyListener.onBuyState(mGoodsType, true);
                }
                dismiss();
            } else if (state == -1) {
                // 使用失败
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_use_fail);
                }

            } else if (state == -102) {
                //道具使用失败,数量不足
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_use_no);
                }
            } else if (state == 104001) {
                //钻石不足跳到钻石页面
                if (getActivity() != null) {
                    // Besides the toast, this state opens the payment screen, like a short balance
                    // at purchase time.
                    ToastUtils.show(getActivity(), R.string.backpack_prop_diamond_no_enough);
                    startActivity(new Intent(getContext(), EmotionPayActivity.class));
                }
            } else if (state == -104) {
                //与当前正在使用的相同
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.backpack_prop_using_the_same);
                }
            }
        }
    };

    /**
     * Handles results from the nickname and avatar dialogs, using avatar messages for update type
     * 1 and nickname messages for type 2. A failure also opens the payment screen.
     */
    private OnUpdateStateListener mListener = new OnUpdateStateListener() {
        @Override
        public void onUpdateState(final int updateType, final boolean isSucceed) {
            if (isSucceed) {
                if (updateType == 1) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.avatar_prop_use_succeed);
                    }
                } else if (updateType == 2) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.nickname_prop_use_succeed);
                    }
                }
            } else {
                if (updateType == 1) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.user_update_avatar_fail);
                        startActivity(new Intent(getContext(), EmotionPayActivity.class));
                    }
                } else if (updateType == 2) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.user_update_nickname_fail);
                        startActivity(new Intent(getContext(), EmotionPayActivity.class));
                    }
                }
            }
            // Runs after every result, whether it succeeded or failed and whatever its update
            // type, so this dialog always closes after an update attempt.
            dismiss();
        }
    };
}
