/*
 * Shows one VIP level's perks: a main text line, an optional extra line and a four-column grid of
 * gift items. A caller stores the values through setData, and the first onCreateView inflates the
 * layout, injects views and calls fillData with them, so setData has to come before the view is
 * created. fillData picks one entry of the level list by the difference of two numbers and feeds
 * that entry's items to a VipGiftAdapter.
 */
package com.dravibex.wolfclient.ui.play.vip;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewUserVipFragment extends BaseFragment {
    private static final String TAG = NewUserVipFragment.class.getSimpleName();

    private View mContainer;
    private ArrayList<UserVipInfo> userVipInfos = new ArrayList<>();
    private VipGiftAdapter mAdapter;
    private int mCurrentVip;
    private int value;
    @FindViewById(R.id.fragment_new_user_vip_gift_rv)
    RecyclerView mGiftRv;
    @FindViewById(R.id.fragment_new_user_vip_right_tv)
    TextView mVipIdTv;
    @FindViewById(R.id.fragment_new_user_vip_game_tv)
    TextView mExtraExpTv;
    @FindViewById(R.id.fragment_new_user_vip_game_ll)
    LinearLayout mGameLl;

    public static NewUserVipFragment getInstance() {
        return new NewUserVipFragment();
    }

    public void setData(int currentVip, int vipValue,
                        ArrayList<UserVipInfo> userVipInfos) {
        mCurrentVip = currentVip;
        this.value = vipValue;
        this.userVipInfos = userVipInfos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused, so later onCreateView calls skip both inflation
        // and refilling; data given afterwards needs an explicit fillData call.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_new_user_vip, container, false);
            ViewInjecter.inject(this, mContainer);
            fillData(mCurrentVip, value, userVipInfos);
        }
        return mContainer;

    }

    public void fillData(int currentVip, int vipValue,
                         ArrayList<UserVipInfo> userVipInfos) {
        // Stops when the fragment is not attached, since the grid needs a context.
        if (getActivity() == null) {
            return;
        }
        int size = userVipInfos.size();
        // Entry picked by offset: vipValue 5 with currentVip 3 gives index 2, which needs at least
        // three entries, or the method returns without touching the views.
        int index = vipValue - currentVip;
        if (size <= index) {
            return;
        }
        List<UserVipInfo.Item> items = userVipInfos.get(index).getItems();
        List<String> remark = userVipInfos.get(index).getRemark();
        // One remark fills only the main line and clears the extra text; with more remarks, an
        // empty second remark hides the game row while keeping its space.
        if (remark.size() == 1) {
            mVipIdTv.setText(remark.get(0));
            mExtraExpTv.setText("");
        } else {
            mVipIdTv.setText(remark.get(0));
            if (remark.get(1).isEmpty()) {
                mGameLl.setVisibility(View.INVISIBLE);
            } else {
                mExtraExpTv.setText(remark.get(1));
            }
        }

        Logger.log(1, TAG + "->fillData()," + "items:" + items.toString());

        // Each call builds a fresh adapter over the chosen entry's items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mGiftRv.setLayoutManager(gridLayoutManager);
        mAdapter = new VipGiftAdapter(getContext(), items);
        mGiftRv.setAdapter(mAdapter);

    }

}
