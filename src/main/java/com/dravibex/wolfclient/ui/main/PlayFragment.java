/*
 * Builds a two-tab play screen: a ViewPager holding the wolf-game page and the game-list page,
 * with a MagicIndicator tab strip above it. The root view is inflated once, and then the child
 * fragments, the pager adapter and the indicator are set up in that order. The adapter needs the
 * fragment list, and the indicator is bound to the pager that already has its adapter. Tab titles
 * come from mDataList and pages come from fragments, so the two lists are matched by index.
 */
package com.dravibex.wolfclient.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.home.GameListFragment;
import com.dravibex.wolfclient.ui.play.PlayPagerAdapter;
import com.dravibex.wolfclient.ui.play.WolfGameFragment;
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

/**
 * 狼人杀游戏处界面
 */
public class PlayFragment extends BaseFragment {
    /**
     * Cached root view. Later onCreateView calls return it without rebuilding the tabs.
     */
    View mContainerView;
    @FindViewById(R.id.fragment_play_magic_indicator)
    MagicIndicator magicIndicator;
    @FindViewById(R.id.fragment_play_vp)
    ViewPager mViewPager;

    /**
     * Title order must match the fragment order in initFragment: index 0 is the wolf game and
     * index 1 is the game list.
     */
    private String[] mTitles = {"狼人杀", "小游戏"};
    private List<String> mDataList = Arrays.asList(mTitles);
    private List<Fragment> fragments;

    public PlayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_play, container, false);
            ViewInjecter.inject(this, mContainerView);
            // These calls must run in this order: initTab reads fragments, and initMagicIndicator
            // binds to the pager that initTab configured.
            initFragment();
            initTab();
            initMagicIndicator();
        }
        return mContainerView;
    }


    /**
     * 初始fragment
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(WolfGameFragment.newInstance(WolfGameFragment.class, null));
        fragments.add(GameListFragment.newInstance(GameListFragment.class, null));
    }


    private void initTab() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        PlayPagerAdapter adapter = new PlayPagerAdapter(getChildFragmentManager(), getContext(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }


    /**
     * 初始指标
     */
    private void initMagicIndicator() {
        // With no context the indicator is not built, and the pager works without a tab strip.
        if (getContext() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles, not from the fragment list.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_bbbec0));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                simplePagerTitleView.setTextSize(16);
                // Tapping a title scrolls the pager to that tab's index with animation.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 22dp width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 22));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's start edge uses an accelerating curve and its end edge a decelerating
                // one, so the two edges move at different speeds while the pages slide.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.color_7f48ff));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding links the two views, so page scrolls and selections move the indicator and the
        // title colors.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
