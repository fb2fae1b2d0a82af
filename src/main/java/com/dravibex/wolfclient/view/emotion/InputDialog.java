/*
 * Full-screen DialogFragment with a title, one EditText, confirm and cancel buttons and an
 * optional character counter. getInstance packs the texts and a counter flag into the arguments,
 * and onCreate reads them back through initData. onCreateView inflates and injects the views once,
 * applies those values in initView and attaches the counter watcher. Confirm passes the trimmed
 * text to the registered OnInputListener when allowed and then dismisses; cancel only dismisses.
 */
package com.dravibex.wolfclient.view.emotion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.emotion.SearchRoomDialog;
import com.dravibex.wolfclient.util.KeyBoardUtils;

/**
 * Function: input dialog
 */

public class InputDialog extends DialogFragment {

    public static final String TAG = SearchRoomDialog.class.getSimpleName();
    /**
     * Each argument key is the tag string with a suffix appended.
     */
    public static final String KEY_TITLE = TAG + "key_title";
    public static final String KEY_CONTENT_HINT = TAG + "key_content_hint";
    public static final String KEY_CONTENT_YES = TAG + "key_content_yes";
    public static final String KEY_CONTENT_NO = TAG + "key_content_no";
    public static final String KEY_NUMBER_SHOW = TAG + "key_number_show";
    /**
     * Static, so all instances share one listener, and each setOnInputListener call replaces it
     * for every dialog.
     */
    private static OnInputListener mOnInputListener;
    @FindViewById(R.id.layout_input_dialog_cancel_tv)
    TextView mNoTv;
    @FindViewById(R.id.layout_input_dialog_number_tv)
    TextView mNumberTv;
    @FindViewById(R.id.layout_input_dialog_confirm_tv)
    TextView mYesTv;
    @FindViewById(R.id.layout_input_dialog_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.layout_input_dialog_et)
    EditText mInputEt;
    private View mContainerView;
    private String    mTitle,
            mHint,
            mContentYes,
            mContentNo;
    /**
     * Controls both the counter's visibility and the text rules: false turns the field into a
     * six-character password entry and lets confirm pass empty text.
     */
    private boolean mNumberShow = true;

    /**
     * The texts and the flag go into the arguments Bundle, which the fragment framework keeps
     * across recreation; the listener is held only in the static field.
     */
    public static InputDialog getInstance(String title, String hint, String contentYes, String contentNo,boolean isNumberShow, OnInputListener onInputListener) {
        InputDialog inputDialog = new InputDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT_HINT, hint);
        bundle.putString(KEY_CONTENT_YES, contentYes);
        bundle.putString(KEY_CONTENT_NO, contentNo);
        bundle.putBoolean(KEY_NUMBER_SHOW, isNumberShow);
        inputDialog.setArguments(bundle);
        inputDialog.setOnInputListener(onInputListener);
        return inputDialog;
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog and its view are created.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return the same view without inflating,
        // injecting or adding another TextWatcher.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_input_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
            if (getActivity() != null) {
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mInputEt);
            }

            listenInput();
        }
        return mContainerView;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mTitle = arguments.getString(KEY_TITLE);
        mHint = arguments.getString(KEY_CONTENT_HINT);
        mContentYes = arguments.getString(KEY_CONTENT_YES);
        mContentNo = arguments.getString(KEY_CONTENT_NO);
        // The flag defaults to true when it is absent, matching the field's starting value.
        mNumberShow = arguments.getBoolean(KEY_NUMBER_SHOW,true);
    }

    private void initView() {
        // Null or empty texts leave the layout's own title, hint and button texts in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mHint)) {
            mInputEt.setHint(mHint);
        }

        if (!TextUtils.isEmpty(mContentYes)) {
            mYesTv.setText(mContentYes);
        }

        if (!TextUtils.isEmpty(mContentNo)) {
            mNoTv.setText(mContentNo);
        }
        mNumberTv.setVisibility(mNumberShow?View.VISIBLE:View.GONE);

        if (!mNumberShow){
            mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mInputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Checked after the password setup, so for the seat password title setInputType swaps the
        // password variation for plain numbers while the six-character LengthFilter stays.
        if (getString(R.string.emotion_seat_password_title).equals(mTitle)){
            mInputEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
    }

    private void listenInput(){
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the trimmed length against 15. Example: "  abc " shows "3/15",
                // and blank text shows "0/15".
                String textNumber = editable.toString().trim();
                if (TextUtils.isEmpty(textNumber)){
                    mNumberTv.setText("0/15");
                }else{
                    mNumberTv.setText(textNumber.length()+"/15");
                }
            }
        });
    }


    @OnClick({R.id.layout_input_dialog_cancel_tv, R.id.layout_input_dialog_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_input_dialog_cancel_tv:
                dismiss();
                break;

            case R.id.layout_input_dialog_confirm_tv:
                // With the counter shown, blank trimmed text is not delivered; with it hidden,
                // even an empty string reaches the listener. The dialog is dismissed in both
                // cases.
                if ((!mNumberShow ||!TextUtils.isEmpty(mInputEt.getText().toString().trim()))
                        && mOnInputListener!=null){
                    mOnInputListener.onInput(mInputEt.getText().toString().trim());
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback that receives the trimmed text when confirm is pressed.
     */
    public interface OnInputListener {
        /**
         * on input listener
         *
         * @param input
         */
        void onInput(String input);
    }
}
