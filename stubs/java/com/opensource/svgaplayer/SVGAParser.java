package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for SVGAPlayer's parser. It reads the URL (http, https or file) on a worker thread and
 * answers on the main thread. It understands only the zip form of SVGA whose "movie.spec" entry
 * is JSON, and reads from it the canvas size, frame rate and frame count ("movie" →
 * "viewBox" width/height, "fps", "frames"); anything else it cannot read or parse (including the
 * binary SVGA 2 form) is reported through onError.
 */
public class SVGAParser {
    private final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here. SVGAPlayer uses it to reach its cache directory, while this
     * stub caches nothing, so each parse reads the URL again.
     */
    public SVGAParser(Context context) {
    }

    public void parse(final URL url, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    entity = decode(read(url));
                } catch (IOException e) {
                    entity = null;
                } catch (JSONException e) {
                    entity = null;
                }
                final SVGAVideoEntity result = entity;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }, "svga-parse").start();
    }

    private static byte[] read(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static SVGAVideoEntity decode(byte[] data) throws IOException, JSONException {
        if (data.length < 4 || data[0] != 'P' || data[1] != 'K' || data[2] != 3 || data[3] != 4) {
            return null;
        }
        ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(data));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!"movie.spec".equals(entry.getName())) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = zip.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // Only the JSON "movie.spec" entry is read here. SVGAPlayer reads a "movie.binary"
                // entry first when the zip has one, and builds the sprites and images as well, not
                // only these four numbers.
                JSONObject movie = new JSONObject(out.toString("UTF-8")).getJSONObject("movie");
                JSONObject viewBox = movie.getJSONObject("viewBox");
                int width = (int) viewBox.getDouble("width");
                int height = (int) viewBox.getDouble("height");
                int fps = movie.optInt("fps", 20);
                int frames = movie.getInt("frames");
                if (width <= 0 || height <= 0 || frames <= 0) {
                    return null;
                }
                return new SVGAVideoEntity(width, height, fps > 0 ? fps : 20, frames);
            }
            return null;
        } finally {
            zip.close();
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
