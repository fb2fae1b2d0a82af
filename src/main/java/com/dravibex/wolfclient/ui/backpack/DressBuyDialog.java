/*
 * Dialog for wearing (op type 0) or buying (op type 1) one dress, configured entirely from the
 * arguments bundle read in onCreate. The view is inflated once and cached. init registers the
 * PropManager result callback, shows the avatar and figure, fills the three duration options, then
 * switches the visible controls by op type. Duration clicks store a code (1, 3 or 0) in itemType,
 * and the wear or buy button sends buyDressReq with it. On success the callback toasts, posts a
 * message, notifies the static listener and dismisses. onDestroy detaches the manager callback.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.AvatarDressInfo;
import com.dravibex.wolfclient.core.manager.backpack.OnBuyDressListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

/**
 * 装扮购买、穿戴对话框
 */
public class DressBuyDialog extends DialogFragment {
    /**
     * Bundle keys are prefixed with the class's simple name, e.g.
     * "DressBuyDialog_key_dress_op_type".
     */
    public final static String TAG = DressBuyDialog.class.getSimpleName();
    public final static String KEY_DRESS_OP_TYPE = TAG + "_key_dress_op_type"; //装扮操作类型
    public final static String KEY_DRESS_OP_AVATAR_URL = TAG + "_key_dress_op_avatar_url"; //头像URL
    public final static String KEY_DRESS_OP_ITEM = TAG + "_key_dress_op_item"; //装扮Item
    @FindViewById(R.id.layout_dress_avatar_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.layout_dress_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_dress_container_fl)
    FrameLayout mContainerFl;

    /**
     * Cached root: a repeated onCreateView returns the same view, so injection and init run at
     * most once per instance.
     */
    private View mContainerView;
    private int mOpType; //操作动作，0 -> 穿戴操作， 1 -> 购买操作
    private String mAvatarUrl; //头像URL
    private AvatarDressInfo dressItem; //装扮Item
    /**
     * The default of 1 matches the one-day option, which init preselects.
     */
    private int itemType = 1; //装扮时长:1：一天；3：三天；0：永久

    @FindViewById(R.id.layout_dress_figure_name_tv)
    TextView mFigureNameTv;

    @FindViewById(R.id.layout_dress_wear_btn)
    ImageButton mWearBtn;
    @FindViewById(R.id.layout_dress_buy_btn)
    ImageButton mBuyBtn;
    @FindViewById(R.id.layout_dress_deadline_time_tv)
    TextView mDeadlineTimeTv;
    @FindViewById(R.id.layout_dress_deadline_one_ll)
    LinearLayout mDeadlineOneLl;
    @FindViewById(R.id.layout_dress_deadline_one_btn)
    ImageButton mDeadlineOneBtn;
    @FindViewById(R.id.layout_dress_deadline_one_diamond_tv)
    TextView mOneDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_one_time_tv)
    TextView mOneTimeTv;
    @FindViewById(R.id.layout_dress_deadline_three_ll)
    LinearLayout mDeadlineThreeLl;
    @FindViewById(R.id.layout_dress_deadline_three_btn)
    ImageButton mDeadlineThreeBtn;
    @FindViewById(R.id.layout_dress_deadline_three_diamond_tv)
    TextView mThreeDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_three_time_tv)
    TextView mThreeTimeTv;
    @FindViewById(R.id.layout_dress_deadline_forever_ll)
    LinearLayout mDeadlineForeverLl;
    @FindViewById(R.id.layout_dress_deadline_forever_btn)
    ImageButton mDeadlineForeverBtn;
    @FindViewById(R.id.layout_dress_deadline_forever_diamond_tv)
    TextView mForeverDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_forever_time_tv)
    TextView mForeverTimeTv;

    private PropManager mPropManager;
    /**
     * Static, so one listener serves every dialog instance and stays set until
     * cancelOnDressOpListener clears it.
     */
    private static OnDressOpListener mOnDressOpListener; //装扮穿戴、购买回调监听
    interface OnDressOpListener {
        void onDressState(boolean isSuccess); //是否成功回调：true -> 成功；false -> 失败
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen
        // translucent theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // Without arguments, mOpType stays 0 and dressItem stays null, and init reads dressItem,
        // so callers must always put KEY_DRESS_OP_ITEM before showing.
        if (bundle != null) {
            mOpType = bundle.getInt(KEY_DRESS_OP_TYPE, 0);
            mAvatarUrl = bundle.getString(KEY_DRESS_OP_AVATAR_URL, "");
            dressItem = (AvatarDressInfo) bundle.getSerializable(KEY_DRESS_OP_ITEM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_dress_buy_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // init, and with it mPropManager, only runs when the fragment is attached to an
            // activity; onDestroy and the click handlers use mPropManager.
            if (getActivity() != null) {
                init();
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this dialog's callback from the shared manager so results that arrive later no
        // longer reach it.
        mPropManager.cancelOnBuyDressListener();
    }

    private void init() {
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        mPropManager.setOnBuyDressListener(mOnBuyDressListener);
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        mFigureNameTv.setText(dressItem.getItemName());
        AvatarDressUtil.setFigure(getActivity(), dressItem.getItemId(), mContainerFl, mAvatarBgIv, mAvatarIv);
        mDeadlineOneBtn.setSelected(true);
        // Prices and names are filled only when there are exactly three sub-items, read by index
        // as 0 one-day, 1 three-day, 2 forever, which must match the codes 1, 3 and 0 set in
        // onClick.
        if (dressItem.getItems().size() == 3) {
            mOneDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(0).getCoinVal()));
            mOneTimeTv.setText(dressItem.getItems().get(0).getExName());
            mThreeDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(1).getCoinVal()));
            mThreeTimeTv.setText(dressItem.getItems().get(1).getExName());
            mForeverDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(2).getCoinVal()));
            mForeverTimeTv.setText(dressItem.getItems().get(2).getExName());
        }
        switch (mOpType) {
            // Wear mode shows the end date and hides the duration rows. itemType takes the exType
            // of the last sub-item with item number 1, and keeps 1 when none matches. For example,
            // an owned forever item sets itemType to 0.
            case 0:
                mWearBtn.setVisibility(View.VISIBLE);
                mBuyBtn.setVisibility(View.GONE);
                mDeadlineTimeTv.setVisibility(View.VISIBLE);
                mDeadlineOneLl.setVisibility(View.INVISIBLE);
                mDeadlineThreeLl.setVisibility(View.INVISIBLE);
                mDeadlineForeverLl.setVisibility(View.INVISIBLE);
                mDeadlineTimeTv.setText(dressItem.getItemEndDt());
                for (int i = 0; i < dressItem.getItems().size(); i++) {
                    AvatarDressInfo.Item item = dressItem.getItems().get(i);
                    if (item.getItemNum() == 1) {
                        itemType = item.getExType();
                    }
                }
                break;
            case 1:
                mWearBtn.setVisibility(View.GONE);
                mBuyBtn.setVisibility(View.VISIBLE);
                mDeadlineTimeTv.setVisibility(View.INVISIBLE);
                mDeadlineOneLl.setVisibility(View.VISIBLE);
                mDeadlineThreeLl.setVisibility(View.VISIBLE);
                mDeadlineForeverLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.layout_dress_wear_btn, R.id.layout_dress_buy_btn, R.id.layout_dress_deadline_one_ll,
            R.id.layout_dress_deadline_three_ll, R.id.layout_dress_deadline_forever_ll, R.id.layout_dress_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each duration row selects its own button, clears the other two and stores its code;
            // the click listener is on the row, not on the button.
            case R.id.layout_dress_deadline_one_ll:
                mDeadlineOneBtn.setSelected(true);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(false);
                itemType = 1;
                break;
            case R.id.layout_dress_deadline_three_ll:
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(true);
                mDeadlineForeverBtn.setSelected(false);
                itemType = 3;
                break;
            case R.id.layout_dress_deadline_forever_ll:
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(true);
                itemType = 0;
                break;
            case R.id.layout_dress_close_iv:
                dismiss();
                break;
            case R.id.layout_dress_wear_btn:
                // Wearing goes through the same buyDressReq call, with op 0 and the duration found
                // in init.
                mPropManager.buyDressReq(0, dressItem.getItemId(), itemType); //0  -> 穿戴
                break;
            case R.id.layout_dress_buy_btn:
                mPropManager.buyDressReq(1, dressItem.getItemId(), itemType); //1 -> 购买
                break;
        }
    }

    private com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener mOnBuyDressListener = new com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener() {
        @Override
        public void onDressOpResult(int result) {
            // Result 0 means success for either op. Toasts are guarded by getActivity() because
            // the callback may arrive after the fragment is detached.
            if (result == 0) {
                Log.i("aaa", "购买成功");
                switch (mOpType) {
                    case 0:
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.user_avatar_dress_wear_succeed, Toast.LENGTH_SHORT).show();
                        }
                        Message msg = new Message();
                        msg.what = AppConstant.CLIENT_MESSAGE_CODE_AVATAR_DRESS;
                        MessageSender.sendMessage(msg);
                        break;
                    case 1:
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.backpack_goods_buy_succeed, Toast.LENGTH_SHORT).show();
                        }
                        Message msgBackPack = new Message();
                        // Buy success posts a message whose what is 102; wear success posts
                        // CLIENT_MESSAGE_CODE_AVATAR_DRESS instead.
                        msgBackPack.what = 102;
                        MessageSender.sendMessage(msgBackPack);
                        break;
                }
                // Only success reaches the static listener; failures never call onDressState.
                if (mOnDressOpListener != null) {
                    mOnDressOpListener.onDressState(true);
                }
                // The state-loss variant avoids an exception when the result arrives after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            } else {
                // Results -1, -101, -102 and -103 each show a specific toast. Any other non-zero
                // result shows nothing, and the dialog stays open in every failure case.
                if (result == -1) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.backpack_goods_buy_fail, Toast.LENGTH_SHORT).show();
                    }
                } else if (result == -102) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.user_avatar_dress_no_dress, Toast.LENGTH_SHORT).show();
                    }
                } else if (result == -101) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.backpack_diamond_not_enough, Toast.LENGTH_SHORT).show();
                    }
                } else if (result == -103) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.user_avatar_dress_no_deadline, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * 设置装扮穿戴、购买回调监听
     *
     * @param onDressOpListener 监听
     */
    public static void setOnDressOpListener(OnDressOpListener onDressOpListener) {
        // Static setter: the listener affects every DressBuyDialog, including ones opened later,
        // until cancelled.
        mOnDressOpListener = onDressOpListener;
    }

    /**
     * 取消装扮穿戴、购买回调监听
     */
    public static void cancelOnDressOpListener() {
        mOnDressOpListener = null;
    }
}
