/*
 * Feeds the search pager its pages from the fragment list that SearchActivity supplies, so page
 * count and order follow that list. getTabView inflates a tab layout and labels it from mTabTexts
 * by position, so position must be 0 or 1.
 */
package com.dravibex.wolfclient.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravibex.wolfclient.R;

import java.util.List;

class SearchPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private Context mContext;

    private String[] mTabTexts = new String[]{"找房间", "找朋友"};

    public SearchPagerAdapter(FragmentManager fm, Context context, List<Fragment> mFragmentList) {
        super(fm);
        this.mContext = context;
        this.mFragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // FragmentManager, and it hands back the instance held in the list.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public View getTabView(int position) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_tab_item, null);
        TextView title_tv = (TextView) contentView.findViewById(R.id.title_tv);
        title_tv.setText(mTabTexts[position]);
        return contentView;
    }
}
