/*
 * Maps Song objects to rows of the SONG table and back for greenDAO. Column order is fixed by the
 * ordinals in Properties. createTable, both bindValues overloads and both readEntity overloads
 * must keep that order: the bind position is the ordinal plus one, and the cursor index is offset
 * plus the ordinal. Nullable columns hold boxed fields and are skipped when null, while NOT NULL
 * columns hold primitives and are always bound. Two cached queries fetch the songs of a folder and
 * of a playlist; each is built lazily under the DAO's lock and run through a per-thread copy.
 */
package com.quateren.videoplayer.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SONG".
*/
public class SongDao extends AbstractDao<Song, Long> {

    /**
     * Table name that greenDAO uses when it generates SQL for this DAO; createTable and dropTable
     * spell the name out literally, so a rename must change all three places.
     */
    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) mapped to the "_id" column; as a boxed Long
         * it lets an unsaved Song carry null until the insert fills it in.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal must equal the column's position in createTable; for example, CursorId has
         * ordinal 1, is bound at position 2 and is read from cursor offset + 1.
         */
        public final static Property CursorId = new Property(1, long.class, "cursorId", false, "CURSOR_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(3, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property CurPos = new Property(6, long.class, "curPos", false, "CUR_POS");
        public final static Property DateModified = new Property(7, long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property FolderId = new Property(8, long.class, "folderId", false, "FOLDER_ID");
        public final static Property Size = new Property(9, long.class, "size", false, "SIZE");
        public final static Property NameFile = new Property(10, String.class, "nameFile", false, "NAME_FILE");
        public final static Property CreateAt = new Property(11, long.class, "createAt", false, "CREATE_AT");
        /**
         * Data maps to the only UNIQUE column, so inserting a second Song with the same DATA
         * string fails in SQLite.
         */
        public final static Property Data = new Property(12, String.class, "data", false, "DATA");
        public final static Property TrackNumber = new Property(13, int.class, "trackNumber", false, "TRACK_NUMBER");
        public final static Property Year = new Property(14, int.class, "year", false, "YEAR");
        public final static Property DateAdded = new Property(15, long.class, "dateAdded", false, "DATE_ADDED");
        public final static Property AlbumId = new Property(16, int.class, "albumId", false, "ALBUM_ID");
        public final static Property ArtistId = new Property(17, int.class, "artistId", false, "ARTIST_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, or as NULL when the field is null.
         */
        public final static Property Cphoto = new Property(18, Boolean.class, "cphoto", false, "CPHOTO");
        public final static Property PhotoName = new Property(19, String.class, "photoName", false, "PHOTO_NAME");
        public final static Property IsInTrash = new Property(20, Boolean.class, "isInTrash", false, "IS_IN_TRASH");
        public final static Property TimeInTrash = new Property(21, Long.class, "timeInTrash", false, "TIME_IN_TRASH");
        public final static Property ParentPath = new Property(22, String.class, "parentPath", false, "PARENT_PATH");
        public final static Property Url = new Property(23, String.class, "url", false, "URL");
        public final static Property PlayCount = new Property(24, Integer.class, "playCount", false, "PLAY_COUNT");
        /**
         * Last ordinal is 25; a new property would take ordinal 26 and needs a matching column,
         * bind position 27 and cursor index offset + 26.
         */
        public final static Property DatePlayed = new Property(25, Long.class, "datePlayed", false, "DATE_PLAYED");
    }

    /**
     * Stays null when the DAO is built with the one-argument constructor, and attachEntity then
     * passes null to each Song.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call to _queryFolder_SongList, and reused afterwards; creation is
     * guarded by synchronizing on this DAO.
     */
    private Query<Song> folder_SongListQuery;

    /**
     * Built once, on the first call to _queryPlaylist_Songs; the playlist id baked in at build
     * time is replaced by setParameter on every call.
     */
    private Query<Song> playlist_SongsQuery;

    public SongDao(DaoConfig config) {
        super(config);
    }

    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void attachEntity(Song entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity, so each Song attached through this DAO
        // holds the same session as the DAO.
        entity.__setDaoSession(daoSession);
    }


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, the statement does nothing when SONG already exists
        // instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types in Properties: primitives get NOT NULL, boxed types
        // and Strings stay nullable, and booleans use INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURSOR_ID\" INTEGER NOT NULL ," + // 1: cursorId
                "\"TITLE\" TEXT," + // 2: title
                "\"ARTIST_NAME\" TEXT," + // 3: artistName
                "\"ALBUM_NAME\" TEXT," + // 4: albumName
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"CUR_POS\" INTEGER NOT NULL ," + // 6: curPos
                "\"DATE_MODIFIED\" INTEGER NOT NULL ," + // 7: dateModified
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 8: folderId
                "\"SIZE\" INTEGER NOT NULL ," + // 9: size
                "\"NAME_FILE\" TEXT," + // 10: nameFile
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 11: createAt
                "\"DATA\" TEXT NOT NULL UNIQUE ," + // 12: data
                "\"TRACK_NUMBER\" INTEGER NOT NULL ," + // 13: trackNumber
                "\"YEAR\" INTEGER NOT NULL ," + // 14: year
                "\"DATE_ADDED\" INTEGER NOT NULL ," + // 15: dateAdded
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 16: albumId
                "\"ARTIST_ID\" INTEGER NOT NULL ," + // 17: artistId
                "\"CPHOTO\" INTEGER," + // 18: cphoto
                "\"PHOTO_NAME\" TEXT," + // 19: photoName
                "\"IS_IN_TRASH\" INTEGER," + // 20: isInTrash
                "\"TIME_IN_TRASH\" INTEGER," + // 21: timeInTrash
                "\"PARENT_PATH\" TEXT," + // 22: parentPath
                "\"URL\" TEXT," + // 23: url
                "\"PLAY_COUNT\" INTEGER," + // 24: playCount
                "\"DATE_PLAYED\" INTEGER);"); // 25: datePlayed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is absent, for example when dropping before the
        // first create.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field of the entity into a reused insert or update statement, at positions 1 to
     * 26 in the column order of createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // The statement is reused between entities, so stale values must be cleared; otherwise a
        // null title would keep the previous song's title instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 unbound writes NULL into _id, which lets SQLite's AUTOINCREMENT
        // assign the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCursorId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getCurPos());
        stmt.bindLong(8, entity.getDateModified());
        stmt.bindLong(9, entity.getFolderId());
        stmt.bindLong(10, entity.getSize());
 
        String nameFile = entity.getNameFile();
        if (nameFile != null) {
            stmt.bindString(11, nameFile);
        }
        stmt.bindLong(12, entity.getCreateAt());
        // Bound without a null check because DATA is NOT NULL, so a Song must have its data set
        // before it is saved.
        stmt.bindString(13, entity.getData());
        stmt.bindLong(14, entity.getTrackNumber());
        stmt.bindLong(15, entity.getYear());
        stmt.bindLong(16, entity.getDateAdded());
        stmt.bindLong(17, entity.getAlbumId());
        stmt.bindLong(18, entity.getArtistId());
 
        Boolean cphoto = entity.getCphoto();
        if (cphoto != null) {
            // true becomes 1 and false becomes 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(19, cphoto ? 1L: 0L);
        }
 
        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(20, photoName);
        }
 
        Boolean isInTrash = entity.getIsInTrash();
        if (isInTrash != null) {
            stmt.bindLong(21, isInTrash ? 1L: 0L);
        }
 
        Long timeInTrash = entity.getTimeInTrash();
        if (timeInTrash != null) {
            stmt.bindLong(22, timeInTrash);
        }
 
        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(23, parentPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(24, url);
        }
 
        Integer playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindLong(25, playCount);
        }
 
        Long datePlayed = entity.getDatePlayed();
        if (datePlayed != null) {
            stmt.bindLong(26, datePlayed);
        }
    }

    /**
     * Same binding as the overload above, used when greenDAO runs on Android's own SQLiteStatement
     * rather than its Database wrapper; any change to one overload must also be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCursorId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getCurPos());
        stmt.bindLong(8, entity.getDateModified());
        stmt.bindLong(9, entity.getFolderId());
        stmt.bindLong(10, entity.getSize());
 
        String nameFile = entity.getNameFile();
        if (nameFile != null) {
            stmt.bindString(11, nameFile);
        }
        stmt.bindLong(12, entity.getCreateAt());
        stmt.bindString(13, entity.getData());
        stmt.bindLong(14, entity.getTrackNumber());
        stmt.bindLong(15, entity.getYear());
        stmt.bindLong(16, entity.getDateAdded());
        stmt.bindLong(17, entity.getAlbumId());
        stmt.bindLong(18, entity.getArtistId());
 
        Boolean cphoto = entity.getCphoto();
        if (cphoto != null) {
            stmt.bindLong(19, cphoto ? 1L: 0L);
        }
 
        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(20, photoName);
        }
 
        Boolean isInTrash = entity.getIsInTrash();
        if (isInTrash != null) {
            stmt.bindLong(21, isInTrash ? 1L: 0L);
        }
 
        Long timeInTrash = entity.getTimeInTrash();
        if (timeInTrash != null) {
            stmt.bindLong(22, timeInTrash);
        }
 
        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(23, parentPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(24, url);
        }
 
        Integer playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindLong(25, playCount);
        }
 
        Long datePlayed = entity.getDatePlayed();
        if (datePlayed != null) {
            stmt.bindLong(26, datePlayed);
        }
    }

    /** @inheritdoc */
    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Builds a new Song from the row, with this entity's first column at offset. Offset is 0
        // for a plain query and larger when the Song columns follow other columns in a joined
        // cursor. Nullable columns are checked with isNull, so they come back as null rather than
        // 0 or false.
        Song entity = new Song(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cursorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumName
            cursor.getLong(offset + 5), // duration
            cursor.getLong(offset + 6), // curPos
            cursor.getLong(offset + 7), // dateModified
            cursor.getLong(offset + 8), // folderId
            cursor.getLong(offset + 9), // size
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nameFile
            cursor.getLong(offset + 11), // createAt
            cursor.getString(offset + 12), // data
            cursor.getInt(offset + 13), // trackNumber
            cursor.getInt(offset + 14), // year
            cursor.getLong(offset + 15), // dateAdded
            cursor.getInt(offset + 16), // albumId
            cursor.getInt(offset + 17), // artistId
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // cphoto
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // photoName
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isInTrash
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // timeInTrash
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // parentPath
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // url
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // playCount
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25) // datePlayed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Refreshes an existing Song in place from the cursor, reading the same indexes as the
        // constructor path, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCursorId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtistName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setCurPos(cursor.getLong(offset + 6));
        entity.setDateModified(cursor.getLong(offset + 7));
        entity.setFolderId(cursor.getLong(offset + 8));
        entity.setSize(cursor.getLong(offset + 9));
        entity.setNameFile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateAt(cursor.getLong(offset + 11));
        entity.setData(cursor.getString(offset + 12));
        entity.setTrackNumber(cursor.getInt(offset + 13));
        entity.setYear(cursor.getInt(offset + 14));
        entity.setDateAdded(cursor.getLong(offset + 15));
        entity.setAlbumId(cursor.getInt(offset + 16));
        entity.setArtistId(cursor.getInt(offset + 17));
        // A stored 1 reads back as true and a stored 0 as false; a NULL column gives null rather
        // than false.
        entity.setCphoto(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setPhotoName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsInTrash(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setTimeInTrash(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setParentPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPlayCount(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setDatePlayed(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, giving the key without building a Song.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the rowId returned by the insert is the new id;
        // writing it back means a later update or delete of this object reaches the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Song entity) {
        // Returns null both for a null entity and for a Song not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Song entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null Song.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations through this DAO.
        return true;
    }
    
    /** Internal query to resolve the "songList" to-many relationship of Folder. */
    public List<Song> _queryFolder_SongList(long folderId) {
        // The lock ensures that two threads arriving at once build only one query object.
        synchronized (this) {
            if (folder_SongListQuery == null) {
                QueryBuilder<Song> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0; the real folder id is set on each call
                // below.
                queryBuilder.where(Properties.FolderId.eq(null));
                folder_SongListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // cannot disturb a list running on another thread. For example, _queryFolder_SongList(7)
        // sets slot 0 to 7 and lists the songs whose FOLDER_ID is 7.
        Query<Song> query = folder_SongListQuery.forCurrentThread();
        query.setParameter(0, folderId);
        return query.list();
    }

    /** Internal query to resolve the "songs" to-many relationship of PlayList. */
    public List<Song> _queryPlaylist_Songs(Long playlistId) {
        synchronized (this) {
            if (playlist_SongsQuery == null) {
                QueryBuilder<Song> queryBuilder = queryBuilder();
                // greenDAO's two-argument join matches the join entity's CursorId against this
                // DAO's primary key, so only songs that have a matching join row are listed.
                queryBuilder.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.CursorId)
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
                playlist_SongsQuery = queryBuilder.build();
            }
        }
        Query<Song> query = playlist_SongsQuery.forCurrentThread();
        // Slot 0 holds the PlaylistId condition; resetting it here makes each call filter by its
        // own argument rather than by the id from the call that built the query.
        query.setParameter(0, playlistId);
        return query.list();
    }

}
