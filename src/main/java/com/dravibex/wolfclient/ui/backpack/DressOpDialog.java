/*
 * Shows a dialog for one dress item and carries out the chosen operation: type 0 wears it, 1 buys
 * it and 2 presents it. onCreate reads the type, avatar url and item from the arguments.
 * onCreateView inflates and injects the views once, then calls init, which registers a result
 * listener on PropManager and sets prices and visibility by type. Clicks on the deadline rows
 * update itemType; the confirm click sends itemType with buyDressReq, or opens
 * PresentFriendsDialog for presents. Results come back through listeners that toast, notify two
 * static listeners shared by all instances, and dismiss on success.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

public class DressOpDialog extends DialogFragment {
    public static final String TAG = DressOpDialog.class.getSimpleName();
    public static final String KEY_DRESS_OP_TYPE = TAG + "_key_dress_op_type";// 类型：0：穿戴，1：购买道具，2：赠送道具
    public static final String KEY_DRESS_OP_AVATAR_URL = TAG + "_key_dress_op_avatar_url";
    public static final String KEY_DRESS_OP_ITEM = TAG + "_key_dress_op_item";

    /**
     * Holds the inflated layout so onCreateView reuses it instead of inflating and injecting again
     * when the view is recreated.
     */
    private View mContainerView;

    @FindViewById(R.id.layout_dress_avatar_container_ll)
    LinearLayout mAvatarContainerLl;
    @FindViewById(R.id.layout_dress_avatar_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.layout_dress_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.layout_dress_deadline_time_tv)
    TextView mDeadlineTimeTv;

    @FindViewById(R.id.layout_dress_deadline_forever_ll)
    LinearLayout mDeadlineForeverLl;
    @FindViewById(R.id.layout_dress_deadline_three_ll)
    LinearLayout mDeadlineThreeLl;
    @FindViewById(R.id.layout_dress_deadline_one_ll)
    LinearLayout mDeadlineOneLl;

    @FindViewById(R.id.layout_dress_deadline_forever_btn)
    ImageButton mDeadlineForeverBtn;
    @FindViewById(R.id.layout_dress_deadline_three_btn)
    ImageButton mDeadlineThreeBtn;
    @FindViewById(R.id.layout_dress_deadline_one_btn)
    ImageButton mDeadlineOneBtn;

    @FindViewById(R.id.layout_dress_deadline_forever_diamond_tv)
    TextView mForeverDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_three_diamond_tv)
    TextView mThreeDiamondTv;
    @FindViewById(R.id.layout_dress_deadline_one_diamond_tv)
    TextView mOneDiamondTv;

    @FindViewById(R.id.layout_dress_deadline_forever_gold_tv)
    TextView mForeverGoldTv;
    @FindViewById(R.id.layout_dress_deadline_three_gold_tv)
    TextView mThreeGoldTv;
    @FindViewById(R.id.layout_dress_deadline_one_gold_tv)
    TextView mOneGoldTv;

    @FindViewById(R.id.layout_dress_deadline_one_time_tv)
    TextView mOneTimeTv;
    @FindViewById(R.id.layout_dress_deadline_three_time_tv)
    TextView mThreeTimeTv;
    @FindViewById(R.id.layout_dress_deadline_forever_time_tv)
    TextView mForeverTimeTv;

    @FindViewById(R.id.layout_dress_present_container_ll)
    LinearLayout mPresentContainerLl;
    @FindViewById(R.id.layout_dress_present_figure_iv)
    ImageView mPresentFigureIv;
    @FindViewById(R.id.layout_dress_present_figure_name_tv)
    TextView mPresentFigureTv;
    @FindViewById(R.id.layout_dress_present_diamond_tv)
    TextView mPresentDiamondTv;

    @FindViewById(R.id.layout_dress_op_iv)
    ImageView mOpIv;

    @FindViewById(R.id.layout_dress_present_dec_tv)
    TextView mPresentDecTv;



    @FindViewById(R.id.layout_dress_figure_name_tv)
    TextView mFigureNameTv;

    @FindViewById(R.id.layout_dress_figure_container_ll)
    LinearLayout mFigureContainerLl;

    @FindViewById(R.id.layout_dress_container_fl)
    FrameLayout mContainerFl;

    @FindViewById(R.id.layout_dress_root_container_fl)
    FrameLayout mRootContainerFl;

    /**
     * Looked up in init, then used both to send requests from onClick and to clear the result
     * listener in onDestroy.
     */
    private PropManager mPropManager;

    private String mAvatarUrl;
    private DressInfo dressItem;
    /**
     * Operation type from the arguments; it stays 0, the wear path, when no arguments were given.
     */
    private int mOpType;

    /**
     * Ex type of the selected deadline tier, passed as the third argument of buyDressReq; it
     * starts at 1 until init or a deadline click replaces it from the item's tier list.
     */
    private int itemType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a full-screen translucent theme without a title bar; setStyle has to run in
        // onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // Without arguments dressItem stays null, and init reads it directly, so callers must pass
        // KEY_DRESS_OP_ITEM.
        if (bundle != null) {
            mOpType = bundle.getInt(KEY_DRESS_OP_TYPE, 0);
            mAvatarUrl = bundle.getString(KEY_DRESS_OP_AVATAR_URL, "");
            dressItem = (DressInfo) bundle.getSerializable(KEY_DRESS_OP_ITEM);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This guard makes inflation, injection and init run only for the first view; later calls
        // return the cached view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_dress_buy_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // init uses getActivity() for image loading and resources, so it is skipped while the
            // fragment is detached.
            if (getActivity() != null) {
                init();
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both result listeners so neither the present dialog nor PropManager calls back
        // into this destroyed fragment.
        PresentFriendsDialog.cancelOnDressOpListener();
        mPropManager.cancelOnBuyDressListener();
    }

    private void showToast(int id) {
        // Result callbacks can arrive after the fragment has detached; no toast is shown in that
        // case.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // Registers the single callback that receives the results of the buyDressReq calls sent
        // from onClick.
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        // An empty or missing url falls back to the default avatar drawable, which is also the
        // placeholder and error image when loading.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        mFigureNameTv.setText(dressItem.getItemName());
        // Item id 301032 is drawn by addSpecialAvatar into the root container; every other id goes
        // through setFigure with the avatar views.
        if (dressItem.getItemId() == 301032) {
            AvatarDressUtil.addSpecialAvatar(getActivity(), dressItem.getItemId(), mRootContainerFl);
        } else {
            AvatarDressUtil.setFigure(getActivity(), dressItem.getItemId(), mContainerFl, mAvatarBgIv, mAvatarIv);
        }
        // The one tier is preselected, which matches itemType being taken from items index 0
        // below.
        mDeadlineOneBtn.setSelected(true);
        // Coin type 1 shows the diamond price labels and 3 shows the gold labels; any other type
        // leaves both sets as the layout defines them.
        if (dressItem.getCoinType() == 1) {
            mOneDiamondTv.setVisibility(View.VISIBLE);
            mThreeDiamondTv.setVisibility(View.VISIBLE);
            mForeverDiamondTv.setVisibility(View.VISIBLE);
        } else if (dressItem.getCoinType() == 3) {
            mOneGoldTv.setVisibility(View.VISIBLE);
            mThreeGoldTv.setVisibility(View.VISIBLE);
            mForeverGoldTv.setVisibility(View.VISIBLE);
        }
        // Prices are filled only when exactly three tiers exist: index 0 feeds the one row, 1 the
        // three row and 2 the forever row. Diamond and gold labels get the same value, and the
        // visibility set above decides which one is seen. For example, a coinVal of 30 at index 1
        // is formatted through me_gift_num into both mThreeDiamondTv and mThreeGoldTv.
        if (dressItem.getItems() != null && dressItem.getItems().size() == 3) {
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
        // Each operation type sets the confirm image and the sections that are shown; an unknown
        // type leaves the layout defaults.
        switch (mOpType) {
            case 0:// 穿戴
                mOpIv.setImageResource(R.drawable.ic_dress_wear);
                // Wearing hides the price tiers with INVISIBLE, which keeps their space, and shows
                // the item's end date instead.
                mDeadlineTimeTv.setVisibility(View.VISIBLE);
                mDeadlineOneLl.setVisibility(View.INVISIBLE);
                mDeadlineThreeLl.setVisibility(View.INVISIBLE);
                mDeadlineForeverLl.setVisibility(View.INVISIBLE);

                mDeadlineTimeTv.setText(dressItem.getItemEndDt());
                mAvatarContainerLl.setVisibility(View.VISIBLE);
                // Picks the ex type of the tier whose itemNum is 1; if several match, the last one
                // wins, and if none matches, itemType keeps the index 0 value set above.
                for (int i = 0; i < dressItem.getItems().size(); i++) {
                    DressInfo.Item item = dressItem.getItems().get(i);
                    if (item.getItemNum() == 1) {
                        itemType = item.getExType();
                    }
                }
                break;
            case 1:// 购买道具
                mOpIv.setImageResource(R.drawable.ic_goods_detail_buy);
                // Buying shows all three tiers so the user can pick one before confirming.
                mDeadlineTimeTv.setVisibility(View.INVISIBLE);
                mDeadlineOneLl.setVisibility(View.VISIBLE);
                mDeadlineThreeLl.setVisibility(View.VISIBLE);
                mDeadlineForeverLl.setVisibility(View.VISIBLE);
                mAvatarContainerLl.setVisibility(View.VISIBLE);
                break;
            case 2:// 赠送道具
                mOpIv.setImageResource(R.drawable.ic_dress_present);
                // Item type 301000 keeps the avatar preview, while 302000 swaps it for the figure
                // container; each sets its own description text.
                if(dressItem.getItemType() == 301000) {
                    mAvatarContainerLl.setVisibility(View.VISIBLE);
                    mPresentDecTv.setText(R.string.dress_avatar_present_dec);
                }else if(dressItem.getItemType() == 302000) {
                    mFigureContainerLl.setVisibility(View.VISIBLE);
                    mAvatarContainerLl.setVisibility(View.GONE);
                    mPresentDecTv.setText(R.string.dress_figure_present_dec);
                }
                mPresentContainerLl.setVisibility(View.VISIBLE);
                // The present price always comes from the index 2 tier, the one shown in the
                // forever row.
                if(dressItem.getItems().size() == 3) {
                mPresentDiamondTv.setText(getString(R.string.me_gift_num, dressItem.getItems().get(2).getCoinVal()));
                }
                GamePicUtil.setBackpackFigure(0, dressItem.getItemId(), mPresentFigureIv);
                mPresentFigureTv.setText(getString(R.string.dress_figure_present_title, dressItem.getItemName()));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.layout_dress_deadline_three_ll, R.id.layout_dress_deadline_one_ll,
            R.id.layout_dress_deadline_forever_ll, R.id.layout_dress_close_iv, R.id.layout_dress_op_iv})
    public void onClick(View view) {
        // One handler serves the close image, the confirm image and the three deadline rows, all
        // bound through the OnClick annotation.
        switch (view.getId()) {
            case R.id.layout_dress_close_iv:
                dismiss();
                break;
            case R.id.layout_dress_op_iv:// 确定
                // Wear and buy send the same request and differ only in the type argument; the
                // reply arrives at mOnDressOpListener.
                if (mOpType == 0) {
                    mPropManager.buyDressReq(mOpType, dressItem.getItemId(), itemType);
                } else if (mOpType == 1) {
                    mPropManager.buyDressReq(mOpType, dressItem.getItemId(), itemType);
                } else if (mOpType == 2) {
                    // Clearing before setting replaces any listener left in PresentFriendsDialog's
                    // static slot by an earlier present flow.
                    PresentFriendsDialog.cancelOnDressOpListener();
                    PresentFriendsDialog.setOnDressOpListener(mOnDressPresentListener);
                    PresentFriendsDialog dialog = new PresentFriendsDialog();
                    Bundle bundle = new Bundle();
                    // The child dialog gets the item id and item type, and it is shown through the
                    // child fragment manager, so this fragment owns it.
                    bundle.putInt(PresentFriendsDialog.KEY_DRESS_ID, dressItem.getItemId());
                    bundle.putInt(PresentFriendsDialog.KEY_DRESS_FROM_ID, dressItem.getItemType());
                    dialog.setArguments(bundle);
                    dialog.show(getChildFragmentManager(), PresentFriendsDialog.TAG);
                }
                break;
            // Each deadline row selects its own button, deselects the other two and copies that
            // tier's ex type into itemType; a shorter item list leaves itemType unchanged.
            case R.id.layout_dress_deadline_one_ll:
                mDeadlineOneBtn.setSelected(true);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(false);
                if (dressItem.getItems() != null && dressItem.getItems().size() > 0) {
                    itemType = dressItem.getItems().get(0).getExType();
                }
                break;
            case R.id.layout_dress_deadline_three_ll:
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(true);
                mDeadlineForeverBtn.setSelected(false);
                if (dressItem.getItems() != null && dressItem.getItems().size() > 1) {
                    itemType = dressItem.getItems().get(1).getExType();
                }
                break;
            case R.id.layout_dress_deadline_forever_ll:// 永久
                mDeadlineOneBtn.setSelected(false);
                mDeadlineThreeBtn.setSelected(false);
                mDeadlineForeverBtn.setSelected(true);
                if (dressItem.getItems() != null && dressItem.getItems().size() > 2) {
                    itemType = dressItem.getItems().get(2).getExType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The instance listener is handed to PresentFriendsDialog; the two static listeners are shared
     * by every instance and stay set until callers cancel them.
     */
    private OnDressOpStateListener mOnDressPresentListener;
    private static OnDressOpStateListener mOnDressOpStateListener;
    private static OnDressOpStateListener mBackpackOpListener;
    {
        // Only a successful present notifies the static listeners and closes this dialog; a
        // failure does nothing here.
        mOnDressPresentListener = new OnDressOpStateListener() {
            @Override
            public void onDressState(boolean isSucceed) {
                if (isSucceed) {
                    if (mOnDressOpStateListener != null) {
                        mOnDressOpStateListener.onDressState(true);
                    }
                    if (mBackpackOpListener != null) {
                        mBackpackOpListener.onDressState(true);
                    }
                    // Dismisses while allowing state loss, since the callback may arrive after the
                    // instance state has been saved.
                    dismissAllowingStateLoss();
                }
            }
        };
    }
    /**
     * Receives PropManager's result code for wear and buy requests: 0 is success, each listed
     * negative code shows its own toast, and any other code is ignored.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int resultCode) {
            if (resultCode == 0) {
                switch (mOpType) {
                    case 0:
                        showToast(R.string.user_avatar_dress_wear_succeed);
                        // After a successful wear, a message with CLIENT_MESSAGE_CODE_AVATAR_DRESS
                        // is sent through MessageSender; a buy only shows its toast.
                        Message message = new Message();
                        message.what = AppConstant.CLIENT_MESSAGE_CODE_AVATAR_DRESS;
                        MessageSender.sendMessage(message);
                        break;
                    case 1:
                        showToast(R.string.backpack_goods_buy_succeed);
                        break;
                    default:
                        break;
                }
                // Notifies both static listeners before dismissing, in the same order as the
                // present path.
                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }
                if (mBackpackOpListener != null) {
                    mBackpackOpListener.onDressState(true);
                }
                dismissAllowingStateLoss();
            } else if (resultCode == -1) {//失败
                showToast(R.string.backpack_goods_buy_fail);
            } else if (resultCode == -102) {//没有衣服
                showToast(R.string.user_avatar_dress_no_dress);
            } else if (resultCode == -101) {//钻石不足
                showToast(R.string.backpack_diamond_not_enough);
            } else if (resultCode == -103) {//过期
                showToast(R.string.user_avatar_dress_no_deadline);
            } else if(resultCode == -105){//金币不足
                showToast(R.string.backpack_gold_not_enough);
            }
        }
    };

    /**
     * The listener is static, so it outlives any instance; callers pair this with
     * cancelOnDressOpListener.
     */
    public static void setOnDressOpListener(OnDressOpStateListener onDressOpStateListener) {
        mOnDressOpStateListener = onDressOpStateListener;
    }

    public static void cancelOnDressOpListener() {
        mOnDressOpStateListener = null;
    }

    /**
     * A second static slot, notified after the first one on every success of either the present or
     * the wear and buy path.
     */
    public static void setBackpackOpListener(OnDressOpStateListener onBackpackOpListener) {
        mBackpackOpListener = onBackpackOpListener;
    }

    public static void cancelBackpackOpListener() {
        mBackpackOpListener = null;
    }

}
