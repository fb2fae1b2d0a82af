package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view: a transparent overlay on which each item,
 * from its start time on the view's clock, scrolls once from the right edge to off the left edge
 * in its own row (fixed-top items stay centred in a top row for the same time), drawn by the
 * configured renderer. prepare() reports prepared() on the main thread; the clock runs from
 * start() and stops while paused. Taps on an item go to the click listener (onDanmakuClick with
 * the items under the finger, or onViewClick); a long press to onDanmakuLongClick.
 */
public class DanmakuView extends View implements IDanmakuView {
    /** Time for a scrolling item to cross the view at speed factor 1. */
    private static final long SCROLL_DURATION = 3800;
    /** Time a fixed item stays. */
    private static final long FIX_DURATION = 3800;
    private static final long FRAME = 16;

    private static class Item {
        final BaseDanmaku danmaku;
        final RectF bounds = new RectF();
        int row = -1;
        boolean shown;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    /**
     * Ticks run on the main thread, while the library's view runs its DrawHandler on a separate
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Item> mItems = new ArrayList<Item>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final GestureDetector mGestures;

    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mClickListener;
    private DanmakuContext mConfig;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mStartBase;
    private long mPausedAt;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mClickListener != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                IDanmakus hit = itemsAt(e.getX(), e.getY());
                if (hit != null && mClickListener.onDanmakuClick(hit)) {
                    return true;
                }
                return mClickListener.onViewClick(DanmakuView.this) || performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                IDanmakus hit = itemsAt(e.getX(), e.getY());
                if (hit != null) {
                    mClickListener.onDanmakuLongClick(hit);
                }
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mConfig = config != null ? config : DanmakuContext.create();
        if (parser != null) {
            IDanmakus initial = parser.getDanmakus();
            if (initial != null) {
                for (BaseDanmaku d : initial.getCollection()) {
                    mItems.add(new Item(d));
                }
            }
        }
        mPrepared = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void start() {
        if (!mPrepared) {
            return;
        }
        mStarted = true;
        mPaused = false;
        mStartBase = SystemClock.uptimeMillis();
        schedule(0);
    }

    @Override
    public void pause() {
        if (!mStarted || mPaused) {
            return;
        }
        mPausedAt = getCurrentTime();
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void resume() {
        if (!mStarted || !mPaused) {
            return;
        }
        mPaused = false;
        mStartBase = SystemClock.uptimeMillis() - mPausedAt;
        schedule(0);
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        BaseCacheStuffer.Proxy proxy = mConfig == null ? null : mConfig.getCacheStufferProxy();
        for (Item item : mItems) {
            releaseItem(item, proxy);
        }
        mItems.clear();
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        invalidate();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // Items are drawn directly each frame; there is no drawing cache to switch.
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedAt : SystemClock.uptimeMillis() - mStartBase;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null || !mPrepared) {
            return;
        }
        mItems.add(new Item(item));
        schedule(0);
    }

    private void schedule(long delay) {
        if (!mStarted || mPaused) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, delay);
    }

    /** Advances the clock, redraws, and keeps ticking while any item is left. */
    private void tick() {
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        layoutItems(now);
        invalidate();
        if (mItems.isEmpty()) {
            if (mCallback != null) {
                mCallback.drawingFinished();
            }
            return;
        }
        long next = Long.MAX_VALUE;
        for (Item item : mItems) {
            long wait = item.danmaku.getTime() - now;
            next = Math.min(next, wait <= 0 ? FRAME : wait);
        }
        schedule(next);
    }

    private long duration(BaseDanmaku d) {
        return d.getType() == BaseDanmaku.TYPE_FIX_TOP ? FIX_DURATION
                : (long) (SCROLL_DURATION * mConfig.getScrollSpeedFactor());
    }

    /** Places the items that are on screen at {@code now}, drops the finished ones. */
    private void layoutItems(long now) {
        int width = getWidth();
        BaseCacheStuffer stuffer = mConfig.getCacheStuffer();
        BaseCacheStuffer.Proxy proxy = mConfig.getCacheStufferProxy();
        Iterator<Item> it = mItems.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            BaseDanmaku d = item.danmaku;
            long elapsed = now - d.getTime();
            if (elapsed < 0) {
                item.bounds.setEmpty();
                continue;
            }
            if (elapsed >= duration(d)) {
                releaseItem(item, proxy);
                it.remove();
                continue;
            }
            if (!item.shown) {
                if (proxy != null) {
                    proxy.prepareDrawing(d, false);
                }
                applyPaint(d);
                stuffer.measure(d, mPaint, false);
                item.row = pickRow(item, width);
                item.shown = true;
                if (mCallback != null) {
                    mCallback.danmakuShown(d);
                }
            }
            float progress = elapsed / (float) duration(d);
            float left = d.getType() == BaseDanmaku.TYPE_FIX_TOP
                    ? (width - d.paintWidth) / 2f
                    : width - progress * (width + d.paintWidth);
            float top = mConfig.getDanmakuMargin() + item.row * (d.paintHeight + mConfig.getDanmakuMargin());
            item.bounds.set(left, top, left + d.paintWidth, top + d.paintHeight);
        }
    }

    /** The first row of the item's type whose last item has fully entered the view. */
    private int pickRow(Item item, int width) {
        int type = item.danmaku.getType();
        int maxRows = mConfig.getMaximumLines(type);
        float rowHeight = Math.max(1f, item.danmaku.paintHeight + mConfig.getDanmakuMargin());
        int fit = Math.max(1, (int) ((getHeight() - mConfig.getDanmakuMargin()) / rowHeight));
        int rows = maxRows > 0 ? Math.min(maxRows, fit) : fit;
        for (int row = 0; row < rows; row++) {
            boolean free = true;
            for (Item other : mItems) {
                if (other != item && other.shown && other.row == row && other.danmaku.getType() == type
                        && (type == BaseDanmaku.TYPE_FIX_TOP || other.bounds.right > width)) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return row;
            }
        }
        return (mItems.indexOf(item) % rows);
    }

    private void applyPaint(BaseDanmaku d) {
        float size = d.textSize > 0 ? d.textSize : 25f;
        mPaint.setTextSize(size * mConfig.getScaleTextSize());
        mPaint.setColor(d.textColor);
        if (d.textShadowColor != 0) {
            mPaint.setShadowLayer(3f, 0, 0, d.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
    }

    private void releaseItem(Item item, BaseCacheStuffer.Proxy proxy) {
        if (item.shown) {
            if (proxy != null) {
                proxy.releaseResource(item.danmaku);
            }
            if (mConfig != null) {
                mConfig.getCacheStuffer().releaseResource(item.danmaku);
            }
        }
    }

    private IDanmakus itemsAt(float x, float y) {
        Danmakus hit = null;
        for (Item item : mItems) {
            if (item.shown && item.bounds.contains(x, y)) {
                if (hit == null) {
                    hit = new Danmakus();
                }
                hit.addItem(item.danmaku);
            }
        }
        return hit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mConfig == null || !mStarted) {
            return;
        }
        BaseCacheStuffer stuffer = mConfig.getCacheStuffer();
        for (Item item : mItems) {
            if (item.shown && !item.bounds.isEmpty()) {
                applyPaint(item.danmaku);
                stuffer.drawDanmaku(item.danmaku, canvas, item.bounds.left, item.bounds.top, mPaint, mConfig.isStroked());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickListener == null) {
            return super.onTouchEvent(event);
        }
        return mGestures.onTouchEvent(event);
    }
}
