/*
 * Shows the third endowment group of one union and lets the user claim a task's reward. It follows
 * the same flow as the coin dialog. The union id comes from the arguments. The first onCreateView
 * inflates and injects the views and starts the info request. The response fills the header and
 * the list from the group at index 2. A tapped row sends a reward request. A 0 result tells the
 * host to refresh, adds an EndowFreeDialog for the task and closes this dialog. Code -110 also
 * asks the host to refresh while keeping the dialog open.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.EndowInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyEndowInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyEndowRewardRequester;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;

public class EndowDiamondDialog extends DialogFragment {
    private static final String TAG = "EndowDiamondDialog";
    /**
     * Argument key for the union id. It is prefixed with this class's TAG, so it differs from the
     * coin dialog's key.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";


    @FindViewById(R.id.dialog_endow_diamond_grade_level_tv)
    TextView mGradeLevelTv;
    @FindViewById(R.id.dialog_endow_diamond_reward_tv)
    TextView mRewardTv;
    @FindViewById(R.id.dialog_endow_diamond_data_rv)
    RecyclerView mDataRv;
    /**
     * Holds TaskInfo rows; it starts empty and is refilled by the info response.
     */
    private EndowCoinAdapter endowCoinAdapter;
    private View mContainerView;
    /**
     * Defaults to 0 when the arguments are missing or hold no int under KEY_UNION_ID. It is sent
     * with both requests.
     */
    private int mUnion_id;
    /**
     * Optional host callback. It is called after a 0 result and after -110.
     */
    private OnEndowDiamondListener onEndowDiamondListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUnion_id = bundle.getInt(KEY_UNION_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, injects, styles the window and sends the info request; a later
        // call returns the cached view without repeating any of it.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_endow_diamond, container, false);
            // initView reads mDataRv, so injection has to happen first.
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        // Starts with an empty list, so nothing shows until the info response arrives.
        endowCoinAdapter = new EndowCoinAdapter(getContext(), new ArrayList<EndowInfo.EndowItem.TaskInfo>(), 3);
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(endowCoinAdapter);
        recyclerViewListener();
        requesterEndowData();
    }

    private void recyclerViewListener() {
        endowCoinAdapter.setOnItemClickListener(new EndowCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EndowInfo.EndowItem.TaskInfo itemData, final int position) {
                requesterEndowReward(itemData);
            }
        });
    }

    /**
     * 获取数据
     */
    private void requesterEndowData() {
        SociatyEndowInfoRequester infoRequester = new SociatyEndowInfoRequester(new OnResultListener<EndowInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EndowInfo data) {
                // When no result arrives, nothing happens: there is no toast, and the list stays
                // empty.
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0 && data != null) {
                    mGradeLevelTv.setText(data.getBase().getContrib_level_str());
                    mRewardTv.setText(data.getBase().getUser_extra_str());
                    // Reads the group at index 2. A response with two or fewer groups sets only
                    // the header texts.
                    if (data.getEndowItem().size() > 2) {
                        endowCoinAdapter.setData(data.getEndowItem().get(2).getTask());
                    }
                } else {
                    // A failed code or missing data shows a toast and dismisses the dialog.
                    ToastUtils.show(getContext(), "获取数据失败");
                    EndowDiamondDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        // The requester takes the union id through a public field, so it has to be set before
        // doPost.
        infoRequester.union_id = mUnion_id;
        infoRequester.doPost();
    }

    /**
     * 请求捐赠
     */
    private void requesterEndowReward(final EndowInfo.EndowItem.TaskInfo itemData) {
        SociatyEndowRewardRequester endowRewardRequester = new SociatyEndowRewardRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void data) {
                if (baseResult == null) {
                    return;
                }
                // On success the host refreshes first. Then the reward dialog is added while this
                // fragment still has its manager, and this dialog is dismissed.
                if (baseResult.getResult() == 0) {
                    if (onEndowDiamondListener != null) {
                        onEndowDiamondListener.onRefresh();
                    }
                    showEndowFreeDialog(itemData);
                    EndowDiamondDialog.this.dismissAllowingStateLoss();
                } else if (baseResult.getResult() == -102) {
                    ToastUtils.show(getContext(), "数据不存在");
                } else if (baseResult.getResult() == -107) {
                    ToastUtils.show(getContext(), "任务未完成，不能领取");
                } else if (baseResult.getResult() == -109) {
                    ToastUtils.show(getContext(), "您不属于该公会");
                } else if (baseResult.getResult() == -110) {
                    ToastUtils.show(getContext(), "已捐赠~");
                    // Unlike the other error codes, this one also tells the host to refresh.
                    if (onEndowDiamondListener != null) {
                        onEndowDiamondListener.onRefresh();
                    }
                } else {
                    // Fallback toast for any code not handled above.
                    ToastUtils.show(getContext(), "捐赠失败");
                }
            }
        });
        endowRewardRequester.union_id = mUnion_id;
        // The request carries only the task id; itemData itself is kept for the reward dialog.
        endowRewardRequester.union_task_id = itemData.getTask_id();
        endowRewardRequester.doPost();
    }

    /**
     * 获得的公会奖励
     */
    private void showEndowFreeDialog(EndowInfo.EndowItem.TaskInfo union_task_id) {
        EndowFreeDialog endowFreeDialog = new EndowFreeDialog();
        Bundle bundle = new Bundle();
        // Stored as a Serializable under the key that EndowFreeDialog reads in onCreate.
        bundle.putSerializable(EndowFreeDialog.KEY_ENDOW_TASK_ITEMS, union_task_id);
        endowFreeDialog.setArguments(bundle);
        // Called before this dialog's own dismissal, which follows this call; a dialog the user
        // closed before the answer has no fragment manager and shows no reward. The add allows
        // state loss, as the answer can come after the host saved its state.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().add(endowFreeDialog, "").commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        // Sets the width to the display's full pixel width on each start, with the height wrapping
        // the content.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            dialog.getWindow().setLayout(outMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Top-centred window with the BottomDialog window animations.
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        //设置dialog的动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        // A touch outside the window dismisses the dialog just as the close icon does.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick(R.id.dialog_endow_diamond_close_iv)
    public void onClick(View v) {
        // Dismisses without the state-loss check, so the close also works after the host saved its
        // state.
        int id = v.getId();
        if (id == R.id.dialog_endow_diamond_close_iv) {
            EndowDiamondDialog.this.dismissAllowingStateLoss();
        }
    }

    /**
     * Replaces any earlier listener; with null, both refresh points do nothing.
     */
    public void setOnEndowDiamondListener(OnEndowDiamondListener onEndowDiamondListener) {
        this.onEndowDiamondListener = onEndowDiamondListener;
    }

    /**
     * Implemented by the host to reload its own data after a claim.
     */
    public interface OnEndowDiamondListener {
        void onRefresh();
    }
}
