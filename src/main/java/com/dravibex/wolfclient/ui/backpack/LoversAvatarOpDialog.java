/*
 * Shows a full-screen dialog that previews a two-sided couple avatar decoration and lets the user
 * either wear it or hand it on to a friend. Arguments read in onCreate pick the decoration, the
 * operation and the list of user entries. initView then builds the left and right decoration
 * views, loads the avatars and sets the constellation images. A click on the wear button sends a
 * request through PropManager, whose result arrives in mOnDressOpListener. A click on the present
 * button opens PresentFriendsDialog, whose result arrives in mOnDressPresentListener; success from
 * either path is forwarded to the two static listeners and closes the dialog.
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
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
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
import com.dravibex.wolfclient.view.dress.MarryView;

import java.util.ArrayList;

/**
 * 恋人装扮佩戴dialog
 */
public class LoversAvatarOpDialog extends DialogFragment {

    /**
     * Each argument key below is built from TAG plus a suffix, so the keys stay distinct from
     * other bundle entries; callers must put values under exactly these constants for onCreate to
     * find them.
     */
    public static final String TAG = "LoversAvatarOpDialog";
    public static final String KEY_DRESS_AVATAR_URL = TAG + "_key_dress_avatar_url";
    public static final String KEY_DRESS_DATA = TAG + "key_dress_data";
    public static final String KEY_DRESS_OP_TYPE = TAG + "_key_dress_op_type";
    public static final String KEY_DRESS_ID = TAG + "_key_dress_id";
    public static final String KEY_DRESS_NAME = TAG + "_key_dress_name";
    public static final String KEY_DRESS_IS_PRESENT = TAG + "_key_dress_is_present";

    /**
     * Root view inflated once in onCreateView and then reused, so injection and initView run only
     * on the first call.
     */
    private View mContainerView;
    /**
     * Fields marked with FindViewById are filled by ViewInjecter.inject in onCreateView; they are
     * null until that call and must not be touched earlier.
     */
    @FindViewById(R.id.layout_lovers_op_avatar_bg_left_iv)
    ImageView mLeftAvatarBgIv;
    @FindViewById(R.id.layout_lovers_op_avatar_bg_right_iv)
    ImageView mRightAvatarBgIv;
    @FindViewById(R.id.layout_lovers_op_container_left_fl)
    FrameLayout mLeftContainerFl;
    @FindViewById(R.id.layout_lovers_op_container_right_fl)
    FrameLayout mRightContainerFl;
    @FindViewById(R.id.layout_lovers_op_avatar_left_iv)
    ImageView mLeftAvatarIv;
    @FindViewById(R.id.layout_lovers_op_avatar_right_iv)
    ImageView mRightAvatarIv;
    @FindViewById(R.id.layout_lovers_op_name_left_tv)
    TextView mLeftFigureNameTv;
    @FindViewById(R.id.layout_lovers_op_name_right_tv)
    TextView mRightFigureNameTv;
    /**
     * Wear and present buttons; initView shows at most one of them, depending on mOpType.
     */
    @FindViewById(R.id.layout_lovers_op_wear_btn)
    ImageButton mWearBtn;
    @FindViewById(R.id.layout_lovers_op_present_btn)
    ImageButton mPresentBtn;
    /**
     * Left and right selectors: a click sets mGender to 1 (left) or 2 (right) in onClick, and the
     * selected state marks the chosen side.
     */
    @FindViewById(R.id.layout_lovers_op_left_selected_iv)
    ImageView mLeftSelectedIv;
    @FindViewById(R.id.layout_lovers_op_right_selected_iv)
    ImageView mRightSelectedIv;

    /**
     * Decoration views for the left and right side; setLoversIv creates only the pair that matches
     * the dress id, so every other pair stays null, and setConstellation reads the same pair back.
     */
    private LoversBubbleView mLeftBubbleView;
    private LoversBubbleView mRightBubbleView;
    private LoversKissFishView mLeftKissFishView;
    private LoversKissFishView mRightKissFishView;
    private LoversDevilAngelView mDevilView;
    private LoversDevilAngelView mAngelView;
    private LoversCrownView mLeftCrownView;
    private LoversCrownView mRightCrownView;
    private LoversLockView mKeyView;
    private LoversLockView mLockView;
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
     * Dress id, name and present flag come from the arguments; the id picks the branch taken in
     * both setLoversIv and setConstellation.
     */
    private int mAvatarDressId;
    private String mDressName;
    /**
     * Defaults to true when there are no arguments, which shows both side selectors.
     */
    private boolean mIsPresent = true;

    /**
     * 操作类型 0:佩戴 2:赠送好友
     */
    private int mOpType;
    /**
     * 性别
     */
    private int mGender = 1;
    /**
     * 星座id
     */
    private int mConstellationId;
    private String mAvatarUrl;
    /**
     * Fetched in initView; onDestroy uses it to drop the buy-dress listener again.
     */
    private PropManager mPropManager;
    /**
     * User entries from the arguments; index 0 supplies the constellation, and indexes 0 and 1 are
     * passed to setAvatar.
     */
    private ArrayList<LoversDressInfo.UData> uDatas;

    /**
     * Static, so a single listener is shared by every instance of this dialog; whoever sets it is
     * expected to clear it through cancelOnDressOpListener.
     */
    private static OnDressOpStateListener mOnDressOpStateListener;
    /**
     * Second static listener that receives the same success notices as mOnDressOpStateListener; it
     * is managed separately through its own set and cancel methods.
     */
    private static OnDressOpStateListener mOnBackpackOpStateListener;
    /**
     * Handed to PresentFriendsDialog when the present button is clicked; it receives the outcome
     * of the present flow that runs in that child dialog.
     */
    private OnDressOpStateListener mOnDressPresentListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSuccess) {
            // A failed present is ignored here, so the dialog stays open and the user can try
            // again.
            if (isSuccess) {
                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }
                if (mOnBackpackOpStateListener != null) {
                    mOnBackpackOpStateListener.onDressState(true);
                }
                // Allowing state loss means the dismiss does not throw if the callback arrives
                // after the host has saved its instance state.
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Reads the arguments once per fragment instance. The values read here stay on their defaults
     * (op type 0, dress id 0, present true) when no bundle was set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, no-title, full-screen theme lets the layout draw over the screen behind
        // it.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAvatarUrl = bundle.getString(KEY_DRESS_AVATAR_URL, "");
            mOpType = bundle.getInt(KEY_DRESS_OP_TYPE, 0);
            // Unchecked cast; the caller must store an ArrayList of LoversDressInfo.UData under
            // KEY_DRESS_DATA, or a null here leaves uDatas null, and initView then skips all
            // avatar and constellation setup.
            uDatas = (ArrayList<LoversDressInfo.UData>) bundle.getSerializable(KEY_DRESS_DATA);
            mAvatarDressId = bundle.getInt(KEY_DRESS_ID, 0);
            mDressName = bundle.getString(KEY_DRESS_NAME, "");
            mIsPresent = bundle.getBoolean(KEY_DRESS_IS_PRESENT, true);
        }
    }

    /**
     * Returns the cached root when it exists, so a view recreated within the same fragment
     * instance does not add a second set of decoration views to the containers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_lovers_avatar_op_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    /**
     * Clears both registrations made by this dialog, so PropManager and PresentFriendsDialog stop
     * calling back into an instance that is being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPropManager is set only in initView, so this line relies on onCreateView having run
        // before destruction.
        mPropManager.cancelOnBuyDressListener();
        PresentFriendsDialog.cancelOnDressOpListener();
    }


    /**
     * Skips the toast when the fragment is no longer attached, since results from PropManager can
     * arrive after that.
     */
    private void showToast(int stringId) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), stringId);
        }

    }

    /**
     * Order matters here: setLoversIv must create the decoration views before setConstellation
     * reads their constellation image views, and mGender must be settled before the wear or
     * present request uses it.
     */
    private void initView() {
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // Cancelling first replaces any listener left from an earlier dialog, so only this
        // instance receives the next buy-dress result.
        mPropManager.cancelOnBuyDressListener();
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        // Op types other than 0 and 2 leave both buttons hidden, so the dialog then offers only
        // the close button and the side selectors.
        if (mOpType == 0) {
            mWearBtn.setVisibility(View.VISIBLE);
        } else if (mOpType == 2) {
            mPresentBtn.setVisibility(View.VISIBLE);
        }
        // 是否可以赠送
        if (mIsPresent) {
            // Invisible selectors receive no touches, so when presenting is not allowed the user
            // cannot change mGender by clicking them.
            mLeftSelectedIv.setVisibility(View.VISIBLE);
            mRightSelectedIv.setVisibility(View.VISIBLE);
        } else {
            mLeftSelectedIv.setVisibility(View.INVISIBLE);
            mRightSelectedIv.setVisibility(View.INVISIBLE);
        }
        // The left side is marked as selected at start, matching the default mGender of 1.
        mLeftSelectedIv.setSelected(true);
        // 设置背景头像
        setLoversIv(mAvatarDressId, mDressName);
        //设置数据
        if (uDatas != null && uDatas.size() != 0) {
            //不可赠送时，取自己（无头像图片）的性别
            if (!mIsPresent) {
                // Looks for the user's own entry with an empty avatar and takes its gender; if
                // several entries match, the last one in the list wins, and if none match mGender
                // stays 1.
                for (int i = 0; i < uDatas.size(); i++) {
                    LoversDressInfo.UData uData = uDatas.get(i);
                    if (uData.getIsSelf() == 1 && TextUtils.isEmpty(uData.getAvatar())) {
                        mGender = uData.getGender();
                    }
                }
            }
            // Index 0 is loaded unconditionally; the size check above guarantees at least one
            // entry.
            setAvatar(0);
            //设置星座
            mConstellationId = uDatas.get(0).getConstellation();
            // Only the first entry's constellation is used, for both sides, and it is also stored
            // in mConstellationId for the wear and present requests.
            setConstellation(uDatas.get(0).getConstellation(), mAvatarDressId);
            // A second entry is loaded only when it exists; entries past index 1 are never shown.
            if (uDatas.size() > 1) {
                //设置头像
                setAvatar(1);
            }
        }
    }

    /**
     * 设置头像
     */
    private void setAvatar(int position) {
        // Gender picks the side: 1 loads into the left avatar view, 2 into the right, and any
        // other value loads nothing. Two entries with the same gender both target the same view,
        // so the later load replaces the earlier one.
        if (uDatas.get(position).getGender() == 1) {
            if (TextUtils.isEmpty(uDatas.get(position).getAvatar())) {
                // An entry without its own avatar falls back to mAvatarUrl from the arguments; the
                // default avatar drawable covers both the placeholder and the error case.
                PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar,
                        R.drawable.ic_user_default_avatar, mLeftAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(getActivity(), uDatas.get(position).getAvatar(),
                        R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mLeftAvatarIv, 0);
            }
        } else if (uDatas.get(position).getGender() == 2) {
            if (TextUtils.isEmpty(uDatas.get(position).getAvatar())) {
                PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar,
                        R.drawable.ic_user_default_avatar, mRightAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(getActivity(), uDatas.get(position).getAvatar(),
                        R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mRightAvatarIv, 0);
            }
        }
    }

    /**
     * 设置挂件
     */
    private void setLoversIv(int dressId, String dressName) {
        // Each branch adds one decoration view to each side container and sets the two caption
        // texts; an id with no case adds nothing and leaves the captions unchanged.
        switch (dressId) {
            // Captions for this branch and several below are formatted from string resources with
            // dressName, while the later branches set fixed texts instead.
            case 303001:
                // 设置星座气泡
                mLeftBubbleView = new LoversBubbleView(getActivity());
                mRightBubbleView = new LoversBubbleView(getActivity());
                mLeftBubbleView.setFigure(1);
                mRightBubbleView.setFigure(2);
                mLeftContainerFl.addView(mLeftBubbleView);
                mRightContainerFl.addView(mRightBubbleView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303002:
                // 设置恶魔天使
                mDevilView = new LoversDevilAngelView(getActivity());
                mAngelView = new LoversDevilAngelView(getActivity());
                mDevilView.setFigure(1);
                mAngelView.setFigure(2);
                mLeftContainerFl.addView(mDevilView);
                mRightContainerFl.addView(mAngelView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303003:
                // 设置皇冠
                mLeftCrownView = new LoversCrownView(getActivity());
                mRightCrownView = new LoversCrownView(getActivity());
                mLeftCrownView.setFigure(1);
                mRightCrownView.setFigure(2);
                mLeftContainerFl.addView(mLeftCrownView);
                mRightContainerFl.addView(mRightCrownView);
                // The casts assume the parents of the avatar and background image views are
                // FrameLayouts; a different parent type in the layout would make them throw
                // ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLeftAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams layoutParamsAvatar = (FrameLayout.LayoutParams) mLeftAvatarIv.getLayoutParams();
                FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) mRightAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams rightParamsAvatar = (FrameLayout.LayoutParams) mRightAvatarIv.getLayoutParams();
                // Adds a 5 dp top margin to both avatar layers on both sides; the params are
                // changed in place before the root view is first returned, so the first layout
                // pass already uses them.
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                layoutParamsAvatar.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                rightParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                rightParamsAvatar.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303004:
                // 设置锁头
                mKeyView = new LoversLockView(getActivity());
                mLockView = new LoversLockView(getActivity());
                mKeyView.setFigure(1);
                mLockView.setFigure(2);
                mLeftContainerFl.addView(mKeyView);
                mRightContainerFl.addView(mLockView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303005:
                // 设置接吻鱼
                mLeftKissFishView = new LoversKissFishView(getActivity());
                mRightKissFishView = new LoversKissFishView(getActivity());
                mLeftKissFishView.setFigure(1);
                mRightKissFishView.setFigure(2);
                mLeftContainerFl.addView(mLeftKissFishView);
                mRightContainerFl.addView(mRightKissFishView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303006:
                // 设置男孩女孩
                mLeftBoyView = new LoversLeftBoyView(getActivity());
                mRightGirlView = new LoversRightGirlView(getActivity());
                // This pair calls startAnim instead of setFigure, because left and right use
                // separate view classes rather than one class with a figure value of 1 or 2.
                mLeftBoyView.startAnim();
                mRightGirlView.startAnim();
                mLeftContainerFl.addView(mLeftBoyView);
                mRightContainerFl.addView(mRightGirlView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303007:
                // 设置快乐
                mLeftHappyView = new LoversLeftHappyView(getActivity());
                mRightHappyView = new LoversRightHappyView(getActivity());
                mLeftHappyView.startAnim();
                mRightHappyView.startAnim();
                mLeftContainerFl.addView(mLeftHappyView);
                mRightContainerFl.addView(mRightHappyView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303008:
                // 设置表情
                mLeftExpressView = new LoversExpressView(getActivity());
                mRightExpressView = new LoversExpressView(getActivity());
                mLeftExpressView.setFigure(1);
                mRightExpressView.setFigure(2);
                mLeftContainerFl.addView(mLeftExpressView);
                mRightContainerFl.addView(mRightExpressView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303009:
                // 设置信箱
                mLeftMailboxView = new LoversMailboxView(getActivity());
                mRightMailboxView = new LoversMailboxView(getActivity());
                mLeftMailboxView.setFigure(1);
                mRightMailboxView.setFigure(2);
                mLeftContainerFl.addView(mLeftMailboxView);
                mRightContainerFl.addView(mRightMailboxView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressName));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressName));
                break;
            case 303010:
                // 设置日月
                mSunView = new LoversSunMoonView(getActivity());
                mMoonView = new LoversSunMoonView(getActivity());
                mSunView.setFigure(1);
                mMoonView.setFigure(2);
                mLeftContainerFl.addView(mSunView);
                mRightContainerFl.addView(mMoonView);
                // From this branch on the captions are fixed texts rather than resources formatted
                // with dressName, so dressName has no effect for these ids.
                mLeftFigureNameTv.setText("晴天");
                mRightFigureNameTv.setText("月夜");
                break;
            case 303011:
                // 设置花叶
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
                // 设置永恒之恋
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
                // 设置龙凤呈祥
                mDragonView = new LoversDragonView(getActivity());
                mPhoenixView = new LoversPhoenixView(getActivity());
                mLeftContainerFl.addView(mDragonView);
                mRightContainerFl.addView(mPhoenixView);
                // The background image views are hidden for this pair, and for 303014 below, so
                // only the decoration and the avatar remain visible.
                mLeftAvatarBgIv.setVisibility(View.GONE);
                mRightAvatarBgIv.setVisibility(View.GONE);
                mLeftFigureNameTv.setText("龙凤呈祥-龙");
                mRightFigureNameTv.setText("龙凤呈祥-凤");
                break;
            case 303014:
                // 设置我是靓仔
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
            // This is the only id with a case here but none in setConstellation, so no
            // constellation image is set for it.
            case 10000001:
                // 设置主题婚礼
                MarryView leftMarry = new MarryView(getActivity());
                leftMarry.setFigure(1);
                mLeftContainerFl.addView(leftMarry);
                MarryView rightMarry = new MarryView(getActivity());
                rightMarry.setFigure(2);
                mRightContainerFl.addView(rightMarry);
                mLeftFigureNameTv.setText("阿明&小雨");
                mRightFigureNameTv.setText("小雨&阿明");
                break;
        }
    }

    /**
     * 设置星座
     */
    private void setConstellation(int constellation, int dressId) {
        // Must run after setLoversIv with the same id, because each branch dereferences the view
        // pair that setLoversIv created; an id with no case here, such as 10000001, does nothing.
        switch (dressId) {
            // Each case passes the same constellation id to both sides;
            // GamePicUtil.setConstellation maps it into the image view that each decoration view
            // exposes.
            case 303001:
                GamePicUtil.setConstellation(constellation, mLeftBubbleView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightBubbleView.getConstellationIv());
                break;
            case 303002:
                GamePicUtil.setConstellation(constellation, mDevilView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mAngelView.getConstellationIv());
                break;
            case 303003:
                GamePicUtil.setConstellation(constellation, mLeftCrownView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightCrownView.getConstellationIv());
                break;
            case 303004:
                GamePicUtil.setConstellation(constellation, mKeyView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mLockView.getConstellationIv());
                break;
            case 303005:
                GamePicUtil.setConstellation(constellation, mLeftKissFishView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightKissFishView.getConstellationIv());
                break;
            case 303006:
                GamePicUtil.setConstellation(constellation, mLeftBoyView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightGirlView.getConstellationIv());
                break;
            case 303007:
                GamePicUtil.setConstellation(constellation, mLeftHappyView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightHappyView.getConstellationIv());
                break;
            case 303008:
                GamePicUtil.setConstellation(constellation, mLeftExpressView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightExpressView.getConstellationIv());
                break;
            case 303009:
                GamePicUtil.setConstellation(constellation, mLeftMailboxView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightMailboxView.getConstellationIv());
                break;
            case 303010:
                GamePicUtil.setConstellation(constellation, mSunView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mMoonView.getConstellationIv());
                break;
            case 303011:
                GamePicUtil.setConstellation(constellation, mLeafView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mFlowerView.getConstellationIv());
                break;
            case 303012:
                GamePicUtil.setConstellation(constellation, mLeftEternalView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mRightEternalView.getConstellationIv());
                break;
            case 303013:
                GamePicUtil.setConstellation(constellation, mDragonView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mPhoenixView.getConstellationIv());
                break;
            case 303014:
                GamePicUtil.setConstellation(constellation, mHandsomeView.getConstellationIv());
                GamePicUtil.setConstellation(constellation, mPrettyView.getConstellationIv());
                break;
        }
    }

    /**
     * Static setter, so the listener outlives any single dialog; the caller should pair it with
     * cancelOnDressOpListener.
     */
    public static void setOnDressOpListener(OnDressOpStateListener onDressIsOpStateListener) {
        mOnDressOpStateListener = onDressIsOpStateListener;
    }

    /**
     * Clears the shared listener so that later successes no longer call back into the caller.
     */
    public static void cancelOnDressOpListener() {
        mOnDressOpStateListener = null;
    }

    /**
     * Static setter for the second success listener, kept apart from mOnDressOpStateListener so
     * the two callers can register and clear independently.
     */
    public static void setOnBackpackOpStateListener(OnDressOpStateListener onDressIsOpStateListener) {
        mOnBackpackOpStateListener = onDressIsOpStateListener;
    }

    public static void cancelOnBackpackOpStateListener() {
        mOnBackpackOpStateListener = null;
    }


    /**
     * Registered with PropManager in initView; it receives the result code of the request made by
     * the wear button.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int code) {
            // Only code 0 closes the dialog; each listed failure code shows its toast and keeps
            // the dialog open, and any unlisted code is ignored without feedback.
            if (code == 0) {
                // 佩戴成功
                showToast(R.string.user_avatar_dress_wear_succeed);
                // Broadcasts the avatar-dress change through MessageSender under
                // AppConstant.CLIENT_MESSAGE_CODE_AVATAR_DRESS, so handlers outside this dialog
                // can react to the new decoration.
                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_AVATAR_DRESS;
                MessageSender.sendMessage(message);
                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }
                if (mOnBackpackOpStateListener != null) {
                    mOnBackpackOpStateListener.onDressState(true);
                }
                // The same path as a successful present: both static listeners are told, then the
                // dialog closes without risking an exception after state is saved.
                dismissAllowingStateLoss();
            } else if (code == -1) {
                // 失败
                showToast(R.string.backpack_goods_buy_fail);
            } else if (code == -102) {
                // 没有该装扮
                showToast(R.string.user_avatar_dress_no_dress1);
            } else if (code == -101) {
                // 钻石不足
                showToast(R.string.backpack_diamond_not_enough);
            } else if (code == -103) {
                // 已拥有
                showToast(R.string.user_avatar_dress_already);
            } else if (code == -104) {
                // 使用中
                showToast(R.string.user_avatar_dress_using);
            }
        }
    };

    /**
     * ViewInjecter binds these five view ids to this method, so each id needs its own case below.
     */
    @OnClick({R.id.layout_lovers_op_close_iv, R.id.layout_lovers_op_left_selected_iv, R.id.layout_lovers_op_right_selected_iv, R.id.layout_lovers_op_wear_btn, R.id.layout_lovers_op_present_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_lovers_op_close_iv:
                dismiss();
                break;
            // Left selects gender 1 and right selects gender 2, the same mapping that setAvatar
            // uses to choose the left or right avatar view.
            case R.id.layout_lovers_op_left_selected_iv:
                mLeftSelectedIv.setSelected(true);
                mRightSelectedIv.setSelected(false);
                mGender = 1;
                break;
            case R.id.layout_lovers_op_right_selected_iv:
                mLeftSelectedIv.setSelected(false);
                mRightSelectedIv.setSelected(true);
                mGender = 2;
                break;
            case R.id.layout_lovers_op_wear_btn:
                // Sends the wear request with the current dress id, constellation and selected
                // gender; the reply comes back asynchronously through mOnDressOpListener.
                mPropManager.loversDressReq(0, mAvatarDressId, 0, mConstellationId, mGender, 0);
                break;
            case R.id.layout_lovers_op_present_btn:
                // Clears any previous static listener before setting this dialog's own, so a
                // present result from PresentFriendsDialog reaches only mOnDressPresentListener.
                PresentFriendsDialog.cancelOnDressOpListener();
                PresentFriendsDialog.setOnDressOpListener(mOnDressPresentListener);
                // The friend dialog receives the dress id, the selected gender and the
                // constellation, which are the same values the wear request uses.
                PresentFriendsDialog presentFriendsDialog = new PresentFriendsDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(PresentFriendsDialog.KEY_DRESS_ID, mAvatarDressId);
                bundle.putInt(PresentFriendsDialog.KEY_DRESS_GENDER, mGender);
                bundle.putInt(PresentFriendsDialog.KEY_DRESS_CONSTELLATION_ID, mConstellationId);
                presentFriendsDialog.setArguments(bundle);
                // Shown through the child fragment manager, so the friend dialog is tied to this
                // dialog's lifecycle.
                presentFriendsDialog.show(getChildFragmentManager(), PresentFriendsDialog.TAG);
                break;

        }
    }

}
