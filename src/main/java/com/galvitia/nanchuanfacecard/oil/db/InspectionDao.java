/*
 * Maps Inspection objects to rows of INSPECTION for greenDAO: createTable builds the table,
 * bindValues writes an entity into an insert or update statement, and the readEntity methods
 * rebuild one from a cursor. Properties, the CREATE statement, the bind indices and the read
 * offsets all follow one column order, so a column added or moved must be changed in all four
 * places. The key is the Long _id, filled by SQLite on insert and written back into the entity by
 * updateKeyAfterInsert.
 */
package com.galvitia.nanchuanfacecard.oil.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps Inspection to the table INSPECTION, one column per field.
 */
public class InspectionDao extends AbstractDao<Inspection, Long> {

    /**
     * Must stay equal to the table name written literally in createTable.
     */
    public static final String TABLENAME = "INSPECTION";

    /** The columns; DaoConfig reads them. */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key
         * and the column name; ordinal n is bound at index n+1 and read at cursor offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InspectId = new Property(1, String.class, "inspectId", false, "INSPECTID");
        public final static Property Inspect_serial = new Property(2, String.class, "inspect_serial", false, "INSPECT_SERIAL");
        public final static Property Record_id = new Property(3, String.class, "Record_id", false, "RECORD_ID");
        public final static Property ProjectName = new Property(4, String.class, "projectName", false, "PROJECTNAME");
        public final static Property Serial_number = new Property(5, String.class, "serial_number", false, "SERIAL_NUMBER");
        public final static Property Block_number = new Property(6, String.class, "block_number", false, "BLOCK_NUMBER");
        public final static Property InspectDate = new Property(7, String.class, "inspectDate", false, "INSPECTDATE");
        public final static Property InspectResult = new Property(8, String.class, "inspectResult", false, "INSPECTRESULT");
        public final static Property InspectPepoles = new Property(9, String.class, "inspectPepoles", false, "INSPECTPEPOLES");
        public final static Property User_id = new Property(10, String.class, "user_id", false, "USER_ID");
        public final static Property Remark = new Property(11, String.class, "remark", false, "REMARK");
        /**
         * Longitude and Latitude are the only Double columns, stored as REAL.
         */
        public final static Property Longitude = new Property(12, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(13, Double.class, "latitude", false, "LATITUDE");
        public final static Property Address = new Property(14, String.class, "address", false, "ADDRESS");
        public final static Property FileAttaches = new Property(15, String.class, "fileAttaches", false, "FILEATTACHES");
        public final static Property Image_file = new Property(16, String.class, "image_file", false, "IMAGE_FILE");
        public final static Property Image_type = new Property(17, String.class, "image_type", false, "IMAGE_TYPE");
        public final static Property Upload_url = new Property(18, String.class, "upload_url", false, "UPLOAD_URL");
        public final static Property Relate_module = new Property(19, String.class, "relate_module", false, "RELATE_MODULE");
    }

    public InspectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gets IF NOT EXISTS, so running it on a database that
     * already has the table does nothing; with false it fails if the table exists.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'INSPECTION' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'INSPECTID' TEXT, 'INSPECT_SERIAL' TEXT, "
                + "'RECORD_ID' TEXT, 'PROJECTNAME' TEXT, 'SERIAL_NUMBER' TEXT, 'BLOCK_NUMBER' TEXT, "
                + "'INSPECTDATE' TEXT, 'INSPECTRESULT' TEXT, 'INSPECTPEPOLES' TEXT, 'USER_ID' TEXT, "
                + "'REMARK' TEXT, 'LONGITUDE' REAL, 'LATITUDE' REAL, 'ADDRESS' TEXT, 'FILEATTACHES' TEXT, "
                + "'IMAGE_FILE' TEXT, 'IMAGE_TYPE' TEXT, 'UPLOAD_URL' TEXT, 'RELATE_MODULE' TEXT);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Inspection entity) {
        // Clears earlier bindings first, so any field left unbound below goes in as NULL rather
        // than a value carried over from the previous entity.
        stmt.clearBindings();
        // A null id stays unbound, so on insert the NULL in the AUTOINCREMENT key lets SQLite
        // choose the next row id.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getInspectId());
        bind(stmt, 3, entity.getInspect_serial());
        bind(stmt, 4, entity.getRecord_id());
        bind(stmt, 5, entity.getProjectName());
        bind(stmt, 6, entity.getSerial_number());
        bind(stmt, 7, entity.getBlock_number());
        bind(stmt, 8, entity.getInspectDate());
        bind(stmt, 9, entity.getInspectResult());
        bind(stmt, 10, entity.getInspectPepoles());
        bind(stmt, 11, entity.getUser_id());
        bind(stmt, 12, entity.getRemark());
        // Worked example: Longitude has ordinal 12, so it is bound at index 13 here and read at
        // offset + 12 in readEntity.
        bind(stmt, 13, entity.getLongitude());
        bind(stmt, 14, entity.getLatitude());
        bind(stmt, 15, entity.getAddress());
        bind(stmt, 16, entity.getFileAttaches());
        bind(stmt, 17, entity.getImage_file());
        bind(stmt, 18, entity.getImage_type());
        bind(stmt, 19, entity.getUpload_url());
        bind(stmt, 20, entity.getRelate_module());
    }

    /**
     * Binds only String, Long and Double values; null or any other type leaves the slot as
     * cleared, which is NULL.
     */
    private static void bind(SQLiteStatement stmt, int index, Object value) {
        if (value instanceof String) {
            stmt.bindString(index, (String) value);
        } else if (value instanceof Long) {
            stmt.bindLong(index, (Long) value);
        } else if (value instanceof Double) {
            stmt.bindDouble(index, (Double) value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity in the cursor; NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Inspection readEntity(Cursor cursor, int offset) {
        // Builds a fresh Inspection and fills it through the three-argument readEntity below.
        Inspection entity = new Inspection();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Inspection entity, int offset) {
        // Each column is tested for NULL first, so an empty numeric column gives null rather than
        // 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInspectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInspect_serial(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecord_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjectName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSerial_number(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBlock_number(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInspectDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInspectResult(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInspectPepoles(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUser_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLongitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setLatitude(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFileAttaches(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImage_file(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImage_type(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpload_url(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRelate_module(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected Long updateKeyAfterInsert(Inspection entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so later updates and deletes find the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Inspection entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, since the entity has setters that greenDAO can use, for example to write back the
        // key after insert.
        return true;
    }
}
