/*
 * Runs a two-page search screen: a ViewPager holds a room-search fragment and a friend-search
 * fragment, and a MagicIndicator tab strip is bound above it. onCreate injects the views, reads
 * the starting page from the launching intent and styles the status bar. It then builds the
 * fragment list, the pager adapter and the indicator in that order, because the indicator binds to
 * a pager that must already have its adapter. Tab titles come from mTitles through mDataList,
 * while pages come from the fragments list. Both hold two entries in matching order: index 0 is
 * rooms and index 1 is friends.
 */
package com.dravibex.wolfclient.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SearchActivity extends BaseActivity {
    private static final String TAG = SearchActivity.class.getSimpleName();
    @FindViewById(R.id.activity_search_vp)
    ViewPager mViewPager;
    @FindViewById(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private List<Fragment> fragments;
    private List<String> mDataList;
    /**
     * Tab titles: index 0 labels the room page and index 1 the friend page, matching the order in
     * which initFragment adds the fragments.
     */
    private String[] mTitles = {"找房间", "找朋友"};

    /**
     * Intent extra key for the page index to open, prefixed with TAG, the class's simple name.
     */
    public final static String KEY_CURRENT_PAGER = TAG + "key_current_pager";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Injection runs right after setContentView, so the annotated fields are filled before the
        // init methods below use them.
        ViewInjecter.inject(this);
        // Arrays.asList gives a fixed-size view over mTitles; the navigator adapter reads it for
        // both the tab count and each title.
        mDataList = Arrays.asList(mTitles);
        // Falls back to 0, the room page, when the caller sent no page extra.
        pager = getIntent().getIntExtra(KEY_CURRENT_PAGER,0);
        initStyle();
        initFragment();
        initTab();
        // The indicator is set up last because it binds to mViewPager, which needs its adapter
        // from initTab, and it reads pager to pick the first page.
        initMagicIndicator();
    }

    private void initStyle() {
        // On API 21 and up, the layout extends under the status bar and the bar is painted white.
        // On API 19 and 20, the status bar is made translucent instead.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.WHITE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams winParams = getWindow().getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
            }
        }

        // On API 23 and up, the translucent flag is cleared and the light-status-bar flag asks for
        // dark icons, so they stay visible on the white bar. This call replaces the visibility
        // flags set above, so LAYOUT_STABLE is no longer included.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Page index requested by the caller; onCreate sets it before initMagicIndicator reads it.
     */
    private int pager = 0;

    @OnClick({R.id.activity_search_back_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_search_back_iv) {
            finish();
        }
    }

    /**
     * The order of the adds sets each page's index, and it must match mTitles and the adapter's
     * tab texts.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        SearchRoomFragment anchor = SearchRoomFragment.newInstance(SearchRoomFragment.class, null);
        SearchFriendFragment friend = SearchFriendFragment.newInstance(SearchFriendFragment.class, null);

        fragments.add(anchor);
        fragments.add(friend);
    }

    private void initTab() {
        SearchPagerAdapter mAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this, fragments);
        mViewPager.setAdapter(mAdapter);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip instead of letting them
        // scroll.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs rather than a crash.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(SearchActivity.this, R.color.color_bbbec0));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(SearchActivity.this, R.color.color_333333));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches pages without the smooth-scroll animation; the
                        // indicator follows through the ViewPagerHelper binding.
                        mViewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 22dp width set below, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 22));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's leading edge accelerates and its trailing edge decelerates, so the
                // line stretches and then contracts while the user swipes between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(SearchActivity.this, R.color.color_7f48ff));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the highlighted
        // title and the line track swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // An index above 1, past the two pages, falls back to the room page. For example, an extra
        // of 5 opens page 0, while 1 opens the friend page.
        if(pager > 1){
            mViewPager.setCurrentItem(0);
        }else {
            mViewPager.setCurrentItem(pager);
        }
    }
}
