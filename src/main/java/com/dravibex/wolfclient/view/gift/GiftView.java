/*
 * Keeps a list of GiftAnim objects and draws them each frame with its own redraw loop. Adding one
 * schedules a frame. Every onDraw removes those whose isFinish flag is set, draws the rest, and
 * schedules another frame while any remain. When the list empties, the loop stops until the next
 * add.
 */
package com.dravibex.wolfclient.view.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 房间礼物动画画布：铺满房间的透明层，逐帧绘制正在进行的礼物动画，动画结束（isFinish）后移除
 */
public class GiftView extends View {

    private final List<GiftAnim> mGiftAnims = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addGiftAnim(GiftAnim giftAnim) {
        if (giftAnim == null) {
            return;
        }
        mGiftAnims.add(giftAnim);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Removal goes through the iterator so the list can shrink while it is being walked.
        Iterator<GiftAnim> iterator = mGiftAnims.iterator();
        while (iterator.hasNext()) {
            GiftAnim anim = iterator.next();
            if (anim.isFinish) {
                iterator.remove();
                continue;
            }
            anim.draw(canvas, mPaint);
        }
        if (!mGiftAnims.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing drops pending animations, so a later reattach starts with an empty list.
        mGiftAnims.clear();
        super.onDetachedFromWindow();
    }
}
