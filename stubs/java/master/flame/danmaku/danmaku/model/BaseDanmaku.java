package master.flame.danmaku.danmaku.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster's item: its type (scrolling right-to-left or fixed at the top),
 * its start time on the view's clock, its text and look, and tags the app attaches. paintWidth /
 * paintHeight are its measured size, set by the cache stuffer's measure().
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public byte priority;
    public boolean isLive;
    public boolean isGuest;
    public float textSize = -1;
    public int textColor;
    public int textShadowColor;
    public float paintWidth = -1;
    public float paintHeight = -1;

    private final int mType;
    private long mTime;
    private final Map<Integer, Object> mTags = new HashMap<Integer, Object>();

    /**
     * The library's BaseDanmaku is abstract and its subclasses fix the type, but this stub is
     * created directly with any type number.
     */
    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTag(int key, Object tag) {
        mTags.put(key, tag);
    }

    public Object getTag(int key) {
        return mTags.get(key);
    }
}
