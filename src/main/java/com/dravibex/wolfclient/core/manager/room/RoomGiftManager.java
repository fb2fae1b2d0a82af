/*
 * Keeps gift state for rooms in one shared, lazily created instance. The state is an in-memory LRU
 * cache of Bitmaps keyed by image URL, and an EmotionGiftInfo list that callers set and read. It
 * also dispatches on a numeric gift id to build the matching GiftAnim subclass and queue it on a
 * GiftView. The cache is created once in the private constructor and is emptied only by
 * cleanCache. Each animation is built fresh on each call and handed to the view; the manager keeps
 * no reference to it. No other member of the class reads the emotion list.
 */
package com.dravibex.wolfclient.core.manager.room;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v4.util.LruCache;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.emotion.EmotionGiftInfo;
import com.dravibex.wolfclient.view.gift.BelittleAnim;
import com.dravibex.wolfclient.view.gift.BoatAnim;
import com.dravibex.wolfclient.view.gift.BombAnim;
import com.dravibex.wolfclient.view.gift.BrickAnim;
import com.dravibex.wolfclient.view.gift.BridalVeilAnim;
import com.dravibex.wolfclient.view.gift.CakeAnim;
import com.dravibex.wolfclient.view.gift.ClapAnim;
import com.dravibex.wolfclient.view.gift.CoolAnim;
import com.dravibex.wolfclient.view.gift.CrownAnim;
import com.dravibex.wolfclient.view.gift.DiamondRingAnim;
import com.dravibex.wolfclient.view.gift.DurexAnim;
import com.dravibex.wolfclient.view.gift.EggAnim;
import com.dravibex.wolfclient.view.gift.FerrariAnim;
import com.dravibex.wolfclient.view.gift.FlowerAnim;
import com.dravibex.wolfclient.view.gift.GiftAnim;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.gift.LipsAnim;
import com.dravibex.wolfclient.view.gift.LoveAnim;
import com.dravibex.wolfclient.view.gift.MissileAnim;
import com.dravibex.wolfclient.view.gift.NormalAnim;
import com.dravibex.wolfclient.view.gift.PraiseAnim;
import com.dravibex.wolfclient.view.gift.TeddyAnim;

import java.util.List;

public class RoomGiftManager {
    /**
     * The budget and the per-entry size are both counted in kilobytes, so capacity and sizeOf must
     * stay in the same unit.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * This is null until setEmotionGiftInfos is called.
     */
    private List<EmotionGiftInfo> mEmotionGiftInfos;

    /**
     * volatile lets other threads see the fully built instance once the double-checked lock in
     * getInstance publishes it.
     */
    private static volatile RoomGiftManager instance;

    /** 获取单例 */
    public static RoomGiftManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that waited on the lock from building another instance.
        if (instance == null) {
            synchronized (RoomGiftManager.class) {
                if (instance == null) {
                    instance = new RoomGiftManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private RoomGiftManager() {
        //获取系统分配给应用程序的最大内存（KB）
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // maxMemory is already in KB, so dividing by 1024 again logs the figure in MB.
        Logger.log(1,"程序内存：" +maxMemory/1024);
        //给LruCache分配1/8
        final int cacheSize = maxMemory / 8;
        // For example, a 256 MB heap gives maxMemory 262144 KB and cacheSize 32768 KB, so cached
        // bitmaps may total about 32 MB before the least recently used ones are evicted.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // This uses integer division, so a 1080x1920 ARGB_8888 bitmap (8294400 bytes)
                // counts as 8100 KB, and a bitmap under 1024 bytes counts as 0 against the budget.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Builds the animation that matches giftId, moving from sPoint to ePoint inside giftView, and
     * queues it on that view; an unknown id queues nothing.
     */
    public void startGiftAnimation(GiftView giftView,
                                   PointF sPoint, PointF ePoint,
                                   int giftId) {
        // A missing end point drops the request silently. sPoint is not checked and is passed on
        // as given.
        if (ePoint == null) {
            return;
        }
        GiftAnim giftAnim = null;
        switch (giftId) {
            case 20001:
                giftAnim = new FlowerAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20003:
                giftAnim = new EggAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20005:
                giftAnim = new BombAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20006:
                giftAnim = new MissileAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20007:
                giftAnim = new PraiseAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20008:
                giftAnim = new BelittleAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20009:
                giftAnim = new LipsAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20010:
                giftAnim = new LoveAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20011:
                giftAnim = new BrickAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20012:
                giftAnim = new CoolAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20013:
                giftAnim = new ClapAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20014:
                giftAnim = new BoatAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20015:
                giftAnim = new TeddyAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20016:
                giftAnim = new DurexAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20017:
                giftAnim = new CakeAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20018:
                giftAnim = new BridalVeilAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20019:
                giftAnim = new DiamondRingAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20020:
                giftAnim = new CrownAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            case 20021:
                giftAnim = new FerrariAnim(giftView.getContext(),
                        sPoint, ePoint, giftView);
                break;
            // These ids share one generic NormalAnim class, which also receives giftId so it can
            // tell them apart. The ids that precede this group each get their own class.
            case 20022:
            case 20023:
            case 20024:
            case 20025:
            case 20026:
            case 20027:
            case 20028:
            case 20029:
            case 20030:
            case 20031:
            case 20032:
            case 20035:
            case 20036:
            case 20037:
            case 20038:
                giftAnim = new NormalAnim(giftView.getContext(),
                        sPoint, ePoint, giftView, giftId);
                break;
            // Ids not listed, for example 20002, 20004, 20033 or 20034, leave giftAnim null, so
            // nothing is added.
            default:
                break;
        }
        // Only a successfully chosen animation reaches the view.
        if (giftAnim != null) {
            giftView.addGiftAnim(giftAnim);
        }
    }

    /**
     * Keeps the first bitmap stored for a URL. A second call with the same URL is ignored even if
     * the bitmap differs, so a changed image needs cleanCache first.
     */
    public void addBitmapToMemoryCache(String imageUrl, Bitmap map){
        if(getBitmapFromMemCache(imageUrl) == null){
            // LruCache.put throws NullPointerException for a null key or value, so both must be
            // non-null.
            mMemoryCache.put(imageUrl, map);
        }
    }

    /**
     * Returns null on a miss. A hit also marks the entry as most recently used, which delays its
     * eviction.
     */
    public Bitmap getBitmapFromMemCache(String imageUrl){
        return mMemoryCache.get(imageUrl);
    }

    /**
     * Empties only the bitmap cache; the emotion gift list is left untouched.
     */
    public void cleanCache(){
        mMemoryCache.evictAll();
    }

    public List<EmotionGiftInfo> getEmotionGiftInfos() {
        return mEmotionGiftInfos;
    }

    /**
     * The reference is stored as given, so later changes the caller makes to the list show through
     * getEmotionGiftInfos.
     */
    public void setEmotionGiftInfos(List<EmotionGiftInfo> emotionGiftInfos) {
        this.mEmotionGiftInfos = emotionGiftInfos;
    }
}
