/*
 * Shows a full-screen, title-less room alert whose images, text and buttons depend on an alert
 * kind passed in the argument bundle. onAttach requires the host activity to be the
 * OnAlertListener, and onCreate reads the kind and an optional player id. onCreateView injects the
 * views and then calls initPage, which fills the layout for that kind. Either button closes the
 * dialog first and then reports the same kind back, so one activity can handle several alerts. The
 * arguments must be set before the dialog is created, because onCreate reads them only once.
 */
package com.dravibex.wolfclient.view.room;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;

public class RoomAlertDialog extends DialogFragment {

    public static final String TAG = RoomAlertDialog.class.getSimpleName();

    public static final String ALERT_TYPE = TAG + "_alert_type";

    /**
     * Alert kinds 0 to 6 are stored under ALERT_TYPE and handed back unchanged through
     * OnAlertListener. A value outside this range matches no case in initPage, so the layout is
     * shown exactly as inflated.
     */
    public static final int ALERT_TYPE_EXIT_NO_GAME = 0;

    public static final int ALERT_TYPE_EXIT_GAMING = 1;

    public static final int ALERT_TYPE_EXIT_DEATH = 2;

    public static final int ALERT_TYPE_EXIT_FORCE = 3;

    public static final int ALERT_TYPE_SELF_SKILL = 4;

    public static final int ALERT_TYPE_NET_OFF = 5;

    public static final int ALERT_TYPE_REPORT = 6;

    /**
     * Read as an int, where 0 means none. EXIT_FORCE uses it as the id to look up a nickname in
     * CardManager, and REPORT formats the number itself into the content text.
     */
    public static final String KEY_KICK_PLAYER_ID = TAG + "_key_kick_player_id";

    @FindViewById(R.id.layout_room_alert_title_iv)
    ImageView mTitleIv;

    @FindViewById(R.id.layout_room_alert_tip_tv)
    TextView mTipTv;

    @FindViewById(R.id.layout_room_alert_icon_iv)
    ImageView mIconIv;

    @FindViewById(R.id.layout_room_alert_content_tv)
    TextView mContentTv;

    @FindViewById(R.id.layout_room_alert_cancel_ib)
    ImageButton mCancelIb;

    @FindViewById(R.id.layout_room_alert_divider_view)
    View mDividerView;

    @FindViewById(R.id.layout_room_alert_confirm_ib)
    ImageButton mConfirmIb;

    private OnAlertListener mOnAlertListener;

    /**
     * Used only when no argument bundle is set at all. With a bundle that lacks ALERT_TYPE,
     * onCreate's default of 0 gives ALERT_TYPE_EXIT_NO_GAME instead.
     */
    private int mType = ALERT_TYPE_EXIT_GAMING;

    private int mKickId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails for any activity that does not implement OnAlertListener. It is
            // rethrown with the activity's name, so a wrong host crashes on attach rather than on
            // the first click.
            this.mOnAlertListener = (OnAlertListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAlertListener");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(
                STYLE_NO_TITLE,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        if (null != getArguments()) {
            // Values are read once here and are not written to savedInstanceState. A re-created
            // dialog gets them again because the fragment keeps its arguments.
            mType = getArguments().getInt(ALERT_TYPE, 0);
            mKickId = getArguments().getInt(KEY_KICK_PLAYER_ID, 0);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(
                R.layout.layout_room_alert,
                container,
                false);

        // initPage uses the injected fields, so it has to run after injection and before the view
        // is returned.
        ViewInjecter.inject(this, view);

        initPage();

        return view;
    }

    @OnClick({R.id.layout_room_alert_cancel_ib, R.id.layout_room_alert_confirm_ib })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_room_alert_cancel_ib: {
                Logger.log(1, TAG + " click cancel ib");
                // dismissAllowingStateLoss does not throw when the activity's state is already
                // saved, so the button still works if it is tapped during a lifecycle change. The
                // callback runs after the dismiss request.
                dismissAllowingStateLoss();

                if (null != mOnAlertListener) {
                    mOnAlertListener.onCancel(mType);
                }

                break;
            }

            case R.id.layout_room_alert_confirm_ib: {
                Logger.log(1, TAG + " click confirm ib");
                dismissAllowingStateLoss();

                if (null != mOnAlertListener) {
                    mOnAlertListener.onConfirm(mType);
                }

                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the reference to the host activity. The null checks in onClick cover any click
        // that arrives after this.
        mOnAlertListener = null;
    }

    private void initPage() {
        switch (mType) {
            case ALERT_TYPE_EXIT_NO_GAME: {
                mTitleIv.setImageResource(R.drawable.ic_game_alert_title_exit);
                mTipTv.setText(R.string.game_alert_tip_exit_no_game);
                mIconIv.setImageResource(R.drawable.ic_wolf_face_cry);
                mContentTv.setText(R.string.game_alert_content_exit_no_game);
                break;
            }

            case ALERT_TYPE_EXIT_GAMING: {
                mTitleIv.setImageResource(R.drawable.ic_game_alert_title_exit);
                mTipTv.setText(R.string.game_alert_tip_exit_gaming);
                mIconIv.setImageResource(R.drawable.ic_wolf_face_anger);
                mContentTv.setText(R.string.game_alert_content_exit_gaming);
                break;
            }

            case ALERT_TYPE_EXIT_DEATH: {
                mTitleIv.setImageResource(R.drawable.ic_game_alert_title_exit);
                mTipTv.setText(R.string.game_alert_tip_exit_death);
                mIconIv.setImageResource(R.drawable.ic_wolf_face_smile);
                mContentTv.setText(R.string.game_alert_content_exit_death);
                break;
            }

            case ALERT_TYPE_EXIT_FORCE: {
                mTitleIv.setImageResource(R.drawable.ic_game_alert_title_exit);
                mTipTv.setText(R.string.game_alert_tip_exit_force);
                // The tip text is set but hidden; INVISIBLE keeps its space in the layout so the
                // rest does not shift.
                mTipTv.setVisibility(View.INVISIBLE);
                mIconIv.setImageResource(R.drawable.ic_wolf_face_cry);
                mCancelIb.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                // Back press and outside touches no longer close the dialog. With the cancel
                // button and divider gone, confirm is the only way out.
                this.setCancelable(false);
                // With an id of 0, or when the lookup returns null, the content view keeps the
                // layout's default text. Otherwise the nickname is filled into
                // game_alert_content_exit_force once the asynchronous DB read calls back.
                if (mKickId != 0) {
                    AppApplication.getInstance()
                            .getManager(CardManager.class)
                            .getCardInfoFromDB(mKickId,
                            new CardManager.OnGetCardListener() {
                                @Override
                                public void onGetCard(UserDetailInfo.UserBase userBase) {
                                    if (userBase != null) {
                                        RoomAlertDialog.this.mContentTv.setText(getString(R.string.game_alert_content_exit_force, userBase.getNickname()));
                                    }
                                }
                            });
                }
                break;
            }

            case ALERT_TYPE_SELF_SKILL: {
                mTitleIv.setImageResource(R.drawable.ic_game_alert_title_self_kill);
                // The self-kill alert hides the tip and the icon but keeps both buttons, so it can
                // be cancelled.
                mTipTv.setVisibility(View.INVISIBLE);
                mIconIv.setVisibility(View.INVISIBLE);
                mContentTv.setText(R.string.game_alert_content_self_skill);
                break;
            }

            case ALERT_TYPE_NET_OFF: {
                mTitleIv.setImageResource(R.drawable.ic_game_alert_title_exit);
                mTipTv.setText(R.string.game_alert_tip_exit_net_off);
                mIconIv.setImageResource(R.drawable.ic_room_net_off);
                mContentTv.setText(R.string.game_alert_content_net_off);
                // Network-off behaves like a forced exit: it cannot be cancelled, and confirm is
                // the only button shown.
                this.setCancelable(false);
                mCancelIb.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                break;
            }

            case ALERT_TYPE_REPORT: {
                mTitleIv.setImageResource(R.drawable.ic_game_alert_title_exit);
                mTipTv.setText(R.string.game_alert_tip_exit_force);
                mTipTv.setVisibility(View.INVISIBLE);
                mIconIv.setImageResource(R.drawable.ic_wolf_face_cry);
                mCancelIb.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                this.setCancelable(false);
                // Unlike EXIT_FORCE, no lookup is made: the raw id is formatted into the text, so
                // an id of 0 shows as 0.
                mContentTv.setText(getString(R.string.game_alert_content_report_force, mKickId));
                break;
            }
        }

    }

    public interface OnAlertListener {

        void onCancel(int type);

        void onConfirm(int type);

    }

}
