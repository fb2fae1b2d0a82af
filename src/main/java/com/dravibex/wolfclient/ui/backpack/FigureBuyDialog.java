/*
 * Shows a purchase dialog for one dress item passed in the fragment arguments, letting the user
 * pick one of three deadlines and send a buy request through PropManager. onCreate reads the item
 * and figure type, and onCreateView inflates and injects the views once and then calls init, which
 * fills in names and prices and registers the buy listener on PropManager. Deadline clicks store
 * the choice in itemType, which both the buy request and the later result callback read. On a zero
 * result the listener broadcasts a message, notifies the static OnFigureOpListener and dismisses,
 * and onDestroy unregisters from PropManager.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;

public class FigureBuyDialog extends DialogFragment {
    public static final String TAG = FigureBuyDialog.class.getSimpleName();
    /**
     * Both argument keys are built from TAG, so they are specific to this dialog; callers put the
     * figure type int and the Serializable DressInfo under them.
     */
    public static final String KEY_FIGURE_TYPE = TAG + "_key_figure_type";
    public static final String KEY_FIGURE_OP_ITEM = TAG + "_key_figure_op_item";

    /**
     * Fields marked FindViewById are filled by ViewInjecter.inject in onCreateView and are null
     * before that.
     */
    @FindViewById(R.id.layout_figure_name_tv)
    TextView mFigureNameTv;
    @FindViewById(R.id.layout_figure_deadline_one_btn)
    ImageButton mDeadlineOneBtn;
    @FindViewById(R.id.layout_figure_deadline_three_btn)
    ImageButton mDeadlineThreeBtn;
    @FindViewById(R.id.layout_figure_deadline_forever_btn)
    ImageButton mDeadlineForeverBtn;

    /**
     * Each deadline row has a time label plus diamond and gold price labels; init makes visible
     * only the set that matches the item's coin type.
     */
    @FindViewById(R.id.layout_figure_deadline_one_time_tv)
    TextView mOneTimeTv;
    @FindViewById(R.id.layout_figure_deadline_one_diamond_tv)
    TextView mOneDiamondTv;
    @FindViewById(R.id.layout_figure_deadline_one_gold_tv)
    TextView mOneGoldTv;
    @FindViewById(R.id.layout_figure_deadline_three_time_tv)
    TextView mThreeTimeTv;
    @FindViewById(R.id.layout_figure_deadline_three_diamond_tv)
    TextView mThreeDiamondTv;
    @FindViewById(R.id.layout_figure_deadline_three_gold_tv)
    TextView mThreeGoldTv;
    @FindViewById(R.id.layout_figure_deadline_forever_time_tv)
    TextView mForeverTimeTv;
    @FindViewById(R.id.layout_figure_deadline_forever_diamond_tv)
    TextView mForeverDiamondTv;
    @FindViewById(R.id.layout_figure_deadline_forever_gold_tv)
    TextView mForeverGoldTv;

    private View mContainerView;
    // deadline chosen: 1 = one day, 3 = three days, 0 = forever
    private int itemType = 1;
    /**
     * Set in init and used for buying and for registering the result listener; onDestroy uses it
     * again to unregister.
     */
    private PropManager mPropManager;
    private int mFigureType = 0;
    private DressInfo dressItem;
    /**
     * Static, so the callback set through setOnFigureOpListener is shared by every instance and
     * stays set until cancelOnFigureOpListener clears it.
     */
    private static OnFigureOpListener mOnFigureOpListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // Without arguments, dressItem stays null and mFigureType stays 0, and init then leaves
        // every label unset.
        if (bundle != null) {
            mFigureType = bundle.getInt(KEY_FIGURE_TYPE, 0);
            dressItem = (DressInfo) bundle.getSerializable(KEY_FIGURE_OP_ITEM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection and init run only once per instance; a later onCreateView call
        // returns the cached view unchanged.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_figure_buy_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // init calls getString and reaches the application managers, so it runs only while the
            // fragment has an activity.
            if (getActivity() != null) {
                init();
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPropManager.cancelOnBuyDressListener();
    }

    private void init() {
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // Registering here means purchase results reach mOnDressOpListener for as long as this
        // dialog is alive.
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        if (dressItem != null) {
            mFigureNameTv.setText(getString(R.string.backpack_figure_buy_title, dressItem.getItemName()));
            // The one-day row starts selected, matching the default itemType of 1.
            mDeadlineOneBtn.setSelected(true);
            // coin type 1 = diamond, 3 = gold
            if (dressItem.getCoinType() == 1) {
                mOneDiamondTv.setVisibility(View.VISIBLE);
                mThreeDiamondTv.setVisibility(View.VISIBLE);
                mForeverDiamondTv.setVisibility(View.VISIBLE);
            } else if (dressItem.getCoinType() == 3) {
                mOneGoldTv.setVisibility(View.VISIBLE);
                mThreeGoldTv.setVisibility(View.VISIBLE);
                mForeverGoldTv.setVisibility(View.VISIBLE);
            }
            // Prices and time names are filled only when there are exactly three items, read in
            // the order one-day, three-day, forever. For example, a list of two items leaves the
            // layout's default text in place. Diamond and gold labels get the same value because
            // only one of them is visible.
            if (dressItem.getItems().size() == 3) {
                mOneDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(0).getCoinVal()));
                mOneGoldTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(0).getCoinVal()));
                mOneTimeTv.setText(dressItem.getItems().get(0).getExName());
                mThreeDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(1).getCoinVal()));
                mThreeGoldTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(1).getCoinVal()));
                mThreeTimeTv.setText(dressItem.getItems().get(1).getExName());
                mForeverDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(2).getCoinVal()));
                mForeverGoldTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(2).getCoinVal()));
                mForeverTimeTv.setText(dressItem.getItems().get(2).getExName());
            }
        }
    }

    private void showToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({
            R.id.layout_figure_deadline_one_ll, R.id.layout_figure_deadline_three_ll
            , R.id.layout_figure_deadline_forever_ll, R.id.layout_figure_buy_btn, R.id.layout_figure_close_iv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_figure_close_iv:
                dismiss();
                break;
            // Each deadline row selects its own button and clears the other two, so exactly one is
            // marked and itemType matches what is shown.
            case R.id.layout_figure_deadline_one_ll:
                mDeadlineOneBtn.setSelected(true);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(false);
                itemType = 1;
                break;
            case R.id.layout_figure_deadline_three_ll:
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(true);
                mDeadlineForeverBtn.setSelected(false);
                itemType = 3;
                break;
            case R.id.layout_figure_deadline_forever_ll:
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(true);
                itemType = 0;
                break;
            case R.id.layout_figure_buy_btn:
                // Sends the chosen deadline code; the dialog stays open until the listener
                // receives the result.
                mPropManager.buyDressReq(1, dressItem.getItemId(), itemType);
                break;
        }
    }

    /**
     * 设置事件监听
     *
     * @param onFigureOpListener
     */
    public static void setOnFigureOpListener(OnFigureOpListener onFigureOpListener) {
        // Because the field is static, a listener must be set before a purchase succeeds in order
        // to be notified.
        mOnFigureOpListener = onFigureOpListener;
    }

    public static void cancelOnFigureOpListener() {
        mOnFigureOpListener = null;
    }

    /**
     * 监听购买形象事件
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int result) {
            // Zero means success; each listed negative code shows its own toast, while any
            // unlisted code shows nothing and leaves the dialog open.
            if (result == 0) {
                showToast(R.string.backpack_goods_buy_succeed);
                // The CLIENT_MESSAGE_CODE_FIGURE_OP message goes through MessageSender so that
                // other receivers can react to the changed figure.
                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP;
                MessageSender.sendMessage(message);
                if (mOnFigureOpListener != null) {
                    // itemType picks the state text: 1 gives the one-day text, 3 the three-day
                    // text, and 0 or any other value the permanent-use text.
                    mOnFigureOpListener.onFigureState(mFigureType, itemType, itemType == 1 ? "还有1天过期" : itemType == 3 ? "还有3天过期" : "永久使用");
                }
                // dismissAllowingStateLoss lets the dialog close even if the result arrives after
                // the host has saved its state, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            } else if (result == -1) {
                showToast(R.string.backpack_goods_buy_fail);
            } else if (result == -102) {
                showToast(R.string.user_avatar_dress_no_dress);
            } else if (result == -101) {
                showToast(R.string.backpack_diamond_not_enough);
            } else if (result == -103) {
                showToast(R.string.user_avatar_dress_no_deadline);
            } else if (result == -105) {
                showToast(R.string.backpack_gold_not_enough);
            }
        }
    };

    /**
     * 回调购买形象后状态
     */
    interface OnFigureOpListener {
        /**
         * figureType echoes the value from the creation arguments, deadlineType is the itemType
         * code (1, 3 or 0), and state is the display text chosen from it.
         */
        void onFigureState(int figureType, int deadlineType, String state);
    }
}
