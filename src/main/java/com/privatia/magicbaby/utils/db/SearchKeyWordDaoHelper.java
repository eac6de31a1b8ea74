/*
 * Keeps search keywords in a greenDAO table through a lazily built singleton implementing
 * THDaoHelperInterface, on the SearchKeyWordBeanDao from DBManager's DaoSession. Besides the
 * shared CRUD operations, it lists the most-clicked keywords and records a search by either
 * bumping an existing keyword's click count or inserting it with a count of 1. addOrSetByKeyword
 * builds on this class's own updateData and insertData, so it inherits their error handling.
 * Update, delete and batch writes catch exceptions and return false, while single inserts and
 * queries do not catch.
 */
package com.privatia.magicbaby.utils.db;

import android.text.TextUtils;

import com.privatia.magicbaby.entity.products.SearchKeyWordBean;
import com.privatia.magicbaby.greenDao.SearchKeyWordBeanDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SearchKeyWordDaoHelper implements THDaoHelperInterface<SearchKeyWordBean> {
    /**
     * Volatile for the double-checked lazy initialisation in getmInstance.
     */
    private static volatile SearchKeyWordDaoHelper mInstance = null;

    private SearchKeyWordBeanDao searchKeyWordBeanDao;

    private SearchKeyWordDaoHelper() {

        try {
            // Stays null if the session cannot be obtained; only hasKey guards against that.
            searchKeyWordBeanDao = DBManager.getInstance().getDaoSession().getSearchKeyWordBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static SearchKeyWordDaoHelper getmInstance() {
        if (mInstance == null) {
            synchronized (SearchKeyWordDaoHelper.class) {
                if (mInstance == null) {
                    // Second null test inside the lock so that only one helper is ever assigned.
                    mInstance = new SearchKeyWordDaoHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean insertData(SearchKeyWordBean bean) {
        // Compares the returned row id with -1; exceptions from the insert are not caught.
        return searchKeyWordBeanDao.insert(bean) != -1;
    }

    @Override
    public boolean insertOrReplaceData(SearchKeyWordBean bean) {
        return searchKeyWordBeanDao.insertOrReplace(bean) != -1;
    }

    @Override
    public boolean insertMultiData(final List<SearchKeyWordBean> list) {
        boolean flag = false;
        try {
            // All beans are written in one transaction; any failure rolls them all back and makes
            // the method return false.
            searchKeyWordBeanDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SearchKeyWordBean bean : list) {
                        DBManager.getInstance().getDaoSession().insert(bean);
                    }
                }
            });
            // True only after the whole batch was committed.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public boolean insertOrReplaceMultiData(final List<SearchKeyWordBean> list) {
        boolean flag = false;
        try {
            searchKeyWordBeanDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SearchKeyWordBean bean : list) {
                        // Replaces rows whose key already exists, keeping the batch free of key
                        // conflicts.
                        DBManager.getInstance().getDaoSession().insertOrReplace(bean);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public boolean updateData(SearchKeyWordBean bean) {
        boolean flag = false;
        try {
            // Finds the row to change by the bean's key.
            searchKeyWordBeanDao.update(bean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public boolean deleteData(long id) {
        boolean flag = false;
        try {
            // Returns true even when the key matched nothing.
            searchKeyWordBeanDao.deleteByKey(id);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public boolean deleteData(SearchKeyWordBean entity) {
        boolean flag = false;
        try {
            searchKeyWordBeanDao.delete(entity);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public boolean deleteAllData() {
        boolean flag = false;
        try {
            // Clears the whole keyword history.
            searchKeyWordBeanDao.deleteAll();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public SearchKeyWordBean queryDataById(long id) {

        // Gives null for an unknown id.
        return searchKeyWordBeanDao.load(id);
    }

    @Override
    public List<SearchKeyWordBean> queryAllData() {

        return searchKeyWordBeanDao.loadAll();
    }

    @Override
    public boolean hasKey(long key) {
        boolean flag = false;
        if (searchKeyWordBeanDao != null) {
            QueryBuilder<SearchKeyWordBean> qb = searchKeyWordBeanDao.queryBuilder();
            qb.where(SearchKeyWordBeanDao.Properties.Id.eq(key));
            // Row exists when the Id count is above zero.
            if (qb.buildCount().count() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public long getTotalCount() {
        QueryBuilder<SearchKeyWordBean> qb = searchKeyWordBeanDao.queryBuilder();
        // Number of stored keywords.
        return qb.buildCount().count();
    }

    /**********************另外的一些定制函数********************/

    public List<SearchKeyWordBean> queryDatasByClick(int limit) {
        // Returns at most limit keywords, highest ClickCount first; a keyword table with fewer
        // rows returns them all.
        return searchKeyWordBeanDao.queryBuilder()
                .limit(limit)
                .orderDesc(SearchKeyWordBeanDao.Properties.ClickCount)
                .build()
                .list();
    }

    /**
     * 如果已经存在，clickcount+1
     * 如果不存在，添加
     *
     * @param keyword
     */
    public void addOrSetByKeyword(String keyword) {
        // Null and empty keywords are ignored, with nothing stored.
        if (!TextUtils.isEmpty(keyword)) {

            // Sorting by ClickCount descending means that, if duplicate rows exist for one
            // keyword, the one with the highest count is bumped.
            List<SearchKeyWordBean> list = searchKeyWordBeanDao
                    .queryBuilder()
                    .where(SearchKeyWordBeanDao.Properties.Keyword.eq(keyword))
                    .orderDesc(SearchKeyWordBeanDao.Properties.ClickCount)
                    .build().list();

            if (list != null && !list.isEmpty()) {
                SearchKeyWordBean bean = list.get(0);
                // Example: a stored count of 3 becomes 4 and is written through updateData.
                bean.setClickCount(bean.getClickCount() + 1);
                updateData(bean);
            } else {
                SearchKeyWordBean bean = new SearchKeyWordBean();
                bean.setClickCount(1);
                // Creation time is stored in epoch milliseconds.
                bean.setCreateTime(new Date().getTime());
                bean.setKeyword(keyword);
                // A new keyword starts at a click count of 1.
                insertData(bean);
            }
        }
    }

}
