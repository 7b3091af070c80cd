/*
 * Holds one playback queue: a copy of the media items, the current index, resume and timing data,
 * and the repeat, shuffle, speed and sort flags. It crosses process boundaries in two ways. As a
 * Parcelable, writeToParcel and the Parcel constructor carry the full item list and must keep the
 * same field order. As JSON, toString turns each item into a "path:flag" string in savedEntries,
 * because mediaList itself is left out. Later, restoreMediaList rebuilds the items from those
 * strings through DataAccess lookups.
 */
package app.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.quateren.videoplayer.data.db.model.Media;

import java.util.ArrayList;
import java.util.List;

import app.data.facade.DataAccess;

public class PlaybackQueue implements Parcelable {

    /**
     * Being transient keeps the list out of the Gson JSON, so toString stores its items in
     * savedEntries instead.
     */
    @com.google.gson.annotations.Expose(serialize = false)
    private transient ArrayList<Media> mediaList;
    private String title;
    private int index;
    private long resumePosition = 0L;
    private long timestamp = -1;
    private boolean repeat = false;
    private boolean autoPlay = true;
    private boolean restored = false;
    private long playedTime = 0L, duration = 0L;
    private float speed = 1;
    /**
     * Cache for hasSong: -1 means not yet known or no song found, and 1 means at least one song is
     * in the list.
     */
    private int songState = -1;
    private int sortOrder;
    private boolean shuffled, repeatAll;
    private long addedAt;
    /**
     * Holds "path:1" for songs and "path:0" for videos. toString fills it only while serializing
     * and then empties it, so outside serialization it holds entries only when they came in with
     * JSON.
     */
    private List<String> savedEntries;

    /**
     * A null list leaves every field at its default, so mediaList stays null and currentMedia
     * returns null.
     */
    public PlaybackQueue(List<Media> items, String title, int startPosition) {
        if (items == null) {
            return;
        }
        mediaList = new ArrayList<>(items);
        this.title = title;
        // An out-of-range start falls back to the first item. For example, with 3 items, a start
        // of 5 or -1 gives index 0, while 2 is kept.
        index = startPosition < 0 || startPosition > mediaList.size() - 1 ? 0 : startPosition;
    }

    public void setPlaybackState(boolean restored, long playedTime, long duration) {
        this.restored = restored;
        this.playedTime = playedTime;
        this.duration = duration;
    }

    public Media currentMedia() {
        if (mediaList == null || mediaList.size() == 0) {
            return null;
        }
        // Assumes index is within range; setIndex does no bounds check, so an index set past the
        // end throws here.
        return mediaList.get(index);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both places.
     */
    protected PlaybackQueue(Parcel in) {
        mediaList = in.createTypedArrayList(Media.CREATOR);
        title = in.readString();
        index = in.readInt();
        resumePosition = in.readLong();
        sortOrder = in.readInt();
        shuffled = in.readByte() != 0;
        repeatAll = in.readByte() != 0;
        addedAt = in.readLong();
        timestamp = in.readLong();
        repeat = in.readByte() != 0;
        autoPlay = in.readByte() != 0;
        restored = in.readByte() != 0;
        playedTime = in.readLong();
        duration = in.readLong();
        speed = in.readFloat();
        songState = in.readInt();
    }

    public static final Creator<PlaybackQueue> CREATOR = new Creator<PlaybackQueue>() {
        @Override
        public PlaybackQueue createFromParcel(Parcel source) {
            return new PlaybackQueue(source);
        }

        @Override
        public PlaybackQueue[] newArray(int size) {
            return new PlaybackQueue[size];
        }
    };

    /**
     * Does nothing unless savedEntries is non-null. Each entry is split on ':'. A flag of "1" is
     * looked up as a song and anything else as a video. An entry that throws, for example one with
     * no ':', or that finds no item is skipped, so the rebuilt list can be shorter than the saved
     * one. The index is then reset to 0 if it no longer fits, and the entries are cleared so a
     * second call changes nothing.
     */
    public void restoreMediaList(DataAccess provider) {
        if (savedEntries != null) {
            // re-create media items
            List<Media> newItems = new ArrayList<>();
            for (String entry : savedEntries) {
                try {
                    String[] components = entry.split(":");
                    Media item;
                    if (components[1].equals("1")) {
                        item = provider.findSong(components[0]);
                    } else {
                        item = provider.findVideo(components[0]);
                    }
                    if (item != null) {
                        newItems.add(item);
                    }
                } catch (Exception e) {

                }
            }
            mediaList = new ArrayList<>(newItems);
            // For example, if 5 entries were saved with index 4 but only 3 were found, the index
            // becomes 0.
            if (index < 0 || index > mediaList.size() - 1) {
                index = 0;
            }
            savedEntries.clear();
        }
    }

    /**
     * Scans only while songState is -1 and stores 1 on the first song found. A list with no songs
     * is rescanned on every call, because nothing stores a "no song" result.
     */
    public boolean hasSong() {
        if (songState == -1) {
            for (Media media : mediaList) {
                if (media.isSong()) {
                    songState = 1;
                    break;
                }
            }
        }
        return songState == 1;
    }

    /**
     * Returns true for an empty list, since no item is found that is not deleted.
     */
    public boolean allDeleted() {
        for (Media media : mediaList) {
            if (!media.isDelete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        com.google.gson.GsonBuilder helper = new com.google.gson.GsonBuilder();
        helper.setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.IDENTITY);
        // convert each media to "path:isSong"
        if (mediaList != null) {
            if (savedEntries == null) {
                savedEntries = new ArrayList<>();
            }
            savedEntries.clear();

            for (Media m : mediaList) {
                StringBuffer sb = new StringBuffer(m.getData()).append(":").append(m.isSong() ? 1 : 0);
                savedEntries.add(sb.toString());
            }
        }
        String json = helper.create().toJson(this, PlaybackQueue.class);
        if (savedEntries != null) {
            savedEntries.clear();
        }
        return json;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRepeatAll(boolean repeatAll) {
        this.repeatAll = repeatAll;
    }

    public void setAddedAt(long addedAt) {
        this.addedAt = addedAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public int getIndex() {
        return index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mediaList);
        dest.writeString(title);
        dest.writeInt(index);
        dest.writeLong(resumePosition);
        dest.writeInt(sortOrder);
        dest.writeByte((byte) (shuffled ? 1 : 0));
        dest.writeByte((byte) (repeatAll ? 1 : 0));
        dest.writeLong(addedAt);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (repeat ? 1 : 0));
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeByte((byte) (restored ? 1 : 0));
        dest.writeLong(playedTime);
        dest.writeLong(duration);
        dest.writeFloat(speed);
        dest.writeInt(songState);
    }

    /**
     * Same clamping as the first constructor, plus a caller-supplied timestamp.
     */
    public PlaybackQueue(ArrayList<Media> items, String title, int startPosition, long timestamp) {
        if (items == null) {
            return;
        }
        mediaList = new ArrayList<>(items);
        this.title = title;
        index = startPosition < 0 || startPosition > mediaList.size() - 1 ? 0 : startPosition;
        this.timestamp = timestamp;
    }

    /**
     * Keeps at most the first 300 items. For example, 450 items become items 0 to 299. The index
     * is not set and stays 0.
     */
    public PlaybackQueue(ArrayList<Media> items, String title, long timestamp, boolean repeat) {
        if (items == null) {
            return;
        }
        mediaList = new ArrayList<>(items);
        ArrayList<Media> temp = new ArrayList<>();
        if (mediaList.size() > 300) {
            for (int position = 0; position < 300; position++) {
                temp.add(mediaList.get(position));
            }
            mediaList.clear();
            mediaList = temp;
        }
        this.title = title;
        this.timestamp = timestamp;
        this.repeat = repeat;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public long getDuration() {
        return duration;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getAddedAt() {
        return addedAt;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Media> getMediaList() {
        return mediaList;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isRestored() {
        return restored;
    }

    public boolean isShuffled() {
        return shuffled;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isRepeatAll() {
        return repeatAll;
    }
}
