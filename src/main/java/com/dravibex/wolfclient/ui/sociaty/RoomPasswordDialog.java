/*
 * Dialog fragment that asks for a room password. It inflates a layout with one edit text and sizes
 * itself to 78% of the screen width on each start. The confirm button hands the typed text to a
 * listener. The cancel and back buttons dismiss it, and a touch outside cancels it. A union id is
 * read from the arguments at creation, defaulting to 0.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class RoomPasswordDialog extends DialogFragment {
    private static final String TAG = RoomPasswordDialog.class.getSimpleName();
    public static final String KEY_UNION_ID = TAG+"_key_union_id";
    private View mContainerView;
    @FindViewById(R.id.dialog_room_password_et)
    EditText mPasswordEt;
    private int mUnion_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style on a Holo light dialog theme; onCreateView also drops the title feature
        // and makes the window background transparent so the layout's own background shows.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle arg = getArguments();
        if (arg != null) {
            mUnion_id = arg.getInt(KEY_UNION_ID, 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached on the instance, so a later onCreateView call returns the
        // same view without injecting or restyling the window again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_room_password, container, false);
            ViewInjecter.inject(this, mContainerView);

            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }
        return mContainerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is used as an embedded view rather than shown
        // as a dialog, and there is then no window to size.
        if (dialog == null) {
            return;
        }

        // Get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Set layout
        int width = (int) (metrics.widthPixels * 0.78);
        // For example, a 1080-pixel-wide screen gives (int) 842.4 = 842 pixels; the height follows
        // the content.
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog; // 设置Dialog动画
        dialog.setCanceledOnTouchOutside(true); // 点击其他地方dialog dismiss
        return dialog;
    }

    /**
     * One handler for the three buttons bound by the injection library. Confirm does not dismiss,
     * so closing after a password is entered is left to the listener. The text is passed as typed,
     * empty included.
     */
    @OnClick({R.id.dialog_room_password_back_iv, R.id.dialog_room_password_cancel_iv, R.id.dialog_room_password_ok_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_room_password_ok_iv:
                if (onRoomPasswordListener != null) {
                    onRoomPasswordListener.inputPassword(mPasswordEt.getText().toString());
                }
                break;
            case R.id.dialog_room_password_cancel_iv:
            case R.id.dialog_room_password_back_iv:
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface OnRoomPasswordListener {
        void inputPassword(String password);
    }

    /**
     * Stays null until set, in which case the confirm button does nothing.
     */
    private OnRoomPasswordListener onRoomPasswordListener;

    public void setOnRoomPasswordListener(OnRoomPasswordListener onRoomPasswordListener) {
        this.onRoomPasswordListener = onRoomPasswordListener;
    }
}
