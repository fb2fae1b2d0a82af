/*
 * Shows a two-page shop screen for avatar-frame chips and figure chips. A ViewPager holds one
 * ChipsItem fragment per chip kind, a MagicIndicator title bar above it switches pages, and a
 * label shows how many chips of the current kind are held. onCreate injects the views, asks the
 * backpack service for the held chips, then builds the fragments, the pager adapter and the title
 * bar. The request callback fills the two counts, and the page-change listener reads them to
 * refresh the label. Titles, fragments and listener positions all share one order: index 0 is
 * avatar frames and index 1 is figures.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.ChipsItem;
import com.dravibex.wolfclient.ui.search.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 碎片商店
 */
public class ChipsShopActivity extends BaseActivity {

    // 滑动控件
    @FindViewById(R.id.activity_ships_shop_magic_indicator)
    MagicIndicator magicIndicator;
    // 标题数据
    private String[] mTitles = {"头像框", "形象"};

    /**
     * Fixed-size list view over mTitles; the navigator adapter takes its tab count and tab texts
     * from it, so its order must match the fragment list built in initFragment.
     */
    private List<String> mDataList = Arrays.asList(mTitles);

    // 头像框碎片数量
    private int mAvatarChipsNum = 0;

    // 形象碎片数量
    private int mFigureChipsNum = 0;

    // 页面Fragment
    private List<Fragment> fragments;

    // 碎片数量
    @FindViewById(R.id.activity_ships_shop_num_tv)
    TextView mChipsNumTv;

    @FindViewById(R.id.activity_ships_shop_vp)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chips_shop);
        // Fills the annotated view fields; it has to run before every step below, since each of
        // them, the request callback included, touches those fields.
        ViewInjecter.inject(this);
        // 获取碎片数量
        requestChips();
        // 初始化Fragment
        initFragment();
        // 初始化滑动界面
        initTab();
        // 初始化滑动控件
        initMagicIndicator();

    }

    /**
     * Builds the pages in tab order: position 0 gets the fragment for item id 30001 and position 1
     * the one for 30002, the same ids the request callback matches against.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        ChipsItem avatarChips = ChipsItem.newInstance(ChipsItem.class, null);
        avatarChips.setDebrisItemId(30001);
        fragments.add(avatarChips);
        ChipsItem imageChips = ChipsItem.newInstance(ChipsItem.class, null);
        imageChips.setDebrisItemId(30002);
        fragments.add(imageChips);
    }

    private void initTab() {
        // Must run after initFragment, because the adapter keeps the list passed here and returns
        // its entries directly.
        ChipsShopPagerAdapter fragmentPagerAdapter = new ChipsShopPagerAdapter(getSupportFragmentManager(), this, fragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.setCurrentItem(0);
    }


    /**
     * Links the tab bar and the pager both ways: tapping a title moves the pager, and
     * ViewPagerHelper.bind feeds pager scroll events back to the bar.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorFlipPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.color_8a62ff));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title captures its own index, so tapping the second title scrolls
                        // smoothly to page 1.
                        mViewPager.setCurrentItem(index, true);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null supplies no indicator view under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fires only on a real page change; setCurrentItem(0) in initTab runs before this
            // listener is added, so the label's first text comes from the request callback.
            // Positions other than 0 and 1 leave the label unchanged.
            @Override
            public void onPageSelected(int position) {
                // 切换数据
                if (position == 0) {
                    mChipsNumTv.setText(getString(R.string.chips_shop_avatar_num, mAvatarChipsNum));
                } else if (position == 1) {
                    mChipsNumTv.setText(getString(R.string.chips_shop_figure_num, mFigureChipsNum));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the prebuilt fragment list by position, and the page count follows the list size,
     * which is two here.
     */
    public class ChipsShopPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        private Context mContext;

        public ChipsShopPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
            super(fm);
            mContext = context;
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * 碎片数量
     */
    public void requestChips() {

        // onResult receives the response outcome and the parsed item list; the request is set up
        // through public fields below and sent by doPost at the end.
        BackpackRequester requester = new BackpackRequester(new OnResultListener<List<BackpackGoodInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, List<BackpackGoodInfo> backpackGoodInfos) {
                // Runs only when baseResult is non-null and its result code is 0; on any other
                // outcome both counts keep their previous values. The counts belong to this
                // screen: a kind the list leaves out (none held) stays at 0.
                if (baseResult != null && baseResult.getResult() == 0) {
                    // Every entry of the list (up to 6 are requested) is read; ids other than
                    // 30001 and 30002 leave the counts unchanged.
                    for (BackpackGoodInfo info : backpackGoodInfos) {
                        if (info.getItemId() == 30001) {
                            mAvatarChipsNum = info.getItemNum();
                        } else if (info.getItemId() == 30002) {
                            mFigureChipsNum = info.getItemNum();
                        }
                    }
                    // Shows the avatar-frame count, which matches page 0; e.g. a list holding
                    // 30001 with 5 and 30002 with 2 sets the counts to 5 and 2 and the label to
                    // the avatar format with 5.
                    mChipsNumTv.setText(getString(R.string.chips_shop_avatar_num, mAvatarChipsNum));
                }
            }
        });
        requester.itemType = 30000;
        requester.limitBegin = 0;
        requester.limitNum = 6;
        requester.sortType = 1;
        requester.dataType = 0;
        requester.source = 0;
        // Sends the request only after every field is set; the outcome arrives through the
        // listener above.
        requester.doPost();
    }
}
