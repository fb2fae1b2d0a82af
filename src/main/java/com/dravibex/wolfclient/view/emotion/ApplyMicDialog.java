/*
 * Shows a frameless dialog pinned to the bottom of the screen that lists the mic requests passed
 * in its arguments. onCreate reads the OrderMicInfo list and the isOption flag from the arguments,
 * so they must be set before the fragment is created. onCreateView inflates the layout once and
 * caches it, injecting views and filling the RecyclerView only on that first pass. The pull icon
 * dismisses the dialog, and handleApplyOp turns an allow or refuse choice into an
 * EmotionManager.allowSitIn call.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;

import java.util.List;

public class ApplyMicDialog extends DialogFragment {

    public static final String TAG = "ApplyMicDialog";
    /**
     * Both argument keys are prefixed with TAG, so they cannot clash with keys from other
     * fragments that share the same Bundle.
     */
    public static final String KEY_APPLY_INFO_LIST = TAG + "key_apply_info_list";
    public static final String KEY_IS_OPTION = TAG + "key_is_option";
    @FindViewById(R.id.layout_apply_list_rv)
    RecyclerView mListRv;
    private View mContainerView;
    private ApplyMicAdapter mAdapter;
    private List<OrderMicInfo> mOrderMicInfos;
    private boolean isOption;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast is unchecked. If the key is missing, getSerializable returns null and
            // initData later leaves the list empty.
            mOrderMicInfos = (List<OrderMicInfo>) bundle.getSerializable(KEY_APPLY_INFO_LIST);
            isOption = bundle.getBoolean(KEY_IS_OPTION, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in a field, so a later onCreateView call returns the same view
        // without inflating, injecting or loading data again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_apply_mic_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void initData() {
        // With no list, the RecyclerView gets no layout manager or adapter and stays blank.
        if (mOrderMicInfos == null) {
            return;
        }
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // isOption is passed to the adapter unchanged, so the adapter decides how rows differ when
        // it is true.
        mAdapter = new ApplyMicAdapter(getActivity(), null, isOption);
        mAdapter.setData(mOrderMicInfos);
        mListRv.setAdapter(mAdapter);
        listenerAdapter();
    }

    @OnClick({R.id.layout_apply_list_pull_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.layout_apply_list_pull_iv) {
            dismiss();
        }
    }

    private void listenerAdapter() {
    }

    /**
     * opType 为 0 时允许上麦，为 1 时拒绝上麦
     *
     * @param index
     * @param userId
     * @param opType
     * @param micId
     * @param isInvite
     */
    private void handleApplyOp(int index, int userId, int opType,int micId, int isInvite) {
        // opType 0 first posts a message carrying index and userId, then calls allowSitIn with 1
        // as the last argument. opType 1 sends no message and passes 0. Any other opType does
        // nothing.
        if (opType == 0) {
            Message message = new Message();
            message.what = 148;
            message.arg1 = index;
            message.arg2 = userId;
            MessageSender.sendMessage(message);
            AppApplication.getInstance()
                    .getManager(EmotionManager.class)
                    .allowSitIn(userId, index, micId,isInvite, 1);
        } else if (opType == 1) {
            AppApplication.getInstance()
                    .getManager(EmotionManager.class)
                    .allowSitIn(userId, index,micId,isInvite, 0);
        }
    }

}
