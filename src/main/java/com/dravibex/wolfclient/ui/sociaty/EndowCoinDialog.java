/*
 * Shows one union's endowment tasks and lets the user claim a task's reward. onCreate reads the
 * union id from the arguments. The first onCreateView inflates and injects the views, then
 * initView builds the list and starts the info request. The info response fills the header and the
 * list. Tapping a row sends a reward request for that task. On success the host listener is told
 * to refresh, an EndowFreeDialog listing that task's items is added, and this dialog closes. Other
 * results show toasts.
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

public class EndowCoinDialog extends DialogFragment {
    private static final String TAG = "EndowCoinDialog";
    /**
     * Argument key for the union id. It is built from TAG, so it differs from the diamond dialog's
     * key.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";


    @FindViewById(R.id.dialog_endow_coin_grade_level_tv)
    TextView mGradeLevelTv;
    @FindViewById(R.id.dialog_endow_coin_reward_tv)
    TextView mRewardTv;
    @FindViewById(R.id.dialog_endow_coin_data_rv)
    RecyclerView mDataRv;
    /**
     * Created in initView with an empty list; a successful info response replaces its data.
     */
    private EndowCoinAdapter endowCoinAdapter;
    private View mContainerView;
    /**
     * Sent with both requests. It stays 0 when there are no arguments or no int under
     * KEY_UNION_ID.
     */
    private int mUnion_id;
    /**
     * Optional. It is called only when a reward claim returns 0.
     */
    private OnEndowCoinListener onEndowCoinListener;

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
        // The view is inflated once and kept, so injection, window setup and the info request run
        // only on the first call; later calls return the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_endow_coin, container, false);
            // Must come before initView, which uses the injected mDataRv.
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        endowCoinAdapter = new EndowCoinAdapter(getContext(), new ArrayList<EndowInfo.EndowItem.TaskInfo>(), 2);
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(endowCoinAdapter);
        recyclerViewListener();
        // Called last, once the adapter and its click listener exist for the response to fill.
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
                // A null result is ignored: the dialog stays open with an empty list and no toast.
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0 && data != null) {
                    mGradeLevelTv.setText(data.getBase().getContrib_level_str());
                    mRewardTv.setText(data.getBase().getUser_extra_str());
                    // Only the group at index 1 is listed. With fewer than two groups, for example
                    // a size of 1, the header texts are set but the list stays empty.
                    if (data.getEndowItem().size() > 1) {
                        endowCoinAdapter.setData(data.getEndowItem().get(1).getTask());
                    }
                } else {
                    // A non-zero code or null data shows a toast and closes the dialog.
                    ToastUtils.show(getContext(), "获取数据失败");
                    EndowCoinDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        // union_id is a public field on the requester and must be set before doPost.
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
                // On 0 the host is told to refresh first, then the reward dialog is added with the
                // same TaskInfo the tapped row held.
                if (baseResult.getResult() == 0) {
                    if (onEndowCoinListener != null) {
                        onEndowCoinListener.onRefresh();
                    }
                    showEndowFreeDialog(itemData);
                    EndowCoinDialog.this.dismissAllowingStateLoss();
                } else if (baseResult.getResult() == -102) {
                    ToastUtils.show(getContext(), "数据不存在");
                } else if (baseResult.getResult() == -107) {
                    ToastUtils.show(getContext(), "任务未完成，不能领取");
                } else if (baseResult.getResult() == -109) {
                    ToastUtils.show(getContext(), "您不属于该公会");
                } else if (baseResult.getResult() == -110) {
                    ToastUtils.show(getContext(), "已捐赠~");
                } else {
                    // Any other non-zero code gets a generic failure toast.
                    ToastUtils.show(getContext(), "捐赠失败");

                }
            }
        });
        endowRewardRequester.union_id = mUnion_id;
        // Only the task id is sent; the whole TaskInfo stays in the closure for the reward dialog.
        endowRewardRequester.union_task_id = itemData.getTask_id();
        endowRewardRequester.doPost();
    }

    /**
     * 获得的公会奖励
     */
    private void showEndowFreeDialog(EndowInfo.EndowItem.TaskInfo union_task_id) {
        EndowFreeDialog endowFreeDialog = new EndowFreeDialog();
        Bundle bundle = new Bundle();
        // EndowFreeDialog reads this TaskInfo back under the same key in its onCreate.
        bundle.putSerializable(EndowFreeDialog.KEY_ENDOW_TASK_ITEMS, union_task_id);
        endowFreeDialog.setArguments(bundle);
        // getFragmentManager must be called before this dialog is dismissed, which is why
        // dismissal comes after this call. A dialog the user closed before the answer has none and
        // shows no reward; the add allows state loss, as the answer can come after the host saved
        // its state.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().add(endowFreeDialog, "").commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        // Runs on every start, so the window is set again to the full display width each time it
        // becomes visible, with the height wrapping its content.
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
        // Places the window at the top, centred horizontally; the BottomDialog style is used for
        // the window animations.
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        //设置dialog的动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        // Besides the close icon, a touch outside the window also cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick(R.id.dialog_endow_coin_close_iv)
    public void onClick(View v) {
        // Closing skips the state-loss check, so a tap after the host saved its state still
        // dismisses.
        int id = v.getId();
        if (id == R.id.dialog_endow_coin_close_iv) {
            EndowCoinDialog.this.dismissAllowingStateLoss();
        }
    }

    /**
     * Replaces any earlier listener; passing null means a successful claim notifies no one.
     */
    public void setOnEndowCoinListener(OnEndowCoinListener onEndowCoinListener) {
        this.onEndowCoinListener = onEndowCoinListener;
    }

    /**
     * Lets the host reload its own data after a successful claim.
     */
    public interface OnEndowCoinListener {
        void onRefresh();
    }
}
