/*
 * Maps ResourceModel objects to the resource table, whose key UNIQUE_ID is an INTEGER PRIMARY KEY.
 * createTable and dropTable manage the table, bindValues and the readEntity methods move six
 * fields between entity and row in column order, and findByInstanceModelId lists the resources of
 * one instance. Unlike the other DAOs here, it keeps no session and attaches none to its entities.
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
 * DAO for table "resource".
 */
@SuppressWarnings("all")
public class ResourceModelDao extends AbstractDao<ResourceModel, Long> {

    public static final String TABLENAME = "resource";

    /**
     * Properties of entity ResourceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; every ordinal must match the column's place in createTable, its
         * bind position minus one and its cursor index minus offset.
         */
        public final static Property uniqueIdProperty = new Property(0, Long.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property idProperty = new Property(1, Long.class, "id", false, "ID");
        public final static Property resourceDataProperty = new Property(2, String.class, "resourceData", false, "RESOURCE_DATA");
        public final static Property resourceMd5Property = new Property(3, String.class, "resourceMd5", false, "RESOURCE_MD5");
        public final static Property resourceTypeProperty = new Property(4, Integer.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property instanceModelIdProperty = new Property(5, String.class, "instanceModelId", false, "INSTANCE_MODEL_ID");
    };


    public ResourceModelDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; ResourceModel has no session field to receive
        // it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"resource\" (" + //
                "\"UNIQUE_ID\" INTEGER PRIMARY KEY ," + // 0: uniqueId
                "\"ID\" INTEGER," + // 1: id
                "\"RESOURCE_DATA\" TEXT," + // 2: resourceData
                "\"RESOURCE_MD5\" TEXT," + // 3: resourceMd5
                "\"RESOURCE_TYPE\" INTEGER," + // 4: resourceType
                "\"INSTANCE_MODEL_ID\" TEXT);"); // 5: instanceModelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"resource\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResourceModel entity) {
        // Clears the previous entity's values from the reused statement so that null fields bind
        // as NULL.
        stmt.clearBindings();
 
        Long uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            // A null uniqueId stays unbound, so SQLite assigns the key. A value already set
            // becomes the rowid, and a plain insert with a key already in the table fails on the
            // primary key.
            stmt.bindLong(1, uniqueId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String resourceData = entity.getResourceData();
        if (resourceData != null) {
            stmt.bindString(3, resourceData);
        }
 
        String resourceMd5 = entity.getResourceMd5();
        if (resourceMd5 != null) {
            stmt.bindString(4, resourceMd5);
        }
 
        Integer resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindLong(5, resourceType);
        }
 
        String instanceModelId = entity.getInstanceModelId();
        if (instanceModelId != null) {
            stmt.bindString(6, instanceModelId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key as a Long from the first of this table's columns in the cursor, or null
        // when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResourceModel readEntity(Cursor cursor, int offset) {
        // Creates an entity from columns offset + 0 to offset + 5; with offset 2, resourceMd5
        // comes from column 5.
        ResourceModel entity = new ResourceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourceMd5
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // resourceType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // instanceModelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourceModel entity, int offset) {
        // Overwrites every field of the given entity from the same positions.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setResourceData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourceMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResourceType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setInstanceModelId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ResourceModel entity, long rowId) {
        // Because UNIQUE_ID is the rowid, the rowid from the insert is the key: if an entity
        // inserted with a null uniqueId gets rowid 7 from SQLite, 7 is written back here.
        entity.setUniqueId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ResourceModel entity) {
        if(entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "resourceModelList" to-many relationship of InstanceModel. */
    public List<ResourceModel> findByInstanceModelId(String instanceModelId) {
        // Matches INSTANCE_MODEL_ID against the instance's text key and returns every match in a
        // new list on each call, or an empty list when none match.
        return queryBuilder().where(Properties.instanceModelIdProperty.eq(instanceModelId)).list();
    }

}
