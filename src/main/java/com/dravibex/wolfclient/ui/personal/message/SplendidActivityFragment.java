/*
 * Shows activity contents in a ListView, loaded once through UserActivityRequester. Because
 * mContainer is kept after the first inflate, later onCreateView calls return the same view
 * without reinjecting or requesting again. A successful response is turned into an array of
 * content strings and passed to fillData.
 */
package com.dravibex.wolfclient.ui.personal.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserActivityInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserActivityRequester;
import com.dravibex.wolfclient.ui.BaseFragment;

import java.util.List;

/**
 * 精彩活动信息
 */

public class SplendidActivityFragment extends BaseFragment {
    View mContainer;
    @FindViewById(R.id.me_notice_lv)
    ListView mNoticeLv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_splendid_activity, container, false);
            ViewInjecter.inject(this, mContainer);
            requestActivity();
        }
        return mContainer;
    }



    public void requestActivity() {
        UserActivityRequester requester = new UserActivityRequester(new OnResultListener<List<UserActivityInfo>>() {

            @Override
            public void onResult(BaseResult result, List<UserActivityInfo> userMessageInfos) {
                // The list changes only when the result is non-null with code 0. Each entry's
                // getContent value fills the matching array slot, so an empty reply yields an
                // empty list.
                if (result != null && result.getResult() == 0) {
                    String[] contents = new String[userMessageInfos.size()];
                    for (int i = 0; i < userMessageInfos.size(); i++) {
                        contents[i] = userMessageInfos.get(i).getContent();
                    }
                    fillData(contents);
                }
            }
        });
        // No filterType is set here. The range is always the first slice: limitBegin 0 with
        // limitNum 10, and nothing more is requested.
        requester.limitBegin = 0;
        requester.limitNum = 10;
        requester.doPost();
    }

    public void fillData(String[] data) {
        if (getActivity() != null) {
            // An ArrayAdapter built from only a layout resource requires the root of
            // layout_notice_item to be a TextView, and it shows each string there. The getActivity
            // check skips this when the fragment is detached.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_notice_item, data);
            mNoticeLv.setAdapter(arrayAdapter);
        }
    }
}
