/*
 * Shows a seven-slot daily sign-in calendar as a dialog and submits sign-ins to the server. When
 * the view is first created it requests the task list, sorts it, and paints each slot as finished,
 * make-up or pending, counting finished days for the summary line. fillData stores a task number
 * and make-up flag for each slot; onClick reads them and passes them to requestSignInSubmit. A
 * successful make-up reloads the list, and a successful normal sign-in dismisses the dialog. The
 * back key is swallowed, so the dialog closes on a touch outside or after a submit result.
 */
package com.dravibex.wolfclient.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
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
import com.dravibex.wolfclient.util.DateUtils;
import com.dravibex.wolfclient.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class QianDaoDialog extends DialogFragment {
    /**
     * Holds the inflated layout so that inflation, view injection and the first data request
     * happen once per fragment instance, even if onCreateView runs again.
     */
    private View mContainerView;
    public static final String TAG = "QianDaoDialog";

    @FindViewById(R.id.dialog_qian_dao_num_1)
    FrameLayout mNum1Fl;
    @FindViewById(R.id.dialog_qian_dao_num_2)
    FrameLayout mNum2Fl;
    @FindViewById(R.id.dialog_qian_dao_num_3)
    FrameLayout mNum3Fl;
    @FindViewById(R.id.dialog_qian_dao_num_4)
    FrameLayout mNum4Fl;
    @FindViewById(R.id.dialog_qian_dao_num_5)
    FrameLayout mNum5Fl;
    @FindViewById(R.id.dialog_qian_dao_num_6)
    FrameLayout mNum6Fl;
    @FindViewById(R.id.dialog_qian_dao_num_7)
    FrameLayout mNum7Fl;

    @FindViewById(R.id.dialog_qian_dao_num_1_result_tv)
    TextView mNumOneResultTv;
    @FindViewById(R.id.dialog_qian_dao_num_1_value_tv)
    TextView mNumOneValueTv;

    @FindViewById(R.id.dialog_qian_dao_num_2_result_tv)
    TextView mNumTwoResultTv;
    @FindViewById(R.id.dialog_qian_dao_num_2_value_tv)
    TextView mNumTwoValueTv;

    @FindViewById(R.id.dialog_qian_dao_num_3_result_tv)
    TextView mNumThreeResultTv;
    @FindViewById(R.id.dialog_qian_dao_num_3_value_tv)
    TextView mNumThreeValueTv;

    @FindViewById(R.id.dialog_qian_dao_num_4_result_tv)
    TextView mNumFourResultTv;
    @FindViewById(R.id.dialog_qian_dao_num_4_value_tv)
    TextView mNumFourValueTv;

    @FindViewById(R.id.dialog_qian_dao_num_5_result_tv)
    TextView mNumFiveResultTv;
    @FindViewById(R.id.dialog_qian_dao_num_5_value_tv)
    TextView mNumFiveValueTv;

    @FindViewById(R.id.dialog_qian_dao_num_6_result_tv)
    TextView mNumSixResultTv;
    @FindViewById(R.id.dialog_qian_dao_num_6_value_tv)
    TextView mNumSixValueTv;

    @FindViewById(R.id.dialog_qian_dao_num_7_result_tv)
    TextView mNumSevenResultTv;
    @FindViewById(R.id.dialog_qian_dao_num_7_value_tv)
    TextView mNumSevenValueTv;

    @FindViewById(R.id.dialog_qian_dao_already_days_tv)
    TextView mAlreadyDaysTv;
    //今天要完成的任务编号
    private int mTodayTaskNum = 0;
    /**
     * Task numbers for slots 1 to 7, in sorted list order. fillData writes a slot's number only in
     * its make-up branch, so a slot that was never make-up keeps 0.
     */
    private int mNum1_taskNum = 0;
    private int mNum2_taskNum = 0;
    private int mNum3_taskNum = 0;
    private int mNum4_taskNum = 0;
    private int mNum5_taskNum = 0;
    private int mNum6_taskNum = 0;
    private int mNum7_taskNum = 0;
    /**
     * Number of items with isFinish == 1 in the last fill. It is reset to 0 at the start of each
     * fill so a reload doesn't add to the old count.
     */
    private int mLastSignInNum = 0;

    /**
     * Per-slot make-up flags that onClick passes as is_resign. fillData only ever sets them to
     * true, in the same branch that makes the slot clickable.
     */
    private boolean mNum1_is_resign = false;
    private boolean mNum2_is_resign = false;
    private boolean mNum3_is_resign = false;
    private boolean mNum4_is_resign = false;
    private boolean mNum5_is_resign = false;
    private boolean mNum6_is_resign = false;
    private boolean mNum7_is_resign = false;


    /**
     * Builds the dialog with an empty argument Bundle. resId and content are not stored anywhere.
     */
    public static QianDaoDialog getInstance(int resId, final String content) {
        final QianDaoDialog dialog = new QianDaoDialog();
        Bundle bundle = new Bundle();

        dialog.setArguments(bundle);
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, and onCreate comes before onCreateDialog
        // in the fragment lifecycle. STYLE_NO_TITLE drops the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // On a repeated call the cached view is returned as-is, so requestSignInTask is not
        // re-sent and the injected fields keep pointing at the same views.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_qian_dao, container, false);
            // Binds the @FindViewById fields and the @OnClick handler to this layout. It must run
            // before initView, because fillData writes to those fields.
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the layout's own backgrounds and rounded
            // slots show without the theme's dialog frame behind them.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            initView();
        }
        return mContainerView;
    }

    private void initView() {
        // The request is asynchronous, so the slots keep their layout defaults until fillData runs
        // from the callback.
        requestSignInTask();
        //屏蔽返回键
        setKeyDownListener();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Centres the window. TopDialog supplies the enter and exit animations through
        // windowAnimations.
        dialog.getWindow().setGravity(Gravity.CENTER);//设置位置
        //设置dialog进入和退出模式
        dialog.getWindow().getAttributes().windowAnimations = R.style.TopDialog;

        // Tapping outside still cancels the dialog, even though the key listener set in initView
        // blocks the back key.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Makes the window exactly as wide as the default display, in pixels, while the height
            // follows the content. This runs on every onStart, so the width is reapplied when the
            // fragment restarts.
            dialog.getWindow().setLayout((dm.widthPixels) * 1, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    @OnClick({R.id.dialog_qian_dao_num_1, R.id.dialog_qian_dao_num_2,
            R.id.dialog_qian_dao_num_3, R.id.dialog_qian_dao_num_4, R.id.dialog_qian_dao_num_5,
            R.id.dialog_qian_dao_num_6, R.id.dialog_qian_dao_num_7, R.id.dialog_qian_dao_ok_iv})
    public void onClick(View view) {
        // Slot views are only clickable when fillData put them in the make-up state. The ok button
        // is always handled and submits today's task as a normal sign-in. Example: if slot 3
        // became make-up with task number 12, a tap sends task 12 with is_resign true.
        switch (view.getId()) {
            case R.id.dialog_qian_dao_ok_iv:
                requestSignInSubmit(mTodayTaskNum, false);
                break;
            case R.id.dialog_qian_dao_num_1:
                requestSignInSubmit(mNum1_taskNum, mNum1_is_resign);
                break;
            case R.id.dialog_qian_dao_num_2:
                requestSignInSubmit(mNum2_taskNum, mNum2_is_resign);
                break;
            case R.id.dialog_qian_dao_num_3:
                requestSignInSubmit(mNum3_taskNum, mNum3_is_resign);
                break;
            case R.id.dialog_qian_dao_num_4:
                requestSignInSubmit(mNum4_taskNum, mNum4_is_resign);
                break;
            case R.id.dialog_qian_dao_num_5:
                requestSignInSubmit(mNum5_taskNum, mNum5_is_resign);
                break;
            case R.id.dialog_qian_dao_num_6:
                requestSignInSubmit(mNum6_taskNum, mNum6_is_resign);
                break;
            case R.id.dialog_qian_dao_num_7:
                requestSignInSubmit(mNum7_taskNum, mNum7_is_resign);
                break;
        }
    }


    private void fillData(List<UserTaskInfo> userTaskInfoList) {

        if (userTaskInfoList == null) {
            return;
        }
        // Sorts the caller's list in place using UserTaskInfo's own compareTo. After sorting,
        // index i drives slot i + 1, so that ordering decides which day lands in which frame.
        Collections.sort(userTaskInfoList);

        Logger.log(1, TAG + "->fillData()->userTaskInfoList:" + userTaskInfoList.toString());
        // Today is formatted as yyyy-MM-dd with the default locale and time zone. It is compared
        // with each item's weekDay string through DateUtils.isDateOneBigger.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));

        // Every slot starts out non-clickable on each fill, and only the make-up branch turns one
        // back on. After a reload, a slot that is now finished therefore stops submitting.
        mNum1Fl.setClickable(false);
        mNum2Fl.setClickable(false);
        mNum3Fl.setClickable(false);
        mNum4Fl.setClickable(false);
        mNum5Fl.setClickable(false);
        mNum6Fl.setClickable(false);
        mNum7Fl.setClickable(false);

        mLastSignInNum = 0;

        // Items past index 6 have no slot, but they still count toward mLastSignInNum and can
        // still set mTodayTaskNum. If there are fewer than seven items, the trailing slots keep
        // their earlier look and stay non-clickable.
        for (int i = 0; i < userTaskInfoList.size(); i++) {
            UserTaskInfo userTaskInfo = userTaskInfoList.get(i);
            // This is computed for every item but only consulted for unfinished ones. A true
            // result puts an unfinished day into the make-up state.
            boolean idDateOneBigger = DateUtils.isDateOneBigger(todayDate, userTaskInfo.getWeekDay());
            //设置今天要签到的任务编号
            if (userTaskInfo.getIsToday() == 1) {
                // If more than one item has isToday == 1, the last one in sorted order wins.
                mTodayTaskNum = userTaskInfo.getTaskNum();
            }

            // Example: seven items with isFinish values 1, 1, 0, 1, 0, 0, 0 leave mLastSignInNum
            // at 3, which the summary text then shows.
            if (userTaskInfo.getIsFinish() == 1) {
                mLastSignInNum++;
            }
            // The seven cases are identical apart from the views and fields they touch, and slot 7
            // uses a different pending icon. A change to one state's look has to be repeated in
            // every case.
            switch (i) {
                case 0:

                    //这一天已经签到了
                    if (userTaskInfo.getIsFinish() == 1) {
                        // Finished state: the result text is cleared so only the check drawable
                        // shows, with a fixed label and the finished background.
                        mNumOneResultTv.setText("");
                        mNumOneResultTv.setBackgroundResource(R.drawable.ic_qian_dao_gou);
                        mNumOneValueTv.setText("已签到");
                        mNum1Fl.setBackgroundResource(R.drawable.bg_c49cfe_4);
                    } else {
                        //判断计算机时间 是否大于补签日期
                        if (idDateOneBigger) {
                            // Make-up state: setBackgroundResource(0) removes any icon left from
                            // an earlier fill. The value shows the item's supSign text, and the
                            // task number is stored for onClick.
                            mNum1_is_resign = true;
                            mNumOneResultTv.setText("补签");
                            mNumOneResultTv.setBackgroundResource(0);
                            mNumOneValueTv.setText(userTaskInfo.getSupSign());
                            mNum1Fl.setBackgroundResource(R.drawable.bg_9fe7fe_4);
                            mNum1Fl.setClickable(true);
                            mNum1_taskNum = userTaskInfo.getTaskNum();

                        } else {
                            // Pending state: the coin icon and the task description, and the slot
                            // stays non-clickable.
                            mNumOneResultTv.setText("");
                            mNumOneResultTv.setBackgroundResource(R.drawable.ic_qian_dao_coin);
                            mNumOneValueTv.setText(userTaskInfo.getTaskDesc());
                            mNum1Fl.setBackgroundResource(R.drawable.bg_fc8aab_4);
                        }

                    }

                    break;
                case 1:

                    //这一天已经签到了
                    if (userTaskInfo.getIsFinish() == 1) {
                        mNumTwoResultTv.setText("");
                        mNumTwoResultTv.setBackgroundResource(R.drawable.ic_qian_dao_gou);
                        mNumTwoValueTv.setText("已签到");
                        mNum2Fl.setBackgroundResource(R.drawable.bg_c49cfe_4);
                    } else {
                        //判断计算机时间 是否大于补签日期
                        if (idDateOneBigger) {
                            mNum2_is_resign = true;
                            mNumTwoResultTv.setText("补签");
                            mNumTwoResultTv.setBackgroundResource(0);
                            mNumTwoValueTv.setText(userTaskInfo.getSupSign());
                            mNum2Fl.setBackgroundResource(R.drawable.bg_9fe7fe_4);
                            mNum2Fl.setClickable(true);
                            mNum2_taskNum = userTaskInfo.getTaskNum();

                        } else {
                            mNumTwoResultTv.setText("");
                            mNumTwoResultTv.setBackgroundResource(R.drawable.ic_qian_dao_coin);
                            mNumTwoValueTv.setText(userTaskInfo.getTaskDesc());
                            mNum2Fl.setBackgroundResource(R.drawable.bg_fc8aab_4);
                        }

                    }

                    break;
                case 2:

                    //这一天已经签到了
                    if (userTaskInfo.getIsFinish() == 1) {
                        mNumThreeResultTv.setText("");
                        mNumThreeResultTv.setBackgroundResource(R.drawable.ic_qian_dao_gou);
                        mNumThreeValueTv.setText("已签到");
                        mNum3Fl.setBackgroundResource(R.drawable.bg_c49cfe_4);
                    } else {
                        //判断计算机时间 是否大于补签日期
                        if (idDateOneBigger) {
                            mNum3_is_resign = true;
                            mNumThreeResultTv.setText("补签");
                            mNumThreeResultTv.setBackgroundResource(0);
                            mNumThreeValueTv.setText(userTaskInfo.getSupSign());
                            mNum3Fl.setBackgroundResource(R.drawable.bg_9fe7fe_4);
                            mNum3Fl.setClickable(true);
                            mNum3_taskNum = userTaskInfo.getTaskNum();

                        } else {
                            mNumThreeResultTv.setText("");
                            mNumThreeResultTv.setBackgroundResource(R.drawable.ic_qian_dao_coin);
                            mNumThreeValueTv.setText(userTaskInfo.getTaskDesc());
                            mNum3Fl.setBackgroundResource(R.drawable.bg_fc8aab_4);
                        }

                    }

                    break;
                case 3:

                    //这一天已经签到了
                    if (userTaskInfo.getIsFinish() == 1) {
                        mNumFourResultTv.setText("");
                        mNumFourResultTv.setBackgroundResource(R.drawable.ic_qian_dao_gou);
                        mNumFourValueTv.setText("已签到");
                        mNum4Fl.setBackgroundResource(R.drawable.bg_c49cfe_4);
                    } else {
                        //判断计算机时间 是否大于补签日期
                        if (idDateOneBigger) {
                            mNum4_is_resign = true;
                            mNumFourResultTv.setText("补签");
                            mNumFourResultTv.setBackgroundResource(0);
                            mNumFourValueTv.setText(userTaskInfo.getSupSign());
                            mNum4Fl.setBackgroundResource(R.drawable.bg_9fe7fe_4);
                            mNum4Fl.setClickable(true);
                            mNum4_taskNum = userTaskInfo.getTaskNum();

                        } else {
                            mNumFourResultTv.setText("");
                            mNumFourResultTv.setBackgroundResource(R.drawable.ic_qian_dao_coin);
                            mNumFourValueTv.setText(userTaskInfo.getTaskDesc());
                            mNum4Fl.setBackgroundResource(R.drawable.bg_fc8aab_4);
                        }

                    }

                    break;
                case 4:

                    //这一天已经签到了
                    if (userTaskInfo.getIsFinish() == 1) {
                        mNumFiveResultTv.setText("");
                        mNumFiveResultTv.setBackgroundResource(R.drawable.ic_qian_dao_gou);
                        mNumFiveValueTv.setText("已签到");
                        mNum5Fl.setBackgroundResource(R.drawable.bg_c49cfe_4);
                    } else {
                        //判断计算机时间 是否大于补签日期
                        if (idDateOneBigger) {
                            mNum5_is_resign = true;
                            mNumFiveResultTv.setText("补签");
                            mNumFiveResultTv.setBackgroundResource(0);
                            mNumFiveValueTv.setText(userTaskInfo.getSupSign());
                            mNum5Fl.setBackgroundResource(R.drawable.bg_9fe7fe_4);
                            mNum5Fl.setClickable(true);
                            mNum5_taskNum = userTaskInfo.getTaskNum();

                        } else {
                            mNumFiveResultTv.setText("");
                            mNumFiveResultTv.setBackgroundResource(R.drawable.ic_qian_dao_coin);
                            mNumFiveValueTv.setText(userTaskInfo.getTaskDesc());
                            mNum5Fl.setBackgroundResource(R.drawable.bg_fc8aab_4);
                        }

                    }
                    break;
                case 5:

                    //这一天已经签到了
                    if (userTaskInfo.getIsFinish() == 1) {
                        mNumSixResultTv.setText("");
                        mNumSixResultTv.setBackgroundResource(R.drawable.ic_qian_dao_gou);
                        mNumSixValueTv.setText("已签到");
                        mNum6Fl.setBackgroundResource(R.drawable.bg_c49cfe_4);
                    } else {
                        //判断计算机时间 是否大于补签日期
                        if (idDateOneBigger) {
                            mNum6_is_resign = true;
                            mNumSixResultTv.setText("补签");
                            mNumSixResultTv.setBackgroundResource(0);
                            mNumSixValueTv.setText(userTaskInfo.getSupSign());
                            mNum6Fl.setBackgroundResource(R.drawable.bg_9fe7fe_4);
                            mNum6Fl.setClickable(true);
                            mNum6_taskNum = userTaskInfo.getTaskNum();

                        } else {
                            mNumSixResultTv.setText("");
                            mNumSixResultTv.setBackgroundResource(R.drawable.ic_qian_dao_coin);
                            mNumSixValueTv.setText(userTaskInfo.getTaskDesc());
                            mNum6Fl.setBackgroundResource(R.drawable.bg_fc8aab_4);
                        }

                    }

                    break;
                case 6:

                    //这一天已经签到了
                    if (userTaskInfo.getIsFinish() == 1) {
                        mNumSevenResultTv.setText("");
                        mNumSevenResultTv.setBackgroundResource(R.drawable.ic_qian_dao_gou);
                        mNumSevenValueTv.setText("已签到");
                        mNum7Fl.setBackgroundResource(R.drawable.bg_c49cfe_4);
                    } else {
                        //判断计算机时间 是否大于补签日期
                        if (idDateOneBigger) {
                            mNum7_is_resign = true;
                            mNumSevenResultTv.setText("补签");
                            mNumSevenResultTv.setBackgroundResource(0);
                            mNumSevenValueTv.setText(userTaskInfo.getSupSign());
                            mNum7Fl.setBackgroundResource(R.drawable.bg_9fe7fe_4);
                            mNum7Fl.setClickable(true);
                            mNum7_taskNum = userTaskInfo.getTaskNum();

                        } else {
                            mNumSevenResultTv.setText("");
                            // The last slot's pending state uses ic_qian_dao_coins, unlike the
                            // ic_qian_dao_coin drawable used by slots 1 to 6.
                            mNumSevenResultTv.setBackgroundResource(R.drawable.ic_qian_dao_coins);
                            mNumSevenValueTv.setText(userTaskInfo.getTaskDesc());
                            mNum7Fl.setBackgroundResource(R.drawable.bg_fc8aab_4);
                        }

                    }

                    break;
            }

        }
        // getString needs the fragment to be attached to a context. The response can arrive after
        // the dialog has gone, so the summary text is skipped in that case, while the slot views
        // above are still updated.
        if (isAdded()) {
            // sign_in_num is a format string that takes the finished-day count as its argument.
            mAlreadyDaysTv.setText(getString(R.string.sign_in_num, mLastSignInNum));
        }

    }

    /**
     * 获取签到的信息
     */
    private void requestSignInTask() {
        UserTaskRequester requester = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserTaskInfo> userTaskInfoList) {
                // A result code of 0 is treated as success. A null base result or any other code
                // leaves the slots as they are, with no message shown.
                if (baseResult != null && baseResult.getResult() == 0) {
                    fillData(userTaskInfoList);
                }
            }
        });

        // The request always asks for taskType 1 and task_ver 1. Only the callback above consumes
        // the response.
        requester.taskType = 1;
        requester.task_ver = 1;
        requester.doPost();
    }

    /**
     * @param task_num  要签到的任务编号
     * @param is_resign 是否是补签
     */
    private void requestSignInSubmit(int task_num, final boolean is_resign) {
        UserSignInSubmitRequester requester = new UserSignInSubmitRequester(new OnResultListener<UserSignInInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserSignInInfo userSignInInfo) {
                // A null base result closes the dialog without a message.
                if (baseResult == null) {
                    // dismissAllowingStateLoss avoids an exception if the network callback arrives
                    // after the host activity has saved its state.
                    dismissAllowingStateLoss();
                    return;
                }
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, TAG + "->requestSignInSubmit(),userSignInInfo:" + userSignInInfo.toString());
                    // A successful make-up keeps the dialog open and calls requestSignInTask
                    // again, so fillData repaints the slots and the day count. A normal sign-in
                    // shows the success string and closes.
                    if (is_resign) {
                        ToastUtils.show(getContext(), "补签成功");
                        requestSignInTask();
                    } else {
                        ToastUtils.show(getContext(), R.string.me_sign_in_succeed);
                        dismissAllowingStateLoss();
                    }

                } else if (baseResult != null && baseResult.getResult() == 104003) {
                    ToastUtils.show(getContext(), R.string.me_sign_in_fail);
                    dismissAllowingStateLoss();
                }
            }
        });
        // The task number is whatever onClick read from the slot fields or from mTodayTaskNum.
        // That can be 0 if fillData never assigned one.
        requester.task_num = task_num;
        requester.doPost();
    }


    private void setKeyDownListener() {
        // getDialog() is only non-null once the dialog has been created. initView is called from
        // onCreateView, after onCreateDialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every back-key event, both down and up, so the dialog
                // never sees it. Other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

}
