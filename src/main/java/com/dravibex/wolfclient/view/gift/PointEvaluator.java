/*
 * Linear interpolation between two points. Fraction 0.25 from (0, 0) to (100, 40) gives (25, 10),
 * returned as a new PointF on each call.
 */
package com.dravibex.wolfclient.view.gift;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 两点间直线插值
 */
public class PointEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float x = startValue.x + fraction * (endValue.x - startValue.x);
        float y = startValue.y + fraction * (endValue.y - startValue.y);
        return new PointF(x, y);
    }
}
