/*
 * Maps TargetIds to the "targetIds" table, keyed by a text unique id rather than a rowid. Writes
 * go through bindValues in column order, and reads go through readKey and readEntity at the same
 * offsets. findByExistArCaseModelId loads every row whose EXIST_AR_CASE_MODEL_ID equals a case's
 * unique id.
 */
package com.cysavan.magiclens.offlinecasehandle;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * <p/>
 * DAO for table "targetIds".
 */
@SuppressWarnings("all")
public class TargetIdsDao extends AbstractDao<TargetIds, String> {

    public static final String TABLENAME = "targetIds";

    /**
     * Properties of entity TargetIds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions; bindValues uses ordinal plus one as the bind
         * index.
         */
        public final static Property uniqueIdProperty = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property jsonStringProperty = new Property(1, String.class, "jsonString", false, "JSON_STRING");
        public final static Property existArCaseModelIdProperty = new Property(2, String.class, "existArCaseModelId", false, "EXIST_AR_CASE_MODEL_ID");
    };


    public TargetIdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is declared NOT NULL, so inserting an entity whose uniqueId is null fails with a
        // constraint error. The link column has no foreign key, so rows are tied to a case only by
        // equal text.
        db.execSQL("CREATE TABLE " + constraint + "\"targetIds\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"JSON_STRING\" TEXT," + // 1: jsonString
                "\"EXIST_AR_CASE_MODEL_ID\" TEXT);"); // 2: existArCaseModelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"targetIds\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TargetIds entity) {
        // Clearing keeps a null field from inheriting the value bound for the previous entity.
        stmt.clearBindings();
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }
 
        String jsonString = entity.getJsonString();
        if (jsonString != null) {
            stmt.bindString(2, jsonString);
        }
 
        String existArCaseModelId = entity.getExistArCaseModelId();
        if (existArCaseModelId != null) {
            stmt.bindString(3, existArCaseModelId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TargetIds readEntity(Cursor cursor, int offset) {
        TargetIds entity = new TargetIds( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jsonString
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // existArCaseModelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TargetIds entity, int offset) {
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJsonString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExistArCaseModelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TargetIds entity, long rowId) {
        // A TEXT primary key is not SQLite's rowid, so the rowid is ignored and the entity keeps
        // the unique id it was inserted with. For example, a row inserted with uniqueId "a1" that
        // gets rowid 5 still has key "a1".
        return entity.getUniqueId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TargetIds entity) {
        if(entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite an existing row matched by uniqueId.
        return true;
    }
    
    /** Internal query to resolve the "targetIdsList" to-many relationship of ExistArCaseModel. */
    public List<TargetIds> findByExistArCaseModelId(String existArCaseModelId) {
        // Returns every row whose link column equals the given id, in no set order; a case with no
        // rows gives an empty list.
        return queryBuilder().where(Properties.existArCaseModelIdProperty.eq(existArCaseModelId)).list();
    }

}
