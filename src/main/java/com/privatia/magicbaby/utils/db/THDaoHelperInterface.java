/*
 * Common contract of the entity DAO helpers: single and batch inserts, insert-or-replace, update,
 * deletes, id lookup, listing, key existence and row count, where a boolean result reports
 * success.
 */
package com.privatia.magicbaby.utils.db;

import java.util.List;

public interface THDaoHelperInterface<T> {

    boolean insertData(T entity);

    boolean insertOrReplaceData(T entity);

    boolean insertMultiData(List<T> entityList);

    boolean insertOrReplaceMultiData(List<T> entityList);

    boolean updateData(T entity);

    //根据@Id注释的key
    boolean deleteData(long key);

    boolean deleteData(T entity);

    boolean deleteAllData();

    T queryDataById(long key);

    List<T> queryAllData();

    /**
     * True when a row with this key is stored.
     */
    boolean hasKey(long key);

    long getTotalCount();

}
