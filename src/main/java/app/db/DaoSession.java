/*
 * Builds the four DAOs for one session from the master's config templates. Each template becomes a
 * fresh DaoConfig carrying this session's identity scope. Each DAO then gets its config plus this
 * session, and is registered under an entity class so generic session calls can find it. All
 * fields are final and set once in the constructor.
 */
package app.db;

import com.garvara.pswd.dao.AppModeDao;
import com.garvara.pswd.dao.TextCategoryDao;
import com.garvara.pswd.dao.TextContentDao;
import com.garvara.pswd.dao.WifiPasswdDao;

import app.model.TextCategory;
import app.model.TextContent;
import app.model.WifiHeaderItem;
import app.model.WifiItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig appModeConfig;
    public final DaoConfig textCategoryConfig;
    public final DaoConfig textContentConfig;
    public final DaoConfig wifiPasswdConfig;

    public final AppModeDao appModeDao;
    public final TextCategoryDao textCategoryDao;
    public final TextContentDao textContentDao;
    public final WifiPasswdDao wifiPasswdDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // A new DaoConfig is made from the template so that the identity scope set next belongs to
        // this session, not to the map shared by all sessions.
        appModeConfig = new DaoConfig(daoConfigMap.get(AppModeDao.class));
        appModeConfig.initIdentityScope(type);

        textCategoryConfig = new DaoConfig(daoConfigMap.get(TextCategoryDao.class));
        textCategoryConfig.initIdentityScope(type);

        textContentConfig = new DaoConfig(daoConfigMap.get(TextContentDao.class));
        textContentConfig.initIdentityScope(type);

        wifiPasswdConfig = new DaoConfig(daoConfigMap.get(WifiPasswdDao.class));
        wifiPasswdConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have a scope, since each DAO takes its
        // config at construction.
        appModeDao = new AppModeDao(appModeConfig, this);
        textCategoryDao = new TextCategoryDao(textCategoryConfig, this);
        textContentDao = new TextContentDao(textContentConfig, this);
        wifiPasswdDao = new WifiPasswdDao(wifiPasswdConfig, this);

        // Registration keys are entity classes: a session call with a WifiItem goes to appModeDao,
        // and one with a WifiHeaderItem goes to wifiPasswdDao.
        registerDao(WifiItem.class, appModeDao);
        registerDao(TextCategory.class, textCategoryDao);
        registerDao(TextContent.class, textContentDao);
        registerDao(WifiHeaderItem.class, wifiPasswdDao);
    }

}
