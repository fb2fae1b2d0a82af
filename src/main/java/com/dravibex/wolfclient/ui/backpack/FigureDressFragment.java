/*
 * Builds a tab strip over a three-page ViewPager of dress lists. Tabs are made from the
 * figure_tab_title string array, and tapping a tab moves the pager to the index stored in its tag.
 * When a page is selected, its tab is highlighted and the strip is scrolled toward it. The
 * inflated view is cached in mContainerView, so injection and tab setup run only once even if
 * onCreateView is called again.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.view.user.CommTab;

public class FigureDressFragment extends  BaseFragment{
	
	@FindViewById(R.id.fragment_figure_dress_tab_hsv)HorizontalScrollView mTabHsv;
	
	@FindViewById(R.id.fragment_figure_dress_tab_ll)LinearLayout mContainerLl;
	
	@FindViewById(R.id.fragment_figure_dress_vp)ViewPager mFigureVp;
	
	private CommTab[] mCommTabs;
	
	private View mContainerView;
	private String titles[];
	
	public static FigureDressFragment getInstance(){
		FigureDressFragment figureDressFragment = new FigureDressFragment();
		return figureDressFragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Reuses the view from an earlier call, so the tabs are not added to the strip a second
		// time.
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.fragment_figure_dress,container, false);
			ViewInjecter.inject(this, mContainerView);
			initTab();
		}
		return mContainerView;
	}
	
	private void initTab(){
		// The array needs at least one title for mCommTabs[0], and at least three so that every
		// pager position has a tab.
		titles = getResources().getStringArray(R.array.figure_tab_title);
		mCommTabs = new CommTab[titles.length];
		for (int i = 0; i < titles.length; i++) {
			CommTab commTab = new CommTab(getActivity());
			commTab.setTitle(titles[i]);
			mContainerLl.addView(commTab);
			// The tab's index is stored as its tag, and the click handler reads it back as the
			// page to show.
			commTab.setTag(i);
			commTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mFigureVp.setCurrentItem((Integer) v.getTag());
				}
			});
			
			mCommTabs[i] = commTab;
		}
		
		// The first tab starts highlighted to match the pager's initial page 0.
		mCommTabs[0].setPointer(true);
		
		fillData();
	}
	
	public void fillData() {
		
		FigurePageAdapter fragmentAdapter = new FigurePageAdapter(getChildFragmentManager());
		mFigureVp.setAdapter(fragmentAdapter);
		mFigureVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Clears every tab and then marks only the selected one.
				for (int i = 0; i < mCommTabs.length; i++) {
					mCommTabs[i].setPointer(false);
				}
				mCommTabs[position].setPointer(true);

				int w = getResources().getDisplayMetrics().widthPixels;
				// Space left on each side when this tab is centred in the screen width.
				int middleLeftSpace = (w - mCommTabs[position].getWidth()) / 2;
				// Worked example: with w=1080, a tab width of 200 and a left edge of 700,
				// middleLeftSpace=440 and left=(700-440)+100-margin. If the 9 dp margin comes to
				// 27 px, the strip scrolls to x=333.
				int left = (mCommTabs[position].getLeft() - middleLeftSpace) + (mCommTabs[position].getWidth() / 2) - ScreenUtil.dipTopx(getActivity(), 9);
				mTabHsv.smoothScrollTo(left, 0);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	public class FigurePageAdapter extends FragmentPagerAdapter {

		public FigurePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the fragment for a position is not
			// already held by the child fragment manager, so the setters below run once per page
			// fragment.
			BaseFragment fragment;
			if (0 == position) {//情侣套装
				fragment = LoversFigureDress.getInstance();
				((LoversFigureDress)fragment).setDataType(0);
			}else if(1 == position){//普通一套装
				// Page 1 uses the same data type as the other pages, plus data format 1.
				fragment = CommonFigureDress.getInstance();
				((CommonFigureDress)fragment).setDataType(0);
				((CommonFigureDress)fragment).setDataFormat(1);
			}else{//弹幕
				// Position 2 and any higher position get the danmu list.
				fragment = DanmuDress.getInstance();
				((DanmuDress)fragment).setDataType(0);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at three pages, independent of how many tab titles were loaded.
			return 3;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Empty because the titles are drawn by the CommTab strip, not by the pager.
			return "";
		}
	}
}
