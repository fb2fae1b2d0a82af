/*
 * Shows a full-screen daily sign-in dialog. Each time it resumes it requests type-1 tasks from the
 * server and lays out one tile per day across three rows. Its sign-in button submits a sign-in; on
 * success it reloads the tiles, shows a toast and posts message 102. The layout is inflated and
 * injected once and kept in mContainerView, while the inflater is stored on every onCreateView
 * because tiles are inflated later from network callbacks. Those callbacks can arrive after the
 * dialog has left its activity, so fillData returns early when no activity is attached.
 */
package com.dravibex.wolfclient.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserSignInInfo;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserSignInSubmitRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskRequester;

import java.util.List;

/**
 * 我的签到界面
 */
public class MeSignInFragment extends DialogFragment {
    /**
     * 布局
     */
    private View mContainerView;
    /**
     * 标题
     */
    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    /**
     * 签到按钮
     */
    @FindViewById(R.id.me_next_sign_in_btn)
    ImageButton mSignInBtn;
    /**
     * 第一行布局
     */
    @FindViewById(R.id.sign_in_container_ll1)
    LinearLayout mContainerLl1;
    /**
     * 第二行布局
     */
    @FindViewById(R.id.sign_in_container_ll2)
    LinearLayout mContainerLl2;
    /**
     * 第三行布局
     */
    @FindViewById(R.id.sign_in_container_ll3)
    LinearLayout mContainerLl3;
    /**
     * 加载器
     */
    private LayoutInflater mInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Dialog的样式
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置Dialog的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));
        // Kept for getContainerView, which builds tiles long after this method returns.
        mInflater = inflater;
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_sign_in, container, false);
            ViewInjecter.inject(this, mContainerView);
        }
        return mContainerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求签到任务
        requestSignInTask();
    }

    /**
     * 请求签到任务
     */
    private void requestSignInTask() {
        UserTaskRequester requester = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserTaskInfo> data) {
                // Only result code 0 counts as success; a null result or any other code leaves the
                // tiles as they are.
                if (result != null && result.getResult() == 0) {
                    fillData(data);   //加载数据
                }
            }
        });
        // Type 1 asks for the sign-in tasks; the today-task screen asks for type 2.
        requester.taskType = 1;
        requester.doPost();
    }

    /**
     * 初始化数据
     *
     * @param taskInfos
     */
    private void fillData(List<UserTaskInfo> taskInfos) {
        //判空处理
        if (getActivity() == null) {
            return;
        }
        //设置标题并清空各行布局
        mTitleTv.setText(getResources().getText(R.string.me_sign_in));
        // Rows are cleared first because every resume refills them, and without this the tiles
        // would pile up.
        mContainerLl1.removeAllViews();
        mContainerLl2.removeAllViews();
        mContainerLl3.removeAllViews();
        for (int i = 0; i < taskInfos.size(); i++) {
            // The reward count comes from the first item only, so each task needs at least one
            // item.
            int num = taskInfos.get(i).getItems().get(0).getItemNum();
            int isFinish = taskInfos.get(i).getIsFinish();
            int isToday = taskInfos.get(i).getIsToday();
            // Indices 0–1 go in row one, 2–4 in row two and 5 onward in row three; for example 7
            // tasks give rows of 2, 3 and 2 tiles.
            if (i < 2) {
                mContainerLl1.addView(getContainerView(num, isFinish, i, isToday));
            } else if (i < 5) {
                mContainerLl2.addView(getContainerView(num, isFinish, i, isToday));
            } else {
                mContainerLl3.addView(getContainerView(num, isFinish, i, isToday));
            }

        }
    }

    /**
     * 加载子布局
     *
     * @param itemNum  奖励数量
     * @param isFinish 是否领取奖励
     * @param day      当前第几天
     * @param isToday  是否为今天
     * @return
     */
    private View getContainerView(int itemNum, int isFinish, int day, int isToday) {
        View containerView = mInflater.inflate(R.layout.layout_me_sign_in_item, null);

        FrameLayout mContainerFl = (FrameLayout) containerView.findViewById(R.id.sign_in_container_fl);
        TextView mDayTv = (TextView) containerView.findViewById(R.id.sign_in_day_tv);
        ImageView mDiamondIv = (ImageView) containerView.findViewById(R.id.sign_in_diamond_iv);
        TextView mNumTv = (TextView) containerView.findViewById(R.id.sign_in_num_tv);
        ImageView mGetIv = (ImageView) containerView.findViewById(R.id.ic_sign_in_get_iv);

        // day is the zero-based list index, so index 0 is labelled as day 1.
        mDayTv.setText("第" + (day + 1) + "天");
        mNumTv.setText("X" + itemNum);

        // isFinish 1 marks a claimed day: it swaps the background and diamond image and shows the
        // claimed mark.
        if (isFinish == 1) {
            mContainerFl.setBackgroundResource(R.drawable.ic_sign_in_already_get_bg);
            mDiamondIv.setImageResource(R.drawable.ic_diamond_black);
            mGetIv.setVisibility(View.VISIBLE);
        }

        // An unclaimed tile for today is highlighted; other unclaimed days keep the look from the
        // item layout.
        if (isFinish == 0 && isToday == 1) {
            mContainerFl.setBackgroundResource(R.drawable.ic_sign_in_current_day);
        }

        return containerView;
    }

    @OnClick({R.id.me_next_header_close, R.id.me_next_sign_in_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_next_header_close:
                dismiss();
                break;
            //点击签到,提交签到
            case R.id.me_next_sign_in_btn:
                //请求签到接口
                UserSignInSubmitRequester requester = new UserSignInSubmitRequester(new OnResultListener<UserSignInInfo>() {
                    @Override
                    public void onResult(BaseResult result, UserSignInInfo data) {
                        // 签到成功
                        if (result != null && result.getResult() == 0) {
                            //刷新签到页面
                            onResume();//签到成功
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                            }
                            //发送消息
                            Message message = new Message();
                            // After a successful sign-in, a message with what set to 102 is posted
                            // through MessageSender.
                            message.what = 102;
                            MessageSender.sendMessage(message);

                        }
                        // 今日已经领取
                        if (result != null && "104003".equals(result.getResult() + "") && getActivity() != null) {
                            Toast.makeText(getActivity(), "您今日已经签到，礼物已装入您的背包，请明天再来", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                requester.doPost();
                break;
        }
    }
}
