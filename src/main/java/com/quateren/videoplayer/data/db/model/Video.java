/*
 * Represents one video file as a Media item: its path and metadata, playback position, subtitle
 * settings, trash state and play statistics. It is passed between components as a Parcelable.
 * writeToParcel writes the Media fields first and then this class's fields. The Parcel constructor
 * and readParcel read this class's fields back in that same order, so adding or moving a field
 * means changing all three places. Once __setDaoSession attaches a greenDAO session, delete,
 * update and refresh go through VideoDao, and getPlaylists loads the related playlists on first
 * use. The nullable wrapper fields are read through getters that turn null into 0 or false.
 */
package com.quateren.videoplayer.data.db.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Video entity managed by {@link VideoDao}.
 */
public class Video extends Media {
    /**
     * The database key, null until the entity is stored. equals compares by it first.
     */
    private Long id;
    /**
     * Also the value passed to the playlist query in getPlaylists.
     */
    public long cursorId;
    public String title;
    public String artistName;
    public String albumName;
    public long duration;
    public long curPos = 0L;
    public long dateModified;
    private long folderId;
    private long size;
    private String nameFile;
    private long createAt;
    private boolean isDelete;
    public String data;
    public String subData;
    /**
     * resetSubData restores these defaults: size 20 and color 0.
     */
    private int subSize = 20;
    private int subColor = 0;
    public boolean isSubOn = true;
    /**
     * A Boolean wrapper so the stored value can be absent. getIsInTrash treats null as false.
     */
    private Boolean isInTrash = false;
    private Long timeInTrash;
    private String parentPath;
    private String url;
    /**
     * playCount and datePlayed may be null. Their getters return 0, and updateInforPlayed sets
     * both.
     */
    private Integer playCount = 0;
    private Long datePlayed;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VideoDao myDao;

    @Expose(serialize = false)
    private List<Playlist> playlists = null;

    public Video(int cursorId, String title,  long duration, String data, long dateModified,
                 String albumName, String artistName, long size, long createAt, boolean isDelete) {
        this.cursorId = cursorId;
        this.title = title;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumName = albumName;
        this.artistName = artistName;
        this.size = size;

        // additional infos
        File file = new File(data);
        this.nameFile = file.getName();
        this.url = Uri.fromFile(file).toString();
        File parentFile = file.getParentFile();
        // A bare name such as "a.mp4" has no parent file, so parentPath stays null.
        if (parentFile != null) {
            this.parentPath = parentFile.getAbsolutePath();
        }
        this.createAt = createAt;
        this.isDelete = isDelete;
    }

    @Override
    public String getUrl() {
        // Rebuilds the file URL from data when it is null or empty, and caches it for later calls.
        if (url == null || url.isEmpty()) {
            url = Uri.fromFile(new File(data)).toString();
        }
        return url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVideoDao() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields come first, so every reader must consume them before this class's
        // fields.
        super.writeToParcel(dest, flags);
        // A marker byte of 0 or 1 records whether id is present, because Parcel has no null long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeLong(this.cursorId);
        dest.writeString(this.title);
        dest.writeString(this.artistName);
        dest.writeString(this.albumName);
        dest.writeLong(this.duration);
        dest.writeLong(this.curPos);
        dest.writeLong(this.dateModified);
        dest.writeLong(this.folderId);
        dest.writeLong(this.size);
        dest.writeString(this.nameFile);
        dest.writeLong(this.createAt);
        dest.writeByte((byte) (this.isDelete ? 1 : 0));
        dest.writeString(this.data);
        dest.writeString(this.subData);
        dest.writeInt(this.subSize);
        dest.writeInt(this.subColor);
        dest.writeByte((byte) (this.isSubOn ? 1 : 0));
        dest.writeString(this.parentPath);
        dest.writeString(this.url);
        // Nulls are written as 0, so after a round trip playCount, datePlayed and timeInTrash come
        // back as 0, not null.
        dest.writeInt(this.playCount == null ? 0 : this.playCount);
        dest.writeLong(this.datePlayed == null ? 0L : this.datePlayed);
        // Goes through the getters so that a null isInTrash or timeInTrash is written as false or
        // 0.
        dest.writeByte((byte) (getIsInTrash() ? 1 : 0));
        dest.writeLong(getTimeInTrash());
    }

    /** Reads the fields back in the order written by {@link #writeToParcel(Parcel, int)}. */
    @Override
    void readParcel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        this.cursorId = in.readLong();
        this.title = in.readString();
        this.artistName = in.readString();
        this.albumName = in.readString();
        this.duration = in.readLong();
        this.curPos = in.readLong();
        this.dateModified = in.readLong();
        this.folderId = in.readLong();
        this.size = in.readLong();
        this.nameFile = in.readString();
        this.createAt = in.readLong();
        this.isDelete = in.readByte() != 0;
        this.data = in.readString();
        this.subData = in.readString();
        this.subSize = in.readInt();
        this.subColor = in.readInt();
        this.isSubOn = in.readByte() != 0;
        this.parentPath = in.readString();
        this.url = in.readString();
        // The wrappers are reassigned from primitives here, so they are never null after reading.
        this.playCount = in.readInt();
        this.datePlayed = in.readLong();
        this.isInTrash = in.readByte() != 0;
        this.timeInTrash = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Resolves the to-many relation on first access (and after a reset). */
    public List<Playlist> getPlaylists() {
        // The first null check runs without a lock and the query runs outside it. Inside the lock,
        // only the first result is kept, so concurrent callers all get the same list and a second
        // query's result is dropped. A detached entity with nothing loaded throws.
        if (playlists == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaylistDao targetDao = daoSession.getPlaylistDao();
            // The relation is looked up by cursorId, not by the database id.
            List<Playlist> playlistsNew = targetDao._queryVideo_Playlists(cursorId);
            synchronized (this) {
                if(playlists == null) {
                    playlists = playlistsNew;
                }
            }
        }
        return playlists;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlaylists() {
        playlists = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // A detached entity has no VideoDao to delegate to, so the call throws instead.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Only the subtitle size and color go back to their defaults (20 and 0); subData and isSubOn
     * are kept.
     */
    public void resetSubData() {
        subSize = 20;
        subColor = 0;
    }

    /** Copies a parcelable by writing it to a parcel and reading it back through its Parcel constructor. */
    public static <T extends Parcelable> T copy(T original) {
        Class<?> clazz;
        T copy = null;
        T[] ptr = (T[]) new Parcelable[1];
        ptr[0] = original;
        Parcel parcel = Parcel.obtain();
        // Writes with flags 0, then rewinds to position 0 so the constructor reads from the start
        // of what was written.
        ptr[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        try {
            clazz = original.getClass();
            // Requires the runtime class to declare a constructor taking a Parcel;
            // getDeclaredConstructor also finds non-public ones such as Video(Parcel).
            Constructor constructor = clazz.getDeclaredConstructor(new Class[]{Parcel.class});
            copy = (T) constructor.newInstance(new Object[]{parcel});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Video)) {
            return false;
        }
        try {
            // If either id is null, unboxing throws and the catch falls back to comparing data
            // paths. For example, two unsaved videos with the same path are equal, while two saved
            // videos with ids 3 and 3 are equal whatever their paths.
            return ((Video) obj).getId().longValue() == id.longValue();
        } catch (Exception ex) {
            return data != null && data.equals(((Video) obj).getData());
        }
    }

    public Video() {}

    /**
     * Reads in exactly the order writeToParcel writes: the Media fields through super(in), then
     * the presence byte for id, then the remaining fields.
     */
    protected Video(Parcel in) {
        super(in);
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        this.cursorId = in.readLong();
        this.title = in.readString();
        this.artistName = in.readString();
        this.albumName = in.readString();
        this.duration = in.readLong();
        this.curPos = in.readLong();
        this.dateModified = in.readLong();
        this.folderId = in.readLong();
        this.size = in.readLong();
        this.nameFile = in.readString();
        this.createAt = in.readLong();
        this.isDelete = in.readByte() != 0;
        this.data = in.readString();
        this.subData = in.readString();
        this.subSize = in.readInt();
        this.subColor = in.readInt();
        this.isSubOn = in.readByte() != 0;
        this.parentPath = in.readString();
        this.url = in.readString();
        this.playCount = in.readInt();
        this.datePlayed = in.readLong();
        this.isInTrash = in.readByte() != 0;
        this.timeInTrash = in.readLong();
    }

    /**
     * Creator used to rebuild Video instances and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Assigns every listed field as given, nulls included. isDelete is not a parameter, so it
     * stays false.
     */
    public Video(Long id, long cursorId, String title, String artistName, String albumName,
                 long duration, long curPos, long dateModified, long folderId, long size,
                 String nameFile, long createAt, String data, String subData, int subSize,
                 int subColor, boolean isSubOn, Boolean isInTrash, Long timeInTrash,
                 String parentPath, String url, Integer playCount, Long datePlayed) {
        this.id = id;
        this.cursorId = cursorId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.curPos = curPos;
        this.dateModified = dateModified;
        this.folderId = folderId;
        this.size = size;
        this.nameFile = nameFile;
        this.createAt = createAt;
        this.data = data;
        this.subData = subData;
        this.subSize = subSize;
        this.subColor = subColor;
        this.isSubOn = isSubOn;
        this.isInTrash = isInTrash;
        this.timeInTrash = timeInTrash;
        this.parentPath = parentPath;
        this.url = url;
        this.playCount = playCount;
        this.datePlayed = datePlayed;
    }

    public void setCursorId(int cursorId) {
        this.cursorId = cursorId;
    }

    public void setDatePlayed(long datePlayed) {
        this.datePlayed = datePlayed;
    }

    /**
     * Sets both play statistics at once, replacing rather than adding to the count.
     */
    public void setInforPlayed(int playCount, long datePlayed) {
        this.playCount = playCount;
        this.datePlayed = datePlayed;
    }

    public void setIsInTrash(boolean isInTrash) {
        this.isInTrash = isInTrash;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    @Override
    public void setTimeInTrash(long timeInTrash) {
        this.timeInTrash = timeInTrash;
    }

    /** Counts one more play and records when it happened. */
    public void updateInforPlayed(long datePlayed) {
        // A null count is treated as 0, so the first call gives 1 and a count of 4 becomes 5. The
        // time is replaced by the given value.
        if (playCount == null) {
            playCount = 0;
        }
        if (this.datePlayed == null) {
            this.datePlayed = 0L;
        }
        playCount = playCount + 1;
        this.datePlayed = datePlayed;
    }

    public void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    public void setDatePlayed(Long datePlayed) {
        this.datePlayed = datePlayed;
    }

    public void setIsInTrash(Boolean isInTrash) {
        this.isInTrash = isInTrash;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setTimeInTrash(Long timeInTrash) {
        this.timeInTrash = timeInTrash;
    }

    @Override
    public String getAlbumName() {
        return albumName;
    }

    @Override
    public String getArtistName() {
        return artistName;
    }

    public long getCreateAt() {
        return createAt;
    }

    @Override
    public long getCurPos() {
        return curPos;
    }

    @Override
    public long getCursorId() {
        return cursorId;
    }

    @Override
    public String getData() {
        return data;
    }

    /**
     * Reports the modification time as the added date.
     */
    @Override
    public long getDateAdded() {
        return dateModified;
    }

    public long getDateModified() {
        return dateModified;
    }

    /**
     * Returns 0 when the video has never been recorded as played.
     */
    public long getDatePlayed() {
        return datePlayed == null ? 0L : datePlayed;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public long getFolderId() {
        return folderId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public boolean getIsInTrash() {
        return isInTrash == null ? false : isInTrash;
    }

    public boolean getIsSubOn() {
        return isSubOn;
    }

    @Override
    public String getNameFile() {
        return nameFile;
    }

    @Override
    public String getParentPath() {
        return parentPath;
    }

    @Override
    public String getPath() {
        // The path is the same value as data.
        return getData();
    }

    public int getPlayCount() {
        return playCount == null ? 0 : playCount;
    }

    @Override
    public long getSize() {
        return size;
    }

    public int getSubColor() {
        return subColor;
    }

    public String getSubData() {
        return subData;
    }

    public int getSubSize() {
        return subSize;
    }

    @Override
    public long getTimeInTrash() {
        return timeInTrash == null ? 0L : timeInTrash;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public boolean isInTrash() {
        return getIsInTrash();
    }

    @Override
    public boolean isSong() {
        // Videos always report false here.
        return false;
    }

    public boolean isSubOn() {
        return isSubOn;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    @Override
    public void setCurPos(long curPos) {
        this.curPos = curPos;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    @Override
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setInTrash(boolean isInTrash) {
        this.isInTrash = isInTrash;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsSubOn(boolean isSubOn) {
        this.isSubOn = isSubOn;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSubColor(int subColor) {
        this.subColor = subColor;
    }

    public void setSubData(String subData) {
        this.subData = subData;
    }

    public void setSubOn(boolean isSubOn) {
        this.isSubOn = isSubOn;
    }

    public void setSubSize(int subSize) {
        this.subSize = subSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
