/*
 * Shows a horizontal banner that slides one broadcast message across the view. The constructor
 * inflates layout_bugle_svip and adds it to this layout. Each addSvipWorldMsg call sets the text,
 * either plain or as HTML built by fillData, and then calls startMove. startMove runs a
 * three-stage translationX animation on the scroll container. The running AnimatorSet is kept in
 * mAnimators so a new message can cancel the previous one.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * <p/>
 * 横向滑入滑出的喇叭消息条
 */

public class BugleView extends LinearLayout {
    public static final String TAG = "BugleView";

    @FindViewById(R.id.layout_bugle_svip_content_tv)
    TextView mContentTv;
    @FindViewById(R.id.layout_bugle_svip_gift_iv)
    ImageView mPicIv;
    @FindViewById(R.id.layout_bugle_svip_ll)
    HorizontalScrollView mLl;
    /**
     * Holds the slide distance in pixels. It is refreshed from the container's measured width
     * every time startMove runs.
     */
    private float currentWith = 0.0f;
    private AnimatorSet mAnimators;

    public BugleView(Context context) {
        this(context, null);
    }

    public BugleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BugleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false and added by hand, so ViewInjecter can
        // resolve ids on the inflated root before it is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bugle_svip, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Example with a measured width of 720: the strip moves from 720 to 50 over 2000 ms, eases
     * from 50 to 0 over 3000 ms, then leaves from 0 to -720 over 1000 ms, for 6000 ms in total.
     */
    private void startMove() {
        currentWith = mLl.getMeasuredWidth();
        Logger.log(1,"第一次——>"+currentWith);

        // Before the first layout pass the measured width is 0. The fixed fallback gives the slide
        // a nonzero distance so the text does not start already in place.
        if (currentWith == 0) {
            currentWith = 1080.0f;
            Logger.log(1, "第一次getMeasuredWidth——>" + currentWith);
        }

        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLl, "translationX", currentWith, 50.0f);
        animator1.setDuration(2000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLl, "translationX", 50.0f, 0.0f);
        animator2.setDuration(3000);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mLl, "translationX", 0.0f, -currentWith);
        animator3.setDuration(1000);
        final AnimatorSet animators = new AnimatorSet();
        // This chain runs animator1 first, then animator2, then animator3 in sequence.
        animators.play(animator2).before(animator3).after(animator1);

        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLl.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On both end and cancel the container is set to GONE, so it disappears once a
                // message finishes or is replaced.
                mLl.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLl.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mLl.setVisibility(VISIBLE);
            }
        });
        // Cancelling the old set fires its cancel and end callbacks, which set the container to
        // GONE. The new set's start callback then makes it VISIBLE again, so the order here
        // matters.
        if (mAnimators != null) {
            mAnimators.cancel();
        }
        mAnimators = animators;
        animators.start();
    }

    public void addSvipWorldMsg(String msg) {
        Logger.log(1, "这里——>" + msg);
        mContentTv.setText(msg);
        // Each call stops any animation set still running on the same view and starts a new
        // one.
        startMove();
    }

    /**
     * tag chooses the message format in fillData. The banner animates even when the tag matches no
     * branch and the text and image stay unchanged.
     */
    public void addSvipWorldMsg(String tag, String count, String giftId, String giftName, String receiverName, String senderName, int roomId) {
        Logger.log(1, "这里——>" + tag
                + "\t" + count + "\t" + giftId + "\t" + receiverName + "\t" + senderName);

        fillData(tag, count, giftId, giftName, receiverName, senderName, roomId);

        startMove();
    }

    /**
     * tag 为 "1" 时显示送礼消息，为 "2" 时显示砸蛋消息
     */
    private void fillData(String tag, String count, String giftId, String giftName, String receiverName, String senderName, int roomId) {
        // tag must not be null. Only "1" (gift message) and "2" (egg message) change the content.
        if (tag.equals("1")) {
            // An empty sender or receiver name is replaced with the default nickname string.
            senderName = senderName.isEmpty() ? getResources().getString(R.string.user_nickname_default) : senderName;
            receiverName = receiverName.isEmpty() ? getResources().getString(R.string.user_nickname_default) : receiverName;
            String roomText = getContext().getString(R.string.in) + roomId + getContext().getString(R.string.room_text);
            // The room phrase is included only when roomId is greater than 0. For example, roomId
            // 0 yields an empty string, so the sentence skips the room.
            roomText=roomId > 0 ? roomText : "";

            // 有本地礼物图片则直接使用，否则按礼物地址加载
            if (GamePicUtil.getGiftRes(Integer.valueOf(giftId)) != 0) {
                GamePicUtil.setGiftPic(giftId, mPicIv);
            } else {
                PhotoGlideManager.glideLoader(getContext(), AvatarSaveUtil.buildGiftUrl(100014, giftId, "0"), R.drawable.ic_gift_table_flower, R.drawable.ic_gift_table_flower, mPicIv);
            }
            // Names, gift name and count are HTML-encoded before Html.fromHtml, so characters like
            // < in a name show as text instead of being read as markup. Only the two names are
            // coloured.
            String msg = "<font color='#FF3739'>" + TextUtils.htmlEncode(senderName) + "</font>"
                    + roomText
                    + getContext().getString(R.string.present_text)
                    + "<font color='#FF3739'>" + TextUtils.htmlEncode(receiverName) + "</font>"
                    + TextUtils.htmlEncode(giftName)
                    + "X" + TextUtils.htmlEncode(count)
                    + getContext().getString(R.string.watch_crowd);
            mContentTv.setText(Html.fromHtml(msg));
        } else if (tag.equals("2")) {
            String tempId = "20021";
            senderName = senderName.isEmpty() ? getResources().getString(R.string.user_nickname_default) : senderName;
            String roomText = getContext().getString(R.string.in) + roomId + getContext().getString(R.string.room_text);
            roomText=roomId > 0 ? roomText : "";

            // One specific gift id gets its own drawable. Every other id shows the small egg
            // image.
            if (giftId.equals(tempId)) {
                mPicIv.setImageResource(R.drawable.ic_room_player_gift_ferrari);
            } else {
                mPicIv.setImageResource(R.drawable.ic_emotion_egg_small);
            }
            String msg = "<font color='#FF3739'>" + TextUtils.htmlEncode(senderName) + "</font>"
                    + roomText
                    + getContext().getString(R.string.smashed_egg_get)
                    + "<font color='#FF3739'>" + TextUtils.htmlEncode(giftName) + "X" + TextUtils.htmlEncode(count) + "</font>"
                    + getContext().getString(R.string.watch_crowd);
            mContentTv.setText(Html.fromHtml(msg));
        }
    }
}
