package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Stand-in for DanmakuFlameMaster's view configuration: text style (style 2 = stroked text),
 * scroll speed factor (a scrolling item's crossing time is multiplied by it), text scale, the
 * renderer and its proxy, the most rows each item type may use, and the gap between rows.
 * Duplicate merging and overlap prevention are accepted; this view never overlaps items anyway.
 */
public class DanmakuContext {
    /** Style value for outlined (stroked) text. */
    private static final int STYLE_STROKEN = 2;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private int mStyle;
    private float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    private BaseCacheStuffer.Proxy mCacheStufferProxy;
    private final Map<Integer, Integer> mMaximumLines = new HashMap<Integer, Integer>();
    private int mDanmakuMargin;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * Only the style number is kept, and the extra values are ignored, unlike the library, which
     * uses them to size the style.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mStyle = style;
        return this;
    }

    /**
     * Ignored in this stub, unlike the library, which then merges repeated items.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor > 0 ? factor : 1f;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale > 0 ? scale : 1f;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        if (cacheStuffer != null) {
            mCacheStuffer = cacheStuffer;
        }
        mCacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines.clear();
        if (maxLinesPair != null) {
            mMaximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    /**
     * Ignored here, unlike the library, which applies it per item type.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        mDanmakuMargin = margin;
        return this;
    }

    public boolean isStroked() {
        return mStyle == STYLE_STROKEN;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return mCacheStufferProxy;
    }

    /** The most rows items of {@code type} may use, or 0 for no limit. */
    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines == null ? 0 : lines;
    }

    public int getDanmakuMargin() {
        return mDanmakuMargin;
    }
}
