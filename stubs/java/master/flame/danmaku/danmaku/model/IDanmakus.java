package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/**
 * Stand-in for DanmakuFlameMaster's collection of items (in time order).
 */
public interface IDanmakus {
    /** The last item, or null when empty. */
    BaseDanmaku last();

    Collection<BaseDanmaku> getCollection();
}
