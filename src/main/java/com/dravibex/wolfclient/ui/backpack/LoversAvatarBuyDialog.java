/*
 * Shows a full-screen dialog for buying a paired avatar dress: it previews the dress on two copies
 * of the caller's avatar, lets the user pick a constellation and sends the purchase. onCreate
 * reads the avatar URL and dress id from the arguments, onCreateView builds the view once, and
 * initView loads both avatars, registers mOnDressOpListener with the shared PropManager and posts
 * a detail request. A successful detail reply runs fillData, which sets the price, names and
 * decorations through setLoversIv and then builds the constellation grid, preselecting one entry
 * through setConstellation. The buy button sends loversDressReq with the chosen constellation, and
 * the manager's reply reaches mOnDressOpListener, which shows a toast and on success notifies the
 * static listener and closes the dialog.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.LoversDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.LoversDetailRequester;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.LoversBubbleView;
import com.dravibex.wolfclient.view.dress.LoversCrownView;
import com.dravibex.wolfclient.view.dress.LoversDevilAngelView;
import com.dravibex.wolfclient.view.dress.LoversDragonView;
import com.dravibex.wolfclient.view.dress.LoversEternalLoveView;
import com.dravibex.wolfclient.view.dress.LoversExpressView;
import com.dravibex.wolfclient.view.dress.LoversFlowerLeafView;
import com.dravibex.wolfclient.view.dress.LoversHandsomePrettyView;
import com.dravibex.wolfclient.view.dress.LoversKissFishView;
import com.dravibex.wolfclient.view.dress.LoversLeftBoyView;
import com.dravibex.wolfclient.view.dress.LoversLeftHappyView;
import com.dravibex.wolfclient.view.dress.LoversLockView;
import com.dravibex.wolfclient.view.dress.LoversMailboxView;
import com.dravibex.wolfclient.view.dress.LoversPhoenixView;
import com.dravibex.wolfclient.view.dress.LoversRightGirlView;
import com.dravibex.wolfclient.view.dress.LoversRightHappyView;
import com.dravibex.wolfclient.view.dress.LoversSunMoonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 侣装头像购买dialog
 */
public class LoversAvatarBuyDialog extends DialogFragment {

    /**
     * Also used as the prefix of both argument keys below.
     */
    public static final String TAG = "LoversAvatarBuyDialog";
    /**
     * Argument key for the avatar image URL; onCreate reads it with an empty-string default.
     */
    public static final String KEY_DRESS_AVATAR_URL = TAG + "_key_dress_avatar_url";
    /**
     * Argument key for the dress id that picks the case in setLoversIv and setConstellation and is
     * sent with both the detail and the buy request.
     */
    public static final String KEY_DRESS_ID = TAG + "_key_dress_id";
    /**
     * Sent as limitNum in the detail request, next to mLimitBegin as limitBegin.
     */
    public static final int LIMIT_NUM = 15;

    /**
     * Kept for the fragment's life so a repeated onCreateView returns this view instead of
     * inflating and injecting again.
     */
    private View mContainerView;
    @FindViewById(R.id.layout_lovers_buy_forever_diamond_tv)
    TextView mDiamondTv;// 价格需要显示
    /**
     * Filled by fillData with one inflated constellation cell per built entry.
     */
    @FindViewById(R.id.layout_lovers_buy_constellation_gl)
    GridLayout mConstellationGl;
    @FindViewById(R.id.layout_lovers_buy_bg_left_iv)
    ImageView mLeftAvatarBgIv;
    @FindViewById(R.id.layout_lovers_buy_avatar_left_iv)
    ImageView mLeftAvatarIv;
    /**
     * The left and right containers each receive one decoration view from setLoversIv.
     */
    @FindViewById(R.id.layout_lovers_buy_container_left_fl)
    FrameLayout mLeftContainerFl;
    @FindViewById(R.id.layout_lovers_buy_name_left_tv)
    TextView mLeftFigureNameTv;
    @FindViewById(R.id.layout_lovers_buy_bg_right_iv)
    ImageView mRightAvatarBgIv;
    @FindViewById(R.id.layout_lovers_buy_avatar_right_iv)
    ImageView mRightAvatarIv;
    @FindViewById(R.id.layout_lovers_buy_container_right_fl)
    FrameLayout mRightContainerFl;
    @FindViewById(R.id.layout_lovers_buy_name_right_tv)
    TextView mRightFigureNameTv;
    @FindViewById(R.id.layout_lovers_buy_forever_time_tv)
    TextView mTimeTv;// 时间需要显示

    /**
     * Decoration views come in left/right pairs, one pair per dress id; setLoversIv creates only
     * the pair matching mAvatarDressId, so all other pairs stay null and setConstellation must
     * reach only the same case.
     */
    private LoversBubbleView mLeftBubbleView;
    private LoversBubbleView mRightBubbleView;

    private LoversDevilAngelView mDevilView;// 左男
    private LoversDevilAngelView mAngelView;// 右女

    private LoversCrownView mLeftCrownView;
    private LoversCrownView mRightCrownView;

    private LoversLockView mKeyView;// 男
    private LoversLockView mLockView;//女

    private LoversKissFishView mLeftKissFishView;
    private LoversKissFishView mRightKissFishView;

    private LoversLeftBoyView mLeftBoyView;
    private LoversRightGirlView mRightGirlView;

    private LoversLeftHappyView mLeftHappyView;
    private LoversRightHappyView mRightHappyView;

    private LoversExpressView mLeftExpressView;
    private LoversExpressView mRightExpressView;

    private LoversMailboxView mLeftMailboxView;
    private LoversMailboxView mRightMailboxView;

    private LoversSunMoonView mSunView;
    private LoversSunMoonView mMoonView;

    private LoversFlowerLeafView mFlowerView;
    private LoversFlowerLeafView mLeafView;

    private LoversEternalLoveView mLeftEternalView;
    private LoversEternalLoveView mRightEternalView;

    private LoversDragonView mDragonView;
    private LoversPhoenixView mPhoenixView;

    private LoversHandsomePrettyView mHandsomeView;
    private LoversHandsomePrettyView mPrettyView;

    /**
     * Offset sent with the detail request; nothing in this class changes it from 0.
     */
    private int mLimitBegin = 0;
    /**
     * Zero when the argument is missing, and 0 matches no case in setLoversIv or setConstellation.
     */
    private int mAvatarDressId;
    private String mAvatarUrl;
    /**
     * Constellation cells in grid order; a cell's tag is its index both here and in the server's
     * entry list.
     */
    private List<TextView> mConstellationList;
    /**
     * Local names from a string array; its length caps how many cells fillData builds.
     */
    private String[] mConstellationNames;
    /**
     * Constellation sent in the buy request; stays 0 until fillData preselects an entry or the
     * user taps one.
     */
    private int mConstellationId;
    /**
     * Stops fillData from preselecting anything after the first entry whose isSell is 0.
     */
    private boolean isSelected = false;
    private PropManager mPropManager;
    /**
     * Taken from the item's exValue and used as the format argument of the -106 toast.
     */
    private int mVipLimit;

    /**
     * The listener is static, so all instances of this dialog share it and it stays set until
     * cancelOnDressOpListener runs; it hears only about a successful purchase, with true.
     */
    public static void setOnDressOpListener(OnDressOpStateListener listener) {
        mOnDressOpStateListener = listener;
    }

    /**
     * Releases the static listener; otherwise the static field keeps its reference after the
     * dialog is gone.
     */
    public static void cancelOnDressOpListener() {
        mOnDressOpStateListener = null;
    }

    private static OnDressOpStateListener mOnDressOpStateListener;

    /**
     * Registered with PropManager in initView to receive the outcome of loversDressReq. State 0
     * toasts success, notifies the static listener and closes with dismissAllowingStateLoss, which
     * does not fail if the state was already saved; each listed negative code shows its own toast,
     * and any other code is ignored with no message.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int state) {
            if (state == 0) {
                showToast(R.string.backpack_goods_buy_succeed);
                if (null != mOnDressOpStateListener) {
                    mOnDressOpStateListener.onDressState(true);
                }
                dismissAllowingStateLoss();
            } else if (state == -1) {
                showToast(R.string.backpack_goods_buy_fail);
            } else if (state == -102) {
                showToast(R.string.user_avatar_dress_no_dress1);
            } else if (state == -101) {
                showToast(R.string.backpack_diamond_not_enough);
            } else if (state == -103) {
                showToast(R.string.user_avatar_dress_already);
            } else if (state == -104) {
                showToast(R.string.user_avatar_dress_using);
            } else if (state == -106) {
                // mVipLimit is set only once fillData has run, so before a detail reply this
                // formats 0.
                showToast(getString(R.string.user_avatar_dress_vip_level, mVipLimit));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen translucent theme with no title bar, set in onCreate so it applies when the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Without arguments mAvatarUrl stays null and mAvatarDressId stays 0; initView treats a
        // null URL like an empty one.
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            mAvatarUrl = mBundle.getString(KEY_DRESS_AVATAR_URL, "");
            mAvatarDressId = mBundle.getInt(KEY_DRESS_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because of this guard, initView, and with it the listener registration and the detail
        // request, runs only on this instance's first view creation.
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.layout_lovers_dress_buy_dialog, container, false);
            // Injection has to come before initView, which uses the annotated views.
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the buy listener so later purchase results no longer reach this dialog.
        mPropManager.cancelOnBuyDressListener();
    }

    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    private void showToast(String content) {
        ToastUtils.show(getActivity(), content);
    }

    private void initView() {
        mConstellationList = new ArrayList<>();
        // Loaded before the request so fillData can index the names when the reply arrives.
        mConstellationNames = getResources().getStringArray(R.array.lovers_dress_constellation);
        // Both sides show the same avatar; with no URL the default drawable is set directly
        // instead of loading.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mLeftAvatarIv, 0);
            PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mRightAvatarIv, 0);
        } else {
            mLeftAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
            mRightAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // PropManager comes from the application object, so it outlives this dialog; clearing
        // before setting removes any listener an earlier dialog left there.
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        mPropManager.cancelOnBuyDressListener();
        mPropManager.setOnBuyDressListener(mOnDressOpListener);

        // Runs last, so the buy listener is already in place by the time the detail reply can fill
        // the grid.
        requestDetail();
    }

    /**
     * 请求购买详情
     */
    private void requestDetail() {
        LoversDetailRequester requester = new LoversDetailRequester(new OnResultListener<LoversDetailInfo>() {
            @Override
            public void onResult(BaseResult result, LoversDetailInfo detailInfo) {
                // A null result, or one that comes after the dialog is closed, is dropped. A
                // nonzero result code also leaves the price, name and grid at their layout defaults.
                if (null == result || !isAdded()) {
                    return;
                }
                if (result.getResult() == 0) {
                    fillData(detailInfo);
                }
            }
        });
        // The request carries type 2, the dress id from the arguments and the paging window from
        // mLimitBegin and LIMIT_NUM; doPost sends it, and the reply goes to the listener above.
        requester.type = 2;
        requester.itemId = mAvatarDressId;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 填充数据
     *
     * @param info
     */
    private void fillData(final LoversDetailInfo info) {
        // The price is the item's coin value formatted into backpack_prop_num.
        mDiamondTv.setText(getString(R.string.backpack_prop_num, info.getItem().getCoinValue()));
        // Must run before the grid loop, because setConstellation draws into the decoration views
        // that setLoversIv creates.
        setLoversIv(mAvatarDressId, info.getItem().getItemName());
        mVipLimit = info.getItem().getExValue();
        // An empty description leaves the time text at its layout default.
        if (!TextUtils.isEmpty(info.getItem().getDesc())) {
            mTimeTv.setText(info.getItem().getDesc());
        }
        // With no extra entries no grid is built, nothing is preselected and mConstellationId
        // stays 0.
        if (info.getItemEx() == null || info.getItemEx().size() == 0) {
            return;
        }
        // One grid cell per local constellation name that has a server entry. The index is stored
        // as the tag so the click handler can map back to both lists.
        for (int i = 0; i < mConstellationNames.length && i < info.getItemEx().size(); i++) {
            // Inflated without a parent; the cell is added to the grid at the end of the
            // iteration.
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_dress_constellation, null, false);
            TextView tvConstellation = (TextView) item.findViewById(R.id.item_dress_constellation_tv);
            tvConstellation.setText(mConstellationNames[i]);
            tvConstellation.setTag(i);
            LoversDetailInfo.ItemEx itemEx = info.getItemEx().get(i);
            // Only the first entry with isSell 0 is marked selected, drawn on the pair and stored
            // in mConstellationId; later unsold entries stay unselected.
            if (!isSelected && itemEx.getIsSell() == 0) {
                tvConstellation.setSelected(true);
                isSelected = true;
                setConstellation(itemEx.getConstellation(), mAvatarDressId);
                mConstellationId = itemEx.getConstellation();
            }
            // Entries with isSell 1 only show a toast when tapped; every other value is tappable,
            // though only 0 can be preselected.
            if (itemEx.getIsSell() != 1) {
                tvConstellation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag index fits both lists because every cell, tappable or not, is
                        // added to mConstellationList in the same order as info's entries.
                        // Example: tapping the third cell gives tag 2, stores entry 2's
                        // constellation and draws the icon for 3.
                        int position = (int) v.getTag();
                        mConstellationId = info.getItemEx().get(position).getConstellation();
                        setConstellation(position + 1, mAvatarDressId);
                        // Clears every cell and then selects this one, so the preselected cell
                        // loses its selected state.
                        setSelected(mConstellationList, mConstellationList.get(position));
                    }
                });
            } else {
                tvConstellation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(getActivity(), R.string.lovers_avatar_already_sell);
                    }
                });
                // Grey text marks the cells whose tap only shows the toast.
                tvConstellation.setTextColor(getResources().getColor(R.color.color_878787));
            }
            mConstellationList.add(tvConstellation);
            mConstellationGl.addView(item);
        }
    }

    /**
     * 显示情侣头像装扮
     *
     * @param avatarId
     * @param figureName
     */
    private void setLoversIv(int avatarId, String figureName) {
        // Each case builds a left/right decoration pair and adds it to the two containers; an id
        // with no case adds nothing and leaves the name texts at their layout defaults.
        switch (avatarId) {
            case 303001:
                mLeftBubbleView = new LoversBubbleView(getActivity());
                mRightBubbleView = new LoversBubbleView(getActivity());
                // In the cases that call setFigure, the left view gets figure 1 and the right view
                // gets figure 2.
                mLeftBubbleView.setFigure(1);
                mRightBubbleView.setFigure(2);
                mLeftContainerFl.addView(mLeftBubbleView);
                mRightContainerFl.addView(mRightBubbleView);
                // The names here are the item name formatted into the left and right templates;
                // the cases from 303010 on set fixed literal names and ignore figureName.
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303002:
                mDevilView = new LoversDevilAngelView(getActivity());
                mAngelView = new LoversDevilAngelView(getActivity());
                mDevilView.setFigure(1);
                mAngelView.setFigure(2);
                mLeftContainerFl.addView(mDevilView);
                mRightContainerFl.addView(mAngelView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303003:
                mLeftCrownView = new LoversCrownView(getActivity());
                mRightCrownView = new LoversCrownView(getActivity());
                mLeftCrownView.setFigure(1);
                mRightCrownView.setFigure(2);
                mLeftContainerFl.addView(mLeftCrownView);
                mRightContainerFl.addView(mRightCrownView);
                // This case gives all four avatar and background images a top margin of 5 passed
                // through ScreenUtil.dipTopx; the casts need these images to hold
                // FrameLayout.LayoutParams.
                ViewGroup.LayoutParams lpLeftAvatarBg = mLeftAvatarBgIv.getLayoutParams();
                ViewGroup.LayoutParams lpLeftAvatar = mLeftAvatarIv.getLayoutParams();
                ViewGroup.LayoutParams lpRightAvatarBg = mRightAvatarBgIv.getLayoutParams();
                ViewGroup.LayoutParams lpRightAvatar = mRightAvatarIv.getLayoutParams();
                ((FrameLayout.LayoutParams) lpLeftAvatarBg).setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                ((FrameLayout.LayoutParams) lpLeftAvatar).setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                ((FrameLayout.LayoutParams) lpRightAvatarBg).setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                ((FrameLayout.LayoutParams) lpRightAvatar).setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303004:
                mKeyView = new LoversLockView(getActivity());
                mLockView = new LoversLockView(getActivity());
                mKeyView.setFigure(1);
                mLockView.setFigure(2);
                mLeftContainerFl.addView(mKeyView);
                mRightContainerFl.addView(mLockView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303005:
                mLeftKissFishView = new LoversKissFishView(getActivity());
                mRightKissFishView = new LoversKissFishView(getActivity());
                mLeftKissFishView.setFigure(1);
                mRightKissFishView.setFigure(2);
                mLeftContainerFl.addView(mLeftKissFishView);
                mRightContainerFl.addView(mRightKissFishView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303006:
                mLeftBoyView = new LoversLeftBoyView(getActivity());
                mRightGirlView = new LoversRightGirlView(getActivity());
                // These two view classes are started with startAnim instead of being given a
                // figure number.
                mLeftBoyView.startAnim();
                mRightGirlView.startAnim();
                mLeftContainerFl.addView(mLeftBoyView);
                mRightContainerFl.addView(mRightGirlView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303007:
                mLeftHappyView = new LoversLeftHappyView(getActivity());
                mRightHappyView = new LoversRightHappyView(getActivity());
                mLeftHappyView.startAnim();
                mRightHappyView.startAnim();
                mLeftContainerFl.addView(mLeftHappyView);
                mRightContainerFl.addView(mRightHappyView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303008:
                mLeftExpressView = new LoversExpressView(getActivity());
                mRightExpressView = new LoversExpressView(getActivity());
                mLeftExpressView.setFigure(1);
                mRightExpressView.setFigure(2);
                mLeftContainerFl.addView(mLeftExpressView);
                mRightContainerFl.addView(mRightExpressView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303009:
                mLeftMailboxView = new LoversMailboxView(getActivity());
                mRightMailboxView = new LoversMailboxView(getActivity());
                mLeftMailboxView.setFigure(1);
                mRightMailboxView.setFigure(2);
                mLeftContainerFl.addView(mLeftMailboxView);
                mRightContainerFl.addView(mRightMailboxView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, figureName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, figureName));
                break;
            case 303010:
                mSunView = new LoversSunMoonView(getActivity());
                mMoonView = new LoversSunMoonView(getActivity());
                mSunView.setFigure(1);
                mMoonView.setFigure(2);
                mLeftContainerFl.addView(mSunView);
                mRightContainerFl.addView(mMoonView);
                mLeftFigureNameTv.setText("晴天");
                mRightFigureNameTv.setText("月夜");
                break;
            case 303011:
                mLeafView = new LoversFlowerLeafView(getActivity());
                mFlowerView = new LoversFlowerLeafView(getActivity());
                mLeafView.setFigure(1);
                mFlowerView.setFigure(2);
                mLeftContainerFl.addView(mLeafView);
                mRightContainerFl.addView(mFlowerView);
                mLeftFigureNameTv.setText("向阳叶");
                mRightFigureNameTv.setText("向阳花");
                break;
            case 303012:
                mLeftEternalView = new LoversEternalLoveView(getActivity());
                mRightEternalView = new LoversEternalLoveView(getActivity());
                mLeftEternalView.setFigure(1);
                mRightEternalView.setFigure(2);
                mLeftContainerFl.addView(mLeftEternalView);
                mRightContainerFl.addView(mRightEternalView);
                mLeftFigureNameTv.setText("永恒之恋B");
                mRightFigureNameTv.setText("永恒之恋G");
                break;
            case 303013:
                // Neither setFigure nor startAnim is called on this pair.
                mDragonView = new LoversDragonView(getActivity());
                mPhoenixView = new LoversPhoenixView(getActivity());
                mLeftContainerFl.addView(mDragonView);
                mRightContainerFl.addView(mPhoenixView);
                mLeftFigureNameTv.setText("龙凤呈祥-龙");
                mRightFigureNameTv.setText("龙凤呈祥-凤");
                // This case and 303014 hide both background images.
                mLeftAvatarBgIv.setVisibility(View.GONE);
                mRightAvatarBgIv.setVisibility(View.GONE);
                break;
            case 303014:
                mHandsomeView = new LoversHandsomePrettyView(getActivity());
                mPrettyView = new LoversHandsomePrettyView(getActivity());
                mHandsomeView.setFigure(1);
                mPrettyView.setFigure(2);
                mLeftContainerFl.addView(mHandsomeView);
                mRightContainerFl.addView(mPrettyView);
                mLeftFigureNameTv.setText("我是靓仔");
                mRightFigureNameTv.setText("我是靓女");
                mLeftAvatarBgIv.setVisibility(View.GONE);
                mRightAvatarBgIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据星座显示星座图标
     *
     * @param constellationId
     * @param avatarId
     */
    private void setConstellation(int constellationId, int avatarId) {
        // Draws the same constellation icon on both views of the pair picked by the dress id. It
        // needs setLoversIv to have created that pair first; an id with no case does nothing.
        switch (avatarId) {
            case 303001:
                GamePicUtil.setConstellation(constellationId, mLeftBubbleView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightBubbleView.getConstellationIv());
                break;
            case 303002:
                GamePicUtil.setConstellation(constellationId, mDevilView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mAngelView.getConstellationIv());
                break;
            case 303003:
                GamePicUtil.setConstellation(constellationId, mLeftCrownView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightCrownView.getConstellationIv());
                break;
            case 303004:
                GamePicUtil.setConstellation(constellationId, mKeyView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mLockView.getConstellationIv());
                break;
            case 303005:
                GamePicUtil.setConstellation(constellationId, mLeftKissFishView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightKissFishView.getConstellationIv());
                break;
            case 303006:
                GamePicUtil.setConstellation(constellationId, mLeftBoyView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightGirlView.getConstellationIv());
                break;
            case 303007:
                GamePicUtil.setConstellation(constellationId, mLeftHappyView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightHappyView.getConstellationIv());
                break;
            case 303008:
                GamePicUtil.setConstellation(constellationId, mLeftExpressView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightExpressView.getConstellationIv());
                break;
            case 303009:
                GamePicUtil.setConstellation(constellationId, mLeftMailboxView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightMailboxView.getConstellationIv());
                break;
            case 303010:
                GamePicUtil.setConstellation(constellationId, mSunView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mMoonView.getConstellationIv());
                break;
            case 303011:
                GamePicUtil.setConstellation(constellationId, mLeafView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mFlowerView.getConstellationIv());
                break;
            case 303012:
                GamePicUtil.setConstellation(constellationId, mLeftEternalView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mRightEternalView.getConstellationIv());
                break;
            case 303013:
                GamePicUtil.setConstellation(constellationId, mDragonView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mPhoenixView.getConstellationIv());
                break;
            case 303014:
                GamePicUtil.setConstellation(constellationId, mHandsomeView.getConstellationIv());
                GamePicUtil.setConstellation(constellationId, mPrettyView.getConstellationIv());
                break;
        }
    }

    /**
     * 设置已选中部分
     *
     * @param idList
     * @param textView
     */
    private void setSelected(List<TextView> idList, TextView textView) {
        // Clears every cell, greyed ones included, so only the passed cell ends up selected.
        for (int i = 0; i < idList.size(); i++) {
            idList.get(i).setSelected(false);
        }
        textView.setSelected(true);
    }

    /**
     * ViewInjecter binds this handler to the close and buy buttons.
     */
    @OnClick({R.id.layout_lovers_buy_close_iv, R.id.layout_lovers_buy_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_lovers_buy_close_iv:
                dismiss();
                break;
            case R.id.layout_lovers_buy_iv:
                // Sends the purchase with the current mConstellationId; the outcome comes back
                // through mOnDressOpListener, which closes the dialog on success.
                mPropManager.loversDressReq(1, mAvatarDressId, 0, mConstellationId, 0, 0);
                break;
        }
    }
}
