/*
 * Shows a user's avatar picture inside a square container and can layer an optional costume
 * overlay on top of it, sized from an avatar width and height read from XML attributes. Every
 * render entry point clears the container and re-adds the background frame and the avatar image.
 * It then loads the picture, or a default drawable, and dispatches on a dress id to either the
 * ordinary-costume builder or the couple-costume builder. Those builders add one overlay view and
 * may enlarge the container or shift the avatar. The user-id entry point loads dress data
 * asynchronously, first from a local store and, if that is empty, from a network profile lookup. A
 * shared sequence counter, bumped by every render entry point except setDefaultAvatar, lets stale
 * callbacks throw their results away.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AngelView;
import com.dravibex.wolfclient.view.dress.ChickenBeerView;
import com.dravibex.wolfclient.view.dress.CloseView;
import com.dravibex.wolfclient.view.dress.DazzlingLightView;
import com.dravibex.wolfclient.view.dress.DazzlingView;
import com.dravibex.wolfclient.view.dress.FeatherView;
import com.dravibex.wolfclient.view.dress.FoodieView;
import com.dravibex.wolfclient.view.dress.GrassView;
import com.dravibex.wolfclient.view.dress.GreenView;
import com.dravibex.wolfclient.view.dress.GreenbackView;
import com.dravibex.wolfclient.view.dress.GrievanceView;
import com.dravibex.wolfclient.view.dress.HotWheelView;
import com.dravibex.wolfclient.view.dress.KneelView;
import com.dravibex.wolfclient.view.dress.LectureView;
import com.dravibex.wolfclient.view.dress.Love520View;
import com.dravibex.wolfclient.view.dress.LoveBubbleView;
import com.dravibex.wolfclient.view.dress.LoveWingView;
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
import com.dravibex.wolfclient.view.dress.MinionsView;
import com.dravibex.wolfclient.view.dress.MothOrchidView;
import com.dravibex.wolfclient.view.dress.MusicView;
import com.dravibex.wolfclient.view.dress.NeonView;
import com.dravibex.wolfclient.view.dress.OceanStarView;
import com.dravibex.wolfclient.view.dress.PansyView;
import com.dravibex.wolfclient.view.dress.PeaceDoveView;
import com.dravibex.wolfclient.view.dress.PeachBlossomView;
import com.dravibex.wolfclient.view.dress.RabbitView;
import com.dravibex.wolfclient.view.dress.SeaStarView;
import com.dravibex.wolfclient.view.dress.SnowView;
import com.dravibex.wolfclient.view.dress.SpringView;
import com.dravibex.wolfclient.view.dress.StreamerView;
import com.dravibex.wolfclient.view.dress.TulipView;
import com.dravibex.wolfclient.view.dress.UnionFirstView;
import com.dravibex.wolfclient.view.dress.VipView;
import com.dravibex.wolfclient.view.dress.WisteriaView;
import com.dravibex.wolfclient.view.dress.WolverineView;

import java.util.List;

/**
 * 头像时装控件
 */
public class AvatarDressView extends FrameLayout {
    /**
     * Prefix for every log line written by this view.
     */
    private final static String TAG = AvatarDressView.class.getSimpleName();
    /**
     * The three annotated views are filled by ViewInjecter from the inflated layout in the
     * constructor, so they are null until that call returns. mContainerFl holds the frame, the
     * avatar and any overlay.
     */
    @FindViewById(R.id.layout_avatar_dress_view_container_fl)
    FrameLayout mContainerFl;
    /**
     * Frame drawn behind the avatar, 3 dp larger than it. Several dresses hide it.
     */
    @FindViewById(R.id.layout_avatar_dress_view_avatar_bg_iv)
    ImageView mAvatarBgIv;
    /**
     * The avatar picture. Its layout params object is reused, and the dress builders change its
     * margins in place.
     */
    @FindViewById(R.id.layout_avatar_dress_view_avatar_iv)
    ImageView mAvatarIv;
    /**
     * mAvatarHeight and mAvatarWidth are pixel sizes set once in the constructor. Each dress that
     * resizes the container adds a fixed dp amount to these fields, not to the container's current
     * size, so repeated renders do not make it keep growing.
     */
    @Dimension
    private int mAvatarHeight;
    private int mAvatarWidth;
    /**
     * Generation counter for avatar loads. Each render entry point increments it, and an async
     * callback compares the value it captured with the current one and quits on a mismatch.
     * Example: a load for user 1 captures 1, then a load for user 2 raises the counter to 2, and
     * user 1's callback sees 1 != 2 and returns without drawing.
     */
    private int mLoadSeq = 0;

    /**
     * Code-only constructor. It passes no attributes, so both sizes fall back to the 45 dp
     * defaults.
     */
    public AvatarDressView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor used for XML inflation. It delegates with a default style attribute of 0.
     */
    public AvatarDressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarDressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot false the call returns the layout's own root. That root is what the
        // injector searches and what addView attaches as this view's only child.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_avatar_dress_view, this, false);
        // Injection must come before setAvatarHeightWidth, which dereferences mContainerFl,
        // mAvatarBgIv and mAvatarIv.
        ViewInjecter.inject(this, contentView);
        addView(contentView);

        // Attributes are read by position, so index 0 must be the height entry and index 1 the
        // width entry in the styleable declaration. With null attrs from the one-argument
        // constructor, both lookups fall back to 45 dp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarDressView);
        // 头像高度
        int avatarHeight = ta.getDimensionPixelSize(0, ScreenUtil.dipTopx(context, 45));
        // 头像宽度
        int avatarWidth = ta.getDimensionPixelSize(1, ScreenUtil.dipTopx(context, 45));
        // Sizing uses the local values. The fields are assigned afterwards, and nothing on this
        // path reads them first.
        setAvatarHeightWidth(avatarHeight, avatarWidth, context);
        // After recycling, the TypedArray must not be read again.
        ta.recycle();
        // These stored sizes are the base for every container resize made by the dress builders.
        mAvatarWidth = avatarWidth;
        mAvatarHeight = avatarHeight;
    }

    /**
     * 设置容器、头像边框和头像的尺寸
     */
    private void setAvatarHeightWidth(@Dimension int avatarHeight, int avatarWidth, Context context) {
        // Gives three nested sizes built around one avatar: container = avatar + 10 dp, frame =
        // avatar + 3 dp, avatar = its exact size. For example, if 45 dp converts to 90 px, 10 dp
        // to 20 px and 3 dp to 6 px, the container is 110 px, the frame 96 px and the avatar 90 px
        // square.
        Logger.log(1, TAG + "->setAvatarHeightWidth()," + "avatarHeight:" + avatarHeight + "\t" + "avatarWidth" + avatarWidth);
        // 容器
        FrameLayout.LayoutParams containerFLp = new FrameLayout.LayoutParams(avatarWidth + ScreenUtil.dipTopx(context, 10),
                avatarHeight + ScreenUtil.dipTopx(context, 10));
        // This replaces the layout XML's size for the container. Several dress branches later
        // replace these params again with their own sizes.
        mContainerFl.setLayoutParams(containerFLp);
        // 头像边框
        FrameLayout.LayoutParams avatarBgFLp = new FrameLayout.LayoutParams(avatarWidth + ScreenUtil.dipTopx(context, 3),
                avatarHeight + ScreenUtil.dipTopx(context, 3));
        // Centering keeps the slightly larger frame concentric with the avatar inside the
        // container.
        avatarBgFLp.gravity = Gravity.CENTER;
        mAvatarBgIv.setLayoutParams(avatarBgFLp);
        // 头像
        FrameLayout.LayoutParams avatarFLp = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
        avatarFLp.gravity = Gravity.CENTER;
        // This params object is the one the dress builders later fetch and change. setAvatarFigure
        // assigns it back at its end.
        mAvatarIv.setLayoutParams(avatarFLp);
    }
    /**
     * 设置时装头像
     */
    public void setAvatarDress(final Context context, final int user_id) {
        // Async entry point. It asks the local store for the user's dress records and, if none
        // exist, falls back to a network profile lookup that renders the bare avatar. The current
        // display stays as it is until a result arrives.
        Logger.log(1, TAG + "->setAvatarDress()-user_id:" + user_id);
        // The pre-increment claims a new generation and captures it, which makes any earlier
        // pending load stale.
        final int loadSeq = ++mLoadSeq;
        DecorateManager.getInstance().getDecorateFromDb(user_id, new DecorateManager.OnGetDecorateListener() {
            @Override
            public void OnGetDecorate(List<DecorateInfo> infoList) {
                // A newer render started after this request. Returning here keeps the newer result
                // on screen.
                if (loadSeq != mLoadSeq) {
                    return;
                }
                // A null list and an empty list both take the network path. Otherwise only the
                // first record is used and any others are ignored.
                if (infoList != null && infoList.size() > 0) {
                    Logger.log(1, TAG + "->getDecorateFromDb(),infoList:" + infoList.toString());
                    DecorateInfo decorateInfo = infoList.get(0);
                    // This call increments mLoadSeq again. Any callback still holding the captured
                    // value, such as a duplicate delivery, is then rejected.
                    setAvatarDress(context, decorateInfo);
                } else {
                    //去网络请求数据
                    getAvatarDress(context, user_id);
                }
            }
        });
    }

    /**
     * 个人详情构造装扮数据
     *
     * @param context
     * @param user_id
     */
    private void getAvatarDress(final Context context, final int user_id) {
        // Builds a dress record with both dress ids set to 0, so the render shows only the avatar
        // picture with no overlay. Only the picture URL comes from the network.
        Logger.log(0, TAG + "->getAvatarDress():\u4e2a\u4eba\u8be6\u60c5\u6784\u9020\u88c5\u626e\u6570\u636e");
        // Reads without incrementing. The network lookup shares the generation of the
        // setAvatarDress(context, user_id) call that started it, so any render started in between
        // discards this result.
        final int loadSeq = mLoadSeq;
        final DecorateInfo decorateInfo = new DecorateInfo();
        decorateInfo.setUserId(user_id);
        // Zero for both ids makes setAvatarDress(context, DecorateInfo) skip both the couple
        // branch and the ordinary branch.
        decorateInfo.setAvatarId(0);
        decorateInfo.setLoverAvatarId(0);
        // The callback dereferences the returned UserBase without a check, so the manager must
        // deliver a non-null value.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(user_id,new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                // Same staleness check as in the local-store callback.
                if (loadSeq != mLoadSeq) {
                    return;
                }
                decorateInfo.setAvatar(userBase.getAvatar());
                // Gender and constellation are never set here. They are only read on the couple
                // path, which ids of 0 never reach.
                setAvatarDress(context, decorateInfo);
            }

        });

    }

    /**
     * 设置通用时装显示界面
     * @param context
     * @param avatarId
     * @param avatarUrl 头像的的url
     */
    public void setCommonAvatarDress(Context context, int avatarId, String avatarUrl) {
        // Makes any pending async load stale, so it cannot overwrite this render when it
        // completes.
        mLoadSeq++;
        // Clearing also removes the frame and the avatar. Re-adding them first, in this order,
        // keeps both beneath any overlay added later, because later children draw on top.
        mContainerFl.removeAllViews();
        mContainerFl.addView(mAvatarBgIv);
        mContainerFl.addView(mAvatarIv);
        // A null or empty URL shows the default drawable directly. Otherwise the URL goes to the
        // image loader together with that same drawable.
        if (!TextUtils.isEmpty(avatarUrl)) {
            PhotoGlideManager.glideLoader(context, avatarUrl,R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,mAvatarIv, 0);
        }else{
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // Without a context no overlay view can be built, so only the picture is shown. An
        // avatarId of 0 means no dress. This entry point handles only ordinary dresses, never
        // couple dresses.
        if(context != null){
            if (avatarId != 0) {
                setAvatarFigure(context,avatarId,mContainerFl,mAvatarBgIv,mAvatarIv);
            }
        }
    }

    /**
     * 设置时装头像
     */
    public void setAvatarDress(Context context, DecorateInfo decorateInfo) {
        // The log line dereferences decorateInfo, so it must not be null.
        Logger.log(1, TAG + "->setAvatarDress()->decorateInfo:" + decorateInfo.toString());
        // Bumping here matters even when this method is called from the async callbacks: any other
        // pending callback is then stopped from drawing afterwards.
        mLoadSeq++;
        // Only children are removed. The container keeps whatever layout params the previous dress
        // gave it until a branch below replaces them.
        mContainerFl.removeAllViews();
        mContainerFl.addView(mAvatarBgIv);
        mContainerFl.addView(mAvatarIv);
        if (!TextUtils.isEmpty(decorateInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(context, decorateInfo.getAvatar(),R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        if(context != null){
            // The ordinary dress wins when both ids are set, and the couple dress is used only
            // when avatarId is 0. Example: avatarId 0 with loverAvatarId 5 draws couple dress 5,
            // while avatarId 3 with loverAvatarId 5 draws ordinary dress 3. When both ids are 0,
            // no overlay is added.
            if (decorateInfo.getAvatarId() == 0 && decorateInfo.getLoverAvatarId() != 0) {
                //情侣装
                setLoversAvatarFigure(context, decorateInfo.getLoverAvatarId(), decorateInfo.getGender(), decorateInfo.getConstellation(),  mContainerFl);
            } else if (decorateInfo.getAvatarId() != 0) {
                // 正常时装
                setAvatarFigure(context, decorateInfo.getAvatarId(),mContainerFl,mAvatarBgIv,mAvatarIv);
            }
        }
    }

    /**
     * 设置默认头像
     * @param context
     * @param type 1:为Cp模块默认头像
     */
    public void setDefaultAvatar(Context context,int type) {
        // Only the couple-module type is handled, and any other type leaves the current picture.
        // This method does not touch mLoadSeq or the overlays, so a pending async load can still
        // replace the picture it sets.
        switch (type){
            case AppConstant.AvatarDefaultType.AVATAR_DEFAULT_TYPE_CP:
                mAvatarIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_me_cp_default_avatar));
                break;
        }
    }


    /**
     * 设置时装头像
     */
    public void setAvatarDress(Context context, UserDetailInfo userDetailInfo) {
        // Bumps the generation so pending async loads are dropped. getUserBase() and getDecorate()
        // are dereferenced without checks and must be non-null.
        mLoadSeq++;
        mContainerFl.removeAllViews();
        mContainerFl.addView(mAvatarBgIv);
        mContainerFl.addView(mAvatarIv);
        // Same picture logic as the other entry points, but the URL comes from the profile's user
        // base.
        if (!TextUtils.isEmpty(userDetailInfo.getUserBase().getAvatar())) {
            PhotoGlideManager.glideLoader(context, userDetailInfo.getUserBase().getAvatar(),R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        if(context != null){
            // Here the couple branch depends on a non-null loversAvatar object rather than a
            // non-zero id. Item id, gender and constellation all come from that object.
            if (userDetailInfo.getDecorate().getDecAvatar() == 0 && userDetailInfo.getDecorate().getLoversAvatar() != null) {
                //情侣装
                setLoversAvatarFigure(context, userDetailInfo.getDecorate().getLoversAvatar().getItemId(), userDetailInfo.getDecorate().getLoversAvatar().getGender(), userDetailInfo.getDecorate().getLoversAvatar().getConstellation(),  mContainerFl);
            } else if (userDetailInfo.getDecorate().getDecAvatar() != 0) {
                // 正常时装
                setAvatarFigure(context, userDetailInfo.getDecorate().getDecAvatar(),mContainerFl,mAvatarBgIv,mAvatarIv);
            }
        }
    }

    /**
     * 设置情侣装头像
     *
     * @param context
     * @param loverAvatarId
     * @param gender
     * @param constellation
     */
    private void setLoversAvatarFigure(Context context, int loverAvatarId, int gender, int constellation, FrameLayout containerFl) {
        // These params objects are changed in place. This method never passes them back through
        // setLayoutParams.
        FrameLayout.LayoutParams mAvatarIvFlp = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();
        FrameLayout.LayoutParams mAvatarBgIvFlp = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
        FrameLayout.LayoutParams containerFLp = (FrameLayout.LayoutParams) containerFl.getLayoutParams();
        // Clears offsets that an ordinary dress, such as the rabbit's 4 dp top margin, left on the
        // shared avatar params.
        mAvatarIvFlp.setMargins(0, 0, 0, 0);
        mAvatarBgIvFlp.setMargins(0, 0, 0, 0);
        // Each case adds one overlay view for a couple dress, and an unlisted id adds nothing. In
        // most cases gender 1 selects figure 1, and every other gender value, including 0, selects
        // figure 2.
        switch (loverAvatarId) {
            case AppConstant.LoversAvatarType.MARRY_AVATAR_TYPE_BZ_KZ:
                if (gender == 1) {
                    MarryView marryView = new MarryView(context);
                    // Unlike the other couple dresses, this case sets no constellation image on
                    // its overlay.
                    marryView.setFigure(1);
                    containerFl.addView(marryView);
                } else {
                    MarryView marryView = new MarryView(context);
                    marryView.setFigure(2);
                    containerFl.addView(marryView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                if (gender == 1) {
                    LoversBubbleView loversBubbleView = new LoversBubbleView(context);
                    //设置身形
                    loversBubbleView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversBubbleView.getConstellationIv());
                    // Added after the frame and the avatar, so the overlay draws above both.
                    containerFl.addView(loversBubbleView);
                } else {
                    LoversBubbleView loversBubbleView = new LoversBubbleView(context);
                    //设置身形
                    loversBubbleView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversBubbleView.getConstellationIv());
                    containerFl.addView(loversBubbleView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                if (gender == 1) {
                    LoversDevilAngelView loversDevilAngelView = new LoversDevilAngelView(context);
                    //设置身形
                    loversDevilAngelView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversDevilAngelView.getConstellationIv());
                    containerFl.addView(loversDevilAngelView);
                } else {
                    LoversDevilAngelView loversDevilAngelView = new LoversDevilAngelView(context);
                    //设置身形
                    loversDevilAngelView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversDevilAngelView.getConstellationIv());
                    containerFl.addView(loversDevilAngelView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                if (gender == 1) {
                    LoversCrownView loversCrownView = new LoversCrownView(context);
                    //设置身形
                    loversCrownView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversCrownView.getConstellationIv());
                    containerFl.addView(loversCrownView);
                } else {
                    LoversCrownView loversCrownView = new LoversCrownView(context);
                    //设置身形
                    loversCrownView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversCrownView.getConstellationIv());
                    containerFl.addView(loversCrownView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                if (gender == 1) {
                    LoversLockView loversLockView = new LoversLockView(context);
                    //设置身形
                    loversLockView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversLockView.getConstellationIv());
                    // For the first figure, small avatars get a smaller ring: below 45 dp the
                    // container grows by 12 dp, otherwise by 18 dp. With the 45 dp default the
                    // width equals the threshold, so 18 dp is added.
                    if (mAvatarWidth < ScreenUtil.dipTopx(context, 45)) {
                        containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 12),
                                mAvatarHeight + ScreenUtil.dipTopx(context, 12)));
                    } else {
                        containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 18),
                                mAvatarHeight + ScreenUtil.dipTopx(context, 18)));
                    }

                    containerFl.addView(loversLockView);
                } else {
                    LoversLockView loversLockView = new LoversLockView(context);
                    //设置身形
                    loversLockView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversLockView.getConstellationIv());
                    // The second figure always grows the container by 18 dp, whatever the avatar
                    // size.
                    containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 18),
                            mAvatarHeight + ScreenUtil.dipTopx(context, 18)));

                    containerFl.addView(loversLockView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                if (gender == 1) {
                    LoversKissFishView loversKissFishView = new LoversKissFishView(context);
                    //设置身形
                    loversKissFishView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversKissFishView.getConstellationIv());
                    containerFl.addView(loversKissFishView);
                } else {
                    LoversKissFishView loversKissFishView = new LoversKissFishView(context);
                    //设置身形
                    loversKissFishView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversKissFishView.getConstellationIv());
                    containerFl.addView(loversKissFishView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                if (gender == 1) {
                    // This pair uses two different views chosen by gender, each started animating,
                    // instead of one view given a figure number.
                    LoversLeftBoyView loversLeftBoyView = new LoversLeftBoyView(context);
                    //开启动画
                    loversLeftBoyView.startAnim();
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversLeftBoyView.getConstellationIv());
                    containerFl.addView(loversLeftBoyView);
                } else {
                    LoversRightGirlView loversRightGirlView = new LoversRightGirlView(context);
                    //开启动画
                    loversRightGirlView.startAnim();
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversRightGirlView.getConstellationIv());
                    containerFl.addView(loversRightGirlView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                if (gender == 1) {
                    // Same split into left and right views as the boy/girl pair.
                    LoversLeftHappyView loversLeftHappyView = new LoversLeftHappyView(context);
                    //开启动画
                    loversLeftHappyView.startAnim();
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversLeftHappyView.getConstellationIv());
                    containerFl.addView(loversLeftHappyView);
                } else {
                    LoversRightHappyView loversRightHappyView = new LoversRightHappyView(context);
                    //开启动画
                    loversRightHappyView.startAnim();
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversRightHappyView.getConstellationIv());
                    containerFl.addView(loversRightHappyView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                if (gender == 1) {
                    LoversExpressView loversExpressView = new LoversExpressView(context);
                    //设置身形
                    loversExpressView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversExpressView.getConstellationIv());
                    containerFl.addView(loversExpressView);
                } else {
                    LoversExpressView loversExpressView = new LoversExpressView(context);
                    //设置身形
                    loversExpressView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversExpressView.getConstellationIv());
                    containerFl.addView(loversExpressView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                if (gender == 1) {
                    LoversMailboxView loversMailboxView = new LoversMailboxView(context);
                    //设置身形
                    loversMailboxView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversMailboxView.getConstellationIv());
                    containerFl.addView(loversMailboxView);
                } else {
                    LoversMailboxView loversMailboxView = new LoversMailboxView(context);
                    //设置身形
                    loversMailboxView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversMailboxView.getConstellationIv());
                    // Only the second figure enlarges the container, by 15 dp. For gender 1 the
                    // container keeps its current params.
                    containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 15),
                            mAvatarHeight + ScreenUtil.dipTopx(context, 15)));
                    containerFl.addView(loversMailboxView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_SUNNY_MOONLIT:
                if (gender == 1) {
                    LoversSunMoonView loversSunMoonView = new LoversSunMoonView(context);
                    //设置身形
                    loversSunMoonView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversSunMoonView.getConstellationIv());
                    containerFl.addView(loversSunMoonView);
                } else {
                    LoversSunMoonView loversSunMoonView = new LoversSunMoonView(context);
                    //设置身形
                    loversSunMoonView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversSunMoonView.getConstellationIv());
                    containerFl.addView(loversSunMoonView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_FLOWER_LEAF:
                if (gender == 1) {
                    LoversFlowerLeafView loversFlowerLeafView = new LoversFlowerLeafView(context);
                    //设置身形
                    loversFlowerLeafView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversFlowerLeafView.getConstellationIv());
                    containerFl.addView(loversFlowerLeafView);
                } else {
                    LoversFlowerLeafView loversFlowerLeafView = new LoversFlowerLeafView(context);
                    //设置身形
                    loversFlowerLeafView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversFlowerLeafView.getConstellationIv());
                    containerFl.addView(loversFlowerLeafView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_ETERNAL_LOVE:
                if (gender == 1) {
                    LoversEternalLoveView loversEternalLoveView = new LoversEternalLoveView(context);
                    //设置身形
                    loversEternalLoveView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversEternalLoveView.getConstellationIv());
                    containerFl.addView(loversEternalLoveView);
                } else {
                    LoversEternalLoveView loversEternalLoveView = new LoversEternalLoveView(context);
                    //设置身形
                    loversEternalLoveView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversEternalLoveView.getConstellationIv());
                    containerFl.addView(loversEternalLoveView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DRAGON_PHOENIX:
                if (gender == 1) {
                    // Dragon side (gender 1): below 50 dp the container grows by 18 dp, otherwise
                    // by 25 dp. The frame's visibility is left unchanged.
                    if (mAvatarWidth < ScreenUtil.dipTopx(context, 50)) {
                        containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 18),
                                mAvatarHeight + ScreenUtil.dipTopx(context, 18)));
                    } else {
                        containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 25),
                                mAvatarHeight + ScreenUtil.dipTopx(context, 25)));
                    }

                    // Dragon and phoenix are separate views with no figure number. Only the
                    // constellation image is set.
                    LoversDragonView loversDragonView = new LoversDragonView(context);
                    GamePicUtil.setConstellation(constellation, loversDragonView.getConstellationIv());
                    containerFl.addView(loversDragonView);
                } else {
                    // Phoenix side hides the frame and uses three size bands: below 40 dp it adds
                    // 18 dp, above 70 dp it adds 33 dp, otherwise 25 dp. Example: a 45 dp avatar
                    // falls in the middle band, so the container becomes 70 dp square.
                    mAvatarBgIv.setVisibility(GONE);
                    if (mAvatarWidth < ScreenUtil.dipTopx(context, 40)) {
                        containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 18),
                                mAvatarHeight + ScreenUtil.dipTopx(context, 18)));
                    } else if (mAvatarWidth > ScreenUtil.dipTopx(context, 70)) {
                        containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 33),
                                mAvatarHeight + ScreenUtil.dipTopx(context, 33)));
                    } else {
                        containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 25),
                                mAvatarHeight + ScreenUtil.dipTopx(context, 25)));
                    }
                    LoversPhoenixView loversPhoenixView = new LoversPhoenixView(context);
                    GamePicUtil.setConstellation(constellation, loversPhoenixView.getConstellationIv());
                    containerFl.addView(loversPhoenixView);
                }
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HANDSOME_PRETTY:
                // The resize applies to both genders and is not square: 30 dp wider but only 25 dp
                // taller than the avatar.
                containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 30),
                        mAvatarHeight + ScreenUtil.dipTopx(context, 25)));
                if (gender == 1) {
                    LoversHandsomePrettyView loversHandsomePrettyView = new LoversHandsomePrettyView(context);
                    //设置身形
                    loversHandsomePrettyView.setFigure(1);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversHandsomePrettyView.getConstellationIv());
                    containerFl.addView(loversHandsomePrettyView);
                } else {
                    LoversHandsomePrettyView loversHandsomePrettyView = new LoversHandsomePrettyView(context);
                    //设置身形
                    loversHandsomePrettyView.setFigure(2);
                    //设置星座
                    GamePicUtil.setConstellation(constellation, loversHandsomePrettyView.getConstellationIv());
                    containerFl.addView(loversHandsomePrettyView);
                }
                break;

        }
    }

    /**
     * 设置普通时装效果
     */
    private void setAvatarFigure(Context context, int decAvatarId, FrameLayout containerFl, ImageView avatarBgIv, ImageView avatarIv) {
        // The avatar and frame params objects are changed in place. Only the avatar's params are
        // assigned back, at the end of the method.
        FrameLayout.LayoutParams mAvatarIvFlp = (FrameLayout.LayoutParams) avatarIv.getLayoutParams();
        FrameLayout.LayoutParams newFl = (FrameLayout.LayoutParams) avatarBgIv.getLayoutParams();
        FrameLayout.LayoutParams containerFLp = (FrameLayout.LayoutParams) containerFl.getLayoutParams();
        // Resets offsets left by an earlier dress, so only the margins set by this dress apply.
        mAvatarIvFlp.setMargins(0, 0, 0, 0);
        newFl.setMargins(0, 0, 0, 0);

        //背景框的controll
        if (decAvatarId == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT ||
                decAvatarId == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SEA_STAR ||
                decAvatarId == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WOLVERINE ||
                decAvatarId == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRASS ||
                decAvatarId == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE ||
                decAvatarId == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MINIONS ||
                decAvatarId == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST
                ) {
            // The seven dresses listed above draw without the frame.
            avatarBgIv.setVisibility(GONE);
        } else {
            // Every other id re-shows the frame, which undoes a frame hidden by an earlier render.
            // A few cases below hide it again.
            avatarBgIv.setVisibility(VISIBLE);
        }
        //控制各个时装头像Size
        switch (decAvatarId) {
            // VIP dresses share VipView, which receives the dress constant itself to choose its
            // picture.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP5://vip时装1
                VipView vipView = new VipView(context);
                vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP5);
                containerFl.addView(vipView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP6://vip时装2
                VipView vipView2 = new VipView(context);
                vipView2.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP6);
                containerFl.addView(vipView2);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP7://vip时装3
                VipView vipView3 = new VipView(context);
                vipView3.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP7);
                containerFl.addView(vipView3);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP8://vip时装4
                VipView vipView4 = new VipView(context);
                vipView4.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP8);
                containerFl.addView(vipView4);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP9://vip时装5
                VipView vipView5 = new VipView(context);
                vipView5.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP9);
                containerFl.addView(vipView5);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP10://vip时装6
                VipView vipView6 = new VipView(context);
                vipView6.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP10);
                containerFl.addView(vipView6);
                break;
            // A default placed mid-switch still runs only when no case matches. An unknown id adds
            // no overlay, and the avatar still gets its reset margins at the end.
            default:

                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT://兔子
                // Moves the avatar 4 dp down inside the container. The change takes effect through
                // the setLayoutParams call after the switch.
                mAvatarIvFlp.setMargins(0, ScreenUtil.dipTopx(context, 4), 0, 0);
                RabbitView rabbitView = new RabbitView(context);
                containerFl.addView(rabbitView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SEA_STAR://海星
                SeaStarView seaStarView = new SeaStarView(context);
                containerFl.addView(seaStarView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WOLVERINE://金刚狼
                WolverineView wolverineView = new WolverineView(context);
                containerFl.addView(wolverineView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRASS://野草
                // The base is the stored avatar size, so the container becomes the avatar plus 15
                // dp. Example: a 45 dp avatar gives a 60 dp container, 5 dp larger than the 55 dp
                // default.
                containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 15),
                        mAvatarHeight + ScreenUtil.dipTopx(context, 15)));
                GrassView grassView = new GrassView(context);
                containerFl.addView(grassView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE://爱之翼
                LoveWingView loveWingView = new LoveWingView(context);
                containerFl.addView(loveWingView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MINIONS://小黄人
                MinionsView minionsView = new MinionsView(context);
                containerFl.addView(minionsView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_ANGEL://天使
                AngelView angelView = new AngelView(context);
                containerFl.addView(angelView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MUSIC://音乐家
                MusicView musicView = new MusicView(context);
                containerFl.addView(musicView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE_BUBBLE://爱之泡泡
                LoveBubbleView loveBubbleView = new LoveBubbleView(context);
                containerFl.addView(loveBubbleView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FOODIE://吃货
                FoodieView foodieView = new FoodieView(context);
                containerFl.addView(foodieView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_KNEEL://捶击板
                KneelView kneelView = new KneelView(context);
                containerFl.addView(kneelView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_OCEAN_STAR://海洋之星
                OceanStarView oceanStarView = new OceanStarView(context);
                containerFl.addView(oceanStarView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACE_DOVE://和平鸽
                PeaceDoveView peaceDoveView = new PeaceDoveView(context);
                containerFl.addView(peaceDoveView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STREAMER://飘带
                StreamerView streamerView = new StreamerView(context);
                containerFl.addView(streamerView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREEN://绿帽子
                GreenView greenView = new GreenView(context);
                containerFl.addView(greenView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_DAZZLING://璀璨
                DazzlingView dazzlingView = new DazzlingView(context);
                containerFl.addView(dazzlingView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_NEON://霓虹
                // Assigns the container's current params object back to it, so its size stays
                // whatever the last setting left. The assignment also requests a new layout.
                containerFl.setLayoutParams(containerFLp);
                NeonView neonView = new NeonView(context);

                containerFl.addView(neonView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SNOW://飞雪
                SnowView snowView = new SnowView(context);
                containerFl.addView(snowView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STAR_HAIRPIN://发簪
                // Hairpin makes the container 25 dp wider and 20 dp taller than the avatar. The
                // picture fills the container, and the frame is hidden even though this id is not
                // in the list above.
                containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 25),
                        mAvatarHeight + ScreenUtil.dipTopx(context, 20)));
                ImageView imageView20 = new ImageView(context);
                imageView20.setImageResource(R.drawable.ic_new_dress_avatar_hairpin);
                avatarBgIv.setVisibility(GONE);
                // Passing width and height to addView gives the image MATCH_PARENT params, so it
                // covers the resized container.
                containerFl.addView(imageView20, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LECTURE://演讲者
                LectureView lectureView = new LectureView(context);
                containerFl.addView(lectureView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRIEVANCE://申冤
                GrievanceView grievanceView = new GrievanceView(context);
                containerFl.addView(grievanceView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_CHICKEN_BEER://鸡你太美
                ChickenBeerView chickenBeerView = new ChickenBeerView(context);
                containerFl.addView(chickenBeerView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_HOT_WHEEL://风火轮
                HotWheelView hotWheelView = new HotWheelView(context);
                containerFl.addView(hotWheelView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MOTH_ORCHID://飞蛾兰
                MothOrchidView mothOrchidView = new MothOrchidView(context);
                containerFl.addView(mothOrchidView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FIRE://火焰
                // Fire grows the container by 30 dp on both axes and hides the frame behind its
                // full-size picture.
                containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 30),
                        mAvatarHeight + ScreenUtil.dipTopx(context, 30)));
                ImageView imageView26 = new ImageView(context);
                imageView26.setImageResource(R.drawable.ic_new_dress_avatar_fire);
                avatarBgIv.setVisibility(GONE);
                containerFl.addView(imageView26, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SPRING://春意盎然
                SpringView springView = new SpringView(context);
                containerFl.addView(springView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREENBACK://绿帽侠
                GreenbackView greenbackView = new GreenbackView(context);
                containerFl.addView(greenbackView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PANSY://三色堇
                PansyView pansyView = new PansyView(context);
                containerFl.addView(pansyView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_TULIP://郁金香
                TulipView tulipView = new TulipView(context);
                containerFl.addView(tulipView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WISTERIA://紫藤花
                WisteriaView wisteriaView = new WisteriaView(context);
                containerFl.addView(wisteriaView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST://工会的第一战
                // The container is taller than it is wide (20 dp wider, 40 dp taller), and the
                // avatar moves 5 dp down. The frame was already hidden by the list above.
                containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 20),
                        mAvatarHeight + ScreenUtil.dipTopx(context, 40)));
                mAvatarIvFlp.setMargins(0, ScreenUtil.dipTopx(context, 5), 0, 0);
                UnionFirstView unionFirstView = new UnionFirstView(context);
                containerFl.addView(unionFirstView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACH_BLOSSOM://桃花
                // Same reuse of the container's current params as the neon case.
                containerFl.setLayoutParams(containerFLp);
                PeachBlossomView peachBlossomView = new PeachBlossomView(context);
                containerFl.addView(peachBlossomView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE_520://我爱520
                Love520View love520View = new Love520View(context);
                containerFl.addView(love520View);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_COLOR_PEACH://水彩粉桃
                ImageView imageView35 = new ImageView(context);
                imageView35.setImageResource(R.drawable.ic_dress_avatar_color_peach);
                avatarBgIv.setVisibility(GONE);
                // A 4 dp left margin moves the avatar right, and the frame is hidden.
                mAvatarIvFlp.setMargins(ScreenUtil.dipTopx(context, 4), 0, 0, 0);
                containerFl.addView(imageView35, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FEATHER://羽毛
                containerFl.setLayoutParams(new LayoutParams(mAvatarWidth + ScreenUtil.dipTopx(context, 30),
                        mAvatarHeight + ScreenUtil.dipTopx(context, 30)));
                FeatherView featherView = new FeatherView(context);
                containerFl.addView(featherView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_CLOSE://闭嘴
                CloseView closeView = new CloseView(context);
                containerFl.addView(closeView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LONESOME://孤单影只
                // This dress keeps the frame visible and only adds a full-size picture on top.
                ImageView imageView38 = new ImageView(context);
                imageView38.setImageResource(R.drawable.ic_dress_avatar_lonesome);
                containerFl.addView(imageView38, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT_EAR://月兔耳
                ImageView imageView39 = new ImageView(context);
                imageView39.setImageResource(R.drawable.ic_dress_avatar_rabbit_ear);
                // New params with top-center gravity pin this wrap-content picture to the
                // container's top edge instead of stretching it over the avatar.
                FrameLayout.LayoutParams newFl39 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                newFl39.setMargins(0, 0, 0, 0);
                newFl39.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                imageView39.setLayoutParams(newFl39);
                containerFl.addView(imageView39);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_NEW_YEAR://新年
                ImageView imageView40 = new ImageView(context);
                imageView40.setImageResource(R.drawable.ic_dress_avatar_new_year);
                // Same top-centered wrap-content placement as the rabbit-ear dress.
                FrameLayout.LayoutParams newFl40 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                newFl40.setMargins(0, 0, 0, 0);
                newFl40.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                imageView40.setLayoutParams(newFl40);
                containerFl.addView(imageView40);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_DAZZLING_LIGHT://灿烂星光
                // Same reuse of the container's current params as the neon case.
                containerFl.setLayoutParams(containerFLp);
                DazzlingLightView dazzlingLightView = new DazzlingLightView(context);
                containerFl.addView(dazzlingLightView);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GLOOM_MOON://月球黯影
                ImageView imageView42 = new ImageView(context);
                imageView42.setImageResource(R.drawable.ic_dress_avatar_gloom_moon);
                // Full-size overlay. The avatar gets a 5 dp right margin, and the frame is hidden.
                FrameLayout.LayoutParams newFl42 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                newFl42.setMargins(0, 0, 0, 0);
                imageView42.setLayoutParams(newFl42);
                mAvatarIvFlp.setMargins(0, 0, ScreenUtil.dipTopx(context, 5), 0);
                avatarBgIv.setVisibility(GONE);
                containerFl.addView(imageView42);
                break;
        }
        // Applies every margin change made above to the avatar. The params were changed in place,
        // and this call is what requests a layout with them.
        avatarIv.setLayoutParams(mAvatarIvFlp);
    }

}
