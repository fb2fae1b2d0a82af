/*
 * Central entry point for Glide 3 image loading. Each loader resolves a Context from host through
 * resolveContext, and returns silently if that yields null or the ImageView is null. It then
 * builds the request from manager(context), and apply adds placeholder, error and no-animation.
 * shape() or an explicit transform chain follows before loading into the view. The circle and blur
 * transforms are private nested classes, and rounded corners use GlideRoundTransform. One
 * gliderBlur overload loads synchronously and returns the bitmap instead.
 */
package com.dravibex.wolfclient.util.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.dravibex.library.util.log.Logger;

/**
 * 图片加载（Glide 3）。
 * type：0 圆形（头像）；1 圆角，默认 4dp，七个参数的方法用最后一个参数作圆角 dp。
 * 第一个参数可以是 Context、Activity、Fragment 或 View；页面已销毁时不加载。
 */
public class PhotoGlideManager {
    /**
     * Prefix for error log messages.
     */
    public static final String TAG = "PhotoGlideManager";

    /**
     * Any type other than TYPE_CIRCLE gets rounded corners in shape().
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private static final int DEFAULT_ROUND_DP = 4;

    /**
     * 原图加载，按控件大小居中裁剪
     */
    public static void glideLoader(Object host, String url, int placeholder, int error, ImageView imageView) {
        // The view is passed in so that a host of any other type, including null, falls back to
        // the view's context.
        Context context = resolveContext(host, imageView);
        if (context == null || imageView == null) {
            return;
        }
        DrawableTypeRequest<String> request = manager(context).load(url);
        // Adds only placeholder, error and no animation; no transformation is added here.
        apply(request, placeholder, error).into(imageView);
    }

    public static void glideLoader(Object host, String url, int placeholder, int error, ImageView imageView, int type) {
        Context context = resolveContext(host, imageView);
        if (context == null || imageView == null) {
            return;
        }
        DrawableTypeRequest<String> request = manager(context).load(url);
        // A round type uses DEFAULT_ROUND_DP, which is 4dp.
        shape(apply(request, placeholder, error), context, type, DEFAULT_ROUND_DP).into(imageView);
    }

    public static void glideLoader(Object host, int resId, int placeholder, int error, ImageView imageView, int type) {
        Context context = resolveContext(host, imageView);
        if (context == null || imageView == null) {
            return;
        }
        // Same as the url loader, but loads a drawable resource id.
        DrawableTypeRequest<Integer> request = manager(context).load(resId);
        shape(apply(request, placeholder, error), context, type, DEFAULT_ROUND_DP).into(imageView);
    }

    /**
     * @param radiusDp 圆角 dp（type 为 1 时）
     */
    public static void glideLoader(Object host, String url, int placeholder, int error, ImageView imageView, int type, int radiusDp) {
        Context context = resolveContext(host, imageView);
        if (context == null || imageView == null) {
            return;
        }
        DrawableTypeRequest<String> request = manager(context).load(url);
        // radiusDp is ignored when type is TYPE_CIRCLE.
        shape(apply(request, placeholder, error), context, type, radiusDp).into(imageView);
    }

    /**
     * 只有上面两个角为圆角
     */
    public static void glideTopLoader(Object host, String url, int placeholder, int error, ImageView imageView, int radiusDp) {
        Context context = resolveContext(host, imageView);
        if (context == null || imageView == null) {
            return;
        }
        DrawableTypeRequest<String> request = manager(context).load(url);
        // CenterCrop runs first so the corners are cut on the cropped image. Rounding first would
        // let the crop cut the corners away.
        apply(request, placeholder, error)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, radiusDp, true))
                .into(imageView);
    }

    /**
     * 动图：isPlay 为 true 时播放一遍，否则只显示第一帧
     */
    public static void glideGif(Object host, String url, ImageView imageView, boolean isPlay) {
        Context context = resolveContext(host, imageView);
        if (context == null || imageView == null) {
            return;
        }
        if (isPlay) {
            // SOURCE caches the original GIF bytes. The target's second argument, 1, limits
            // playback to one loop.
            manager(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new GlideDrawableImageViewTarget(imageView, 1));
        } else {
            // asBitmap decodes a still image, so only the first frame is shown.
            manager(context).load(url).asBitmap().into(imageView);
        }
    }

    /**
     * 高斯模糊背景
     *
     * @param blurRadius 模糊半径
     * @param sampling   先缩小的倍数
     */
    public static void gliderBlur(Object host, String url, int placeholder, int error, ImageView imageView,
                                  int blurRadius, int sampling) {
        Context context = resolveContext(host, imageView);
        if (context == null || imageView == null) {
            return;
        }
        DrawableTypeRequest<String> request = manager(context).load(url);
        // CenterCrop runs before the blur, so the blur works on the cropped area.
        apply(request, placeholder, error)
                .transform(new CenterCrop(context), new BlurTransformation(context, blurRadius, sampling))
                .into(imageView);
    }

    /**
     * 同步取得模糊后的图片，须在子线程调用；失败返回 null
     */
    public static Bitmap gliderBlur(Object host, String url, int width, int height, int blurRadius, int sampling) {
        // With no view, the host must be a Context, a Fragment or a View.
        Context context = resolveContext(host, null);
        if (context == null) {
            return null;
        }
        try {
            // Uses the application context, so the request is not tied to a page lifecycle. get()
            // blocks until the bitmap is ready. A non-positive width or height falls back to
            // SIZE_ORIGINAL. Any exception is logged and gives null.
            return Glide.with(context.getApplicationContext()).load(url).asBitmap()
                    .transform(new CenterCrop(context), new BlurTransformation(context, blurRadius, sampling))
                    .into(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            Logger.log(1, TAG + "->gliderBlur(),error:" + e.getMessage());
            return null;
        }
    }

    private static <T> DrawableRequestBuilder<T> apply(DrawableTypeRequest<T> request, int placeholder, int error) {
        // dontAnimate removes the crossfade, so the image replaces the placeholder immediately.
        DrawableRequestBuilder<T> builder = request.dontAnimate();
        // Resource id 0 means no placeholder, and the same applies to error below.
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        if (error != 0) {
            builder = builder.error(error);
        }
        return builder;
    }

    private static <T> DrawableRequestBuilder<T> shape(DrawableRequestBuilder<T> builder, Context context, int type, int radiusDp) {
        if (type == TYPE_CIRCLE) {
            // The circle transform crops its own centre square, so no CenterCrop is chained before
            // it.
            return builder.transform(new CircleTransform(context));
        }
        return builder.transform(new CenterCrop(context), new GlideRoundTransform(context, radiusDp));
    }

    private static RequestManager manager(Context context) {
        // An Activity-bound manager ties requests to that activity's lifecycle. Other contexts use
        // Glide's context-based lookup.
        if (context instanceof Activity) {
            return Glide.with((Activity) context);
        }
        return Glide.with(context);
    }

    /**
     * 取得加载用的 Context；Activity 已关闭或 Fragment 未附加时返回 null
     */
    static Context resolveContext(Object host, View view) {
        Context context = null;
        // Checked in order: a Context is used as is, a Fragment gives its activity (null when
        // detached), and a View gives its own context.
        if (host instanceof Context) {
            context = (Context) host;
        } else if (host instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) host).getActivity();
        } else if (host instanceof android.app.Fragment) {
            context = ((android.app.Fragment) host).getActivity();
        } else if (host instanceof View) {
            context = ((View) host).getContext();
        } else if (view != null) {
            context = view.getContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so that check is guarded. A finishing or
            // destroyed activity yields null, so no load starts for it.
            if (activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return null;
            }
        }
        return context;
    }

    /**
     * 圆形裁剪
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) {
                return null;
            }
            // Takes the centre square; for example, a 300×200 image gives size 200, x 50 and y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            // The circle's radius is half the square, and pixels outside the circle stay
            // transparent.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // This transform has no parameters, so a constant id covers every instance.
            return getClass().getName();
        }
    }

    /**
     * 模糊：先按 sampling 缩小，再做 radius 半径的均值模糊（横竖各一遍）
     */
    private static class BlurTransformation extends BitmapTransformation {
        private final int mRadius;
        private final int mSampling;

        BlurTransformation(Context context, int radius, int sampling) {
            super(context);
            // Both values are at least 1, which avoids division by zero and makes the blur average
            // at least three pixels per pass.
            mRadius = Math.max(1, radius);
            mSampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) {
                return null;
            }
            // Example: a 400×300 image with sampling 4 becomes 100×75. The result keeps that
            // reduced size, and a new bitmap is created rather than taken from the pool.
            int width = Math.max(1, toTransform.getWidth() / mSampling);
            int height = Math.max(1, toTransform.getHeight() / mSampling);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] temp = new int[pixels.length];
            // A horizontal pass writes into temp, then a vertical pass writes back into pixels.
            // Together they average a (2r+1)×(2r+1) box.
            boxBlur(pixels, temp, width, height, mRadius, true);
            boxBlur(temp, pixels, width, height, mRadius, false);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, count = 0;
                    // The window is clipped at the edges and the sum is divided by the real count,
                    // so edges are not darkened. For example, radius 2 at i 0 covers k 0 to 2,
                    // with count 3.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int p = horizontal ? in[line * width + k] : in[k * width + line];
                        // The unsigned shift reads alpha correctly even when the top bit is set.
                        // The other channels are masked to 0-255.
                        a += (p >>> 24);
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        count++;
                    }
                    int index = horizontal ? line * width + i : i * width + line;
                    // Each average is at most 255, so packing the channels back into one int
                    // cannot spill into a neighbouring channel.
                    out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                }
            }
        }

        @Override
        public String getId() {
            // The "_" separator keeps ids distinct; for example, radius 1 with sampling 11 and
            // radius 11 with sampling 1 would otherwise both give "111".
            return getClass().getName() + mRadius + "_" + mSampling;
        }
    }
}
