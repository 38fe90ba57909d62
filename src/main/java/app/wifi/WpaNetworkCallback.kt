/*
 * Network callback registered for WPA requests; both events are ignored.
 */
package app.wifi

import android.net.ConnectivityManager
import android.net.Network

class WpaNetworkCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
    }

    override fun onUnavailable() {
    }
}
