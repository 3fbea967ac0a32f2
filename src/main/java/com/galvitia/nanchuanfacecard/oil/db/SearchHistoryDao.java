/*
 * Keeps search keywords with their time in SQLite through greenDAO: createTable makes
 * SEARCH_HISTORY, bindValues fills insert and update statements, and readEntity turns cursor rows
 * back into SearchHistory objects. The Date is kept as epoch milliseconds in an INTEGER column and
 * rebuilt with new Date(long), so only that millisecond instant is stored.
 */
package com.galvitia.nanchuanfacecard.oil.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Maps SearchHistory to the table SEARCH_HISTORY (the date as milliseconds).
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /** The columns; DaoConfig reads them. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'SEARCH_HISTORY' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'KEYWORD' TEXT, 'DATE' INTEGER);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Clearing leaves a null id, keyword or date as NULL rather than a value bound for an
        // earlier entity; a NULL _id makes AUTOINCREMENT choose the key.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getKeyword() != null) {
            stmt.bindString(2, entity.getKeyword());
        }
        if (entity.getDate() != null) {
            // getTime gives milliseconds since the epoch, so a Date 1500 ms after it is stored as
            // 1500.
            stmt.bindLong(3, entity.getDate().getTime());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SearchHistory readEntity(Cursor cursor, int offset) {
        SearchHistory entity = new SearchHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL DATE becomes a null Date, not the epoch, so a row saved without a time reads back
        // the same way.
        entity.setDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Writes the new row id into the entity, so a later update or delete finds it by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SearchHistory entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
