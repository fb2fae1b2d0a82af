/*
 * Lets the user report another player: a full-screen dialog shows the target's nickname and four
 * toggleable reason rows, and confirm sends one report per selected reason through RoomManager.
 * The target id arrives in the fragment arguments under KEY_TO_USER_ID and is read in onCreate,
 * before onCreateView uses it to fetch the card. The dialog closes on cancel or when the handler
 * receives the report-success message code. userOperate posts a room-operation request, shows a
 * toast for the known result codes and dismisses after any non-null result.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserRoomOperateRequester;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * 举报对话框
 */

public class ReportDialog extends DialogFragment {
    public static final String TAG = "ReportDialog";
    /**
     * Argument key for the reported user's id, built from TAG.
     */
    public static final String KEY_TO_USER_ID = TAG + "_key_to_user_id";
    @FindViewById(R.id.layout_report_who_tv)
    TextView mWhoTv;
    @FindViewById(R.id.layout_report_black_mic_ll)
    LinearLayout mBlackMicLl;
    @FindViewById(R.id.layout_report_abuse_ll)
    LinearLayout mAbuseLl;
    @FindViewById(R.id.layout_report_adverse_ll)
    LinearLayout mAdverseLl;
    @FindViewById(R.id.layout_report_eroticism_ll)
    LinearLayout mEroticismLl;

    View mContainerView;

    /**
     * Closes with dismissAllowingStateLoss, which does not throw if the host's state has already
     * been saved.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_REPORT_SUCCEED:
                    dismissAllowingStateLoss();
                    break;
            }
        }
    });

    /**
     * Id of the user being reported; it stays 0 when no arguments are given, which makes
     * getUserInfo skip the lookup.
     */
    private int toUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a translucent, full-screen theme with no title, so the screen behind stays visible
        // around the layout.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            toUserId = bundle.getInt(KEY_TO_USER_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is cached on the fragment: inflation, injection, the card lookup and handler
        // registration happen on the first call only, and later calls return the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_report, container, false);
            ViewInjecter.inject(this, mContainerView);
            getUserInfo();
            registerHandler();
        }
        return mContainerView;
    }

    // 注册Handler
    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_REPORT_SUCCEED);
    }

    // 获取该人信息
    private void getUserInfo() {
        if (toUserId == 0) {
            return;
        }
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(toUserId, new
                CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase base) {
                        if (base != null) {
                            String nickName = base.getNickname();
                            // Nicknames longer than six characters are cut to their first six
                            // before going into the report_who string; an eight-character name
                            // loses its last two.
                            if (base.getNickname().length() > 6) {
                                nickName = nickName.substring(0, 6);
                            }
                            mWhoTv.setText(getString(R.string.report_who, nickName));
                        }
                    }
                });
    }

    /**
     * Posts a room operation from the current user to userId with the given type and attribute;
     * the callback toasts for results 0, 104010 and 104011, shows nothing for other codes, and
     * dismisses for any non-null result.
     */
    private void userOperate(final int userId, int type, String msg) {
        UserRoomOperateRequester requester = new UserRoomOperateRequester(new
                OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult baseResult, Void aVoid) {
                        // A null result returns early, so the dialog stays open.
                        if (baseResult == null) {
                            return;
                        }
                        if (baseResult.getResult() == 0) {
                            ToastUtils.show(getActivity(), R.string
                                    .user_room_operate_inform_succeed);
                        } else if (baseResult.getResult() == 104010) {
                            ToastUtils.show(getActivity(), R.string.user_room_operate_fail_often);
                        } else if (baseResult.getResult() == 104011) {
                            ToastUtils.show(getActivity(), R.string.user_room_operate_fail_repeat);
                        }
                        dismiss();
                    }
                });
        requester.fromUserId = AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId();
        requester.toUserId = userId;
        requester.operateType = type;
        requester.operateAttr = msg;
        requester.doPost();
    }

    @OnClick({R.id.layout_report_black_mic_ll, R.id.layout_report_abuse_ll, R.id
            .layout_report_adverse_ll, R.id.layout_report_eroticism_ll, R.id
            .layout_report_cancel_ib, R.id.layout_report_confirm_ib})
    public void onClick(View view) {
        // Each reason row only flips its own selected state, and that flag is what confirm reads
        // later.
        switch (view.getId()) {
            case R.id.layout_report_cancel_ib:
                dismiss();
                break;
            case R.id.layout_report_black_mic_ll:
                mBlackMicLl.setSelected(!mBlackMicLl.isSelected());
                break;
            case R.id.layout_report_abuse_ll:
                mAbuseLl.setSelected(!mAbuseLl.isSelected());
                break;
            case R.id.layout_report_adverse_ll:
                mAdverseLl.setSelected(!mAdverseLl.isSelected());
                break;
            case R.id.layout_report_eroticism_ll:
                mEroticismLl.setSelected(!mEroticismLl.isSelected());
                break;
            case R.id.layout_report_confirm_ib:
                // Selected reasons are appended in a fixed order, each followed by a comma, so
                // selecting rows two and four gives "1002,1004,".
                StringBuilder sb = new StringBuilder();
                if (mBlackMicLl.isSelected()) {
                    sb.append("1001,");
                }
                if (mAbuseLl.isSelected()) {
                    sb.append("1002,");
                }
                if (mAdverseLl.isSelected()) {
                    sb.append("1003,");
                }
                if (mEroticismLl.isSelected()) {
                    sb.append("1004,");
                }
                // 发送请求
                if (TextUtils.isEmpty(sb.toString())) {
                    // With nothing selected, a toast is shown and the dialog stays open without
                    // sending anything.
                    ToastUtils.show(getActivity(), R.string.user_room_operate_inform_is_empty);
                    return;
                }
                // The log drops the trailing comma, so "1002,1004," is logged as "1002,1004".
                Logger.log(0, "举报的内容为：" + sb.toString().substring(0, sb
                        .toString().length() - 1));
                RoomManager manager = AppApplication.getInstance().getManager(RoomManager.class);
                // The packet carries one reason code, so each selected reason is reported (type
                // 1) on its own; the dialog closes when the room is told of a success (142).
                for (String reason : sb.toString().split(",")) {
                    // String.split drops the trailing empty piece, so "1002,1004," yields just
                    // 1002 and 1004 to parse.
                    manager.sendReportReq(toUserId, 1, Integer.parseInt(reason));
                }
                break;
        }
    }
}
