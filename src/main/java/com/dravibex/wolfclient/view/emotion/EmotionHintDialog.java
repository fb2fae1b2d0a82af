/*
 * Shows a full-screen translucent confirmation dialog whose message and buttons depend on a hint
 * key passed in the arguments. onCreate reads the key, a diamond amount and free text from the
 * bundle. onCreateView inflates the layout once, injects the views, and lets initView adjust text,
 * visibility and cancelability for that key. Confirm, cancel and close each dismiss the dialog.
 * Confirm, and cancel for the quit_room key only, report a state code and the key to an
 * OnHintListener.
 */
package com.dravibex.wolfclient.view.emotion;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.util.ToastUtils;

public class EmotionHintDialog extends DialogFragment {
    public static final String TAG = "EmotionHintDialog";
    /**
     * Argument keys read in onCreate: the hint key that picks the initView case, the free text
     * used by emotion_hint_invite_room and emotion_normal, and the diamond amount used by
     * update_bg.
     */
    public static final String KEY_EMOTION_HINT_CONTENT = TAG + "_key_emotion_hint_content";
    public static final String KEY_EMOTION_CONTENT_TEXT = TAG + "_key_emotion_content_text";
    public static final String KEY_EMOTION_UPDATE_BG_DIAMOND = TAG + "_key_emotion_update_bg_diamond";
    @FindViewById(R.id.layout_emotion_hint_cancel_tv)
    TextView mCancelTv;
    @FindViewById(R.id.layout_emotion_hint_close_iv)
    ImageView mCloseIv;
    @FindViewById(R.id.layout_emotion_hint_confirm_tv)
    TextView mConfirmTv;
    @FindViewById(R.id.layout_emotion_hint_content_tv)
    TextView mContentTv;
    @FindViewById(R.id.layout_emotion_hint_divider_view)
    View mDividerView;
    private String mHintContent;
    private OnHintListener mOnHintListener;
    private View mContainerView;
    private int mUpdateBgDiamond;
    private String mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle takes effect only before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Without arguments the fields keep their defaults and mHintContent stays null, and the
        // String switch in initView then throws NullPointerException. setArguments must therefore
        // supply at least the hint key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHintContent = bundle.getString(KEY_EMOTION_HINT_CONTENT, "");
            mUpdateBgDiamond = bundle.getInt(KEY_EMOTION_UPDATE_BG_DIAMOND, 0);
            mText =  bundle.getString(KEY_EMOTION_CONTENT_TEXT, "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on this instance returns the same
        // view without injecting or running initView again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_emotion_hint_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    private void showToast(int toastId) {
        ToastUtils.show(getActivity(), toastId);
    }

    private void initView() {
        // Keys not listed keep the layout's own text and buttons. Cases that call
        // setCancelable(false) stop back presses and outside touches from dismissing the dialog.
        switch (mHintContent) {
            case "quit_room":
                mContentTv.setText(R.string.emotion_hint_exit_room);
                mCancelTv.setText(R.string.emotion_hint_minimize);
                mCloseIv.setVisibility(View.VISIBLE);
                break;
            case "quit_mic":
                mContentTv.setText(R.string.emotion_hint_quit_mic);
                break;
            case "report_user":
                mContentTv.setText(R.string.emotion_hint_report_user);
                break;
            case "report_society":
                mContentTv.setText(R.string.emotion_hint_report_society);
                break;
            case "update_bg":
                // The diamond amount fills the format argument and is 0 when the bundle lacks it.
                mContentTv.setText(getString(R.string.emotion_setting_room_bg_diamond_hint, mUpdateBgDiamond));
                break;
            case "emotion_net_off":
                mContentTv.setText(R.string.emotion_net_off);
                mCancelTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                setCancelable(false);
                break;
            case "emotion_hint_dissolve_room":
                mContentTv.setText(R.string.emotion_dissolve_room);
                mCancelTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                setCancelable(false);
                break;
            case "emotion_hint_master_leave":
                mContentTv.setText(R.string.emotion_master_leave);
                mCancelTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                setCancelable(false);
                break;
            case "emotion_hint_kick_room":
                // The stored value divided by 60 is shown as minutes: the default 900 gives 15,
                // and 150 would give 2 because integer division drops the remainder.
                int kickedTime = AppPreference.getIntValue("_key_room_kick_duration_conf", 900) / 60;
                String unitTime = "," + "被限制" + kickedTime + "分钟";
                mContentTv.setText("你受佛山无影脚一击，需调理" + unitTime + "后方可再次进入房间");
                mCancelTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                setCancelable(false);
                break;
            case "emotion_hint_password_room":
                mContentTv.setText(R.string.emotion_setting_password_room);
                break;
            case "emotion_hint_invite_pk":
                mContentTv.setText(R.string.emotion_invite_pk_title);
                mCancelTv.setText(R.string.emotion_invite_pk_refuse);
                mConfirmTv.setText(R.string.emotion_invite_pk_receive);
                break;
            // Five skip-room keys share one message and keep the default buttons.
            case "emotion_hint_friend_list_skip_room":
            case "emotion_hint_topic_skip_room":
            case "emotion_hint_search_skip_room":
            case "emotion_hint_bugle_skip_room":
            case "emotion_hint_skip_room":
                mContentTv.setText(R.string.emotion_skip_room_title);
                break;
            case "emotion_hint_close_room":
                mContentTv.setText(R.string.emotion_room_close);
                mCancelTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                setCancelable(false);
                break;
            case "emotion_hint_master_close_room":
                mContentTv.setText("确定关闭房间吗？");
                mCancelTv.setVisibility(View.VISIBLE);
                mDividerView.setVisibility(View.GONE);
                break;
            case "emotion_hint_room_black_me":
                mContentTv.setText("你已被该房间拉黑");
                mCancelTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                setCancelable(false);
                break;
            case "emotion_hint_invite_room":
                mContentTv.setText(mText);
                mCancelTv.setText(R.string.emotion_invite_pk_refuse);
                mConfirmTv.setText(R.string.emotion_invite_pk_receive);
                break;
            // Shows the caller's text with the cancel button hidden, yet unlike the other cases
            // that hide it, this one stays cancelable.
            case "emotion_normal":
                mCancelTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mContentTv.setText(mText);
                break;
        }
    }

    @OnClick({R.id.layout_emotion_hint_confirm_tv, R.id.layout_emotion_hint_cancel_tv, R.id.layout_emotion_hint_close_iv})
    public void onClick(View view) {
        // Cancel reports 100000 only for quit_room, where initView relabels it; for other keys it
        // just dismisses. Close dismisses without any callback, using dismissAllowingStateLoss so
        // that it does not throw if state was already saved. Confirm reports 0 whenever a listener
        // is set.
        switch (view.getId()) {
            case R.id.layout_emotion_hint_cancel_tv:
                if (TextUtils.equals(mHintContent, "quit_room") && mOnHintListener != null) {
                    mOnHintListener.onHint(100000, mHintContent);
                }
                dismiss();
                break;
            case R.id.layout_emotion_hint_close_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_emotion_hint_confirm_tv:
                if (mOnHintListener != null) {
                    mOnHintListener.onHint(0, mHintContent);
                }
                dismiss();
                break;
        }
    }

    public void setOnHintListener(OnHintListener onHintListener) {
        mOnHintListener = onHintListener;
    }

    /**
     * After this, clicks only dismiss the dialog and report nothing.
     */
    public void cancelOnHintListener() {
        mOnHintListener = null;
    }

    public interface OnHintListener {

        /**
         * <h2>监听</h2>
         *
         * @param hintState   当前状态,0 为确认, 100000 为取消
         * @param hintContent 当前提示的内容
         */
        void onHint(int hintState, String hintContent);
    }

}
