/*
 * Highlights mentions and reports the mention character as it is typed. A MentionWatcher added in
 * the constructor runs on every edit. Its onTextChanged notes whether the edit was a single
 * inserted tag character, and its afterTextChanged recolours every pattern match and then calls
 * the listener. setPattern and setMentionColor recolour the current text straight away.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text input that knows mentions ("@name"): typing the mention character is reported to the
 * listener (which lets the user pick a friend), and the mentions matching the pattern are shown
 * in the mention colour.
 */
public class MentionEditText extends EditText {

    /**
     * Defaults used until setPattern replaces the tag and the pattern.
     */
    private String mMentionTag = "@";
    private Pattern mPattern = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+");
    private int mMentionColor = Color.parseColor("#7F48FF");
    private OnMentionInputListener mOnMentionInputListener;

    public interface OnMentionInputListener {
        /** The user typed the mention character (the tag). */
        void onMentionCharacterInput(String tag);
    }

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new MentionWatcher());
    }

    /** The mention character and the regular expression of one whole mention. */
    public void setPattern(String tag, String regex) {
        mMentionTag = tag;
        mPattern = Pattern.compile(regex);
        colourMentions(getText());
    }

    public void setMentionColor(int color) {
        mMentionColor = color;
        colourMentions(getText());
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        mOnMentionInputListener = listener;
    }

    private void colourMentions(Editable text) {
        if (text == null) {
            return;
        }
        // Every foreground colour span is removed and then one is added back per match, so a
        // mention edited until it no longer matches loses its colour; colour spans set by other
        // code are removed too.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            // The span is exclusive at both ends, so text typed right at either edge is left
            // uncoloured until the next recolour.
            text.setSpan(new ForegroundColorSpan(mMentionColor), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class MentionWatcher implements TextWatcher {
        private boolean mTagTyped;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One character typed, and it is the mention character.
            mTagTyped = count == 1 && before == 0 && !TextUtils.isEmpty(mMentionTag)
                    && TextUtils.equals(s.subSequence(start, start + count), mMentionTag);
        }

        @Override
        public void afterTextChanged(Editable s) {
            colourMentions(s);
            if (mTagTyped) {
                // Cleared before the call because the listener may edit the text, and that edit
                // re-enters this watcher.
                mTagTyped = false;
                if (mOnMentionInputListener != null) {
                    mOnMentionInputListener.onMentionCharacterInput(mMentionTag);
                }
            }
        }
    }
}
