/*
 * The Matisse picker's image loader, implemented with Glide. Grid thumbnails load as square,
 * centre-cropped bitmaps of size resize. Previews are fitted within the given size at high
 * priority. GIFs animate only through loadGifImage; the thumbnail path decodes them as still
 * bitmaps.
 */
package com.dravibex.wolfclient.util.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器（Matisse）的图片加载，用 Glide 加载缩略图与大图。
 * 方法与 Matisse 的 ImageEngine 一致；此处的 ImageEngine 替身不声明方法，选择器替身也不调用它们。
 */
public class Glide4Engine implements ImageEngine {

    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap shows a still frame, and override makes a resize × resize cell that centreCrop
        // fills.
        Glide.with(context).load(uri).asBitmap().placeholder(placeholder).override(resize, resize).centerCrop()
                .into(imageView);
    }

    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).asBitmap().placeholder(placeholder).override(resize, resize).centerCrop()
                .into(imageView);
    }

    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter keeps the whole image visible within resizeX by resizeY.
        Glide.with(context).load(uri).override(resizeX, resizeY).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif decodes the file as an animated GIF.
        Glide.with(context).load(uri).asGif().override(resizeX, resizeY).priority(Priority.HIGH).into(imageView);
    }

    /**
     * Reports that animated GIFs are supported; loadGifImage plays them.
     */
    public boolean supportAnimatedGif() {
        return true;
    }
}
