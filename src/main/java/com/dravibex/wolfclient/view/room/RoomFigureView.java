/*
 * Plays a queue of user figure entrance animations on a custom view, one at a time. addFigure
 * appends an entry and starts playback when nothing is running. startTranslate loads the head
 * entry's figure bitmap, name and optional wealth and charm badges, slides the figure from just
 * past the right edge to the view centre over 1000 ms, then fades it out over 2000 ms. Update
 * listeners write pointF and alpha and call invalidate, and onDraw paints the figure and its name
 * plate from those fields. When the set ends the head entry is removed and the next one starts,
 * while isAnimIng marks that playback is in progress.
 */
package com.dravibex.wolfclient.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.view.gift.PointEvaluator;

import java.util.ArrayList;
import java.util.List;

public class RoomFigureView extends View {
    /**
     * startTranslate replaces the figure and badge bitmaps for each entry; the badges may stay
     * null, and onDraw then leaves out their space.
     */
    private Bitmap bitmap, wealthBitmap, charmBitmap;
    private Matrix matrix, wealthMatrix, charmMatrix;
    /**
     * isAnimIng is true from the start of an entry's animation set until the queue empties, and it
     * stops addFigure from starting a second set; isToEnd turns true once the slide of a lovers
     * entry has finished.
     */
    private boolean isAnimIng = false, isToEnd = false;
    /**
     * Centre of the figure bitmap in view coordinates, rewritten on each frame of the slide.
     */
    private PointF pointF = new PointF();
    /**
     * First-in, first-out queue: index 0 is the entry being shown, and it is removed only when its
     * animation ends or its bitmap is missing.
     */
    private List<UserDetailInfo> userDetailInfos = new ArrayList<>();

    private Paint picPaint;
    private Paint textPaint;
    private Paint textBgPaint;
    private String name;
    /**
     * Current fade level, from 255 down to 0, applied to the figure, the text and the badges.
     */
    private int alpha;
    private OnLoversListener mOnLoversListener;

    public RoomFigureView(Context context) {
        this(context, null);
    }

    public RoomFigureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomFigureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        picPaint = new Paint();
        picPaint.setAntiAlias(true);
        matrix = new Matrix();
        wealthMatrix = new Matrix();
        charmMatrix = new Matrix();
        name = "";

        textPaint = new Paint();
        textPaint.setStrokeWidth(ScreenUtil.dipTopx(getContext(), 2));
        textPaint.setTextSize(ScreenUtil.dipTopx(getContext(), 14));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        textBgPaint = new Paint();
        textBgPaint.setAntiAlias(true);
        textBgPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until startTranslate has set a bitmap for a queued entry.
        if (userDetailInfos == null || userDetailInfos.size() == 0 || bitmap == null) {
            return;
        }
        picPaint.setAlpha(this.alpha);
        // The plate background never rises above alpha 153 but follows the fade below that: alpha
        // 200 gives 153, and alpha 100 gives 100.
        if (this.alpha >= 153) {
            textBgPaint.setAlpha(153);
        } else {
            textBgPaint.setAlpha(this.alpha);
        }
        // Offsetting by half the bitmap size centres the figure on pointF.
        matrix.setTranslate(pointF.x - bitmap.getWidth() / 2,
                pointF.y - bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, matrix, picPaint);

        String name = this.name;
        float wealthWidth = wealthBitmap != null ? wealthBitmap.getWidth() : 0;
        float charmWidth = charmBitmap != null ? charmBitmap.getWidth() : 0;
        Rect rect = new Rect();
        textPaint.getTextBounds(name, 0, name.length(), rect);
        // The plate is centred on pointF.x and starts 2 dp above the figure's bottom edge; its
        // half-width is half the text width plus 12 dp plus half of each badge width, so with text
        // 100 px, 12 dp as 36 px and two 40 px badges it spans pointF.x - 126 to pointF.x + 126.
        canvas.drawRoundRect(new RectF(
                        pointF.x - rect.width() / 2 - ScreenUtil.dipTopx(getContext(), 12) - wealthWidth / 2 - charmWidth / 2, pointF.y + bitmap.getHeight() / 2 - ScreenUtil.dipTopx(getContext(), 2),
                        pointF.x + rect.width() / 2 + ScreenUtil.dipTopx(getContext(), 12) + wealthWidth / 2 + charmWidth / 2, pointF.y + bitmap.getHeight() / 2 + rect.height() + ScreenUtil.dipTopx(getContext(), 6)),
                rect.height() / 2 + ScreenUtil.dipTopx(getContext(), 8), rect.height() / 2 + ScreenUtil.dipTopx(getContext(), 8), textBgPaint);

        textPaint.setColor(Color.YELLOW);
        textPaint.setAlpha(this.alpha);
        // The text starts half its width left of centre and is pushed right by half the combined
        // badge widths, which leaves the left part of the plate for the badges; its baseline sits
        // one text height below the figure's bottom edge.
        canvas.drawText(this.name,
                pointF.x - rect.width() / 2 - ScreenUtil.dipTopx(getContext(), 2) + wealthWidth / 2 + charmWidth / 2,
                pointF.y + bitmap.getHeight() / 2 + rect.height(), textPaint);

        if (wealthBitmap != null) {
            // The wealth badge is placed so that its right edge lies 4 dp left of where the
            // unshifted text would start.
            wealthMatrix.setTranslate(
                    pointF.x - wealthBitmap.getWidth() - rect.width() / 2 - ScreenUtil.dipTopx(getContext(), 4),
                    pointF.y + bitmap.getHeight() / 2);
            canvas.drawBitmap(wealthBitmap, wealthMatrix, textPaint);
        }

        if (charmBitmap != null) {
            // The charm badge starts at that same point, 2 dp higher than the wealth badge.
            charmMatrix.setTranslate(
                    pointF.x - rect.width() / 2 - ScreenUtil.dipTopx(getContext(), 4),
                    pointF.y + bitmap.getHeight() / 2 - ScreenUtil.dipTopx(getContext(), 2));
            canvas.drawBitmap(charmBitmap, charmMatrix, textPaint);
        }
    }

    /**
     * Starts the animation for the entry at the head of the queue, and does nothing when the queue
     * is empty; positions come from the view's measured and laid-out size.
     */
    public void startTranslate() {
        if (userDetailInfos.size() == 0) {
            return;
        }
        isToEnd = false;
        final UserDetailInfo detailInfo = userDetailInfos.get(0);
        // A decoration icon takes priority over a lovers icon, and only the lovers icon passes a
        // gender.
        if (detailInfo.getDecorate().getDecIconic() != 0) {
            bitmap = GamePicUtil.getFigureBitmap(detailInfo.getDecorate().getDecIconic(), 0, getContext());
        } else if (detailInfo.getDecorate().getLoversIconic() != null) {
            bitmap = GamePicUtil.getFigureBitmap(detailInfo.getDecorate().getLoversIconic().getItemId(), detailInfo.getDecorate().getLoversIconic().getGender(), getContext());
        }
        // Without a bitmap the entry is dropped and the next queued entry starts, or isAnimIng is
        // cleared when the queue is empty.
        if (bitmap == null) {
            userDetailInfos.remove(0);
            if (userDetailInfos.size() > 0) {
                startTranslate();
            } else {
                isAnimIng = false;
            }
            return;
        }
        // The start x puts the bitmap's left edge exactly at the view's right edge: width 1080 and
        // bitmap width 200 give x = 1180, so the left edge is at 1080.
        pointF.set(getMeasuredWidth() + bitmap.getWidth() / 2, getMeasuredHeight() / 2);
        alpha = 255;

        // A friend remark, when present, is used whole; otherwise the nickname is shortened by
        // subName.
        if (detailInfo.getFuserex() != null && !TextUtils.isEmpty(detailInfo.getFuserex().getFriendRemark())) {
            name = detailInfo.getFuserex().getFriendRemark();
        } else {
            name = detailInfo.getUserBase() != null ? subName(detailInfo.getUserBase().getNickname()) : "";
        }
        // Badges are cleared first so that the previous entry's badges are not drawn for this one.
        wealthBitmap = null;
        charmBitmap = null;
        if (detailInfo.getUserBase() != null) {
            // Each badge needs both its level and its extra level to be above zero.
            if (detailInfo.getUserBase().getWealth_level() > 0 && detailInfo.getUserBase().getWealth_level_ex() > 0) {
                wealthBitmap = LevelUtils.getWealthBitmap(detailInfo.getUserBase().getWealth_level(), detailInfo.getUserBase().getWealth_level_ex(), getContext());
            }

            if (detailInfo.getUserBase().getCharm_level() > 0 && detailInfo.getUserBase().getCharm_level_ex() > 0) {
                charmBitmap = LevelUtils.getCharmBitmap(detailInfo.getUserBase().getCharm_level(), detailInfo.getUserBase().getCharm_level_ex(), getContext());
            }
        }

        ValueAnimator valueAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), pointF, new PointF(getWidth() / 2, getHeight() / 2));
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDraw reads this field, so the figure follows the evaluator's value on every
                // frame.
                pointF = (PointF) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator1.setDuration(1000);
        // Only lovers entries with a target user get this callback, which fires after the slide
        // ends and before the fade begins.
        if (detailInfo.getDecorate().getLoversIconic() != null && detailInfo.getDecorate().getLoversIconic().getToUser() != null) {
            valueAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isToEnd = true;
                    if (mOnLoversListener != null) {
                        mOnLoversListener.onLovers(isToEnd, detailInfo.getDecorate().getLoversIconic().getToUser().getAvatar(), detailInfo.getDecorate().getLoversIconic().getToUser().getNickName());
                    }
                }
            });
        }
        final ValueAnimator valueAnimator2 = ValueAnimator.ofInt(255, 0);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator2.setDuration(2000);

        AnimatorSet animatorSet = new AnimatorSet();
        // The fade starts only after the slide ends, so each entry takes 3000 ms in all.
        animatorSet.play(valueAnimator1).before(valueAnimator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This guard keeps remove(0) from failing when the list is already empty.
                if (userDetailInfos.size() > 0) {
                    userDetailInfos.remove(0);
                }
                if (userDetailInfos.size() > 0) {
                    startTranslate();
                } else {
                    isAnimIng = false;
                }
            }
        });
        animatorSet.start();
        isAnimIng = true;
    }

    public void addFigure(UserDetailInfo userDetailInfo) {
        // Entries without a decoration, or with decoration icon 302001, are not queued.
        if (userDetailInfo.getDecorate() != null && userDetailInfo.getDecorate().getDecIconic() != 302001) {
            userDetailInfos.add(userDetailInfo);
            // While an animation runs, the new entry just waits in the queue until the end
            // listener reaches it.
            if (!isAnimIng) {
                startTranslate();
            }
        }
    }

    private String subName(String str) {
        // Names over 8 characters keep their first 7 characters plus "...", so a 10-character name
        // becomes 7 characters and "...", while an 8-character name is kept whole.
        return str.length() > 8 ? str.substring(0, 7) + "..." : str;
    }

    public void setOnLoversListener(OnLoversListener mOnLoversListener) {
        this.mOnLoversListener = mOnLoversListener;
    }

    public void cancelOnLoversListener() {
        mOnLoversListener = null;
    }

    /**
     * Receives isToEnd, which is always true when called here, and the target user's avatar and
     * nickname.
     */
    public interface OnLoversListener {
        void onLovers(boolean isToEnd, String avatar, String nickName);
    }
}
