/*
 * Maps Preset objects to rows of the PRESET SQLite table through greenDAO's AbstractDao, with the
 * Long id as key in the _id column. Each Properties entry has an ordinal that serves as its cursor
 * column (offset plus ordinal) and, plus one, as its statement bind index. createTable lays the
 * columns out in that same order. bindValues copies an entity into a prepared statement,
 * readEntity builds or refills an entity from a cursor row, and updateKeyAfterInsert writes the
 * new row id back into the entity. Flags are stored as 0/1 integers, and only the id and name
 * columns accept NULL.
 */
package com.quateren.videoplayer.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "PRESET".
*/
public class PresetDao extends AbstractDao<Preset, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PRESET";

    /**
     * Properties of entity Preset.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Only Id
         * is the primary key, and the ordinals must stay in step with createTable, bindValues and
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PresetName = new Property(1, String.class, "presetName", false, "PRESET_NAME");
        public final static Property BandLevel0 = new Property(2, int.class, "bandLevel0", false, "BAND_LEVEL0");
        public final static Property BandLevel1 = new Property(3, int.class, "bandLevel1", false, "BAND_LEVEL1");
        public final static Property BandLevel2 = new Property(4, int.class, "bandLevel2", false, "BAND_LEVEL2");
        public final static Property BandLevel3 = new Property(5, int.class, "bandLevel3", false, "BAND_LEVEL3");
        public final static Property BandLevel4 = new Property(6, int.class, "bandLevel4", false, "BAND_LEVEL4");
        public final static Property BassBootLevel = new Property(7, int.class, "bassBootLevel", false, "BASS_BOOT_LEVEL");
        public final static Property VirtualizerLevel = new Property(8, int.class, "virtualizerLevel", false, "VIRTUALIZER_LEVEL");
        public final static Property LoudnessEnhancerLevel = new Property(9, int.class, "loudnessEnhancerLevel", false, "LOUDNESS_ENHANCER_LEVEL");
        public final static Property BassBoostEnabled = new Property(10, boolean.class, "bassBoostEnabled", false, "BASS_BOOST_ENABLED");
        public final static Property VirtualizerEnabled = new Property(11, boolean.class, "virtualizerEnabled", false, "VIRTUALIZER_ENABLED");
        public final static Property LoudnessEnhancerEnabled = new Property(12, boolean.class, "loudnessEnhancerEnabled", false, "LOUDNESS_ENHANCER_ENABLED");
        public final static Property Position = new Property(13, int.class, "position", false, "POSITION");
    }


    public PresetDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PresetDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "PRESET", so running it
        // on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so a row inserted with a NULL _id
        // gets a fresh id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"PRESET\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRESET_NAME\" TEXT," + // 1: presetName
                "\"BAND_LEVEL0\" INTEGER NOT NULL ," + // 2: bandLevel0
                "\"BAND_LEVEL1\" INTEGER NOT NULL ," + // 3: bandLevel1
                "\"BAND_LEVEL2\" INTEGER NOT NULL ," + // 4: bandLevel2
                "\"BAND_LEVEL3\" INTEGER NOT NULL ," + // 5: bandLevel3
                "\"BAND_LEVEL4\" INTEGER NOT NULL ," + // 6: bandLevel4
                "\"BASS_BOOT_LEVEL\" INTEGER NOT NULL ," + // 7: bassBootLevel
                "\"VIRTUALIZER_LEVEL\" INTEGER NOT NULL ," + // 8: virtualizerLevel
                "\"LOUDNESS_ENHANCER_LEVEL\" INTEGER NOT NULL ," + // 9: loudnessEnhancerLevel
                "\"BASS_BOOST_ENABLED\" INTEGER NOT NULL ," + // 10: bassBoostEnabled
                "\"VIRTUALIZER_ENABLED\" INTEGER NOT NULL ," + // 11: virtualizerEnabled
                "\"LOUDNESS_ENHANCER_ENABLED\" INTEGER NOT NULL ," + // 12: loudnessEnhancerEnabled
                "\"POSITION\" INTEGER NOT NULL );"); // 13: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail; true yields
        // DROP TABLE IF EXISTS "PRESET".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESET\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Preset entity) {
        // The statement may be reused across entities. Clearing first makes an unbound id or name
        // slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite picks the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String presetName = entity.getPresetName();
        if (presetName != null) {
            stmt.bindString(2, presetName);
        }
        // SQL parameters are 1-based, so each bind index is the Properties ordinal plus one:
        // bandLevel0 has ordinal 2 and binds at 3.
        stmt.bindLong(3, entity.getBandLevel0());
        stmt.bindLong(4, entity.getBandLevel1());
        stmt.bindLong(5, entity.getBandLevel2());
        stmt.bindLong(6, entity.getBandLevel3());
        stmt.bindLong(7, entity.getBandLevel4());
        stmt.bindLong(8, entity.getBassBootLevel());
        stmt.bindLong(9, entity.getVirtualizerLevel());
        stmt.bindLong(10, entity.getLoudnessEnhancerLevel());
        // true is stored as 1 and false as 0.
        stmt.bindLong(11, entity.getBassBoostEnabled() ? 1L: 0L);
        stmt.bindLong(12, entity.getVirtualizerEnabled() ? 1L: 0L);
        stmt.bindLong(13, entity.getLoudnessEnhancerEnabled() ? 1L: 0L);
        stmt.bindLong(14, entity.getPosition());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Preset entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type. Both
        // overloads must change together or the two write paths will store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String presetName = entity.getPresetName();
        if (presetName != null) {
            stmt.bindString(2, presetName);
        }
        stmt.bindLong(3, entity.getBandLevel0());
        stmt.bindLong(4, entity.getBandLevel1());
        stmt.bindLong(5, entity.getBandLevel2());
        stmt.bindLong(6, entity.getBandLevel3());
        stmt.bindLong(7, entity.getBandLevel4());
        stmt.bindLong(8, entity.getBassBootLevel());
        stmt.bindLong(9, entity.getVirtualizerLevel());
        stmt.bindLong(10, entity.getLoudnessEnhancerLevel());
        stmt.bindLong(11, entity.getBassBoostEnabled() ? 1L: 0L);
        stmt.bindLong(12, entity.getVirtualizerEnabled() ? 1L: 0L);
        stmt.bindLong(13, entity.getLoudnessEnhancerEnabled() ? 1L: 0L);
        stmt.bindLong(14, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Preset readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and column k sits at offset
        // plus k. Only id and name are checked for NULL, because the other columns are NOT NULL.
        // Flags are read with getShort and are true for any nonzero value, so a stored 1 gives
        // true.
        Preset entity = new Preset(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // presetName
            cursor.getInt(offset + 2), // bandLevel0
            cursor.getInt(offset + 3), // bandLevel1
            cursor.getInt(offset + 4), // bandLevel2
            cursor.getInt(offset + 5), // bandLevel3
            cursor.getInt(offset + 6), // bandLevel4
            cursor.getInt(offset + 7), // bassBootLevel
            cursor.getInt(offset + 8), // virtualizerLevel
            cursor.getInt(offset + 9), // loudnessEnhancerLevel
            cursor.getShort(offset + 10) != 0, // bassBoostEnabled
            cursor.getShort(offset + 11) != 0, // virtualizerEnabled
            cursor.getShort(offset + 12) != 0, // loudnessEnhancerEnabled
            cursor.getInt(offset + 13) // position
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Preset entity, int offset) {
        // Same mapping as the other readEntity, but it writes into an existing entity through
        // setters instead of constructing a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPresetName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBandLevel0(cursor.getInt(offset + 2));
        entity.setBandLevel1(cursor.getInt(offset + 3));
        entity.setBandLevel2(cursor.getInt(offset + 4));
        entity.setBandLevel3(cursor.getInt(offset + 5));
        entity.setBandLevel4(cursor.getInt(offset + 6));
        entity.setBassBootLevel(cursor.getInt(offset + 7));
        entity.setVirtualizerLevel(cursor.getInt(offset + 8));
        entity.setLoudnessEnhancerLevel(cursor.getInt(offset + 9));
        // As on create, any nonzero stored value sets the flag.
        entity.setBassBoostEnabled(cursor.getShort(offset + 10) != 0);
        entity.setVirtualizerEnabled(cursor.getShort(offset + 11) != 0);
        entity.setLoudnessEnhancerEnabled(cursor.getShort(offset + 12) != 0);
        entity.setPosition(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Preset entity, long rowId) {
        // Writes the row id returned by the insert back into the entity, so later updates and
        // deletes can find it. Because _id is the rowid alias, this equals the stored _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Preset entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Preset entity) {
        // A preset whose id was never set or read reports no key, so it counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks Preset as an entity AbstractDao may update in place.
        return true;
    }
    
}
