/*
 * Menu screen for managing a union: it reads the union id from its intent, and each row opens
 * another union screen, passing that id under the target screen's own extra key.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 公会管理 of the union {@link #KEY_UNION_ID}: the way to its notices, its profile editing, the
 * join applications and the transfer of the union to another member.
 */
public class SociatyMgrActivity extends BaseActivity {

    private static final String TAG = SociatyMgrActivity.class.getSimpleName();
    /**
     * Extra key for the union id; without it the id is 0 and no row opens anything.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    private int mUnionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_mgr);
        ViewInjecter.inject(this);
        mUnionId = getIntent().getIntExtra(KEY_UNION_ID, 0);
    }

    @OnClick({R.id.activity_sociaty_mgr_back_iv, R.id.activity_sociaty_mgr_notice_ll,
            R.id.activity_sociaty_mgr_edit_ll, R.id.activity_sociaty_mgr_apply_ll,
            R.id.activity_sociaty_mgr_attorn_ll})
    public void onClick(View view) {
        // Back closes the screen; the four rows map one to one onto the notice list, edit, apply
        // list and attorn screens.
        switch (view.getId()) {
            case R.id.activity_sociaty_mgr_back_iv:
                finish();
                break;
            case R.id.activity_sociaty_mgr_notice_ll:
                open(SociatyNoticeListActivity.class, SociatyNoticeListActivity.KEY_UNION_ID);
                break;
            case R.id.activity_sociaty_mgr_edit_ll:
                open(SociatyEditActivity.class, SociatyEditActivity.KEY_UNION_ID);
                break;
            case R.id.activity_sociaty_mgr_apply_ll:
                open(SociatyApplyListActivity.class, SociatyApplyListActivity.KEY_UNION_ID);
                break;
            case R.id.activity_sociaty_mgr_attorn_ll:
                open(SociatyAttornActivity.class, SociatyAttornActivity.KEY_UNION_ID);
                break;
        }
    }

    /**
     * Every row goes through here, so each target receives the id under the key constant that
     * target declares.
     */
    private void open(Class<? extends Activity> screen, String unionIdKey) {
        // With union id 0, as when the extra is missing, taps do nothing and no screen opens.
        if (mUnionId == 0) {
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra(unionIdKey, mUnionId);
        startActivity(intent);
    }
}
