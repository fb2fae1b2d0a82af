/*
 * Plays a queued entrance banner for chat room entries whose VIP value is 7 or higher, one entry
 * at a time in arrival order. addVipInfo appends to chatRoomInfos and calls startMove only when
 * isAnimIng is false. startMove picks a background bitmap for the head entry and runs a one-second
 * slide-in with fade-in, then a three-second slide off the left edge with fade-out. The animator
 * listeners write the shared pointF and alpha fields and invalidate, and onDraw paints the bitmap
 * and text from them. When the sequence ends the head entry is removed and the next entry starts.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.view.gift.PointEvaluator;

import java.util.ArrayList;
import java.util.List;

public class EmotionVipView extends View {
    /**
     * True from the start of a sequence until the queue runs empty; addVipInfo reads it so a
     * second sequence is not started over a running one.
     */
    private boolean isAnimIng = false;
    private Bitmap bitmap;
    /**
     * Centre of the bitmap in view coordinates; the move animators replace it on every frame.
     */
    private PointF pointF = new PointF();
    /**
     * Queue of pending entries; the head is the one on screen and is removed only after its
     * animation ends or it is skipped.
     */
    private List<ChatRoomInfo> chatRoomInfos = new ArrayList<>();
    private Paint picPaint = new Paint();
    private Matrix matrix;
    private String name;
    private String hintText;
    private Paint textPaint;
    /**
     * Shared by the bitmap paint and the text paint, so the banner and its text fade together.
     */
    private int alpha;

    public EmotionVipView(Context context) {
        this(context, null);
    }

    public EmotionVipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionVipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        picPaint.setAntiAlias(true);

        matrix = new Matrix();
        name = "";
        // Appended directly after the truncated nickname when drawing.
        hintText = context.getString(R.string.room_enter_figure_hint);
        textPaint = new Paint();
        textPaint.setStrokeWidth(ScreenUtil.dipTopx(getContext(),2));// 设置画笔宽度
        textPaint.setTextSize(ScreenUtil.dipTopx(getContext(),14));
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setTextAlign(Paint.Align.LEFT);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until startMove has set a bitmap, and nothing is drawn once the queue
        // is empty.
        if (chatRoomInfos != null && chatRoomInfos.size() != 0 && bitmap != null) {
            picPaint.setAlpha(alpha);
            // Offsets by half the bitmap so pointF is its centre: a 400 px wide bitmap at pointF.x
            // 600 gets its left edge at x 200.
            matrix.setTranslate(pointF.x - bitmap.getWidth() / 2, pointF.y - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, picPaint);

            String s1 = name + hintText;
            Rect rect = new Rect();
            textPaint.getTextBounds(s1, 0, s1.length(), rect);
            textPaint.setColor(Color.WHITE);
            textPaint.setAlpha(alpha);
            // Text starts 14 dp inside the bitmap's left edge, with its baseline 4 dp below the
            // vertical centre.
            canvas.drawText(s1, pointF.x - bitmap.getWidth()/2+ ScreenUtil.dipTopx(getContext(),14), pointF.y+ ScreenUtil.dipTopx(getContext(),4), textPaint);
        }
    }

    public void startMove() {
        if (chatRoomInfos.size() == 0) {
            return;
        }
        ChatRoomInfo chatRoomInfo = chatRoomInfos.get(0);
        Logger.log(1, "EmotionVipView->startMove()," +
                "chatRoomInfo" + chatRoomInfo.toString());
        switch (chatRoomInfo.getIsVip()) {
            case 7:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_emotion_enter_vip7);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_emotion_enter_vip8);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_emotion_enter_vip9);
                break;
            case 10:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_emotion_enter_vip10);
                break;
            // Levels outside 7 to 10 leave the bitmap null; the entry is dropped below and the
            // next queued entry, if any, is started.
            default:
                bitmap = null;
                break;
        }

        if (bitmap == null) {
            chatRoomInfos.remove(0);
            if (chatRoomInfos.size() > 0) {
                startMove();
            } else {
                isAnimIng = false;
            }
            return;
        }

        // Start point is three quarters across and one third down. Integer division runs first, so
        // a width of 1080 gives 270 * 3 = 810. The measured size is zero before layout, which
        // would start the banner at the origin.
        pointF.set(getMeasuredWidth() / 4 * 3, getMeasuredHeight() / 3);

        name = subName(chatRoomInfo.getNickname());
        // Set to full opacity here; alphaInAnimator then drives it upward from 0 once it starts.
        alpha = 255;
        ValueAnimator alphaInAnimator = ValueAnimator.ofInt(0, 255);
        alphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        alphaInAnimator.setDuration(1000);


        // The resting point puts the bitmap's left edge 40 dp from the view's left edge. The y
        // value matches the start point, so the motion is horizontal only.
        ValueAnimator moveInAnimator = ValueAnimator.ofObject(new PointEvaluator(), pointF, new PointF(bitmap.getWidth() / 2 + ScreenUtil.dipTopx(getContext(), 40), getMeasuredHeight() / 3));
        moveInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated PointF replaces the field rather than mutating it. onDraw reads
                // whichever point was stored last.
                pointF = (PointF) animation.getAnimatedValue();
                invalidate();
            }
        });
        moveInAnimator.setDuration(1000);

        ValueAnimator alphaOutAnimator = ValueAnimator.ofInt(255, 0);
        alphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        alphaOutAnimator.setDuration(3000);



        // Moves from the resting point to x = -width/2, where the bitmap's right edge reaches 0
        // and the banner is fully off screen.
        ValueAnimator moveOutAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                new PointF(bitmap.getWidth() / 2 + ScreenUtil.dipTopx(getContext(), 40), getMeasuredHeight() / 3),
                new PointF(0 - bitmap.getWidth() / 2, getMeasuredHeight() / 3));
        moveOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
                invalidate();
            }
        });
        moveOutAnimator.setDuration(3000);

        AnimatorSet alphaOutMoveOutSet = new AnimatorSet();
        alphaOutMoveOutSet.play(alphaOutAnimator).with(moveOutAnimator);


        AnimatorSet inOutAnimatorSet = new AnimatorSet();
        // The move-in and fade-in run together for 1000 ms, then the 3000 ms fade-out and move-out
        // run together, for about 4 seconds per entry.
        inOutAnimatorSet.play(moveInAnimator).with(alphaInAnimator).before(alphaOutMoveOutSet);
        inOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The size check keeps remove(0) from throwing when the list is already empty.
                if (chatRoomInfos.size() > 0) {
                    chatRoomInfos.remove(0);
                }
                if (chatRoomInfos.size() > 0) {
                    startMove();
                } else {
                    isAnimIng = false;
                }
            }
        });
        inOutAnimatorSet.start();
        isAnimIng = true;
    }

    /**
     * Null entries and entries with a VIP value below 7 are ignored. Values above 10 are queued,
     * but startMove finds no bitmap for them and drops them.
     */
    public void addVipInfo(ChatRoomInfo chatRoomInfo) {
        if (chatRoomInfo == null || chatRoomInfo.getIsVip() < 7) {
            return;
        }
        chatRoomInfos.add(chatRoomInfo);
        if (!isAnimIng) {
            startMove();
        }
    }

    /**
     * Names longer than 8 characters keep their first 7 plus "...": "abcdefghi" becomes
     * "abcdefg...". An 8-character name is returned whole.
     */
    private String subName(String name) {
        if (name.length() > 8) {
            return name.substring(0, 7) + "...";
        } else {
            return name;
        }
    }

}
