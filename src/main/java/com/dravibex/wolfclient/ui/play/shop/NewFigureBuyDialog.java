/*
 * Shows a purchase dialog for one figure item, with the item name in a title and one radio button
 * per price option. The arguments read in onCreate feed init, which registers a result listener on
 * the shared PropManager and builds the options when the item is present. The buy button sends a
 * request with the selected option's exType held in itemType. PropManager's result code returns to
 * mOnDressOpListener, which toasts and broadcasts change messages. On success it also reports the
 * figure type, option and a deadline label to the static OnFigureOpListener, then closes the
 * dialog.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

public class NewFigureBuyDialog extends DialogFragment {
    public static final String TAG = "NewFigureBuyDialog";
    /**
     * Argument keys, each prefixed with TAG, for the figure type, a Serializable DressInfo and the
     * union id.
     */
    public static final String KEY_FIGURE_TYPE = TAG + "_key_figure_type";
    public static final String KEY_FIGURE_OP_ITEM = TAG + "_key_figure_op_item";
    public static final String KEY_UNION_ID = TAG + "_key_union_id";


    @FindViewById(R.id.layout_figure_name_tv)
    TextView mFigureNameTv;

    @FindViewById(R.id.dialog_new_figure_buy_rg)
    RadioGroup mDataRg;

    private View mContainerView;
    private DressInfo dressItem;

    private PropManager mPropManager;

    /**
     * exType of the selected option, starting at 1. addview replaces it with the first option's
     * value and radio clicks replace it after that.
     */
    private int itemType = 1;
    /**
     * Passed back unchanged to OnFigureOpListener after a purchase; the dialog does not branch on
     * it.
     */
    private int mFigureType = 0;
    /**
     * Above 0, prices show contribution values and the buy request uses type 3 instead of 1.
     */
    private int mUnion_id = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mFigureType = bundle.getInt(KEY_FIGURE_TYPE, 0);
            dressItem = (DressInfo) bundle.getSerializable(KEY_FIGURE_OP_ITEM);
            mUnion_id = bundle.getInt(KEY_UNION_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated, injected and initialised once; a repeated onCreateView returns the cached view
        // without rerunning init.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_figure_buy, container, false);
            ViewInjecter.inject(this, mContainerView);

            if (getActivity() != null) {
                init();
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the result listener; the static figure listener is left for its owner to
        // cancel.
        mPropManager.cancelOnBuyDressListener();
    }

    private void init() {
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        // Without an item the title and options stay empty, though the result listener is still
        // registered.
        if (dressItem != null) {
            mFigureNameTv.setText(getString(R.string.backpack_figure_buy_title, dressItem.getItemName()));
            addview(mDataRg);
        }
    }

    private void showToast(int strId) {
        ToastUtils.show(getActivity(), strId);
    }

    private void showToast(String content) {
        ToastUtils.show(getActivity(), content);
    }

    @OnClick({R.id.layout_figure_buy_tv, R.id.layout_figure_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_figure_close_iv:
                dismiss();
                break;
            case R.id.layout_figure_buy_tv:
                // Request type 3 for union purchases, 1 otherwise, matching the buy mode of
                // NewDressOpDialog.
                if (mUnion_id > 0) {
                    mPropManager.buyDressReq(3, dressItem.getItemId(), itemType);
                } else {
                    mPropManager.buyDressReq(1, dressItem.getItemId(), itemType);
                }
                Logger.log(1, TAG + "->" + "onClick(),dressItem.getItemId(),itemType" + dressItem.getItemId() + "\t" + itemType + ",mUnion_id" + mUnion_id);
                break;
        }
    }

    /**
     * Code 0 toasts and sends a figure-op broadcast before the play-info and me-info ones, reports
     * to the figure listener and closes. Other known codes toast and keep the dialog open; -101
     * and -105 also open EmotionPayActivity, and unlisted codes do nothing.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int code) {
            if (code == 0) {
                showToast(R.string.backpack_goods_buy_succeed);
                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP;
                MessageSender.sendMessage(message);
                Message message2 = new Message();
                message2.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                MessageSender.sendMessage(message2);
                Message usermessage = new Message();
                usermessage.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                MessageSender.sendMessage(usermessage);

                if (mOnFigureOpListener != null) {
                    // The deadline label comes from itemType: 1 gives the one-day label, 3 the
                    // three-day label, and any other value the permanent label. For example,
                    // itemType 7 reports permanent use.
                    mOnFigureOpListener.onFigureState(mFigureType, itemType, itemType == 1 ? "还有1天过期" : itemType == 3 ? "还有3天过期" : "永久使用");
                }

                dismissAllowingStateLoss();
            } else if (code == -1) {
                showToast(R.string.backpack_goods_buy_fail);
            } else if (code == -102) {
                showToast(R.string.user_avatar_dress_no_dress);
            } else if (code == -101) {
                showToast(R.string.backpack_diamond_not_enough);
                startActivity(new Intent(getContext(), EmotionPayActivity.class));
            } else if (code == -103) {
                showToast(R.string.user_avatar_dress_no_deadline);
            } else if (code == -105) {
                showToast(R.string.backpack_gold_not_enough);
                startActivity(new Intent(getContext(), EmotionPayActivity.class));
            } else if (code == -107) {
                showToast("公会贡献值不足");
            }
        }
    };

    /**
     * One radio button per option, with view ids 0, 1, 2 and so on equal to the option index; id 0
     * starts checked and sets itemType.
     */
    public void addview(RadioGroup mDataRg) {
        List<DressInfo.Item> items = dressItem.getItems();
        int id = 0;
        for (int i = 0; i < items.size(); i++) {
            RadioButton btn = new RadioButton(getContext());
            setRaidBtnAttribute(btn, items.get(i), id);
            mDataRg.addView(btn);//添加到group中
            // The params set in setRaidBtnAttribute are in place after addView, so the cast holds;
            // margins are reset to zero.
            LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) btn.getLayoutParams();
            rl.setMargins(0, 0, 0, 0);
            btn.setLayoutParams(rl);
            id++;
        }
    }

    /**
     * The icon is gold by default, diamond for coinType 1, and contribution whenever mUnion_id is
     * above 0. The text is "X" plus the price, two tabs and the option name; union mode shows the
     * contribution value instead of coinVal.
     */
    private void setRaidBtnAttribute(RadioButton btn, final DressInfo.Item item, final int id) {
        if (btn == null) {
            return;
        }
        btn.setTextColor(getResources().getColor(R.color.color_333333));
        btn.setButtonDrawable(R.drawable.ic_leave_word_permission);
        Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_game_gold);
        if (item.getCoinType() == 1) {
            drawableLeft = getResources().getDrawable(R.drawable.ic_game_diamond);
        }
        if (mUnion_id > 0) {
            drawableLeft = getResources().getDrawable(R.drawable.ic_shop_contribute);
        }
        // Bounds are needed for setCompoundDrawables to draw the icon, so they come from the
        // drawable's minimum size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        btn.setCompoundDrawables(drawableLeft, null, null, null);
        btn.setCompoundDrawablePadding(ScreenUtil.dipTopx(getContext(), 5f));
        btn.setPadding(ScreenUtil.dipTopx(getContext(), 15f), ScreenUtil.dipTopx(getContext(), 10f), ScreenUtil.dipTopx(getContext(), 5f), ScreenUtil.dipTopx(getContext(), 10f));
        btn.setId(id);
        if (id == 0) {
            btn.setChecked(true);
            itemType = item.getExType();
        }
        btn.setText("X" + item.getCoinVal() + "\t\t" + item.getExName());

        if (mUnion_id > 0) {
            btn.setText("X" + item.getUnion_contrib_val() + "\t\t" + item.getExName());
        }


        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the option up by its id in dressItem, so the list order must match the one
                // addview used.
                itemType = dressItem.getItems().get(id).getExType();
            }
        });
        // 控制按钮大小
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Callback for a finished purchase, carrying the figure type from the arguments, the bought
     * option's exType and the deadline label.
     */
    interface OnFigureOpListener {
        void onFigureState(int FigureType, int itemType, String deadline);
    }

    /**
     * Static, so it outlives the dialog until cancelOnFigureOpListener clears it; it is told only
     * about successful purchases.
     */
    private static OnFigureOpListener mOnFigureOpListener;

    public static void setOnFigureOpListener(OnFigureOpListener listener) {
        mOnFigureOpListener = listener;
    }

    public static void cancelOnFigureOpListener() {
        mOnFigureOpListener = null;
    }
}
