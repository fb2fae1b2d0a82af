/*
 * Shows a shop screen with four swipeable pages and a tab row above them, plus buttons to leave,
 * open the backpack or open the lottery screen. onCreate reads a union id from the launching
 * intent, builds one page fragment per tab, hands that id to each fragment, puts the list into a
 * pager adapter and then binds a title navigator to the same ViewPager. Page position, title text
 * and tab icon are tied together only by their shared index order, so adding or reordering a page
 * means changing the fragment list, mTitles and the icon chain together.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 商店
 */

public class ShopActivity extends BaseActivity {
    private static final String TAG = ShopActivity.class.getSimpleName();
    /**
     * Extra key that callers use to pass the union id, built from the simple class name, so it
     * reads "ShopActivity_key_union_id".
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    /**
     * Union id from the intent, or 0 when the extra is absent; it is forwarded to every page
     * fragment and to the backpack screen.
     */
    private int mUnion_id;
    private List<Fragment> fragments;
    /**
     * Tab titles in page order: index i names fragment i from initFragment and selects icon i in
     * getTitleView.
     */
    private String[] mTitles = {"道具", "文字气泡", "形象装扮", "头像框"};
    /**
     * Fixed-size list view over mTitles; its size sets how many title views the navigator creates.
     */
    private List<String> mDataList = Arrays.asList(mTitles);

    @FindViewById(R.id.activity_shop_vp)
    ViewPager mViewPager;
    @FindViewById(R.id.activity_shop_magic_indicator)
    MagicIndicator magicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ViewInjecter.inject(this);

        // Must be read before initFragment, which copies the id into each fragment.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);

        // Order matters: initTab needs the filled fragment list, and initMagicIndicator binds to
        // the pager only after the pager has its adapter.
        initFragment();
        initTab();
        initMagicIndicator();

    }

    @OnClick({R.id.activity_shop_back_iv, R.id.activity_shop_backpack_tv, R.id.activity_shop_diamond_snatch_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_shop_back_iv:
                finish();
                break;
            // Opens the backpack with the same union id, passed under that screen's own extra key.
            case R.id.activity_shop_backpack_tv:
                Intent intent = new Intent(this, NewBackpackActivity.class);
                intent.putExtra(NewBackpackActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent);
                break;
            case R.id.activity_shop_diamond_snatch_tv:
                // Goes through the BaseActivity helper with only the target class, so no union id
                // is passed here.
                startActivity(LotteryActivity.class);
                break;
        }
    }

    private void initFragment() {
        fragments = new ArrayList<>();

        // Each page is created through newInstance with no arguments and then given the union id
        // by setter; the add order below is the tab order.
        NewPropsFragment newPropsFragment = NewPropsFragment.newInstance(NewPropsFragment.class, null);
        newPropsFragment.setUnionId(mUnion_id);
        fragments.add(newPropsFragment);

        NewDanmuFragment newDanmuFragment = NewDanmuFragment.newInstance(NewDanmuFragment.class, null);
        newDanmuFragment.setUnionId(mUnion_id);
        fragments.add(newDanmuFragment);

        NewFigureDressFragment newFigureDressFragment = NewFigureDressFragment.newInstance(NewFigureDressFragment.class, null);
        newFigureDressFragment.setUnionId(mUnion_id);
        fragments.add(newFigureDressFragment);

        NewAvatarDressFragment newAvatarDressFragment = NewAvatarDressFragment.newInstance(NewAvatarDressFragment.class, null);
        newAvatarDressFragment.setUnionId(mUnion_id);
        fragments.add(newAvatarDressFragment);


    }

    private void initTab() {
        ShopPagerAdapter adapter = new ShopPagerAdapter(getSupportFragmentManager(), ShopActivity.this, fragments);
        mViewPager.setAdapter(adapter);
        // Starts on the first page, which matches the first title.
        mViewPager.setCurrentItem(0);
    }

    /**
     * 初始化
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(ShopActivity.this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode lays the titles out to fill the navigator width rather than as a scrolling
        // row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard yields 0 title views if the list is missing; otherwise there is
                // one per entry.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                // Icon chosen by index: 0 to 2 get their own icons and every higher index falls
                // through to the avatar icon, so a fifth tab would reuse it.
                if (index == 0) {
                    titleImg.setImageResource(R.drawable.ic_new_role_card);
                } else if (index == 1) {
                    titleImg.setImageResource(R.drawable.ic_new_text_bubble);
                } else if (index == 2) {
                    titleImg.setImageResource(R.drawable.ic_new_figure_dress);
                } else {
                    titleImg.setImageResource(R.drawable.ic_new_avatar_dress);
                }
                titleText.setText(mDataList.get(index));

                commonPagerTitleView.setContentView(customLayout);
                // Selection is shown only by recolouring the title text, using one colour when
                // selected and another when not; the enter and leave callbacks do nothing.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(getResColor(R.color.color_7f48ff));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResColor(R.color.color_333333));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the navigator then follows through
                        // the ViewPagerHelper binding.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so only the title colour marks the current tab.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the navigator so the titles
        // track swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Serves the prebuilt fragment list by position; FragmentPagerAdapter keeps created fragments
     * in the FragmentManager, so getItem is asked for a position only when no fragment exists for
     * it yet.
     */
    public class ShopPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;
        private List<Fragment> mFragmentList;

        public ShopPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
            super(fm);
            mContext = context;
            this.mFragmentList = fragments;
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
}
