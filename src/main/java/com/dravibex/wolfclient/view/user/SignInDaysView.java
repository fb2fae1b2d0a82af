/*
 * Draws a row of seven sign-in day slots from three bitmaps decoded once in the constructor.
 * setSignInDays stores the count and invalidates, and onDraw then lights the first that many
 * slots.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;

public class SignInDaysView extends View{
    private int mSignDays = 0;
    Bitmap mIndicator;;
    Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap mBg;
    Paint mBgPaint;
    Bitmap mSection;
    Paint mSectionPaint;

    public SignInDaysView(Context context) {
        this(context, null);
    }

    public SignInDaysView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bitmaps are decoded at construction, so onDraw, which runs on every redraw, only positions
     * and draws them.
     */
    public SignInDaysView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIndicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sign_in_lighten);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sign_in_black);
        mSectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSection = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sign_in_section);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Seven day slots joined by six section bars; signed days get the lit indicator
        for (int i = 0; i < 7; i++) {
            if (i < 6) {
                // Slot spacing is the section bitmap's width minus 6dp, so neighbouring pieces
                // overlap by 6dp; for example, a 60px bar with 6dp = 18px gives slots at x = 0,
                // 42, 84. Bars are centred vertically and drawn before the background, so each
                // slot image covers the ends of the bars.
                canvas.drawBitmap(mSection, (mSection.getWidth() - ScreenUtil.dipTopx(getContext(), 6)) * i, (getHeight() - mSection.getHeight()) / 2, mSectionPaint);
            }
            canvas.drawBitmap(mBg, (mSection.getWidth() - ScreenUtil.dipTopx(getContext(), 6)) * i,0, mBgPaint);
            // A count of 7 or more lights every slot, and 0 or less lights none.
            if (i < mSignDays) {
                canvas.drawBitmap(mIndicator, ((mBg.getWidth() - mIndicator.getWidth()) / 2) + (mSection.getWidth() - ScreenUtil.dipTopx(getContext(), 6)) * i, (mBg.getHeight() - mIndicator.getHeight()) / 2, mIndicatorPaint);
            }
        }

    }

    public void setSignInDays(int days) {
        mSignDays = days;
        invalidate();
    }
}
