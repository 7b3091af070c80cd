/*
 * Holds one audio track's metadata as a greenDAO entity that can also be passed between Android
 * components as a Parcelable. Instances are built in three ways: from media-store style values,
 * where the path in data yields the file name, file URI and parent folder; from every stored
 * column at once; or from a Parcel. Several columns are boxed so a stored value can be null, and
 * their getters and the parcel writer turn null into 0 or false. Database calls and the lazily
 * loaded playlist list need a session attached through __setDaoSession first; without one they
 * throw DaoException.
 */
package com.quateren.videoplayer.data.db.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Song extends Media {
    /**
     * Single shared instance with -1 in each numeric field and empty text. It is mutable, so a
     * setter called on it changes it for every holder.
     */
    public static final Song EMPTY_SONG = new Song(-1, "",
            -1, -1, -1L, "", -1L, -1L, -1L, -1L, -1, "", -1, "");
    /**
     * Boxed so it can hold null; getCphoto and writeToParcel both read null as false.
     */
    private Boolean cphoto = false;
    private String photoName;
    /**
     * Both trash fields may be null; isInTrash() maps a null flag to false and getTimeInTrash maps
     * a null time to 0.
     */
    private Boolean isInTrash = false;
    private Long timeInTrash;
    /**
     * Nullable like the trash fields; getPlayCount and getDatePlayed return 0 for null, and
     * updateInforPlayed starts counting from 0.
     */
    private Integer playCount = 0;
    private Long datePlayed;

    /**
     * With Gson set to honour Expose annotations, this list is left out when serializing.
     */
    @Expose(serialize = false)
    private List<Playlist> playlists;
    /**
     * Stays null until assigned; writeToParcel writes a presence byte before it so that null can
     * be told apart from a real key.
     */
    private Long id;
    private long folderId;
    /**
     * getPlaylists looks up linked playlists by this value, not by id.
     */
    public long cursorId;
    public String title;
    public String artistName;
    public String albumName;
    public long duration;
    public long curPos = 0;
    public long dateModified;
    private long size;
    private String nameFile;
    private long createAt;
    private String url;
    /**
     * Neither constructor takes this flag, so songs built from values or columns start with false;
     * it is carried through parcels.
     */
    private boolean isDelete;
    /**
     * Absolute file path. The first constructor derives nameFile, url and parentPath from it, and
     * equals compares songs by this value alone.
     */
    public String data;

    //Song information
    public int trackNumber; // audio
    public int year; // audio
    public long dateAdded;
    public int albumId; // audio
    public int artistId; // audio

    private String parentPath; // folder path of file, like in OS

    /**
     * Transient, so it is never written to a parcel or stored, and a song rebuilt from a Parcel
     * starts detached.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SongDao myDao;

    /**
     * Each int argument widens into its long or int field. id, folderId and curPos keep their
     * defaults of null, 0 and 0. For example, a data of /music/a.mp3 gives nameFile a.mp3, url a
     * file URI for that path, and parentPath /music.
     */
    public Song(int cursorId, String title, int trackNumber, int year, long duration, String data,
                long dateModified, long dateAdded, long createAt, long size, int albumId, String albumName,
                int artistId, String artistName) {
        this.cursorId = cursorId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.dateAdded = dateAdded;
        this.createAt = createAt;
        this.size = size;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        File file = new File(data);
        nameFile = file.getName();
        url = Uri.fromFile(file).toString();
        File parent = file.getParentFile();
        // A bare name such as a.mp3 has no parent file, so parentPath stays null.
        if (parent != null) this.parentPath = parent.getAbsolutePath();
    }

    public void setUrl(String str) {
        this.url = str;
    }

    @Override
    public String getUrl() {
        // A null or empty url, as after the column constructor or setUrl(""), is rebuilt from
        // data. The result is stored, so the next call returns it directly.
        if (url == null || url.isEmpty())
            url = Uri.fromFile(new File(data)).toString();
        return url;
    }

    @Override
    public long getCurPos() {
        return curPos;
    }

    @Override
    public void setCurPos(long curPos) {
        this.curPos = curPos;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public boolean getCphoto() {
        // A null flag, as from a row copied without the CPHOTO column, counts as false.
        return cphoto != null && cphoto;
    }

    public String getPhotoName() {
        return photoName;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String getNameFile() {
        return nameFile;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public void setCphoto(boolean cphoto) {
        this.cphoto = cphoto;
    }

    /**
     * Overwrites both values. updateInforPlayed instead adds one to the current count.
     */
    public void setInforPlayed(int playCount, long datePlayed) {
        this.playCount = playCount;
        this.datePlayed = datePlayed;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setDatePlayed(long datePlayed) {
        this.datePlayed = datePlayed;
    }

    /**
     * A stored count of 3 becomes 4, and a null count becomes 1. Either way datePlayed is
     * replaced.
     */
    public void updateInforPlayed(long datePlayed) {
        if (this.playCount == null) this.playCount = 0;
        this.playCount = this.playCount + 1;
        this.datePlayed = datePlayed;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public int getPlayCount() {
        return this.playCount == null ? 0 : this.playCount;
    }

    public long getDatePlayed() {
        return this.datePlayed == null ? 0 : this.datePlayed;
    }

    /**
     * Delegates to isInTrash(), so a null flag reads as false here too.
     */
    public boolean getIsInTrash() {
        return isInTrash();
    }

    public void setIsInTrash(boolean isInTrash) {
        this.isInTrash = isInTrash;
    }

    @Override
    public long getTimeInTrash() {
        return this.timeInTrash == null ? 0 : this.timeInTrash;
    }

    @Override
    public void setTimeInTrash(long timeInTrash) {
        this.timeInTrash = timeInTrash;
    }

    /**
     * Takes every stored column in order, nullable boxed ones included, and derives nothing. A
     * null url is filled in later by getUrl, and isDelete is not a parameter, so it starts false.
     */
    public Song(Long id, long cursorId, String title, String artistName, String albumName,
                long duration, long curPos, long dateModified, long folderId, long size, String nameFile,
                long createAt, String data, int trackNumber, int year, long dateAdded,
                int albumId, int artistId, Boolean cphoto, String photoName, Boolean isInTrash,
                Long timeInTrash, String parentPath, String url, Integer playCount, Long datePlayed) {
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
        this.trackNumber = trackNumber;
        this.year = year;
        this.dateAdded = dateAdded;
        this.albumId = albumId;
        this.artistId = artistId;
        this.cphoto = cphoto;
        this.photoName = photoName;
        this.isInTrash = isInTrash;
        this.timeInTrash = timeInTrash;
        this.parentPath = parentPath;
        this.url = url;
        this.playCount = playCount;
        this.datePlayed = datePlayed;
    }

    public Song() {
    }

    @Override
    public long getCursorId() {
        return cursorId;
    }

    /**
     * Widens the int to the long field; the overload taking a long sets it directly.
     */
    public void setCursorId(int cursorId) {
        this.cursorId = cursorId;
    }

    public void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getArtistName() {
        return artistName;
    }

    @Override
    public String getAlbumName() {
        return albumName;
    }

    @Override
    public String getPath() {
        return data;
    }

    @Override
    public boolean isSong() {
        return true;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    public long getFolderId() {
        return this.folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two songs with the same data path compare equal even when their ids, titles or positions
     * differ. Any object that is not a Song is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Song) {
            Song s = (Song) obj;
            return s.data.equals(this.data);
        }

        return false;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Playlist> getPlaylists() {
        // The playlist list is loaded once and kept until resetPlaylists clears it.
        if (playlists == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaylistDao targetDao = daoSession.getPlaylistDao();
            // The query runs outside the lock, so two threads may both run it.
            List<Playlist> playlistsNew = targetDao._querySong_Playlists(cursorId);
            synchronized (this) {
                // When two threads race, this second check keeps the first stored list and drops
                // the later query result.
                if (playlists == null) {
                    playlists = playlistsNew;
                }
            }
        }
        return playlists;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPlaylists() {
        // Synchronized on the same monitor as the store in getPlaylists, so a reset cannot
        // interleave with that store.
        playlists = null;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public int getYear() {
        return year;
    }

    @Override
    public long getDateAdded() {
        return dateAdded;
    }

    @Override
    public int getAlbumId() {
        return albumId;
    }

    public int getArtistId() {
        return artistId;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    @Override
    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    //region parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first. The parcel constructor calls super(in) before reading, and
        // every field after it must be read back in exactly this order.
        super.writeToParcel(dest, flags);
        // Writes 1 then the key when id is set, or 0 alone when it is null. Readers check this
        // byte before reading a long.
        dest.writeByte((byte) (this.id == null ? 0 : 1));
        if (this.id != null) dest.writeLong(this.id);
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
        // isDelete sits between createAt and data in the stream. Moving it here or in either
        // reader would shift every later field.
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
        dest.writeString(this.data);
        dest.writeInt(this.trackNumber);
        dest.writeInt(this.year);
        dest.writeLong(this.dateAdded);
        dest.writeInt(this.albumId);
        dest.writeInt(this.artistId);
        dest.writeString(this.parentPath);
        dest.writeString(this.url);
        // A null playCount, datePlayed or cphoto is written as 0 (false).
        dest.writeInt(this.playCount == null ? 0 : this.playCount);
        dest.writeLong(this.datePlayed == null ? 0L : this.datePlayed);
        dest.writeInt(this.cphoto != null && this.cphoto ? 1 : 0);
        dest.writeString(this.photoName);
        // Both calls are null-safe, so a song whose trash flag and time are null is written as
        // false and 0.
        dest.writeByte(isInTrash() ? (byte) 1 : (byte) 0);
        dest.writeLong(getTimeInTrash());
    }

    /**
     * Reads the superclass part through super(in), then the Song fields in writeToParcel's order.
     * Boxed fields always come back non-null.
     */
    protected Song(Parcel in) {
        super(in);
        boolean present = in.readByte() != 0;
        // When the presence byte is 0 no long follows, and id keeps its default null.
        if (present) this.id = in.readLong();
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
        this.trackNumber = in.readInt();
        this.year = in.readInt();
        this.dateAdded = in.readLong();
        this.albumId = in.readInt();
        this.artistId = in.readInt();
        this.parentPath = in.readString();
        this.url = in.readString();
        this.playCount = in.readInt();
        this.datePlayed = in.readLong();
        // Only a written 1 reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.cphoto = in.readInt() == 1;
        this.photoName = in.readString();
        this.isInTrash = in.readByte() != 0;
        this.timeInTrash = in.readLong();
    }

    /**
     * Android uses this creator to rebuild songs and song arrays from parcels through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    /**
     * Reads the same Song field sequence as the Parcel constructor but does not call super. It
     * sets id to null when the presence byte is 0, so an existing object does not keep an old key.
     */
    @Override
    void readParcel(Parcel in) {
        boolean present = in.readByte() != 0;
        if (present) this.id = in.readLong();
        else this.id = null;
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
        this.trackNumber = in.readInt();
        this.year = in.readInt();
        this.dateAdded = in.readLong();
        this.albumId = in.readInt();
        this.artistId = in.readInt();
        this.parentPath = in.readString();
        this.url = in.readString();
        this.playCount = in.readInt();
        this.datePlayed = in.readLong();
        this.cphoto = in.readInt() == 1;
        this.photoName = in.readString();
        this.isInTrash = in.readByte() != 0;
        this.timeInTrash = in.readLong();
    }
    //endregion

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao is cleared, so delete, refresh and update throw
        // until a session is set again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSongDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // A song that was only constructed or unparcelled has no dao and fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Overwrites this object's column fields with the current database row, using the dao kept
        // by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current field values, including any values changed through setters, back to
        // this entity's row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * These boxed overloads accept null, which the null-safe getters then read as false or 0.
     */
    public void setCphoto(Boolean cphoto) {
        this.cphoto = cphoto;
    }

    public void setIsInTrash(Boolean isInTrash) {
        this.isInTrash = isInTrash;
    }

    public void setTimeInTrash(Long timeInTrash) {
        this.timeInTrash = timeInTrash;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setDatePlayed(Long datePlayed) {
        this.datePlayed = datePlayed;
    }

    @Override
    public boolean isInTrash() {
        // A null flag, as from a null column value passed to the column constructor, reads as
        // false.
        return isInTrash == null ? false : isInTrash;
    }

    @Override
    public void setInTrash(boolean isInTrash) {
        this.isInTrash = isInTrash;
    }

    @Override
    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
