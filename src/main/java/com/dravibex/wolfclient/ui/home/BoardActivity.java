/*
 * Hosts four pages from BoardPageAdapter in a ViewPager, with a TabLayout whose tabs show only
 * icons. onCreate sets the content view first, then injects the fields, because injection looks
 * the views up in that layout. It then builds the tabs and opens on the first page, and the close
 * button finishes the activity.
 */
package com.dravibex.wolfclient.ui.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 游戏板
 */

public class BoardActivity extends BaseActivity {

    public static final String TAG = BoardActivity.class.getSimpleName();
    /**
     * Holds one icon for each of the adapter's four pages, read by tab position in initTab.
     */
    int[] mTabIcons =
            {R.drawable.ic_board_six, R.drawable.ic_board_nine, R.drawable.ic_board_ten, R.drawable.ic_board_twelve};
    @FindViewById(R.id.activity_board_vp)
    ViewPager mBoardVp;
    @FindViewById(R.id.activity_board_tl)
    TabLayout mBoardTl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);
        ViewInjecter.inject(this);
        initTab(LayoutInflater.from(this));
    }

    /**
     * 初始化TabLayout
     *
     * @param inflater 布局生成器
     */
    private void initTab(LayoutInflater inflater) {
        mBoardVp.setAdapter(new BoardPageAdapter(getSupportFragmentManager(), this));
        // setupWithViewPager creates one tab per adapter page, so there are four tabs and the loop
        // below reads icons 0 to 3.
        mBoardTl.setupWithViewPager(mBoardVp);
        for (int i = 0; i < mBoardTl.getTabCount(); i++) {
            View view = inflater.inflate(R.layout.layout_board_tab_icon, null, false);
            ImageView imageView = view.findViewById(R.id.layout_board_tab_icon_iv);
            imageView.setImageResource(mTabIcons[i]);
            mBoardTl.getTabAt(i).setText("").setCustomView(view);
            // Each tab's tag is its own index, for example 2 for the third tab.
            mBoardTl.getTabAt(i).setTag(i);
        }
        mBoardVp.setCurrentItem(0);
    }

    @OnClick({R.id.activity_board_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_board_close_iv:
                // Closing finishes the activity, which ends every page it hosts.
                finish();
                break;
            default:
                break;
        }
    }
}
