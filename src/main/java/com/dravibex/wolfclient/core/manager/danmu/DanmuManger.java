/*
 * Turns chat messages into scrolling danmaku items on a single IDanmakuView and draws a styled
 * background behind each one. The class is a lazy singleton. initDanmuConfig must run first: it
 * stores the Context and the screen density, builds the shared DanmakuContext, and prepares the
 * view. addDanmaKu then tags each item with its header style and guest data and builds its
 * coloured text through createSpannable. While rendering, BackgroundCacheStuffer reads those tags
 * to pick the padding and a nine-patch background, loading each bitmap once through the LRU memory
 * cache. The click listener reads the same tags back to decide where a tap leads.
 */
package com.dravibex.wolfclient.core.manager.danmu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.util.LruCache;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.ui.BrowserActivity;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Holds state shared by every caller: one Context, one DanmakuContext, one density and one bitmap
 * cache. A second initDanmuConfig call therefore replaces the values used by earlier views.
 */
public class DanmuManger {

    /**
     * Set by initDanmuConfig and read later by the click listener to start activities and by
     * BackgroundCacheStuffer to load drawables. Because the instance is static, it lives as long
     * as the process.
     */
    private Context context;
    /**
     * Stays null until initDanmuConfig runs, and addDanmaKu does nothing while it is null.
     */
    private DanmakuContext danmakuContext;
    /**
     * Maps a resource id, written as a decimal string, to its decoded bitmap. Sizes are counted in
     * kilobytes, matching the cacheSize passed in the constructor.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Passed to the library together with BackgroundCacheStuffer. When the library releases an
     * item, releaseResource swaps Spanned text for an empty string, dropping references to its
     * spans and the badge drawable. Plain string text is left as it is.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static DanmuManger instance;

    /**
     * Zero until initDanmuConfig reads the display metrics, so dp2px returns 0 for any input
     * before then.
     */
    private float density;

    /**
     * Checks for null once without the lock and again inside it, so threads racing on the first
     * call still create only one instance.
     */
    public static DanmuManger getInstance() {
        if (instance == null) {
            synchronized (DanmuManger.class) {
                if (instance == null) {
                    instance = new DanmuManger();
                }
            }
        }
        return instance;
    }

    private DanmuManger() {
        // Heap limit in kilobytes. The cache gets a sixteenth of it; for example, a 256 MB limit
        // gives 262144 KB and a cache of 16384 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 16;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Returns the entry size in KB so it is measured in the same unit as cacheSize; a
                // 100x40 ARGB_8888 bitmap is 16000 bytes, which counts as 15.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Must run before any addDanmaKu call. It stores the context and density, builds the
     * DanmakuContext, starts the view once it reports prepared, prepares it with an empty parser,
     * enables the drawing cache and installs the click handler.
     */
    public void initDanmuConfig(Context context, IDanmakuView vIDanmakuView) {

        this.context = context;
        // Read before the DanmakuContext is built, because setDanmakuMargin(dp2px(4)) further down
        // depends on it.
        density = context.getResources().getDisplayMetrics().density;

        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8); // 滚动弹幕最大显示行数

        // Overlap prevention is turned on for both right-to-left scrolling items and items fixed
        // at the top.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // Duplicate merging is turned off, so identical messages each appear. The custom cache
        // stuffer and its proxy are registered here, which routes every item through
        // BackgroundCacheStuffer.
        danmakuContext = DanmakuContext.create();
        // style 2: stroked text
        danmakuContext.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(4f).setScaleTextSize(1.2f)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(dp2px(4));

        if (vIDanmakuView != null) {
            // The other callbacks are empty; only prepared matters, because it starts playback
            // once the asynchronous prepare completes.
            vIDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    vIDanmakuView.start();
                }
            });
        }
        // The parser yields an empty Danmakus, so the view starts with no items and everything
        // shown comes from addDanmaKu.
        vIDanmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);

        vIDanmakuView.enableDanmakuDrawingCache(true);
        // Taps reach this listener because setOnDanmakuClickListener registers it on the view.
        vIDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // Acts only on the last item of the tapped set, and only if that item was marked
                // as a guest in addDanmaKu.
                BaseDanmaku baseDanmaku = danmakus.last();
                if (baseDanmaku != null && baseDanmaku.isGuest) {
                    // Tag 4 holds guestType. Value 7 sends tag 5 (appId) and tag 0 (url) to
                    // WXManager's launchMiniProgram; any other value opens BrowserActivity with
                    // the tag 0 url. Returning true marks the tap as handled, while non-guest taps
                    // return false.
                    int guestType = (int) baseDanmaku.getTag(4);
                    if (guestType == 7) {
                        String url = (String) baseDanmaku.getTag(0);
                        String appid = (String) baseDanmaku.getTag(5);
                        // A null url is passed on as an empty string.
                        WXManager.getInstance().launchMiniProgram(appid, url == null ? "" : url);
                    } else {
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, (String) baseDanmaku.getTag(0));
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 2);
                        context.startActivity(intent);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });
    }

    /**
     * Builds one right-to-left scrolling item and adds it to the view. Its tags are slot 1 for
     * headerStyle, 2 for roomId, 4 for guestType, 5 for appId and 0 for url;
     * BackgroundCacheStuffer and the click listener read them back.
     */
    public void addDanmaKu(IDanmakuView vIDanmakuView, int vipLevel, String nickname, String content, boolean isLive,
                           int guestType, String appId, String url, int headerStyle, String roomId) {
        // Returns without adding anything if initDanmuConfig has not run yet.
        if (danmakuContext == null) return;

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        // Tags 1 and 2 are set only for a nonzero headerStyle. Without tag 1,
        // BackgroundCacheStuffer uses the 5dp padding and the plain rounded background.
        if (headerStyle != 0 && danmaku != null) {
            danmaku.setTag(1, headerStyle);
            danmaku.setTag(2, roomId);
        }

        if (danmaku == null) return;
        // An item is a guest only when vipLevel is -1 and guestType is positive. For example, (-1,
        // 3) is clickable and opens the browser, while (-1, 0) is not clickable, yet
        // createSpannable still underlines its content because vipLevel is -1.
        if (vipLevel == -1 && guestType > 0) {
            danmaku.isGuest = true;
            danmaku.setTag(4, guestType);
            danmaku.setTag(5, appId);
            danmaku.setTag(0, url);
        } else {
            danmaku.isGuest = false;
        }

        Drawable drawable = null;
        // Only positive levels get a NumDrawable badge, with 15dp square bounds so the image span
        // has a fixed size.
        if (vipLevel > 0) {
            drawable = new NumDrawable(vipLevel, dp2px(7), dp2px(10));
            drawable.setBounds(0, 0, dp2px(15), dp2px(15));
        }

        danmaku.text = createSpannable(drawable, nickname, content, vipLevel, headerStyle);
        // Provisional value: BackgroundCacheStuffer.measure overwrites padding with a dp value
        // before the item is measured.
        danmaku.padding = 5;
        // The isLive argument only chooses the priority, 1 or 0; the item's own isLive field is
        // always set to false.
        if (isLive) {
            danmaku.priority = 1;
        } else {
            danmaku.priority = 0;
        }
        danmaku.isLive = false;
        // Scheduled 1200 ms after the view's current time, so the item enters shortly after it is
        // added.
        danmaku.setTime(vIDanmakuView.getCurrentTime() + 1200);
        // The ForegroundColorSpans from createSpannable cover the whole text string.
        danmaku.textSize = dp2px(10);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = 0;
        vIDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Overload for non-guest messages: guestType 0 keeps isGuest false, and appId and url are
     * empty.
     */
    public void addDanmaKu(IDanmakuView vIDanmakuView, int vipLevel, String nickname, String content, boolean isLive, int headerStyle, String roomId) {
        addDanmaKu(vIDanmakuView, vipLevel, nickname, content, isLive, 0, "", "", headerStyle, roomId);
    }

    /**
     * The text is laid out as an optional badge placeholder, then " nickname: ", then content plus
     * a trailing space. The header style picks one colour for the nickname; the content gets the
     * same colour when a style is set, or white when headerStyle is 0. The content is underlined
     * when vipLevel is -1.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable, String nickname, String content, int vipLevel, int headerStyle) {

        // Unknown styles, including 0, fall to the default branch, which sets the same value as
        // this initial one.
        String color = "ddcf04";
        switch (headerStyle) {
            case 40001:
                color = "ffffff";
                break;
            case 40002:
                color = "8c45e3";
                break;
            case 40003:
                color = "d95100";
                break;
            case 40004:
                color = "ffffff";
                break;
            case 40005:
                color = "fc6269";
                break;
            case 40006:
                color = "cd6129";
                break;
            case 40007:
                color = "60f473";
                break;
            case 40008:
                color = "ffffff";
                break;
            case 40009:
                color = "000000";
                break;
            case 40010:
                color = "00f6ff";
                break;
            case 40011:
                color = "006903";
                break;
            case 40012:
                color = "ffffff";
                break;
            case 40013:
                color = "fc6269";
                break;
            case 40014:
                color = "cd6129";
                break;
            case 40015:
                color = "60f473";
                break;
            case 40016:
                color = "ffffff";
                break;
            case 40017:
                color = "000000";
                break;
            case 40018:
                color = "00f6ff";
                break;
            case 40019:
                color = "006903";
                break;
            default:
                color = "ddcf04";
                break;
        }
        String divStr = " ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (drawable != null) {
            // The span covers exactly the six placeholder characters, so the drawable is drawn in
            // their place at the very start of the text.
            spannableStringBuilder.append("bitmap");
            spannableStringBuilder.setSpan(new CenterImageSapn(drawable), 0, "bitmap".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(divStr + nickname + ": ");
        // The "#ff" prefix makes the colour fully opaque; for example, style 40002 gives
        // "#ff8c45e3". The span starts at 0, so it also covers the badge placeholder.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff" + color)), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        spannableStringBuilder.append(content + " ");
        // The range is counted back from the end. With no badge, nickname "Al" and content "hi",
        // the prefix " Al: " is 5 characters and the total is 8, so the span covers 5 to 8.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(headerStyle == 0 ? Color.WHITE : Color.parseColor("#ff" + color)),
                spannableStringBuilder.length() - (content + " ").length(), spannableStringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Uses the same range as the content colour span, so only the content and its trailing
        // space are underlined.
        if (vipLevel == -1) {
            spannableStringBuilder.setSpan(new UnderlineSpan(), spannableStringBuilder.length() - (content + " ").length(),
                    spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Pauses only a prepared view, so calls made before preparation finishes do nothing.
     */
    public void pause(IDanmakuView danmakuView) {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }

    }

    /**
     * Resumes only a view that is both prepared and currently paused.
     */
    public void resume(IDanmakuView danmakuView) {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Releases any non-null view, whether or not it was prepared.
     */
    public void release(IDanmakuView danmakuView) {
        if (danmakuView != null) {
            danmakuView.release();
        }
    }

    /**
     * Extends the spanned-text stuffer. measure sets the padding from tag 1 before the superclass
     * measures the item. drawStroke is overridden to draw nothing. drawBackground puts a
     * nine-patch image or a rounded rectangle behind the text.
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {

        /**
         * One Paint is reused for every background; its colour and anti-aliasing are set again on
         * each drawBackground call.
         */
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Any style from 40001 to 40019 gets 24dp padding; other values, and items without tag
            // 1, get 5dp. At density 2 that is 48 px versus 10 px.
            if (danmaku.getTag(1) != null && (int) danmaku.getTag(1) != 0) {
                switch ((int) danmaku.getTag(1)) {
                    case 40001:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40002:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40003:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40004:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40005:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40006:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40007:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40008:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40009:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40010:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40011:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40012:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40013:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40014:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40015:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40016:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40017:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40018:
                        danmaku.padding = dp2px(24);
                        break;
                    case 40019:
                        danmaku.padding = dp2px(24);
                        break;
                    default:
                        danmaku.padding = dp2px(5);
                        break;
                }
            } else {
                danmaku.padding = dp2px(5);
            }
            // Called after the padding is assigned, so the superclass sees the final value when it
            // measures.
            super.measure(danmaku, paint, fromWorkerThread);
        }

        /**
         * Empty override, so this stuffer draws no stroke pass for each line of text.
         */
        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            // The partly transparent fill is used only by the rounded-rectangle fallbacks below.
            paint.setColor(Color.parseColor("#CC18182D"));
            if (danmaku.getTag(1) != null) {
                Bitmap bitmap = null;
                int insertY = 0;
                Rect rect = null;
                // Each case loads its own drawable through the memory cache and builds the target
                // rectangle, with horizontal insets tuned per style.
                switch ((int) danmaku.getTag(1)) {
                    case 40001:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40001_a);
                        // insertY centres the bitmap vertically. For paintHeight 60 and a bitmap
                        // 40 high, insertY is 10, so the rectangle is 40 high and shifted 2dp
                        // down. Cases 40011 to 40019 shift 2dp up instead and inset 16dp on the
                        // left and 22dp on the right.
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) left, (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(8)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40002:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40002_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) left, (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(8)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40003:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40003_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(18)), (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(8)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40004:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40004_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(4)), (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(16)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40005:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40005_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) left, (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(12)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40006:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40006_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(2)), (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(16)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40007:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40007_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) left, (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(14)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40008:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40008_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(20)), (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(8)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40009:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40009_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(4)), (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40010:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40010_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) left, (int) (top + insertY + dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(14)), (int) (top + danmaku.paintHeight - insertY + dp2px(2)));
                        break;
                    case 40011:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_item40011_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40012:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40012_b);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40013:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40013_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40014:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40014_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40015:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40015_b);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40016:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40016_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40017:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40017_a);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40018:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40018_b);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    case 40019:
                        bitmap = getBitmap(context.getResources(), R.drawable.bg_new_item40019_b);
                        insertY = (int) ((danmaku.paintHeight - bitmap.getHeight()) / 2);
                        rect = new Rect((int) (left + dp2px(16)), (int) (top + insertY - dp2px(2)), (int) (left + danmaku.paintWidth - dp2px(22)), (int) (top + danmaku.paintHeight - insertY - dp2px(2)));
                        break;
                    default:
                        break;
                }
                // The bitmap's own nine-patch chunk stretches it into rect. A style without a
                // drawable falls back to a rounded rectangle with a 15dp radius, inset 3dp at the
                // sides and bottom and 6dp at the top.
                if (bitmap != null) {
                    NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
                    ninePatch.draw(canvas, rect);
                } else {
                    canvas.drawRoundRect(new RectF(left + dp2px(3), top + dp2px(3) + dp2px(3), left + danmaku.paintWidth - dp2px(3), top + danmaku.paintHeight - dp2px(3)), dp2px(15), dp2px(15), paint);
                }
            } else {
                canvas.drawRoundRect(new RectF(left + dp2px(3), top + dp2px(3) + dp2px(3), left + danmaku.paintWidth - dp2px(3), top + danmaku.paintHeight - dp2px(3)), dp2px(15), dp2px(15), paint);
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 5dp at density 1.5
     * gives 7.5 + 0.5 = 8, and 4dp at density 2.75 gives 11 + 0.5 = 11.5, which becomes 11.
     */
    private int dp2px(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Stores only when the key is absent, so an entry already cached is kept rather than replaced.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * The lookup also marks the entry as recently used, which moves it away from eviction.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * drawBackground calls this on every draw, so the cache means each resource is decoded once
     * until it is evicted. On a miss, the bitmap is decoded with BitmapFactory and stored under
     * String.valueOf(resId).
     */
    public Bitmap getBitmap(Resources resources, @DrawableRes int resId) {
        Bitmap bitmap = getBitmapFromMemCache(String.valueOf(resId));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            addBitmapToMemoryCache(String.valueOf(resId), bitmap);
        }
        return bitmap;
    }
}
