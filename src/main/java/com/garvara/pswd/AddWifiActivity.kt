/*
 * Collects a network name, a password and, from Android 10 on, a MAC address, then hands them to
 * WifiConnector to join that network. onCreate requests an interstitial ad and wires a clear
 * button and a confirm button. Confirm validates the inputs, derives an encryption type from the
 * password and passes a callback that records the resulting WifiItem in ManagerFragment's shared
 * instance. Leaving by back or by any menu item calls showAd and then finishes the activity.
 */
package com.garvara.pswd

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.ads.InterstitialAdManager
import app.model.WifiItem
import app.wifi.WifiConnector
import com.garvara.pswd.fragment.ManagerFragment

class AddWifiActivity : AppCompatActivity() {
    /**
     * The viewModels delegate is lazy and scoped to this activity, so the WifiConnector is first
     * created in the confirm handler and the same instance survives configuration changes.
     */
    private val wifiConnector by viewModels<WifiConnector>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdManager.getInstance().loadAd()

        setContentView(R.layout.activity_add_wifi)

        supportActionBar?.title = getString(R.string.add_wifi)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The MAC field is only shown and required from Android 10 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById<EditText>(R.id.etWifiMac).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMacTip).visibility = View.VISIBLE
        }

        // Clears all three inputs on every Android version, whether or not the MAC field was made
        // visible.
        findViewById<TextView>(R.id.tvClean).setOnClickListener {
            findViewById<EditText>(R.id.etWifiName).setText("")
            findViewById<EditText>(R.id.etWifiPwd).setText("")
            findViewById<EditText>(R.id.etWifiMac).setText("")
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The name is checked before the MAC, so with both empty only the name prompt is shown
            // in tvTip. Each failed check returns without calling connect.
            if (findViewById<EditText>(R.id.etWifiName).text.toString().isEmpty()) {
                findViewById<TextView>(R.id.tvTip).text =
                    getString(R.string.input_wifi_name)
                findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
                return@setOnClickListener
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (findViewById<EditText>(R.id.etWifiMac).text.toString().isEmpty()) {
                    findViewById<TextView>(R.id.tvTip).text =
                        getString(R.string.input_wifi_mac)
                    findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
                    return@setOnClickListener
                }
            }
            val ssid = findViewById<EditText>(R.id.etWifiName).text.toString()
            val pwd = findViewById<EditText>(R.id.etWifiPwd).text.toString()
            // Below Android 10 the MAC is still read and passed and may be empty, since no check
            // applies there. Encryption example: password "" gives "", password "abc123" gives
            // "WPA".
            val mac = findViewById<EditText>(R.id.etWifiMac).text.toString()
            // An empty password means an open network
            val encryption = if (pwd.isEmpty()) "" else "WPA"
            // On success the returned WifiItem becomes ManagerFragment's connecting item, and
            // wasConnected is set to true.
            wifiConnector.connect(ssid, mac, pwd, encryption) { appMode: WifiItem ->
                val fragment =
                    ManagerFragment.instance
                fragment.connectingItem = appMode
                wifiConnector.wasConnected = true
            }

        }
    }


    /**
     * Finishes directly instead of calling super, after BackPressHandler.handle() and showing the
     * interstitial.
     */
    override fun onBackPressed() {
        BackPressHandler.handle()

        InterstitialAdManager.getInstance().showAd()
        finish()
    }

    /**
     * Every menu item, not just the up arrow, shows the interstitial and finishes before the call
     * is passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        InterstitialAdManager.getInstance().showAd()
        finish()

        return super.onOptionsItemSelected(item)
    }
}
