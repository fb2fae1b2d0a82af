/*
 * Shows a dialog for one dress item in one of three modes set by the op type argument: mode 0
 * wears an owned item and shows its end date, mode 1 buys it with a price option picked from radio
 * buttons, and mode 2 sends it to a friend through PresentSelectFriendActivity. The arguments read
 * in onCreate feed init, which registers a result listener on the shared PropManager, builds one
 * radio button per price option and switches views for the mode. Clicks send a request through
 * PropManager, and the result code comes back to mOnDressOpListener. That listener toasts,
 * broadcasts change messages, notifies two static listeners and closes the dialog. The chosen
 * option's exType waits in itemType between the radio click and the request.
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
import android.widget.ImageView;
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
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.List;

public class NewDressOpDialog extends DialogFragment {
    public static final String TAG = "NewDressOpDialog";

    /**
     * Argument keys, each prefixed with TAG; callers supply the op type, the avatar URL, a
     * Serializable DressInfo and the union id under these names.
     */
    public static final String KEY_DRESS_OP_TYPE = TAG + "_key_dress_op_type";
    public static final String KEY_DRESS_OP_AVATAR_URL = TAG + "_key_dress_op_avatar_url";
    public static final String KEY_DRESS_OP_ITEM = TAG + "_key_dress_op_item";
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    @FindViewById(R.id.layout_dress_avatar_adv)
    AvatarDressView mAvatarAdv;
    @FindViewById(R.id.layout_dress_figure_name_tv)
    TextView mFigureNameTv;
    @FindViewById(R.id.layout_dress_deadline_time_tv)
    TextView mDeadlineTimeTv;
    @FindViewById(R.id.layout_dress_op_iv)
    TextView mOpIv;
    @FindViewById(R.id.dialog_new_dress_op_data_rg)
    RadioGroup mDataRg;
    @FindViewById(R.id.dialog_new_dress_op_buy_tv)
    TextView mBuyTv;
    @FindViewById(R.id.dialog_new_dress_op_present_tv)
    TextView mPresentTv;

    @FindViewById(R.id.layout_dress_present_figure_iv)
    ImageView mPresentFigureIv;
    @FindViewById(R.id.layout_dress_present_figure_name_tv)
    TextView mPresentFigureTv;
    @FindViewById(R.id.layout_dress_present_diamond_tv)
    TextView mPresentDiamondTv;

    @FindViewById(R.id.layout_dress_avatar_container_ll)
    LinearLayout mAvatarContainerLl;
    @FindViewById(R.id.layout_dress_present_container_ll)
    LinearLayout mPresentContainerLl;
    @FindViewById(R.id.layout_dress_present_dec_tv)
    TextView mPresentDecTv;
    @FindViewById(R.id.layout_dress_figure_container_ll)
    LinearLayout mFigureContainerLl;

    private View mContainerView;
    /**
     * Item shown by the dialog, taken from the arguments; init dereferences it with no null check,
     * so the item argument is required.
     */
    private DressInfo dressItem;

    private PropManager mPropManager;

    /**
     * Mode from the arguments: 0 wear, 1 buy, 2 present. Any other value leaves the mode-specific
     * views as the layout defines them.
     */
    private int mOpType;
    private String mAvatarUrl;
    /**
     * exType of the selected price option, sent as the third argument of buyDressReq. It starts at
     * 1, is replaced by the first option in addview, and is replaced again by radio clicks or, in
     * mode 0, by the init loop.
     */
    private int itemType = 1;
    /**
     * Above 0, prices show union contribution values with the contribution icon and buying uses
     * request type 3 instead of 1. It defaults to 0 when the argument is absent.
     */
    private int mUnion_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mOpType = bundle.getInt(KEY_DRESS_OP_TYPE, 0);
            mAvatarUrl = bundle.getString(KEY_DRESS_OP_AVATAR_URL, "");
            dressItem = (DressInfo) bundle.getSerializable(KEY_DRESS_OP_ITEM);
            mUnion_id = bundle.getInt(KEY_UNION_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, injected and initialised only once. A later onCreateView on the
        // same instance returns the cached view, so listeners and radio buttons are not added
        // twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_dress_op, container, false);
            ViewInjecter.inject(this, mContainerView);

            // init needs a Context for resources and new radio buttons; without an attached
            // activity the view is returned unpopulated.
            if (getActivity() != null) {
                init();
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both the present listener and the PropManager result listener, so neither calls
        // back into this dismissed dialog; mPropManager is assigned only in init.
        PresentSelectFriendActivity.cancelOnDressOpListener();
        mPropManager.cancelOnBuyDressListener();
    }

    private void showToast(int strId) {
        ToastUtils.show(getActivity(), strId);
    }

    private void showToast(String content) {
        ToastUtils.show(getActivity(), content);
    }

    private void init() {
        Logger.log(1, TAG + "->" + "init()," + "dressItem:" + dressItem.toString());
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // The result listener is registered before any click can send a request.
        mPropManager.setOnBuyDressListener(mOnDressOpListener);

        mAvatarAdv.setCommonAvatarDress(getContext(), dressItem.getItemId(), mAvatarUrl);
        mFigureNameTv.setText(dressItem.getItemName());
        // Buttons are built before the mode switch, so in mode 0 the itemNum loop below can
        // override the itemType set from the first option.
        addview(mDataRg);
        switch (mOpType) {
            case 0:
                mOpIv.setVisibility(View.VISIBLE);
                mBuyTv.setVisibility(View.GONE);
                mPresentTv.setVisibility(View.GONE);
                mDeadlineTimeTv.setVisibility(View.VISIBLE);
                mDataRg.setVisibility(View.GONE);
                mDeadlineTimeTv.setText(dressItem.getItemEndDt());
                mAvatarContainerLl.setVisibility(View.VISIBLE);
                mPresentContainerLl.setVisibility(View.GONE);
                // Keeps the exType of the last option whose itemNum is 1. If none matches,
                // itemType stays at the first option's value from addview.
                for (int i = 0; i < dressItem.getItems().size(); i++) {
                    DressInfo.Item item = dressItem.getItems().get(i);
                    if (item.getItemNum() == 1) {
                        itemType = item.getExType();
                    }
                }
                break;
            // Only this mode shows the price options and the buy button.
            case 1:
                mOpIv.setVisibility(View.GONE);
                mBuyTv.setVisibility(View.VISIBLE);
                mPresentTv.setVisibility(View.GONE);
                mDeadlineTimeTv.setVisibility(View.GONE);
                mDataRg.setVisibility(View.VISIBLE);
                mAvatarContainerLl.setVisibility(View.VISIBLE);
                mPresentContainerLl.setVisibility(View.GONE);
                break;
            case 2:
                mOpIv.setVisibility(View.GONE);
                mBuyTv.setVisibility(View.GONE);
                mPresentTv.setVisibility(View.VISIBLE);
                // 301000 keeps the avatar preview, and 302000 swaps it for the figure container.
                // Other item types change neither and keep the layout's description text.
                if (dressItem.getItemType() == 301000) {
                    mAvatarContainerLl.setVisibility(View.VISIBLE);
                    mPresentDecTv.setText(R.string.dress_avatar_present_dec);
                } else if (dressItem.getItemType() == 302000) {
                    mFigureContainerLl.setVisibility(View.VISIBLE);
                    mAvatarContainerLl.setVisibility(View.GONE);
                    mPresentDecTv.setText(R.string.dress_figure_present_dec);
                }
                mPresentContainerLl.setVisibility(View.VISIBLE);
                // The diamond price is read from the third option only when exactly three options
                // exist; otherwise the layout's text stays.
                if (dressItem.getItems().size() == 3) {
                    mPresentDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(2).getCoinVal()));
                }
                GamePicUtil.setBackpackFigure(0, dressItem.getItemId(), mPresentFigureIv);
                mPresentFigureTv.setText(getString(R.string.dress_figure_present_title, dressItem.getItemName()));
                break;
        }
    }

    /**
     * Static, so it outlives any one dialog. A caller sets it before showing, it is told true
     * after a successful wear, buy or present, and it is cleared only by cancelOnDressOpListener.
     */
    private static OnDressOpStateListener mOnDressOpStateListener;

    public static void setOnDressOpListener(OnDressOpStateListener listener) {
        mOnDressOpStateListener = listener;
    }

    public static void cancelOnDressOpListener() {
        mOnDressOpStateListener = null;
    }

    @OnClick({R.id.layout_dress_op_iv, R.id.dialog_new_dress_op_buy_tv, R.id.dialog_new_dress_op_present_tv, R.id.layout_dress_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_dress_close_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_dress_op_iv:
                // Wear uses request type 0 with the itemType found by the mode 0 loop in init.
                mPropManager.buyDressReq(0, dressItem.getItemId(), itemType);
                break;
            case R.id.dialog_new_dress_op_buy_tv:
                // Request type 3 for union purchases and 1 otherwise. itemType is the option last
                // clicked, or the first option if none was clicked.
                if (mUnion_id > 0) {
                    mPropManager.buyDressReq(3, dressItem.getItemId(), itemType);
                } else {
                    mPropManager.buyDressReq(1, dressItem.getItemId(), itemType);
                }
                break;
            case R.id.dialog_new_dress_op_present_tv:
                // Cancel then set, so the friend picker reports only to this dialog's present
                // listener; the item id and item type travel as extras.
                PresentSelectFriendActivity.cancelOnDressOpListener();
                PresentSelectFriendActivity.setOnDressOpListener(mOnDressPresentListener);
                Intent presentIntent = new Intent(getActivity(), PresentSelectFriendActivity.class);
                presentIntent.putExtra(PresentSelectFriendActivity.KEY_DRESS_ID, dressItem.getItemId());
                presentIntent.putExtra(PresentSelectFriendActivity.KEY_DRESS_FROM_ID, dressItem.getItemType());
                startActivity(presentIntent);
                break;
        }
    }

    /**
     * Receives the friend picker's outcome. Failure leaves the dialog open; success notifies both
     * static listeners and closes it.
     */
    private OnDressOpStateListener mOnDressPresentListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSucceed) {
            if (isSucceed) {
                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }
                if (mBackpackOpListener != null) {
                    mBackpackOpListener.onDressState(true);
                }
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Handles PropManager's result code. On 0, modes 0 and 1 toast and broadcast the play-info and
     * me-info change messages, then every mode notifies both static listeners and closes. Other
     * known codes only toast and keep the dialog open; -101 and -105 also open EmotionPayActivity,
     * and unlisted codes do nothing.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int code) {
            if (code == 0) {
                switch (mOpType) {
                    case 0:
                        showToast(R.string.user_avatar_dress_wear_succeed);
                        Message message = new Message();
                        message.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                        MessageSender.sendMessage(message);
                        Message usermessage2 = new Message();
                        usermessage2.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                        MessageSender.sendMessage(usermessage2);
                        break;
                    case 1:
                        showToast(R.string.backpack_goods_buy_succeed);
                        Message message2 = new Message();
                        message2.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                        MessageSender.sendMessage(message2);
                        Message usermessage = new Message();
                        usermessage.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                        MessageSender.sendMessage(usermessage);
                        break;
                }
                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }
                if (mBackpackOpListener != null) {
                    mBackpackOpListener.onDressState(true);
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
                startActivity(new Intent(getActivity(), EmotionPayActivity.class));
            } else if (code == -107) {
                showToast("公会贡献值不足");
            }
        }
    };

    /**
     * Adds one radio button per option, with view ids equal to the option index. For example,
     * three options get ids 0, 1 and 2, and id 0 is checked and sets itemType. An empty list adds
     * nothing and leaves itemType at 1.
     */
    public void addview(RadioGroup mDataRg) {
        List<DressInfo.Item> items = dressItem.getItems();
        int id = 0;
        for (int i = 0; i < items.size(); i++) {
            RadioButton btn = new RadioButton(getContext());
            setRaidBtnAttribute(btn, items.get(i), id);
            mDataRg.addView(btn);//添加到group中
            // The LinearLayout params set in setRaidBtnAttribute are present by now, so the cast
            // holds; margins are reset to zero.
            LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) btn.getLayoutParams();
            rl.setMargins(0, 0, 0, 0);
            btn.setLayoutParams(rl);
            id++;
        }
    }

    /**
     * The icon is gold by default, diamond when coinType is 1, and contribution whenever mUnion_id
     * is above 0, whatever the coinType. The text is "X", then the price, two tabs and the option
     * name; for example, coinVal 50 with name A gives X50, two tabs, A. Union mode puts the
     * contribution value in place of coinVal.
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
        // setCompoundDrawables draws a drawable only within its bounds, so bounds are set from its
        // minimum size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        btn.setCompoundDrawables(drawableLeft, null, null, null);
        btn.setCompoundDrawablePadding(ScreenUtil.dipTopx(getContext(), 5f));
        btn.setPadding(ScreenUtil.dipTopx(getContext(), 15f), ScreenUtil.dipTopx(getContext(), 10f), ScreenUtil.dipTopx(getContext(), 5f), ScreenUtil.dipTopx(getContext(), 10f));
        // The view id doubles as the option index that the click listener uses.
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
                // Looks the option up by id in dressItem rather than using the captured item, so
                // the list order must match the one addview used.
                itemType = dressItem.getItems().get(id).getExType();
            }
        });
        // 控制按钮大小
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A second static listener, separate from mOnDressOpStateListener, told true on the same
     * success paths; it stays set until cancelBackpackOpListener.
     */
    public static void setBackpackOpListener(OnDressOpStateListener listener) {
        mBackpackOpListener = listener;
    }

    public static void cancelBackpackOpListener() {
        mBackpackOpListener = null;
    }

    private static OnDressOpStateListener mBackpackOpListener;

}
