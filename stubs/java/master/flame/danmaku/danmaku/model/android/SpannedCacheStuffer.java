package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;
import java.util.WeakHashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's renderer for styled (Spanned) text: the item is its text laid
 * out on one line, spans included, inside its padding, over an optional background
 * (drawBackground, nothing by default) and with an optional outline (drawStroke).
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
    private final Map<BaseDanmaku, StaticLayout> mLayouts = new WeakHashMap<BaseDanmaku, StaticLayout>();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, new TextPaint(paint), Math.max(width, 1),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        mLayouts.put(danmaku, layout);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean stroke) {
        StaticLayout layout = mLayouts.get(danmaku);
        if (layout == null) {
            measure(danmaku, paint, false);
            layout = mLayouts.get(danmaku);
        }
        drawBackground(danmaku, canvas, left, top);
        float textLeft = left + danmaku.padding;
        float textTop = top + danmaku.padding;
        if (stroke && danmaku.text != null) {
            drawStroke(danmaku, danmaku.text.toString(), canvas, textLeft, textTop - layout.getPaint().ascent(), layout.getPaint());
        }
        canvas.save();
        canvas.translate(textLeft, textTop);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Draws the outline of one line of text with its baseline at {@code top}. */
    protected void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText(lineText, left, top, paint);
        paint.setStyle(style);
    }

    /** Draws the item's background in its measured box; none by default. */
    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        mLayouts.remove(danmaku);
    }
}
