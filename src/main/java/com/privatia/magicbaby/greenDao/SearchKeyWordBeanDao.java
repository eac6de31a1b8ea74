/*
 * Maps SearchKeyWordBean objects to the four-column SEARCH_KEY_WORD_BEAN table for greenDAO: a
 * nullable auto-incremented id, the keyword text, a click count and a creation time held as a
 * long. bindValues writes objects into statements, the readEntity methods build or refill objects
 * from cursor rows, and updateKeyAfterInsert hands the new row id back. The column order in all of
 * these must match createTable.
 */
package com.privatia.magicbaby.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatia.magicbaby.entity.products.SearchKeyWordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_KEY_WORD_BEAN".
 */
public class SearchKeyWordBeanDao extends AbstractDao<SearchKeyWordBean, Long> {

    public static final String TABLENAME = "SEARCH_KEY_WORD_BEAN";

    /**
     * Properties of entity SearchKeyWordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property ClickCount = new Property(2, int.class, "clickCount", false, "CLICK_COUNT");
        /**
         * createTime is a long rather than a formatted string, unlike the message table, so the
         * column sorts numerically.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public SearchKeyWordBeanDao(DaoConfig config) {
        super(config);
    }

    public SearchKeyWordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nothing makes KEYWORD unique, so the same keyword stored twice becomes two rows with
        // separate counts.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_KEY_WORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"CLICK_COUNT\" INTEGER NOT NULL ," + // 2: clickCount
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_KEY_WORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchKeyWordBean entity) {
        // Clearing matters because a null keyword is left unbound, and a reused statement would
        // otherwise keep the last entity's keyword.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id inserts NULL into the AUTOINCREMENT key, so SQLite assigns the next value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        // Both numeric fields are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getClickCount());
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchKeyWordBean entity) {
        // 与上面相同的绑定，经 greenDAO 的包装类转发
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id column, matching the boxed Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchKeyWordBean readEntity(Cursor cursor, int offset) {
        // Reads the columns from offset through offset+3 in table order. NULL text maps to null,
        // and the two numbers are read directly.
        SearchKeyWordBean entity = new SearchKeyWordBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
                cursor.getInt(offset + 2), // clickCount
                cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchKeyWordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClickCount(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchKeyWordBean entity, long rowId) {
        // Stores the assigned key on the entity. After an insert into an empty table, for example,
        // the object's id becomes 1, and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchKeyWordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchKeyWordBean entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
