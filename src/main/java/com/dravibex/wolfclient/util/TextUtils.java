/*
 * Turns post content into styled text in which each #...# topic is coloured. The content first has
 * &quot; entities turned back into quotes. Stored topic objects are then reduced to "#title#" by
 * restoreTopic. Only after that are the # pairs located, so the span indices refer to the final
 * text.
 */
package com.dravibex.wolfclient.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题文字：把内容中的“#话题#”标成话题颜色；发布时写入的“#{"talk_id":..,"talk_title":..}#”先还原成“#标题#”
 */
public class TextUtils {

    private static final int TOPIC_COLOR = Color.parseColor("#a071fa");

    public static CharSequence setTopicContent(String content) {
        if (content == null) {
            return "";
        }
        String text = restoreTopic(content.replaceAll("&quot;", "\""));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Hash marks are paired from left to right, and an unmatched last # stays plain; for
        // example, in "a #x# b #y" only "#x#" is coloured.
        int start = text.indexOf('#');
        while (start >= 0) {
            int end = text.indexOf('#', start + 1);
            if (end < 0) {
                break;
            }
            // The span ends at end + 1 so the closing # is coloured too.
            builder.setSpan(new ForegroundColorSpan(TOPIC_COLOR), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('#', end + 1);
        }
        return builder;
    }

    private static String restoreTopic(String text) {
        int start = text.indexOf("#{");
        while (start >= 0) {
            int end = text.indexOf("}#", start + 1);
            if (end < 0) {
                break;
            }
            String title;
            try {
                // The substring runs from '{' through '}'. For example,
                // #{"talk_id":1,"talk_title":"t"}# parses to title "t" and becomes "#t#". A
                // missing talk_title gives "", which leaves "##".
                title = new JSONObject(text.substring(start + 1, end + 1)).optString("talk_title");
            } catch (JSONException e) {
                // Malformed JSON stops the scan, so this object and any later ones stay as raw
                // text.
                break;
            }
            text = text.substring(0, start) + "#" + title + "#" + text.substring(end + 2);
            // The search resumes after the inserted "#title#", so a title containing "#{" is not
            // parsed again.
            start = text.indexOf("#{", start + title.length() + 2);
        }
        return text;
    }
}
