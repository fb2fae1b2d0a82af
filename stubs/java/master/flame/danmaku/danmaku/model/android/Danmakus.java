package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Stand-in for DanmakuFlameMaster's list of items.
 */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();

    /**
     * Appends in call order, while the library's default list keeps items sorted by time.
     */
    public void addItem(BaseDanmaku item) {
        if (item != null) {
            mItems.add(item);
        }
    }

    @Override
    public BaseDanmaku last() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return mItems;
    }
}
