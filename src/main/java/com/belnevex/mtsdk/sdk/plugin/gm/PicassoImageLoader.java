/*
 * Implements the Unicorn image loader: loadImage passes each request to a fixed thread pool, where
 * Picasso downloads and decodes the bitmap synchronously, then posts a complete or a failed
 * callback to the main thread.
 */
package com.belnevex.mtsdk.sdk.plugin.gm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belnevex.mtsdk.requests.NetWorkConst;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images with Picasso for the qiyukf Unicorn image loader API.
 */
public class PicassoImageLoader implements UnicornImageLoader {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whichever
     * thread posts it.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * The pool size is the CPU count plus one. Picasso's get() blocks, so each request runs here
     * instead of on the calling thread.
     */
    public ExecutorService threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

    @Override
    public void loadImage(final String url, final int width, final int height, final ImageLoaderListener listener) {
        Log.i(NetWorkConst.EYUTAG, "url is " + url);
        // Returns at once; the caller does not wait for the download, and the result arrives
        // through the listener.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // RGB_565 uses 2 bytes per pixel instead of 4, which halves memory but drops the
                // alpha channel.
                RequestCreator load = Picasso.get().load(url).config(Bitmap.Config.RGB_565);
                // The image is resized and cropped only when both dimensions are positive;
                // otherwise it keeps its natural size.
                if (width > 0 && height > 0) {
                    // centerCrop after resize scales the image to cover the target box and trims
                    // the overflow, so a 400x200 source asked at 100x100 is scaled to 200x100 and
                    // cut to its middle 100x100.
                    load = load.resize(width, height).centerCrop();
                }
                Bitmap bitmap = null;
                try {
                    // An IOException leaves bitmap null, and that is reported as a failure below.
                    bitmap = load.get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With a null listener the image is still downloaded, and the result is dropped.
                if (null == listener) {
                    return;
                }
                // A bitmap that came back already recycled cannot be drawn, so it is handled the
                // same way as a failed download.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Copied into a final local because the anonymous Runnable can capture only
                    // effectively final variables, and bitmap is reassigned above.
                    final Bitmap finalBitmap = bitmap;
                    // Callbacks are posted to the main looper so that listeners can update views.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadComplete(finalBitmap);
                        }
                    });
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure carries no throwable; any IOException was only printed.
                            listener.onLoadFailed(null);
                        }
                    });
                }
            }
        });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String url, int width, int height) {
        return null;
    }
}
