package com.quateren.videoplayer.data.db.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Playlist entity managed by {@link PlaylistDao}. A playlist holds either videos or songs
 * (isVideoPlaylist); its members are rows of the join tables keyed by the media's cursor id. The
 * favorite flag marks the built-in favorites playlist of each kind. lstHoldDragId keeps the manual
 * order as comma-separated media ids ("" when there is none). A Playlist is a {@link Media} so it
 * can sit in the same lists as folders and files; its title and file name are the playlist name
 * and it has no path.
 */
public class Playlist extends Media {
    private Long id;
    private String playlistName;
    private long created;
    private long modified;
    private boolean favorite;
    private boolean isVideoPlaylist;
    public String lstHoldDragId = "";

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlaylistDao myDao;

    private List<Video> videos;
    private List<Song> songs;

    /** Selection and trash state for list operations; not stored. */
    private transient boolean isDelete;
    private transient boolean isInTrash;
    private transient long timeInTrash;

    public Playlist() {
    }

    public Playlist(Long id, String playlistName, long created, long modified, boolean favorite,
                    boolean isVideoPlaylist, String lstHoldDragId) {
        this.id = id;
        this.playlistName = playlistName;
        this.created = created;
        this.modified = modified;
        this.favorite = favorite;
        this.isVideoPlaylist = isVideoPlaylist;
        // Readers split lstHoldDragId without a null check, so a NULL column is kept as "".
        this.lstHoldDragId = lstHoldDragId == null ? "" : lstHoldDragId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlaylistDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean getIsVideoPlaylist() {
        return isVideoPlaylist;
    }

    public void setIsVideoPlaylist(boolean isVideoPlaylist) {
        this.isVideoPlaylist = isVideoPlaylist;
    }

    /** Never null: a missing order reads as "". */
    public String getLstHoldDragId() {
        return lstHoldDragId == null ? "" : lstHoldDragId;
    }

    public void setLstHoldDragId(String lstHoldDragId) {
        this.lstHoldDragId = lstHoldDragId == null ? "" : lstHoldDragId;
    }

    /**
     * The playlist's videos, joined on the video's cursor id (the key the join table stores), with
     * trashed videos left out. Loaded on first access and after {@link #resetVideos()}.
     */
    public List<Video> getVideosNew() {
        if (videos == null) {
            if (daoSession == null || id == null) {
                // A playlist that was never stored has no members.
                if (daoSession == null && id != null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                return new ArrayList<>();
            }
            QueryBuilder<Video> queryBuilder = daoSession.getVideoDao().queryBuilder();
            queryBuilder.join(VideoDao.Properties.CursorId, JoinVideoWithPlayList.class,
                    JoinVideoWithPlayListDao.Properties.CursorId)
                    .where(JoinVideoWithPlayListDao.Properties.PlaylistId.eq(id));
            List<Video> videosNew = new ArrayList<>(queryBuilder.list());
            for (Iterator<Video> iterator = videosNew.iterator(); iterator.hasNext(); ) {
                if (iterator.next().isInTrash()) {
                    iterator.remove();
                }
            }
            synchronized (this) {
                if (videos == null) {
                    videos = videosNew;
                }
            }
        }
        return videos;
    }

    /**
     * The playlist's songs, joined on the song's cursor id, with trashed songs left out. Loaded on
     * first access and after {@link #resetSongs()}.
     */
    public List<Song> getSongsNew() {
        if (songs == null) {
            if (daoSession == null || id == null) {
                if (daoSession == null && id != null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                return new ArrayList<>();
            }
            QueryBuilder<Song> queryBuilder = daoSession.getSongDao().queryBuilder();
            queryBuilder.join(SongDao.Properties.CursorId, JoinSongWithPlayList.class,
                    JoinSongWithPlayListDao.Properties.CursorId)
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(id));
            List<Song> songsNew = new ArrayList<>(queryBuilder.list());
            for (Iterator<Song> iterator = songsNew.iterator(); iterator.hasNext(); ) {
                if (iterator.next().isInTrash()) {
                    iterator.remove();
                }
            }
            synchronized (this) {
                if (songs == null) {
                    songs = songsNew;
                }
            }
        }
        return songs;
    }

    /**
     * Drops the loaded members, videos and songs alike (the stored playlist objects are shared
     * through the identity scope), so the next get reads the join table again.
     */
    public synchronized void resetVideos() {
        videos = null;
        songs = null;
    }

    public synchronized void resetSongs() {
        songs = null;
    }

    /** Drops the loaded songs when audio is true, else the loaded videos. */
    public synchronized void resetData(boolean audio) {
        if (audio) {
            songs = null;
        } else {
            videos = null;
        }
    }

    /** The playlist's videos, as {@link #getVideosNew()}. */
    @Override
    public List<Video> getVideoList() {
        return getVideosNew();
    }

    /** The playlist's songs, as {@link #getSongsNew()}. */
    @Override
    public List<Song> getSongList() {
        return getSongsNew();
    }

    @Override
    public String getTitle() {
        return playlistName;
    }

    @Override
    public String getNameFile() {
        return playlistName;
    }

    /** A playlist has no file: path, data, parent path and url are null. */
    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String data) {
        // A playlist has no file path to store.
    }

    @Override
    public String getParentPath() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getAlbumName() {
        return null;
    }

    @Override
    public String getArtistName() {
        return null;
    }

    /** A playlist has no playback position. */
    @Override
    public long getCurPos() {
        return 0;
    }

    @Override
    public void setCurPos(long curPos) {
        // A playlist has no playback position to keep.
    }

    /** A playlist has no MediaStore row. */
    @Override
    public long getCursorId() {
        return -1;
    }

    @Override
    public long getDateAdded() {
        return created;
    }

    /** A playlist has no duration of its own. */
    @Override
    public long getDuration() {
        return 0;
    }

    /** The number of members of the playlist's kind. */
    @Override
    public long getSize() {
        return isVideoPlaylist ? getVideosNew().size() : getSongsNew().size();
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

    /** An audio playlist counts as song media. */
    @Override
    public boolean isSong() {
        return !isVideoPlaylist;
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
        dest.writeString(playlistName);
        dest.writeLong(created);
        dest.writeLong(modified);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (isVideoPlaylist ? 1 : 0));
        dest.writeString(lstHoldDragId);
    }

    /** Reads the fields back in the order written by {@link #writeToParcel(Parcel, int)}. */
    @Override
    void readParcel(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        playlistName = in.readString();
        created = in.readLong();
        modified = in.readLong();
        favorite = in.readByte() != 0;
        isVideoPlaylist = in.readByte() != 0;
        lstHoldDragId = in.readString();
        if (lstHoldDragId == null) {
            lstHoldDragId = "";
        }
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
}
