/*
 * Stores goods counts in SQLite through greenDAO: createTable builds the PRODUCT_DB table,
 * bindValues writes an entity's fields into an insert or update statement, and the readEntity
 * methods rebuild entities from cursor rows. Statement indexes 1 to 3 and cursor offsets 0 to 2
 * both follow the column order of Properties, so the three lists must change together.
 */
package com.galvitia.nanchuanfacecard.oil.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps ProductDb to the table PRODUCT_DB.
 */
public class ProductDao extends AbstractDao<ProductDb, Long> {

    public static final String TABLENAME = "PRODUCT_DB";

    /** The columns; DaoConfig reads them. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_id = new Property(1, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Num = new Property(2, int.class, "num", false, "NUM");
    }

    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'PRODUCT_DB' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'GOODS_ID' TEXT, 'NUM' INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProductDb entity) {
        // Clearing first makes a null id or goods_id go in as NULL rather than a value left from
        // an earlier bind, and a NULL _id lets AUTOINCREMENT pick the key.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getGoods_id() != null) {
            stmt.bindString(2, entity.getGoods_id());
        }
        // num is a primitive, so it is always bound, which matches the NOT NULL column.
        stmt.bindLong(3, entity.getNum());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ProductDb readEntity(Cursor cursor, int offset) {
        ProductDb entity = new ProductDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ProductDb entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setGoods_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNum(cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(ProductDb entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so the entity can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ProductDb entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
