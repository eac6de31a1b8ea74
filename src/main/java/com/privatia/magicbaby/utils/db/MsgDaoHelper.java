/*
 * Holds one greenDAO MsgBeanDao, taken from DBManager's DaoSession, behind a lazily built
 * singleton that implements THDaoHelperInterface. Batch writes, update and delete catch any
 * exception, print it and return false. Single inserts, loads, counts and paging let exceptions
 * propagate. Paging returns messages newest-first by Id.
 */
package com.privatia.magicbaby.utils.db;

import com.privatia.magicbaby.entity.message.MsgBean;
import com.privatia.magicbaby.greenDao.MsgBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MsgDaoHelper implements THDaoHelperInterface<MsgBean> {
    /**
     * Volatile so the double-checked locking in getmInstance publishes a fully built helper.
     */
    private static volatile MsgDaoHelper mInstance = null;

    private MsgBeanDao msgBeanDao;

    private MsgDaoHelper() {

        try {
            // If DBManager throws, msgBeanDao stays null for the singleton's lifetime; of all the
            // methods, only hasKey checks for that.
            msgBeanDao = DBManager.getInstance().getDaoSession().getMsgBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static MsgDaoHelper getmInstance() {
        if (mInstance == null) {
            synchronized (MsgDaoHelper.class) {
                // The second check inside the lock stops two racing threads from each building an
                // instance.
                if (mInstance == null) {
                    mInstance = new MsgDaoHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean insertData(MsgBean bean) {
        // greenDAO insert returns the new row id; the result is compared with -1.
        return msgBeanDao.insert(bean) != -1;
    }

    @Override
    public boolean insertOrReplaceData(MsgBean bean) {
        return msgBeanDao.insertOrReplace(bean) != -1;
    }

    @Override
    public boolean insertMultiData(final List<MsgBean> list) {
        boolean flag = false;
        try {
            // All inserts run in one transaction, so an exception rolls back the whole batch and
            // reaches the catch below. Each bean goes through the session's generic insert, which
            // routes it by entity class.
            msgBeanDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MsgBean bean : list) {
                        DBManager.getInstance().getDaoSession().insert(bean);
                    }
                }
            });
            // Reached only after the transaction has completed.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public boolean insertOrReplaceMultiData(final List<MsgBean> list) {
        boolean flag = false;
        try {
            msgBeanDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MsgBean bean : list) {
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
    public boolean updateData(MsgBean bean) {
        boolean flag = false;
        try {
            // greenDAO updates the row matching the bean's key.
            msgBeanDao.update(bean);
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
            // Deleting a key that is not present still returns true.
            msgBeanDao.deleteByKey(id);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public boolean deleteData(MsgBean entity) {
        boolean flag = false;
        try {
            msgBeanDao.delete(entity);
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
            msgBeanDao.deleteAll();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flag;
    }

    @Override
    public MsgBean queryDataById(long id) {

        // Returns null when no row has this id.
        return msgBeanDao.load(id);
    }

    @Override
    public List<MsgBean> queryAllData() {

        return msgBeanDao.loadAll();
    }

    @Override
    public boolean hasKey(long key) {
        boolean flag = false;
        if (msgBeanDao != null) {
            QueryBuilder<MsgBean> qb = msgBeanDao.queryBuilder();
            qb.where(MsgBeanDao.Properties.Id.eq(key));
            // A count query matching the Id gives 1 when the row exists and 0 otherwise.
            if (qb.buildCount().count() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public long getTotalCount() {
        QueryBuilder<MsgBean> qb = msgBeanDao.queryBuilder();
        // Counts every row in the message table.
        return qb.buildCount().count();
    }

    /**********************另外的一些定制函数********************/

    public List<MsgBean> queryPageDatas(int curPageNum, int size) {
        List<MsgBean> list = null;
        // Pages start at 1. Example: page 2 with size 10 skips 10 rows and returns rows 11 to 20
        // ordered by Id descending. A page or size of 0 or less returns null, not an empty list.
        if (curPageNum > 0 && size > 0) {
            list = msgBeanDao.queryBuilder()
                    .offset((curPageNum - 1) * size)
                    .limit(size)
                    .orderDesc(MsgBeanDao.Properties.Id)
                    .build()
                    .list();
        }
        return list;
    }

}
