/*
 * Reacts to a switch on PwdLinkActivity by checking the typed password. Turning it on with an
 * empty password, or one shorter than 8 characters, shows an orange error tip and posts scSave
 * back to off. With a valid password it locks the field, hides the clear control and saves the
 * password into the entry through the DAO. Turning it off with a valid password unlocks the field
 * again.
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

class PwdSwitchListener(val activity: PwdLinkActivity, val inputManager: InputMethodManager, val entry: WifiItem?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The keyboard is hidden on every toggle, before any check.
        inputManager.hideSoftInputFromWindow(activity.etWifiPwd.windowToken, 0)
        val pwd = activity.etWifiPwd.text.toString()
        if (isChecked) {
            if (pwd.isEmpty()) {
                if (activity.tvErrorTip.visibility != View.VISIBLE) {
                    activity.tvErrorTip.visibility = View.VISIBLE
                }
                activity.tvErrorTip.text = activity.getString(R.string.login_no_password)
                activity.tvErrorTip.setTextColor(ContextCompat.getColor(activity.application, R.color.smssdk_orange))
                // The uncheck is posted to run after this callback. When this listener is the one
                // on scSave, that reset calls it again with isChecked false, and it returns at the
                // length check because an empty password has length 0, leaving the error tip on
                // screen.
                activity.scSave.post {
                    activity.scSave.isChecked = false
                }
                return
            }
            // Only the length is checked: "abc1234" has 7 characters and is refused, while
            // "abcd1234" has 8 and passes.
            if (pwd.length < 8) {
                if (activity.tvErrorTip.visibility != View.VISIBLE) {
                    activity.tvErrorTip.visibility = View.VISIBLE
                }
                activity.tvErrorTip.setTextColor(ContextCompat.getColor(activity.application, R.color.smssdk_orange))
                activity.tvErrorTip.text = activity.getString(R.string.auto_connect_pwd_length)
                activity.scSave.post {
                    activity.scSave.isChecked = false
                }
                return
            }
            if (activity.tvErrorTip.visibility != View.GONE) {
                activity.tvErrorTip.visibility = View.GONE
            }
            activity.tvClean.visibility = View.GONE
            activity.etWifiPwd.isEnabled = false
            if (entry != null) {
                entry.wifiPwd = pwd
                // A null entry skips saving, so the field is still locked but nothing is stored.
                DaoProvider.getAppModeDao().save(entry)
            }
        } else {
            // Also reached by the posted reset after a rejected password; returning here keeps the
            // error tip visible and the field enabled.
            if (pwd.length < 8) {
                return
            }
            activity.etWifiPwd.isEnabled = true
            activity.tvErrorTip.visibility = View.GONE
            activity.tvClean.visibility = View.VISIBLE
        }
    }

}
