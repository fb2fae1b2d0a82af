/*
 * Form for entering or editing the account details used for withdrawals: name, bank, card number,
 * phone, WeChat id and pay id. The screen is opened with a page type and an optional
 * EmotionUserDetailInfo; in change mode the fields are prefilled from it. Each field's watcher
 * caches the trimmed text in a matching member and recomputes whether the confirm button is
 * enabled, which requires all six values to be non-empty. Confirm validates again with a toast
 * naming the first empty field, then posts the values through WithdrawDataRequester. On success it
 * writes the values into the detail object, sends message 153 and opens WithdrawMoneyActivity with
 * that object.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.WithdrawDataRequester;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 *   绑定 / 修改银行卡信息页 ;
 */
public class BindBankActivity extends BaseActivity {

    /**
     * The tag comes from MyCharmActivity's simple name, so both extra keys below are prefixed with
     * that name.
     */
    public static final String TAG = MyCharmActivity.class.getSimpleName();
    public static final String KEY_EMOTION_USER_DETAIL = TAG + "_key_emotion_user_detail";
    public static final String KEY_PAGE_TYPE = TAG + "_key_page_type";
    /**
     * PAGE_TYPE_ADD is also the default when the page-type extra is missing.
     */
    public static final int PAGE_TYPE_ADD = 0;
    public static final int PAGE_TYPE_CHANGE = 1;

    @FindViewById(R.id.activity_bind_bank_name_et)
    EditText mNameEt;

    @FindViewById(R.id.activity_bind_bank_open_bank_et)
    EditText mOpenBankEt;

    @FindViewById(R.id.activity_bind_bank_bank_id_et)
    EditText mBankIdEt;

    @FindViewById(R.id.activity_bind_bank_wx_id_et)
    EditText mWXIdEt;

    @FindViewById(R.id.activity_bind_bank_pay_id_et)
    EditText mPayIdEt;

    @FindViewById(R.id.activity_bind_bank_tel_id_et)
    EditText mTelIdEt;

    @FindViewById(R.id.activity_bind_bank_confirm_btn)
    Button mConfirmBtn;

    /**
     * Detail passed in by the caller; may be null in add mode and is created on a successful
     * submit.
     */
    EmotionUserDetailInfo mEmotionUserDetailInfo;
    /**
     * Kept as a field so onDestroy can cancel a request still in progress.
     */
    WithdrawDataRequester requester;
    private int mPageType;
    /**
     * Trimmed field values; these cached strings, not the EditTexts, are what validation and
     * submission read.
     */
    private String mName;
    private String mOpenBank;
    private String mBankId;
    private String mWXId;
    private String mPayId;
    private String mTelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_bank);
        ViewInjecter.inject(this);
        initData();
        // fillData runs before listenInput, so its setText calls fire no watchers; that is why
        // fillData assigns the cached values itself.
        fillData();
        listenInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requester != null) {
            requester.cancel();
        }
    }

    @OnClick({R.id.activity_bind_bank_back_iv, R.id.activity_bind_bank_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_bind_bank_back_iv:
                finish();
                break;
            case R.id.activity_bind_bank_confirm_btn:
                // Besides the button state, checkInput reports which field is empty before
                // anything is sent.
                if (checkInput()) {
                    submitData();
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        mEmotionUserDetailInfo = (EmotionUserDetailInfo) getIntent().getSerializableExtra(KEY_EMOTION_USER_DETAIL);
        mPageType = getIntent().getIntExtra(KEY_PAGE_TYPE, PAGE_TYPE_ADD);
    }

    private void fillData() {
        // The button starts disabled; change mode enables it directly after prefilling, and
        // checkInput still blocks empty values on submit.
        setIsPlugButtonClick(false);
        if (mPageType == PAGE_TYPE_CHANGE && mEmotionUserDetailInfo != null) {
            mName = mEmotionUserDetailInfo.getName();
            mNameEt.setText(mName);
            mOpenBank = mEmotionUserDetailInfo.getBankName();
            mOpenBankEt.setText(mOpenBank);
            mBankId = mEmotionUserDetailInfo.getBankId();
            mBankIdEt.setText(mBankId);
            mTelId = mEmotionUserDetailInfo.getTelId();
            mTelIdEt.setText(mTelId);
            mWXId = mEmotionUserDetailInfo.getWxId();
            mWXIdEt.setText(mWXId);
            mPayId = mEmotionUserDetailInfo.getPayId();
            mPayIdEt.setText(mPayId);
            setIsPlugButtonClick(true);
        }
    }

    private void listenInput() {
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means a field holding only spaces counts as empty.
                mName = editable.toString().trim();
                updatePlugButtonState();
            }
        });

        mOpenBankEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mOpenBank = editable.toString().trim();
                updatePlugButtonState();
            }
        });

        mBankIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mBankId = editable.toString().trim();
                updatePlugButtonState();
            }
        });

        mTelIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTelId = editable.toString().trim();
                updatePlugButtonState();
            }
        });

        mWXIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mWXId = editable.toString().trim();
                updatePlugButtonState();
            }
        });

        mPayIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPayId = editable.toString().trim();
                updatePlugButtonState();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and disables the button at the first empty one; e.g. all
     * filled except the WeChat id leaves it disabled.
     */
    public void updatePlugButtonState() {
        if (TextUtils.isEmpty(mName)) {
            setIsPlugButtonClick(false);
            return;
        } else if (TextUtils.isEmpty(mOpenBank)) {
            setIsPlugButtonClick(false);
            return;
        } else if (TextUtils.isEmpty(mBankId)) {
            setIsPlugButtonClick(false);
            return;
        } else if (TextUtils.isEmpty(mTelId)) {
            setIsPlugButtonClick(false);
            return;
        } else if (TextUtils.isEmpty(mWXId)) {
            setIsPlugButtonClick(false);
            return;
        } else if (TextUtils.isEmpty(mPayId)) {
            setIsPlugButtonClick(false);
            return;
        }
        setIsPlugButtonClick(true);
    }

    /**
     * Same order as updatePlugButtonState, but shows one toast for the first empty field; if both
     * name and bank are empty, only the name message appears.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mName)) {
            showToast(R.string.emotion_bind_bank_error_name_empty);
            return false;
        } else if (TextUtils.isEmpty(mOpenBank)) {
            showToast(R.string.emotion_bind_bank_error_open_bank_empty);
            return false;
        } else if (TextUtils.isEmpty(mBankId)) {
            showToast(R.string.emotion_bind_bank_error_bank_id_empty);
            return false;
        } else if (TextUtils.isEmpty(mTelId)) {
            showToast(R.string.emotion_bind_bank_error_tel_id_empty);
            return false;
        } else if (TextUtils.isEmpty(mWXId)) {
            showToast(R.string.emotion_bind_bank_error_wx_id_empty);
            return false;
        } else if (TextUtils.isEmpty(mPayId)) {
            showToast(R.string.emotion_bind_bank_error_pay_id_empty);
            return false;
        }
        return true;
    }

    public void setIsPlugButtonClick(boolean isEnable) {
        // Selected state drives the button's look, while clickable controls whether taps reach
        // onClick.
        mConfirmBtn.setSelected(isEnable);
        mConfirmBtn.setClickable(isEnable);
    }

    private void submitData() {
        requester = new WithdrawDataRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                // A null result is treated as a failure.
                if (result != null && result.getResult() == 0) {
                    showToast(R.string.emotion_bind_bank_band_success);
                    // 数据更新, 提现信息数据更新
                    if (mEmotionUserDetailInfo == null) {
                        // In add mode no detail was passed in, so a fresh one is created to carry
                        // the new values to the next screen.
                        mEmotionUserDetailInfo = new EmotionUserDetailInfo();
                    }
                    mEmotionUserDetailInfo.setName(mName);
                    mEmotionUserDetailInfo.setBankName(mOpenBank);
                    mEmotionUserDetailInfo.setBankId(mBankId);
                    mEmotionUserDetailInfo.setTelId(mTelId);
                    mEmotionUserDetailInfo.setWxId(mWXId);
                    mEmotionUserDetailInfo.setPayId(mPayId);
                    // 发送绑定成功消息
                    MessageSender.sendEmptyMessage(153);
                    // 跳转
                    Intent intent = new Intent(BindBankActivity.this, WithdrawMoneyActivity.class);
                    // Passes the updated detail object to WithdrawMoneyActivity; this screen is
                    // not finished and stays on the back stack.
                    intent.putExtra(WithdrawMoneyActivity.KEY_EMOTION_USER_DETAIL, mEmotionUserDetailInfo);
                    startActivity(intent);
                } else {
                    showToast(R.string.emotion_bind_bank_band_fail);
                }
            }
        });
        // The request fields must be set before doPost, since they are read when the request is
        // sent.
        requester.name = mName;
        requester.bankName = mOpenBank;
        requester.bankId = mBankId;
        requester.telId = mTelId;
        requester.wxId = mWXId;
        requester.payId = mPayId;
        requester.doPost();
    }

}
