/*
 * Shows a timed, full-screen dialog that offers up to six roles, each in a fixed slot with an
 * image, a label and a frame. onCreate reads the countdown seconds, the role list and a flag from
 * the arguments and registers for claim results. onCreateView fills the slots, asks the backpack
 * for prop counts, and starts a countdown that dismisses the dialog when it ends. Tapping a label
 * sends a claim through RoomManager, and mHandler receives the result, then marks the chosen slot
 * or shows a failure toast. When the flag is false, the labels start hidden and reappear only for
 * roles that have a positive prop count.
 */
package com.dravibex.wolfclient.view.room;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.room.RobRoleInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢角色对话框
 */
public class RobRoleNewDialog extends DialogFragment {
    /**
     * Countdown shown at the top; it gets mRoleTime seconds in onCreateView and its finish
     * callback dismisses the dialog.
     */
    @FindViewById(R.id.layout_rob_role_time_view)
    CountDownView mTimeView;

    /**
     * Slot views come in image, label and frame triples, and slot one to six show list positions 0
     * to 5; roles past the sixth are never shown.
     */
    @FindViewById(R.id.layout_rob_role_one_iv)
    ImageView mRoleOneIv;
    @FindViewById(R.id.layout_rob_role_one_tv)
    TextView mRoleOneTv;
    @FindViewById(R.id.layout_rob_role_one_fl)
    FrameLayout mRoleOneFl;

    @FindViewById(R.id.layout_rob_role_two_iv)
    ImageView mRoleTwoIv;
    @FindViewById(R.id.layout_rob_role_two_tv)
    TextView mRoleTwoTv;
    @FindViewById(R.id.layout_rob_role_two_fl)
    FrameLayout mRoleTwoFl;

    @FindViewById(R.id.layout_rob_role_three_iv)
    ImageView mRoleThreeIv;
    @FindViewById(R.id.layout_rob_role_three_tv)
    TextView mRoleThreeTv;
    @FindViewById(R.id.layout_rob_role_three_fl)
    FrameLayout mRoleThreeFl;

    @FindViewById(R.id.layout_rob_role_four_iv)
    ImageView mRoleFourIv;
    @FindViewById(R.id.layout_rob_role_four_tv)
    TextView mRoleFourTv;
    @FindViewById(R.id.layout_rob_role_four_fl)
    FrameLayout mRoleFourFl;

    @FindViewById(R.id.layout_rob_role_five_iv)
    ImageView mRoleFiveIv;
    @FindViewById(R.id.layout_rob_role_five_tv)
    TextView mRoleFiveTv;
    @FindViewById(R.id.layout_rob_role_five_fl)
    FrameLayout mRoleFiveFl;

    @FindViewById(R.id.layout_rob_role_six_iv)
    ImageView mRoleSixIv;
    @FindViewById(R.id.layout_rob_role_six_tv)
    TextView mRoleSixTv;
    @FindViewById(R.id.layout_rob_role_six_fl)
    FrameLayout mRoleSixFl;

    /**
     * Kept across onCreateView calls so the layout is inflated and injected only once for this
     * fragment instance.
     */
    View mContainerView;
    public static final String TAG = "RobRoleNewDialog";

    /**
     * The argument keys are public so callers can build the bundle; KEY_ROB_ROLE_INFO must hold a
     * Serializable ArrayList of RobRoleInfo, or the cast in onCreate fails.
     */
    public static final String KEY_ROB_TIME = TAG + "_key_rob_time";
    public static final String KEY_ROB_ROLE_INFO = TAG + "key_rob_role_info";
    public static final String KEY_IS_SIDE_LOOK = TAG + "key_is_side_look";

    /**
     * Countdown length in seconds; it stays 0 when no arguments were given.
     */
    private int mRoleTime;

    /**
     * Roles on offer, read from the arguments; null when there are no arguments, and fillData then
     * leaves every slot as the layout defines it.
     */
    private ArrayList<RobRoleInfo> mRobRoleInfos;

    // 角色id 对应道具数量
    private SparseArray<Integer> mIDNum;

    /**
     * Read from KEY_IS_SIDE_LOOK, false by default. When true, the prop request is skipped and the
     * labels stay visible showing each role's price.
     */
    private boolean isPlayer;

    /**
     * Slot index of the claim just sent, or -1 when the tapped label had no role; dealRobResult
     * uses it to decide which label to mark.
     */
    private int mSelectIndex;
    /**
     * Blocks further taps once a claim is sent. Only result code 104001 clears it, so after a
     * success or any other error no second claim can be made.
     */
    private boolean mFlagSelected = false;


    RoomManager mRoomManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent full-screen theme with no title bar, so the room stays visible behind the
        // slots.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mRoomManager = AppApplication.getInstance().getManager(RoomManager.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoleTime = bundle.getInt(KEY_ROB_TIME);
            // Unchecked cast: the bundle value is trusted to be a list of RobRoleInfo.
            mRobRoleInfos = (ArrayList<RobRoleInfo>) bundle.getSerializable(KEY_ROB_ROLE_INFO);
            isPlayer = bundle.getBoolean(KEY_IS_SIDE_LOOK, false);
        }

        // Registered here, before any claim can be sent, so the result message cannot arrive
        // unheard; onDestroy unregisters it.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_ROB_ROLE_RESULT);

        // A fresh map for each fragment instance; requestProps fills it asynchronously.
        mIDNum = new SparseArray<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate and inject only the first time; later calls reuse the same view tree and fill it
        // again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_rob_role_new, container, false);

            ViewInjecter.inject(this, mContainerView);

        }

        // Must run before the backpack reply can arrive: it hides the labels and writes prices,
        // and fillIDNum later overwrites the label text with prop counts.
        fillData();

        requestProps();

        // Back presses and outside touches cannot close the dialog; only the countdown ending
        // closes it.
        setCancelable(false);

        mTimeView.setAllSeconds(mRoleTime);
        mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                // dismissAllowingStateLoss still closes the dialog when the countdown ends after
                // the activity has saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        // Started last, after the listener is set, so the finish callback is always in place.
        mTimeView.startCountTime();

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later claim results from reaching a destroyed fragment's views.
        mHandler.unregistMessages();
        mTimeView.stopCountTime();
    }


    @OnClick({R.id.layout_rob_role_one_tv, R.id.layout_rob_role_two_tv, R.id.layout_rob_role_three_tv, R.id.layout_rob_role_four_tv,
            R.id.layout_rob_role_five_tv, R.id.layout_rob_role_six_tv})
    public void onClick(View view) {
        // Ignore taps while a claim is pending or after one succeeded.
        if (mFlagSelected)
            return;
        // Reset first so a tap on a slot with no role leaves -1 and does not set the flag.
        mSelectIndex = -1;
        switch (view.getId()) {
            case R.id.layout_rob_role_one_tv:

                // Each case checks the list size so a visible but empty slot sends nothing. For
                // example, with three roles a tap on the fourth label skips the request and
                // mFlagSelected stays false.
                if (mRobRoleInfos != null && mRobRoleInfos.size() > 0) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(0).getRoleid());
                    mSelectIndex = 0;
                }
                break;
            case R.id.layout_rob_role_two_tv:
                if (mRobRoleInfos != null && mRobRoleInfos.size() > 1) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(1).getRoleid());
                    mSelectIndex = 1;
                }

                break;
            case R.id.layout_rob_role_three_tv:
                if (mRobRoleInfos != null && mRobRoleInfos.size() > 2) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(2).getRoleid());
                    mSelectIndex = 2;
                }

                break;
            case R.id.layout_rob_role_four_tv:
                if (mRobRoleInfos != null && mRobRoleInfos.size() > 3) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(3).getRoleid());
                    mSelectIndex = 3;
                }

                break;
            case R.id.layout_rob_role_five_tv:
                if (mRobRoleInfos != null && mRobRoleInfos.size() > 4) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(4).getRoleid());
                    mSelectIndex = 4;
                }

                break;
            case R.id.layout_rob_role_six_tv:
                if (mRobRoleInfos != null && mRobRoleInfos.size() > 5) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(5).getRoleid());
                    mSelectIndex = 5;
                }

                break;
        }

        // The flag is set only when a request was sent for a slot with a role behind it.
        if (mSelectIndex >= 0)
            mFlagSelected = true;
    }


    /**
     * 请求道具
     */
    private void requestProps() {


        // Skip the backpack query when isPlayer is true; the labels then keep the prices set in
        // fillRole.
        if (isPlayer) {
            return;
        }


        // The reply handler turns backpack items into role-id counts in mIDNum, then refreshes the
        // label of every filled slot.
        BackpackRequester backpackRequester = new BackpackRequester(new OnResultListener<List<BackpackGoodInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BackpackGoodInfo> backpackGoodInfos) {
                if (baseResult != null) {
                    // Only a zero result code is handled; any other code or a null result leaves
                    // the labels hidden.
                    if (baseResult.getResult() == 0) {
                        for (BackpackGoodInfo info : backpackGoodInfos) {

                            // Each backpack item id maps to one role id, which matches the ids
                            // used in fillRole. For example, item 10019 with count 2 becomes key 3
                            // with value 2, and the seer slot then shows x2.
                            switch (info.getItemId()) {
                                case 10016:// 平民
                                    // Zero or negative counts are never stored, so their roles
                                    // keep hidden labels.
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(1, info.getItemNum());
                                    break;
                                case 10017: // 狼人
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(2, info.getItemNum());
                                    break;
                                case 10018: // 猎人
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(5, info.getItemNum());
                                    break;
                                case 10019: // 预言家
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(3, info.getItemNum());
                                    break;
                                case 10020: // 女巫
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(4, info.getItemNum());
                                    break;
                                case 10021: // 守卫
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(7, info.getItemNum());
                                    break;
                                case 10027:
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(9, info.getItemNum());
                                    break;
                                case 10028:
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(11, info.getItemNum());
                                    break;
                                case 10029: // 白痴
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(6, info.getItemNum());
                                    break;
                                case 10030: // 野孩子
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(12, info.getItemNum());
                                    break;
                                case 10031: // 丘比特
                                    if (info.getItemNum() > 0)
                                        mIDNum.append(10, info.getItemNum());
                                    break;
                            }
                        }

                        // The labels are refreshed only after the whole item list is read, so each
                        // slot sees the final count for its role.
                        if (mRobRoleInfos.size() > 0)
                            fillIDNum(mRoleOneTv, mRobRoleInfos.get(0));


                        if (mRobRoleInfos.size() > 1)
                            fillIDNum(mRoleTwoTv, mRobRoleInfos.get(1));

                        if (mRobRoleInfos.size() > 2)
                            fillIDNum(mRoleThreeTv, mRobRoleInfos.get(2));

                        if (mRobRoleInfos.size() > 3)
                            fillIDNum(mRoleFourTv, mRobRoleInfos.get(3));

                        if (mRobRoleInfos.size() > 4)
                            fillIDNum(mRoleFiveTv, mRobRoleInfos.get(4));

                        if (mRobRoleInfos.size() > 5)
                            fillIDNum(mRoleSixTv, mRobRoleInfos.get(5));
                    }
                }
            }
        });

        // Fixed query values set before doPost sends the request; a role whose item is not in the
        // reply gets no entry in mIDNum.
        backpackRequester.itemType = 10000;
        backpackRequester.limitBegin = 0;
        backpackRequester.limitNum = 100;
        backpackRequester.sortType = 1;
        backpackRequester.source = 0;

        backpackRequester.doPost();
    }

    private void fillData() {

        // With no roles, the labels keep their layout visibility, because the hiding step below is
        // skipped too.
        if (mRobRoleInfos == null || mRobRoleInfos.size() == 0) {
            return;
        }

        // Hide every label when isPlayer is false; setIDNum later shows only labels whose role has
        // a positive prop count.
        if (!isPlayer) {

            mRoleOneTv.setVisibility(View.GONE);
            mRoleTwoTv.setVisibility(View.GONE);
            mRoleThreeTv.setVisibility(View.GONE);
            mRoleFourTv.setVisibility(View.GONE);
            mRoleFiveTv.setVisibility(View.GONE);
            mRoleSixTv.setVisibility(View.GONE);

        }


        // Each slot is filled only if the list reaches its position; frames for missing positions
        // keep the layout's visibility.
        if (mRobRoleInfos.size() > 0)
            fillRole(mRoleOneFl, mRoleOneIv, mRoleOneTv, mRobRoleInfos.get(0));


        if (mRobRoleInfos.size() > 1)
            fillRole(mRoleTwoFl, mRoleTwoIv, mRoleTwoTv, mRobRoleInfos.get(1));

        if (mRobRoleInfos.size() > 2)
            fillRole(mRoleThreeFl, mRoleThreeIv, mRoleThreeTv, mRobRoleInfos.get(2));

        if (mRobRoleInfos.size() > 3)
            fillRole(mRoleFourFl, mRoleFourIv, mRoleFourTv, mRobRoleInfos.get(3));

        if (mRobRoleInfos.size() > 4)
            fillRole(mRoleFiveFl, mRoleFiveIv, mRoleFiveTv, mRobRoleInfos.get(4));

        if (mRobRoleInfos.size() > 5)
            fillRole(mRoleSixFl, mRoleSixIv, mRoleSixTv, mRobRoleInfos.get(5));
    }

    /**
     * Makes the frame visible, chooses the role image by role id, and writes the price into the
     * label. A role id with no case keeps the layout's default image.
     */
    private void fillRole(FrameLayout fl, ImageView iv, TextView tv, RobRoleInfo info) {
        if (info == null) {
            return;
        }

        fl.setVisibility(View.VISIBLE);

        switch (info.getRoleid()) {
            case 3: // 预言家
                iv.setImageResource(R.drawable.ic_rob_role_seer);
                break;
            case 1: // 平民
                iv.setImageResource(R.drawable.ic_rob_role_villager);
                break;
            case 5: // 猎人
                iv.setImageResource(R.drawable.ic_rob_role_hunter);
                break;
            case 4: // 女巫
                iv.setImageResource(R.drawable.ic_rob_role_witch);
                break;
            case 2: // 狼人
                iv.setImageResource(R.drawable.ic_rob_role_wolf);
                break;
            case 6: // 白痴
                iv.setImageResource(R.drawable.ic_rob_role_idiot);
                break;
            case 7: // 守卫
                iv.setImageResource(R.drawable.ic_rob_role_savior);
                break;
            case 10: // 丘比特
                iv.setImageResource(R.drawable.ic_rob_role_cupid);
                break;
            case 11:
                iv.setImageResource(R.drawable.ic_rob_role_king);
                break;
            case 9:
                iv.setImageResource(R.drawable.ic_rob_role_mixed);
                break;
            case 12: // 野孩子

                iv.setImageResource(R.drawable.ic_rob_role_wild);
                break;
        }

        // The price text is written even on hidden labels; with isPlayer false it shows only if
        // setIDNum does not replace it, which happens only when visible.
        tv.setText("x" + info.getPrice());
    }


    /**
     * 消息处理
     */

    private MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        public void handleMessage(Message msg) {

            // Only claim results are handled; other message codes are ignored.
            if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_ROB_ROLE_RESULT) {
                // arg1 carries the server result code: 0 marks the slot in dealRobResult and keeps
                // mFlagSelected set, so no other role can be claimed.
                if (msg.arg1 == 0) {
                    dealRobResult(); // 购买成功

                } else if (msg.arg1 == 104001) {
                    // 您的抢购失败
                    mFlagSelected = false;
                    // The result can arrive after the fragment is detached, so toasts are shown
                    // only while an activity is attached.
                    if (getActivity() != null)
                        MyToast.error(getActivity(), getString(R.string.rob_role_fail), Toast.LENGTH_SHORT);
                } else {
                    // Any other non-zero code shows the diamond-shortage toast and leaves
                    // mFlagSelected set, so taps stay blocked.
                    if (getActivity() != null)
                        MyToast.error(getActivity(), getString(R.string.rob_role_diamond_lack), Toast.LENGTH_SHORT);
                }

            }
        }

    });

    ;

    /**
     * 处理抢购结果
     *
     */
    private void dealRobResult() {
        // Clears the chosen label's text and shows the in-progress image; -1 or any other index
        // matches no case and changes nothing.
        switch (mSelectIndex) {
            case 0:
                mRoleOneTv.setText("");
                mRoleOneTv.setBackgroundResource(R.drawable.ic_rob_ing);
                break;
            case 1:
                mRoleTwoTv.setText("");
                mRoleTwoTv.setBackgroundResource(R.drawable.ic_rob_ing);
                break;
            case 2:
                mRoleThreeTv.setText("");
                mRoleThreeTv.setBackgroundResource(R.drawable.ic_rob_ing);
                break;
            case 3:
                mRoleFourTv.setText("");
                mRoleFourTv.setBackgroundResource(R.drawable.ic_rob_ing);
                break;
            case 4:
                mRoleFiveTv.setText("");
                mRoleFiveTv.setBackgroundResource(R.drawable.ic_rob_ing);
                break;
            case 5:
                mRoleSixTv.setText("");
                mRoleSixTv.setBackgroundResource(R.drawable.ic_rob_ing);
                break;
        }

    }


    /**
     * Looks up the prop count stored for the slot's role and shows it through setIDNum. A role
     * with no entry leaves the label as fillData set it, which is hidden when isPlayer is false.
     */
    private void fillIDNum(TextView tv, RobRoleInfo info) {
        if (info == null) {
            return;
        }

        // Every role with a prop item in requestProps has a case here.
        switch (info.getRoleid()) {
            case 3: // 预言家
                if (mIDNum.get(3) != null && mIDNum.get(3) >= 0)
                    setIDNum(tv, mIDNum.get(3));

                break;
            case 1: // 平民
                if (mIDNum.get(1) != null && mIDNum.get(1) >= 0)
                    setIDNum(tv, mIDNum.get(1));
                break;
            case 5: // 猎人
                if (mIDNum.get(5) != null && mIDNum.get(5) >= 0)
                    setIDNum(tv, mIDNum.get(5));

                break;
            case 4: // 女巫
                if (mIDNum.get(4) != null && mIDNum.get(4) >= 0)
                    setIDNum(tv, mIDNum.get(4));

                break;
            case 2: // 狼人
                if (mIDNum.get(2) != null && mIDNum.get(2) >= 0)
                    setIDNum(tv, mIDNum.get(2));
                break;
            case 6: // 白痴
                if (mIDNum.get(6) != null && mIDNum.get(6) >= 0)
                    setIDNum(tv, mIDNum.get(6));
                break;
            case 7: // 守卫
                if (mIDNum.get(7) != null && mIDNum.get(7) >= 0)
                    setIDNum(tv, mIDNum.get(7));
                break;
            case 11:
                if (mIDNum.get(11) != null && mIDNum.get(11) >= 0)
                    setIDNum(tv, mIDNum.get(11));
                break;
            case 9:
                if (mIDNum.get(9) != null && mIDNum.get(9) >= 0)
                    setIDNum(tv, mIDNum.get(9));
                break;
            case 10: // 丘比特
                if (mIDNum.get(10) != null && mIDNum.get(10) >= 0)
                    setIDNum(tv, mIDNum.get(10));
                break;
            case 12: // 野孩子
                if (mIDNum.get(12) != null && mIDNum.get(12) >= 0)
                    setIDNum(tv, mIDNum.get(12));
                break;
        }
    }

    /**
     * Shows a label as a prop-count badge: white text, aligned to the end, on the count
     * background.
     */
    private void setIDNum(TextView tv, int num) {
        // Zero or negative counts leave the label untouched, so it stays hidden.
        if (num <= 0)
            return;

        tv.setVisibility(View.VISIBLE);
        tv.setBackgroundResource(R.drawable.ic_rob_role_id_num);
        tv.setTextColor(Color.WHITE);

        tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // The padding needs the activity. Without it the badge style is already applied but the
        // count text is not written.
        if (getActivity() == null)
            return;

        // Right padding computed from 6.0f keeps the count off the badge's edge.
        tv.setPadding(0, 0, ScreenUtil.dipTopx(getActivity(), 6.0f), 0);
        tv.setText("x" + num);

    }


}
