/*
 * Holds the state shared by the gift animations: the position, scale, rotation and finish flags
 * that animators write and draw reads, plus one reusable Matrix. getBitmap loads drawables through
 * the RoomGiftManager cache.
 */
package com.dravibex.wolfclient.view.gift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.DrawableRes;

import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;

/**
 * 房间礼物动画
 *
 */

public abstract class GiftAnim
{
    /**
     * Null until a subclass sets it, either directly or from a position animator's update.
     */
    protected PointF pointF;
    protected float scaleValue;
    public boolean isFinish = false;

    protected float rotateValue;
    protected boolean isToEnd = false;

    protected RoomGiftManager roomGiftManager = RoomGiftManager.getInstance();
    /**
     * Reused on every draw; each image starts with a set call, which discards the transform left
     * by the previous image.
     */
    protected Matrix matrix = new Matrix();

    /**
     * 设置一个动画
     *
     * @param context
     */
    public GiftAnim(Context context, PointF startPoint, PointF endPoint, GiftView view)
    {

    }

    /**
     * The cache key is the resource id as a decimal string. On a miss, the drawable is decoded and
     * stored, so later requests for the same id are served from the cache.
     */
    public Bitmap getBitmap(Resources resources, @DrawableRes int drawableRes)
    {
        Bitmap bitmap = roomGiftManager.getBitmapFromMemCache(String.valueOf(drawableRes));
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(resources, drawableRes);
            roomGiftManager.addBitmapToMemoryCache(String.valueOf(drawableRes), bitmap);
        }

        return bitmap;
    }

    /**
     * 画图
     *
     * @param canvas
     * @param paint
     */
    public abstract void draw(Canvas canvas, Paint paint);
}
