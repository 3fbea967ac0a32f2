/*
 * Sets up the greenDAO session that owns the inspection, product and search history DAOs. The
 * constructor copies each DAO's config from the supplied map and gives each copy an identity scope
 * of the requested type. It then builds the DAOs on those copies and registers each under its
 * entity class; clear empties those scopes.
 */
package com.galvitia.nanchuanfacecard.oil.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig inspectionDaoConfig;
    private final DaoConfig productDaoConfig;


    private final InspectionDao inspectionDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ProductDao productDao;

    private final DaoConfig searchHistoryDaoConfig;


    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session instead of placing
        // it on the shared config in the map; a map missing any of the three DAO classes makes
        // this clone call throw NullPointerException.
        inspectionDaoConfig = daoConfigMap.get(InspectionDao.class).clone();
        inspectionDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        inspectionDao = new InspectionDao(inspectionDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);

        registerDao(Inspection.class, inspectionDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(ProductDb.class, productDao);
    }

    /**
     * Clears only the entities cached in the three identity scopes; rows in the database are
     * untouched.
     */
    public void clear() {
        searchHistoryDaoConfig.getIdentityScope().clear();
        inspectionDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
    }

    public InspectionDao getInspectionDao() {
        return inspectionDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

}
