/*
 * Shows one danmu dress item in a full-screen dialog and lets the user either wear it (op type 0)
 * or buy it for a chosen duration (op type 1). onCreate reads the op type and a serialized
 * DressInfo from the arguments. onCreateView inflates the layout once, and init then registers
 * this dialog's result callback on the shared PropManager and fills the preview, price labels and
 * duration rows. Duration row clicks set itemType, and the op image sends buyDressReq with
 * whichever exType was chosen last. The PropManager callback turns the result code into a toast;
 * on success it also notifies two static listeners and closes the dialog, and onDestroy
 * unregisters the callback.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.util.GamePicUtil;

public class DanmuOpDialog extends DialogFragment
{
    /**
     * TAG is the class's simple name and also prefixes both argument keys, so callers building the
     * Bundle must use these constants rather than literal strings.
     */
    public static final String TAG                = DanmuOpDialog.class.getSimpleName();
    public static final String KEY_DRESS_OP_TYPE  = TAG + "_key_dress_op_type";
    public static final String KEY_DRESS_OP_ITEM  = TAG + "_key_dress_op_item";

    /**
     * Static, so a listener set before the dialog exists still reaches whichever instance gets a
     * success result; it stays set across instances until the matching cancel method clears it.
     */
    private static OnDressOpStateListener mOnDressOpStateListener;
    private static OnDressOpStateListener mBackpackOpListener;

    @FindViewById(R.id.layout_dress_dan_mu_tv)
    TextView           mDanmuTv;
    @FindViewById(R.id.layout_dress_figure_name_tv)
    TextView           mFigureNameTv;
    @FindViewById(R.id.layout_dress_op_iv)
    ImageView          mOpIv;
    @FindViewById(R.id.layout_dress_deadline_one_time_tv)
    TextView           mOneTimeTv;
    @FindViewById(R.id.layout_dress_deadline_three_time_tv)
    TextView           mThreeTimeTv;
    @FindViewById(R.id.layout_dress_deadline_forever_time_tv)
    TextView           mForeverTimeTv;
    @FindViewById(R.id.layout_dress_deadline_one_btn)
    ImageButton        mDeadlineOneBtn;
    @FindViewById(R.id.layout_dress_deadline_three_btn)
    ImageButton        mDeadlineThreeBtn;
    @FindViewById(R.id.layout_dress_deadline_forever_btn)
    ImageButton        mDeadlineForeverBtn;
    @FindViewById(R.id.layout_dress_deadline_one_diamond_tv)
    TextView           mOneDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_three_diamond_tv)
    TextView           mThreeDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_forever_diamond_tv)
    TextView           mForeverDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_one_ll)
    LinearLayout       mDeadlineOneLl;
    @FindViewById(R.id.layout_dress_deadline_three_ll)
    LinearLayout       mDeadlineThreeLl;
    @FindViewById(R.id.layout_dress_deadline_forever_ll)
    LinearLayout       mDeadlineForeverLl;
    @FindViewById(R.id.layout_dress_deadline_time_tv)
    TextView           mDeadlineTimeTv;
    @FindViewById(R.id.layout_dress_deadline_forever_gold_tv)
    TextView           mForeverGoldTv;
    @FindViewById(R.id.layout_dress_deadline_three_gold_tv)
    TextView           mThreeGoldTv;
    @FindViewById(R.id.layout_dress_deadline_one_gold_tv)
    TextView           mOneGoldTv;

    private View          mContainerView;
    /**
     * The exType sent with the wear or buy request; it stays at 1 unless init or a duration row
     * click takes it from the item's entries.
     */
    private int           itemType = 1;
    private PropManager   mPropManager;
    /**
     * 0 selects wear mode and 1 selects buy mode; any other value leaves the op image and rows
     * untouched in init and makes the op click send nothing.
     */
    private int           mOpType;
    private DressInfo     dressItem;
    /**
     * Only result 0 counts as success; -1, -101, -102, -103 and -105 each map to their own toast,
     * and any other code is ignored without feedback.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener()
    {
        @Override
        public void onDressOpResult(int result)
        {
            if (result == 0)
            {
                switch (mOpType)
                {
                    case 0:
                        showToast(R.string.user_avatar_dress_wear_succeed);
                        break;
                    case 1:
                        showToast(R.string.backpack_goods_buy_succeed);
                        break;
                }
                // Both static listeners are told about success before the dialog closes, so either
                // screen can refresh while this instance is still alive.
                if (mOnDressOpStateListener != null)
                    mOnDressOpStateListener.onDressState(true);
                if (mBackpackOpListener != null)
                    mBackpackOpListener.onDressState(true);
                // The loss-allowing dismiss lets a late network result close the dialog even after
                // the host has saved its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            } else if (result == -1)
            {
                showToast(R.string.backpack_goods_buy_fail);
            } else if (result == -102)
            {
                showToast(R.string.user_avatar_dress_no_dress);
            } else if (result == -101)
            {
                // 钻石不足
                showToast(R.string.backpack_diamond_not_enough);
            } else if (result == -103)
            {
                showToast(R.string.user_avatar_dress_no_deadline);
            } else if (result == -105)
            {
                // 金币不足
                showToast(R.string.backpack_gold_not_enough);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // A missing op-type key falls back to wear mode.
            mOpType = bundle.getInt(KEY_DRESS_OP_TYPE, 0);
            dressItem = (DressInfo) bundle.getSerializable(KEY_DRESS_OP_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is cached, so a second onCreateView returns the same view and init
        // runs at most once per instance.
        if (mContainerView == null)
        {
            mContainerView = inflater.inflate(R.layout.layout_danmu_op_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // init calls getString, which needs the fragment to be attached to an activity.
            if (getActivity() != null)
            {
                init();
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the buy-dress listener on the shared PropManager so results that arrive after
        // destruction no longer reach this dialog.
        mPropManager.cancelOnBuyDressListener();
    }

    private void showToast(int resId)
    {
        // The result callback can arrive after the dialog has detached, and the toast is skipped
        // then instead of using a null context.
        if (getActivity() != null)
        {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    private void init()
    {
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // The callback is registered here, before any request can be sent from onClick, so that no
        // result is missed.
        mPropManager.setOnBuyDressListener(mOnDressOpListener);

        GamePicUtil.setDanmuBg(dressItem.getItemId(), mDanmuTv);
        if (!TextUtils.isEmpty(dressItem.getItemDesc()))
        {
            mDanmuTv.setText(dressItem.getItemDesc());
        } else
        {
            mDanmuTv.setText("你好啊!");
        }
        // The item icon field is read as a hex colour without its '#': for "FF0000", parseColor
        // gets "#FF0000" and gives red. A malformed value makes parseColor throw, and the text
        // falls back to white.
        try
        {
            mDanmuTv.setTextColor(Color.parseColor("#" + dressItem.getItemIcon()));
        } catch (Exception e)
        {
            mDanmuTv.setTextColor(Color.WHITE);
        }
        mFigureNameTv.setText(dressItem.getItemName());
        // The first row starts selected, which matches itemType being taken from entry 0 below
        // when there are two or three entries.
        mDeadlineOneBtn.setSelected(true);
        // Coin type 1 reveals the diamond price labels and type 3 the gold ones; any other type
        // leaves both sets as the layout defines them.
        if (dressItem.getCoinType() == 1)
        {
            mOneDiamondTv.setVisibility(View.VISIBLE);
            mThreeDiamondTv.setVisibility(View.VISIBLE);
            mForeverDiamondTv.setVisibility(View.VISIBLE);
        } else if (dressItem.getCoinType() == 3)
        {
            mOneGoldTv.setVisibility(View.VISIBLE);
            mThreeGoldTv.setVisibility(View.VISIBLE);
            mForeverGoldTv.setVisibility(View.VISIBLE);
        }
        // Entries map to rows by index: 0 to the one row, 1 to the three row, 2 to the forever
        // row. Each price goes into both the diamond and gold label, and only the set made visible
        // above shows. Any size other than 2 or 3 leaves the labels unset and itemType at 1.
        if (dressItem.getItems() != null)
        {
            if (dressItem.getItems().size() == 2)
            {
                itemType = dressItem.getItems().get(0).getExType();
                mOneDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(0).getCoinVal()));
                mOneGoldTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(0).getCoinVal()));
                mOneTimeTv.setText(dressItem.getItems().get(0).getExName());
                mThreeDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(1).getCoinVal()));
                mThreeGoldTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(1).getCoinVal()));
                mThreeTimeTv.setText(dressItem.getItems().get(1).getExName());
            } else if (dressItem.getItems().size() == 3)
            {
                itemType = dressItem.getItems().get(0).getExType();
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
        // Wear mode shows the end date instead of the price rows. INVISIBLE keeps the rows' space
        // in the layout. Buy mode shows the first two rows, and the forever row only when there
        // are three entries.
        switch (mOpType)
        {
            case 0:
                mOpIv.setImageResource(R.drawable.ic_dress_wear);
                mDeadlineTimeTv.setVisibility(View.VISIBLE);
                mDeadlineOneLl.setVisibility(View.INVISIBLE);
                mDeadlineThreeLl.setVisibility(View.INVISIBLE);
                mDeadlineForeverLl.setVisibility(View.INVISIBLE);
                mDeadlineTimeTv.setText(dressItem.getItemEndDt());
                // In wear mode the entry whose item count is 1 picks the exchange type, and the
                // last such entry wins. A null getItems() leaves itemType as set above.
                for (int i = 0; dressItem.getItems() != null && i < dressItem.getItems().size(); i++)
                {
                    DressInfo.Item item = dressItem.getItems().get(i);
                    if (item.getItemNum() == 1)
                    itemType = item.getExType();
                }
                break;
            case 1:
                mOpIv.setImageResource(R.drawable.ic_goods_detail_buy);
                mDeadlineTimeTv.setVisibility(View.INVISIBLE);
                mDeadlineOneLl.setVisibility(View.VISIBLE);
                mDeadlineThreeLl.setVisibility(View.VISIBLE);
                if (dressItem.getItems() != null && dressItem.getItems().size() == 3)
                {
                    mDeadlineForeverLl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @OnClick({R.id.layout_dress_op_iv, R.id.layout_dress_deadline_one_ll, R.id.layout_dress_deadline_three_ll, R.id.layout_dress_deadline_forever_ll, R.id.layout_dress_close_iv})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_dress_op_iv:
                // Both branches make the same call and pass mOpType through, so wear and buy
                // differ only in that argument; itemType is the exType from init or from the last
                // row click.
                if (mOpType == 0)
                {
                    mPropManager.buyDressReq(mOpType, dressItem.getItemId(), itemType);
                } else if (mOpType == 1)
                {
                    mPropManager.buyDressReq(mOpType, dressItem.getItemId(), itemType);
                }
                break;
            case R.id.layout_dress_deadline_one_ll:
                mDeadlineOneBtn.setSelected(true);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(false);
                // Each row click moves the selection highlight even when there is no entry at that
                // index, and in that case the previous itemType is kept.
                if (dressItem.getItems() != null && dressItem.getItems().size() > 0)
                {
                    itemType = dressItem.getItems().get(0).getExType();
                }
                break;
            case R.id.layout_dress_deadline_three_ll:
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(true);
                mDeadlineForeverBtn.setSelected(false);
                if (dressItem.getItems() != null && dressItem.getItems().size() > 1)
                {
                    itemType = dressItem.getItems().get(1).getExType();
                }
                break;
            case R.id.layout_dress_deadline_forever_ll:
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(true);
                if (dressItem.getItems() != null && dressItem.getItems().size() > 2)
                {
                    itemType = dressItem.getItems().get(2).getExType();

                }
                break;
            case R.id.layout_dress_close_iv:
                // Plain dismiss here, unlike the callback, because a user click happens while the
                // host is active.
                dismiss();
                break;
        }
    }

    /**
     * The static field outlives any single dialog, so callers should pair this with
     * cancelOnDressOpListener to drop their reference.
     */
    public static void setOnDressOpListener(OnDressOpStateListener listener)
    {
        mOnDressOpStateListener = listener;
    }

    public static void cancelOnDressOpListener()
    {
        mOnDressOpStateListener = null;
    }

    /**
     * Second slot so that two listeners can be notified of the same success independently.
     */
    public static void setBackpackOpListener(OnDressOpStateListener backpackOpListener) {
        mBackpackOpListener = backpackOpListener;
    }

    public static void cancelBackpackOpListener() {
        mBackpackOpListener = null;
    }
}
