/*
 * A menu screen that reads a serialized EmotionUserDetailInfo from its intent in onCreate.
 * Depending on the choice, it forwards that object unchanged to the diamond exchange screen or the
 * money withdrawal screen, each under that screen's own extra key.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * @explain 兑换方式界面
 */
public class WithdrawWayActivity extends BaseActivity {
    public static final String TAG = MyCharmActivity.class.getSimpleName();
    /**
     * Extra key under which callers must put a Serializable EmotionUserDetailInfo.
     */
    public static final String KEY_EMOTION_USER_DETAIL = TAG + "_key_emotion_user_detail";
    EmotionUserDetailInfo mEmotionUserDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_way);
        ViewInjecter.inject(this);
        initData();
    }

    @OnClick({R.id.activity_withdraw_way_back_iv, R.id.activity_withdraw_way_diamond_ll, R.id.activity_withdraw_way_money_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_withdraw_way_back_iv://返回
                finish();
                break;
            case R.id.activity_withdraw_way_diamond_ll://兑换钻石
                Intent intent = new Intent(this, WithdrawDiamondActivity.class);
                // Passes the same object received by this screen. If the extra was missing, null
                // is forwarded.
                intent.putExtra(WithdrawDiamondActivity.KEY_EMOTION_USER_DETAIL, mEmotionUserDetailInfo);
                startActivity(intent);
                break;
            case R.id.activity_withdraw_way_money_ll://提现
                Intent moneyIntent = new Intent(this, WithdrawMoneyActivity.class);
                moneyIntent.putExtra(WithdrawMoneyActivity.KEY_EMOTION_USER_DETAIL, mEmotionUserDetailInfo);
                startActivity(moneyIntent);
                break;
        }
    }

    private void initData() {
        // Must run in onCreate, before any click can forward the value.
        mEmotionUserDetailInfo = (EmotionUserDetailInfo) getIntent().getSerializableExtra(KEY_EMOTION_USER_DETAIL);
    }
}
