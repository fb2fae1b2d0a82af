/*
 * Runs the feedback screen: a paged list of earlier feedback messages and an input bar for sending
 * a new one. Pull-down refresh resets the offset mLimitBegin to 0 and replaces the list, while
 * pull-up asks for the next LIMIT_NUM rows from that offset and appends them. Both gestures skip
 * the request when there is no network. Sending shows the message in the list at once, then posts
 * it. On start it also fetches the user's own data, storing decoration and grade info in managers
 * and giving the adapter the avatar decoration and text background. A global layout listener keeps
 * the input bar above the keyboard or the navigation bar.
 */
package com.dravibex.wolfclient.ui.message;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.SuggestionInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.system.SuggestionCommitRequester;
import com.dravibex.wolfclient.core.http.requester.system.SuggestionListRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：设置 >意见反馈 界面
 */
public class SuggestionActivity extends BaseActivity {
    /**
     * Used as the prefix of the log line in reqUserData.
     */
    private static final String TAG = "SuggestionActivity";

    // 每次加载数目
    public static final int LIMIT_NUM = 20;
    // 开始条数
    private int mLimitBegin = 0;

    /**
     * Created in initView; request callbacks and reqUserData write into it, so it must exist
     * before any request is sent.
     */
    private SuggestionAdapter mAdapter;

    // 虚拟键盘的高度
    private int bottomStatusHeight = 0;

    /**
     * These views are bound by ViewInjecter.inject in onCreate and are null before that call.
     */
    @FindViewById(R.id.activity_suggestion_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_suggestion_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.activity_suggestion_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_suggestion_hint_tv)
    TextView mHintTv;
    @FindViewById(R.id.activity_suggestion_message_ll)
    LinearLayout mMessageLl;

    /**
     * On API 21+ the content is drawn behind a white status bar. On 19–20 the translucent-status
     * flag is used instead. On 23+ that flag is cleared and light-status-bar is set, so the icons
     * turn dark on the white bar. Because setSystemUiVisibility replaces the whole flag set,
     * LAYOUT_STABLE from the first call does not survive on 23+.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        // Must run before initStyle and initView, which touch the injected views.
        ViewInjecter.inject(this);
        initStyle();
        initView();

        // Called after initView because its callback writes into mAdapter.
        reqUserData();
    }

    @OnClick({R.id.activity_suggestion_send_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_suggestion_send_tv:
                // Text is trimmed first, so input made only of whitespace counts as empty and
                // shows the toast.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    requestSuggestionCommit(mMsgEt.getText().toString().trim());
                } else {
                    showToast(R.string.room_damu_empty);
                }
                break;
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(manager);
        // Starts with an empty list until the first refresh result replaces it.
        mAdapter = new SuggestionAdapter(this, new ArrayList<SuggestionInfo>());
        mDataRv.setAdapter(mAdapter);

        // Puts the layout into its refreshing state before the listeners below are attached.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();

        // Measured once here; the layout listener from listenerSendMsg reads this value on every
        // pass.
        bottomStatusHeight = getSoftButtonsBarHeight();
        listenerSendMsg();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上啦
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    requestSuggestionList();
                }
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // A refresh always starts over from row 0, so the callback replaces the list
                    // instead of appending.
                    mLimitBegin = 0;
                    requestSuggestionList();
                }
            }
        });
    }

    private void requestSuggestionList() {
        SuggestionListRequester requester = new SuggestionListRequester(new OnResultListener<List<SuggestionInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SuggestionInfo> suggestionInfos) {
                // Stops whichever indicator started this request before the result is examined.
                if (mSwipeToLoadLayout.isLoadingMore()) mSwipeToLoadLayout.setLoadingMore(false);
                if (mSwipeToLoadLayout.isRefreshing()) mSwipeToLoadLayout.setRefreshing(false);
                if (result == null) return;
                if (result != null && result.getResult() == 0) {
                    // Example: on refresh mLimitBegin is 0, so 20 rows replace the list and the
                    // offset becomes 20. A later load-more asks from 20 and appends, and the
                    // offset grows by the number of rows returned.
                    if (mLimitBegin == 0)
                        mAdapter.setData(suggestionInfos);
                    else
                        mAdapter.addData(suggestionInfos);
                    mLimitBegin += suggestionInfos.size();
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0)
                        mAdapter.setData(new ArrayList<SuggestionInfo>());
                    else
                        showToast("没有数据");
                } else {
                    showToast("网络请求错误~");
                }
            }
        });
        // Offset and page size must be set on the requester before doPost sends it.
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void requestSuggestionCommit(String msgText) {
        if (msgText == null) {
            showToast("请输入内容");
            return;
        }
        // The message is added to the list and scrolled into view before the server replies. A
        // failed reply shows a toast but leaves the entry in the list, and the input is cleared
        // only on success.
        mAdapter.addData(getMsgInfo(msgText));
        mDataRv.scrollToPosition(mAdapter.getItemCount() - 1);
        SuggestionCommitRequester requester = new SuggestionCommitRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    showToast("网络请求错误~");
                    return;
                }
                if (result != null && result.getResult() == 0) {
                    showToast("提交成功");
                    mMsgEt.setText("");
                } else if (result.getResult() == -1) {
                    showToast("提交失败！");
                } else {
                    showToast("网络请求错误~");
                }
            }
        });
        requester.msgText = msgText;
        requester.doPost();
    }

    /**
     * Builds the local entry shown right after sending, stamped with the device's current time and
     * message type 1.
     */
    private SuggestionInfo getMsgInfo(String msgText) {
        SuggestionInfo info = new SuggestionInfo();
        info.setInsertDt(getCurrentDate());
        info.setMsgText(msgText);
        info.setMsgType(1);
        return info;
    }

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {
        // Calendar months run from 0, hence the +1. No field is zero-padded and a tab separates
        // date from time, so 9:05:03 prints as "9:5:3".
        Calendar c = Calendar.getInstance();
        StringBuffer sb = new StringBuffer();
        sb.append(c.get(Calendar.YEAR) + "-")
                .append(c.get(Calendar.MONTH) + 1 + "-")
                .append(c.get(Calendar.DAY_OF_MONTH) + "\t")
                .append(c.get(Calendar.HOUR_OF_DAY) + ":")
                .append(c.get(Calendar.MINUTE) + ":")
                .append(c.get(Calendar.SECOND));
        return sb.toString();
    }

    /**
     * 请求自身的数据->设置->消息->反馈
     */
    private void reqUserData() {
        // Everything below is stored only when the result is non-null and its code is 0; other
        // results change nothing.
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDataInfo userDataInfo) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(1, TAG + "->reqUserData(),userDataInfo:" + userDataInfo.toString());
                    //保存神装数据
                    DecorateManager.getInstance().saveDecorateToDb(userDataInfo.getDecorateInfo());

                    // 保存装扮的itemId和颜色id
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setItemId(userDataInfo.getDecorate().getTextBg().getItemId());
                    // ChatRoomManager and EmotionManager receive the same item and color ids taken
                    // from the decoration's text background.
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setColorId(userDataInfo.getDecorate().getTextBg().getColorId());
                    AppApplication.getInstance().getManager(EmotionManager.class).setItemId(userDataInfo.getDecorate().getTextBg().getItemId());
                    AppApplication.getInstance().getManager(EmotionManager.class).setColorId(userDataInfo.getDecorate().getTextBg().getColorId());

                    mAdapter.setMeAvatarDecorate(userDataInfo.getDecorateInfo()); // 设置头像装饰
                    mAdapter.setTextBg(userDataInfo.getDecorate().getTextBg().getItemId(), userDataInfo.getDecorate().getTextBg().getColorId());//设置文本背景

                    if (userDataInfo != null) {
                        // 保存-> 财富等级和魅力等级信息
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(userDataInfo.getUserId());//用户ID
                        gradeInfo.setCharm_level(userDataInfo.getCharm_level());//魅力等级
                        gradeInfo.setCharm_level_str(userDataInfo.getCharm_level_str());//魅力等级图片
                        gradeInfo.setCharm_level_ex(userDataInfo.getCharm_level_ex());//魅力级别名称
                        gradeInfo.setWealth_level(userDataInfo.getWealth_level());//财富等级
                        gradeInfo.setWealth_level_str(userDataInfo.getWealth_level_str());//财富等级图片
                        gradeInfo.setWealth_level_ex(userDataInfo.getWealth_level_ex());//财富等级名称

                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        // The request is made for the user currently logged in, read from UserInfoManager.
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    private void listenerSendMsg() {
        // Fires on every layout pass of the root container, including when the soft keyboard opens
        // or closes.
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across callbacks so no new object is allocated on each layout
            // pass.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // 根据可见区域的底部位置把输入栏移到键盘或虚拟按键栏之上
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // The screen height below the visible frame is treated as keyboard height.
                // Example: screen 1920 and visible bottom 1794 gives 126. If that is no more than
                // the navigation bar height, the bar sits just above the navigation bar.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight <= bottomStatusHeight) {
                    mMessageLl.setX(0);
                    mMessageLl.setY(screenHeight - mMessageLl.getHeight() - bottomStatusHeight);
                } else {
                    mMessageLl.setX(0);
                    // Example: with a keyboard, visible bottom 994 on a 1920 screen gives 926, so
                    // the bar's top goes to 1920 − 926 − its own height.
                    mMessageLl.setY(screenHeight - keypadHeight - mMessageLl.getHeight());
                }
            }
        });
    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // The default metrics leave out the navigation bar and the real metrics include it, so the
        // difference is the bar's height. Example: 1920 real − 1794 usable = 126. getRealMetrics
        // needs API 17, hence @TargetApi.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);//这个方法获取可能不是真实屏幕的高度
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);//获取屏幕的真实高度
        int realHeight = metrics.heightPixels;
        // If the real and usable heights are equal, there is no on-screen navigation bar and 0 is
        // returned.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }
}
