/*
 * Asks for confirmation before leaving a mini game, shown as a full-screen translucent dialog. Yes
 * runs the optional OnYesClickListener and then dismisses the dialog; No only dismisses it.
 */
package com.dravibex.wolfclient.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class MiniGameExitDialog extends DialogFragment{

    private View mContainerView;
    private OnYesClickListener onYesClickListener;

    public static MiniGameExitDialog getInstance(){
        MiniGameExitDialog dialog = new MiniGameExitDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached and reused if the dialog view is created again.
        if (mContainerView == null){
            mContainerView = inflater.inflate(R.layout.layout_mini_game_exit,container,false);
            ViewInjecter.inject(this,mContainerView);
        }
        return mContainerView;
    }

    @OnClick({R.id.layout_mini_game_exit_yes_btn,R.id.layout_mini_game_exit_no_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_mini_game_exit_no_btn:
                // dismissAllowingStateLoss dismisses without throwing even if the host's state has
                // already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.layout_mini_game_exit_yes_btn:

                // The callback runs before dismissal and is skipped if no listener is set.
                if (onYesClickListener != null){
                    onYesClickListener.onYesClick();
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setOnYesClickListener(OnYesClickListener listener){
        this.onYesClickListener = listener;
    }

    public interface OnYesClickListener{
        void onYesClick();
    }
}
