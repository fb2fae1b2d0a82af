/*
 * Shows the user's items in six tabs whose fragments are the shop's own item pages, each set to
 * the backpack data type before it is returned. The union id from the launching intent goes to
 * every page except the lovers' figure one. Props and fragments share one fragment class and are
 * told apart by item types 10000 and 30000. The chips button opens the chips shop screen.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 背包
 * The user's own items, in the shop's pages switched to backpack mode (data type 1): props,
 * avatar frames, figures, lovers' figures, text bubbles and fragments. The fragments button opens
 * the fragment exchange.
 */
public class NewBackpackActivity extends BaseActivity {

    private static final String TAG = NewBackpackActivity.class.getSimpleName();
    /**
     * Extra key for the union id; an intent without it gives 0, which is passed on to the pages as
     * is.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    /** Backpack mode of the shop pages. */
    private static final int DATA_TYPE_BACKPACK = 1;
    /**
     * Tab titles in page order; their length sets the page count, so a title added here needs its
     * own case in getItem, or the new page falls to the default case.
     */
    private static final String[] TITLES = {"道具", "头像框", "形象", "情侣形象", "文字气泡", "碎片"};

    @FindViewById(R.id.activity_new_backpack_tl)
    TabLayout mTabLayout;
    @FindViewById(R.id.activity_new_backpack_vp)
    ViewPager mViewPager;

    private int mUnionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_backpack);
        ViewInjecter.inject(this);
        // Read before the adapter is set, because getItem reads mUnionId when it builds each page.
        mUnionId = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mViewPager.setAdapter(new BackpackPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick({R.id.activity_new_backpack_back_iv, R.id.activity_new_backpack_chips_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_new_backpack_back_iv:
                finish();
                break;
            case R.id.activity_new_backpack_chips_tv:
                startActivity(ChipsShopActivity.class);
                break;
        }
    }

    private class BackpackPagerAdapter extends FragmentPagerAdapter {

        BackpackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for this position
            // yet; each case builds a fresh instance and configures it through setters.
            switch (position) {
                case 0: {
                    NewPropsFragment props = NewPropsFragment.getInstance();
                    props.setDataType(DATA_TYPE_BACKPACK);
                    props.setItemType(10000);
                    props.setUnionId(mUnionId);
                    return props;
                }
                case 1: {
                    NewCommonAvatarDress avatar = NewCommonAvatarDress.getInstance();
                    avatar.setDataType(DATA_TYPE_BACKPACK);
                    avatar.setUnionId(mUnionId);
                    return avatar;
                }
                case 2: {
                    NewCommonFigureDress figure = NewCommonFigureDress.getInstance();
                    figure.setDataType(DATA_TYPE_BACKPACK);
                    figure.setDataFormat(0);
                    figure.setUnionId(mUnionId);
                    return figure;
                }
                case 3: {
                    // The lovers' figure page gets only the data type, no union id.
                    NewLoversFigureDress lovers = NewLoversFigureDress.getInstance();
                    lovers.setDataType(DATA_TYPE_BACKPACK);
                    return lovers;
                }
                case 4: {
                    NewDanmuFragment danmu = NewDanmuFragment.getInstance();
                    danmu.setDataType(DATA_TYPE_BACKPACK);
                    danmu.setUnionId(mUnionId);
                    return danmu;
                }
                // The default case serves position 5, the fragments tab: the props page again,
                // with item type 30000.
                default: {
                    NewPropsFragment chips = NewPropsFragment.getInstance();
                    chips.setDataType(DATA_TYPE_BACKPACK);
                    chips.setItemType(30000);
                    chips.setUnionId(mUnionId);
                    return chips;
                }
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
