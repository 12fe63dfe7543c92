/*
 * Maps ExistArCaseModel objects to rows of the existArCase table, whose key is the text UNIQUE_ID
 * column. createTable and dropTable build and remove the table. bindValues writes an entity's
 * seven fields into a statement in column order, and readKey and the readEntity methods read them
 * back from a cursor starting at a given offset. Entities this DAO attaches receive its session so
 * they can load their target ids, and findByChannelModelId lists the cases linked to one channel.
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
 * DAO for table "existArCase".
 */
@SuppressWarnings("all")
public class ExistArCaseModelDao extends AbstractDao<ExistArCaseModel, String> {

    public static final String TABLENAME = "existArCase";

    /**
     * Properties of entity ExistArCaseModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position. It must match the column's place
         * in createTable, in bindValues (position + 1) and in readEntity (offset + position); true
         * marks the primary key.
         */
        public final static Property uniqueIdProperty = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property idProperty = new Property(1, Long.class, "id", false, "ID");
        public final static Property displayImageProperty = new Property(2, String.class, "displayImage", false, "DISPLAY_IMAGE");
        public final static Property recoTypeProperty = new Property(3, Integer.class, "recoType", false, "RECO_TYPE");
        public final static Property nameProperty = new Property(4, String.class, "name", false, "NAME");
        public final static Property descriptionProperty = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property channelModelIdProperty = new Property(6, Long.class, "channelModelId", false, "CHANNEL_MODEL_ID");
    };

    /**
     * Kept for attachEntity, which passes it to each entity this DAO attaches.
     */
    private DaoSession daoSession;


    public ExistArCaseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone, so the call can be repeated;
        // with false, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"existArCase\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"ID\" INTEGER," + // 1: id
                "\"DISPLAY_IMAGE\" TEXT," + // 2: displayImage
                "\"RECO_TYPE\" INTEGER," + // 3: recoType
                "\"NAME\" TEXT," + // 4: name
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"CHANNEL_MODEL_ID\" INTEGER);"); // 6: channelModelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"existArCase\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExistArCaseModel entity) {
        // Statements are reused across entities, so old values are cleared first and a null field
        // then stays unbound, which stores NULL. A null uniqueId leaves the NOT NULL key unbound,
        // and SQLite rejects the row.
        stmt.clearBindings();
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            // Bind positions are 1-based: Property ordinal 0 binds at 1, and ordinal 6
            // (channelModelId) binds at 7.
            stmt.bindString(1, uniqueId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String displayImage = entity.getDisplayImage();
        if (displayImage != null) {
            stmt.bindString(3, displayImage);
        }
 
        Integer recoType = entity.getRecoType();
        if (recoType != null) {
            stmt.bindLong(4, recoType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Long channelModelId = entity.getChannelModelId();
        if (channelModelId != null) {
            stmt.bindLong(7, channelModelId);
        }
    }

    @Override
    protected void attachEntity(ExistArCaseModel entity) {
        // Setting the session here lets a loaded or inserted case call getTargetIdsList; without a
        // session, that call throws DaoException.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so the key is read at
        // offset + 0; a NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExistArCaseModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 6 in Property order; with offset 3, for
        // example, name comes from column 7. Each NULL column becomes a null field.
        ExistArCaseModel entity = new ExistArCaseModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayImage
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // recoType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // channelModelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExistArCaseModel entity, int offset) {
        // Fills an existing entity in place from the same column positions, overwriting every
        // field, the key included.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDisplayImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecoType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChannelModelId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ExistArCaseModel entity, long rowId) {
        // The key is the caller's uniqueId, not the rowid SQLite returns, because the key column
        // is TEXT.
        return entity.getUniqueId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExistArCaseModel entity) {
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
    
    /** Internal query to resolve the "channelId" to-many relationship of ChannelModel. */
    public List<ExistArCaseModel> findByChannelModelId(Long channelModelId) {
        // Builds and runs a new query on each call and returns every case whose CHANNEL_MODEL_ID
        // equals the argument, or an empty list.
        return queryBuilder().where(Properties.channelModelIdProperty.eq(channelModelId)).list();
    }

}
