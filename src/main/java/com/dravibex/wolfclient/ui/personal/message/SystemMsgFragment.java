/*
 * Lists system message contents, requested a single time when the view is first built.
 * onCreateView inflates fragment_system_msg and injects views only while mContainer is null, so
 * requestMsg is not repeated when the view is recreated. The reply's contents go to fillData for
 * display.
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
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserMessageRequester;
import com.dravibex.wolfclient.ui.BaseFragment;

import java.util.List;

/**
 * 系统信息
 */

public class SystemMsgFragment extends BaseFragment {
    View mContainer;
    @FindViewById(R.id.me_notice_lv)
    ListView mNoticeLv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_system_msg, container, false);
            ViewInjecter.inject(this, mContainer);
            requestMsg();
        }
        return mContainer;
    }



    public void requestMsg() {
        UserMessageRequester requester = new UserMessageRequester(new OnResultListener<List<UserMessageInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserMessageInfo> userMessageInfos) {
                // A null result or a nonzero code leaves the list untouched. On success, the array
                // has the same length and order as the reply, so zero items give an empty list.
                if (result != null && result.getResult() == 0) {
                    String[] contents = new String[userMessageInfos.size()];
                    for (int i = 0; i < userMessageInfos.size(); i++) {
                        contents[i] = userMessageInfos.get(i).getContent();
                    }
                    fillData(contents);
                }
            }
        });
        // filterType 1 separates this list from NoticeFragment's, which uses 2 with the same
        // UserMessageRequester. limitBegin 0 and limitNum 10 are fixed, and there is no paging.
        requester.filterType = 1;
        requester.limitBegin = 0;
        requester.limitNum = 10;
        requester.doPost();
    }

    public void fillData(String[] data) {
        // A reply that lands while getActivity() is null is discarded, since no adapter can be
        // built without a Context. Each string is placed into the TextView that layout_notice_item
        // must provide.
        if (getActivity() != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_notice_item, data);
            mNoticeLv.setAdapter(arrayAdapter);
        }
    }
}
