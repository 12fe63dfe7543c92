/*
 * Maps HSCaseCollectionModel to the "hsCaseCollection" table with an integer key that aliases
 * SQLite's rowid. Unlike the other DAOs, it keeps its DaoSession and, through attachEntity, gives
 * it to each model it attaches. That session lets a model load its TargetIds rows on demand
 * through the session's TargetIdsDao. bindValues, readEntity and the Properties ordinals share one
 * column order: id, displayImage, recoType, name, description.
 */
package com.cysavan.magiclens.offlinedatahandle;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * <p/>
 * DAO for table "hsCaseCollection".
 */
@SuppressWarnings("all")
public class HSCaseCollectionModelDao extends AbstractDao<HSCaseCollectionModel, Long> {

    public static final String TABLENAME = "hsCaseCollection";

    /**
     * Properties of entity HSCaseCollectionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the cursor and one less than its bind index in
         * bindValues.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property displayImageProperty = new Property(1, String.class, "displayImage", false, "DISPLAY_IMAGE");
        public final static Property recoTypeProperty = new Property(2, Integer.class, "recoType", false, "RECO_TYPE");
        public final static Property nameProperty = new Property(3, String.class, "name", false, "NAME");
        public final static Property descriptionProperty = new Property(4, String.class, "description", false, "DESCRIPTION");
    };

    /**
     * Handed to each attached entity in attachEntity.
     */
    private DaoSession daoSession;


    public HSCaseCollectionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RECO_TYPE is INTEGER, so recoType is written with bindLong and read back with getInt.
        db.execSQL("CREATE TABLE " + constraint + "\"hsCaseCollection\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISPLAY_IMAGE\" TEXT," + // 1: displayImage
                "\"RECO_TYPE\" INTEGER," + // 2: recoType
                "\"NAME\" TEXT," + // 3: name
                "\"DESCRIPTION\" TEXT);"); // 4: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"hsCaseCollection\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HSCaseCollectionModel entity) {
        // Clearing makes every null field bind as NULL; a model whose id is null is then given a
        // new rowid by SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String displayImage = entity.getDisplayImage();
        if (displayImage != null) {
            stmt.bindString(2, displayImage);
        }
 
        Integer recoType = entity.getRecoType();
        if (recoType != null) {
            // The Integer widens to long for binding; getInt in readEntity returns the same value,
            // because the value started as an int.
            stmt.bindLong(3, recoType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
    }

    @Override
    protected void attachEntity(HSCaseCollectionModel entity) {
        // The base registration runs first, then the session is set, so getTargetIds on this model
        // can query. A model made with new and never inserted or loaded has no session and throws
        // DaoException there.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HSCaseCollectionModel readEntity(Cursor cursor, int offset) {
        // Cursor offsets 0 to 4 follow the column order of createTable. Checking isNull turns a
        // NULL column into a null field, where getInt or getLong alone would give 0.
        HSCaseCollectionModel entity = new HSCaseCollectionModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // displayImage
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // recoType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HSCaseCollectionModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplayImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecoType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HSCaseCollectionModel entity, long rowId) {
        // For example, inserting a model with id null into a table whose largest _id is 41 gives
        // rowid 42. That becomes the model's id and the value its TargetIds rows must carry as
        // their link.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HSCaseCollectionModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update calls, which rewrite the row whose _id equals the model's
        // id.
        return true;
    }
    
}
