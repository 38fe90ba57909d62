/*
 * Converts TextContent objects to and from the TextContent table for greenDAO. bindValues writes
 * textId, content, favourite and categoryTitle to positions 1 to 4. readEntity reads them back
 * from cursor columns offset to offset + 3, and updateKeyAfterInsert saves the inserted row id
 * into textId. textId is bound on every write, so the object's current key always goes to the
 * database. categoryTitle is stored as plain text, with no link to the TextCategory table in this
 * DAO.
 */
package com.garvara.pswd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.model.TextContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TextContent".
*/
public class TextContentDao extends AbstractDao<TextContent, Long> {

    public static final String TABLENAME = "TextContent";

    /**
     * Properties of entity TextContent.
     */
    public static class Properties {
        public final static Property TextId = new Property(0, Long.class, "textId", true, "textId");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        /**
         * favourite is bound and read as an integer column.
         */
        public final static Property Favourite = new Property(2, int.class, "favourite", false, "favourite");
        public final static Property CategoryTitle = new Property(3, String.class, "categoryTitle", false, "categoryTitle");
    }


    public TextContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, TextContent entity) {
        stmt.clearBindings();
        // The key is bound unconditionally, as in TextCategoryDao.
        stmt.bindLong(1, entity.textId);
 
        // content and categoryTitle must be non-null, since bindString rejects null.
        stmt.bindString(2, entity.content);
        stmt.bindLong(3, entity.favourite);
 
        stmt.bindString(4, entity.categoryTitle);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, TextContent entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.textId);
 
        stmt.bindString(2, entity.content);
        stmt.bindLong(3, entity.favourite);
 
        stmt.bindString(4, entity.categoryTitle);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Plain getLong, so a key is never returned as null from a row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TextContent readEntity(Cursor cursor, int offset) {
        // For example, with offset 2 from a join, content is at column 3 and categoryTitle at
        // column 5.
        TextContent entity = new TextContent(
            cursor.getLong(offset + 0), // textId
            cursor.getString(offset + 1), // content
            cursor.getInt(offset + 2), // favourite
            cursor.getString(offset + 3) // categoryTitle
        );
        return entity;
    }
    
    @Override
    public Long updateKeyAfterInsert(TextContent entity, long rowId) {
        // rowId becomes textId and is also the key returned to the base class.
        entity.textId = rowId;
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, TextContent entity, int offset) {
        // Same column order as the constructor form, applied to an existing object.
        entity.textId = cursor.getLong(offset + 0);
        entity.content = cursor.getString(offset + 1);
        entity.favourite = cursor.getInt(offset + 2);
        entity.categoryTitle = cursor.getString(offset + 3);
    }

    @Override
    public Long getKey(TextContent entity) {
        // A null entity gives a null key.
        return entity != null ? entity.textId : null;
    }

    @Override
    public boolean hasKey(TextContent entity) {
        // The key is a primitive, so every entity has one.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
