/*
 * Maps Video objects to rows of the SQLite VIDEO table through greenDAO's AbstractDao, which calls
 * the methods here to bind fields into statements, read rows back from cursors and manage the
 * primary key. The Properties ordinals, the column order in createTable, the cursor offsets in
 * readEntity and the 1-based bind indices in bindValues all follow one 23-column order, so adding
 * or moving a column means changing all of them together. Wrapper and String fields go to nullable
 * columns and primitives to NOT NULL columns, except DATA, which is a String but NOT NULL. Two
 * cached queries load videos by folder id and by playlist through a join table; each query is
 * built once and each call works on a copy owned by the calling thread.
 */
package com.quateren.videoplayer.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class VideoDao extends AbstractDao<Video, Long> {

	public static final String TABLENAME = "VIDEO";

	/**
	 * Each Property's first argument is its ordinal, which is also its cursor offset in readEntity
	 * and one less than its bind index; for example Data is ordinal 12, read at offset + 12 and
	 * bound at index 13. The boolean argument marks the primary key, true only for Id, whose
	 * column is _id.
	 */
	public static class Properties {
		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		public static final Property CursorId = new Property(1, long.class, "cursorId", false, "CURSOR_ID");
		public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
		public static final Property ArtistName = new Property(3, String.class, "artistName", false, "ARTIST_NAME");
		public static final Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
		public static final Property Duration = new Property(5, long.class, "duration", false, "DURATION");
		public static final Property CurPos = new Property(6, long.class, "curPos", false, "CUR_POS");
		public static final Property DateModified = new Property(7, long.class, "dateModified", false, "DATE_MODIFIED");
		public static final Property FolderId = new Property(8, long.class, "folderId", false, "FOLDER_ID");
		public static final Property Size = new Property(9, long.class, "size", false, "SIZE");
		public static final Property NameFile = new Property(10, String.class, "nameFile", false, "NAME_FILE");
		public static final Property CreateAt = new Property(11, long.class, "createAt", false, "CREATE_AT");
		public static final Property Data = new Property(12, String.class, "data", false, "DATA");
		public static final Property SubData = new Property(13, String.class, "subData", false, "SUB_DATA");
		public static final Property SubSize = new Property(14, int.class, "subSize", false, "SUB_SIZE");
		public static final Property SubColor = new Property(15, int.class, "subColor", false, "SUB_COLOR");
		public static final Property IsSubOn = new Property(16, boolean.class, "isSubOn", false, "IS_SUB_ON");
		/**
		 * IsInTrash, TimeInTrash, PlayCount and DatePlayed use wrapper types, so their columns
		 * allow NULL and a null value round-trips as null rather than as false or zero.
		 */
		public static final Property IsInTrash = new Property(17, Boolean.class, "isInTrash", false, "IS_IN_TRASH");
		public static final Property TimeInTrash = new Property(18, Long.class, "timeInTrash", false, "TIME_IN_TRASH");
		public static final Property ParentPath = new Property(19, String.class, "parentPath", false, "PARENT_PATH");
		public static final Property Url = new Property(20, String.class, "url", false, "URL");
		public static final Property PlayCount = new Property(21, Integer.class, "playCount", false, "PLAY_COUNT");
		public static final Property DatePlayed = new Property(22, Long.class, "datePlayed", false, "DATE_PLAYED");
	}

	private DaoSession daoSession;

	/**
	 * Both queries are built lazily on first use and then reused, guarded by synchronizing on this
	 * DAO.
	 */
	private Query<Video> folder_VideoListQuery;
	private Query<Video> playlist_VideosQuery;

	public VideoDao(org.greenrobot.greendao.internal.DaoConfig config) {
		super(config);
	}
	
	public VideoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		// With the single-argument constructor daoSession stays null, so attachEntity then hands
		// null to each entity.
		this.daoSession = daoSession;
	}

	@Override
	protected final void attachEntity(Video entity) {
		super.attachEntity(entity);
		// Gives every entity this DAO attaches the session the DAO was created with.
		entity.__setDaoSession(daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "VIDEO" ..., so
		// calling it on an existing table does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// AUTOINCREMENT lets SQLite assign _id when none is bound and keeps ids of deleted rows
		// from being reused; DATA is NOT NULL UNIQUE, so inserting a second row with the same DATA
		// string fails with a constraint error.
		db.execSQL("CREATE TABLE " + constraint + "\"VIDEO\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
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
				"\"SUB_DATA\" TEXT," + // 13: subData
				"\"SUB_SIZE\" INTEGER NOT NULL ," + // 14: subSize
				"\"SUB_COLOR\" INTEGER NOT NULL ," + // 15: subColor
				"\"IS_SUB_ON\" INTEGER NOT NULL ," + // 16: isSubOn
				"\"IS_IN_TRASH\" INTEGER," + // 17: isInTrash
				"\"TIME_IN_TRASH\" INTEGER," + // 18: timeInTrash
				"\"PARENT_PATH\" TEXT," + // 19: parentPath
				"\"URL\" TEXT," + // 20: url
				"\"PLAY_COUNT\" INTEGER," + // 21: playCount
				"\"DATE_PLAYED\" INTEGER);"); // 22: datePlayed
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// ifExists adds IF EXISTS, so dropping a missing table does nothing instead of raising an
		// error.
		String sql = "DROP TABLE " + (ifExists? "IF EXISTS " : "") + "\"VIDEO\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, Video entity) {
		// Statements are reused across entities and null fields are simply left unbound, so
		// without this clear a null field would be written with the previous entity's value at
		// that index instead of NULL.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			// A null id is left unbound, so the column gets NULL and SQLite assigns the key;
			// updateKeyAfterInsert then copies that key onto the entity.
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
		// DATA is bound without a null check because its column is NOT NULL, so data must be set
		// before the entity is saved.
		stmt.bindString(13, entity.getData());
 
		String subData = entity.getSubData();
		if (subData != null) {
			stmt.bindString(14, subData);
		}
		stmt.bindLong(15, entity.getSubSize());
		stmt.bindLong(16, entity.getSubColor());
		// Booleans are stored as 1 or 0; readEntity maps any non-zero value back to true.
		stmt.bindLong(17, entity.getIsSubOn() ? 1L : 0L);
 
		Boolean isInTrash = entity.getIsInTrash();
		if (isInTrash != null) {
			// A null isInTrash leaves the column NULL, giving three states: NULL, 0 and 1.
			stmt.bindLong(18, isInTrash ? 1L : 0L);
		}
 
		Long timeInTrash = entity.getTimeInTrash();
		if (timeInTrash != null) {
			stmt.bindLong(19, timeInTrash);
		}
 
		String parentPath = entity.getParentPath();
		if (parentPath != null) {
			stmt.bindString(20, parentPath);
		}
 
		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(21, url);
		}
 
		Integer playCount = entity.getPlayCount();
		if (playCount != null) {
			// The Integer play count is widened to long, since statements bind integers only as
			// long.
			stmt.bindLong(22, playCount);
		}
 
		Long datePlayed = entity.getDatePlayed();
		if (datePlayed != null) {
			stmt.bindLong(23, datePlayed);
		}
	}

	@Override
	public Long getKey(Video entity) {
		// Returns null both for a null entity and for one that has not been inserted yet.
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(Video entity) {
		// The entity must not be null here; the result is false until an insert has given it an
		// id.
		return entity.getId() != null;
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is the index of this entity's first column in the cursor, so rows that start with
		// other columns can still be read; the id is always the first of the 23.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets greenDAO update existing rows of this entity.
		return true;
	}
	
	@Override
	public Video readEntity(Cursor cursor, int offset) {
		// Builds a new Video whose constructor arguments follow the column order, turning NULL
		// into null for wrapper fields; IS_IN_TRASH reads as null for NULL, false for 0 and true
		// for 1.
		Video entity = new Video( //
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
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subData
			cursor.getInt(offset + 14), // subSize
			cursor.getInt(offset + 15), // subColor
			cursor.getShort(offset + 16) != 0, // isSubOn
			cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isInTrash
			cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // timeInTrash
			cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // parentPath
			cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // url
			cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // playCount
			cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // datePlayed
		);
		return entity;
	}
	 
	@Override
	public void readEntity(Cursor cursor, Video entity, int offset) {
		// Refills an existing entity, such as when greenDAO refreshes it, with the same offsets
		// and null handling as the constructor form, so both must change together.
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
		// DATA is read without an isNull check because the column is NOT NULL.
		entity.setData(cursor.getString(offset + 12));
		entity.setSubData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setSubSize(cursor.getInt(offset + 14));
		entity.setSubColor(cursor.getInt(offset + 15));
		entity.setIsSubOn(cursor.getShort(offset + 16) != 0);
		entity.setIsInTrash(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
		entity.setTimeInTrash(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
		entity.setParentPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
		entity.setUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
		entity.setPlayCount(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
		entity.setDatePlayed(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
	 }
	
	@Override
	protected final Long updateKeyAfterInsert(Video entity, long rowId) {
		// Copies the row id SQLite assigned onto the entity so later updates and deletes find the
		// row; the returned value becomes the key greenDAO tracks.
		entity.setId(rowId);
		return rowId;
	}
	
	@Override
	protected final void bindValues(SQLiteStatement stmt, Video entity) {
		// Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any column change
		// must be made in both.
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
 
		String subData = entity.getSubData();
		if (subData != null) {
			stmt.bindString(14, subData);
		}
		stmt.bindLong(15, entity.getSubSize());
		stmt.bindLong(16, entity.getSubColor());
		stmt.bindLong(17, entity.getIsSubOn() ? 1L: 0L);
 
		Boolean isInTrash = entity.getIsInTrash();
		if (isInTrash != null) {
			stmt.bindLong(18, isInTrash ? 1L: 0L);
		}
 
		Long timeInTrash = entity.getTimeInTrash();
		if (timeInTrash != null) {
			stmt.bindLong(19, timeInTrash);
		}
 
		String parentPath = entity.getParentPath();
		if (parentPath != null) {
			stmt.bindString(20, parentPath);
		}
 
		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(21, url);
		}
 
		Integer playCount = entity.getPlayCount();
		if (playCount != null) {
			stmt.bindLong(22, playCount);
		}
 
		Long datePlayed = entity.getDatePlayed();
		if (datePlayed != null) {
			stmt.bindLong(23, datePlayed);
		}
	}

    /** Loads the videos whose folder id matches the given one. */
    public List<Video> _queryFolder_VideoList(long folderId) {
        // Synchronizing keeps two threads from building the query at once, so only one shared
        // instance is stored.
        synchronized (this) {
            if (folder_VideoListQuery == null) {
                QueryBuilder<Video> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; each call sets the real folder
                // id on its own copy.
                queryBuilder.where(Properties.FolderId.eq(null));
                folder_VideoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so the setParameter below
        // does not change values another thread is using.
        Query<Video> query = folder_VideoListQuery.forCurrentThread();
        query.setParameter(0, folderId);
        // For folderId 7 this returns every row whose FOLDER_ID is 7, or an empty list when none
        // match.
        return query.list();
    }

    /** Loads the videos of a playlist through the video/playlist join table. */
    public List<Video> _queryPlaylist_Videos(Long playlistId) {
        synchronized (this) {
            if (playlist_VideosQuery == null) {
                QueryBuilder<Video> queryBuilder = queryBuilder();
                // Joins rows of the join table whose CursorId equals this video's _id and keeps
                // those with the requested playlist id, so a video appears once per matching join
                // row.
                queryBuilder.join(JoinVideoWithPlayList.class, JoinVideoWithPlayListDao.Properties.CursorId)
                    .where(JoinVideoWithPlayListDao.Properties.PlaylistId.eq(playlistId));
                playlist_VideosQuery = queryBuilder.build();
            }
        }
        Query<Video> query = playlist_VideosQuery.forCurrentThread();
        // The join's playlist condition is the query's only parameter, index 0, so this replaces
        // the playlistId captured on first build and each call filters by its own argument.
        query.setParameter(0, playlistId);
        return query.list();
    }

}
