/*
 * Holds one DAO per home page table for a single session. Each DAO gets its own copy of the
 * master's configuration and its own identity scope of cached entities.
 */
package com.veldania.priritor.db.homepage;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of the home page schema.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig homeListDaoConfig;
    private final DaoConfig userHomeListDaoConfig;

    private final HomeListDao homeListDao;
    private final UserHomeListDao userHomeListDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. The map must hold both DAO classes, as DaoMaster registers them, or get
        // returns null and the clone call fails.
        homeListDaoConfig = daoConfigMap.get(HomeListDao.class).clone();
        homeListDaoConfig.initIdentityScope(type);

        userHomeListDaoConfig = daoConfigMap.get(UserHomeListDao.class).clone();
        userHomeListDaoConfig.initIdentityScope(type);

        homeListDao = new HomeListDao(homeListDaoConfig, this);
        userHomeListDao = new UserHomeListDao(userHomeListDaoConfig, this);

        // Links each entity class to its DAO so the base session's generic insert, update and load
        // calls find the right one.
        registerDao(HomeList.class, homeListDao);
        registerDao(UserHomeList.class, userHomeListDao);
    }
    
    public void clear() {
        homeListDaoConfig.getIdentityScope().clear();
        userHomeListDaoConfig.getIdentityScope().clear();
    }

    public HomeListDao getHomeListDao() {
        return homeListDao;
    }

    public UserHomeListDao getUserHomeListDao() {
        return userHomeListDao;
    }

}
