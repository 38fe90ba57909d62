/*
 * Network callback registered for open-network requests; both events are ignored.
 */
package app.wifi

import android.net.ConnectivityManager
import android.net.Network

class OpenNetworkCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
    }

    override fun onUnavailable() {
    }
}
