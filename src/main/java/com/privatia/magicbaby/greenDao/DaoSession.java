/*
 * greenDao session that wires DAOs for MsgBean, ProductBean and SearchKeyWordBean to one database.
 * The constructor copies each DAO's configuration out of the shared map, gives each copy its own
 * identity scope of the requested type, and builds the DAO on it. It then registers each DAO by
 * entity class so the base session's generic entity operations can find it. clear empties the
 * three identity scopes, dropping cached entity instances without touching stored rows.
 */
package com.privatia.magicbaby.greenDao;

import com.privatia.magicbaby.entity.message.MsgBean;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.entity.products.SearchKeyWordBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgBeanDaoConfig;
    private final DaoConfig productBeanDaoConfig;
    private final DaoConfig searchKeyWordBeanDaoConfig;

    private final MsgBeanDao msgBeanDao;
    private final ProductBeanDao productBeanDao;
    private final SearchKeyWordBeanDao searchKeyWordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps identity-scope state per session instead of changing the shared config in
        // the map. A missing map entry makes get return null, and the clone call then throws.
        msgBeanDaoConfig = daoConfigMap.get(MsgBeanDao.class).clone();
        msgBeanDaoConfig.initIdentityScope(type);
        productBeanDaoConfig = daoConfigMap.get(ProductBeanDao.class).clone();
        productBeanDaoConfig.initIdentityScope(type);

        searchKeyWordBeanDaoConfig = daoConfigMap.get(SearchKeyWordBeanDao.class).clone();
        searchKeyWordBeanDaoConfig.initIdentityScope(type);

        msgBeanDao = new MsgBeanDao(msgBeanDaoConfig, this);
        productBeanDao = new ProductBeanDao(productBeanDaoConfig, this);
        searchKeyWordBeanDao = new SearchKeyWordBeanDao(searchKeyWordBeanDaoConfig, this);

        registerDao(MsgBean.class, msgBeanDao);
        registerDao(ProductBean.class, productBeanDao);
        registerDao(SearchKeyWordBean.class, searchKeyWordBeanDao);
    }

    public void clear() {
        msgBeanDaoConfig.clearIdentityScope();
        productBeanDaoConfig.clearIdentityScope();
        searchKeyWordBeanDaoConfig.clearIdentityScope();
    }

    public MsgBeanDao getMsgBeanDao() {
        return msgBeanDao;
    }

    public ProductBeanDao getProductBeanDao() {
        return productBeanDao;
    }

    public SearchKeyWordBeanDao getSearchKeyWordBeanDao() {
        return searchKeyWordBeanDao;
    }
}
