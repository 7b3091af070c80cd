/*
 * Maps User objects to rows of the SQLite "user" table and back, on top of greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity's
 * fields into statement slots 1–10, in column order. readKey and the readEntity overloads read the
 * same columns back from a Cursor, starting at a given offset. updateKeyAfterInsert writes the
 * generated row id back into the entity. The order of columns in Properties, in the CREATE
 * statement, in binding and in reading must stay identical, because every step addresses columns
 * by position alone.
 */
package com.quateren.videoplayer.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, which readEntity uses as a cursor
         * index relative to the offset. Id is flagged as the primary key and is stored in the
         * column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "avatar");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "birthday");
        /**
         * Gender, Height, Weight and Labor_level use primitive types to match their NOT NULL
         * columns, so they are bound and read without null checks.
         */
        public final static Property Gender = new Property(4, int.class, "gender", false, "gender");
        public final static Property Height = new Property(5, int.class, "height", false, "height");
        public final static Property Weight = new Property(6, double.class, "weight", false, "weight");
        public final static Property Labor_level = new Property(7, int.class, "labor_level", false, "labor_level");
        public final static Property Diseases = new Property(8, String.class, "diseases", false, "diseases");
        public final static Property Conclude = new Property(9, String.class, "conclude", false, "conclude");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "user" (...), so
        // a repeated call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"avatar\" TEXT," + // 2: avatar
                "\"birthday\" TEXT," + // 3: birthday
                "\"gender\" INTEGER NOT NULL ," + // 4: gender
                "\"height\" INTEGER NOT NULL ," + // 5: height
                "\"weight\" REAL NOT NULL ," + // 6: weight
                "\"labor_level\" INTEGER NOT NULL ," + // 7: labor_level
                "\"diseases\" TEXT," + // 8: diseases
                "\"conclude\" TEXT);"); // 9: conclude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused across entities and null fields are skipped below, so without
        // clearing, a slot could keep the previous entity's value; a cleared slot is bound as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
        // The primitive fields are bound on every call; a default 0 is stored as 0, not NULL.
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindDouble(7, entity.getWeight());
        stmt.bindLong(8, entity.getLabor_level());
 
        String diseases = entity.getDiseases();
        if (diseases != null) {
            stmt.bindString(9, diseases);
        }
 
        String conclude = entity.getConclude();
        if (conclude != null) {
            stmt.bindString(10, conclude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindDouble(7, entity.getWeight());
        stmt.bindLong(8, entity.getLabor_level());
 
        String diseases = entity.getDiseases();
        if (diseases != null) {
            stmt.bindString(9, diseases);
        }
 
        String conclude = entity.getConclude();
        if (conclude != null) {
            stmt.bindString(10, conclude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the index of this entity's first column in the cursor. For example, offset
        // 0 reads _id from column 0, and a result whose first 10 columns belong to another entity
        // would pass offset 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The arguments follow the column positions. NULL text columns become null, and the NOT
        // NULL numeric columns are read directly.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
            cursor.getInt(offset + 4), // gender
            cursor.getInt(offset + 5), // height
            cursor.getDouble(offset + 6), // weight
            cursor.getInt(offset + 7), // labor_level
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // diseases
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // conclude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing instance instead of creating one, so an object the caller already
        // holds can be reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setWeight(cursor.getDouble(offset + 6));
        entity.setLabor_level(cursor.getInt(offset + 7));
        entity.setDiseases(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConclude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the row id produced by the insert into the entity, so that later key-based calls
        // on it find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws. A null id means
        // the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
