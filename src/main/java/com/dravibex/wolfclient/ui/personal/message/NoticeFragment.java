/*
 * Shows message contents in a ListView, fetched once when the view is first created. onCreateView
 * inflates and injects the layout only while mContainer is null and returns the same view on later
 * calls, so requestMsg runs once per fragment instance. The response contents are passed to
 * fillData, which fills the list.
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
 * 通知信息
 */

public class NoticeFragment extends BaseFragment {
    View mContainer;
    @FindViewById(R.id.me_notice_lv)
    ListView mNoticeLv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_notice, container, false);
            ViewInjecter.inject(this, mContainer);
            requestMsg();
        }
        return mContainer;
    }



    public void requestMsg() {
        UserMessageRequester requester = new UserMessageRequester(new OnResultListener<List<UserMessageInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserMessageInfo> userMessageInfos) {
                // Only a non-null result with code 0 changes the list; on failure the list stays
                // as it was. The contents keep the server's order, and an empty reply gives an
                // empty adapter.
                if (result != null && result.getResult() == 0) {
                    String[] contents = new String[userMessageInfos.size()];
                    for (int i = 0; i < userMessageInfos.size(); i++) {
                        contents[i] = userMessageInfos.get(i).getContent();
                    }
                    fillData(contents);
                }
            }
        });
        // filterType 2 is the only way this request differs from the one in SystemMsgFragment,
        // which sends 1. The range is fixed at limitBegin 0 and limitNum 10, and no further
        // request is made for more.
        requester.filterType = 2;
        requester.limitBegin = 0;
        requester.limitNum = 10;
        requester.doPost();
    }

    public void fillData(String[] data) {
        // If the fragment has no activity when the response arrives, the data is dropped, because
        // ArrayAdapter needs a Context.
        if (getActivity() != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_notice_item, data);
            mNoticeLv.setAdapter(arrayAdapter);
        }
    }
}
