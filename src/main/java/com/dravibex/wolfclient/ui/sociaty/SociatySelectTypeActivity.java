/*
 * First screen of union creation. It fetches the union kinds once through SociatyTypeRequester
 * into a two-column grid and remembers the last tapped kind in mSelected. On next it starts
 * SociatyEditInfoActivity with that kind's cate_id. From onCreate to onDestroy it also listens for
 * a local broadcast with the sociaty_create action and finishes when one arrives, so this screen
 * leaves the back stack once creation is done.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyTypeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyTypeRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of creating a union: pick its kind from the kinds on offer; next goes on to the
 * union's name and avatar (SociatyEditInfoActivity) with the kind's id.
 */
public class SociatySelectTypeActivity extends BaseActivity {

    private static final int COLUMNS = 2;

    @FindViewById(R.id.activity_sociaty_select_type_rv)
    RecyclerView mTypeRv;

    private SociatyTypeAdapter mAdapter;
    /**
     * The last tapped kind, null until the first tap; next refuses to continue while it is null,
     * and nothing resets it after a tap.
     */
    private SociatyTypeInfo mSelected;
    /** Closes this step, as the other steps close, once the union is created. */
    private final BroadcastReceiver mCreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_select_type);
        ViewInjecter.inject(this);
        mTypeRv.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mAdapter = new SociatyTypeAdapter(this, new ArrayList<SociatyTypeInfo>());
        mAdapter.setOnItemClickListener(new OnItemClickListener<SociatyTypeInfo>() {
            @Override
            public void onItemClick(SociatyTypeInfo data, int position) {
                // Each tap replaces the earlier choice, so the last tap wins.
                mSelected = data;
            }
        });
        mTypeRv.setAdapter(mAdapter);
        // The kinds are requested once per creation of this activity and are not reloaded in
        // onResume.
        requestTypes();
        // Registered here and removed in onDestroy, so the receiver stays live while this screen
        // sits in the back stack behind the later steps.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCreateReceiver,
                new IntentFilter("com.dravibex.wolfclient.sociaty_create"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it LocalBroadcastManager would keep
        // holding this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCreateReceiver);
    }

    private void requestTypes() {
        SociatyTypeRequester requester = new SociatyTypeRequester(new OnResultListener<List<SociatyTypeInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyTypeInfo> types) {
                // On any failure a toast is shown and the grid stays empty; nothing on this screen
                // retries.
                if (result == null || result.getResult() != 0 || types == null) {
                    showToast(R.string.get_data_fail_replay);
                    return;
                }
                mAdapter.setData(types);
            }
        });
        requester.doPost();
    }

    @OnClick({R.id.activity_sociaty_select_type_back_iv, R.id.activity_sociaty_select_type_next_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_select_type_back_iv:
                finish();
                break;
            case R.id.activity_sociaty_select_type_next_tv:
                if (mSelected == null) {
                    showToast("请选择公会类型");
                    return;
                }
                Intent intent = new Intent(this, SociatyEditInfoActivity.class);
                intent.putExtra(SociatyEditInfoActivity.KEY_CATE_ID, mSelected.getCate_id());
                // This screen is not finished here, so going back from the next step returns to
                // it; it closes on the creation broadcast instead.
                startActivity(intent);
                break;
        }
    }
}
