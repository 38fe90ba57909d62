// The views of activity_pwd_link that the code reads, as the removed Kotlin Android Extensions
// plugin gave them.
package kotlinx.android.synthetic.main.activity_pwd_link

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.garvara.pswd.R

/**
 * These getters extend any Activity, not only the one showing activity_pwd_link, and each call
 * searches the current content view by id again.
 */
val Activity.etWifiPwd: EditText get() = findViewById(R.id.etWifiPwd)
val Activity.tvErrorTip: TextView get() = findViewById(R.id.tvErrorTip)
val Activity.scSave: SwitchCompat get() = findViewById(R.id.scSave)
/**
 * Like the others, this getter is valid only after setContentView has installed a layout that
 * contains the id.
 */
val Activity.tvClean: TextView get() = findViewById(R.id.tvClean)
