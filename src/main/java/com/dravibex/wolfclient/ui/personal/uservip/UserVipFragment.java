/*
 * Shows one page of the VIP dialog's pager: the remark texts and gift grid for a single level's
 * entry. getInstance stores the current level, the page's level and the shared entry list in the
 * arguments. onCreateView inflates the layout once, injects the views and passes those arguments
 * to fillData, which picks the entry at index level - currentVip.
 */
package com.dravibex.wolfclient.ui.personal.uservip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserVipFragment extends BaseFragment {
    @FindViewById(R.id.me_vip_character_id_tv)
    TextView mVipId;
    @FindViewById(R.id.me_vip_extra_get_gv)
    GridView mExtraGetGv;
    @FindViewById(R.id.me_vip_extra_exp_tv)
    TextView mExtraExpTv;
    private View mContainer;


    public static UserVipFragment getInstance(int currentLevel, int beginLevel, ArrayList<UserVipInfo> userVipInfoList) {
        UserVipFragment userVipFragment = new UserVipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentVip", currentLevel);
        bundle.putInt("value", beginLevel);
        bundle.putSerializable("userVipInfos", userVipInfoList);
        userVipFragment.setArguments(bundle);
        return userVipFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only while mContainer is null keeps the filled view when the pager rebuilds
        // this fragment's view, so fillData runs once per instance.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_user_vip, container, false);
            ViewInjecter.inject(this, mContainer);
            Bundle args = getArguments();
            fillData(args.getInt("currentVip"), args.getInt("value"), (ArrayList<UserVipInfo>) args.getSerializable("userVipInfos"));
        }
        return mContainer;
    }

    /**
     * 填充数据
     */
    public void fillData(int currentVip, int level, ArrayList<UserVipInfo> userVipInfoList) {

        if (getActivity() == null) {
            return;
        }

        // The entry index is the distance from the current level: currentVip 3 and level 5 read
        // entry 2, and the current-level page reads entry 0.
        List<UserVipInfo.Item> items = userVipInfoList.get(level - currentVip).getItems();
        List<String> remark = userVipInfoList.get(level - currentVip).getRemark();
        // remark needs at least one string, because both branches read get(0). With a single
        // string the extra text is cleared, and beyond two strings only the first two are shown.
        if (remark.size() == 1) {
            mVipId.setText(remark.get(0));
            mExtraExpTv.setText("");

        } else {
            mVipId.setText(remark.get(0));
            mExtraExpTv.setText(remark.get(1));
        }
        VipGiftListAdapter vipGiftListAdapter = new VipGiftListAdapter(getActivity(), items);
        mExtraGetGv.setAdapter(vipGiftListAdapter);
    }
}
