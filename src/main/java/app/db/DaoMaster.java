/*
 * Sets up a greenDAO database layer for four DAO types. The open helpers tie the database file to
 * schema version 1. DaoMaster records one DaoConfig per DAO class against a given Database, and
 * each newSession call hands those configs to a DaoSession, which builds the DAO objects. A
 * DaoMaster must be built on an opened Database before any session is made from it.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garvara.pswd.dao.AppModeDao;
import com.garvara.pswd.dao.TextCategoryDao;
import com.garvara.pswd.dao.TextContentDao;
import com.garvara.pswd.dao.WifiPasswdDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO (schema version 1): knows all DAOs.
  */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version, so Android's open helper calls onUpgrade
     * when a file stored with a lower version is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
            
        }
  
        @Override
        public void onCreate(Database db) {
            // Runs when the database file has no stored version yet; here it only logs.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
        }
    }
    
    /** Convenience subclass of {@link BaseOpenHelper} that re-runs onCreate on upgrade. */
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) 
        {
            // the given cursor factory is not passed on
            super(context, name, null);
        }
  
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The upgrade path goes through onCreate, so any table setup added to onCreate also
            // runs on upgrade.
            onCreate(db);
        }
    }
  
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each entry maps a DAO class to a DaoConfig template for that class on this database.
        // Sessions look up each DAO class here by key.
        daoConfigMap.put(AppModeDao.class, new DaoConfig(db, AppModeDao.class));
        daoConfigMap.put(TextCategoryDao.class, new DaoConfig(this.db, TextCategoryDao.class));
        daoConfigMap.put(TextContentDao.class, new DaoConfig(this.db, TextContentDao.class));
        daoConfigMap.put(WifiPasswdDao.class, new DaoConfig(this.db, WifiPasswdDao.class));
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities for the session's life, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets callers pick the scope, for example IdentityScopeType.None to skip the per-session
     * cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
