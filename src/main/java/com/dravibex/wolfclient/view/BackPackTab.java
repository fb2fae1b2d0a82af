/*
 * A four-button tab bar, indexed 0 to 3, that stays in step with a ViewPager and reports the
 * chosen page to BackpackFragment through its static setSelectedNum. A click asks the pager to
 * show that page. The pager's page-selected callback then calls switchTab, which moves the
 * highlight, and records the position. mCurrentIndex is the state shared between the constructor's
 * initial highlight and switchTab. setupWithViewPager must be called for clicks to change pages,
 * and setDiamondNum fills in the count text.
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
import com.dravibex.wolfclient.ui.main.BackpackFragment;

public class BackPackTab extends LinearLayout implements View.OnClickListener
{
    //页面切换  0：道具  1：礼物  2：装扮  3：钻石
    private int mCurrentIndex = 0;

    /**
     * Set only by setupWithViewPager. While it is null, a click still records the number in
     * BackpackFragment, but it neither moves a page nor changes the highlighted button, since
     * switchTab is only reached through the pager's callback.
     */
    private ViewPager mViewPager;

    @FindViewById(R.id.layout_backpack_tab_diamond_num_tv)
    TextView mDiamondNumTv;

    @FindViewById(R.id.layout_backpack_tab_props_iv)
    ImageButton mPropsIv;

    @FindViewById(R.id.layout_backpack_tab_gift_iv)
    ImageButton mGiftIv;

    @FindViewById(R.id.layout_backpack_tab_dress_iv)
    ImageButton mDressIv;

    @FindViewById(R.id.layout_backpack_tab_diamond_iv)
    ImageButton mDiamondIv;

    public BackPackTab(Context context)
    {
        this(context, null);
    }

    public BackPackTab(Context context,
                       @Nullable AttributeSet attrs)
    {
        this(context, attrs , 0);
    }

    public BackPackTab(Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and added by hand below. The annotated button fields
        // are read right after, so injection has to run before them.
        final View view = inflater.inflate(R.layout.layout_backpack_tab, this, false);
        ViewInjecter.inject(this, view);
        addView(view);

        // Starts with the props button highlighted to match mCurrentIndex = 0, which switchTab
        // relies on to know which button to clear.
        mPropsIv.setSelected(true);

        mGiftIv.setSelected(false);
        mDressIv.setSelected(false);
        mDiamondIv.setSelected(false);

        regListener();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_backpack_tab_props_iv:
                switchViewpager(0);
                BackpackFragment.setSelectedNum(0);
                break;

            case R.id.layout_backpack_tab_gift_iv:
                switchViewpager(1);
                BackpackFragment.setSelectedNum(1);

                break;

            case R.id.layout_backpack_tab_dress_iv:
                switchViewpager(2);
                BackpackFragment.setSelectedNum(2);

                break;

            case R.id.layout_backpack_tab_diamond_iv:
                switchViewpager(3);
                BackpackFragment.setSelectedNum(3);

                break;
        }
    }

    private void regListener()
    {
        mPropsIv.setOnClickListener(this);
        mGiftIv.setOnClickListener(this);
        mDressIv.setOnClickListener(this);
        mDiamondIv.setOnClickListener(this);
    }

    public void setupWithViewPager(final ViewPager viewPager)
    {
        mViewPager = viewPager;

        // Each call adds another listener rather than replacing one. Swipes as well as clicks
        // reach switchTab this way, and calling setup again would register a second listener.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                switchTab(position);
                BackpackFragment.setSelectedNum(position);

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void switchViewpager(int index)
    {
        if (mViewPager != null)
        {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Highlights the new button first, then clears the old one, and only then stores the index;
     * passing the current index does nothing. For example, going from 0 to 2 selects mDressIv,
     * deselects mPropsIv and leaves mCurrentIndex at 2. An index outside 0 to 3 throws before any
     * state changes.
     */
    public void switchTab(int index)
    {
        if (index != mCurrentIndex)
        {
            switch (index)
            {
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


            switch (mCurrentIndex)
            {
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

    public void setDiamondNum(int diamondNum)
    {
        // Appending an empty string turns the int into text, so 120 becomes "120". Passing the int
        // straight to setText would make it be read as a string resource id.
        mDiamondNumTv.setText(diamondNum + "");
    }
}
