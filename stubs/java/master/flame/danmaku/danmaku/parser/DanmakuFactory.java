package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's item factory (DanmakuContext.mDanmakuFactory).
 */
public class DanmakuFactory {
    /** A new item of the given type, or null for a type this stand-in does not draw. */
    public BaseDanmaku createDanmaku(int type) {
        // Bottom, left-to-right and special types, which the library builds, give null.
        if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_FIX_TOP) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
