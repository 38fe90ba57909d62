/*
 * Shows the actions for one Wi-Fi entry, which is read from ManagerFragment.instance.pendingItem
 * and must be set before this screen starts. onCreate sets the title from that entry and sends
 * taps on five text views to onClick. onClick turns the tapped view into an event code, reads the
 * entry again and runs the matching action: share, copy password, disconnect, open settings and
 * delete the stored row, or show a QR code. Back and up both show the interstitial ad and finish.
 * onDestroy clears the shared entry unless the screen is being recreated.
 */
package com.garvara.pswd

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.ui.WifiTipDialog
import app.ads.InterstitialAdManager
import app.db.DaoProvider
import app.model.WifiItem
import app.wifi.WifiConnector
import com.garvara.pswd.dao.AppModeDao
import com.garvara.pswd.fragment.ManagerFragment
import app.util.Utils
import com.google.zxing.WriterException

class MoreActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Scoped to this activity by viewModels(); the disconnect action uses its networkCallback and
     * wifiManager.
     */
    private val viewModel: WifiConnector by viewModels()
    /**
     * Built on the first QR tap only; later taps reuse the same dialog.
     */
    private val qrDialog: WifiTipDialog by lazy {
        WifiTipDialog(
            this@MoreActivity
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdManager.getInstance().loadAd()
        // Defaults to false when the extra is absent, and then the title shows the scan SSID
        // instead of the saved name.
        val changePwd = intent.getBooleanExtra("CHANGE_PWD", false)
        // May be null, and then the title text is set to null and shows empty.
        val item: WifiItem? =
            ManagerFragment.instance.pendingItem
        setContentView(R.layout.activity_more)
        if (changePwd) {
            findViewById<TextView>(R.id.tvTitle).text =
                (if (item != null) item.wifiName else null)
        } else {
            findViewById<TextView>(R.id.tvTitle).text =
                (if (item != null) item.scanResult?.SSID else null)
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.menu_more))
        }
        val actionBar2 = supportActionBar
        if (actionBar2 != null) {
            actionBar2.setDisplayHomeAsUpEnabled(true)
        }
        // All five actions share this activity's onClick, which tells them apart by view id.
        findViewById<TextView>(R.id.tvDisconnect).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForget).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCopy).setOnClickListener(this)
        findViewById<TextView>(R.id.tvQRCode).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Any other id maps to 0, which no branch below matches, so the tap does nothing.
        val mEvent: Int = when (view.id) {
            R.id.tvCopy -> 292
            R.id.tvDisconnect -> 289
            R.id.tvForget -> 290
            R.id.tvQRCode -> 293
            R.id.tvShare -> 291
            else -> 0
        }
        // Read again at tap time rather than kept from onCreate; if it is null no action runs.
        val pendingItem: WifiItem? =
            ManagerFragment.instance.pendingItem
        if (pendingItem != null) {
            when (mEvent) {
                291 -> {
                    // TextUtils.isEmpty treats null and "" alike, so wifiName "" with SSID "Cafe"
                    // shares "Cafe".
                    val name = if (TextUtils.isEmpty(pendingItem.wifiName)) pendingItem.scanResult?.SSID else pendingItem.wifiName
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.wifi_name) + ": " + name + "\n" + getString(R.string.wifi_pwd) + ": " + pendingItem.wifiPwd)
                    // The chooser asks for the target app on every share.
                    startActivity(Intent.createChooser(share, getString(R.string.share)))
                }
                292 -> {
                    // A null password writes nothing to the clipboard and skips the toast as
                    // well.
                    if (pendingItem.wifiPwd != null) {
                        val clipboardManager =
                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardManager.setPrimaryClip(
                            ClipData.newPlainText(
                                getString(R.string.wifi_pwd),
                                pendingItem.wifiPwd
                            )
                        )
                        Utils.showToast(
                            this,
                            getString(R.string.copy_success)
                        )
                    }
                }
                289 -> {
                    // From API 29 the connection is held by the registered network callback
                    if (Build.VERSION.SDK_INT >= 29) {
                        // The callback is nulled after unregistering, so a second tap skips the
                        // call instead of unregistering the same callback twice.
                        val callback = viewModel.networkCallback
                        if (callback != null) {
                            (AppContext.getAppContext().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager)
                                .unregisterNetworkCallback(callback)
                            viewModel.networkCallback = null
                        }
                    } else {
                        // Below API 29 the connection is dropped through WifiManager.disconnect.
                        viewModel.wifiManager.disconnect()
                    }
                }
                290 -> {
                    // Started from the application context, which is not an Activity, so
                    // FLAG_ACTIVITY_NEW_TASK is needed.
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    AppContext.getAppContext().startActivity(intent)
                    // Only an entry with an id is deleted from storage; a scan-only entry with a
                    // null id just opens settings.
                    if (pendingItem.id != null) {
                        val dao: AppModeDao =
                            DaoProvider.getAppModeDao()
                        dao.delete(pendingItem)
                    }
                    ManagerFragment.instance
                }
                293 -> {
                    var qrString: String
                    // mRealPwd gets the network name: wifiName, or the scan SSID when wifiName is
                    // null or empty.
                    var mRealPwd = if (TextUtils.isEmpty(pendingItem.wifiName)) {
                        pendingItem.scanResult?.SSID
                    } else pendingItem.wifiName
                    // Example: name "Home", password "abc", MAC "aa:bb:cc:dd:ee:ff" gives
                    // "WIFI:S:Home;T:WPA;P:abc;M:aa:bb:cc:dd:ee:ff;". With no password the code
                    // says nopass and an empty P.
                    qrString = if (TextUtils.isEmpty(pendingItem.wifiPwd)) {
                        "WIFI:S:" + mRealPwd + ";T:nopass;P:;M:" + pendingItem.wifiMac + ";"
                    } else {
                        "WIFI:S:" + mRealPwd + ";T:WPA;P:" + pendingItem.wifiPwd + ";M:" + pendingItem.wifiMac + ";"
                    }
                    // bmp stays null when createQrCode returns null or throws WriterException, and then no
                    // dialog is shown.
                    var bmp: Bitmap? = null
                    try {
                        // The logo comes from app resources and goes to createQrCode with a 400 by
                        // 400 size.
                        val logo: Bitmap = BitmapFactory.decodeResource(
                            AppContext.getAppContext().resources,
                            R.mipmap.icon_wifi_secret4
                        )
                        val bitmap: Bitmap? =
                            Utils.createQrCode(
                                qrString,
                                400,
                                400,
                                logo
                            )
                        if (bitmap != null) bmp = bitmap
                    } catch (e: WriterException) {
                        e.printStackTrace()
                    }
                    if (bmp != null) {
                        // The dialog is shown before its ImageView is looked up; because the
                        // dialog is reused, each tap replaces the earlier bitmap.
                        qrDialog.show()
                        qrDialog.findViewById<ImageView>(R.id.ivQRCode).setImageBitmap(bmp)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // BackPressHandler runs first, then the ad, then finish.
        BackPressHandler.handle()
        InterstitialAdManager.getInstance().showAd()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared item so a later screen can't act on a stale entity; a screen made
        // anew after a rotation still needs it.
        if (!isChangingConfigurations) ManagerFragment.instance.pendingItem = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the up arrow, shows the ad and closes the screen; the return
        // value comes from the superclass.
        InterstitialAdManager.getInstance().showAd()
        finish()
        return super.onOptionsItemSelected(item)
    }

}
