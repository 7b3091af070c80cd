package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import app.util.VideoThumbnails;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes video thumbnails off the main thread and hands them back on it, keyed by path and size
 * in a small memory cache. The request id only tags the request; results always carry the path
 * they were made for, so callers can drop results for an item no longer shown.
 */
public class ThumbnailLoader {
    private static ThumbnailLoader instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "thumbnail-loader");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ThumbnailLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context);
        }
        return instance;
    }

    public void loadThumbnail(final String path, final int id, final int width, final int height, final ThumbnailCallback callback) {
        final String key = path + "@" + width + "x" + height;
        Bitmap cached = path == null ? null : cache.get(key);
        if (cached != null || path == null) {
            callback.onThumbnailLoaded(cached, path);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = VideoThumbnails.createThumbnailWithFrame(context, path, width, height);
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onThumbnailLoaded(bitmap, path);
                    }
                });
            }
        });
    }

    public interface ThumbnailCallback {
        void onThumbnailLoaded(Bitmap bitmap, String imagePath);
    }
}
