/*
 * Drives the saved-networks tab: rows go straight into the DAO, then are read back through
 * HistoryFragment's list, the PwdLinkActivity and MoreActivity screens it starts, and the
 * database. setUp gives each test reset singletons and a resumed MainActivity on page 0. A saved
 * row shows only after the list reloads, so each test saves, then resumes, restarts or pulls, and
 * waits with idleUntil. Robolectric only records the intents the list starts, so opened() takes
 * them and the tests build those screens by hand.
 */
package com.garvara.pswd

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.db.DaoProvider
import app.model.WifiItem
import app.ui.history.HistoryFragment
import com.garvara.pswd.fragment.ManagerFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SavedNetworksTest {
    /**
     * These are getters, read anew at each use: JUnit builds the test object before setUp runs
     * resetSingletons, so values stored at construction would hold the previous test's
     * Application, DAO and fragment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = DaoProvider.getAppModeDao()
    private val list get() = HistoryFragment.instance.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // The order matters: startApp builds activities that reach the fragments and the DAO,
        // which must already be the reset ones.
        freshApp()
        main = startApp()
        // the user opens the Saved tab
        main.get().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        idleUntil(100) { false }
    }

    /**
     * Every row gets the same MAC, which comes back as the M field of the QR text; only the name
     * and password differ.
     */
    private fun save(name: String, pwd: String) = dao.insert(WifiItem(null, pwd, name, "aa:bb:cc:dd:ee:99", 0L, 0, 0L, 0L))

    private fun names() = (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.tvWifiName).text.toString() }

    private fun pull() {
        HistoryFragment.instance.requireView().findViewById<SwipeRefreshLayout>(R.id.srLayout).pull()
        // The refresh may load on IO threads, so this waits up to 2 s until the adapter shows as
        // many rows as the DAO holds.
        idleUntil(2000) { list.adapter!!.itemCount == dao.count().toInt() }
    }

    private fun opened(): Intent = shadowOf(main.get()).nextStartedActivity

    @Test
    fun listsSavedRowsOnStartOnReturnAfterAConnectionAndOnPull() {
        save("home", "secret123")
        // The row was saved after startApp had loaded an empty list, so only the reload on this
        // full stop and restart cycle can make it show, giving 1 row.
        main.pause().stop().restart().start().resume()
        assertTrue(idleUntil { list.adapter!!.itemCount == 1 })
        assertEquals("Password: secret123", list.row(0).findViewById<TextView>(R.id.tvContent).text.toString())

        save("office", "office2024")
        // With wasConnected set, a pause and resume alone is expected to reload the list and clear
        // the flag: 2 rows, flag false.
        main.get().viewModel.wasConnected = true
        main.pause().resume()
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        assertFalse(main.get().viewModel.wasConnected)

        save("cafe", "cafe12345")
        pull()
        // The list keeps the order of insertion; sorted by name it would read cafe, home, office.
        assertEquals(listOf("home", "office", "cafe"), names())
    }

    @Test
    fun aTappedRowTakesANewPasswordUnderTheSwitchRules() {
        save("home", "secret123")
        pull()
        list.row(0).performClick()
        val intent = opened()
        assertTrue(intent.getBooleanExtra("CHANGE_PWD", false))
        val screen = Robolectric.buildActivity(PwdLinkActivity::class.java, intent).setup().get()
        assertEquals("Change password", screen.supportActionBar!!.title)
        assertEquals("Enter the password of home", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        val field = screen.findViewById<EditText>(R.id.etWifiPwd)
        val switch = screen.findViewById<SwitchCompat>(R.id.scSave)
        val tip = screen.findViewById<TextView>(R.id.tvErrorTip)
        assertEquals("secret123", field.text.toString())

        // Each pair is a typed value and the error it must show: empty text gives
        // login_no_password and the 7-character "short12" gives auto_connect_pwd_length, while the
        // 9-character "newsecret" later passes.
        for ((typed, message) in listOf("" to R.string.login_no_password, "short12" to R.string.auto_connect_pwd_length)) {
            field.setText(typed)
            switch.isChecked = true
            idleUntil(100) { false }
            assertEquals(View.VISIBLE, tip.visibility)
            assertEquals(screen.getString(message), tip.text.toString())
            // A rejected password shows the tip, turns the switch back off and leaves the stored
            // password as it was.
            assertFalse(switch.isChecked)
            assertEquals("secret123", dao.loadAll().single().wifiPwd)
        }

        field.setText("newsecret")
        switch.isChecked = true
        // An accepted password hides the tip, locks the field while the switch is on and is
        // written to the row at once, with no idling needed.
        assertEquals(View.GONE, tip.visibility)
        assertFalse(field.isEnabled)
        assertEquals("newsecret", dao.loadAll().single().wifiPwd)
        switch.isChecked = false
        assertTrue(field.isEnabled)
    }

    @Test
    fun connectModeSavesTheScannedNetworkAsANewRow() {
        val scan = ShadowScanResult.newInstance("home", "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP]", -50, 2412)
        // With no CHANGE_PWD intent, PwdLinkActivity takes its network from this pending item on
        // ManagerFragment, as the title check below shows even after recreate.
        ManagerFragment.instance.pendingItem = WifiItem().apply { scanResult = scan }
        // turned while the password is typed
        val screen = Robolectric.buildActivity(PwdLinkActivity::class.java).setup().recreate().get()
        assertEquals("Enter the password of home", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        screen.findViewById<EditText>(R.id.etWifiPwd).setText("password1")
        screen.findViewById<SwitchCompat>(R.id.scSave).isChecked = true
        // single fails unless exactly one row exists; the new row takes the scan's name and BSSID,
        // not the MAC that save uses.
        val row = dao.loadAll().single()
        assertEquals(listOf("home", "aa:bb:cc:dd:ee:01", "password1"), listOf(row.wifiName, row.wifiMac, row.wifiPwd))
    }

    /**
     * Decodes the QR image of the newest dialog from its ARGB pixels; QRCodeReader throws when it
     * finds no code, which fails the test.
     */
    private fun qrText(): String {
        val bitmap = (ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.ivQRCode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun theMoreScreenCopiesShowsTheQrCodeSharesDisconnectsAndForgets() {
        save("home", "secret123")
        save("cafe", "")
        pull()
        list.row(0).findViewById<View>(R.id.ivSetting).performClick()
        // the user turns the device, and the screen is made anew
        val more = Robolectric.buildActivity(MoreActivity::class.java, opened()).setup().recreate().get()
        assertEquals("home", more.findViewById<TextView>(R.id.tvTitle).text.toString())

        more.findViewById<View>(R.id.tvCopy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("secret123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Password copied", ShadowToast.getTextOfLatestToast())

        more.findViewById<View>(R.id.tvQRCode).performClick()
        // Traced from the home row: a non-empty password gives T:WPA, then P:secret123 and the MAC
        // from save; the cafe row at the end, with an empty password, gives T:nopass and an empty
        // P.
        assertEquals("WIFI:S:home;T:WPA;P:secret123;M:aa:bb:cc:dd:ee:99;", qrText())

        more.findViewById<View>(R.id.tvShare).performClick()
        val chooser = shadowOf(more).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("home") && shared.contains("secret123"))

        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Connecting through the view model registers one network callback with
        // ConnectivityManager, and Disconnect must unregister it, taking the count from 1 to 0.
        main.get().viewModel.connect("home", "aa:bb:cc:dd:ee:99", "secret123", "WPA") {}
        assertEquals(1, connectivity.networkCallbacks.size)
        more.findViewById<View>(R.id.tvDisconnect).performClick()
        assertEquals(0, connectivity.networkCallbacks.size)

        more.findViewById<View>(R.id.tvForget).performClick()
        // Forget opens the system Wi-Fi settings through the application, not through
        // MoreActivity, and deletes only the home row.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertEquals(listOf("cafe"), dao.loadAll().map { it.wifiName })

        more.finish()
        main.pause().stop().restart().start().resume()
        idleUntil { list.adapter!!.itemCount == 1 }
        list.row(0).performLongClick()
        val open = Robolectric.buildActivity(MoreActivity::class.java, opened()).setup().get()
        open.findViewById<View>(R.id.tvQRCode).performClick()
        assertEquals("WIFI:S:cafe;T:nopass;P:;M:aa:bb:cc:dd:ee:99;", qrText())
    }

    @Test
    fun aNetworkThatWasNeverSavedGivesAnOpenQrCodeAndForgettingItDeletesNothing() {
        save("home", "secret123")
        ManagerFragment.instance.pendingItem =
            WifiItem().apply { scanResult = ShadowScanResult.newInstance("home", "aa:bb:cc:dd:ee:01", "[ESS]", -50, 2412) }
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        assertEquals("home", more.findViewById<TextView>(R.id.tvTitle).text.toString())
        more.findViewById<View>(R.id.tvQRCode).performClick()
        // The saved home password never shows: the code is open, with an empty P, and only its
        // start is checked, not the MAC.
        assertTrue(qrText(), qrText().startsWith("WIFI:S:home;T:nopass;P:;"))
        more.findViewById<View>(R.id.tvForget).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertEquals(1, dao.count())
    }
}
