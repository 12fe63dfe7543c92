/*
 * Maps InstanceModel objects to the instance table, keyed by the text column UNIQUE_ID, which the
 * caller fills before insert. createTable and dropTable manage the table. bindValues writes nine
 * fields in column order, and readKey and the two readEntity methods read them from a cursor at a
 * given offset. Entities this DAO attaches get its session, which InstanceModel uses to load its
 * ResourceModel rows. findByArCaseContentId returns the instances linked to one ar case content
 * row.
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
 * DAO for table "instance".
 */
@SuppressWarnings("all")
public class InstanceModelDao extends AbstractDao<InstanceModel, String> {

    public static final String TABLENAME = "instance";

    /**
     * Properties of entity InstanceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix each column's place: the ordinal is the bind position minus one in
         * bindValues and the cursor index minus offset in readEntity, so adding or moving a column
         * means changing all three together.
         */
        public final static Property uniqueIdProperty = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property idProperty = new Property(1, Long.class, "id", false, "ID");
        public final static Property versionProperty = new Property(2, Integer.class, "version", false, "VERSION");
        public final static Property sortOrderProperty = new Property(3, String.class, "sortOrder", false, "SORT_ORDER");
        public final static Property filePathProperty = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property titleProperty = new Property(5, String.class, "title", false, "TITLE");
        public final static Property thumbnailProperty = new Property(6, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property kindProperty = new Property(7, Integer.class, "kind", false, "KIND");
        public final static Property arCaseContentIdProperty = new Property(8, Long.class, "arCaseContentId", false, "AR_CASE_CONTENT_ID");
    };

    /**
     * Handed to each attached InstanceModel by attachEntity.
     */
    private DaoSession daoSession;


    public InstanceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeat calls harmless; without it, a second call fails because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"instance\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"ID\" INTEGER," + // 1: id
                "\"VERSION\" INTEGER," + // 2: version
                "\"SORT_ORDER\" TEXT," + // 3: sortOrder
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"TITLE\" TEXT," + // 5: title
                "\"THUMBNAIL\" TEXT," + // 6: thumbnail
                "\"KIND\" INTEGER," + // 7: kind
                "\"AR_CASE_CONTENT_ID\" INTEGER);"); // 8: arCaseContentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"instance\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InstanceModel entity) {
        // Clears values left by the previous entity bound to this reused statement, so each null
        // field below is stored as NULL rather than the earlier value.
        stmt.clearBindings();
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            // uniqueId is the only NOT NULL column; if it is null, nothing is bound at position 1
            // and the insert fails on the constraint.
            stmt.bindString(1, uniqueId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            // Integer fields are bound with bindLong, which widens them to 64 bits; readEntity
            // narrows them back with getInt.
            stmt.bindLong(3, version);
        }
 
        String sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindString(4, sortOrder);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }
 
        Integer kind = entity.getKind();
        if (kind != null) {
            stmt.bindLong(8, kind);
        }
 
        Long arCaseContentId = entity.getArCaseContentId();
        if (arCaseContentId != null) {
            // The link to ArCaseContentModel is a plain INTEGER with no foreign key constraint, so
            // a missing parent row is not detected here.
            stmt.bindLong(9, arCaseContentId);
        }
    }

    @Override
    protected void attachEntity(InstanceModel entity) {
        super.attachEntity(entity);
        // Gives the entity this session; getResourceModelList needs it and throws DaoException
        // when an entity has none.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, which begin at offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InstanceModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset + 0 to offset + 8; with offset 0, thumbnail is
        // read from column 6 and arCaseContentId from column 8.
        InstanceModel entity = new InstanceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sortOrder
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // kind
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // arCaseContentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InstanceModel entity, int offset) {
        // Refreshes the given entity in place from the same columns, replacing even the fields
        // whose row values are NULL.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKind(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setArCaseContentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(InstanceModel entity, long rowId) {
        // The key is the target id the entity already carries; the rowid is not used.
        return entity.getUniqueId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InstanceModel entity) {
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
    
    /** Internal query to resolve the "instances" to-many relationship of ArCaseContentModel. */
    public List<InstanceModel> findByArCaseContentId(Long arCaseContentId) {
        // Runs a new query on each call and returns all instances whose AR_CASE_CONTENT_ID equals
        // the argument; no result is cached here.
        return queryBuilder().where(Properties.arCaseContentIdProperty.eq(arCaseContentId)).list();
    }

}
