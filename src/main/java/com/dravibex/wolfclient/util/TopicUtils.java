/*
 * Converts posted leave-word text between an editable form and a stored marker form, and renders
 * the stored form for display. convertLeaveWord turns a "#title" topic and "@nickname" mentions
 * into "#{json}#" and "@{json}@" markers that carry ids. Both parseLeaveWord overloads find those
 * markers, read the JSON back and put readable "#title" and "@name" text in their place: one
 * builds clickable spans on a TextView, and the other returns plain text.
 * setTextViewSpannableStringLink reads the same "@{...}@" delimiters but expects link JSON and
 * opens a browser screen. All methods are static and share no state beyond TAG.
 */
package com.dravibex.wolfclient.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:发布字符串帮助类
 */
public class TopicUtils {
    /**
     * Prefix for every log line written by these methods.
     */
    public static final String TAG = "TopicUtils";


    /**
     * 改变留言发布的字符串
     */
    public static String convertLeaveWord(String word, WordInfo wordInfo, List<NewFriendInfo> friendList) {
        Logger.log(1, TAG + "->convertLeaveWord(),word:" + word);
        int topicStartIndex = 0;
        int topicEndIndex = 0;
        // Only the first "#" is treated as the topic, and the text after it must be at least as
        // long as the topic title, or substring throws StringIndexOutOfBoundsException. Example:
        // for "#Cats hi" with title "Cats", the start is 0 and the end is 4, so substring(0, 5) is
        // "#Cats".
        if (wordInfo != null && word.indexOf("#") >= 0) {
            topicStartIndex = word.indexOf("#");
            topicEndIndex = topicStartIndex + wordInfo.getTalkTitle().length();
            Logger.log(1, TAG + "->convertLeaveWord(),topicStartIndex:" + topicStartIndex + "\n" + "topicEndIndex:" + topicEndIndex);
            // A JSONException from put is only printed, and the object is then written with
            // whatever keys were already set.
            JSONObject topicJsonObject = new JSONObject();
            try {
                topicJsonObject.put("talk_id", wordInfo.getTalkId());
                topicJsonObject.put("talk_title", wordInfo.getTalkTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.log(1, TAG + "->convertLeaveWord(),word.substring(topicStartIndex, topicEndIndex):" + word.substring(topicStartIndex, topicEndIndex));
            Logger.log(1, TAG + "->convertLeaveWord(),topicJsonObject.toString():" + topicJsonObject.toString());
            // String.replace swaps every occurrence of the "#title" text, not only the one at
            // topicStartIndex. The braces of the JSON form the "#{" and "}#" delimiters that
            // parseLeaveWord searches for.
            word = word.replace(
                    word.substring(topicStartIndex, topicEndIndex + 1),
                    "#" + topicJsonObject.toString() + "#");
        }
        Logger.log(1, TAG + "->convertLeaveWord(),word:" + word);
        int atStartIndex = 0;
        int atEndIndex = 0;
        // friendList must not be null. Each friend is handled on its own: a nickname not found as
        // "@nickname" is skipped, and each search runs on the text already rewritten by earlier
        // passes.
        for (NewFriendInfo newFriendInfo : friendList) {
            atStartIndex = word.indexOf("@" + newFriendInfo.getNickName());
            if (atStartIndex == -1) {
                continue;
            }
            // atEndIndex points at the last character of the nickname, so substring(atStartIndex,
            // atEndIndex + 1) is "@nickname". For "@Bob" at index 6, the end is 9 and the slice is
            // 6 to 10.
            atEndIndex = atStartIndex + newFriendInfo.getNickName().length();
            Logger.log(1, TAG + "->convertLeaveWord(),atStartIndex:" + atStartIndex + "\n" + "atEndIndex:" + atEndIndex);
            Logger.log(1, TAG + "->convertLeaveWord(),word.substring(atStartIndex + 1, atEndIndex+1):" + word.substring(atStartIndex + 1, atEndIndex + 1));
            JSONObject atJsonObject = new JSONObject();
            try {
                atJsonObject.put("user_id", newFriendInfo.getUserId());
                atJsonObject.put("user_name", newFriendInfo.getNickName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.log(1, TAG + "->convertLeaveWord(),word.substring(atStartIndex, atEndIndex + 1):" + word.substring(atStartIndex, atEndIndex + 1));
            // Every copy of "@nickname" becomes "@" plus the JSON, which gives the "@{...}@"
            // marker form the parsers look for.
            word = word.replace(
                    word.substring(atStartIndex, atEndIndex + 1),
                    "@" + atJsonObject.toString() + "@");
            Logger.log(1, TAG + "->convertLeaveWord(),word:" + word);
        }
        return word;
    }


    /**
     * 解析发布留言字符串
     */
    public static SpannableStringBuilder parseLeaveWord(String word, final Context context, TextView leaveWord_tv) {
        Logger.log(1, TAG + "->parseLeaveWord(),word:" + word);
        // Turns &quot; entities back into quote characters so the embedded JSON can be parsed.
        word = word.replaceAll("&quot;", "\"");
        Logger.log(1, TAG + "->parseLeaveWord(),word:" + word);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(word);
        //先解析话题
        int topicStartIndex = spannableStringBuilder.toString().indexOf("#{");
        // If no "#{" exists, this search still runs from index 0, and the check below rejects the
        // -1 start.
        int topicEndIndex = spannableStringBuilder.toString().indexOf("}#", topicStartIndex + 1);
        Logger.log(1, TAG + "->parseLeaveWord(),topicStartIndex:" + topicStartIndex + "\n" + "topicEndIndex:" + topicEndIndex);
        //如果话题存在
        if (topicStartIndex >= 0 && topicEndIndex >= 0) {
            // The slice runs from the "{" after "#" to the "}" before the closing "#", which is
            // exactly the JSON object.
            final String topicJsonStr = spannableStringBuilder.toString().substring(topicStartIndex + 1, topicEndIndex + 1);
            Logger.log(1, TAG + "->parseLeaveWord(),topicJsonStr:" + topicJsonStr);
            try {
                JSONObject jsonObject = new JSONObject(topicJsonStr);
                final int talkId = jsonObject.getInt("talk_id");
                final String talkTitle = jsonObject.getString("talk_title");
                Logger.log(1, TAG + "->parseLeaveWord(),talkId:" + talkId + "\n" + "talkTitle:" + talkTitle);
                // The whole marker, with end + 2 covering "}#", becomes "#title" plus a line
                // break. For title "Cats" at index 0, the text starts with "#Cats\n" and the span
                // below covers 0 to 5, which leaves the line break unlinked.
                spannableStringBuilder.replace(topicStartIndex, topicEndIndex + 2, "#" + talkTitle + "\n");
                Logger.log(1, TAG + "->parseLeaveWord(),spannableStringBuilder.toString():" + spannableStringBuilder.toString());
                // Only the first topic marker is processed. Tapping it shows the talk id in a
                // toast.
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ToastUtils.show(context, "talk_id:" + talkId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#a071fa"));
                        ds.setUnderlineText(false);
                    }
                }, topicStartIndex, topicStartIndex + talkTitle.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (JSONException e) {
                // A marker whose JSON fails to parse, or lacks talk_id or talk_title, stays in the
                // text unchanged.
                e.printStackTrace();
            }
        }
        //再解析此人
        int atSearchFrom = 0;
        // Each pass handles the next "@{" at or after atSearchFrom. An opening with no following
        // "}@" ends the loop.
        while (spannableStringBuilder.toString().indexOf("@{", atSearchFrom) >= 0) {
            Logger.log(1, TAG + "->parseLeaveWord(),spannableStringBuilder.toString():" + spannableStringBuilder.toString());

            int atStartIndex = spannableStringBuilder.toString().indexOf("@{", atSearchFrom);
            int atEndIndex = spannableStringBuilder.toString().indexOf("}@", atStartIndex + 1);
            Logger.log(1, TAG + "->parseLeaveWord(),atStartIndex:" + atStartIndex + "\n" + "atEndIndex:" + atEndIndex);
            if (atEndIndex < 0) {
                break;
            }
            // Moving the search one past the current "@" guarantees progress. After a successful
            // replace, that spot holds "@name". After a parse failure, the raw marker stays but is
            // not found again.
            atSearchFrom = atStartIndex + 1;
            String atJsonStr = spannableStringBuilder.toString().substring(atStartIndex + 1, atEndIndex + 1);
            Logger.log(1, TAG + "->parseLeaveWord(),atJsonStr:" + atJsonStr);
            try {
                JSONObject jsonObject = new JSONObject(atJsonStr);
                final int userId = jsonObject.getInt("user_id");
                final String userName = jsonObject.getString("user_name");
                // Example: "@{...}@ hi" with user_name "Bob" becomes "@Bob hi", and the span
                // covers 0 to 4, which includes the "@".
                spannableStringBuilder.replace(atStartIndex, atEndIndex + 2, "@" + userName);
                Logger.log(1, TAG + "->parseLeaveWord(),spannableStringBuilder.toString():" + spannableStringBuilder.toString());
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the profile screen for the mentioned user id, using the passed
                        // context to start it.
                        Intent intent = new Intent(context, NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, userId);
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#a071fa"));
                        ds.setUnderlineText(false);
                    }
                }, atStartIndex, atStartIndex + userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // LinkMovementMethod is what lets the ClickableSpans respond to taps. The TextView gets
        // the same builder that is returned.
        leaveWord_tv.setMovementMethod(LinkMovementMethod.getInstance());
        leaveWord_tv.setText(spannableStringBuilder);
        return spannableStringBuilder;
    }

    /**
     * 解析发布留言字符串，返回纯文本
     */
    public static String parseLeaveWord(String word) {
        Logger.log(1, TAG + "->parseLeaveWord(),word:" + word);
        word = word.replaceAll("&quot;", "\"");
        Logger.log(1, TAG + "->parseLeaveWord(),word:" + word);
        //先解析话题
        int topicStartIndex = word.indexOf("#{");
        // Same search as the span version: only the first "#{" and the next "}#" after it count as
        // the topic.
        int topicEndIndex = word.indexOf("}#", topicStartIndex + 1);
        Logger.log(1, TAG + "->parseLeaveWord(),topicStartIndex:" + topicStartIndex + "\n" + "topicEndIndex:" + topicEndIndex);
        //如果话题存在
        if (topicStartIndex >= 0 && topicEndIndex >= 0) {
            String topicJsonStr = word.substring(topicStartIndex + 1, topicEndIndex + 1);
            Logger.log(1, TAG + "->parseLeaveWord(),topicJsonStr:" + topicJsonStr);
            try {
                JSONObject jsonObject = new JSONObject(topicJsonStr);
                final int talkId = jsonObject.getInt("talk_id");
                final String talkTitle = jsonObject.getString("talk_title");
                Logger.log(1, TAG + "->parseLeaveWord(),talkId:" + talkId + "\n" + "talkTitle:" + talkTitle);
                // Unlike the span version, no line break is added after the title, and
                // String.replace swaps every identical copy of the marker.
                word = word.replace(word.substring(topicStartIndex, topicEndIndex + 2), "#" + talkTitle);
                Logger.log(1, TAG + "->parseLeaveWord(),word:" + word);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //再解析此人
        int atSearchFrom = 0;
        while (word.indexOf("@{", atSearchFrom) >= 0) {
            Logger.log(1, TAG + "->parseLeaveWord(),spannableStringBuilder.toString():" + word);

            int atStartIndex = word.indexOf("@{", atSearchFrom);
            int atEndIndex = word.indexOf("}@", atStartIndex + 1);
            Logger.log(1, TAG + "->parseLeaveWord(),atStartIndex:" + atStartIndex + "\n" + "atEndIndex:" + atEndIndex);
            if (atEndIndex < 0) {
                break;
            }
            // Same progress rule as the span version: the search resumes one past the current
            // marker start, so a marker that fails to parse is not retried.
            atSearchFrom = atStartIndex + 1;
            String atJsonStr = word.substring(atStartIndex + 1, atEndIndex + 1);
            Logger.log(1, TAG + "->parseLeaveWord(),atJsonStr:" + atJsonStr);
            try {
                JSONObject jsonObject = new JSONObject(atJsonStr);
                // The id is read only to check that it exists. A marker without an integer user_id
                // throws here and is left unchanged.
                jsonObject.getInt("user_id");
                final String userName = jsonObject.getString("user_name");
                word = word.replace(word.substring(atStartIndex, atEndIndex + 2), "@" + userName);
                Logger.log(1, TAG + "->parseLeaveWord(),word:" + word);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return word;
    }

    /**
     * 将图片ID字符串集合转换成字符串
     */
    public static String convertPhotoName(List<String> photoNames) {
        // Joins the names in order with commas. For ["a", "b"] the buffer is "a,b," before the
        // trailing comma is dropped, and an empty list returns an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (String photoName : photoNames) {
            stringBuffer.append(photoName);
            stringBuffer.append(",");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);//删除最后一个逗号
        }
        Logger.log(1, TAG + "->convertPhotoName(),stringBuffer:" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * 解析带有链接的字符串
     */
    public static SpannableStringBuilder setTextViewSpannableStringLink(String word, final Context context, TextView textView) {
        Logger.log(1, TAG + "->setTextViewSpannableStringLink(),word:" + word);
        word = word.replaceAll("&quot;", "\"");
        Logger.log(1, TAG + "->setTextViewSpannableStringLink(),word:" + word);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(word);
        int atSearchFrom = 0;
        // Uses the same "@{" and "}@" delimiters as mentions, but the JSON must carry link_url and
        // text. A mention marker lacks these keys, so getString throws and that marker stays as
        // raw text.
        while (spannableStringBuilder.toString().indexOf("@{", atSearchFrom) >= 0) {
            Logger.log(1, TAG + "->setTextViewSpannableStringLink(),spannableStringBuilder.toString():" + spannableStringBuilder.toString());

            int atStartIndex = spannableStringBuilder.toString().indexOf("@{", atSearchFrom);
            int atEndIndex = spannableStringBuilder.toString().indexOf("}@", atStartIndex + 1);
            Logger.log(1, TAG + "->setTextViewSpannableStringLink(),atStartIndex:" + atStartIndex + "\n" + "atEndIndex:" + atEndIndex);
            if (atEndIndex < 0) {
                break;
            }
            // The search resumes one past the current marker start, so the loop ends even when a
            // marker cannot be parsed.
            atSearchFrom = atStartIndex + 1;
            String atJsonStr = spannableStringBuilder.toString().substring(atStartIndex + 1, atEndIndex + 1);
            Logger.log(1, TAG + "->setTextViewSpannableStringLink(),atJsonStr:" + atJsonStr);
            try {
                JSONObject jsonObject = new JSONObject(atJsonStr);
                final String link_url = jsonObject.getString("link_url");
                final String linkText = jsonObject.getString("text");
                // The marker is replaced by the link text alone, with no "@" prefix, so the span
                // length is linkText.length() rather than one more.
                spannableStringBuilder.replace(atStartIndex, atEndIndex + 2, linkText);
                Logger.log(1, TAG + "->setTextViewSpannableStringLink(),spannableStringBuilder.toString():" + spannableStringBuilder.toString());
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens BrowserActivity with the URL stored in the marker.
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, link_url);
                        context.startActivity(intent);

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#8a4bff"));
                        ds.setUnderlineText(false);
                    }
                }, atStartIndex, atStartIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without this movement method the link spans would draw but not react to taps. The
        // TextView is given the same builder that is returned.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        return spannableStringBuilder;
    }
}
