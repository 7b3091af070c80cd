/*
 * Sets up the database schema for seven entity tables: videos, songs, folders, playlists, the two
 * playlist join tables and presets. The static helpers run each DAO's create or drop statement in
 * a fixed order. The constructors register each DAO class so the base class builds one DaoConfig
 * per class, and newSession hands those configs to a DaoSession. OpenHelper creates all tables the
 * first time a database file is opened at SCHEMA_VERSION.
 */
package com.quateren.videoplayer.data.db.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs and creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper. Android's open helper calls onCreate for a
     * new file and its upgrade path when the version stored in the file is lower than this.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VideoDao.createTable(db, ifNotExists);
        SongDao.createTable(db, ifNotExists);
        FolderDao.createTable(db, ifNotExists);
        PlaylistDao.createTable(db, ifNotExists);
        JoinVideoWithPlayListDao.createTable(db, ifNotExists);
        JoinSongWithPlayListDao.createTable(db, ifNotExists);
        PresetDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VideoDao.dropTable(db, ifExists);
        SongDao.dropTable(db, ifExists);
        FolderDao.dropTable(db, ifExists);
        PlaylistDao.dropTable(db, ifExists);
        JoinVideoWithPlayListDao.dropTable(db, ifExists);
        JoinSongWithPlayListDao.dropTable(db, ifExists);
        PresetDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in StandardDatabase so the rest of the master works
        // only against the Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. A DAO left out here makes
        // DaoSession's daoConfigMap.get(...) return null, and the clone call there then fails.
        registerDaoClass(VideoDao.class);
        registerDaoClass(SongDao.class);
        registerDaoClass(FolderDao.class);
        registerDaoClass(PlaylistDao.class);
        registerDaoClass(JoinVideoWithPlayListDao.class);
        registerDaoClass(JoinSongWithPlayListDao.class);
        registerDaoClass(PresetDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key again returns the
        // same cached object instead of a new one.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades
     * are left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false gives a plain CREATE TABLE, so this throws if any table already exists. It
            // relies on onCreate running only for a brand-new database file.
            createAllTables(db, false);
        }
    }
}
