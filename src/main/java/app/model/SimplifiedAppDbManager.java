/*
 * Keeps one lazily created instance holding a SimplifiedAppDao.
 */
package app.model;

import android.content.Context;

public class SimplifiedAppDbManager {
    public static SimplifiedAppDbManager instance;
    public SimplifiedAppDao dao;

    public SimplifiedAppDbManager(final Context context) {
        if (dao == null) {
            dao = new SimplifiedAppDao(context);
        }
        
           // Opening here also installs the 1000-row limit trigger on the cache table.
           dao.openDatabase(context);
    }

    public static SimplifiedAppDbManager getInstance(final Context context) {
        if (instance == null) {
            instance = new SimplifiedAppDbManager(context);
        }
        return instance;
    }

    public SimplifiedAppDao getDao() {
        return dao;
    }
}
