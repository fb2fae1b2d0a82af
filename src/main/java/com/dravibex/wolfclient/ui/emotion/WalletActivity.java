/*
 * Wallet screen with two swipeable pages and a tab strip above them. onCreate injects the views,
 * builds the list of two fragments, sets the pager adapter, and then builds a CommonNavigator tab
 * bar and binds it to the same ViewPager. Tab titles come from mTitles by position, so title index
 * i labels fragment i. Tapping a tab scrolls the pager, and swiping the pager moves the indicator
 * line.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.play.PlayPagerAdapter;
import com.dravibex.wolfclient.ui.search.ColorFlipPagerTitleView;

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

/**
 * @desc 我的钱包
 */
public class WalletActivity extends BaseActivity {

    public static final String TAG = "WalletActivity";

    @FindViewById(R.id.activity_wallet_vp)
    ViewPager mViewPager;


    private List<Fragment> fragments;
    /**
     * The order must match the order in initFragment: the first title labels EmotionPayFragment
     * and the second labels MyCharmFragment.
     */
    private String[] mTitles = new String[]{"我的钱包", "我的鱼粮"};
    /**
     * Arrays.asList gives a fixed-size list backed by mTitles, so its size, 2, sets the number of
     * tabs.
     */
    private List<String> mDataList = Arrays.asList(mTitles);
    @FindViewById(R.id.activity_wallet_magic_indicator)
    MagicIndicator magicIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ViewInjecter.inject(this);
        // The fragments must exist before initTab builds the adapter, and the pager must have its
        // adapter before the indicator is bound to it.
        initFragment();
        initTab();
        initMagicIndicator();
    }

    @OnClick(R.id.activity_wallet_back_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_wallet_back_iv:
                finish();
                break;
        }
    }


    private void initFragment() {
        fragments = new ArrayList<>();
        // Both pages are created with null arguments.
        Fragment fragment1 = EmotionPayFragment.newInstance(EmotionPayFragment.class, null);
        Fragment fragment2 = MyCharmFragment.newInstance(MyCharmFragment.class, null);
        fragments.add(fragment1);
        fragments.add(fragment2);
    }

    private void initTab() {
        PlayPagerAdapter adapter = new PlayPagerAdapter(getSupportFragmentManager(), this, fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // The index comes from the navigator and runs from 0 to getCount() - 1, so it is
                // always a valid position in mDataList.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.color_bbbec0));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap switches the pager with a smooth scroll; the binding below then
                        // moves the indicator.
                        mViewPager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line keeps the fixed 22dp width under each title instead of
                // stretching to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 22));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The two ends of the line move with different interpolators, so the line
                // stretches and then shrinks during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.color_7f48ff));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page events to the indicator so it follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


}
