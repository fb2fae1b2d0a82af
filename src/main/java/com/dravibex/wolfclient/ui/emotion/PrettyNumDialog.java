/*
 * Shows a full-screen dialog with a three-column grid of pretty numbers fetched page by page, and
 * hands the chosen room id to a static listener when the user buys. init builds the adapter,
 * registers the message handler and sends the first request. The adapter's first tap posts a
 * message that the handler turns into the static isAllow flag and a highlighted buy icon. The
 * exchange button clears the flag and requests the next page, and onDestroy resets the flag and
 * unregisters the handler. The listener and the flag are static, so every instance shares them and
 * they must be set or cleared around each showing.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.emotion.PrettyNumInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.PrettyNumRequester;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

public class PrettyNumDialog extends DialogFragment {
    public static final String TAG = "PrettyNumDialog";
    /**
     * Number of entries asked for in each request.
     */
    public static final int LIMIT_NUM = 6;


    private PrettyNumAdapter mAdapter;
    private View mContainerView;
    private List<PrettyNumInfo> mPrettyNumInfos;
    /**
     * Offset of the current page. It grows by the size of the shown list when the user asks for
     * another batch, and it drops back to 0 when the server reports none left.
     */
    private int mLimitBegin = 0;
    /**
     * Static, so it outlives the dialog; callers clear it with cancelOnPrettyListener.
     */
    private static OnPrettyListener mOnPrettyListener;
    @FindViewById(R.id.layout_pretty_num_rv)
    RecyclerView mNumRv;
    @FindViewById(R.id.layout_pretty_num_buy_iv)
    ImageView mBuyIv;

    /**
     * 选择靓号需要处理的事情：
     * 1.监听单选事件
     * 2.监听换一波
     * 3.购买选中的靓号，请求网络是在调用方法中处理
     */

    // 是否有选中靓号
    private static boolean isAllow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per fragment instance, so injection, handler registration and
        // the network request are not repeated if the view is created again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_pretty_num_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the static flag makes the adapter in the next dialog send its first-tap
        // message again.
        isAllow = false;
        mHandler.unregistMessages();
    }

    private void init() {
        // 初始化控件
        mNumRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new PrettyNumAdapter(getActivity(), null, mNumRv);
        // 注册选择消息
        registerHandler();
        // 请求网络获取靓号数据
        requestPrettyNum();
    }

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_PRETTY);
    }


    private void requestPrettyNum() {
        PrettyNumRequester requester = new PrettyNumRequester(new OnResultListener<List<PrettyNumInfo>>() {
            @Override
            public void onResult(BaseResult result, List<PrettyNumInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mPrettyNumInfos = data;
                    mAdapter.setData(data);
                    // The adapter is attached only after data arrives. This field and the adapter
                    // hold the same list object, so a later clear() empties both.
                    mNumRv.setAdapter(mAdapter);
                } else if (result.getResult() == -1 || result.getResult() == -102) {
                    // 已无靓号可用
                    if (mLimitBegin != 0) {
                        mLimitBegin = 0;
                        requestPrettyNum();
                    }
                }
            }
        });
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    public static boolean isAllow() {
        return isAllow;
    }

    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_PRETTY:
                    isAllow = true;
                    mBuyIv.setImageResource(R.drawable.ic_emotion_num_buy_selected);
                    break;
            }
        }
    });

    public static void setOnPrettyListener(OnPrettyListener listener) {
        mOnPrettyListener = listener;
    }

    public static void cancelOnPrettyListener() {
        mOnPrettyListener = null;
    }


    @OnClick({R.id.layout_pretty_num_back_iv, R.id.layout_pretty_num_buy_iv, R.id.layout_pretty_num_place_tv, R.id.layout_pretty_num_exchange_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_pretty_num_back_iv:
            case R.id.layout_pretty_num_place_tv:
                dismiss();
                break;
            case R.id.layout_pretty_num_buy_iv:
                if (!isAllow) {
                    ToastUtils.show(getActivity(), "请选择靓号");
                    return;
                }
                if (mOnPrettyListener != null) {
                    // The selected index comes from the adapter and is read against this list,
                    // which is the same list the adapter holds.
                    mOnPrettyListener.onPrettyListener(mPrettyNumInfos.get(mAdapter.getSelectedPosition()).getRoomId());
                }
                dismiss();
                break;
            case R.id.layout_pretty_num_exchange_iv:
                // 置为false
                isAllow = false;
                mBuyIv.setImageResource(R.drawable.ic_emotion_num_buy_normal);
                if (mPrettyNumInfos != null && mPrettyNumInfos.size() > 0) {
                    // Example: with 6 entries shown from offset 0, the next request starts at 6.
                    // Clearing the shared list and notifying shows an empty grid until the reply
                    // arrives.
                    mLimitBegin += mPrettyNumInfos.size();
                    mPrettyNumInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    requestPrettyNum();
                }
                break;
        }
    }

    public interface OnPrettyListener {
        void onPrettyListener(int roomId);
    }
}
