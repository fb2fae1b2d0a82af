/*
 * Shows a static log panel. The layout is inflated once and the same view instance is returned on
 * every later onCreateView, and no data is bound to it.
 */
package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseFragment;

public class LogFragment extends BaseFragment {
    View mContainerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view keeps any state set on it when the fragment's view is recreated.
        if(mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_log, container, false);
        }
        return mContainerView;
    }
}
