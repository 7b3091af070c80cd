package com.quateren.videoplayer.data.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the playable items ({@link Video}, {@link Song}) and of {@link Folder} and
 * {@link Playlist}, so lists, queues and file operations can hold any of them. writeToParcel writes
 * a one-byte kind marker (0 video, 1 song, 2 folder, 3 playlist) before the subclass fields; {@link #CREATOR} reads it back to pick
 * the subclass, and the subclasses' Parcel constructors skip it through {@link #Media(Parcel)}.
 */
public abstract class Media implements Parcelable {
    private static final byte KIND_VIDEO = 0;
    private static final byte KIND_SONG = 1;
    private static final byte KIND_FOLDER = 2;
    private static final byte KIND_PLAYLIST = 3;

    /** Set by the file operations when the item's file was removed from the device. */
    public boolean isDeleteFromDevice;

    protected Media() {
    }

    /** Skips the kind marker written by {@link #writeToParcel(Parcel, int)}. */
    protected Media(Parcel in) {
        in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte kind;
        if (this instanceof Folder) {
            kind = KIND_FOLDER;
        } else if (this instanceof Playlist) {
            kind = KIND_PLAYLIST;
        } else {
            kind = isSong() ? KIND_SONG : KIND_VIDEO;
        }
        dest.writeByte(kind);
    }

    /** Reads the subclass fields, in the order the subclass writes them after the marker. */
    abstract void readParcel(Parcel in);

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            byte kind = source.readByte();
            Media media;
            if (kind == KIND_SONG) {
                media = new Song();
            } else if (kind == KIND_FOLDER) {
                media = new Folder();
            } else if (kind == KIND_PLAYLIST) {
                media = new Playlist();
            } else {
                media = new Video();
            }
            media.readParcel(source);
            return media;
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public abstract String getUrl();

    public abstract String getAlbumName();

    public abstract String getArtistName();

    public abstract long getCurPos();

    public abstract void setCurPos(long curPos);

    public abstract long getCursorId();

    public abstract String getData();

    public abstract void setData(String data);

    public abstract long getDateAdded();

    public abstract long getDuration();

    public abstract Long getId();

    public abstract String getNameFile();

    public abstract String getParentPath();

    public abstract String getPath();

    public abstract long getSize();

    public abstract long getTimeInTrash();

    public abstract void setTimeInTrash(long timeInTrash);

    public abstract String getTitle();

    public abstract boolean isDelete();

    public abstract void setDelete(boolean isDelete);

    public abstract boolean isInTrash();

    public abstract void setInTrash(boolean isInTrash);

    public abstract boolean isSong();

    /** Only songs carry an album; other media report -1. */
    public int getAlbumId() {
        return -1;
    }

    /** The videos this item stands for: none for a single item; folders and playlists list their own. */
    public List<Video> getVideoList() {
        return new ArrayList<>();
    }

    /** The songs this item stands for: none for a single item; folders and playlists list their own. */
    public List<Song> getSongList() {
        return new ArrayList<>();
    }
}
