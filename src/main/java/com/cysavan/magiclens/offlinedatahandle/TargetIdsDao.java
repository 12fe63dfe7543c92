/*
 * Maps TargetIds to the user database's "targetIds" table with an integer key that aliases
 * SQLite's rowid. bindValues and readEntity share the column order id, jsonString,
 * HSCaseCollectionModelId. findByHSCaseCollectionModelId serves the lazy to-many list in
 * HSCaseCollectionModel, which calls it with the model's id once and keeps the result until
 * resetTargetIds.
 */
package com.cysavan.magiclens.offlinedatahandle;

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
public class TargetIdsDao extends AbstractDao<TargetIds, Long> {

    public static final String TABLENAME = "targetIds";

    /**
     * Properties of entity TargetIds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match cursor offsets and are one less than the bind indexes;
         * HSCASE_COLLECTION_MODEL_ID is the column name that queries on the link use.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property jsonStringProperty = new Property(1, String.class, "jsonString", false, "JSON_STRING");
        public final static Property HSCaseCollectionModelIdProperty = new Property(2, Long.class, "HSCaseCollectionModelId", false, "HSCASE_COLLECTION_MODEL_ID");
    };


    public TargetIdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No foreign key ties HSCASE_COLLECTION_MODEL_ID to hsCaseCollection, so rows are linked
        // only by an equal number and stay when their model's row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"targetIds\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JSON_STRING\" TEXT," + // 1: jsonString
                "\"HSCASE_COLLECTION_MODEL_ID\" INTEGER);"); // 2: HSCaseCollectionModelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"targetIds\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TargetIds entity) {
        // Clearing makes skipped fields bind as NULL. With a null id SQLite assigns the rowid, and
        // with a null link the row belongs to no model.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jsonString = entity.getJsonString();
        if (jsonString != null) {
            stmt.bindString(2, jsonString);
        }
 
        Long HSCaseCollectionModelId = entity.getHSCaseCollectionModelId();
        if (HSCaseCollectionModelId != null) {
            stmt.bindLong(3, HSCaseCollectionModelId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TargetIds readEntity(Cursor cursor, int offset) {
        TargetIds entity = new TargetIds( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jsonString
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // HSCaseCollectionModelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TargetIds entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHSCaseCollectionModelId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TargetIds entity, long rowId) {
        // The id is left null before insert, so it takes the rowid SQLite assigns.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TargetIds entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite the row matching the entity's id, so a changed
        // HSCaseCollectionModelId can be saved this way.
        return true;
    }
    
    /** Internal query to resolve the "targetIds" to-many relationship of HSCaseCollectionModel. */
    public List<TargetIds> findByHSCaseCollectionModelId(Long HSCaseCollectionModelId) {
        // Returns all rows whose link column equals the given model id, with no ordering. The
        // model caches this list, so rows inserted later show up only after resetTargetIds.
        return queryBuilder().where(Properties.HSCaseCollectionModelIdProperty.eq(HSCaseCollectionModelId)).list();
    }

}
