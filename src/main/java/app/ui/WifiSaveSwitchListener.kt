/*
 * Handles a switch on PwdLinkActivity like PwdSwitchListener, but also fills in the entry's
 * identity fields before saving. Turning it on with an empty password, or one shorter than 8
 * characters, shows an error and posts scSave back to off. A valid password locks the field,
 * stores the password, network name and MAC taken from the entry's scan result, resets the
 * counters and saves the entry through the DAO. Turning it off with a valid password unlocks the
 * field.
 */
package app.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import app.db.DaoProvider
import app.model.WifiItem
import com.garvara.pswd.PwdLinkActivity
import com.garvara.pswd.R
import kotlinx.android.synthetic.main.activity_pwd_link.*

class WifiSaveSwitchListener(val activity: PwdLinkActivity, val inputManager: InputMethodManager, val entry: WifiItem?) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The keyboard is hidden on every toggle, whatever the outcome.
        inputManager.hideSoftInputFromWindow(activity.etWifiPwd.windowToken, 0)
        val pwd = activity.etWifiPwd.text.toString()
        if (isChecked) {
            if (pwd.isEmpty()) {
                if (activity.tvErrorTip.visibility != View.VISIBLE) {
                    activity.tvErrorTip.visibility = View.VISIBLE
                }
                activity.tvErrorTip.text = activity.getString(R.string.login_no_password)
                activity.tvErrorTip.setTextColor(ContextCompat.getColor(activity.application, R.color.smssdk_orange))
                // The reset is posted so it runs after this callback. When this listener is on
                // scSave, it re-enters with isChecked false, stops at the length check and leaves
                // the error shown.
                activity.scSave.post {
                    activity.scSave.isChecked = false
                }
                return
            }
            // Only the length is tested: 8 characters such as "abcd1234" pass, 7 are refused, and
            // the content is not inspected.
            if (pwd.length < 8) {
                if (activity.tvErrorTip.visibility != View.VISIBLE) {
                    activity.tvErrorTip.visibility = View.VISIBLE
                }
                activity.tvErrorTip.text = activity.getString(R.string.auto_connect_pwd_length)
                activity.tvErrorTip.setTextColor(ContextCompat.getColor(activity.application, R.color.smssdk_orange))
                activity.scSave.post {
                    activity.scSave.isChecked = false
                }
                return
            }
            if (activity.tvErrorTip.visibility != View.GONE) {
                activity.tvErrorTip.visibility = View.GONE
            }
            activity.tvClean.visibility = View.GONE
            // Locking the field keeps the saved password from being edited while the switch stays
            // on.
            activity.etWifiPwd.isEnabled = false
            if (entry != null) {
                entry.wifiPwd = pwd
            }
            // All fields are assigned before save, so the stored record carries the new password
            // together with the scan result's identity.
            if (entry != null) {
                // If scanResult is null, the MAC and name are stored as null.
                entry.wifiMac = entry.scanResult?.BSSID
                entry.wifiName = entry.scanResult?.SSID
                // linkDate, shareCount, shareDate and networkId are set to 0 on every save,
                // overwriting earlier values.
                entry.linkDate = 0
                entry.shareCount = 0
                entry.shareDate = 0
                entry.networkId = 0
                DaoProvider.getAppModeDao().save(entry)
            }
        } else {
            // Also covers the posted reset after a rejected password, so the field stays editable
            // and the error tip stays visible.
            if (pwd.length < 8) {
                return
            }
            activity.etWifiPwd.isEnabled = true
            activity.tvErrorTip.visibility = View.GONE
            activity.tvClean.visibility = View.VISIBLE
        }
    }
}
