/*
 * Shows one role's card (name, picture, goal and skill text) in a full-screen translucent dialog,
 * which closes by itself after a countdown or when the confirm button is tapped. The role arrives
 * as an integer in the arguments bundle and is read in onCreate. onCreateView inflates and injects
 * the views once, then fills them through setBoardRole. onResume starts a five-second
 * CountDownView whose finish callback dismisses the dialog, and the confirm handler stops that
 * countdown before dismissing.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/***
 * 入场 角色面板
 */
public class RoleBoardDialog extends DialogFragment {

    /**
     * Argument key for the role number; callers store the value with putInt before showing the
     * dialog. The prefix comes from DialogFragment's simple name.
     */
    public static final String KEY_ROLE_BOARD_TYPE = DialogFragment.class.getSimpleName() + "_key_role_board_type";

    /** 角色图片面板 */
    @FindViewById(R.id.layout_role_board_picture_iv)
    ImageView mPictureIv;
    /** 角色图片名称 */
    @FindViewById(R.id.layout_role_board_name_tv)
    TextView mNameTv;
    /** 角色目标 */
    @FindViewById(R.id.layout_role_board_goal_tv)
    TextView mGoalIv;
    /** 角色技能 */
    @FindViewById(R.id.layout_role_board_skill_tv)
    TextView mSkillTv;
    /** 倒计时 */
    @FindViewById(R.id.layout_role_board_time_view)
    CountDownView mTimeView;

    /**
     * Inflated root, kept across view re-creation so inflation and injection run once per fragment
     * instance.
     */
    View mContainerView;
    /**
     * Role number from the arguments; one of the values handled in setBoardRole, or 0 when the key
     * was absent.
     */
    int mBoardType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The arguments must be set before the fragment is created. getInt returns 0 for a missing
        // key, and 0 matches no case in setBoardRole, so the layout's default content stays.
        Bundle bundle = getArguments();
        mBoardType = bundle.getInt(KEY_ROLE_BOARD_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Injection has to run before setBoardRole, because it fills the view fields that method
        // writes to.
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.layout_role_board, container, false);
            ViewInjecter.inject(this, mContainerView);
        }
        // Runs on every view creation, so a reused cached view still reflects mBoardType.
        setBoardRole(mBoardType);
        return mContainerView;
    }

    @Override
    public void onResume() {
        // Each resume restarts the countdown from five seconds.
        mTimeView.setAllSeconds(5);
        mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {

            @Override
            public void onTimeFinish() {
                // The state-loss-tolerant dismiss lets the timer close the dialog even if it fires
                // after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        mTimeView.startCountTime();

        super.onResume();
    }

    /**
     * 设置显示的角色信息
     * @param boardType
     */
    public void setBoardRole(int boardType) {
        // Needs the injected views, so it only works after onCreateView. Roles 1 and 3 to 7 share
        // goal_person, and roles 2 and 11 share goal_wolf. A number with no case, such as 8,
        // leaves the views as they were.
        switch (boardType) {

            case 1:     // 村民
                mNameTv.setText(R.string.role_board_name_villager);
                mPictureIv.setImageResource(R.drawable.ic_room_board_villager);
                mGoalIv.setText(R.string.role_board_goal_person);
                mSkillTv.setText(R.string.role_board_skill_villager);
                break;
            case 2:     // 狼人
                mNameTv.setText(R.string.role_board_name_wolf);
                mPictureIv.setImageResource(R.drawable.ic_room_board_wolf);
                mGoalIv.setText(R.string.role_board_goal_wolf);
                mSkillTv.setText(R.string.role_board_skill_wolf);
                break;
            case 3:     // 预言家
                mNameTv.setText(R.string.role_board_name_seer);
                mPictureIv.setImageResource(R.drawable.ic_room_board_seer);
                mGoalIv.setText(R.string.role_board_goal_person);
                mSkillTv.setText(R.string.role_board_skill_seer);
                break;
            case 4:     // 女巫
                mNameTv.setText(R.string.role_board_name_witch);
                mPictureIv.setImageResource(R.drawable.ic_room_board_witch);
                mGoalIv.setText(R.string.role_board_goal_person);
                mSkillTv.setText(R.string.role_board_skill_witch);
                break;
            case 5:     // 猎人
                mNameTv.setText(R.string.role_board_name_hunter);
                mPictureIv.setImageResource(R.drawable.ic_room_board_hunter);
                mGoalIv.setText(R.string.role_board_goal_person);
                mSkillTv.setText(R.string.role_board_skill_hunter);
                break;
            case 6:     // 白痴
                mNameTv.setText(R.string.role_board_name_idiot);
                mPictureIv.setImageResource(R.drawable.ic_room_board_idiot);
                mGoalIv.setText(R.string.role_board_goal_person);
                mSkillTv.setText(R.string.role_board_skill_idiot);
                break;
            case 7:     // 守卫
                mNameTv.setText(R.string.role_board_name_savior);
                mPictureIv.setImageResource(R.drawable.ic_room_board_savior);
                mGoalIv.setText(R.string.role_board_goal_person);
                mSkillTv.setText(R.string.role_board_skill_savior);
                break;
            case 9:     // 混子
                mNameTv.setText(R.string.role_board_name_mixed);
                mPictureIv.setImageResource(R.drawable.ic_room_board_mixed);
                mGoalIv.setText(R.string.role_board_goal_mixed);
                mSkillTv.setText(R.string.role_board_skill_mixed);
                break;
            case 10:    // 丘比特
                mNameTv.setText(R.string.role_board_name_cupid);
                mPictureIv.setImageResource(R.drawable.ic_room_board_cupid);
                mGoalIv.setText(R.string.role_board_goal_cupid);
                mSkillTv.setText(R.string.role_board_skill_cupid);
                break;
            case 11:    // 狼王
                mNameTv.setText(R.string.role_board_name_king);
                mPictureIv.setImageResource(R.drawable.ic_room_board_king);
                mGoalIv.setText(R.string.role_board_goal_wolf);
                mSkillTv.setText(R.string.role_board_skill_king);
                break;
            case 12:    // 野孩子
                mNameTv.setText(R.string.role_board_name_wild);
                mPictureIv.setImageResource(R.drawable.ic_room_board_wild);
                mGoalIv.setText(R.string.role_board_goal_wild);
                mSkillTv.setText(R.string.role_board_skill_wild);
                break;
        }
    }

    @OnClick({R.id.layout_role_board_affirm_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.layout_role_board_affirm_btn) {
            // Stopping the countdown first keeps onTimeFinish from dismissing again while the
            // dialog is already closing.
            mTimeView.stopCountTime();
            dismissAllowingStateLoss();
        }
    }
}
