/*
 * Maps TextCategory objects to the TextCategory table for greenDAO. bindValues fills an insert or
 * update statement by position, readKey and readEntity pull fields from a cursor at an offset, and
 * updateKeyAfterInsert stores the row id on the object. categoryId is always bound, so an insert
 * writes whatever id the object currently holds.
 */
package com.garvara.pswd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.model.TextCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TextCategoryDao extends AbstractDao<TextCategory, Long> {

    public static final String TABLENAME = "TextCategory";

    /**
     * Properties of entity TextCategory.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column: bind position 1 and cursor column offset + 0.
         */
        public final static Property CategoryId = new Property(0, Long.class, "categoryId", true, "categoryId");
        public final static Property CategoryTitle = new Property(1, String.class, "categoryTitle", false, "categoryTitle");
        public final static Property CategoryCount = new Property(2, int.class, "categoryCount", false, "categoryCount");
    }


    public TextCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, TextCategory entity) {
        stmt.clearBindings();
        // No null check: categoryId is bound on every write, inserts included.
        stmt.bindLong(1, entity.categoryId);
 
        // bindString rejects null, so categoryTitle must be set before any write.
        stmt.bindString(2, entity.categoryTitle);
        stmt.bindLong(3, entity.categoryCount);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, TextCategory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.categoryId);
 
        stmt.bindString(2, entity.categoryTitle);
        stmt.bindLong(3, entity.categoryCount);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no isNull check, so the key always comes back as a number.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TextCategory readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read as 0 categoryId, 1 categoryTitle and 2 categoryCount.
        TextCategory entity = new TextCategory(
            cursor.getLong(offset + 0), // categoryId
            cursor.getString(offset + 1), // categoryTitle
            cursor.getInt(offset + 2) // categoryCount
        );
        return entity;
    }
    
    @Override
    public Long updateKeyAfterInsert(TextCategory entity, long rowId) {
        // Overwrites categoryId with the row id SQLite reports for the insert.
        entity.categoryId = rowId;
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, TextCategory entity, int offset) {
        entity.categoryId = cursor.getLong(offset + 0);
        entity.categoryTitle = cursor.getString(offset + 1);
        entity.categoryCount = cursor.getInt(offset + 2);
    }

    @Override
    public Long getKey(TextCategory entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.categoryId : null;
    }

    @Override
    public boolean hasKey(TextCategory entity) {
        // The key is a primitive, so every entity has one.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
