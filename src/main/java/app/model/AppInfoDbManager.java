/*
 * Keeps one lazily created instance holding an AppInfoDao.
 */
package app.model;

import android.content.Context;

public class AppInfoDbManager {
    public static AppInfoDbManager instance;
    public AppInfoDao dao;

    public AppInfoDbManager(final Context context) {
        if (dao == null) {
            dao = new AppInfoDao(context);
        }
    		// The database is opened when the manager is built, so its dao is ready for
    		// setRowLimit.
    		dao.openDatabase(context);
    }
    public static AppInfoDbManager getInstance(final Context context) {
        if (instance == null) {
            instance = new AppInfoDbManager(context);
        }
        return instance;
    }

    public AppInfoDao getDao() {
        return dao;
    }
}
