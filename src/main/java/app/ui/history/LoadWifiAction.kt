/*
 * Reads the scan results the system Wi-Fi service already holds and every saved row, then hands
 * both to ManagerFragment.updateScanResults to merge; it never starts a new scan.
 */
package app.ui.history

import android.content.Context
import android.net.wifi.WifiManager
import app.db.DaoProvider
import com.garvara.pswd.AppContext
import com.garvara.pswd.fragment.ManagerFragment

/**
 * Hands the scan results that WifiManager holds and the saved networks to the nearby list.
 */
class LoadWifiAction(private val fragment: ManagerFragment) : () -> Unit {
    override fun invoke() {
        val wifiManager = AppContext.appContext.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        ManagerFragment.updateScanResults(
            fragment,
            wifiManager.scanResults.orEmpty().toMutableList(),
            DaoProvider.getAppModeDao().queryBuilder().list()
        )
    }
}
