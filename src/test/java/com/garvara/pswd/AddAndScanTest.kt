/*
 * Drives the add-network and QR-scan flows on a Robolectric main screen. Each connect attempt
 * shows up as a network callback registered with the shadow ConnectivityManager, and the item it
 * carries is read from ManagerFragment.instance.connectingItem. The tests cover hand entry, a
 * malformed MAC, a scanned Wi-Fi code, codes that are not Wi-Fi or lack a MAC, and a refused
 * camera permission, checking both what is requested and what the user sees.
 */
package com.garvara.pswd

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.wifi.OpenNetworkCallback
import app.wifi.WpaNetworkCallback
import com.garvara.pswd.fragment.ManagerFragment
import com.yanzhenjie.permission.bridge.BridgeActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddAndScanTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the current callback list and not one captured at the start.
     */
    private val requests get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).networkCallbacks
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        freshApp()
        main = startApp().get()
    }

    /**
     * Clicks the add button and checks that the started intent targets AddWifiActivity, then
     * builds that activity from the same intent so its extras carry over.
     */
    private fun addScreen(): AddWifiActivity {
        main.findViewById<View>(R.id.fabAddWifi).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AddWifiActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AddWifiActivity::class.java, intent).setup().get()
    }

    /**
     * Fills all three fields and presses confirm; an empty string clears a field, so each call
     * replaces the previous input entirely.
     */
    private fun AddWifiActivity.type(name: String, pwd: String, mac: String) {
        findViewById<EditText>(R.id.etWifiName).setText(name)
        findViewById<EditText>(R.id.etWifiPwd).setText(pwd)
        findViewById<EditText>(R.id.etWifiMac).setText(mac)
        findViewById<View>(R.id.tvConfirm).performClick()
    }

    @Test
    fun addingByHandChecksTheNameThenTheMacAndConnects() {
        val screen = addScreen()
        val tip = screen.findViewById<TextView>(R.id.tvTip)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.etWifiMac).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvMacTip).visibility)

        // The name is checked first: with both the name and the MAC empty, only the name message
        // appears.
        screen.type("", "password1", "")
        assertEquals("Please enter the network name", tip.text.toString())
        assertEquals(View.VISIBLE, tip.visibility)
        screen.type("home", "password1", "")
        assertEquals("Please enter the MAC address", tip.text.toString())
        // No callback means validation stopped before any request was made.
        assertTrue(requests.isEmpty())

        screen.type("home", "password1", "aa:bb:cc:dd:ee:ff")
        // single() also proves the failed attempts registered nothing; a non-empty password leads
        // to the WPA callback.
        assertTrue(requests.single() is WpaNetworkCallback)
        val item = ManagerFragment.instance.connectingItem!!
        assertEquals(listOf("home", "password1", "aa:bb:cc:dd:ee:ff"), listOf(item.wifiName, item.wifiPwd, item.wifiMac))

        // An empty password switches to the open-network callback, and single() shows that the
        // earlier WPA request is no longer registered.
        screen.type("cafe", "", "aa:bb:cc:dd:ee:01")
        assertTrue(requests.single() is OpenNetworkCallback)

        // The clean action empties all three fields, the MAC included.
        screen.findViewById<View>(R.id.tvClean).performClick()
        assertEquals(listOf("", "", ""), listOf(R.id.etWifiName, R.id.etWifiPwd, R.id.etWifiMac).map { screen.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun aMalformedMacEndsInConnectionFailed() {
        // A MAC that does not parse gives no tip but a failed connection: a toast, no request and
        // no connecting item.
        addScreen().type("home", "password1", "not-a-mac")
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast())
        assertTrue(requests.isEmpty())
        assertNull(ManagerFragment.instance.connectingItem)
    }

    private fun scan(): Intent {
        main.findViewById<View>(R.id.tvScanQRCode).performClick()
        // Starting the scanner does not happen inside the click itself, so queued work runs until
        // some activity has been started.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity
    }

    private fun scanned(text: String) {
        val started = scan()
        assertEquals(CaptureActivity::class.java.name, started.component!!.className)
        // Returns RESULT_OK with the text under the codedContent extra, which is where main reads
        // the scanned text.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("codedContent", text))
    }

    @Test
    fun scanningAWifiCodeConnectsToIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The code's name, password and MAC become the connecting item's three fields, and a WPA
        // request is registered.
        scanned("WIFI:T:WPA;S:home;P:abc12345;M:aa:bb:cc:dd:ee:ff;;")
        assertTrue(requests.single() is WpaNetworkCallback)
        val item = ManagerFragment.instance.connectingItem!!
        assertEquals(listOf("home", "abc12345", "aa:bb:cc:dd:ee:ff"), listOf(item.wifiName, item.wifiPwd, item.wifiMac))
        // Main's view model also records that a connection was made.
        assertTrue(main.viewModel.wasConnected)
    }

    @Test
    fun aCodeWithoutMacCannotConnectFromAndroid10AndOtherCodesAreIgnored() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Text that is not a Wi-Fi code is dropped without any toast.
        scanned("https://example.com/WIFI")
        assertNull(ShadowToast.getLatestToast())
        // A Wi-Fi code with no M: field has no MAC, so the attempt fails with a toast and
        // registers nothing.
        scanned("WIFI:T:WPA;S:home;P:abc12345;;")
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast())
        assertTrue(requests.isEmpty())
        assertNull(ManagerFragment.instance.connectingItem)
    }

    @Test
    fun withoutTheCameraPermissionTheScanIsRefused() {
        // Without the camera grant, scan() reaches the permission bridge activity and not the
        // scanner.
        val bridgeIntent = scan()
        assertEquals(BridgeActivity::class.java.name, bridgeIntent.component!!.className)
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, bridgeIntent).setup().get()
        val asked = shadowOf(bridge).lastRequestedPermission
        // Denies the request through the bridge's result callback, as the system does after its
        // dialog.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(idleUntil { ShadowToast.getLatestToast() != null })
        assertEquals("The camera permission is needed to scan", ShadowToast.getTextOfLatestToast())
        // Drains every remaining started intent and checks that none targets the scanner.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == CaptureActivity::class.java.name })
    }
}
