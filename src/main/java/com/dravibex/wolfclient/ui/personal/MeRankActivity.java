/*
 * Hosts ranking pages, one MeRankTypeFragment per entry in the me_rank_titles array, in a
 * ViewPager linked to a TabLayout. onCreate injects views and registers with AppManager. It then
 * runs initData to build the fragments and initTab to attach them and give each tab a custom label
 * view.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.personal.rank.MeRankTypeFragment;
import com.dravibex.wolfclient.ui.personal.rank.RankPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeRankActivity extends BaseActivity {

    @FindViewById(R.id.me_rank_tl)
    TabLayout mRankTl;
    @FindViewById(R.id.me_rank_vp)
    ViewPager mRankVp;

    private String[] rankTitles;
    private List<Fragment> fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_rank);

        ViewInjecter.inject(this);

        //将当前Activity添加到Activity堆栈
        AppManager.getAppManager().addActivity(MeRankActivity.this);

        initData();
        initTab();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }

    public void initData() {
        rankTitles = getResources().getStringArray(R.array.me_rank_titles);
        fragmentList = new ArrayList<>();
        for (int i = 0; i < rankTitles.length; i++) {
            // Each page's type argument is its position plus one, except index 4, which gets 7.
            // With six titles the types are 1, 2, 3, 4, 7 and 6.
            MeRankTypeFragment fragment = MeRankTypeFragment.getInstance(i + 1);
            if (i == 4) {
                fragment = MeRankTypeFragment.getInstance(i + 3);
            }
            fragmentList.add(fragment);
        }
    }

    public void initTab() {
        // The adapter takes the pages in the order initData added them, so initData must run
        // first.
        mRankVp.setAdapter(new RankPageAdapter(getSupportFragmentManager(), this, fragmentList));
        mRankTl.setupWithViewPager(mRankVp);
        // Every tab puts its title in me_tab_btn1 and hides me_tab_btn, so all tabs look the same.
        // In MeMessageFragment only the first tab does this.
        for (int i = 0; i < mRankTl.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_me_tab_btn, null);
            TextView tv1 = (TextView) view.findViewById(R.id.me_tab_btn1);
            TextView tv = (TextView) view.findViewById(R.id.me_tab_btn);
            tv1.setText(rankTitles[i]);
            tv1.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            // The tab's own text is cleared, so the title appears only in the custom view.
            mRankTl.getTabAt(i).setText("").setCustomView(view);
        }
    }
}
