/*
 * Maps ChannelModel entities to the SQLite table "channel", with a Long key stored in the _id
 * column. Properties, the CREATE TABLE columns, bindValues and both readEntity methods share one
 * column order: id, name, description, createTime, channelType, status. A column change must
 * therefore touch all of them alike. On insert the base class calls bindValues and then
 * updateKeyAfterInsert, and on reads it calls readKey and readEntity with a cursor offset.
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
 * DAO for table "channel".
 */
@SuppressWarnings("all")
public class ChannelModelDao extends AbstractDao<ChannelModel, Long> {

    public static final String TABLENAME = "channel";

    /**
     * Properties of entity ChannelModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the cursor, and bindValues binds at ordinal plus
         * one; only id is the primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "NAME");
        public final static Property descriptionProperty = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property createTimeProperty = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property channelTypeProperty = new Property(4, Integer.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property statusProperty = new Property(5, Integer.class, "status", false, "STATUS");
    };

    private DaoSession daoSession;


    public ChannelModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, without error, even if its
        // columns differ.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"channel\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"CHANNEL_TYPE\" INTEGER," + // 4: channelType
                "\"STATUS\" INTEGER);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"channel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChannelModel entity) {
        // Clearing first keeps a value bound for an earlier entity out of a column whose field is
        // null now. A null field stays unbound and is stored as NULL, so a channel with no status
        // gets NULL in STATUS.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        Integer channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindLong(5, channelType);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
    }

    @Override
    protected void attachEntity(ChannelModel entity) {
        super.attachEntity(entity);
        // Channels parsed from the server get their session here on insert, so getChannelId()
        // can resolve afterwards.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, with _id at offset + 0; a
        // NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChannelModel readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a NULL column null in the boxed field instead of letting getLong
        // or getInt turn it into 0.
        ChannelModel entity = new ChannelModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // channelType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelModel entity, int offset) {
        // Overwrites every field of an existing entity in place, NULL columns included, so no
        // stale value remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChannelModel entity, long rowId) {
        // rowId is the value SQLite assigned, which equals _id here; writing it back lets the
        // entity be updated by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChannelModel entity) {
        // A null entity yields a null key instead of throwing.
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
