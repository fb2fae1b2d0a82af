package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Stand-in for DanmakuFlameMaster's draw controller; only its callback interface is used here
 * (the view does its own drawing).
 */
public final class DrawHandler {
    /**
     * Unlike the library, where DrawHandler is a Handler that drives drawing, this stub cannot be
     * created and only holds Callback.
     */
    private DrawHandler() {
    }

    /** Events of a danmaku view, called on the main thread. */
    public interface Callback {
        /** The view is prepared; start() may be called. */
        void prepared();

        /** The view's clock moved on. */
        void updateTimer(DanmakuTimer timer);

        /** An item became visible for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every item has finished and nothing is left to draw. */
        void drawingFinished();
    }
}
