/*
 * Maps ResourcePath objects to the SQLite table "resourcePath" for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity's id and path into a prepared
 * statement. readKey and readEntity rebuild keys and entities from cursor columns in that same
 * order. The id is the row's integer key, so updateKeyAfterInsert copies the rowid SQLite assigns
 * back into the entity.
 */
package com.cysavan.magiclens.offlinecasehandle;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * <p/>
 * DAO for table "resourcePath".
 */
@SuppressWarnings("all")
public class ResourcePathDao extends AbstractDao<ResourcePath, Long> {

    public static final String TABLENAME = "resourcePath";

    /**
     * Properties of entity ResourcePath.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the column positions used by bindValues (ordinal plus one) and by
         * the cursor offsets in readEntity, so changing one means changing all three.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property pathProperty = new Property(1, String.class, "path", false, "PATH");
    };


    public ResourcePathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so a row inserted with a null id
        // gets the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"resourcePath\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT);"); // 1: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"resourcePath\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResourcePath entity) {
        // Clearing first makes any field skipped below bind as NULL, instead of keeping a value
        // from the previous entity that used this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResourcePath readEntity(Cursor cursor, int offset) {
        ResourcePath entity = new ResourcePath( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // path
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourcePath entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ResourcePath entity, long rowId) {
        // For example, inserting ResourcePath(null, path) into an empty table yields rowid 1,
        // which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ResourcePath entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
