/*
 * Draws a horizontal track with evenly spaced nodes, a progress segment over the track, and a
 * label under each node. Each label owns an equal cell of the padded width and its node sits at
 * the cell centre, so the track runs from the first centre to the last. mRatio fills that span,
 * and mIndex decides how many nodes, counting from the left, are highlighted.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带节点的进度条（公会周活跃）：节点均匀分布在一条线上，节点下方写文字；
 * index 为已达到的节点个数（这些节点点亮），ratio 为第一个节点到最后一个节点之间的进度 0~1。
 */
public class NodeProgressBar extends View {

    private String[] mTextArr = new String[0];
    private int mIndex;
    private double mRatio;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public NodeProgressBar(Context context) {
        this(context, null);
    }

    public NodeProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(0x33ffffff);
        mLinePaint.setStrokeWidth(4 * mDensity);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xffffb85c);
        mProgressPaint.setStrokeWidth(4 * mDensity);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(0xffcbcbcb);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextArr(String[] textArr) {
        mTextArr = textArr == null ? new String[0] : textArr;
        invalidate();
    }

    public void setIndex(int index) {
        // Not clamped: a value at or above the label count lights every node, and zero or below
        // lights none.
        mIndex = index;
        invalidate();
    }

    public void setRatio(double ratio) {
        // Clamped to 0–1 so the progress never passes the last node.
        mRatio = Math.max(0, Math.min(1, ratio));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (36 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTextArr.length;
        if (count == 0 || getWidth() == 0) {
            return;
        }
        float nodeRadius = 5 * mDensity;
        // Example: 300 px of content width and 3 labels give 100 px cells, nodes at 50, 150 and
        // 250, and a ratio of 0.5 ends the progress at 150.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float firstX = getPaddingLeft() + cell / 2;
        float lastX = firstX + cell * (count - 1);
        // The track's centre line is nodeRadius plus 2 dp below the top padding, so the node
        // circles clear the top.
        float lineY = getPaddingTop() + nodeRadius + 2 * mDensity;
        canvas.drawLine(firstX, lineY, lastX, lineY, mLinePaint);
        if (mRatio > 0) {
            canvas.drawLine(firstX, lineY, (float) (firstX + (lastX - firstX) * mRatio), lineY, mProgressPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting the negative ascent turns the wanted top of the text, 4 dp under the nodes,
        // into a baseline.
        float textY = lineY + nodeRadius + 4 * mDensity - fm.ascent;
        for (int i = 0; i < count; i++) {
            float x = firstX + cell * i;
            // Nodes whose index is below mIndex use the progress colour, and the rest are grey. A
            // null label still gets its node.
            mNodePaint.setColor(i < mIndex ? 0xffffb85c : 0xff666666);
            canvas.drawCircle(x, lineY, nodeRadius, mNodePaint);
            if (mTextArr[i] != null) {
                canvas.drawText(mTextArr[i], x, textY, mTextPaint);
            }
        }
    }
}
