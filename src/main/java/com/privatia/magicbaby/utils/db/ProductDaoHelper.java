/*
 * Wraps greenDAO's ProductBeanDao from DBManager's DaoSession in a lazily created singleton that
 * implements THDaoHelperInterface for products. Multi-row writes, update and deletes turn any
 * exception into a printed stack trace and a false result. Single inserts, id loads, counts and
 * paging call greenDAO directly, so their exceptions reach the caller. The extra paging query
 * filters by product type and puts the most recently watched first.
 */
package com.privatia.magicbaby.utils.db;

import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.greenDao.ProductBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ProductDaoHelper implements THDaoHelperInterface<ProductBean> {
    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check also sees its
     * initialised DAO.
     */
    private static volatile ProductDaoHelper mInstance = null;

    private ProductBeanDao productBeanDao;

    private ProductDaoHelper() {

        try {
            // A failure here leaves productBeanDao null; later calls other than hasKey would then
            // throw.
            productBeanDao = DBManager.getInstance().getDaoSession().getProductBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ProductDaoHelper getmInstance() {
        if (mInstance == null) {
            synchronized (ProductDaoHelper.class) {
                if (mInstance == null) {
                    // Created at most once, under the class lock.
                    mInstance = new ProductDaoHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean insertData(ProductBean bean) {
        // Success means the returned row id is not -1.
        return productBeanDao.insert(bean) != -1;
    }

    @Override
    public boolean insertOrReplaceData(ProductBean bean) {
        // insertOrReplace overwrites any row with the same key instead of failing.
        return productBeanDao.insertOrReplace(bean) != -1;
    }

    @Override
    public boolean insertMultiData(final List<ProductBean> list) {
        boolean flag = false;
        try {
            // The loop runs in a single transaction, so if one insert throws, none of the batch is
            // kept and the method returns false.
            productBeanDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ProductBean bean : list) {
                        DBManager.getInstance().getDaoSession().insert(bean);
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
    public boolean insertOrReplaceMultiData(final List<ProductBean> list) {
        boolean flag = false;
        try {
            productBeanDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ProductBean bean : list) {
                        // Uses the session's generic insertOrReplace, which looks up the DAO for
                        // each bean's class.
                        DBManager.getInstance().getDaoSession().insertOrReplace(bean);
                    }
                }
            });
            // Set only when runInTx returns without throwing.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public boolean updateData(ProductBean bean) {
        boolean flag = false;
        try {
            // Matches the row by the bean's primary key.
            productBeanDao.update(bean);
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
            // Succeeds even when no row has this key.
            productBeanDao.deleteByKey(id);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public boolean deleteData(ProductBean entity) {
        boolean flag = false;
        try {
            productBeanDao.delete(entity);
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
            // Removes every product row.
            productBeanDao.deleteAll();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public ProductBean queryDataById(long id) {

        // Null when the id is absent.
        return productBeanDao.load(id);
    }

    @Override
    public List<ProductBean> queryAllData() {

        return productBeanDao.loadAll();
    }

    @Override
    public boolean hasKey(long key) {
        boolean flag = false;
        if (productBeanDao != null) {
            QueryBuilder<ProductBean> qb = productBeanDao.queryBuilder();
            qb.where(ProductBeanDao.Properties.Id.eq(key));
            // True only when the Id count query finds a row.
            if (qb.buildCount().count() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public long getTotalCount() {
        QueryBuilder<ProductBean> qb = productBeanDao.queryBuilder();
        // Total row count across all types.
        return qb.buildCount().count();
    }

    /**********************另外的一些定制函数********************/

    public List<ProductBean> queryPageDatas(String type, int curPageNum, int size) {
        List<ProductBean> list = null;
        // Example: type "x", page 3, size 5 gives offset 10 and limit 5 among rows of that type,
        // newest WatchTime first. Non-positive arguments give null.
        if (curPageNum > 0 && size > 0) {
            list = productBeanDao.queryBuilder()
                    .where(ProductBeanDao.Properties.Type.eq(type))
                    .offset((curPageNum - 1) * size)
                    .limit(size)
                    .orderDesc(ProductBeanDao.Properties.WatchTime)
                    .build()
                    .list();
        }
        return list;
    }

}
