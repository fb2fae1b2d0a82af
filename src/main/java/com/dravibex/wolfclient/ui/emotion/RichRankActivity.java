/*
 * Shows rich rankings in tabs: a ViewPager filled by RichRankPageAdapter and linked to a
 * TabLayout, with a back button that finishes the activity.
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

public class RichRankActivity extends BaseActivity {
    public static final String TAG = "RichRankActivity";

    @FindViewById(R.id.activity_rich_rank_tb)
    TabLayout mTableLayout;
    @FindViewById(R.id.activity_rich_rank_vp)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_rank);
        // Runs after setContentView, so the views it looks up by id are already in the layout.
        ViewInjecter.inject(this);
        initTab();
    }

    @OnClick({R.id.rich_rank_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rich_rank_back_iv:
                finish();
                break;
        }
    }

    private void initTab() {
        RichRankPageAdapter pagerAdapter = new RichRankPageAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the pager adapter, so the titles below are set
        // after it and replace the tab text. getTabAt(0) and getTabAt(1) expect the adapter to
        // provide at least two pages.
        mTableLayout.setupWithViewPager(mViewPager);

        // 设置tab标题
        mTableLayout.getTabAt(0).setText(getString(R.string.emotion_rank_day));
        mTableLayout.getTabAt(1).setText(getString(R.string.emotion_rank_week));
    }
}
