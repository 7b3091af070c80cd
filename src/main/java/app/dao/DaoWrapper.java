/*
 * Holds a greenDAO session supplied by the caller, together with a new EntityCache created for
 * each wrapper.
 */
package app.dao;

import org.greenrobot.greendao.AbstractDaoSession;

public class DaoWrapper {

    private final AbstractDaoSession daoSession;
    private final EntityCache cache;

    public DaoWrapper(AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
        this.cache = new EntityCache();
    }
}
