/*
 * Computes points on a quadratic Bezier curve from start to end, bent toward the control point
 * given at construction.
 */
package com.dravibex.wolfclient.view.gift;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 二阶贝塞尔曲线插值，控制点由构造时给出
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF mControlPoint;

    public BezierEvaluator(PointF controlPoint) {
        mControlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // Computes u²·start + 2tu·control + t²·end. At t = 0.5 that is 0.25 start + 0.5 control +
        // 0.25 end.
        float u = 1 - t;
        float x = u * u * startValue.x + 2 * t * u * mControlPoint.x + t * t * endValue.x;
        float y = u * u * startValue.y + 2 * t * u * mControlPoint.y + t * t * endValue.y;
        return new PointF(x, y);
    }
}
