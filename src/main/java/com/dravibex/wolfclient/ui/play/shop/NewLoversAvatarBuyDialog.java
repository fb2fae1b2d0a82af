/*
 * Shows a full-screen dialog that previews a paired lovers avatar dress on two copies of the
 * user's avatar and lets the user buy it. onCreate reads the avatar URL and dress id from the
 * arguments, and onCreateView inflates the layout once and calls initView. initView loads both
 * avatars, registers this dialog's buy listener on the app-wide PropManager and posts a
 * LoversDetailRequester for the dress. When the detail arrives, fillData shows price, description
 * and VIP limit, adds the left and right dress views chosen by dress id, and builds constellation
 * labels whose selection sets the constellation image on both views. The buy button sends a
 * request through PropManager, and mOnDressOpListener handles the reply by result code.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.LoversDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.LoversDetailRequester;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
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

public class NewLoversAvatarBuyDialog extends DialogFragment {

    /**
     * Also used as the prefix of both argument keys, so the keys belong to this dialog.
     */
    public static final String TAG = "NewLoversAvatarBuyDialog";

    /**
     * Argument key for the avatar image URL; onCreate reads it with an empty-string default.
     */
    public static final String KEY_DRESS_AVATAR_URL = TAG + "_key_dress_avatar_url";

    /**
     * Argument key for the dress id. It picks the dress views in setLoversIv and setConstellation,
     * and it is the item id in both the detail request and the buy request.
     */
    public static final String KEY_DRESS_ID = TAG + "_key_dress_id";

    /**
     * Page size sent as limitNum with every detail request.
     */
    public static final int LIMIT_NUM = 15;
    /**
     * Offset sent as limitBegin; nothing here changes it, so each request starts at the first row.
     */
    private int mLimitBegin = 0;

    /**
     * Parent for the left dress view that setLoversIv adds on top of the left avatar.
     */
    @FindViewById(R.id.layout_lovers_buy_container_left_fl)
    FrameLayout mLeftContainerFl;

    @FindViewById(R.id.layout_lovers_buy_name_left_tv)
    TextView mLeftFigureNameTv;

    @FindViewById(R.id.layout_lovers_buy_avatar_left_iv)
    ImageView mLeftAvatarIv;

    /**
     * The crown dress moves this image down 5dp, and the dragon-phoenix and handsome-pretty
     * dresses hide it.
     */
    @FindViewById(R.id.layout_lovers_buy_bg_left_iv)
    ImageView mLeftAvatarBgIv;

    @FindViewById(R.id.layout_lovers_buy_name_right_tv)
    TextView mRightFigureNameTv;

    @FindViewById(R.id.layout_lovers_buy_avatar_right_iv)
    ImageView mRightAvatarIv;

    @FindViewById(R.id.layout_lovers_buy_bg_right_iv)
    ImageView mRightAvatarBgIv;

    /**
     * Parent for the right dress view that setLoversIv adds.
     */
    @FindViewById(R.id.layout_lovers_buy_container_right_fl)
    FrameLayout mRightContainerFl;

    @FindViewById(R.id.layout_lovers_buy_forever_time_tv)
    TextView mTimeTv;

    @FindViewById(R.id.layout_lovers_buy_forever_diamond_tv)
    TextView mDiamondTv;

    /**
     * Becomes true once fillData preselects the first unsold constellation, so later entries in
     * the same loop are not also preselected. It is never reset, so a second fillData call would
     * preselect nothing.
     */
    private boolean isSelected = false;

    /**
     * VIP level from the item's exValue. It is inserted into the -106 toast and stays 0 until
     * fillData has run.
     */
    private int mVipLimit;

    /**
     * Only the pair matching mAvatarDressId is created, by setLoversIv; the others stay null.
     * setConstellation reads only the pair for the same id, so the two switches must keep the same
     * cases.
     */
    private LoversBubbleView mLeftBubbleView;
    private LoversBubbleView mRightBubbleView;
    private LoversDevilAngelView mDevilView;
    private LoversDevilAngelView mAngelView;
    private LoversCrownView mLeftCrownView;
    private LoversCrownView mRightCrownView;
    private LoversLockView mKeyView;
    private LoversLockView mLockView;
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
    private LoversFlowerLeafView mLeafView;
    private LoversFlowerLeafView mFlowerView;
    private LoversEternalLoveView mLeftEternalView;
    private LoversEternalLoveView mRightEternalView;
    private LoversDragonView mDragonView;
    private LoversPhoenixView mPhoenixView;
    private LoversHandsomePrettyView mHandsomeView;
    private LoversHandsomePrettyView mPrettyView;

    /**
     * Constellation labels in server order. Each label's index equals the tag set on it, and the
     * click handler uses that tag to find the label to select.
     */
    private List<TextView> mConstellationList;

    /**
     * Display names from an array resource. Together with the size of the server list, their count
     * limits how many labels fillData builds.
     */
    private String[] mConstellationNames;

    private String mAvatarUrl;
    private int mAvatarDressId;

    /**
     * Cached root view, so inflation and injection happen once per fragment instance even if
     * onCreateView runs again.
     */
    private View mContainerView;

    /**
     * App-wide manager fetched in initView. It both sends the buy request and calls back
     * mOnDressOpListener.
     */
    private PropManager mPropManager;

    /**
     * Static, so it is shared by every instance of this dialog and outlives any single one. It is
     * set and cleared only through the two static methods below, and it is told true after a
     * successful buy.
     */
    private static OnDressOpStateListener mOnDressOpStateListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle has to run before the dialog is built, which is why it is here and not in
        // onCreateView.
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // With no arguments the URL stays null and the id stays 0; initView's isEmpty check treats
        // a null URL as empty.
        if (bundle != null) {
            // A missing URL becomes an empty string, which initView treats as having no avatar.
            mAvatarUrl = bundle.getString(KEY_DRESS_AVATAR_URL, "");
            mAvatarDressId = bundle.getInt(KEY_DRESS_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and injects; later calls return the same root.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_lovers_dress_buy, container, false);
            // Binds the @FindViewById fields and the @OnClick method to this root. It must run
            // before initView, which uses those fields.
            ViewInjecter.inject(this, mContainerView);
            // initView also starts the network request, so it runs only once, together with the
            // first inflation.
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes this dialog's callback off the shared PropManager, so a late buy reply no longer
        // reaches a destroyed dialog. mPropManager is set only in initView, so this relies on
        // onCreateView having run.
        mPropManager.cancelOnBuyDressListener();
    }

    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    private void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    /**
     * Sets up both avatars, hooks the buy callback and starts the detail load. It needs the
     * injected views, so it runs only after ViewInjecter.inject.
     */
    private void initView() {
        mConstellationList = new ArrayList<>();
        mConstellationNames = getResources().getStringArray(R.array.lovers_dress_constellation);
        // Both sides show the same user avatar. An empty or null URL skips loading and uses the
        // default image directly.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            PhotoGlideManager.glideLoader(getActivity(),
                    mAvatarUrl,
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mLeftAvatarIv,
                    0);
            PhotoGlideManager.glideLoader(getActivity(),
                    mAvatarUrl,
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mRightAvatarIv,
                    0);
        } else {
            mLeftAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
            mRightAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // The manager is shared across the app, so any earlier listener is cancelled first and
        // only this dialog's callback stays registered.
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        mPropManager.cancelOnBuyDressListener();
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        // Runs last, so the listener and views are ready before the reply can call fillData.
        requestDetail();
    }

    /**
     * Posts an asynchronous detail query for the current dress. The reply reaches fillData only
     * through the listener below.
     */
    private void requestDetail() {
        LoversDetailRequester loversDetailRequester = new LoversDetailRequester(new OnResultListener<LoversDetailInfo>() {
            @Override
            public void onResult(BaseResult result, LoversDetailInfo info) {
                // A null result, or one that comes after the dialog is closed, is ignored. Any
                // result code other than 0 is also dropped, with no message shown to the user.
                if (result == null || !isAdded()) {
                    return;
                }
                if (result.getResult() == 0) {
                    fillData(info);
                }
            }
        });
        loversDetailRequester.type = 2;
        // The item id is the dress id from the arguments, 0 if none was given.
        loversDetailRequester.itemId = mAvatarDressId;
        loversDetailRequester.limitBegin = mLimitBegin;
        loversDetailRequester.limitNum = LIMIT_NUM;
        // Returns at once; the reply comes later through onResult, which is why that callback
        // checks isAdded before touching views.
        loversDetailRequester.doPost();
    }

    /**
     * Fills the price and description, adds the dress views, then builds the constellation labels.
     * The views must exist before the loop, because preselecting a constellation calls
     * setConstellation, which dereferences them.
     */
    private void fillData(LoversDetailInfo info) {
        // The coin value is formatted into the backpack_prop_num string resource.
        mDiamondTv.setText(getString(R.string.backpack_prop_num, info.getItem().getCoinValue()));

        // Must come before the constellation loop, because setConstellation uses the views this
        // call creates for the same dress id.
        setLoversIv(mAvatarDressId, info.getItem().getItemName());

        mVipLimit = info.getItem().getExValue();
        // The server description replaces the time text only when it is non-empty; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(info.getItem().getDesc())) {
            mTimeTv.setText(info.getItem().getDesc());
        }
        // With no extra entries, no labels are built, nothing is preselected and the constellation
        // images stay as the views created them.
        if (info.getItemEx() == null) {
            return;
        }
        if (info.getItemEx().size() == 0) {
            return;
        }
        // Each constellation name uses the itemEx entry at the same index; names without a server
        // entry are left out.
        for (int i = 0; i < mConstellationNames.length && i < info.getItemEx().size(); i++) {
            // Inflated with no parent, so the label's layout params are not tied to any container
            // here.
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dress_constellation, null, false);
            TextView constellationTv = (TextView) view.findViewById(R.id.item_dress_constellation_tv);
            constellationTv.setText(mConstellationNames[i]);
            // The tag keeps the label's index, which the click handler reads back to find both the
            // label and the constellation number.
            constellationTv.setTag(i);
            LoversDetailInfo.ItemEx itemEx = info.getItemEx().get(i);
            // Picks the first unsold entry. With isSell values 1, 0, 0, index 1 is preselected and
            // that entry's own getConstellation value is applied to both dress views.
            if (!isSelected && itemEx.getIsSell() == 0) {
                constellationTv.setSelected(true);
                isSelected = true;
                setConstellation(itemEx.getConstellation(), mAvatarDressId);
            }
            // Every value other than 1, not only 0, makes the label selectable.
            if (itemEx.getIsSell() != 1) {
                constellationTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the index from the tag and passes index plus one, so the first
                        // label (tag 0) sends constellation 1 and the third (tag 2) sends 3.
                        int position = (int) v.getTag();
                        setConstellation(position + 1, mAvatarDressId);
                        // Safe to look up by position because labels are added to the list in the
                        // same order as their tags.
                        setSelected(mConstellationList, mConstellationList.get(position));
                    }
                });
            } else {
                // Sold labels stay in the list but only show a toast when tapped, and their text
                // turns grey.
                constellationTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(getActivity(), R.string.lovers_avatar_already_sell);
                    }
                });
                constellationTv.setTextColor(getResources().getColor(R.color.color_878787));
            }
            mConstellationList.add(constellationTv);
        }
    }

    /**
     * Each case creates one view for the left side and one for the right, adds them to the two
     * containers and sets both figure names. Most pairs use one class told figure 1 or 2; boy-girl
     * and happy use separate classes and start their animations; dragon-phoenix does neither. An
     * id with no case adds nothing and leaves the names as they were.
     */
    private void setLoversIv(int dressId, String name) {
        switch (dressId) {
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                mLeftBubbleView = new LoversBubbleView(getActivity());
                mRightBubbleView = new LoversBubbleView(getActivity());
                mLeftBubbleView.setFigure(1);
                mRightBubbleView.setFigure(2);
                mLeftContainerFl.addView(mLeftBubbleView);
                mRightContainerFl.addView(mRightBubbleView);
                // The name from the server is formatted into separate left and right string
                // resources; the later cases set fixed text instead.
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                mDevilView = new LoversDevilAngelView(getActivity());
                mAngelView = new LoversDevilAngelView(getActivity());
                mDevilView.setFigure(1);
                mAngelView.setFigure(2);
                mLeftContainerFl.addView(mDevilView);
                mRightContainerFl.addView(mAngelView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                mLeftCrownView = new LoversCrownView(getActivity());
                mRightCrownView = new LoversCrownView(getActivity());
                mLeftCrownView.setFigure(1);
                mRightCrownView.setFigure(2);
                mLeftContainerFl.addView(mLeftCrownView);
                mRightContainerFl.addView(mRightCrownView);

                FrameLayout.LayoutParams leftBgParams = (FrameLayout.LayoutParams) mLeftAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) mLeftAvatarIv.getLayoutParams();

                FrameLayout.LayoutParams rightBgParams = (FrameLayout.LayoutParams) mRightAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) mRightAvatarIv.getLayoutParams();
                // dipTopx converts 5dp to pixels for the device. The same top margin goes on the
                // background and the avatar of both sides, so the two sides stay aligned.
                leftBgParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                leftParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                rightBgParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                rightParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);

                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                mKeyView = new LoversLockView(getActivity());
                mLockView = new LoversLockView(getActivity());
                mKeyView.setFigure(1);
                mLockView.setFigure(2);
                mLeftContainerFl.addView(mKeyView);
                mRightContainerFl.addView(mLockView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                mLeftKissFishView = new LoversKissFishView(getActivity());
                mRightKissFishView = new LoversKissFishView(getActivity());
                mLeftKissFishView.setFigure(1);
                mRightKissFishView.setFigure(2);
                mLeftContainerFl.addView(mLeftKissFishView);
                mRightContainerFl.addView(mRightKissFishView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                mLeftBoyView = new LoversLeftBoyView(getActivity());
                mRightGirlView = new LoversRightGirlView(getActivity());
                mLeftBoyView.startAnim();
                mRightGirlView.startAnim();
                mLeftContainerFl.addView(mLeftBoyView);
                mRightContainerFl.addView(mRightGirlView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                mLeftHappyView = new LoversLeftHappyView(getActivity());
                mRightHappyView = new LoversRightHappyView(getActivity());
                mLeftHappyView.startAnim();
                mRightHappyView.startAnim();
                mLeftContainerFl.addView(mLeftHappyView);
                mRightContainerFl.addView(mRightHappyView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                mLeftExpressView = new LoversExpressView(getActivity());
                mRightExpressView = new LoversExpressView(getActivity());
                mLeftExpressView.setFigure(1);
                mRightExpressView.setFigure(2);
                mLeftContainerFl.addView(mLeftExpressView);
                mRightContainerFl.addView(mRightExpressView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                mLeftMailboxView = new LoversMailboxView(getActivity());
                mRightMailboxView = new LoversMailboxView(getActivity());
                mLeftMailboxView.setFigure(1);
                mRightMailboxView.setFigure(2);
                mLeftContainerFl.addView(mLeftMailboxView);
                mRightContainerFl.addView(mRightMailboxView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, name));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, name));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_SUNNY_MOONLIT:
                mSunView = new LoversSunMoonView(getActivity());
                mMoonView = new LoversSunMoonView(getActivity());
                mSunView.setFigure(1);
                mMoonView.setFigure(2);
                mLeftContainerFl.addView(mSunView);
                mRightContainerFl.addView(mMoonView);
                mLeftFigureNameTv.setText("晴天");
                mRightFigureNameTv.setText("月夜");
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_FLOWER_LEAF:
                mLeafView = new LoversFlowerLeafView(getActivity());
                mFlowerView = new LoversFlowerLeafView(getActivity());
                mLeafView.setFigure(1);
                mFlowerView.setFigure(2);
                mLeftContainerFl.addView(mLeafView);
                mRightContainerFl.addView(mFlowerView);
                mLeftFigureNameTv.setText("向阳叶");
                mRightFigureNameTv.setText("向阳花");
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_ETERNAL_LOVE:
                mLeftEternalView = new LoversEternalLoveView(getActivity());
                mRightEternalView = new LoversEternalLoveView(getActivity());
                mLeftEternalView.setFigure(1);
                mRightEternalView.setFigure(2);
                mLeftContainerFl.addView(mLeftEternalView);
                mRightContainerFl.addView(mRightEternalView);
                mLeftFigureNameTv.setText("永恒之恋B");
                mRightFigureNameTv.setText("永恒之恋G");
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DRAGON_PHOENIX:
                mDragonView = new LoversDragonView(getActivity());
                mPhoenixView = new LoversPhoenixView(getActivity());
                mLeftContainerFl.addView(mDragonView);
                mRightContainerFl.addView(mPhoenixView);
                mLeftFigureNameTv.setText("龙凤呈祥-龙");
                mRightFigureNameTv.setText("龙凤呈祥-凤");
                // This pair hides both avatar backgrounds; only the avatar and the dress view are
                // left.
                mLeftAvatarBgIv.setVisibility(View.GONE);
                mRightAvatarBgIv.setVisibility(View.GONE);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HANDSOME_PRETTY:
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
     * Sets the same constellation image on both dress views through GamePicUtil. It must match the
     * dress id used in setLoversIv, or it reads views that are still null. An id with no case does
     * nothing.
     */
    private void setConstellation(int position, int dressId) {
        switch (dressId) {
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                GamePicUtil.setConstellation(position, mLeftBubbleView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightBubbleView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                GamePicUtil.setConstellation(position, mDevilView.getConstellationIv());
                GamePicUtil.setConstellation(position, mAngelView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                GamePicUtil.setConstellation(position, mLeftCrownView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightCrownView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                GamePicUtil.setConstellation(position, mKeyView.getConstellationIv());
                GamePicUtil.setConstellation(position, mLockView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                GamePicUtil.setConstellation(position, mLeftKissFishView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightKissFishView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                GamePicUtil.setConstellation(position, mLeftBoyView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightGirlView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                GamePicUtil.setConstellation(position, mLeftHappyView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightHappyView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                GamePicUtil.setConstellation(position, mLeftExpressView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightExpressView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                GamePicUtil.setConstellation(position, mLeftMailboxView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightMailboxView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_SUNNY_MOONLIT:
                GamePicUtil.setConstellation(position, mSunView.getConstellationIv());
                GamePicUtil.setConstellation(position, mMoonView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_FLOWER_LEAF:
                GamePicUtil.setConstellation(position, mLeafView.getConstellationIv());
                GamePicUtil.setConstellation(position, mFlowerView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_ETERNAL_LOVE:
                GamePicUtil.setConstellation(position, mLeftEternalView.getConstellationIv());
                GamePicUtil.setConstellation(position, mRightEternalView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DRAGON_PHOENIX:
                GamePicUtil.setConstellation(position, mDragonView.getConstellationIv());
                GamePicUtil.setConstellation(position, mPhoenixView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HANDSOME_PRETTY:
                GamePicUtil.setConstellation(position, mHandsomeView.getConstellationIv());
                GamePicUtil.setConstellation(position, mPrettyView.getConstellationIv());
                break;
        }
    }

    /**
     * Keeps one selection: every label in the list is cleared, then the given one is selected,
     * which also covers a repeat tap on the current label.
     */
    private void setSelected(List<TextView> list, TextView textView) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
        textView.setSelected(true);
    }

    /**
     * Receives the reply to the buy request from PropManager and shows feedback by result code.
     * Codes that are not listed produce no feedback at all.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int resultCode) {
            // On success, two broadcasts go out with different what codes, the static listener is
            // told, and the dialog closes.
            if (resultCode == 0) {
                showToast(R.string.backpack_goods_buy_succeed);
                // A fresh Message is created for each send instead of reusing one for both codes.
                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                MessageSender.sendMessage(message);
                Message msg = new Message();
                msg.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                MessageSender.sendMessage(msg);
                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }
                // The state-loss variant lets the dialog close even when the reply arrives after
                // the activity has saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            } else if (resultCode == -1) {
                showToast(R.string.backpack_goods_buy_fail);
            } else if (resultCode == -102) {
                showToast(R.string.user_avatar_dress_no_dress1);
            } else if (resultCode == -101) {
                // After the not-enough-diamond toast, the pay screen opens; the dialog itself
                // stays open.
                showToast(R.string.backpack_diamond_not_enough);
                startActivity(new Intent(getActivity(), EmotionPayActivity.class));
            } else if (resultCode == -103) {
                showToast(R.string.user_avatar_dress_already);
            } else if (resultCode == -104) {
                showToast(R.string.user_avatar_dress_using);
            } else if (resultCode == -106) {
                // The VIP level shown comes from fillData; if the buy reply arrives before the
                // detail, it shows 0.
                showToast(getString(R.string.user_avatar_dress_vip_level, mVipLimit));
            }
        }
    };

    /**
     * Replaces any previous listener for every instance; callers pair it with
     * cancelOnDressOpListener so that a listener is not kept past its owner.
     */
    public static void setOnDressOpListener(OnDressOpStateListener listener) {
        mOnDressOpStateListener = listener;
    }

    public static void cancelOnDressOpListener() {
        mOnDressOpStateListener = null;
    }

    @OnClick({R.id.layout_lovers_buy_tv, R.id.layout_lovers_buy_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_lovers_buy_tv:
                // Sends the buy request for the current dress id; the reply arrives asynchronously
                // in mOnDressOpListener.
                mPropManager.loversDressReq(1, mAvatarDressId, 0, 0, 0, 0);
                break;
            case R.id.layout_lovers_buy_close_iv:
                // A plain dismiss, unlike the success path, which uses the state-loss variant.
                dismiss();
                break;
        }
    }

}
