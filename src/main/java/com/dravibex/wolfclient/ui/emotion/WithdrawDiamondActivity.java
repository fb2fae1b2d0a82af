/*
 * Converts the user's charm balance into diamonds by one of two ways and submits the request. The
 * charm balance comes from an EmotionUserDetailInfo passed as a serialized intent extra. On
 * creation it reads that extra, selects the plain diamond way, shows the charm balance, attaches
 * the input and way listeners, and fetches the diamond balance. Each edit or way change parses the
 * input into convertCharmValue and shows an estimate from calculateDiamond, which loads the
 * withdraw config rates the first time it runs. Confirm posts the parsed value, the room id and a
 * type code for the chosen way, then maps the server result code to a toast.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravibex.library.util.common.RadioUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.WithdrawConfigInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.WithdrawApplyRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.WithdrawConfigRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;

public class WithdrawDiamondActivity extends BaseActivity {
    public static final String TAG = MyCharmActivity.class.getSimpleName();
    /**
     * Intent extra key under which callers must put the serialized EmotionUserDetailInfo; it is
     * built from TAG, so its value follows the simple name of the class TAG reads.
     */
    public static final String KEY_EMOTION_USER_DETAIL = TAG + "_key_emotion_user_detail";
    /**
     * Read from the intent in initData; when it is null, initView returns before attaching any
     * listener and confirm does nothing.
     */
    EmotionUserDetailInfo mEmotionUserDetailInfo;
    @FindViewById(R.id.activity_withdraw_diamond_way_diamond_rl)
    RelativeLayout mWayDiamondRl;
    @FindViewById(R.id.activity_withdraw_diamond_way_vip_diamond_rl)
    RelativeLayout mWayVipDiamondRl;

    @FindViewById(R.id.activity_withdraw_diamond_charm_balance_tv)
    TextView mCharmBalanceTv;
    @FindViewById(R.id.activity_withdraw_diamond_charm_input_et)
    TextView mCharmInputEt;

    @FindViewById(R.id.activity_withdraw_diamond_enable_diamond_num_tv)
    TextView mEnableDiamondNumTv;
    @FindViewById(R.id.activity_withdraw_diamond_balance_tv)
    TextView mDiamondBalanceTv;
    /**
     * True selects the plain diamond way (request type 2), false the VIP diamond way (type 3);
     * initData sets it true to match the layout that initView marks as selected.
     */
    private boolean mIsWayDiamond;
    private float mDiamondRate;
    /**
     * -1 means the withdraw config has not loaded; calculateDiamond checks it to decide whether to
     * fetch, and a successful config response replaces it along with the rate fields.
     */
    private int mMinCharmValue = -1;
    private float mCharmRate;
    private float mTaxRate;
    private float mCharmRMB;
    /**
     * Last parsed charm input, shared by the text watcher, the way listener and confirm; 0 stands
     * for empty or unparseable input and makes confirm return.
     */
    private int convertCharmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_diamond);
        // Injection has to run before initView, which reads the annotated view fields.
        ViewInjecter.inject(this);
        initData();
        initView();
    }

    /**
     * Back closes the screen, rule opens the help page in BrowserActivity, record opens
     * WithdrawRecordActivity with record type 2, and confirm submits.
     */
    @OnClick({R.id.activity_withdraw_diamond_back_iv,
            R.id.activity_withdraw_diamond_record_tv, R.id.activity_withdraw_diamond_rule_tv,
            R.id.activity_withdraw_diamond_confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_withdraw_diamond_back_iv:
                finish();
                break;
            case R.id.activity_withdraw_diamond_rule_tv:
                String url = AppConfig.getHelpApiUrl() + "withdraw_desc.php";
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 1);
                startActivity(intent);
                break;
            case R.id.activity_withdraw_diamond_record_tv:
                Intent intent2 = new Intent(this, WithdrawRecordActivity.class);
                intent2.putExtra(WithdrawRecordActivity.KEY_RECORD_TYPE, 2);
                startActivity(intent2);
                break;
            case R.id.activity_withdraw_diamond_confirm_btn:
                confirm();
                break;
        }
    }

    private void initData() {
        mEmotionUserDetailInfo = (EmotionUserDetailInfo) getIntent().getSerializableExtra(KEY_EMOTION_USER_DETAIL);
        mIsWayDiamond = true;
    }

    private void initView() {
        if (mEmotionUserDetailInfo == null) {
            return;
        }
        // Marks the diamond way as selected so the UI agrees with mIsWayDiamond starting as true.
        mWayDiamondRl.setSelected(true);
        if (mEmotionUserDetailInfo != null) {
            mCharmBalanceTv.setText(getString(R.string.emotion_withdraw_diamond_charm_balance, mEmotionUserDetailInfo.getFishValue()));
        }
        listenWay();
        listenerCharmInput();
        getAccountInfo();
    }

    /**
     * Shows the account's coin value as the diamond balance; a null result, a non-zero result code
     * or null data all display 0.
     */
    private void getAccountInfo() {
        new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                if (result != null && result.getResult() == 0) {
                    mDiamondBalanceTv.setText(getString(R.string.emotion_withdraw_diamond_balance, data != null ? data.getCoinValue() : 0));
                } else {
                    mDiamondBalanceTv.setText(getString(R.string.emotion_withdraw_diamond_balance, 0));
                }
            }
        }).doPost();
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
                // Empty text resets the value and shows 0; otherwise the text is parsed, and a
                // parse failure such as letters or a number beyond int range leaves 0.
                if (!TextUtils.isEmpty(s.toString())) {
                    convertCharmValue = 0;
                    try {
                        convertCharmValue = Integer.valueOf(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A zero value returns early, so the label keeps its previous estimate instead
                    // of showing 0.
                    if (convertCharmValue == 0) {
                        return;
                    }
                    mEnableDiamondNumTv.setText(getString(R.string.emotion_withdraw_diamond_diamond_what, calculateDiamond(convertCharmValue)));
                } else {
                    convertCharmValue = 0;
                    mEnableDiamondNumTv.setText(getString(R.string.emotion_withdraw_diamond_diamond_what, 0));
                }
            }
        });
    }

    /**
     * Registers both way layouts with RadioUtil. On a selection it records the way and recomputes
     * the estimate from the current input with the same parse rules as the text watcher, so the
     * shown diamonds follow the switch.
     */
    private void listenWay() {
        RadioUtil.setView(new RadioUtil.OnSelectedListener() {
            @Override
            public void onSelected(View view) {
                int i = view.getId();
                if (i == R.id.activity_withdraw_diamond_way_diamond_rl) {
                    mIsWayDiamond = true;
                    if (!TextUtils.isEmpty(mCharmInputEt.getText().toString())) {
                        convertCharmValue = 0;
                        try {
                            convertCharmValue = Integer.valueOf(mCharmInputEt.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (convertCharmValue == 0) {
                            return;
                        }
                        mEnableDiamondNumTv.setText(getString(R.string.emotion_withdraw_diamond_diamond_what, calculateDiamond(convertCharmValue)));
                    }
                } else if (i == R.id.activity_withdraw_diamond_way_vip_diamond_rl) {
                    mIsWayDiamond = false;
                    if (!TextUtils.isEmpty(mCharmInputEt.getText().toString())) {
                        convertCharmValue = 0;
                        try {
                            convertCharmValue = Integer.valueOf(mCharmInputEt.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (convertCharmValue == 0) {
                            return;
                        }
                        mEnableDiamondNumTv.setText(getString(R.string.emotion_withdraw_diamond_diamond_what, calculateDiamond(convertCharmValue)));
                    }
                }
            }
        }, mWayDiamondRl, mWayVipDiamondRl);
    }

    /**
     * Only a zero result code with data updates the rates, so a failed request keeps
     * mMinCharmValue at -1 and the next calculation retries the fetch.
     */
    private void getEnableDiamond() {
        new WithdrawConfigRequester(new OnResultListener<WithdrawConfigInfo>() {
            @Override
            public void onResult(BaseResult result, WithdrawConfigInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    mMinCharmValue = data.getMinCharmValue();
                    mDiamondRate = data.getDiamondRate();
                    mCharmRate = data.getCharmRate();
                    mTaxRate = data.getTaxRate();
                    mCharmRMB = data.getCharmRMB();
                }
            }
        }).doPost();
    }

    /**
     * While the config is unloaded this starts the asynchronous fetch and returns 0, so the first
     * estimate shows 0 until a later edit or way change.
     */
    private int calculateDiamond(int charm) {
        if (mMinCharmValue == -1) {
            getEnableDiamond();
            return 0;
        }
        if (mIsWayDiamond) {
            // Example: 150 charm at a diamond rate of 0.5 gives floor(75.0) = 75.
            return (int) Math.floor(charm * mDiamondRate);
        }
        // Charm is divided by mCharmRMB in float, then multiplied by the charm rate, the after-tax
        // share and 10. Example: 1000 charm, mCharmRMB 100, charm rate 1 and tax 0.2 give 10 × 1 ×
        // 0.8 × 10 = 80.
        return (int) Math.floor(charm / mCharmRMB * mCharmRate * (1 - mTaxRate) * 10);
    }

    /**
     * Only checks for room info and a non-zero value; any other outcome comes back as a result
     * code that the listener maps to a toast.
     */
    private void confirm() {
        if (mEmotionUserDetailInfo == null || mEmotionUserDetailInfo.getRoomInfo() == null) {
            return;
        }
        if (convertCharmValue == 0) {
            return;
        }
        WithdrawApplyRequester requester = new WithdrawApplyRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null) {
                    // 0 is success: clearing the input also resets convertCharmValue through the
                    // text watcher before the screen closes; codes other than 0 to -5 show no
                    // toast.
                    if (result.getResult() == 0) {
                        showToast(R.string.emotion_withdraw_error_no);
                        mCharmInputEt.setText("");
                        finish();
                    } else if (result.getResult() == -1) {
                        showToast(R.string.emotion_withdraw_error_fail);
                    } else if (result.getResult() == -2) {
                        showToast(R.string.emotion_withdraw_error_charm_limit);
                    } else if (result.getResult() == -3) {
                        showToast(R.string.emotion_withdraw_error_data);
                    } else if (result.getResult() == -4) {
                        showToast(R.string.emotion_withdraw_error_charm_not_enough);
                    } else if (result.getResult() == -5) {
                        showToast(R.string.emotion_withdraw_error_have_apply);
                    }
                } else {
                    showToast(R.string.emotion_withdraw_error_fail);
                }
            }
        });
        requester.roomId = mEmotionUserDetailInfo.getRoomInfo().getRoomId();
        // Type 2 is the diamond way and 3 the VIP way; WithdrawMoneyActivity sends 1.
        requester.type = mIsWayDiamond ? 2 : 3;
        requester.charmValue = convertCharmValue;
        requester.doPost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request on the shared static client, not only the ones this screen
        // started.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }
}
