/*
 * Exercises the Nearby tab end to end through the shadowed Wi-Fi and connectivity services. It
 * covers scan-list order, merging with saved rows, the empty and Wi-Fi-off state, routing of taps,
 * child clicks and long presses, and the network-state broadcast that saves or drops a connection
 * attempt. It also covers receiver cleanup after recreation and the native ad row. Rows are read
 * from ManagerFragment's adapter data, and refreshes go through the swipe layout's pull, which
 * runs LoadWifiAction.
 */
package com.garvara.pswd

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.db.DaoProvider
import app.model.WifiItem
import app.wifi.OpenNetworkCallback
import app.wifi.WpaNetworkCallback
import com.garvara.pswd.fragment.ManagerFragment
import com.google.android.gms.ads.formats.UnifiedNativeAd
import app.ads.NativeAdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class NearbyNetworksTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val wifi get() = shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
    private val nearby get() = ManagerFragment.instance
    /**
     * The adapter's backing list is read again on each use, so it shows the latest update.
     */
    private val rows get() = ManagerFragment.getAdapter(nearby).data

    @Before
    fun setUp() = freshApp()

    /**
     * Each triple holds SSID, level in dBm and capabilities; the index becomes the last BSSID
     * digit, and every result is at 2412 MHz.
     */
    private fun scans(vararg nets: Triple<String, Int, String>) = wifi.setScanResults(nets.mapIndexed { i, (ssid, level, caps) ->
        ShadowScanResult.newInstance(ssid, "aa:bb:cc:dd:ee:0$i", caps, level, 2412)
    })

    /**
     * Sets what the Wi-Fi service reports as the current connection, including the network id the
     * broadcast handling checks.
     */
    private fun connectedTo(ssid: String, networkId: Int) {
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setNetworkId(networkId)
        wifi.setConnectionInfo(info)
    }

    /**
     * Every saved row gets the same MAC, which no scan result has, so merging here can only match
     * by name.
     */
    private fun saved(name: String, pwd: String) =
        DaoProvider.getAppModeDao().insert(WifiItem(null, pwd, name, "aa:bb:cc:dd:ee:99", 0L, 0, 0L, 0L))

    private fun pullToRefresh() = nearby.requireView().findViewById<SwipeRefreshLayout>(R.id.srLayout).pull()

    private fun row(position: Int) = nearby.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(position)

    @Test
    fun listsNetworksStrongestFirstThenMergesSavedRowsAndPutsTheConnectedOneOnTop() {
        scans(Triple("cafe", -80, "[ESS]"), Triple("office", -50, "[WPA2-PSK-CCMP]"), Triple("home", -60, "[WPA2-PSK-CCMP]"))
        connectedTo("home", 1)
        startApp()
        // The first load orders by level alone: office -50, home -60, cafe -80, and no row is
        // marked connected while no saved row for home exists.
        assertEquals(listOf("office", "home", "cafe"), rows.map { it.scanResult.SSID })
        assertFalse(rows.any { it.connected })

        saved("home", "secret123")
        pullToRefresh()
        // After the refresh, the saved and connected home moves to the top ahead of the stronger
        // office and carries the saved password.
        assertEquals(listOf("home", "office", "cafe"), rows.map { it.scanResult.SSID })
        assertTrue(rows[0].connected)
        assertEquals("secret123", rows[0].wifiPwd)
        val top = row(0)
        assertEquals("home (connected)", top.findViewById<TextView>(R.id.tvWifiName).text.toString())
        assertEquals("Password: secret123", top.findViewById<TextView>(R.id.tvContent).text.toString())
        // cafe has only [ESS], so it is open and its lock icon is hidden.
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.ivLock).visibility)
    }

    @Test
    fun noNetworksShowsTheMessageAndWifiOffOpensItsSettings() {
        // An empty scan with Wi-Fi off shows the message in place of the list.
        wifi.setScanResults(emptyList())
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        startApp()
        val message = nearby.requireView().findViewById<TextView>(R.id.tvNoOpen)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(app.getString(R.string.icon_wifi_open), message.text.toString())
        assertEquals(View.GONE, nearby.requireView().findViewById<View>(R.id.recyclerView).visibility)
        message.performClick()
        // A click on the message opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun tapsConnectOpenAndSavedNetworksAndAskForAMissingPassword() {
        scans(Triple("cafe", -50, "[ESS]"), Triple("home", -60, "[WPA2-PSK-CCMP]"), Triple("office", -70, "[WPA2-PSK-CCMP]"))
        startApp()
        saved("home", "secret123")
        pullToRefresh()
        val requests = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        // Row 0 is the open cafe, so a tap registers the open-network callback.
        row(0).performClick()
        assertTrue(requests.networkCallbacks.single() is OpenNetworkCallback)

        // The saved home connects with its stored password through the WPA callback.
        row(1).findViewById<View>(R.id.such_item_btn_connect).performClick()
        assertTrue(requests.networkCallbacks.single() is WpaNetworkCallback)
        assertEquals("home", nearby.connectingItem!!.wifiName)
        assertEquals("secret123", nearby.connectingItem!!.wifiPwd)

        // office is secured and has no saved password, so a tap opens the password screen and
        // records that row as pending.
        row(2).performClick()
        assertEquals(PwdLinkActivity::class.java.name, shadowOf(nearby.requireActivity()).nextStartedActivity.component!!.className)
        assertSame(rows[2], nearby.pendingItem)

        // The nav view and a long press both open MoreActivity with the touched row as
        // pendingItem, and assertSame shows it is the adapter's own object.
        row(0).findViewById<View>(R.id.such_item_nav_view).performClick()
        assertEquals(MoreActivity::class.java.name, shadowOf(nearby.requireActivity()).nextStartedActivity.component!!.className)
        assertSame(rows[0], nearby.pendingItem)
        row(1).performLongClick()
        assertEquals(MoreActivity::class.java.name, shadowOf(nearby.requireActivity()).nextStartedActivity.component!!.className)
        assertSame(rows[1], nearby.pendingItem)
    }

    private fun networkState(state: NetworkInfo.DetailedState) {
        // isConnected is true only for CONNECTED, matching the detailed state sent in the
        // broadcast.
        val info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED)
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        // Lets the receiver run: the condition never turns true, so this idles for the full 200
        // ms.
        idleUntil(200) { false }
    }

    @Test
    fun theConnectedBroadcastSavesTheNetworkAndMovesItUpAndDisconnectClearsTheMarks() {
        scans(Triple("office", -50, "[WPA2-PSK-CCMP]"), Triple("home", -60, "[WPA2-PSK-CCMP]"))
        startApp()
        nearby.connectingItem = WifiItem(null, "secret123", "home", "aa:bb:cc:dd:ee:01", 5L, 0, 0L, 0L)
        connectedTo("home", 3)
        // CONNECTED with network id 3 for the attempted SSID saves the item once, moves home to
        // the top with its password and shows the success toast.
        networkState(NetworkInfo.DetailedState.CONNECTED)
        assertEquals(listOf("home", "office"), rows.map { it.scanResult.SSID })
        assertTrue(rows[0].connected)
        assertEquals("secret123", rows[0].wifiPwd)
        assertEquals("home", DaoProvider.getAppModeDao().loadAll().single().wifiName)
        assertEquals(app.getString(R.string.connection_success), ShadowToast.getTextOfLatestToast())

        // DISCONNECTED clears the connected mark on every row.
        networkState(NetworkInfo.DetailedState.DISCONNECTED)
        assertFalse(rows.any { it.connected })

        nearby.connectingItem = WifiItem(null, "x", "office", "", 5L, 0, 0L, 0L)
        // A network id of -1 counts as a failure: a failed toast, the attempt cleared, and the
        // saved count still 1.
        connectedTo("office", -1)
        networkState(NetworkInfo.DetailedState.CONNECTED)
        assertEquals(app.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast())
        assertNull(nearby.connectingItem)
        assertEquals(1, DaoProvider.getAppModeDao().count())

        // joined to another network whose id is 0: the attempt is over, not saved
        nearby.connectingItem = WifiItem(null, "x", "office", "", 5L, 0, 0L, 0L)
        connectedTo("home", 0)
        networkState(NetworkInfo.DetailedState.CONNECTED)
        assertNull(nearby.connectingItem)
        assertEquals(1, DaoProvider.getAppModeDao().count())
    }

    @Test
    fun afterTheScreenIsRecreatedTheOldTabNoLongerHearsBroadcasts() {
        scans(Triple("home", -60, "[WPA2-PSK-CCMP]"))
        val old = nearby
        // recreate builds a new main and a new tab, while old still refers to the first fragment.
        startApp().recreate()
        old.connectingItem = WifiItem(null, "secret123", "home", "aa:bb:cc:dd:ee:00", 5L, 0, 0L, 0L)
        connectedTo("home", 3)
        // The new tab has no connecting item, so a toast could only come from the old tab, and
        // none appears.
        networkState(NetworkInfo.DetailedState.CONNECTED)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCachedNativeAdAddsTheHiddenAdRowThirdOnlyBeyondTwoNetworks() {
        // Puts one empty native ad object into the loader's shared cache list.
        NativeAdLoader.nativeAds.add(object : UnifiedNativeAd() {
            override fun a() {}
        })
        scans(Triple("a", -50, "[ESS]"), Triple("b", -60, "[ESS]"))
        startApp()
        // With only two networks, no ad row is inserted.
        assertEquals(listOf(7, 7), rows.map { it.itemType })

        scans(Triple("a", -50, "[ESS]"), Triple("b", -60, "[ESS]"), Triple("c", -70, "[ESS]"))
        pullToRefresh()
        // With three networks, the type-8 ad row goes in at index 2, after the first two networks.
        assertEquals(listOf(7, 7, 8, 7), rows.map { it.itemType })
        assertEquals(View.VISIBLE, row(2).visibility)

        // Setting adNaive to 0 removes the ad row on the next refresh, even with an ad still
        // cached.
        AppContext.appContext.adConfig.adNaive = 0
        pullToRefresh()
        assertEquals(listOf(7, 7, 7), rows.map { it.itemType })
    }
}
