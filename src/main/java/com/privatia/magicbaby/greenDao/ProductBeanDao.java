/*
 * Maps ProductBean objects to the thirteen-column PRODUCT_BEAN table for greenDAO, covering
 * catalogue fields plus watch time and watch position. Unlike the other two tables, the key is a
 * primitive long declared PRIMARY KEY NOT NULL without AUTOINCREMENT, so each row's id comes from
 * the entity itself. The Properties indexes, the CREATE TABLE column order, the 1-based bind
 * positions and the 0-based cursor offsets must stay aligned across createTable, bindValues and
 * both readEntity methods.
 */
package com.privatia.magicbaby.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatia.magicbaby.entity.products.ProductBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT_BEAN".
 */
public class ProductBeanDao extends AbstractDao<ProductBean, Long> {

    public static final String TABLENAME = "PRODUCT_BEAN";

    /**
     * Properties of entity ProductBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primitive long type means an unsaved product still reports an id, 0 by default,
         * rather than null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Price = new Property(3, double.class, "price", false, "PRICE");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Jingxuan = new Property(6, int.class, "jingxuan", false, "JINGXUAN");
        public final static Property Createtime = new Property(7, String.class, "createtime", false, "CREATETIME");
        public final static Property Ptype = new Property(8, int.class, "ptype", false, "PTYPE");
        public final static Property Lock = new Property(9, int.class, "lock", false, "LOCK");
        public final static Property Bannerimg = new Property(10, String.class, "bannerimg", false, "BANNERIMG");
        public final static Property WatchTime = new Property(11, long.class, "watchTime", false, "WATCH_TIME");
        public final static Property WatchPosition = new Property(12, int.class, "watchPosition", false, "WATCH_POSITION");
    }

    public ProductBeanDao(DaoConfig config) {
        super(config);
    }

    public ProductBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Seven columns, id included, are NOT NULL because their fields are primitives. The six
        // text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESC\" TEXT," + // 2: desc
                "\"PRICE\" REAL NOT NULL ," + // 3: price
                "\"PIC\" TEXT," + // 4: pic
                "\"TYPE\" TEXT," + // 5: type
                "\"JINGXUAN\" INTEGER NOT NULL ," + // 6: jingxuan
                "\"CREATETIME\" TEXT," + // 7: createtime
                "\"PTYPE\" INTEGER NOT NULL ," + // 8: ptype
                "\"LOCK\" INTEGER NOT NULL ," + // 9: lock
                "\"BANNERIMG\" TEXT," + // 10: bannerimg
                "\"WATCH_TIME\" INTEGER NOT NULL ," + // 11: watchTime
                "\"WATCH_POSITION\" INTEGER NOT NULL );"); // 12: watchPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductBean entity) {
        // Clearing is needed before binding a reused statement, since the null text fields below
        // are skipped and would otherwise keep the previous product's values.
        stmt.clearBindings();
        // The id is always bound from the entity. A plain insert of an id already stored therefore
        // fails on the primary key, while insert-or-replace overwrites that row.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        // Price is stored as REAL, so a value like 9.9 comes back as the nearest double, not an
        // exact decimal.
        stmt.bindDouble(4, entity.getPrice());

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        // jingxuan, ptype and lock are ints widened to long for binding and narrowed back with
        // getInt when read.
        stmt.bindLong(7, entity.getJingxuan());

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(8, createtime);
        }
        stmt.bindLong(9, entity.getPtype());
        stmt.bindLong(10, entity.getLock());

        String bannerimg = entity.getBannerimg();
        if (bannerimg != null) {
            stmt.bindString(11, bannerimg);
        }
        // Watch progress lives in the product row, so saving these two fields through an update
        // also rewrites every catalogue column bound above.
        stmt.bindLong(12, entity.getWatchTime());
        stmt.bindLong(13, entity.getWatchPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductBean entity) {
        // 与上面相同的绑定，经 greenDAO 的包装类转发
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check here because the NOT NULL key column always holds a value.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ProductBean readEntity(Cursor cursor, int offset) {
        // Argument order must match ProductBean's thirteen-parameter constructor. Swapping two int
        // columns such as ptype and lock would still compile but would exchange their values.
        ProductBean entity = new ProductBean( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
                cursor.getDouble(offset + 3), // price
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pic
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
                cursor.getInt(offset + 6), // jingxuan
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createtime
                cursor.getInt(offset + 8), // ptype
                cursor.getInt(offset + 9), // lock
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bannerimg
                cursor.getLong(offset + 11), // watchTime
                cursor.getInt(offset + 12) // watchPosition
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductBean entity, int offset) {
        // Overwrites every field of an existing object in place; greenDAO uses this form when it
        // refreshes an entity it already holds.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.getDouble(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJingxuan(cursor.getInt(offset + 6));
        entity.setCreatetime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPtype(cursor.getInt(offset + 8));
        entity.setLock(cursor.getInt(offset + 9));
        entity.setBannerimg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWatchTime(cursor.getLong(offset + 11));
        entity.setWatchPosition(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductBean entity, long rowId) {
        // Since the id was bound from the entity, the returned row id equals that id; for example,
        // inserting id 42 returns 42, so setting it back changes nothing.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductBean entity) {
        // Throws on every call, because a primitive id cannot express a missing key. Any greenDAO
        // operation that consults hasKey, such as save(), therefore throws for products.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
