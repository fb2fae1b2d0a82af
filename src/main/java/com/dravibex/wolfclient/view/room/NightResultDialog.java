/*
 * A full-screen dialog that shows who died in the night, then closes when a countdown ends or the
 * confirm button is tapped. onCreate reads a kill id, a drug id, an id-to-member map and a number
 * of seconds from the arguments. onCreateView injects the views, hooks the countdown's finish to
 * dismissal, fills the tip text and up to two player views, and then starts the countdown. An id
 * of 0 means nobody.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;

import java.util.HashMap;

/*
    夜晚结果的提示Dialog
 */
public class NightResultDialog extends DialogFragment {

    // 键
    public static final String KEY_KILL_ID = NightResultDialog.class.getSimpleName() + "_key_kill_id";
    public static final String KEY_DRUG_ID = NightResultDialog.class.getSimpleName() + "_key_drug_id";
    public static final String KEY_SEAT_INFO = NightResultDialog.class.getSimpleName() + "_key_seat_info";
    public static final String KEY_COUNT_TIME = NightResultDialog.class.getSimpleName() + "_key_count_time";


    /**
     * Both ids are keys into mSeatInfos. fillData may swap them so that mKillId holds the lower
     * seat.
     */
    private int mKillId;
    private int mDrugId;
    /**
     * An id may have no entry here. Its seat number then shows as 0 and its text is left empty.
     */
    private HashMap<Integer, RoomMemberInfo> mSeatInfos;

    @FindViewById(R.id.layout_night_result_time_view)
    CountDownView mTimeView;
    @FindViewById(R.id.layout_night_result_tip_tv)
    TextView mTipTv;

    @FindViewById(R.id.layout_night_result_player_one_rv)
    RoomVotePlayer mPlayerOneRv;
    @FindViewById(R.id.layout_night_result_player_two_rv)
    RoomVotePlayer mPlayerTwoRv;

    /**
     * The countdown length passed to mTimeView; it stays 0 when there are no arguments.
     */
    private int mTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when it is called before the dialog is created, so it belongs
        // here in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mKillId = arguments.getInt(KEY_KILL_ID);
            mDrugId = arguments.getInt(KEY_DRUG_ID);
            // The sender must have put a HashMap under this key, or the cast fails.
            mSeatInfos = (HashMap<Integer, RoomMemberInfo>) arguments.getSerializable(KEY_SEAT_INFO);
            mTime = arguments.getInt(KEY_COUNT_TIME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_night_result, container, false);
        // Injection must come before the listener, fillData and the countdown calls, because they
        // all use the injected fields.
        ViewInjecter.inject(this, inflate);

        // 回调
        mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                // 关闭
                dismissAllowingStateLoss();
            }
        });

        fillData();
        // Back presses and outside taps are ignored, so only the timer or the button closes the
        // dialog.
        setCancelable(false);
        mTimeView.setAllSeconds(mTime);
        mTimeView.startCountTime();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps onTimeFinish from firing after the fragment is destroyed.
        mTimeView.stopCountTime();
    }

    private void fillData() {

        StringBuilder deathSb = new StringBuilder();

        // There are four cases: only a kill, only a drug, both (one player or two), or neither,
        // which skips every branch.
        if (mKillId != 0 && mDrugId == 0) { // 只有被杀的玩家

            // 展示死亡玩家
            mPlayerOneRv.setVisibility(View.VISIBLE);
            mPlayerOneRv.setNum(mSeatInfos.get(mKillId) != null
                    ? mSeatInfos.get(mKillId).getPosition() : 0);
            mPlayerOneRv.loadAvatar(mKillId);
            mPlayerOneRv.setNightState();

            deathSb.append(mSeatInfos.get(mKillId) != null
                    ? mSeatInfos.get(mKillId).getPosition() + "号" : "");

        } else if (mKillId == 0 && mDrugId != 0) { // 只有被毒的玩家

            // 展示死亡玩家
            mPlayerOneRv.setVisibility(View.VISIBLE);
            mPlayerOneRv.setNum(mSeatInfos.get(mDrugId) != null
                    ? mSeatInfos.get(mDrugId).getPosition() : 0);
            mPlayerOneRv.loadAvatar(mDrugId);
            mPlayerOneRv.setNightState();

            deathSb.append(mSeatInfos.get(mDrugId) != null
                    ? mSeatInfos.get(mDrugId).getPosition() + "号" : "");

        } else if (mKillId != 0 && mDrugId != 0) {

            // The same player is shown once, in the first view.
            if (mKillId == mDrugId) { // 被杀和被毒的是同一个玩家

                // 展示死亡玩家
                mPlayerOneRv.setVisibility(View.VISIBLE);
                mPlayerOneRv.setNum(mSeatInfos.get(mKillId) != null
                        ? mSeatInfos.get(mKillId).getPosition() : 0);
                mPlayerOneRv.loadAvatar(mKillId);
                mPlayerOneRv.setNightState();

                deathSb.append(mSeatInfos.get(mKillId) != null
                        ? mSeatInfos.get(mKillId).getPosition() + "号" : "");
            } else {

                // 按座位号从小到大排列两个玩家
                if (mSeatInfos.get(mKillId) != null && mSeatInfos.get(mDrugId) != null &&
                        mSeatInfos.get(mKillId).getPosition() > mSeatInfos.get(mDrugId).getPosition()) {
                    // For example, kill seat 7 and drug seat 3 swap, so the first view shows 3,
                    // the second shows 7, and the text reads "3号、7号". If either entry is missing,
                    // no swap happens.
                    int temp = mKillId;
                    mKillId = mDrugId;
                    mDrugId = temp;
                }

                // 座位号较小的死亡玩家
                mPlayerOneRv.setVisibility(View.VISIBLE);
                mPlayerOneRv.setNum(mSeatInfos.get(mKillId) != null
                        ? mSeatInfos.get(mKillId).getPosition() : 0);
                mPlayerOneRv.loadAvatar(mKillId);
                mPlayerOneRv.setNightState();
                deathSb.append(mSeatInfos.get(mKillId) != null
                        ? mSeatInfos.get(mKillId).getPosition() + "号、" : "");

                // 座位号较大的死亡玩家
                mPlayerTwoRv.setVisibility(View.VISIBLE);
                mPlayerTwoRv.setNum(mSeatInfos.get(mDrugId) != null
                        ? mSeatInfos.get(mDrugId).getPosition() : 0);
                mPlayerTwoRv.loadAvatar(mDrugId);
                mPlayerTwoRv.setNightState();
                deathSb.append(mSeatInfos.get(mDrugId) != null
                        ? mSeatInfos.get(mDrugId).getPosition() + "号" : "");
            }
        }

        // Swapping never turns a nonzero id into 0, so this test still matches the case that
        // skipped every branch.
        if (mKillId == 0 && mDrugId == 0) {
            mTipTv.setText(R.string.room_night_no_death);
        } else {
            // deathSb holds the seat labels built above and fills the tip string's placeholder.
            mTipTv.setText(getString(R.string.room_night_death_tip, deathSb.toString()));
        }
    }

    @OnClick(R.id.layout_night_result_affirm_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_night_result_affirm_btn:
                dismissAllowingStateLoss();
                break;
        }
    }
}
