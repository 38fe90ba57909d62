/*
 * Collects a Wi-Fi password in one of two modes chosen by the CHANGE_PWD extra. In change mode the
 * network comes from HistoryFragment.instance.selectedWifi, and its known password is filled in.
 * In connect mode it comes from ManagerFragment.instance.pendingItem and the prompt uses the scan
 * SSID. Either way the title, prompt and a listener on the scSave switch are set up, and that
 * listener is given the network, the activity and the input method manager. Back and up show the
 * interstitial ad and finish, and onDestroy clears the shared pending entry unless the screen is
 * being recreated.
 */
package com.garvara.pswd

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.ui.PwdSwitchListener
import app.ui.WifiSaveSwitchListener
import app.ads.InterstitialAdManager
import app.ui.history.HistoryFragment
import app.model.WifiItem
import app.wifi.WifiConnector
import com.garvara.pswd.fragment.ManagerFragment

class PwdLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdManager.getInstance().loadAd()
        val changePwd = intent.getBooleanExtra("CHANGE_PWD", false)
        // Read in both modes but only used in connect mode.
        val item: WifiItem? =
            ManagerFragment.instance.pendingItem
        setContentView(R.layout.activity_pwd_link)
        // The same action bar reference serves the up arrow and the mode title below.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (changePwd) {
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.change_pwd))
            }
            // Change mode takes its network from the history list, not from pendingItem.
            val selectedWifi: WifiItem? = HistoryFragment.instance.selectedWifi
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Fills the enter_wifi_pwd_tip format with the saved name; if the tip read "Password
            // for %s", name "Home" would give "Password for Home".
            findViewById<TextView>(R.id.tvTitle).text =
                java.lang.String.format(
                    getString(R.string.enter_wifi_pwd_tip),
                    if (selectedWifi != null) selectedWifi.wifiName else null
                )

            // Toggling scSave hands the entered password to PwdSwitchListener along with
            // selectedWifi.
            findViewById<SwitchCompat>(R.id.scSave).setOnCheckedChangeListener(PwdSwitchListener(this, inputMethodManager, selectedWifi))
            val pwd = if (selectedWifi != null) selectedWifi.wifiPwd else null
            // With no known password the field stays empty.
            if (pwd != null) {
                findViewById<EditText>(R.id.etWifiPwd).setText(pwd.toCharArray(), 0, pwd.length)
                // Puts the cursor after the last character; for "abc" it lands at index 3.
                findViewById<EditText>(R.id.etWifiPwd).setSelection(pwd.length)
            }
        } else {
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.connect_to_wifi))
            }
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Connect mode fills the same prompt with the scan SSID of the pending entry.
            findViewById<TextView>(R.id.tvTitle).text =
                java.lang.String.format(
                    getString(R.string.enter_wifi_pwd_tip),
                    if (item != null) item.scanResult?.SSID else null
                )

            // Connect mode passes pendingItem to WifiSaveSwitchListener instead.
            findViewById<SwitchCompat>(R.id.scSave).setOnCheckedChangeListener(WifiSaveSwitchListener(this, inputMethodManager, item))
        }
        // Clears only the password field; the switch state and the title stay as they were.
        findViewById<View>(R.id.tvClean).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<EditText>(R.id.etWifiPwd).setText("")
            }
        })
    }

    override fun onBackPressed() {
        // BackPressHandler runs first, then the ad, then finish, the same order as in
        // MoreActivity.
        BackPressHandler.handle()
        InterstitialAdManager.getInstance().showAd()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pendingItem in both modes, even though change mode never read it; kept for the
        // screen made anew after a rotation.
        if (!isChangingConfigurations) ManagerFragment.instance.pendingItem = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the up arrow, shows the ad and closes the screen.
        InterstitialAdManager.getInstance().showAd()
        finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Created lazily by viewModels() on first access and scoped to this activity.
     */
    val viewModel by viewModels<WifiConnector>()
}
