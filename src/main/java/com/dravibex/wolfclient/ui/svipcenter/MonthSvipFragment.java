/*
 * Shows the monthly SVIP privilege list. onCreateView inflates the layout once, injects the
 * annotated RecyclerView, and intView gives it a vertical LinearLayoutManager and a
 * MonthSvipRecyclerAdapter, then has initData read a string array resource into vipRightList. The
 * root view is kept in mContainerView, so later onCreateView calls return the same view without
 * repeating setup.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 月对应的Svip特权Fragment
 */
public class MonthSvipFragment extends BaseFragment {

    /**
     * Cached root view; once set, onCreateView skips inflation, injection and list setup.
     */
    private View mContainerView;

    private List<String> vipRightList = new ArrayList<>();
    /**
     * Filled by ViewInjecter.inject in onCreateView and null before that.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    private MonthSvipRecyclerAdapter mAdapter;

    public static MonthSvipFragment getInstance() {
        MonthSvipFragment fragment = new MonthSvipFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_month_vip, container, false);
            // Injection has to come before intView, because intView dereferences mDataRv.
            ViewInjecter.inject(this, mContainerView);

            intView();
        }
        return mContainerView;
    }

    private void intView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(manager);

        mAdapter = new MonthSvipRecyclerAdapter(getContext());
        mDataRv.setAdapter(mAdapter);

        initData();
    }

    private void initData() {
        // Arrays.asList gives a fixed-size list, so adding to or removing from vipRightList
        // afterwards throws UnsupportedOperationException.
        vipRightList = Arrays.asList(getResources().getStringArray(R.array.month_vip_items));
    }
}
