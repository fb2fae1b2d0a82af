/*
 * Coordinates an emoji panel with the soft keyboard for one activity. Call with(activity) first,
 * then the bind and set methods, and build() last; build() makes the window resize for the
 * keyboard and hides it. Each switch freezes the content view at its current pixel height with
 * weight 0, swaps the panel and keyboard, and restores weight 1 after 200ms. That way the content
 * is not resized while the swap is still settling. The activity is expected to route back presses
 * through interceptBackPress.
 */
package com.dravibex.wolfclient.util.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 表情面板与软键盘的切换：点表情按钮在表情面板和键盘间切换，点输入框收起表情面板弹出键盘，
 * 切换时先锁住内容区高度，避免内容区跳动；返回键先收起表情面板。
 */
public class EmotionKeyboard {

    /**
     * The builder methods fill these fields. Every field except mActivity and mInputManager is
     * null-checked where it is used.
     */
    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private EditText mEditText;
    private View mContentView;

    private EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.mActivity = activity;
        // The activity must be non-null; the private constructor makes with() the only way to
        // create an instance.
        keyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyboard;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        // Focus is requested at bind time, so a later showSoftInput has a focused target.
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP while the panel is visible. Returning false lets the
                // EditText still handle the touch for focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between panel and keyboard, with the same lock and
                // delayed-unlock bracket on both paths.
                if (isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                }
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // ALWAYS_HIDDEN keeps the keyboard from opening at start. ADJUST_RESIZE shrinks the window
        // when the keyboard appears, which is what the height lock guards against during a switch.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * 表情面板显示时收起它并返回 true（拦截返回键），否则返回 false
     */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            // A back press only closes the panel and does not open the keyboard.
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private boolean isEmotionShown() {
        // isShown is also false when an ancestor is hidden or the view is not attached.
        return mEmotionLayout != null && mEmotionLayout.isShown();
    }

    private void showEmotionLayout() {
        // The keyboard is hidden before the panel is shown, so the two never take space at the
        // same time.
        hideSoftInput();
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        if (mEmotionLayout != null && mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private void lockContentHeight() {
        // The lock relies on LinearLayout weight. Any other parent layout gets no lock, and the
        // unlock skips it as well.
        if (mContentView != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            // Freezes the view at its current pixel height with weight 0, so the parent does not
            // redistribute space while the keyboard or panel changes.
            params.height = mContentView.getHeight();
            params.weight = 0.0F;
            mContentView.setLayoutParams(params);
        }
    }

    private void unlockContentHeightDelayed() {
        // Both views are needed: the delay is posted through the EditText, and the change applies
        // to the content view.
        if (mEditText == null || mContentView == null) {
            return;
        }
        // The 200ms delay lets the keyboard or panel change and the window resize settle before
        // the content takes its weighted share again.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
                    params.weight = 1.0F;
                    mContentView.setLayoutParams(params);
                }
            }
        }, 200L);
    }

    private void showSoftInput() {
        if (mEditText == null) {
            return;
        }
        mEditText.requestFocus();
        // The call is posted so the keyboard request runs after the focus change has been handled.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        if (mEditText != null) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
