package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's danmaku (bullet comment) view contract; the view class is
 * {@link master.flame.danmaku.ui.widget.DanmakuView}.
 */
public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    boolean isPaused();

    void start();

    void pause();

    void resume();

    void release();

    void enableDanmakuDrawingCache(boolean enable);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    /** Milliseconds of playback since start(), not counting pauses. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    interface OnDanmakuClickListener {
        /** @param danmakus the items under the tap; true when the click was handled */
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        /** A tap on no item; true when handled. */
        boolean onViewClick(IDanmakuView view);
    }
}
