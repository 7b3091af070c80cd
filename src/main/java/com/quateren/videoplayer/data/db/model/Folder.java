package com.quateren.videoplayer.data.db.model;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A directory holding scanned media, managed by {@link FolderDao}. An audio folder (isAudio) lists
 * songs, a video folder lists videos; both are linked by the media's folderId. size is the number
 * of items counted for it, isHide marks a folder the user hid. A Folder is a {@link Media} so it can
 * sit in the same lists as single files; its title and file name are the folder name and its data
 * and path are the directory path.
 */
public class Folder extends Media {
    private Long id;
    private String name;
    private String path;
    private long date;
    public int size;
    public boolean isAudio;
    public boolean isHide;

    /** Selection and trash state for list operations; not stored. */
    private transient boolean isDelete;
    private transient boolean isInTrash;
    private transient long timeInTrash;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FolderDao myDao;

    private List<Video> videoList;
    private List<Song> songList;

    public Folder() {
    }

    public Folder(String name, String path, long date) {
        this.name = name;
        this.path = path;
        this.date = date;
    }

    public Folder(Long id, String name, String path, long date, int size, boolean isAudio,
                  boolean isHide) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.date = date;
        this.size = size;
        this.isAudio = isAudio;
        this.isHide = isHide;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFolderDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /** The number of items counted for this folder. */
    @Override
    public long getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    /** Videos whose folderId is this folder's id, loaded on first access and after a reset. */
    @Override
    public List<Video> getVideoList() {
        if (videoList == null) {
            if (id == null) {
                return new ArrayList<>();
            }
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Video> videoListNew = daoSession.getVideoDao()._queryFolder_VideoList(id);
            synchronized (this) {
                if (videoList == null) {
                    videoList = videoListNew;
                }
            }
        }
        return videoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVideoList() {
        videoList = null;
    }

    /** Songs whose folderId is this folder's id, loaded on first access and after a reset. */
    @Override
    public List<Song> getSongList() {
        if (songList == null) {
            if (id == null) {
                return new ArrayList<>();
            }
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Song> songListNew = daoSession.getSongDao()._queryFolder_SongList(id);
            synchronized (this) {
                if (songList == null) {
                    songList = songListNew;
                }
            }
        }
        return songList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSongList() {
        songList = null;
    }

    /** The folder's songs; trashed songs only when includeTrash is true. */
    public List<Song> getVideoListAudio(boolean includeTrash) {
        List<Song> songs = new ArrayList<>();
        for (Song song : getSongList()) {
            if (includeTrash || !song.isInTrash()) {
                songs.add(song);
            }
        }
        return songs;
    }

    /** The folder's videos; trashed videos only when includeTrash is true. */
    public List<Video> getVideoListNotAudio(boolean includeTrash) {
        List<Video> videos = new ArrayList<>();
        for (Video video : getVideoList()) {
            if (includeTrash || !video.isInTrash()) {
                videos.add(video);
            }
        }
        return videos;
    }

    @Override
    public String getUrl() {
        return path == null ? null : Uri.fromFile(new File(path)).toString();
    }

    @Override
    public String getAlbumName() {
        return null;
    }

    @Override
    public String getArtistName() {
        return null;
    }

    /** A folder has no playback position. */
    @Override
    public long getCurPos() {
        return 0;
    }

    @Override
    public void setCurPos(long curPos) {
        // A folder has no playback position to keep.
    }

    /** A folder has no MediaStore row. */
    @Override
    public long getCursorId() {
        return -1;
    }

    @Override
    public String getData() {
        return path;
    }

    @Override
    public void setData(String data) {
        this.path = data;
    }

    @Override
    public long getDateAdded() {
        return date;
    }

    /** A folder has no duration of its own. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public String getNameFile() {
        return name;
    }

    @Override
    public String getParentPath() {
        if (path == null) {
            return null;
        }
        File parent = new File(path).getParentFile();
        return parent == null ? null : parent.getAbsolutePath();
    }

    @Override
    public long getTimeInTrash() {
        return timeInTrash;
    }

    @Override
    public void setTimeInTrash(long timeInTrash) {
        this.timeInTrash = timeInTrash;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public boolean isInTrash() {
        return isInTrash;
    }

    @Override
    public void setInTrash(boolean isInTrash) {
        this.isInTrash = isInTrash;
    }

    /** An audio folder counts as song media. */
    @Override
    public boolean isSong() {
        return isAudio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(date);
        dest.writeInt(size);
        dest.writeByte((byte) (isAudio ? 1 : 0));
        dest.writeByte((byte) (isHide ? 1 : 0));
    }

    /** Reads the fields back in the order written by {@link #writeToParcel(Parcel, int)}. */
    @Override
    void readParcel(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
        path = in.readString();
        date = in.readLong();
        size = in.readInt();
        isAudio = in.readByte() != 0;
        isHide = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
}
