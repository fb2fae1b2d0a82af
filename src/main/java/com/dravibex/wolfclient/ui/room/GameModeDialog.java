/*
 * Lets the player pick a mode for a six-player room and hands the choice on through MessageSender.
 * onCreateView inflates and injects the layout once, then initView reads a weekly mode flag from
 * AppPreference to decide which of two lock overlays are visible. A click stores a mode code in
 * mRoomType and refuses any mode whose overlay is shown. Otherwise it either opens a cooldown hint
 * dialog or sends message 102 with arg1 = 6 and arg2 = the mode, then finishes the host activity;
 * onPause dismisses a hint dialog that is still showing.
 */
package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;

/**
 * Description: 游戏模式选择 <br>
 */
public class GameModeDialog extends Fragment {
    public static final String TAG = GameModeDialog.class
            .getSimpleName();

    /**
     * Overlay over the double-seer option; while it is shown, onClick treats that mode as locked
     * and only shows a toast.
     */
    @FindViewById(R.id.layout_room_num6_double_seer_ll)
    LinearLayout mSeerLl;
    @FindViewById(R.id.layout_room_num6_four_hunter_ll)
    LinearLayout mHunterLl;

    private View mContainerView;

    /**
     * Mode code sent as arg2: 1 standard, 2 double seer, 3 four hunter, as set in onClick; it
     * keeps its last value when a click is refused by a lock.
     */
    private int mRoomType = 1;

    private SystemHintDialog alertDialog;

    public static GameModeDialog getInstance() {
        return new GameModeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so inflation, injection and initView run once per fragment instance
        // even if onCreateView is called again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_game_mode_dialog,
                    container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // State loss is allowed because this runs while pausing, when the fragment's state may
        // already have been saved.
        dealDialog(alertDialog);
    }
    private void initView() {
        int funMode = AppPreference.getIntValue("key_num6_fun_mode", 0);
        Logger.log(0, "每周轮流开启的模式为：" + funMode);
        // funMode 0 hides both overlays, so both modes are open; 1 shows only the hunter overlay
        // and 2 only the seer overlay, leaving the other in its layout default; any other value
        // changes nothing.
        if (funMode == 0){
            mSeerLl.setVisibility(View.GONE);
            mHunterLl.setVisibility(View.GONE);
        }
        else if (funMode == 1){
            mHunterLl.setVisibility(View.VISIBLE);
        }
        else if (funMode == 2){
            mSeerLl.setVisibility(View.VISIBLE);
        }
    }
    private void dealDialog(DialogFragment dialogFragment) {
        if (dialogFragment != null && dialogFragment.getDialog() != null
                && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }
    private boolean allowJoinRoom(){
        long currentTime = System.currentTimeMillis();
        long exitRoomTime = AppPreference.getLongValue("key_gaming_exit_room_time", 0);
        long time = currentTime - exitRoomTime;
        Logger.log(0, "时间间隔为：" + time);
        // Integer division truncates, so joining needs at least 61000 ms since the stored exit
        // time: 60999 ms gives 60 and fails, 61000 gives 61 and passes. With no stored time the
        // default 0 makes the gap the whole current epoch time, so it passes.
        return time / 1000 > 60 ;
    }

    private void joinRoomAlert(){
        alertDialog = new SystemHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "exit_room");
        alertDialog.setArguments(bundle);
        alertDialog.show(getChildFragmentManager(), SystemHintDialog.TAG);
    }
    @OnClick({R.id.layout_room_num6_standard_fl, R.id.layout_room_num6_double_seer_fl,
            R.id.layout_room_num6_four_hunter_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_room_num6_standard_fl:
                mRoomType = 1;
                break;
            case R.id.layout_room_num6_double_seer_fl:
                // isShown also needs every ancestor to be visible, so the lock applies only while
                // the overlay is actually on screen.
                if (mSeerLl.isShown()){
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.main_room_num6_mode_week_lock, Toast.LENGTH_SHORT).show();
                    return;
                }
                mRoomType = 2;
                break;
            case R.id.layout_room_num6_four_hunter_fl:
                if (mHunterLl.isShown())
                {
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.main_room_num6_mode_week_lock, Toast.LENGTH_SHORT).show();
                    return;
                }
                mRoomType = 3;
                break;
        }
        // This check runs after mRoomType is set, so a join refused by the cooldown still keeps
        // the chosen mode.
        if (!allowJoinRoom()){
            joinRoomAlert();
        }
        else {
            Message message = new Message();
            message.what = 102;
            message.arg1 = 6;
            message.arg2 = mRoomType;
            MessageSender.sendMessage(message);
            if (getActivity() != null)
            getActivity().finish();
        }
    }
}
