/*
 * Shows the current user's game records in a full-screen dialog. On the first view creation it
 * sends a UserGradeRequester for the logged-in user's id, with limitBegin 0 and limitNum 10. When
 * the reply reports result 0, fillData wraps the list in a GradeListAdapter. The header close
 * button dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserGradeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserGradeRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import java.util.List;

public class MeGradeFragment extends DialogFragment {

    private View mContainerView;
    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    @FindViewById(R.id.me_grade_lv)
    ListView mGradeLv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));

        // The view and the request are created once per fragment instance. Later calls return the
        // cached view without asking the server again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_grade, container, false);
            ViewInjecter.inject(this, mContainerView);

            mTitleTv.setText(getActivity().getResources().getText(R.string.me_grade));

            requestUserGrade();
        }

        return mContainerView;
    }

    private void requestUserGrade() {
        UserGradeRequester requester = new UserGradeRequester(new OnResultListener<List<UserGradeInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserGradeInfo> data) {
                // Only result code 0 fills the list. A null result or any other code leaves it
                // empty and shows no message.
                if (result != null && result.getResult() == 0) {
                    fillData(data);
                }
            }
        });
        // All request fields are set before doPost sends the request.
        requester.fromUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.limitBegin = 0;
        requester.limitNum = 10;
        requester.doPost();
    }

    public void fillData(List<UserGradeInfo> userGradeInfos) {
        // The reply can arrive after the fragment has detached, when getActivity() is null. In
        // that case no adapter is built.
        if (getActivity() != null) {
            // The adapter gets the child fragment manager and the current user's id along with the
            // records.
            GradeListAdapter adapter = new GradeListAdapter(getActivity(), userGradeInfos, getChildFragmentManager(),
                    AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
            mGradeLv.setAdapter(adapter);
        }
    }

    @OnClick(R.id.me_next_header_close)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_next_header_close:
                dismiss();
                break;

            default:
                break;
        }
    }
}
