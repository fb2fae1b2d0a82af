/*
 * Shows a full-screen dialog that previews a two-person avatar decoration: a left and a right
 * figure view chosen by dress ID, with up to two users' avatars and one constellation image. From
 * there the user can wear it through PropManager or open PresentSelectFriendActivity with the
 * dress ID, gender and constellation. Arguments are read in onCreate, and the view is built once
 * in onCreateView through ViewInjecter and initView. initView must call setLoversIv before
 * setConstellation, because the latter reads the figure fields the former creates. Results return
 * through two listener objects, which on success forward true to the static listener slots shared
 * by every instance and close the dialog.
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
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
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
 * Expects an arguments Bundle filled with the KEY_ constants below. Without one, the dress ID
 * stays 0 and uDatas stays null, so no avatar or constellation is loaded and setLoversIv adds
 * figures only if some case constant equals 0.
 */
public class NewLoversAvatarOpDialog extends DialogFragment {
    public static final String TAG = "NewLoversAvatarOpDialog";
    public static final String KEY_DRESS_AVATAR_URL = TAG + "_key_dress_avatar_url";
    /**
     * Holds a serializable ArrayList of LoversDressInfo.UData. Its first entry supplies the
     * constellation, and each of the first two entries picks a side by its gender.
     */
    public static final String KEY_DRESS_DATA = TAG + "key_dress_data";
    public static final String KEY_DRESS_ID = TAG + "_key_dress_id";
    public static final String KEY_DRESS_NAME = TAG + "_key_dress_name";
    /**
     * Defaults to true when absent. True shows the two gender selectors; false hides them and lets
     * initView take the gender from the user's own entry that has an empty avatar.
     */
    public static final String KEY_DRESS_IS_PRESENT = TAG + "_key_dress_is_present";
    /**
     * Cached inflated root, reused by onCreateView so injection and initView run only once per
     * instance.
     */
    private View mContainerView;
    // 是否是赠送入口
    private boolean mIsPresent = true;
    /**
     * 头像地址
     */
    private String mAvatarUrl;
    /**
     * 情侣装饰物的用户数据集合
     */
    private ArrayList<LoversDressInfo.UData> uDatas;
    /**
     * 当前装饰物的ID
     */
    private int mAvatarDressId;
    /**
     * 装饰物名称
     */
    private String mDressName;
    // 佩戴时候的性别
    private int mGender = 1;

    // 装饰物的星座
    private int mConstellationId;
    /**
     * Obtained in initView. It sends the wear request and holds the buy-dress listener that
     * onDestroy removes, so onDestroy relies on initView having run.
     */
    private PropManager mPropManager;
    /**
     * setLoversIv creates only the pair of figure views that belongs to the current dress ID;
     * every other pair stays null, and setConstellation touches only the pair matching that same
     * ID.
     */
    private LoversCrownView mLeftCrownView;
    private LoversCrownView mRightCrownView;

    // 爱情冒泡
    private LoversBubbleView mLeftBubbleView;
    private LoversBubbleView mRightBubbleView;

    // 吐着爱情心的小鱼
    private LoversKissFishView mLeftKissFishView;
    private LoversKissFishView mRightKissFishView;

    // 童话
    private LoversLeftBoyView mLeftBoyView;
    private LoversRightGirlView mRightGirlView;

    // 快乐表情
    private LoversLeftHappyView mLeftHappyView;
    private LoversRightHappyView mRightHappyView;

    // 表情
    private LoversExpressView mLeftExpressView;
    private LoversExpressView mRightExpressView;

    // 信箱
    private LoversMailboxView mLeftMailboxView;
    private LoversMailboxView mRightMailboxView;

    // 晴天
    private LoversSunMoonView mSunView;

    // 月夜
    private LoversSunMoonView mMoonView;

    // 向阳叶
    private LoversFlowerLeafView mLeafView;

    // 向阳花
    private LoversFlowerLeafView mFlowerView;

    // 永恒之恋
    private LoversEternalLoveView mLeftEternalView;
    private LoversEternalLoveView mRightEternalView;

    // 龙凤呈祥
    private LoversDragonView mDragonView;
    private LoversPhoenixView mPhoenixView;

    // 钥匙
    private LoversLockView mKeyView;
    private LoversLockView mLockView;

    private LoversDevilAngelView mDevilView;
    private LoversDevilAngelView mAngelView;

    // 帅哥
    private LoversHandsomePrettyView mHandsomeView;
    // 美女
    private LoversHandsomePrettyView mPrettyView;

    /**
     * Static, so one slot serves every instance and keeps the caller's listener until
     * cancelOnDressOpListener clears it. Both the wear and the present success paths notify it
     * with true.
     */
    private static OnDressOpStateListener mOnDressOpStateListener;

    public static void setOnDressOpListener(OnDressOpStateListener onDressOpListener) {
        mOnDressOpStateListener = onDressOpListener;
    }

    public static void cancelOnDressOpListener() {
        mOnDressOpStateListener = null;
    }

    /**
     * Bound to the five listed view IDs when ViewInjecter.inject runs in onCreateView.
     */
    @OnClick({R.id.layout_lovers_op_wear_tv, R.id.layout_lovers_op_close_iv, R.id.layout_lovers_op_left_selected_iv, R.id.layout_lovers_op_right_selected_iv, R.id.layout_lovers_op_present_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_lovers_op_close_iv:
                dismiss();
                break;
            case R.id.layout_lovers_op_present_tv:
                // PresentSelectFriendActivity keeps its listener in a static slot, so this
                // instance installs its own present listener before launching the activity;
                // onDestroy clears it again.
                PresentSelectFriendActivity.cancelOnDressOpListener();
                PresentSelectFriendActivity.setOnDressOpListener(mOnDressPresentListener);
                Intent intent = new Intent(getActivity(), PresentSelectFriendActivity.class);
                intent.putExtra(PresentSelectFriendActivity.KEY_DRESS_ID, mAvatarDressId);
                // mGender is whatever the selectors last set (1 by default, or the value initView
                // derived), and mConstellationId comes from the first UData entry.
                intent.putExtra(PresentSelectFriendActivity.KEY_DRESS_GENDER, mGender);
                intent.putExtra(PresentSelectFriendActivity.KEY_DRESS_CONSTELLATION_ID, mConstellationId);
                startActivity(intent);
                break;
            case R.id.layout_lovers_op_wear_tv:
                // Sends the wear request with the current dress ID, constellation and gender; the
                // outcome arrives asynchronously in mOnDressOpListener.
                mPropManager.loversDressReq(0, mAvatarDressId, 0, mConstellationId, mGender, 0);
                break;
            case R.id.layout_lovers_op_left_selected_iv:
                // The two selectors act as a toggle: left sets gender 1 and right sets gender 2.
                // These are the same gender values that setAvatar maps to the left and right
                // avatar views.
                mLeftSelectedIv.setSelected(true);
                mRightSelectedIv.setSelected(false);
                mGender = 1;
                break;
            case R.id.layout_lovers_op_right_selected_iv:
                mLeftSelectedIv.setSelected(false);
                mRightSelectedIv.setSelected(true);
                mGender = 2;
                break;
        }
    }

    // 背包装饰物佩戴状态的回调
    private static OnDressOpStateListener mOnBackpackOpStateListener;

    public static void setOnBackpackOpStateListener(
            OnDressOpStateListener onBackpackOpStateListener) {
        mOnBackpackOpStateListener = onBackpackOpStateListener;
    }

    public static void cancelOnBackpackOpStateListener() {
        mOnBackpackOpStateListener = null;
    }

    /**
     * Registered with PresentSelectFriendActivity. Only a true state has an effect: it forwards
     * true to both static listeners and dismisses the dialog, allowing state loss because the
     * result can arrive after the host has saved its state. A false state leaves the dialog open.
     */
    private OnDressOpStateListener mOnDressPresentListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean state) {
            if (state) {
                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }
                if (mOnBackpackOpStateListener != null) {
                    mOnBackpackOpStateListener.onDressState(true);
                }
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, title-less full-screen theme lets the dialog layout cover the whole
        // screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // A missing key falls back to the defaults shown: an empty URL and name, dress ID 0, and
        // present mode on.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAvatarUrl = bundle.getString(KEY_DRESS_AVATAR_URL, "");
            // Unchecked cast from the serialized list. It is null when the key is absent, and
            // initView then skips all avatar and constellation setup.
            uDatas = (ArrayList<LoversDressInfo.UData>) bundle.getSerializable(KEY_DRESS_DATA);

            mAvatarDressId = bundle.getInt(KEY_DRESS_ID, 0);
            mDressName = bundle.getString(KEY_DRESS_NAME, "");
            mIsPresent = bundle.getBoolean(KEY_DRESS_IS_PRESENT, true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the buy-dress listener and the present listener, so neither the manager nor the
        // activity's static slot can call back into this destroyed dialog.
        mPropManager.cancelOnBuyDressListener();
        PresentSelectFriendActivity.cancelOnDressOpListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, inject and initView only on the first call; later calls return the same root
        // view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_lovers_avatar_op, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    /**
     * Skips the toast once the fragment is detached, because wear results arrive asynchronously
     * and may come after the activity is gone.
     */
    private void showToast(int resId) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), resId);
        }
    }

    /**
     * Filled by ViewInjecter.inject from the dialog layout; these fields are null until
     * onCreateView has run.
     */
    @FindViewById(R.id.layout_lovers_op_avatar_left_iv)
    ImageView mLeftAvatarIv;
    @FindViewById(R.id.layout_lovers_op_avatar_right_iv)
    ImageView mRightAvatarIv;
    @FindViewById(R.id.layout_lovers_op_avatar_bg_left_iv)
    ImageView mLeftAvatarBgIv;
    @FindViewById(R.id.layout_lovers_op_avatar_bg_right_iv)
    ImageView mRightAvatarBgIv;

    @FindViewById(R.id.layout_lovers_op_container_left_fl)
    FrameLayout mLeftContainerFl;
    @FindViewById(R.id.layout_lovers_op_container_right_fl)
    FrameLayout mRightContainerFl;

    @FindViewById(R.id.layout_lovers_op_left_selected_iv)
    ImageView mLeftSelectedIv;

    @FindViewById(R.id.layout_lovers_op_right_selected_iv)
    ImageView mRightSelectedIv;


    @FindViewById(R.id.layout_lovers_op_name_left_tv)
    TextView mLeftFigureNameTv;

    @FindViewById(R.id.layout_lovers_op_name_right_tv)
    TextView mRightFigureNameTv;

    /**
     * 134套装的id 10000001
     */
    private static final int PROP_ID_134 = 10000001;

    /**
     * The order of steps matters here. The manager listener is swapped in before any request can
     * be sent, and setLoversIv builds the figure views before setConstellation reads them. mGender
     * is settled here before the wear button can be pressed.
     */
    private void initView() {
        // 实例化道具管理类
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // Cancelling first drops any listener left by another dialog, so wear results reach only
        // this instance.
        mPropManager.cancelOnBuyDressListener();
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        if (mIsPresent) {
            mLeftSelectedIv.setVisibility(View.VISIBLE);
            mRightSelectedIv.setVisibility(View.VISIBLE);
        } else {
            mLeftSelectedIv.setVisibility(View.INVISIBLE);
            mRightSelectedIv.setVisibility(View.INVISIBLE);
        }

        // 默认选中男生
        mLeftSelectedIv.setSelected(true);

        setLoversIv(mAvatarDressId, mDressName);

        // With a null or empty list, the figures are shown without avatars or a constellation, and
        // mConstellationId stays 0.
        if (uDatas != null && uDatas.size() != 0) {

            // Outside present mode, the user's own entry with an empty avatar decides the gender
            // sent with the wear request; if several match, the last one wins. Example: a single
            // entry {isSelf 1, gender 2, avatar empty} sets mGender to 2.
            if (!mIsPresent) {
                for (int i = 0; i < uDatas.size(); i++) {
                    LoversDressInfo.UData uData = uDatas.get(i);
                    if (uData.getIsSelf() == 1 && TextUtils.isEmpty(uData.getAvatar())) {
                        // 将装饰人的性别设置成空头的性别
                        mGender = uData.getGender();
                    }
                }

            }
            // Each entry goes to the side given by its gender, not by its index. For example,
            // entry 0 with gender 2 fills the right avatar.
            setAvatar(0);

            // Only the first entry's constellation is used, for the wear and present requests and
            // for the figure images alike.
            mConstellationId = uDatas.get(0).getConstellation();
            setConstellation(uDatas.get(0).getConstellation(), mAvatarDressId);

            // At most two entries are shown; a third or later entry is ignored.
            if (uDatas.size() > 1) {
                setAvatar(1);
            }

        }
    }

    /**
     * Gender 1 fills the left avatar view and gender 2 the right; any other gender leaves both
     * untouched. An entry with an empty avatar falls back to mAvatarUrl from the arguments, and
     * the default avatar drawable is passed for both image-state arguments of the loader.
     */
    private void setAvatar(int pos) {
        if (uDatas.get(pos).getGender() == 1) {
            if (TextUtils.isEmpty(uDatas.get(pos).getAvatar())) {
                PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mLeftAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(getActivity(), uDatas.get(pos).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mLeftAvatarIv, 0);
            }

        } else if (uDatas.get(pos).getGender() == 2) {
            if (TextUtils.isEmpty(uDatas.get(pos).getAvatar())) {
                PhotoGlideManager.glideLoader(getActivity(), mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mRightAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(getActivity(), uDatas.get(pos).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mRightAvatarIv, 0);
            }

        }
    }

    /**
     * Creates the left and right figure views for the dress ID, adds them to the two containers
     * and sets the two name labels. Most types format the dress title into the left and right name
     * strings, while several use fixed literal labels. An ID with no case adds nothing and leaves
     * the labels as the layout defines them.
     */
    private void setLoversIv(int propId, String dressTitle) {

        switch (propId) {
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                mLeftBubbleView = new LoversBubbleView(getActivity());
                mRightBubbleView = new LoversBubbleView(getActivity());
                mLeftBubbleView.setFigure(1);
                mRightBubbleView.setFigure(2);
                mLeftContainerFl.addView(mLeftBubbleView);
                mRightContainerFl.addView(mRightBubbleView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                mDevilView = new LoversDevilAngelView(getActivity());
                mAngelView = new LoversDevilAngelView(getActivity());
                mDevilView.setFigure(1);
                mAngelView.setFigure(2);
                mLeftContainerFl.addView(mDevilView);
                mRightContainerFl.addView(mAngelView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                mLeftCrownView = new LoversCrownView(getActivity());
                mRightCrownView = new LoversCrownView(getActivity());
                mLeftCrownView.setFigure(1);
                mRightCrownView.setFigure(2);
                mLeftContainerFl.addView(mLeftCrownView);
                mRightContainerFl.addView(mRightCrownView);

                // For the crown type, both avatar images and their backgrounds move down by 5 dp,
                // converted to pixels for the current screen. Editing the layout params in place
                // takes effect because this runs inside onCreateView, before the first layout
                // pass.
                FrameLayout.LayoutParams leftBgIvParams = (FrameLayout.LayoutParams) mLeftAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams leftAvartParams = (FrameLayout.LayoutParams) mLeftAvatarIv.getLayoutParams();
                FrameLayout.LayoutParams rightBgIvParams = (FrameLayout.LayoutParams) mRightAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams rightAvartParams = (FrameLayout.LayoutParams) mRightAvatarIv.getLayoutParams();
                leftBgIvParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                leftAvartParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                rightBgIvParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                rightAvartParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);

                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                mKeyView = new LoversLockView(getActivity());
                mLockView = new LoversLockView(getActivity());
                mKeyView.setFigure(1);
                mLockView.setFigure(2);
                mLeftContainerFl.addView(mKeyView);
                mRightContainerFl.addView(mLockView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                mLeftKissFishView = new LoversKissFishView(getActivity());
                mRightKissFishView = new LoversKissFishView(getActivity());
                mLeftKissFishView.setFigure(1);
                mRightKissFishView.setFigure(2);

                mLeftContainerFl.addView(mLeftKissFishView);
                mRightContainerFl.addView(mRightKissFishView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                mLeftBoyView = new LoversLeftBoyView(getActivity());
                mRightGirlView = new LoversRightGirlView(getActivity());
                // This pair uses separate left and right classes and starts their animation
                // directly, instead of calling setFigure with 1 and 2.
                mLeftBoyView.startAnim();
                mRightGirlView.startAnim();

                mLeftContainerFl.addView(mLeftBoyView);
                mRightContainerFl.addView(mRightGirlView);
                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                mLeftHappyView = new LoversLeftHappyView(getActivity());
                mRightHappyView = new LoversRightHappyView(getActivity());
                mLeftHappyView.startAnim();
                mRightHappyView.startAnim();
                mLeftContainerFl.addView(mLeftHappyView);
                mRightContainerFl.addView(mRightHappyView);

                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                mLeftExpressView = new LoversExpressView(getActivity());
                mRightExpressView = new LoversExpressView(getActivity());
                mLeftExpressView.setFigure(1);
                mRightExpressView.setFigure(2);
                mLeftContainerFl.addView(mLeftExpressView);
                mRightContainerFl.addView(mRightExpressView);

                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                mLeftMailboxView = new LoversMailboxView(getActivity());
                mRightMailboxView = new LoversMailboxView(getActivity());
                mLeftMailboxView.setFigure(1);
                mRightMailboxView.setFigure(2);
                mLeftContainerFl.addView(mLeftMailboxView);
                mRightContainerFl.addView(mRightMailboxView);

                mLeftFigureNameTv.setText(getString(R.string.lovers_avatar_left, dressTitle));
                mRightFigureNameTv.setText(getString(R.string.lovers_avatar_right, dressTitle));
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
                // The dragon and phoenix views are distinct classes and get no setFigure call.
                mDragonView = new LoversDragonView(getActivity());
                mPhoenixView = new LoversPhoenixView(getActivity());
                mLeftContainerFl.addView(mDragonView);
                mRightContainerFl.addView(mPhoenixView);
                // 隐藏背景
                mLeftAvatarBgIv.setVisibility(View.GONE);
                mRightAvatarBgIv.setVisibility(View.GONE);

                mLeftFigureNameTv.setText("龙凤呈祥-龙");
                mRightFigureNameTv.setText("龙凤呈祥-凤");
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
                // 隐藏背景
                mLeftAvatarBgIv.setVisibility(View.GONE);
                mRightAvatarBgIv.setVisibility(View.GONE);
                break;

            // These figure views are locals rather than fields, because setConstellation has no
            // case for this ID and nothing else reads them.
            case PROP_ID_134:

                // 134 无需区分 星座
                MarryView leftMarryView = new MarryView(getActivity());
                leftMarryView.setFigure(1);
                mLeftContainerFl.addView(leftMarryView);

                MarryView rightMarryView = new MarryView(getActivity());
                rightMarryView.setFigure(2);
                mRightContainerFl.addView(rightMarryView);

                mLeftFigureNameTv.setText("星辰&月光");
                mRightFigureNameTv.setText("月光&星辰");
                break;
        }
    }

    /**
     * Pushes the constellation image into both figure views of the matching dress type through
     * GamePicUtil. It must run after setLoversIv with the same ID, because it dereferences the
     * fields that call created. An unlisted ID, including PROP_ID_134, does nothing.
     */
    private void setConstellation(int starId, int propId) {
        switch (propId) {
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                GamePicUtil.setConstellation(starId, mLeftBubbleView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightBubbleView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                GamePicUtil.setConstellation(starId, mDevilView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mAngelView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                GamePicUtil.setConstellation(starId, mLeftCrownView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightCrownView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                GamePicUtil.setConstellation(starId, mKeyView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mLockView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                GamePicUtil.setConstellation(starId, mLeftKissFishView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightKissFishView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                GamePicUtil.setConstellation(starId, mLeftBoyView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightGirlView.getConstellationIv());
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                GamePicUtil.setConstellation(starId, mLeftHappyView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightHappyView.getConstellationIv());
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                GamePicUtil.setConstellation(starId, mLeftExpressView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightExpressView.getConstellationIv());
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                GamePicUtil.setConstellation(starId, mLeftMailboxView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightMailboxView.getConstellationIv());
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_SUNNY_MOONLIT:
                GamePicUtil.setConstellation(starId, mSunView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mMoonView.getConstellationIv());
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_FLOWER_LEAF:
                GamePicUtil.setConstellation(starId, mLeafView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mFlowerView.getConstellationIv());
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_ETERNAL_LOVE:
                GamePicUtil.setConstellation(starId, mLeftEternalView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mRightEternalView.getConstellationIv());
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DRAGON_PHOENIX:
                GamePicUtil.setConstellation(starId, mDragonView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mPhoenixView.getConstellationIv());
                break;

            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HANDSOME_PRETTY:
                GamePicUtil.setConstellation(starId, mHandsomeView.getConstellationIv());
                GamePicUtil.setConstellation(starId, mPrettyView.getConstellationIv());
                break;

        }

    }


    /**
     * Handles the wear result from PropManager. Code 0 shows a success toast, sends the play-info
     * and me-info change codes through MessageSender as one Message each, notifies both static
     * listeners with true and closes the dialog. Codes -1, -101, -102, -103 and -104 each show
     * their own toast and keep the dialog open; any other code is ignored.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int code) {
            if (code == 0) {
                showToast(R.string.user_avatar_dress_wear_succeed);

                Message msg = new Message();
                msg.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                MessageSender.sendMessage(msg);

                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                MessageSender.sendMessage(message);

                if (mOnDressOpStateListener != null) {
                    mOnDressOpStateListener.onDressState(true);
                }

                // 背包装饰物佩戴状态的回调
                if (mOnBackpackOpStateListener != null) {
                    mOnBackpackOpStateListener.onDressState(true);
                }


                // State loss is allowed because this callback is asynchronous and may arrive after
                // the host saved its state, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            } else if (code == -1) {
                showToast(R.string.backpack_goods_buy_fail);
            } else if (code == -102) {
                showToast(R.string.user_avatar_dress_no_dress1);
            } else if (code == -101) {
                showToast(R.string.backpack_diamond_not_enough);
            } else if (code == -103) {
                showToast(R.string.user_avatar_dress_already);
            } else if (code == -104) {
                showToast(R.string.user_avatar_dress_using);
            }
        }
    };
}
