package thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import app.thumbnail.ThumbnailLoader;

/**
 * Tells whether a frame can be drawn from a video file: the result is true when a thumbnail was
 * made, with the path it was asked for.
 */
public class ThumbnailLoader2 {
    private static ThumbnailLoader2 instance;

    private final ThumbnailLoader loader;

    private ThumbnailLoader2(Context context) {
        loader = ThumbnailLoader.getInstance(context);
    }

    public static synchronized ThumbnailLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader2(context);
        }
        return instance;
    }

    public void load(String path, final ThumbnailCallback callback) {
        loader.loadThumbnail(path, 0, 195, 120, new ThumbnailLoader.ThumbnailCallback() {
            @Override
            public void onThumbnailLoaded(Bitmap bitmap, String imagePath) {
                callback.onResult(bitmap != null, imagePath);
            }
        });
    }

    public interface ThumbnailCallback {
        void onResult(boolean success, String path);
    }
}
