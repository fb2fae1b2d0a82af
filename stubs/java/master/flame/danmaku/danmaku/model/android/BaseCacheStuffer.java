package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's item renderer: measures an item and draws it.
 */
public abstract class BaseCacheStuffer {

    /** Hooks around an item's drawing resources. */
    public abstract static class Proxy {
        /** Before the item is first measured. */
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        /** After the item has left the view. */
        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    /** Sets the item's paintWidth and paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws a measured item with its top-left corner at (left, top); stroked text when asked. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean stroke);

    /** Forgets what was kept for the item. */
    public void releaseResource(BaseDanmaku danmaku) {
    }
}
