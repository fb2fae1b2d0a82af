/*
 * Lays out a list of picture URLs as rows of equal square cells. setList rebuilds every child view
 * on each call: a vertical stack of horizontal rows, where each cell is a SquareImageView loaded
 * through PhotoGlideManager with a click listener that knows its index. Cells share the row width
 * by weight, and the last row is padded with empty views so a partial row keeps the same cell
 * size.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post as a grid of square thumbnails: three to a row (two when there are four,
 * as 2x2). Tapping one reports its index in the list.
 */
public class MultiImageView extends LinearLayout {

    private static final int MAX_PER_ROW = 3;

    /**
     * Holds its own copy of the list given to setList; createImage reads URLs from it by position.
     */
    private final List<String> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * A 4dp gap in pixels, rounded to the nearest pixel: at density 2.75 it is 11 + 0.5, truncated
     * to 11.
     */
    private final int mSpace;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSpace = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        removeAllViews();
        if (mList.isEmpty()) {
            return;
        }
        // Four pictures are laid out 2x2 and any other count three to a row: 5 pictures give rows
        // of 3 and 2, and 7 give 3, 3 and 1.
        int perRow = mList.size() == 4 ? 2 : MAX_PER_ROW;
        LinearLayout row = null;
        for (int i = 0; i < mList.size(); i++) {
            // A new row starts at each multiple of perRow; every row except the first gets a top
            // margin.
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = mSpace;
                }
                addView(row, rowParams);
            }
            row.addView(createImage(i), cellParams(i % perRow));
        }
        // Pads the last row so its cells keep the width of the others.
        int rest = mList.size() % perRow;
        for (int i = rest; rest > 0 && i < perRow; i++) {
            row.addView(new View(getContext()), cellParams(i));
        }
    }

    private LayoutParams cellParams(int column) {
        // Zero width with weight 1 splits the row evenly; every column after the first gets a left
        // gap.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        if (column > 0) {
            params.leftMargin = mSpace;
        }
        return params;
    }

    private ImageView createImage(final int position) {
        ImageView imageView = new SquareImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PhotoGlideManager.glideLoader(getContext(), mList.get(position), R.drawable.ic_error_photo,
                R.drawable.ic_error_photo, imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return imageView;
    }

    /** An ImageView as tall as it is wide. */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec as the height spec, so the height is measured from the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
