/*
 * Maps WifiItem objects to rows of the wifi_info table and back for greenDAO. Writes go through
 * bindValues, which fills a prepared statement by position. Reads go through readKey and the two
 * readEntity forms, which take columns from a cursor starting at an offset. After an insert,
 * updateKeyAfterInsert puts the new row id into the entity. Column order is shared by the
 * Properties ordinals, the bind positions (ordinal plus one) and the cursor columns (offset plus
 * ordinal), so all three must change together.
 */
package com.garvara.pswd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.model.WifiItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppModeDao extends AbstractDao<WifiItem, Long> {

    /**
     * Table name greenDAO uses when it builds SQL for this DAO.
     */
    public static final String TABLENAME = "wifi_info";

    /**
     * Properties of entity WifiItem.
     */
    public static class Properties {
        /**
         * Id is the primary key (fourth argument true). Ordinal 0 means bind position 1 and cursor
         * column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property WifiPwd = new Property(1, String.class, "wifiPwd", false, "wifiPwd");
        public final static Property WifiName = new Property(2, String.class, "wifiName", false, "wifiName");
        public final static Property WifiMac = new Property(3, String.class, "wifiMac", false, "wifiMac");
        public final static Property LinkDate = new Property(4, Long.class, "linkDate", false, "linkDate");
        public final static Property ShareCount = new Property(5, int.class, "shareCount", false, "shareCount");
        public final static Property ShareDate = new Property(6, Long.class, "shareDate", false, "shareDate");
        public final static Property NetworkId = new Property(7, Long.class, "networkId", false, "networkId");
    }


    public AppModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, WifiItem entity) {
        // clearBindings resets every parameter to NULL, so a position skipped below is written as
        // NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        // With no id, position 1 stays NULL and the database supplies the row id on insert;
        // updateKeyAfterInsert then copies that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Android's bindString throws IllegalArgumentException on null, so wifiPwd, wifiName and
        // wifiMac must be set before any write.
        stmt.bindString(2, entity.wifiPwd);
 
        stmt.bindString(3, entity.wifiName);
 
        stmt.bindString(4, entity.wifiMac);
 
        stmt.bindLong(5, entity.linkDate);
        stmt.bindLong(6, entity.shareCount);
        stmt.bindLong(7, entity.shareDate);
        stmt.bindLong(8, entity.networkId);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, WifiItem entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindString(2, entity.wifiPwd);
 
        stmt.bindString(3, entity.wifiName);
 
        stmt.bindString(4, entity.wifiMac);
 
        stmt.bindLong(5, entity.linkDate);
        stmt.bindLong(6, entity.shareCount);
        stmt.bindLong(7, entity.shareDate);
        stmt.bindLong(8, entity.networkId);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The null check returns a NULL key column as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WifiItem readEntity(Cursor cursor, int offset) {
        // The offset lets a row hold other columns first. With offset 3, wifiName is read from
        // column 5 and networkId from column 10.
        WifiItem entity = new WifiItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // wifiPwd
            cursor.getString(offset + 2), // wifiName
            cursor.getString(offset + 3), // wifiMac
            cursor.getLong(offset + 4), // linkDate
            cursor.getInt(offset + 5), // shareCount
            cursor.getLong(offset + 6), // shareDate
            cursor.getLong(offset + 7) // networkId
        );
        return entity;
    }
    
    @Override
    public Long updateKeyAfterInsert(WifiItem entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. It is stored on the entity and also
        // returned as its key.
        entity.id = rowId;
        return rowId;
    }
    
    public Long getKey(WifiItem entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, WifiItem entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the constructor
        // form above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.wifiPwd = cursor.getString(offset + 1);
        entity.wifiName = cursor.getString(offset + 2);
        entity.wifiMac = cursor.getString(offset + 3);
        entity.linkDate = cursor.getLong(offset + 4);
        entity.shareCount = cursor.getInt(offset + 5);
        entity.shareDate = cursor.getLong(offset + 6);
        entity.networkId = cursor.getLong(offset + 7);
    }

    @Override
    public boolean hasKey(WifiItem entity) {
        // A WifiItem counts as having a key only once id is non-null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
