/*
 * Shows a full-screen, non-cancelable notice whose text embeds a game level read from the fragment
 * arguments under KEY_GAME_LEVEL. The host registers an OnGameLevelListener. The upgrade button
 * reports onClickUpgrade(true) to that listener and then closes the dialog, while the close icon
 * only dismisses it.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class GameLevelDialog extends DialogFragment {

    public static final String TAG = GameLevelDialog.class.getSimpleName();

    /**
     * Argument key for the level, built from the simple class name, so it reads
     * GameLevelDialog_key_game_level.
     */
    public static final String KEY_GAME_LEVEL = TAG + "_key_game_level";
    private OnGameLevelListener mListener;
    @FindViewById(R.id.layout_game_level_hint_content_tv)
    TextView mContentTv;
    private View mContainerView;
    private int mGameLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // With no arguments, or without this key, mGameLevel stays 0 and the hint shows level 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGameLevel = bundle.getInt(KEY_GAME_LEVEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return the same view and skip injection, the
        // text setup and the cancelable flag.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_game_level_dialog,
                    container, false);
            ViewInjecter.inject(this, mContainerView);
            mContentTv.setText(getString(R.string.me_game_level_hint, mGameLevel));
            // Back presses and outside taps do not close it; only the two click cases below
            // dismiss it.
            setCancelable(false);
        }
        return mContainerView;
    }

    public void setOnGameLevelListener(OnGameLevelListener l) {
        mListener = l;
    }

    public void cancelOnGameLevelListener() {
        mListener = null;
    }

    @OnClick({R.id.layout_game_level_upgrade_btn, R.id.layout_game_level_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_game_level_upgrade_btn:
                // A missing listener is tolerated, and the dialog still closes.
                if (mListener != null) {
                    mListener.onClickUpgrade(true);
                }
                dismiss();
                break;
            case R.id.layout_game_level_close_iv:
                dismiss();
                break;
        }
    }

    public interface OnGameLevelListener {
        void onClickUpgrade(boolean isUpgrade);
    }
}
