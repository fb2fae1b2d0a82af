/*
 * Shows a two-page pager joined to a tab strip, with the pages built by CharmRankPageAdapter. The
 * activity itself only wires the views, titles the tabs and closes on the back button.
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
 * 魅力榜
 * The charm rank of the voice-room hosts, with a day tab and a week tab.
 */
public class CharmRankActivity extends BaseActivity {

    @FindViewById(R.id.activity_charm_rank_tb)
    TabLayout mTableLayout;
    @FindViewById(R.id.activity_charm_rank_vp)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charm_rank);
        ViewInjecter.inject(this);
        mViewPager.setAdapter(new CharmRankPageAdapter(getSupportFragmentManager(), this));
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the titles are set
        // after it. getTabAt(1) returns null, and setText then fails, if the adapter yields fewer
        // than two pages.
        mTableLayout.setupWithViewPager(mViewPager);
        mTableLayout.getTabAt(0).setText(getString(R.string.emotion_rank_day));
        mTableLayout.getTabAt(1).setText(getString(R.string.emotion_rank_week));
    }

    @OnClick({R.id.activity_charm_rank_back_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_charm_rank_back_iv) {
            finish();
        }
    }
}
