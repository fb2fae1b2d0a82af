/*
 * Shows the settings thanks page: a list of 21 fixed names under a header. onCreateView inflates
 * and injects the layout once, which fills mListLv. fillData then adds the header and hands the
 * name array to a ThanksListAdapter.
 */
package com.dravibex.wolfclient.ui.personal.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseFragment;

/**
 * 描述：设置--致谢
 */
public class SetThanksFragment extends BaseFragment {

    private View mContainer;
    private String[] nameList = {
            "用户01", "用户02", "用户03", "用户04",
            "用户05", "用户06", "用户07", "用户08", "用户09",
            "用户10", "用户11", "用户12", "用户13", "用户14",
            "用户15", "用户16", "用户17", "用户18",
            "用户19", "用户20", "用户21"};
    @FindViewById(R.id.thanks_list_lv)
    ListView mListLv;

    public SetThanksFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_set_thanks, container, false);
            ViewInjecter.inject(this, mContainer);
            // This runs only on the first inflation, so the header view is added to mListLv just
            // once.
            fillData();
        }
        return mContainer;
    }

    /**
     * 数据填充
     */
    public void fillData() {
        // With no attached activity there is no context to inflate the header or build the
        // adapter, so nothing is filled.
        if (getActivity() == null) {
            return;
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_thanks_list_header, null);
        // The header is added before setAdapter, so ListView wraps the adapter with it, and the
        // adapter still sees position 0 as the first name.
        mListLv.addHeaderView(view);
        ThanksListAdapter adapter = new ThanksListAdapter(getActivity(), nameList);
        mListLv.setAdapter(adapter);
    }

}
