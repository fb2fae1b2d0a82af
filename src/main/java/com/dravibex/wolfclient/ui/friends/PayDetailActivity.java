/*
 * Shows the details of one payment record passed in the launching Intent, filling views for
 * amount, description, channel, payee, time, order id and state under a fixed title; the back
 * button closes the screen.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.ServeMsgInfo;

/**
 * @Description: 充值明细
 */
public class PayDetailActivity extends AppCompatActivity {
    /**
     * Extra key for the ServeMsgInfo.Content record, prefixed with the class name; callers must
     * put the record under this exact key.
     */
    public static final String KEY_PAY_DETAIL_INFO = PayDetailActivity.class.getSimpleName() + "key_pay_detail_info";
    private ServeMsgInfo.Content mPayContent;

    @FindViewById(R.id.layout_app_bar_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.layout_pay_detail_money_tv)
    TextView mMoneyTv;
    @FindViewById(R.id.layout_pay_detail_diamond_dec_tv)
    TextView mDiamondDecTv;
    @FindViewById(R.id.layout_pay_detail_channel_tv)
    TextView mChannelTv;
    @FindViewById(R.id.layout_pay_detail_payee_tv)
    TextView mPayeeTv;
    @FindViewById(R.id.layout_pay_detail_insert_dt_tv)
    TextView mInsertDtTv;
    @FindViewById(R.id.layout_pay_detail_order_tv)
    TextView mOrderTv;
    @FindViewById(R.id.layout_pay_detail_state_tv)
    TextView mStateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        // Runs after setContentView so the views named by the annotated fields exist in the
        // layout.
        ViewInjecter.inject(this);

        Intent intent = getIntent();
        if (intent != null){
            // If the extra is absent the value is null, and initView then sets only the title and
            // leaves every detail view as the layout defines it.
            mPayContent = (ServeMsgInfo.Content) intent.getSerializableExtra(KEY_PAY_DETAIL_INFO);
        }

        initView();
    }

    private void initView() {
        mTitleTv.setText(R.string.pay_detail_title);

        if (mPayContent != null){
            // The amount is cast to int before formatting, so any fraction is dropped, for example
            // 6.9 shows as 6.
            mMoneyTv.setText(getString(R.string.serve_msg_pay_money, (int)mPayContent.getRmb_value()));
            mDiamondDecTv.setText(mPayContent.getPay_desc());
            mChannelTv.setText(mPayContent.getChannel_desc());
            mPayeeTv.setText(mPayContent.getPayee());
            mInsertDtTv.setText(mPayContent.getInsert_dt());
            mOrderTv.setText(mPayContent.getM_order_id());
            mStateTv.setText(mPayContent.getPay_state_desc());
        }
    }

    @OnClick({R.id.layout_go_back_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_go_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
