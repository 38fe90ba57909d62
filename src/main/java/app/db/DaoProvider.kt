/*
 * Opens the writable pwd.db database once, on first use, and gives every caller a fresh
 * DaoSession, through which AppModeDao is reached.
 */
package app.db

import com.garvara.pswd.AppContext
import com.garvara.pswd.dao.AppModeDao

object DaoProvider {

    private val daoMasterLazy = lazy {
        val openHelper = DaoMaster.DevOpenHelper(AppContext.getAppContext(), "pwd.db", null)
        DaoMaster(openHelper.writableDb)
    }

    fun getSession(): DaoSession {
        val daoMaster = daoMasterLazy.value
        return daoMaster.newSession()
    }

    fun getAppModeDao(): AppModeDao = getSession().appModeDao
}
