package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for SwipeRecyclerView's adapter base: the subclass makes a row's content view and its
 * holder; when the adapter sits in a {@link SwipeMenuRecyclerView} with a menu creator, each row
 * becomes a horizontal swipe strip holding the content (at the list's width) followed by the
 * right-hand menu buttons. A swipe past half the menu's width opens it fully, otherwise it closes;
 * a tap on a closed row clicks the row, a tap on an open one closes it.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (!(parent instanceof SwipeMenuRecyclerView)) {
            return onCompatCreateViewHolder(content, viewType);
        }
        final SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
        SwipeMenuCreator creator = list.getSwipeMenuCreator();
        SwipeMenu right = new SwipeMenu();
        if (creator != null) {
            // The left menu the creator fills is thrown away, so only the right-hand buttons reach
            // the row, unlike SwipeRecyclerView, which lays out both sides.
            creator.onCreateMenu(new SwipeMenu(), right, viewType);
        }
        if (right.getMenuItems().isEmpty()) {
            return onCompatCreateViewHolder(content, viewType);
        }
        final SwipeRow row = new SwipeRow(parent);
        row.strip.addView(content, new LinearLayout.LayoutParams(Math.max(parent.getWidth(), 1),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final VH holder = onCompatCreateViewHolder(row, viewType);
        for (int i = 0; i < right.getMenuItems().size(); i++) {
            final int menuPosition = i;
            View button = row.addButton(right.getMenuItems().get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = list.getSwipeMenuItemClickListener();
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(row, position, menuPosition, SwipeMenuRecyclerView.RIGHT_DIRECTION);
                    }
                }
            });
        }
        return holder;
    }

    /** One row: the content followed by its menu buttons, scrolled sideways by swiping. */
    private static final class SwipeRow extends HorizontalScrollView implements Closeable {
        final LinearLayout strip;
        private final int mTouchSlop;
        private int mMenuWidth;
        private float mDownX;
        private float mDownY;

        SwipeRow(ViewGroup parent) {
            super(parent.getContext());
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            strip = new LinearLayout(parent.getContext());
            strip.setOrientation(LinearLayout.HORIZONTAL);
            addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View addButton(SwipeMenuItem item) {
            TextView button = new TextView(getContext());
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            button.setBackgroundColor(item.backgroundColor);
            button.setGravity(Gravity.CENTER);
            strip.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
            if (item.width > 0) {
                mMenuWidth += item.width;
            }
            return button;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
            }
            boolean tap = action == MotionEvent.ACTION_UP
                    && Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop;
            boolean handled = super.onTouchEvent(ev);
            if (tap) {
                if (getScrollX() > 0) {
                    smoothCloseMenu();
                } else {
                    performClick();
                }
                return true;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int menuWidth = mMenuWidth > 0 ? mMenuWidth : strip.getWidth() - getWidth();
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                return true;
            }
            return handled;
        }

        @Override
        public void smoothCloseMenu() {
            smoothScrollTo(0, 0);
        }
    }
}
