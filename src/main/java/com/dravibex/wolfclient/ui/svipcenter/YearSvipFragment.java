/*
 * Fragment for pager page 1, showing a vertical RecyclerView filled by YearSvipRecyclerAdapter.
 * The inflated view is cached in mContainerView, so injection and list setup happen only on the
 * first onCreateView, and later calls return the same view.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseFragment;

public class YearSvipFragment extends BaseFragment {

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    private YearSvipRecyclerAdapter mAdapter;


    private View mContainerView;

    public static YearSvipFragment getInstance() {
        YearSvipFragment fragment = new YearSvipFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInstance passes no arguments, so every instance starts with the same fixed list
        // content.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_year_vip, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);
        mAdapter = new YearSvipRecyclerAdapter(getContext());
        mDataRv.setAdapter(mAdapter);
    }
}
