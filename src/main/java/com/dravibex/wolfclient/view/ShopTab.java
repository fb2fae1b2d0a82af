/*
 * Draws a strip of four image buttons for the shop, kept in step with a ViewPager, plus labels for
 * the diamond and gold counts. The constructor inflates and injects the layout, selects the first
 * button to match mCurrentIndex 0, and wires all four buttons to onClick. A click moves the pager
 * through switchViewpager and reports the index to ShopFragment. Once setupWithViewPager has
 * attached its listener, each page change calls switchTab to move the highlight and reports the
 * index again; without it, clicks change neither the page nor the highlight.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.main.ShopFragment;

public class ShopTab extends LinearLayout implements View.OnClickListener {

    @FindViewById(R.id.layout_backpack_tab_props_iv)
    ImageButton mPropsIv;
    @FindViewById(R.id.layout_backpack_tab_gift_iv)
    ImageButton mGiftIv;
    @FindViewById(R.id.layout_backpack_tab_dress_iv)
    ImageButton mDressIv;
    @FindViewById(R.id.layout_backpack_tab_diamond_iv)
    ImageButton mDiamondIv;
    @FindViewById(R.id.layout_backpack_tab_diamond_num_tv)
    TextView mDiamondNumTv;
    @FindViewById(R.id.layout_backpack_tab_gold_num_tv)
    TextView mGoldNumTv;

    /**
     * Index of the highlighted button, 0 to 3; only switchTab changes it, after moving the
     * highlight.
     */
    private int mCurrentIndex = 0;
    private ViewPager mViewPager;

    public ShopTab(Context context) {
        this(context, null);
    }


    public ShopTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is false, so inflate returns the layout's own root, which is injected and
        // then added as this view's child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shop_tab, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
        mPropsIv.setSelected(true);
        mGiftIv.setSelected(false);
        mDressIv.setSelected(false);
        mDiamondIv.setSelected(false);
        regListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_backpack_tab_props_iv:
                switchViewpager(0);
                // The index reaches ShopFragment here and again from onPageSelected when the page
                // actually changes.
                ShopFragment.setSelectedNum(0);
                break;
            case R.id.layout_backpack_tab_gift_iv:
                switchViewpager(1);
                ShopFragment.setSelectedNum(1);
                break;
            case R.id.layout_backpack_tab_dress_iv:
                switchViewpager(2);
                ShopFragment.setSelectedNum(2);
                break;
            case R.id.layout_backpack_tab_diamond_iv:
                switchViewpager(3);
                ShopFragment.setSelectedNum(3);
                break;
        }
    }

    private void regListener() {

        mPropsIv.setOnClickListener(this);
        mGiftIv.setOnClickListener(this);
        mDressIv.setOnClickListener(this);
        mDiamondIv.setOnClickListener(this);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The highlight follows the pager, not the click, so swipes and button clicks
                // update it the same way.
                switchTab(position);
                ShopFragment.setSelectedNum(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void switchViewpager(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    public void switchTab(int index) {
        // The new button is selected before the old one is cleared, so an index outside 0 to 3
        // throws before anything changes, leaving the old highlight and mCurrentIndex intact.
        // Example: moving from 0 to 2 selects the dress button, clears the props button and stores
        // 2; calling again with 2 does nothing.
        if (index != mCurrentIndex) {
            switch (index) {
                case 0:
                    mPropsIv.setSelected(true);
                    break;
                case 1:
                    mGiftIv.setSelected(true);
                    break;
                case 2:
                    mDressIv.setSelected(true);
                    break;
                case 3:
                    mDiamondIv.setSelected(true);
                    break;
                default:
                    throw new ArrayIndexOutOfBoundsException();
            }
            switch (mCurrentIndex) {
                case 0:
                    mPropsIv.setSelected(false);
                    break;
                case 1:
                    mGiftIv.setSelected(false);
                    break;
                case 2:
                    mDressIv.setSelected(false);
                    break;
                case 3:
                    mDiamondIv.setSelected(false);
                    break;
            }
            mCurrentIndex = index;
        }
    }
    public void setDiamondNum(int diamondNum, int goldNum) {
        // Concatenating with an empty string turns each int into its decimal text, so a negative
        // count shows with its minus sign.
        this.mDiamondNumTv.setText(diamondNum + "");
        this.mGoldNumTv.setText(goldNum + "");
    }
}
