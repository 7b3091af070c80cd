// Stands in for wseemann's FFmpegMediaMetadataRetriever (FFmpeg-based metadata reader, not served).
// It hands every call on to the platform android.media.MediaMetadataRetriever, so the scanner
// reads durations, album and artist through the formats Android itself can open.
package wseemann.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class FFmpegMediaMetadataRetriever {
    /** Duration in milliseconds, as a decimal string. */
    public static final String METADATA_KEY_DURATION = "duration";
    public static final String METADATA_KEY_ALBUM = "album";
    public static final String METADATA_KEY_ARTIST = "artist";

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public FFmpegMediaMetadataRetriever() {
    }

    /** Opens the media at uri; throws IllegalArgumentException when it cannot be read. */
    public void setDataSource(Context context, Uri uri) throws IllegalArgumentException {
        retriever.setDataSource(context, uri);
    }

    /** The value for one of the METADATA_KEY_ constants, or null when the file has none. */
    public String extractMetadata(String key) {
        int platformKey;
        if (METADATA_KEY_DURATION.equals(key)) {
            platformKey = MediaMetadataRetriever.METADATA_KEY_DURATION;
        } else if (METADATA_KEY_ALBUM.equals(key)) {
            platformKey = MediaMetadataRetriever.METADATA_KEY_ALBUM;
        } else if (METADATA_KEY_ARTIST.equals(key)) {
            platformKey = MediaMetadataRetriever.METADATA_KEY_ARTIST;
        } else {
            return null;
        }
        return retriever.extractMetadata(platformKey);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // Releasing twice or after a failed open has nothing left to free.
        }
    }
}
