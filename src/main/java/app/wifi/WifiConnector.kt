/*
 * Joins a Wi-Fi network by name, BSSID, password and security type, then gives the caller a
 * WifiItem that is either found by name in the database or newly built. From API 29 it files a
 * ConnectivityManager network request with a WifiNetworkSpecifier. One callback is kept in a
 * process-wide slot, and each new request releases the old one first. Below API 29 it adds a
 * WifiConfiguration and switches the device onto it. It also asks for location permissions and
 * loads ad settings off the main thread.
 */
package app.wifi

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher
import android.util.Log
import androidx.lifecycle.ViewModel
import app.model.ApiInfo
import app.db.DaoProvider
import app.model.WifiItem
import com.garvara.pswd.AppContext
import com.garvara.pswd.R
import com.garvara.pswd.dao.AppModeDao
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import app.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WifiConnector : ViewModel() {

    /**
     * Taken from the application context so it is not tied to an activity; only the pre-29 branch
     * of connect uses it.
     */
    val wifiManager = AppContext.appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    // The one registered network request is the process's, so every screen's connector sees it
    // (MoreActivity releases what the nearby tab registered).
    var networkCallback: ConnectivityManager.NetworkCallback?
        get() = registeredCallback
        set(value) { registeredCallback = value }

    var wasConnected = false
    var isRequesting = false

    /**
     * The callback runs only on success; on failure a toast is shown instead. On API 29+ it fires
     * as soon as the request is filed, before any network becomes available. On that path only
     * "WPA" gets a passphrase, and every other security value, "WEP" included, takes the
     * open-network branch.
     */
    fun connect(
        wifiName: String,
        mac: String,
        password: String,
        security: String,
        callback: (wifiItem: WifiItem) -> Unit,
    ) {
        if (Build.VERSION.SDK_INT >= 29) {
            when (security) {
                "WPA" -> {
                    try {
                        val specifier = WifiNetworkSpecifier.Builder()
                        specifier.setSsid(wifiName)
                        specifier.setWpa2Passphrase(password)
                        // MacAddress.fromString throws IllegalArgumentException for a malformed or
                        // empty mac; the catch below turns that into the failure toast.
                        specifier.setBssid(MacAddress.fromString(mac))
                        val request = NetworkRequest.Builder()
                        request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        request.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                        request.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                        request.setNetworkSpecifier(specifier.build())
                        val networkRequest: NetworkRequest = request.build()
                        val manager = AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // The earlier request is released before a new one is filed.
                        networkCallback?.let { manager.unregisterNetworkCallback(it) }
                        // The new callback is stored in the shared slot before it is registered,
                        // so the next connect can release it.
                        networkCallback = WpaNetworkCallback()

                        // No legacy network id exists on this path, so 0 is passed; it only
                        // reaches a newly built item.
                        val wifiItem = findOrCreateWifi(wifiName, password, mac, 0L)
                        networkCallback?.let { manager.requestNetwork(networkRequest, it) }
                        callback(wifiItem)

                    } catch (ex: Exception) {
                        Utils.showToast(AppContext.appContext,
                            AppContext.appContext.getString(R.string.connection_failed))
                    }
                }
                else -> {
                    try {
                        // The SSID is matched as a prefix, so "Cafe" also matches "Cafe-5G". With
                        // the mask equal to the address, only the address's 1-bits are compared;
                        // for 02:00:00:00:00:01, any BSSID with those two bits set matches.
                        val specifier1 = WifiNetworkSpecifier.Builder()
                            .setSsidPattern(PatternMatcher(wifiName, PatternMatcher.PATTERN_PREFIX))
                            .setBssidPattern(MacAddress.fromString(mac), MacAddress.fromString(mac))
                            .build()


                        // Removing NET_CAPABILITY_INTERNET lets the request match a network that
                        // offers no internet access.
                        val request1 = NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(specifier1)
                            .build()
                        val manager = AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        networkCallback?.let { manager.unregisterNetworkCallback(it) }
                        networkCallback = OpenNetworkCallback()
                        val wifiItem = findOrCreateWifi(wifiName, password, mac, 0L)
                        networkCallback?.let { manager.requestNetwork(request1, it) }
                        callback(wifiItem)
                    } catch (ex: Exception) {
                        Utils.showToast(AppContext.appContext,
                            AppContext.appContext.getString(R.string.connection_failed))
                    }
                }
            }


        } else {
            // WifiConfiguration wants the SSID in double quotes, so MyNet becomes "MyNet"; the
            // same quoted form is compared with saved entries and the current connection below.
            val wifiSSID = java.lang.String.format("\"%s\"", wifiName)
            val wifiConfig = WifiConfiguration()
            wifiConfig.SSID = wifiSSID
            when (security) {
                "WPA" -> {
                    // The quotes mark the key as an ASCII passphrase rather than hex.
                    wifiConfig.preSharedKey = java.lang.String.format("\"%s\"", password)
                }
                "WEP" -> {
                    // The key goes into slot 0, and the transmit index points at that slot.
                    wifiConfig.wepKeys[0] = java.lang.String.format("\"%s\"", password)
                    wifiConfig.wepTxKeyIndex = 0
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                }
                else -> {
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }
            }
            // addNetwork returns -1 when refused. The loop below replaces the id with that of a
            // saved entry whose quoted SSID matches; if several match, the last one wins.
            var networkId = wifiManager.addNetwork(wifiConfig)
            // When this is null, the id returned by addNetwork stands.
            val configuredNetworks = wifiManager.configuredNetworks
            if (configuredNetworks != null) {
                for (v in configuredNetworks) {
                    val ssid1 = v.SSID
                    if (ssid1 != null && ssid1 == wifiSSID) {
                        networkId = v.networkId
                    }
                }
            }
            val info = wifiManager.connectionInfo
            // Already on this SSID, so report at once without disconnecting.
            if (info != null && info.ssid == wifiSSID) {
                callback(findOrCreateWifi(wifiName, password, mac, networkId.toLong()))
                return
            }
            // enableNetwork with true also disables the other saved networks. reconnect returning
            // true means the request was accepted, not that the link is up.
            wifiManager.disconnect()
            wifiManager.enableNetwork(networkId, true)
            if (wifiManager.reconnect()) {
                callback(findOrCreateWifi(wifiName, password, mac, networkId.toLong()))
            } else {
                Utils.showToast(AppContext.appContext,
                    AppContext.appContext.getString(R.string.connection_failed))
            }
        }
    }

    /**
     * Asks for fine and coarse location; the callback runs only on grant, and a denial is only
     * logged.
     */
    fun requestPermissions(activity: Activity?, callback: () -> Unit) {
        AndPermission.with(activity).runtime().permission(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
            .onDenied(PermissionDeniedHandler)
            .onGranted(PermissionGrantedHandler(callback))
            .start()
    }

    /**
     * Asks the ad-config server off the main thread; null when it can't be had.
     */
    suspend fun fetchAdConfig(): ApiInfo? = withContext(Dispatchers.IO) { ApiConfigFetcher().fetch() }

    /**
     * This method does not write to the database, so any changes last only if the caller saves the
     * item.
     */
    private fun findOrCreateWifi(ssid: String, password: String, mac: String, networkId: Long?): WifiItem {
        // unique() gives null when no row has this exact name.
        var item =
            DaoProvider.getAppModeDao().queryBuilder().where(AppModeDao.Properties.WifiName.eq(ssid)).unique()

        if (item != null) {
            // For an existing row, only the mac (when non-empty) and the password are refreshed;
            // networkId and dates keep their stored values.
            if (mac.isNotEmpty()) {
                item.wifiMac = mac
            }
            item.wifiPwd = password
        } else {
            item = WifiItem()
            // networkId is 0 from the API 29+ path and the resolved legacy id otherwise.
            if (networkId != null) item.networkId = networkId
            if (item.wifiMac.isNullOrEmpty()) item.wifiMac = mac
            item.wifiName = ssid
            item.wifiPwd = password
            // A new item is stamped with the current time, and its share count and date start at
            // zero.
            item.linkDate = System.currentTimeMillis()
            item.shareCount = 0
            item.shareDate = 0
        }
        return item
    }

    /**
     * Ignores the granted list and just runs the stored callback.
     */
    class PermissionGrantedHandler(private val callback: () -> Unit) :
        Action<List<String>> {
        override fun onAction(data: List<String>?) {
            callback()
        }
    }

    companion object {
        /**
         * Held in the companion so it outlives any single WifiConnector; the networkCallback
         * property reads and writes it.
         */
        private var registeredCallback: ConnectivityManager.NetworkCallback? = null
    }

    /**
     * Logs the denied permissions; the caller's callback is not run.
     */
    object PermissionDeniedHandler : Action<List<String>> {
        override fun onAction(data: List<String>?) {
            Log.e("MainViewModel", "onDenied $data")
        }
    }
}
