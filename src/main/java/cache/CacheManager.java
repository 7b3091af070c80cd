package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.VideoThumbnails;

/**
 * Video thumbnails for files Glide cannot decode. Frames are extracted on a background thread,
 * kept in a memory cache keyed by path and size, and set on the ImageView if it still shows the
 * same path (the path is kept as the view's tag while loading).
 */
public class CacheManager {

    private static CacheManager instance;

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CacheManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // An eighth of the heap, counted in kilobytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void loadThumbnail(final String path, final ImageView imageView, final int width, final int height) {
        if (path == null || imageView == null) return;
        final String key = path + "_" + width + "x" + height;
        imageView.setTag(path);
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(() -> {
            final Bitmap bitmap = VideoThumbnails.createThumbnailWithFrame(context, path, width, height);
            if (bitmap == null) return;
            memoryCache.put(key, bitmap);
            mainHandler.post(() -> {
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** Drops every cached thumbnail. */
    public void clear() {
        memoryCache.evictAll();
    }
}
