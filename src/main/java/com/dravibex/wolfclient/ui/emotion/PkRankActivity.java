/*
 * Hosts a two-tab pager of PK rankings, day first and week second, with a back control that
 * finishes the activity. initTab attaches a PkRankPageAdapter to the ViewPager, links the
 * TabLayout to it, and only then labels the tabs.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * Describe PK排行榜
 * ============================================================
 **/
public class PkRankActivity extends BaseActivity{
    public static final String TAG = "PkRankActivity";

    @FindViewById(R.id.activity_pk_rank_tb)
    TabLayout mTableLayout;

    @FindViewById(R.id.activity_pk_rank_vp)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_rank);
        ViewInjecter.inject(this);
        initTab();
    }

    /**
     * Only one id is bound, so every click reaching this handler finishes the activity.
     */
    @OnClick({R.id.activity_pk_rank_back_ll})
    public void onClick(View v) {
        finish();
    }

    private void initTab() {
        PkRankPageAdapter adapter = new PkRankPageAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which are empty.
        // The labels therefore have to be set after this call. The adapter's fixed count of 2
        // guarantees that tabs 0 and 1 exist.
        mTableLayout.setupWithViewPager(mViewPager);
        //设置Tab显示的字
        mTableLayout.getTabAt(0).setText(getString(R.string.emotion_rank_day));
        mTableLayout.getTabAt(1).setText(getString(R.string.emotion_rank_week));
    }
}
