/*
 * Loads images into ImageViews asynchronously. loadImage tags the view and either serves a cached
 * bitmap at once or queues a load task and submits a worker to a fixed pool. Each worker takes one
 * task from the shared queue, from the tail for LIFO or the head for FIFO, so it need not run the
 * task its own call added. Decoded bitmaps go into an LruCache sized in KB. Results are posted to
 * the main thread, where the tag check drops those that are stale.
 */
package com.belnevex.mtsdk.core.base.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews on a thread pool, keeping decoded bitmaps in a memory cache.
 * Pending loads are taken in FIFO or LIFO order.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService threadPool;
    /**
     * Shared by all callers and workers; every access in this class is inside synchronized
     * (taskQueue).
     */
    private final LinkedList<Runnable> taskQueue = new LinkedList<>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        threadPool = Executors.newFixedThreadPool(threadCount);
        // An eighth of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // sizeOf returns KB to match the KB capacity. For example, a 512 MB max heap gives 65536
        // KB, and a 1000x1000 ARGB_8888 bitmap costs 3906 of it.
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * The first call fixes the thread count and order; later arguments are ignored.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    /**
     * Sets the image for path on imageView: at once from the cache, else after loading it from the
     * network (fromNet) or from a local file. The view is tagged with path, so a view that was
     * given another path meanwhile keeps that one. A failed load leaves the view unchanged.
     */
    public void loadImage(final String path, final ImageView imageView, final boolean fromNet) {
        // The tag is set before the cache check, so even a cache hit becomes the view's current
        // path and stops an earlier pending load from showing.
        imageView.setTag(path);
        Bitmap cached = memoryCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        synchronized (taskQueue) {
            taskQueue.add(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread. A null result from either loader ends the task
                    // without touching the cache or the view.
                    Bitmap bitmap = fromNet ? loadFromNet(path, imageView) : loadFromFile(path, imageView);
                    if (bitmap == null) {
                        return;
                    }
                    memoryCache.put(path, bitmap);
                    final Bitmap result = bitmap;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been given another path by now; only a result
                            // matching the latest tag is shown.
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(result);
                            }
                        }
                    });
                }
            });
        }
        // One worker is submitted for each queued task, so every task runs once. Under LIFO a
        // newer request can overtake older ones still waiting.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (taskQueue) {
                    task = type == Type.LIFO ? taskQueue.pollLast() : taskQueue.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    private Bitmap loadFromNet(String url, ImageView imageView) {
        // A URL rejected by FloatUtil.checkURL gives null, so the view keeps its current image.
        if (!FloatUtil.checkURL(url)) {
            return null;
        }
        return FloatUtil.downloadImgByUrl(url, imageView);
    }

    private Bitmap loadFromFile(String path, ImageView imageView) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode only reads the bounds into opts. The second decodes with the computed
        // sample size, so the full-size bitmap is never held in memory.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        FloatImageSize.ImageSize imageSize = FloatImageSize.getImageViewSize(imageView);
        opts.inSampleSize = FloatImageSize.caculateInSampleSize(opts, imageSize.width, imageSize.height);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}
