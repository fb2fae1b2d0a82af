/*
 * Shows the details of one lovers dress item that arrives in the intent: a row of skin thumbnails,
 * a ViewPager of figure pages, arrow hints, a name label, and a bottom area with either the
 * validity text or the price. fillData builds one thumbnail and one page per uData entry.
 * setPositionInfo refreshes the arrows, thumbnail sizes, name and buttons each time a page is
 * selected. setState sets mOpType, which onClick reads to decide whether the action button buys,
 * wears or only shows a toast. Buy and wear requests go through PropManager, with
 * mOnDressOpListener as the callback; gifting opens PresentSelectFriendActivity with
 * mOnDressPresentListener registered statically. Both callbacks send two messages on success and
 * close the screen.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.play.shop.PresentSelectFriendActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤详情
 */
public class LoversFigureDetailActivity extends BaseActivity {
    public final static String TAG = LoversFigureDetailActivity.class.getSimpleName();
    /**
     * Intent extra key for a Serializable LoversDressInfo; onCreate reads the item to show under
     * this key.
     */
    public final static String KEY_LOVERS_FIGURE_DRESS_INFO = TAG + "key_lovers_figure_dress_info";
    @FindViewById(R.id.layout_lovers_figure_name_tv)
    TextView mFigureNameTv;
    @FindViewById(R.id.layout_lovers_figure_vp)
    ViewPager mFigureVp;
    @FindViewById(R.id.layout_lovers_figure_skin_ll)
    LinearLayout mSkinLl;
    @FindViewById(R.id.layout_lovers_figure_left_arrows_iv)
    ImageView mLeftArrowsIv;
    @FindViewById(R.id.layout_lovers_figure_right_arrows_iv)
    ImageView mRightArrowsIv;
    @FindViewById(R.id.layout_lovers_figure_present_iv)
    TextView mPresentIv;
    @FindViewById(R.id.layout_lovers_figure_op_iv)
    TextView mOpIv;
    @FindViewById(R.id.layout_lovers_figure_buy_ll)
    LinearLayout mBuyLl;
    @FindViewById(R.id.layout_lovers_figure_forever_time_tv)
    TextView mBuyTimeTv;
    @FindViewById(R.id.layout_lovers_figure_deadline_time_tv)
    TextView mDeadlineTimeTv;
    @FindViewById(R.id.layout_lovers_figure_buy_forever_diamond_tv)
    TextView mDiamondTv;
    @FindViewById(R.id.layout_lovers_figure_buy_forever_gold_tv)
    TextView mGoldTv;

    /**
     * Thumbnails, one per uData entry, kept in the same order as figureList and the ViewPager
     * positions, so one index addresses all three.
     */
    private List<ImageView> mSkinIvs;
    /**
     * Pages given out by FigureAdapter, built once in fillData.
     */
    private List<View> figureList;
    private Animation shakeLeft;
    private Animation shakeRight;
    private LoversDressInfo mLoversDressInfo;
    private PropManager mPropManager;
    private int mUserId;
    /**
     * Number of uData entries once fillData has run; FigureAdapter uses it as the page count and
     * onClick uses it as the right-arrow bound.
     */
    private int len = 1;
    private int mGender;
    /**
     * Action for the op button, set by setState: -1 means nothing to do (in use, or not
     * actionable), 0 means wear, 1 means buy; read by onClick and mOnDressOpListener.
     */
    private int mOpType = 0;
    /**
     * Page last selected through setPositionInfo; it stays 0 until the first page change, which
     * matches the entry setState gets in fillData.
     */
    private int mPosition;

    /**
     * Called back from PresentSelectFriendActivity; a failed gift does nothing, a successful one
     * sends the same two messages as a buy or wear and closes this screen.
     */
    private OnDressOpStateListener mOnDressPresentListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSuccess) {
            if (isSuccess) {
                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_PRESENT_LOVERS_FIGURE;
                MessageSender.sendMessage(message);
                Message messagee = new Message();
                messagee.what = AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_PRESENT_LOVERS_FIGURE;
                MessageSender.sendMessage(messagee);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static registration made when the gift button was pressed, so it no longer
        // refers to this activity once it is destroyed.
        PresentSelectFriendActivity.cancelOnDressOpListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lovers_figure_detail);
        // Binds the @FindViewById fields and the @OnClick method; it comes after setContentView so
        // the ids resolve in this layout.
        ViewInjecter.inject(this);
        Intent intent = getIntent();
        if (null != intent) {
            mLoversDressInfo = (LoversDressInfo) intent.getSerializableExtra(KEY_LOVERS_FIGURE_DRESS_INFO);
        }
        initView();
    }

    private void initView() {
        // mUserId is later compared with an entry's userId in onClick to choose the target user
        // for a wear request.
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        UserInfoManager manager = AppApplication.getInstance().getManager(UserInfoManager.class);
        mUserId = manager.getCurrentUserInfo().getUserId();
        fillData(mLoversDressInfo);
    }

    /**
     * Builds the thumbnails first, then shows the first entry, then builds the pages and attaches
     * the adapter; the data must hold at least one uData entry, because index 0 is read without a
     * check.
     */
    private void fillData(LoversDressInfo loversDress) {
        figureList = new ArrayList<>();
        mSkinIvs = new ArrayList<>();
        len = loversDress.getuData().size();
        for (int index = 0; index < len; index++) {
            ImageView skin = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dipTopx(this, 5), 0, ScreenUtil.dipTopx(this, 5), 0);
            skin.setLayoutParams(params);
            // The tag carries the entry index, so the shared click handler can jump to the
            // matching page.
            skin.setTag(index);
            mSkinIvs.add(skin);
            mSkinLl.addView(skin);
            skin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    mFigureVp.setCurrentItem(tag);
                }
            });
        }
        // With two or more entries the first page is on screen, so only the right arrow shakes;
        // index 1 is sized small and drawn here, while entries from index 2 on get their size and
        // image the first time setPositionInfo runs.
        if (len > 1) {
            mRightArrowsIv.setVisibility(View.VISIBLE);
            shakeRight = AnimationUtils.loadAnimation(this, R.anim.shake_right);
            shakeRight.setRepeatMode(Animation.REVERSE);
            shakeRight.setRepeatCount(Animation.INFINITE);
            mRightArrowsIv.startAnimation(shakeRight);
            zoomIv(false, mSkinIvs.get(1));
            GamePicUtil.setBackpackFigure((loversDress.getuData().get(1)).getGender(), loversDress.getItemId(), mSkinIvs.get(1));
        } else {
            // A single entry leaves nothing to page through, so both arrows and the gift button
            // are hidden.
            mLeftArrowsIv.setVisibility(View.GONE);
            mRightArrowsIv.setVisibility(View.GONE);
            mPresentIv.setVisibility(View.GONE);
        }


        setFigureName(loversDress.getItemId(), (loversDress.getuData().get(0)).getGender(), mFigureNameTv);

        // The first entry is shown as selected here, and setState sets the buttons for it, because
        // ViewPager does not call onPageSelected for the page it starts on.
        zoomIv(true, mSkinIvs.get(0));
        GamePicUtil.setBackpackFigure((loversDress.getuData().get(0)).getGender(), loversDress.getItemId(), mSkinIvs.get(0));
        setState(loversDress.getuData().get(0));
        for (int index = 0; index < len; index++) {
            View figure = LayoutInflater.from(this).inflate(R.layout.layout_figure_intro_item, null, false);
            ImageView figureIntroIv = (ImageView) figure.findViewById(R.id.layout_figure_intro_iv);
            final FrameLayout avatarContainerFl = (FrameLayout) figure.findViewById(R.id.layout_lovers_figure_container_fl);
            ImageView figureAvatarIv = (ImageView) figure.findViewById(R.id.layout_lovers_figure_avatar_iv);
            final LoversDressInfo.UData uData = loversDress.getuData().get(index);
            // A partner avatar is shown only when the item is owned (isHave 1), the entry is not
            // the user's own (isSelf 0) and an avatar is given; tapping it opens NewMeActivity for
            // that entry's toUserId.
            if (loversDress.getIsHave() == 1) {
                if (uData.getIsSelf() == 0) {
                    if (!TextUtils.isEmpty(uData.getAvatar())) {
                        avatarContainerFl.setVisibility(View.VISIBLE);
                        PhotoGlideManager.glideLoader(getActivity(), loversDress.getuData().get(index).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, figureAvatarIv, 0);
                        avatarContainerFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(LoversFigureDetailActivity.this, NewMeActivity.class);
                                intent.putExtra(NewMeActivity.KEY_USER_ID, uData.getToUserId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        avatarContainerFl.setVisibility(View.GONE);
                    }
                } else {
                    avatarContainerFl.setVisibility(View.GONE);
                }
            } else {
                avatarContainerFl.setVisibility(View.GONE);
            }
            GamePicUtil.setSpeakFigure(loversDress.getItemId(), uData.getGender(), figureIntroIv);
            figureList.add(figure);
        }
        // Loaded here but started only by setPositionInfo, since the left arrow is never needed on
        // the first page.
        shakeLeft = AnimationUtils.loadAnimation(this, R.anim.shake_left);
        shakeLeft.setRepeatMode(Animation.REVERSE);
        shakeLeft.setRepeatCount(Animation.INFINITE);
        initViewPage();
    }

    /**
     * Resizes the existing layout params in place, which keeps the 5 dp side margins set in
     * fillData: 90×120 dp for the selected thumbnail, 75×100 dp for the others.
     */
    private void zoomIv(boolean isZoomLarge, ImageView skin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) skin.getLayoutParams();
        if (isZoomLarge) {
            params.width = ScreenUtil.dipTopx(this, 90);
            params.height = ScreenUtil.dipTopx(this, 120);
        } else {
            params.width = ScreenUtil.dipTopx(this, 75);
            params.height = ScreenUtil.dipTopx(this, 100);
        }
        skin.setLayoutParams(params);
    }

    /**
     * Updates the action buttons, mOpType and mGender for one entry. For example, isSelf 1 with
     * useState 0 shows the wear button with type 0, plus the gift button if toUserId is 0 or less.
     * isSelf 0 with an empty avatar shows buy with type 1. isSelf 0 with an avatar makes the
     * button invisible with type -1.
     */
    private void setState(LoversDressInfo.UData uData) {
        if (uData.getIsSelf() == 1) {
            mPresentIv.setVisibility(View.VISIBLE);
            if (uData.getToUserId() > 0) {
                mPresentIv.setVisibility(View.GONE);
            }
        } else {
            mPresentIv.setVisibility(View.GONE);
        }
        // In use takes priority over the other branches, so type -1 is set whether or not the
        // entry is the user's own.
        if (uData.getUseState() == 1) {//使用中
            if (uData.getIsSelf() == 1) {
                mOpIv.setVisibility(View.VISIBLE);
                mPresentIv.setVisibility(View.GONE);
                mOpIv.setText("使用中");
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                mOpIv.setVisibility(View.INVISIBLE);
            }
            mOpType = -1;
        } else if (uData.getIsSelf() == 1) {
            mOpIv.setVisibility(View.VISIBLE);
            mOpIv.setText("穿戴");
            mOpType = 0;
        } else if (TextUtils.isEmpty(uData.getAvatar())) {
            mOpIv.setVisibility(View.VISIBLE);
            mOpIv.setText("购买");
            mOpType = 1;
        } else {
            mOpIv.setVisibility(View.INVISIBLE);
            mOpType = -1;
        }
        // Kept for the buy, wear and gift requests, which send the gender of the selected entry.
        mGender = uData.getGender();
        //1 表示已拥有，显示有效时间就行了
        if (mLoversDressInfo.getIsHave() == 1) {
            mDeadlineTimeTv.setText(mLoversDressInfo.getDesc());
            mDeadlineTimeTv.setVisibility(View.VISIBLE);
            mBuyLl.setVisibility(View.GONE);
        } else {//买
            mBuyLl.setVisibility(View.VISIBLE);
            mDeadlineTimeTv.setVisibility(View.GONE);
            // Coin type 1 shows the diamond price and 3 the gold price; any other value shows
            // neither. Both texts get the same value below, whichever one is visible.
            if (mLoversDressInfo.getCoinType() == 1) {
                mDiamondTv.setVisibility(View.VISIBLE);
            } else if (mLoversDressInfo.getCoinType() == 3) {
                mGoldTv.setVisibility(View.VISIBLE);
            }
            mDiamondTv.setText(getString(R.string.backpack_prop_num, mLoversDressInfo.getCoinValue()));
            mGoldTv.setText(getString(R.string.backpack_prop_num, mLoversDressInfo.getCoinValue()));
            // An empty description leaves the text already in mBuyTimeTv in place.
            if (!TextUtils.isEmpty(mLoversDressInfo.getDesc())) {
                mBuyTimeTv.setText(mLoversDressInfo.getDesc());
            }
        }
    }

    /**
     * Page selection is the only trigger for setPositionInfo; setOnPageChangeListener replaces any
     * earlier listener.
     */
    private void initViewPage() {
        FigureAdapter adapter = new FigureAdapter();
        mFigureVp.setAdapter(adapter);
        mFigureVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                setPositionInfo(position);
            }
        });
    }

    private void setPositionInfo(int position) {
        if (mLoversDressInfo.getuData() == null || mLoversDressInfo.getuData().size() == 0) {
            return;
        }
        this.mPosition = position;
        // Arrows follow the position: on the first page only the right arrow shows, on the last
        // only the left, in between both. With three entries, position 1 shows both arrows.
        if (position == 0) {
            mLeftArrowsIv.clearAnimation();
            mLeftArrowsIv.setVisibility(View.GONE);
            mRightArrowsIv.setVisibility(View.VISIBLE);
            mRightArrowsIv.startAnimation(shakeRight);

        } else if (position == mLoversDressInfo.getuData().size() - 1) {
            mRightArrowsIv.clearAnimation();
            mRightArrowsIv.setVisibility(View.GONE);
            mLeftArrowsIv.setVisibility(View.VISIBLE);
            mLeftArrowsIv.startAnimation(shakeLeft);

        } else {
            mLeftArrowsIv.setVisibility(View.VISIBLE);
            mLeftArrowsIv.startAnimation(shakeLeft);
            mRightArrowsIv.setVisibility(View.VISIBLE);
            mRightArrowsIv.startAnimation(shakeRight);
        }
        setFigureName(mLoversDressInfo.getItemId(), mLoversDressInfo.getuData().get(position).getGender(), mFigureNameTv);
        // Every other thumbnail is shrunk and redrawn before the selected one is enlarged, so only
        // one stays large.
        for (int index = 0; index < mLoversDressInfo.getuData().size(); index++) {
            if (index != position) {
                zoomIv(false, mSkinIvs.get(index));
                GamePicUtil.setBackpackFigure(mLoversDressInfo.getuData().get(index).getGender(), mLoversDressInfo.getItemId(), mSkinIvs.get(index));
            }
        }
        zoomIv(true, mSkinIvs.get(position));
        GamePicUtil.setBackpackFigure(mLoversDressInfo.getuData().get(position).getGender(), mLoversDressInfo.getItemId(), mSkinIvs.get(position));
        // Switching pages also switches mOpType and mGender, so the op and gift buttons always act
        // on the visible entry.
        setState(mLoversDressInfo.getuData().get(position));
    }

    /**
     * Picks a name from the item id and gender: gender 1 gets one string, gender 2 or any other
     * value gets the second. An item id not listed leaves the label's current text unchanged.
     */
    private void setFigureName(int itemId, int gender, TextView figureNameTv) {
        switch (itemId) {
            case 2009:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_zzb);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_zx);
                } else {
                    figureNameTv.setText(R.string.backpack_default_zx);
                }
                break;
            case 2010:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_moon_knight);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_moon_sailor);
                } else {
                    figureNameTv.setText(R.string.backpack_default_moon_sailor);
                }
                break;
            case 2011:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_az);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_rs);
                } else {
                    figureNameTv.setText(R.string.backpack_default_rs);
                }
                break;
            case 304002:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_xg);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_mm);
                } else {
                    figureNameTv.setText(R.string.backpack_default_mm);
                }
                break;
            case 304003:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_eimeeu);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_hirsch);
                } else {
                    figureNameTv.setText(R.string.backpack_default_hirsch);
                }
                break;
            case 304004:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_daniel);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_kitty);
                } else {
                    figureNameTv.setText(R.string.backpack_default_kitty);
                }
                break;
            case 304005:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_captain);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_doctor);
                } else {
                    figureNameTv.setText(R.string.backpack_default_doctor);
                }
                break;
            case 304006:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_lxy);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_le);
                } else {
                    figureNameTv.setText(R.string.backpack_default_le);
                }
                break;
            case 304007:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_xl);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_xy);
                } else {
                    figureNameTv.setText(R.string.backpack_default_xy);
                }
                break;
            case 304008:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_hy);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_ce);
                } else {
                    figureNameTv.setText(R.string.backpack_default_ce);
                }
                break;
            case 304009:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_bm);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_lm);
                } else {
                    figureNameTv.setText(R.string.backpack_default_lm);
                }
                break;
            case 304010:
                if (gender == 1) {
                    figureNameTv.setText(R.string.backpack_default_sm);
                } else if (gender == 2) {
                    figureNameTv.setText(R.string.backpack_default_xn);
                } else {
                    figureNameTv.setText(R.string.backpack_default_xn);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.layout_lovers_figure_left_arrows_iv, R.id.layout_lovers_figure_right_arrows_iv, R.id.layout_lovers_figure_present_iv, R.id.layout_lovers_figure_go_back_iv, R.id.layout_lovers_figure_op_iv})
    public void onClick(View v) {
        // The current page is read before the switch, so both arrow cases step one page from it.
        int curPos = mFigureVp.getCurrentItem();
        switch (v.getId()) {
            case R.id.layout_lovers_figure_go_back_iv:
                finish();
                break;
            case R.id.layout_lovers_figure_left_arrows_iv:
                if (curPos != 0) {
                    mFigureVp.setCurrentItem(curPos - 1);
                }
                break;
            case R.id.layout_lovers_figure_right_arrows_iv:
                // len - 1 is the last valid page; with len 3, a press on page 2 does nothing.
                if (curPos != len - 1) {
                    mFigureVp.setCurrentItem(curPos + 1);
                }
                break;
            case R.id.layout_lovers_figure_op_iv:
                // Cancelling before setting leaves a single buy callback registered on
                // PropManager. The request's first argument is 1 for buy and 0 for wear; the item
                // id and mGender go with both.
                if (mOpType == 1) {
                    mPropManager.cancelOnBuyDressListener();
                    mPropManager.setOnBuyDressListener(mOnDressOpListener);
                    mPropManager.loversDressReq(1, mLoversDressInfo.getItemId(), 0, 0, mGender, 0);
                } else if (mOpType == 0) {
                    mPropManager.cancelOnBuyDressListener();
                    mPropManager.setOnBuyDressListener(mOnDressOpListener);
                    // Returns if mPosition is past the end of the list; the listener has already
                    // been registered at this point.
                    if (mLoversDressInfo.getuData() == null || mLoversDressInfo.getuData().size() <= mPosition) {
                        return;
                    }
                    // The last argument is 0 when the selected entry belongs to the current user,
                    // otherwise it is that entry's userId: with mUserId 100, an entry userId of
                    // 100 sends 0 and 250 sends 250.
                    mPropManager.loversDressReq(0, mLoversDressInfo.getItemId(), 0, 0, mGender, mLoversDressInfo.getuData().get(mPosition).getUserId() == mUserId ? 0 : mLoversDressInfo.getuData().get(mPosition).getUserId());
                } else if (mOpType == -1) {
                    showToast(R.string.backpack_figure_using);
                }
                break;
            case R.id.layout_lovers_figure_present_iv:
                // The listener is registered statically before the activity starts; the gift
                // request carries the selected item id, mGender, and 0 as the constellation id.
                PresentSelectFriendActivity.cancelOnDressOpListener();
                PresentSelectFriendActivity.setOnDressOpListener(mOnDressPresentListener);
                Intent intent = new Intent(getActivity(), PresentSelectFriendActivity.class);
                intent.putExtra(PresentSelectFriendActivity.KEY_DRESS_ID, mLoversDressInfo.getItemId());
                intent.putExtra(PresentSelectFriendActivity.KEY_DRESS_GENDER, mGender);
                intent.putExtra(PresentSelectFriendActivity.KEY_DRESS_CONSTELLATION_ID, 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the pages prebuilt in figureList instead of inflating new ones. Because getCount
     * returns len, positions run from 0 to len - 1 and position % len equals the position itself;
     * with len 3, position 2 maps to 2.
     */
    class FigureAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return len;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(figureList.get(position % len), 0);
            return figureList.get(position % len);
        }

        /**
         * Removes the same view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(figureList.get(position % len));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // matches them.
            return view == object;
        }
    }

    /**
     * Handles buy and wear results. On 0 it shows a toast chosen by mOpType, sends the two refresh
     * messages and finishes. The codes -101 and -105 show a not-enough-currency toast and open
     * EmotionPayActivity. -1, -102, -103 and -104 only show a toast, and any other code does
     * nothing.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int result) {
            if (result == 0) {
                if (mOpType == 0) {
                    showToast(R.string.user_avatar_dress_wear_succeed);
                } else if (mOpType == 1) {
                    showToast(R.string.backpack_goods_buy_succeed);
                }
                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_PRESENT_LOVERS_FIGURE;
                MessageSender.sendMessage(message);
                Message messagee = new Message();
                messagee.what = AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_PRESENT_LOVERS_FIGURE;
                MessageSender.sendMessage(messagee);
                finish();
            } else if (result == -1) {
                showToast(R.string.backpack_goods_buy_fail);
            } else if (result == -102) {
                showToast(R.string.user_avatar_dress_no_dress1);
            } else if (result == -101) {
                showToast(R.string.backpack_diamond_not_enough);
                startActivity(new Intent(getActivity(), EmotionPayActivity.class));
            } else if (result == -103) {
                showToast(R.string.user_avatar_dress_already);
            } else if (result == -104) {
                showToast(R.string.user_avatar_dress_using);
            } else if (result == -105) {
                showToast(R.string.backpack_gold_not_enough);
                startActivity(new Intent(getActivity(), EmotionPayActivity.class));
            }
        }
    };

}
