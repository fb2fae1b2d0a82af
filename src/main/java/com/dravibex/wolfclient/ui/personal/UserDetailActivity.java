/*
 * Shows the signed-in user's own profile: avatar and decorations, level, experience, VIP icons,
 * game record, per-role results, and diamond and gold balances. onCreate fires the detail request,
 * whose callback saves the result through CardManager, fills the record section with
 * initGameStateData and then the profile section with fillData. onResume fires the separate
 * balance request, so balances load apart from the profile and refresh whenever the screen
 * returns. The click handler opens edit dialogs that share mListener; when an edit succeeds it
 * sends both requests again, and onDestroy detaches that listener from the three dialog classes.
 */
package com.dravibex.wolfclient.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.CancelStateListener;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.SettingActivity;
import com.dravibex.wolfclient.ui.login.LoginWayActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.ExperienceView;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.user.RoleGradeView;

import java.util.List;

/**
 * 用户详细信息界面
 */
public class UserDetailActivity extends BaseActivity {

    @FindViewById(R.id.layout_app_bar_setting_iv) // 去往设置界面的按钮
            ImageView mSettingTv;

    @FindViewById(R.id.layout_user_detail_diamond_num_tv) // 用户钻石数量的文字
            TextView mDiamondNumTv;

    @FindViewById(R.id.layout_user_detail_gold_num_tv) // 用户金币数量的文字
            TextView mGoldTv;

    @FindViewById(R.id.layout_user_detail_root_container_fl) // 头像的根容器
            FrameLayout mRootContainerFl;

    @FindViewById(R.id.layout_user_detail_container_fl) // 用户头像模块的容器
            FrameLayout mContainerFl;

    @FindViewById(R.id.layout_user_detail_avatar_iv) // 用户头像
            ImageView mAvatarIv;

    @FindViewById(R.id.layout_user_detail_avatar_bg_iv) // 用户头像背景
            ImageView mAvatarBgIv;

    @FindViewById(R.id.layout_user_detail_figure_iv) // 形象标识
            ImageView mFigureIv;

    @FindViewById(R.id.layout_user_detail_nickname_tv) // 显示用户昵称的文字
            TextView mNicknameTv;

    @FindViewById(R.id.layout_user_detail_game_level_tv) // 用户等级
            TextView mGameLevelTv;

    @FindViewById(R.id.layout_user_detail_id_tv) // 用户游戏ID
            TextView mGameIdTv;

    @FindViewById(R.id.layout_user_detail_charm_tv)     // 魅力值
            TextView mCharmTv;

    @FindViewById(R.id.layout_user_detail_union_name_tv) // 用户公会名称显示
            TextView mUnionNameTv;

    @FindViewById(R.id.layout_user_detail_exp_ev) // 用户经验显示
            ExperienceView mExpEv;

    @FindViewById(R.id.layout_user_detail_vip_level_iv1) // Vip等级icon
            ImageView mVipLevelIv1;

    @FindViewById(R.id.layout_user_detail_vip_level_iv2) // Vip等级icon
            ImageView mVipLevelIv2;

    @FindViewById(R.id.layout_user_detail_vip_level_iv3) // Vip等级icon
            ImageView mVipLevelIv3;

    @FindViewById(R.id.layout_user_detail_rich_tv) // 财富值
            TextView mRichTv;

    @FindViewById(R.id.layout_user_detail_grade_win_tv)
            TextView mGradeWinNumTv; // 胜利局数

    @FindViewById(R.id.layout_user_detail_grade_lose_tv)
            TextView mGradeLoseNumTv; // 失败局数

    @FindViewById(R.id.layout_user_detail_grade_detail_gl)
            GridLayout mGradeDetailGl;  // 战绩战力内容区域  -- 角色

    @FindViewById(R.id.layout_user_detail_game_total_data_tv)
            TextView mGameTotal;  // 大战局数显示

    @FindViewById(R.id.layout_user_detail_grade_win_rate_tv)
            TextView mGradeWinRateTv;  // 胜率显示


    /**
     * Last profile received from a successful detail request; it stays null until the first one
     * arrives, and the grade, avatar-preview and gender clicks check for null before reading it.
     */
    private UserDetailInfo mUserDetailInfo;

    // 钻石数量
    private int mDiamondNum = 0;
    // 金币数量
    private int mGoldNum = 0;

    /*退出登录状态的监听回调*/
    private CancelStateListener cancelStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Injection has to run after setContentView so the annotated ids resolve against this
        // layout, and before any field such as mSettingTv is used.
        ViewInjecter.inject(this);
        mSettingTv.setVisibility(View.VISIBLE);

        // Registers this screen with AppManager; onDestroy removes it again by class.
        AppManager.getAppManager().addActivity(this);

        // The profile is requested only once here; afterwards only a successful edit through
        // mListener requests it again, while balances are requested from onResume.
        requestUserDetail();


        /*实例化退出登录接口回调*/
        cancelStateListener = new LoginWayActivity.CancelStateImpl();
        /*将退出的回调添加到内存*/
        AppApplication.getInstance().getManager(UserInfoManager.class).setCancelStateListener(cancelStateListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters by class rather than by instance, matching the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(UserDetailActivity.class);
        // The edit dialogs hold mListener through class-level setters, so clearing all three keeps
        // them from calling into this activity after it is destroyed.
        UpdateNicknameDialog.cancelOnUpdateStateListener();
        UpdateAvatarDialog.cancelOnUpdateStateListener();
        UpdateGenderDialog.cancelOnUpdateStateListener();
        super.onDestroy();
    }

    /**
     * 发送用户详情的请求
     */
    private void requestUserDetail() {
        // The callback updates the screen only when the result is non-null with code 0; any other
        // outcome leaves the views and mUserDetailInfo as they were.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo dataEntity) {
                if (result != null && result.getResult() == 0) {
                    Logger.log(2, "request:" + dataEntity.toString());
                    mUserDetailInfo = dataEntity;

                    // The detail is saved through CardManager before any view is filled, so the
                    // stored copy is written even if a later fill step throws.
                    AppApplication.getInstance().getManager(CardManager.class).saveCardToDB(dataEntity);
                    AppApplication.getInstance().getManager(CardManager.class).saveLevelInfoToDB(dataEntity);
                    // The record section is filled before the avatar and profile section; both
                    // read the same entity and neither depends on the other's views.
                    initGameStateData(dataEntity);
                    fillData(dataEntity);
                }
            }
        });
        // The request is for the current user's own id from UserInfoManager, so this screen shows
        // only the signed-in account.
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * 获取金币钻石账户余额
     */
    private void requestUserAccount() {
        // On success both balances are copied into fields and shown; on failure the fields keep
        // their previous values, 0 before any success, and those are shown instead.
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {

            @Override
            public void onResult(BaseResult result, UserAccountInfo dataEntity) {
                if (result != null && result.getResult() == 0) {
                    mDiamondNum = dataEntity.getCoinValue();
                    mGoldNum = dataEntity.getGoldValue();

                    // Values above 10000 are divided by 1000 with integer division and passed to a
                    // format string, so 25600 gives 25; exactly 10000 is still shown in full as
                    // "10000".
                    if (mDiamondNum > 10000) {
                        mDiamondNumTv.setText(getString(R.string.user_diamond_num, mDiamondNum / 1000));
                    } else {
                        mDiamondNumTv.setText("" + mDiamondNum);
                    }

                    // Gold uses the same threshold, division and format string as diamonds, e.g.
                    // 12345 gives 12; the text is set in this branch only when getActivity()
                    // returns non-null.
                    if (mGoldNum > 10000) {
                        if (getActivity() != null) {
                            mGoldTv.setText(getString(R.string.user_diamond_num, mGoldNum / 1000));
                        }
                    } else {
                        mGoldTv.setText("" + mGoldNum);
                    }

                } else {
                    // On a failed or null result the last known balances are written back, so the
                    // views always end up with numeric text.
                    mDiamondNumTv.setText("" + mDiamondNum);
                    mGoldTv.setText("" + mGoldNum);
                }
            }
        });

        requester.doPost();
    }

    /**
     * Fills the record section: win and loss counts, win rate, wealth, charm and total games, then
     * one grid cell per role result.
     */
    public void initGameStateData(UserDetailInfo userDetailInfo) {
        // 胜利
        mGradeWinNumTv.setText("" + userDetailInfo.getGameStat().getWinNum());
        // 失败
        mGradeLoseNumTv.setText("" + userDetailInfo.getGameStat().getFailNum());
        // 胜率
        mGradeWinRateTv.setText(userDetailInfo.getGameStat().getWinChance() + getString(R.string.user_detail_game_win_rate));
        // 财富
        mRichTv.setText(getString(R.string.user_detail_game_rich_val, userDetailInfo.getUserLevel().getRichVal()));

        // 魅力
        mCharmTv.setText(getString(R.string.user_detail_game_charm_val, userDetailInfo.getUserLevel().getCharmVal()));
        // 大战局数
        mGameTotal.setText(getString(R.string.user_detail_game_total_num, userDetailInfo.getGameStat().getTotalNum()));

        // 各角色战绩
        List<UserDetailInfo.RoleResult> roleResults = userDetailInfo.getRoleResults();

        // The grid is cleared first because this method runs again after each successful edit, and
        // without the clear every refill would append a second set of role cells.
        mGradeDetailGl.removeAllViews();
        for (int i = 0; i < roleResults.size(); i++) {
            UserDetailInfo.RoleResult roleResult = roleResults.get(i);

            // 每一个角色的相关战绩
            RoleGradeView roleGradeView = new RoleGradeView(this);
            // Losses per role are derived as total minus wins; for example a role with 10 games
            // and 6 wins is shown with 4 losses.
            roleGradeView.setRoleGrade(roleResult.getRoleId(), roleResult.getWinNum(), roleResult.getTotalNum() - roleResult.getWinNum());

            // 添加
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Each cell gets a 15 dp top and left margin converted to pixels for this screen's
            // density; right and bottom margins stay 0.
            layoutParams.setMargins(ScreenUtil.dipTopx(this, 15), ScreenUtil.dipTopx(this, 15), 0, 0);

            mGradeDetailGl.addView(roleGradeView, layoutParams);
        }
    }

    /**
     * 填充数据
     *
     * @param userDetailInfo 用户详细信息
     */
    public void fillData(UserDetailInfo userDetailInfo) {
        // The root is emptied and mContainerFl added back, then the container is emptied and the
        // background and avatar views added back, so each fill starts from the same base views and
        // any other children from an earlier call are dropped. Removing before adding also matters
        // because addView throws if the child still has a parent.
        mRootContainerFl.removeAllViews();
        mRootContainerFl.addView(mContainerFl);

        mContainerFl.removeAllViews();
        mContainerFl.addView(mAvatarBgIv);
        mContainerFl.addView(mAvatarIv);

        // Game level, charm, union id and union role id are written to preferences under fixed
        // keys each time the profile is filled, so the stored values follow the latest response.
        AppPreference.setIntValue("key_user_game_level", userDetailInfo.getUserLevel().getGameLevel());
        AppPreference.setIntValue("key_user_charm_value", userDetailInfo.getUserLevel().getCharmVal());
        AppPreference.setIntValue("key_self_union_id", userDetailInfo.getUserLevel().getUnionId());
        AppPreference.setIntValue("key_self_union_role_id", userDetailInfo.getUserLevel().getRoleId());

        // 设置用户头像
        if (!TextUtils.isEmpty(userDetailInfo.getUserBase().getAvatar())) {
            PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getUserBase().getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // 没有头像框而有情侣头像时显示情侣头像，否则有头像框时显示头像框
        if (userDetailInfo.getDecorate().getDecAvatar() == 0 && userDetailInfo.getDecorate().getLoversAvatar() != null) {
            // This branch runs only when no avatar frame is set (0) and a couple avatar exists; a
            // set frame always wins over the couple avatar.
            mAvatarBgIv.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();

            // Item 303003 gets a 5 dp top margin on both the background and the avatar; every
            // other couple item resets both to zero, which is needed because the same layout
            // params objects persist between fills.
            if (userDetailInfo.getDecorate().getLoversAvatar().getItemId() == 303003) {

                bgParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }

            AvatarDressUtil.setLoversFigure(getActivity(), userDetailInfo.getDecorate().getLoversAvatar().getItemId(), userDetailInfo.getDecorate().getLoversAvatar().getGender(), userDetailInfo.getDecorate().getLoversAvatar().getConstellation(), mContainerFl);
        } else {
            // With a non-zero frame, item 301032 goes through addSpecialAvatar on the root
            // container while any other frame goes through setFigure on the inner container with
            // both image views. A frame of 0 with no couple avatar changes nothing here.
            if (userDetailInfo.getDecorate().getDecAvatar() != 0) {

                if (userDetailInfo.getDecorate().getDecAvatar() == 301032) {
                    AvatarDressUtil.addSpecialAvatar(getActivity(), userDetailInfo.getDecorate().getDecAvatar(), mRootContainerFl);
                } else {
                    AvatarDressUtil.setFigure(getActivity(), userDetailInfo.getDecorate().getDecAvatar(), mContainerFl, mAvatarBgIv, mAvatarIv);
                }
            }
        }

        // 设置用户形象标识
        if (userDetailInfo.getDecorate().getDecIconic() != 0) {

            // A non-zero image icon is drawn with the user's own gender; otherwise the couple
            // icon, if present, is drawn with its own gender and item id. With neither, mFigureIv
            // keeps whatever it showed before.
            GamePicUtil.setFigurePic(userDetailInfo.getUserBase().getGender(),
                    userDetailInfo.getDecorate().getDecIconic(),
                    mFigureIv);
        } else {
            if (userDetailInfo.getDecorate().getLoversIconic() != null) {
                GamePicUtil.setFigurePic(userDetailInfo.getDecorate().getLoversIconic().getGender(),
                        userDetailInfo.getDecorate().getLoversIconic().getItemId(),
                        mFigureIv);
            }
        }

        // 设置用户昵称
        mNicknameTv.setText(userDetailInfo.getUserBase().getNickname());

        //设置用户等级
        mGameLevelTv.setText(getString(R.string.me_level, userDetailInfo.getUserLevel().getGameLevel()));

        //设置用户游戏ID
        mGameIdTv.setText(getResources().getString(R.string.me_user_id,
                userDetailInfo.getUserBase().getUserId()));

        // 设置用户经验
        mExpEv.setShowExp(true);

        // 显示公会名称
        if (!TextUtils.isEmpty(userDetailInfo.getUserLevel().getSocietyName())) {
            // The union line is set only for a non-empty name; otherwise the view keeps its layout
            // text or the name from an earlier fill.
            mUnionNameTv.setText(getString(R.string.me_user_union_name,
                    userDetailInfo.getUserLevel().getSocietyName()));
        }

        // A next-level value of 0 makes both arguments the current experience value; otherwise the
        // next-level value comes first and the current value second.
        if (userDetailInfo.getUserLevel().getNextLevelVal() == 0) {
            mExpEv.setExperience(userDetailInfo.getUserLevel().getGameVal(),
                    userDetailInfo.getUserLevel().getGameVal());
        } else {
            mExpEv.setExperience(userDetailInfo.getUserLevel().getNextLevelVal(),
                    userDetailInfo.getUserLevel().getGameVal());
        }

        // VIP levels 1 to 3 set one to three stars, 4 to 6 one to three filled moons with empty
        // moons for the rest, 7 to 9 the same with suns, and 10 one crown with the other two icons
        // hidden. Any other level matches no case and leaves the three icons unchanged.
        switch (userDetailInfo.getUserLevel().getVipLevel()) {
            case 1:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_star);
                break;
            case 2:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_star);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_star);
                break;
            case 3:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_star);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_star);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_star);
                break;
            case 4:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_no_moon);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_moon);
                break;
            case 5:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_moon);
                break;
            case 6:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_moon);
                break;
            case 7:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_no_sun);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_sun);
                break;
            case 8:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_sun);
                break;
            case 9:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_sun);
                break;
            case 10:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_crown);
                mVipLevelIv2.setVisibility(View.GONE);
                mVipLevelIv3.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * One handler serves every listed id and chooses the action by view id.
     */
    @OnClick({R.id.layout_user_detail_update_nickname_btn, R.id.layout_user_detail_update_avatar_btn,
            R.id.layout_user_detail_update_figure_btn, R.id.layout_user_detail_exit_btn,
            R.id.layout_user_detail_diamond_add_btn, R.id.layout_user_detail_update_gender_btn,
            R.id.layout_user_detail_grade_btn, R.id.layout_app_bar_setting_iv,
            R.id.layout_user_detail_container_fl, R.id.layout_go_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_app_bar_setting_iv:
                startActivity(new Intent(UserDetailActivity.this, SettingActivity.class));
                break;

            case R.id.layout_go_back_btn: // 返回
                finish();
                break;

            case R.id.layout_user_detail_update_nickname_btn:
                UpdateNicknameDialog dialog = new UpdateNicknameDialog();
                // Each dialog click clears the class-level listener before setting mListener, so
                // only this activity's listener is attached when the dialog reports back.
                UpdateNicknameDialog.cancelOnUpdateStateListener();
                UpdateNicknameDialog.setOnUpdateStateListener(mListener);
                dialog.show(getSupportFragmentManager(), UpdateNicknameDialog.TAG);
                break;

            case R.id.layout_user_detail_update_avatar_btn:
                UpdateAvatarDialog dialog2 = new UpdateAvatarDialog();
                UpdateAvatarDialog.cancelOnUpdateStateListener();
                UpdateAvatarDialog.setOnUpdateStateListener(mListener);
                dialog2.show(getSupportFragmentManager(), "update_avatar");
                break;

            case R.id.layout_user_detail_update_figure_btn:
                Intent intent2 = new Intent();
                intent2.setClass(this, MainActivity.class);
                intent2.putExtra(MainActivity.KEY_UPDATE_FIGURE, 2);
                startActivity(intent2);

                // The figure and diamond buttons both open MainActivity with an int extra (2 for
                // figure, 1 for diamonds) and then finish this screen, so it is not left on the
                // back stack behind MainActivity.
                finish();
                break;

            case R.id.layout_user_detail_exit_btn:
                SystemHintDialog dialog3 = new SystemHintDialog();
                Bundle bundle = new Bundle();
                // The exit dialog is told which hint to show through the "exit" content key; this
                // screen does not perform the logout itself.
                bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "exit");
                dialog3.setArguments(bundle);
                dialog3.show(getSupportFragmentManager(), "exit");
                break;

            case R.id.layout_user_detail_diamond_add_btn:
                Intent intent3 = new Intent();
                intent3.setClass(this, MainActivity.class);
                intent3.putExtra(MainActivity.KEY_DIAMOND_ADD, 1);
                startActivity(intent3);

                finish();
                break;

            case R.id.layout_user_detail_update_gender_btn:
                // 更新用户性别
                UpdateGenderDialog genderDialog = new UpdateGenderDialog();
                UpdateGenderDialog.cancelOnUpdateStateListener();
                UpdateGenderDialog.setOnUpdateStateListener(mListener);

                // The current gender is passed only once the profile has loaded; before that the
                // dialog is shown with no arguments.
                if (mUserDetailInfo != null && mUserDetailInfo.getUserBase() != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt(UpdateGenderDialog.KEY_GENDER, mUserDetailInfo.getUserBase().getGender());

                    genderDialog.setArguments(bundle2);
                }
                genderDialog.show(getSupportFragmentManager(), UpdateGenderDialog.TAG);
                break;

            case R.id.layout_user_detail_grade_btn:
                // 用户详情尚未加载完成
                if (mUserDetailInfo == null) {
                    break;
                }

                Intent intent = new Intent();
                intent.setClass(this, UserGradeActivity.class);

                // The grade screen receives the user id and the total, win and win-rate values
                // already loaded here under string keys.
                intent.putExtra("user_id", mUserDetailInfo.getUserBase().getUserId());

                intent.putExtra("game_total", mUserDetailInfo.getGameStat().getTotalNum());
                intent.putExtra("game_win", mUserDetailInfo.getGameStat().getWinNum());
                intent.putExtra("game_win_rate", mUserDetailInfo.getGameStat().getWinChance());

                startActivity(intent);

                break;

            case R.id.layout_user_detail_container_fl:
                // 用户详情尚未加载完成
                if (mUserDetailInfo == null) {
                    break;
                }
                // 展示头像大图
                UserAvatarDialog avatarDialog = new UserAvatarDialog();
                Bundle bundle2 = new Bundle();
                // The full-size preview receives the raw avatar URL, which may be empty when the
                // user has no avatar.
                bundle2.putString(UserAvatarDialog.KEY_USER_AVATAR_URL, mUserDetailInfo.getUserBase().getAvatar());
                avatarDialog.setArguments(bundle2);
                avatarDialog.show(getSupportFragmentManager(), UserAvatarDialog.TAG);

                break;

        }
    }

    /**
     * Shared by the nickname, avatar and gender dialogs; a failed update does nothing, and a
     * success shows the toast for its update type and reloads the data.
     */
    private OnUpdateStateListener mListener = new OnUpdateStateListener() {
        @Override
        public void onUpdateState(int updateType, boolean isSucceed) {
            if (isSucceed) {
                if (updateType == AppConstant.UpdateState.UPDATE_STATE_AVATAR) { // 更新用户头像
                    UserDetailActivity.this.showToast(R.string.avatar_prop_use_succeed);
                } else if (updateType == AppConstant.UpdateState.UPDATE_STATE_NICKNAME) { //更新用户昵称
                    UserDetailActivity.this.showToast(R.string.nickname_prop_use_succeed);
                } else if (updateType == AppConstant.UpdateState.UPDATE_STATE_GENDER) { // 性别更新
                    UserDetailActivity.this.showToast(R.string.me_update_avatar_gender_succeed);
                }

                // Both requests run because an update can change the profile, and the balances are
                // fetched again at the same time.
                requestUserDetail();
                requestUserAccount();
            }
        }
    };

    /**
     * Runs after onCreate on first start and on every return to the foreground, so balances are
     * fetched each time the screen becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestUserAccount();
    }

}
