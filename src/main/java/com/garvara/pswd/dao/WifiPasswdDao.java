/*
 * Maps WifiHeaderItem objects to the wifi_passwd table, which has an id key and one wifiPasswd
 * text column. bindValues fills positions 1 and 2, the read methods take columns offset and offset
 * + 1, and updateKeyAfterInsert writes the inserted row id back. The id may be null, so new
 * objects can be inserted without a key and get one from the database.
 */
package com.garvara.pswd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.model.WifiHeaderItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WifiPasswdDao extends AbstractDao<WifiHeaderItem, Long> {

    public static final String TABLENAME = "wifi_passwd";

    /**
     * Properties of entity WifiHeaderItem.
     */
    public static class Properties {
        /**
         * A nullable Long key at ordinal 0; wifiPasswd follows at ordinal 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property WifiPasswd = new Property(1, String.class, "wifiPasswd", false, "wifiPasswd");
    }


    public WifiPasswdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, WifiHeaderItem entity) {
        stmt.clearBindings();

        Long id = entity.id;
        // When id is null, position 1 stays NULL after clearBindings and the database supplies the
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // wifiPasswd must be non-null, since bindString rejects null.
        stmt.bindString(2, entity.wifiPasswd);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, WifiHeaderItem entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindString(2, entity.wifiPasswd);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WifiHeaderItem readEntity(Cursor cursor, int offset) {
        WifiHeaderItem entity = new WifiHeaderItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // wifiPasswd
        );
        return entity;
    }
    
    @Override
    public Long updateKeyAfterInsert(WifiHeaderItem entity, long rowId) {
        // Saves the generated row id, so hasKey is true from then on.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, WifiHeaderItem entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.wifiPasswd = cursor.getString(offset + 1);
    }

    @Override
    public Long getKey(WifiHeaderItem entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(WifiHeaderItem entity) {
        // A null id means the object has no row yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
