/*
 * Upgrades the greenDAO SQLite schema from whatever version an existing database holds. onUpgrade
 * first runs each Migration whose version is above the old one. It then applies fixed blocks for
 * old versions below 2, 3, 4 and 6, so a database skips steps it already has. The Migration list
 * must run first, since the version 2 block inserts into the SONG and JOIN_SONG_WITH_PLAY_LIST
 * tables that SongTablesMigration creates. The two private create methods build temporary tables
 * used to rebuild VIDEO and its playlist join table.
 */
package app.data.storage;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import app.util.LogUtils;

import com.quateren.videoplayer.data.db.model.DaoMaster;
import com.quateren.videoplayer.data.db.model.JoinSongWithPlayListDao;
import com.quateren.videoplayer.data.db.model.SongDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.OpenHelper {
    /**
     * One schema step: migrate runs only when the old version is below getVersion.
     */
    private interface Migration {
        Integer getVersion();

        void migrate(Database db);
    }

    /**
     * Creates the song table and its join table; passing false issues a plain CREATE TABLE, so
     * this fails if either table already exists.
     */
    private static class SongTablesMigration implements Migration {
        @Override
        public Integer getVersion() {
            return 2;
        }

        @Override
        public void migrate(Database db) {
            SongDao.createTable(db, false);
            JoinSongWithPlayListDao.createTable(db, false);
        }
    }

    /**
     * With ifNotExists false, as onUpgrade passes, this fails if VIDEO_TMP already exists. DATA is
     * NOT NULL UNIQUE, so source rows with a null or repeated DATA make the version 6 copy fail.
     */
    private void createVideoTmpTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VIDEO_TMP\"" + " (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CURSOR_ID\" INTEGER NOT NULL ," + "\"TITLE\" TEXT," + "\"ARTIST_NAME\" TEXT," + "\"ALBUM_NAME\" TEXT," + "\"DURATION\" INTEGER NOT NULL ," +
                "\"CUR_POS\" INTEGER NOT NULL ," + "\"DATE_MODIFIED\" INTEGER NOT NULL ," + "\"FOLDER_ID\" INTEGER NOT NULL ," + "\"SIZE\" INTEGER NOT NULL ," +
                "\"NAME_FILE\" TEXT," + "\"CREATE_AT\" INTEGER NOT NULL ," + "\"DATA\" TEXT NOT NULL UNIQUE ," + "\"SUB_DATA\" TEXT," +
                "\"SUB_SIZE\" INTEGER NOT NULL ," + "\"SUB_COLOR\" INTEGER NOT NULL ," + "\"IS_SUB_ON\" INTEGER NOT NULL ," +
                "\"IS_IN_TRASH\" INTEGER," + "\"TIME_IN_TRASH\" INTEGER," + "\"PARENT_PATH\" TEXT," + "\"URL\" TEXT," + "\"PLAY_COUNT\" INTEGER," +
                "\"DATE_PLAYED\" INTEGER);");
    }

    /**
     * The replacement join table holds CURSOR_ID where the old one held VIDEO_ID.
     */
    private void createJoinVideoTmpTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"JOIN_VIDEO_WITH_PLAY_LIST_TMP\"" + " (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"CURSOR_ID\" INTEGER," + "\"PLAYLIST_ID\" INTEGER);");
    }

    private List<Migration> getMigrations() {
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new SongTablesMigration());
        // Keeps steps in ascending version order, whatever order they were added in.
        Collections.sort(migrations, new Comparator<Migration>() {
            @Override
            public int compare(Migration migration, Migration other) {
                return migration.getVersion().compareTo(other.getVersion());
            }
        });
        return migrations;
    }

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.logFormat("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", DB_NEW_VERSION : " + newVersion);
        // Example: oldVersion 1 is below 2, so SongTablesMigration runs; oldVersion 2 or above
        // skips it.
        for (Migration m : getMigrations()) {
            if (oldVersion < m.getVersion().intValue()) {
                m.migrate(db);
            }
        }
        // Moves rows with IS_SONG=1 from VIDEO into SONG and copies joins keyed by CURSOR_ID, then
        // clears all of JOIN_VIDEO_WITH_PLAY_LIST. The deletes come last so that both copies can
        // still read the source rows.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE VIDEO ADD COLUMN PLAY_COUNT INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE VIDEO ADD COLUMN DATE_PLAYED INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE VIDEO ADD COLUMN IS_IN_TRASH INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE VIDEO ADD COLUMN TIME_IN_TRASH INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE VIDEO ADD COLUMN PARENT_PATH TEXT");
            db.execSQL("ALTER TABLE playlist ADD COLUMN IS_VIDEO_PLAYLIST INTEGER DEFAULT 0");
            db.execSQL("INSERT INTO SONG( \"CURSOR_ID\",\"TITLE\",\"ARTIST_NAME\",\"ALBUM_NAME\",\"DURATION\",\"CUR_POS\",\"DATE_MODIFIED\",\"FOLDER_ID\",\"SIZE\",\"NAME_FILE\",\"CREATE_AT\",\"DATA\",\"TRACK_NUMBER\",\"YEAR\",\"DATE_ADDED\",\"ALBUM_ID\",\"ARTIST_ID\" ) SELECT \"CURSOR_ID\",\"TITLE\",\"ARTIST_NAME\",\"ALBUM_NAME\",\"DURATION\",\"CUR_POS\",\"DATE_MODIFIED\",\"FOLDER_ID\",\"SIZE\",\"NAME_FILE\",\"CREATE_AT\",\"DATA\",\"TRACK_NUMBER\",\"YEAR\",\"DATE_ADDED\",\"ALBUM_ID\",\"ARTIST_ID\" FROM VIDEO WHERE IS_SONG=1");
            db.execSQL("INSERT INTO JOIN_SONG_WITH_PLAY_LIST( \"CURSOR_ID\",\"PLAYLIST_ID\") SELECT \"CURSOR_ID\",\"PLAYLIST_ID\" FROM VIDEO AS VD INNER JOIN JOIN_VIDEO_WITH_PLAY_LIST AS VI WHERE VD._id = VI.VIDEO_ID ");
            db.execSQL("DELETE FROM VIDEO WHERE IS_SONG=1");
            db.execSQL("DELETE FROM JOIN_VIDEO_WITH_PLAY_LIST");
        }
        // Each ALTER has its own try, so a failing statement, such as one adding a column that
        // already exists, is logged and later steps still run.
        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE VIDEO ADD COLUMN URL TEXT");
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE SONG ADD COLUMN URL TEXT");
            } catch (SQLiteException e2) {
                e2.printStackTrace();
            }
        }
        // Example: oldVersion 3 skips the first two blocks and runs this one and the version 6
        // block.
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE SONG ADD COLUMN PLAY_COUNT INTEGER DEFAULT 0");
            } catch (SQLiteException e3) {
                e3.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE SONG ADD COLUMN DATE_PLAYED INTEGER DEFAULT 0");
            } catch (SQLiteException e4) {
                e4.printStackTrace();
            }
        }
        // No version 5 block exists, so oldVersion 5 runs only this one. The join table is rebuilt
        // first because it reads VIDEO._id. The VIDEO copy below does not carry _id over, so
        // copied rows get new AUTOINCREMENT ids.
        if (oldVersion < 6) {
            createJoinVideoTmpTable(db, false);
            // Joins whose video has DURATION 9999999 are left out of the copy.
            db.execSQL("INSERT INTO JOIN_VIDEO_WITH_PLAY_LIST_TMP ( CURSOR_ID ,PLAYLIST_ID ) SELECT VD.CURSOR_ID, VI.PLAYLIST_ID FROM VIDEO AS VD INNER JOIN JOIN_VIDEO_WITH_PLAY_LIST AS VI WHERE VD._id = VI.VIDEO_ID AND VD.DURATION != 9999999");
            db.execSQL("DROP TABLE JOIN_VIDEO_WITH_PLAY_LIST");
            db.execSQL("ALTER TABLE JOIN_VIDEO_WITH_PLAY_LIST_TMP RENAME TO JOIN_VIDEO_WITH_PLAY_LIST");
            createVideoTmpTable(db, false);
            // Only the listed columns survive; others, such as IS_SONG and TRACK_NUMBER read in
            // the version 2 block, go with the dropped table.
            db.execSQL("INSERT INTO VIDEO_TMP( \"CURSOR_ID\",\"TITLE\",\"ARTIST_NAME\",\"ALBUM_NAME\",\"DURATION\",\"CUR_POS\",\"DATE_MODIFIED\",\"FOLDER_ID\",\"SIZE\",\"NAME_FILE\",\"CREATE_AT\",\"DATA\",\"SUB_DATA\",\"SUB_SIZE\",\"SUB_COLOR\",\"IS_SUB_ON\",\"IS_IN_TRASH\",\"TIME_IN_TRASH\",\"PARENT_PATH\",\"URL\",\"PLAY_COUNT\",\"DATE_PLAYED\") SELECT \"CURSOR_ID\",\"TITLE\",\"ARTIST_NAME\",\"ALBUM_NAME\",\"DURATION\",\"CUR_POS\",\"DATE_MODIFIED\",\"FOLDER_ID\",\"SIZE\",\"NAME_FILE\",\"CREATE_AT\",\"DATA\",\"SUB_DATA\",\"SUB_SIZE\",\"SUB_COLOR\",\"IS_SUB_ON\",\"IS_IN_TRASH\",\"TIME_IN_TRASH\",\"PARENT_PATH\",\"URL\",\"PLAY_COUNT\",\"DATE_PLAYED\" FROM VIDEO");
            db.execSQL("DROP TABLE VIDEO");
            db.execSQL("ALTER TABLE VIDEO_TMP RENAME TO VIDEO");
        }
    }
}
