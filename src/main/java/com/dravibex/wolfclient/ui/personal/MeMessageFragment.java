/*
 * Shows three message pages (NoticeFragment, SplendidActivityFragment and SystemMsgFragment) in a
 * full-screen dialog, in a ViewPager linked to a TabLayout. initData loads the title array and
 * creates the child fragments. initTab depends on both: it attaches the fragments through
 * MessagePageAdapter and replaces each tab's label with a custom view. The header close button
 * dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.personal.message.MessagePageAdapter;
import com.dravibex.wolfclient.ui.personal.message.NoticeFragment;
import com.dravibex.wolfclient.ui.personal.message.SplendidActivityFragment;
import com.dravibex.wolfclient.ui.personal.message.SystemMsgFragment;

import java.util.ArrayList;
import java.util.List;

public class MeMessageFragment extends DialogFragment {

    private View mContainerView;

    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    @FindViewById(R.id.me_next_message_tl)
    TabLayout mMessageTl;
    @FindViewById(R.id.me_next_message_vp)
    ViewPager mMessageVp;

    private String[] titles;
    private List<Fragment> fragmentList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));

        // Inflation and tab setup run only once per fragment instance, and the cached view is
        // returned after that.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_message, container, false);
            ViewInjecter.inject(this, mContainerView);

            mTitleTv.setText(getActivity().getResources().getText(R.string.me_message));

            // The order matters: initTab reads titles and fragmentList, so initData must fill them
            // first.
            initData();
            initTab(inflater);
        }

        return mContainerView;
    }

    public void initData() {
        // Titles are read by tab position, so the array needs at least as many entries as there
        // are tabs.
        titles = getResources().getStringArray(R.array.me_message);
        fragmentList = new ArrayList<>();
        fragmentList.add(new NoticeFragment());
        fragmentList.add(new SplendidActivityFragment());
        fragmentList.add(new SystemMsgFragment());
    }

    public void initTab(LayoutInflater inflater) {
        // The child fragment manager ties the pages to this dialog rather than to the host
        // activity.
        mMessageVp.setAdapter(new MessagePageAdapter(getChildFragmentManager(), getActivity(), fragmentList));
        // setupWithViewPager creates one tab per adapter page. That is why the loop below runs
        // after it and changes the tabs it made instead of adding new ones.
        mMessageTl.setupWithViewPager(mMessageVp);
        // The first tab shows its title in me_tab_btn1 and hides me_tab_btn; every later tab does
        // the reverse.
        for (int i = 0; i < mMessageTl.getTabCount(); i++) {
            // Inflated with no parent, because setCustomView attaches the view to the tab.
            View view = inflater.inflate(R.layout.layout_me_tab_btn, null);
            if (i == 0) {
                TextView tv1 = (TextView) view.findViewById(R.id.me_tab_btn1);
                TextView tv = (TextView) view.findViewById(R.id.me_tab_btn);
                tv1.setText(titles[i]);
                tv1.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
            } else {
                TextView tv1 = (TextView) view.findViewById(R.id.me_tab_btn1);
                TextView tv = (TextView) view.findViewById(R.id.me_tab_btn);
                tv.setText(titles[i]);
                tv.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);

            }
            // The tab's own text is cleared, so the title appears only in the custom view.
            mMessageTl.getTabAt(i).setText("").setCustomView(view);
        }
    }

    @OnClick(R.id.me_next_header_close)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_next_header_close:
                dismiss();
                break;
        }
    }
}
