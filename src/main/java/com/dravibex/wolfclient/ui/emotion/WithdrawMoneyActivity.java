/*
 * Converts the user's charm balance into money and submits the withdrawal. The charm balance comes
 * from an EmotionUserDetailInfo passed as a serialized intent extra. Creation starts the withdraw
 * config fetch, then reads the extra, shows the charm balance and attaches the input watcher. Each
 * edit parses the input into convertCharmValue and shows a two-decimal estimate from
 * calculateMoney once the value reaches the configured minimum. Confirm checks the value against
 * the minimum and its multiples, then posts it with the room id as request type 1 and turns the
 * result code into a toast.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.WithdrawConfigInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.WithdrawApplyRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.WithdrawConfigRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;

public class WithdrawMoneyActivity extends BaseActivity {
    public static final String TAG = MyCharmActivity.class.getSimpleName();
    /**
     * Callers must put the serialized detail info under this exact string, which is derived from
     * TAG.
     */
    public static final String KEY_EMOTION_USER_DETAIL = TAG + "_key_emotion_user_detail";
    EmotionUserDetailInfo mEmotionUserDetailInfo;

    @FindViewById(R.id.activity_withdraw_money_charm_balance_tv)
    TextView mCharmBalanceTv;
    @FindViewById(R.id.activity_withdraw_money_charm_input_et)
    TextView mCharmInputEt;

    @FindViewById(R.id.activity_withdraw_money_enable_money_tv)
    TextView mEnableMoneyTv;
    /**
     * 0 means the config has not loaded; calculateMoney and confirm refetch on it, and it must be
     * non-zero before confirm uses it as a divisor in the multiple check.
     */
    private int mMinCharmValue = 0;
    private float mCharmRate;
    private float mTaxRate;
    private float mCharmRMB;
    private int convertCharmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money);
        ViewInjecter.inject(this);
        initData();
        initView();
    }

    /**
     * Record opens WithdrawRecordActivity with record type 1, and bind-change opens
     * BindBankActivity with page type 1 and the current detail info.
     */
    @OnClick({R.id.activity_withdraw_money_back_iv, R.id.activity_withdraw_money_record_tv,
            R.id.activity_withdraw_money_bind_change_tv, R.id.activity_withdraw_money_rule_tv,
            R.id.activity_withdraw_money_confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_withdraw_money_back_iv:
                finish();
                break;
            case R.id.activity_withdraw_money_rule_tv:
                String url = AppConfig.getHelpApiUrl() + "withdraw_desc.php";
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 1);
                startActivity(intent);
                break;
            case R.id.activity_withdraw_money_record_tv:
                Intent intent2 = new Intent(this, WithdrawRecordActivity.class);
                intent2.putExtra(WithdrawRecordActivity.KEY_RECORD_TYPE, 1);
                startActivity(intent2);
                break;
            case R.id.activity_withdraw_money_bind_change_tv:
                Intent intent3 = new Intent(this, BindBankActivity.class);
                intent3.putExtra(BindBankActivity.KEY_PAGE_TYPE, 1);
                intent3.putExtra(BindBankActivity.KEY_EMOTION_USER_DETAIL, mEmotionUserDetailInfo);
                startActivity(intent3);
                break;
            case R.id.activity_withdraw_money_confirm_btn:
                confirm();
                break;
        }
    }

    private void initData() {
        // The fetch starts before the extra is read and completes asynchronously, so early edits
        // can still see the unloaded minimum of 0.
        getEnableDiamond();
        mEmotionUserDetailInfo = (EmotionUserDetailInfo) getIntent().getSerializableExtra(KEY_EMOTION_USER_DETAIL);
    }

    private void initView() {
        // Without detail info no watcher is attached, so the estimate never updates.
        if (mEmotionUserDetailInfo == null) {
            return;
        }
        mCharmBalanceTv.setText(getString(R.string.emotion_withdraw_diamond_charm_balance, mEmotionUserDetailInfo.getFishValue()));
        listenerCharmInput();
    }

    private void listenerCharmInput() {
        mCharmInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    convertCharmValue = 0;
                    try {
                        convertCharmValue = Integer.valueOf(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Values below the minimum return early and leave the label unchanged; before
                    // the config loads the minimum is 0, so any non-negative value passes and
                    // calculateMoney shows 0.00 while it refetches.
                    if (convertCharmValue < mMinCharmValue) {
                        return;
                    }
                    mEnableMoneyTv.setText(getString(R.string.emotion_withdraw_money_what, String.format("%.2f", calculateMoney(convertCharmValue))));
                } else {
                    convertCharmValue = 0;
                    mEnableMoneyTv.setText(getString(R.string.emotion_withdraw_money_what, String.format("%.2f", 0d)));
                }
            }
        });
    }

    /**
     * Loads only the charm fields; a failed request leaves the minimum at 0, so the next
     * calculation or confirm retries.
     */
    private void getEnableDiamond() {
        new WithdrawConfigRequester(new OnResultListener<WithdrawConfigInfo>() {
            @Override
            public void onResult(BaseResult result, WithdrawConfigInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    mMinCharmValue = data.getMinCharmValue();
                    mCharmRate = data.getCharmRate();
                    mTaxRate = data.getTaxRate();
                    mCharmRMB = data.getCharmRMB();
                }
            }
        }).doPost();
    }

    /**
     * Money is charm / mCharmRMB × charm rate, and amounts of 800 or more are multiplied by 0.92.
     * Example: 10000 charm, mCharmRMB 10 and rate 1 give 1000, shown as 920.00, while 5000 charm
     * gives 500.00 unchanged.
     */
    private float calculateMoney(int charm) {
        if (mMinCharmValue == 0) {
            getEnableDiamond();
            return 0;
        }
        float money = charm / mCharmRMB * mCharmRate;
        if (money >= 800) {
            money = (float) ((double) money * 0.92);
        }
        return money;
    }

    private void confirm() {
        if (mEmotionUserDetailInfo == null || mEmotionUserDetailInfo.getRoomInfo() == null) {
            return;
        }
        // Config not loaded yet; the multiple check below needs a non-zero minimum
        if (mMinCharmValue == 0) {
            getEnableDiamond();
            return;
        }
        // Example with a minimum of 100: 50 fails here, 250 fails the multiple check with
        // remainder 50, and 300 passes.
        if (convertCharmValue < mMinCharmValue) {
            showToast(R.string.emotion_withdraw_money_error_charm_less_limit);
            return;
        }
        if (convertCharmValue % mMinCharmValue != 0) {
            showToast(R.string.emotion_withdraw_money_error_charm_not_limit_multiple);
            return;
        }
        WithdrawApplyRequester requester = new WithdrawApplyRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null) {
                    // 0 is success: the input is cleared, which resets convertCharmValue through
                    // the watcher, and the screen closes; codes other than 0 to -5 show no toast.
                    if (result.getResult() == 0) {
                        showToast(R.string.emotion_withdraw_money_error_no);
                        mCharmInputEt.setText("");
                        finish();
                    } else if (result.getResult() == -1) {
                        showToast(R.string.emotion_withdraw_money_error_fail);
                    } else if (result.getResult() == -2) {
                        showToast("提现鱼粮必须是100的倍数");
                    } else if (result.getResult() == -3) {
                        showToast(R.string.emotion_withdraw_error_data);
                    } else if (result.getResult() == -4) {
                        showToast(R.string.emotion_withdraw_error_charm_not_enough);
                    } else if (result.getResult() == -5) {
                        showToast(R.string.emotion_withdraw_error_have_apply);
                    }
                } else {
                    showToast(R.string.emotion_withdraw_money_error_fail);
                }
            }
        });
        requester.roomId = mEmotionUserDetailInfo.getRoomInfo().getRoomId();
        // Type 1 marks a money withdrawal, as against the diamond screen's 2 and 3.
        requester.type = 1;
        requester.charmValue = convertCharmValue;
        requester.doPost();
    }
}
