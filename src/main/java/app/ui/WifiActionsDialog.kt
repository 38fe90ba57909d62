/*
 * Builds a transparent dialog three quarters of the screen wide with five action views. onCreate
 * registers the dialog itself as their click listener. onClick returns for every view id, so
 * tapping any of them leaves the dialog open and changes nothing.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvara.pswd.R

class WifiActionsDialog(context: Context) : AlertDialog(context), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window? = window
        setContentView(R.layout.dialog_wifi_actions)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        window?.decorView?.setBackgroundColor(0)
        window?.decorView?.setPadding(0, 0, 0, 0)

        val lp: WindowManager.LayoutParams? = window?.attributes
        // Example: a screenWidth of 1080 gives 810 pixels; a screenWidth still at 0 makes the
        // dialog 0 wide.
        lp?.width = (DisplayConfig.screenWidth * 0.75).toInt()
        window?.attributes = lp
        // Each of these five ids must exist in the layout, or the call on the missing view throws.
        findViewById<TextView>(R.id.tvDisconnect).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForget).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCopy).setOnClickListener(this)
        findViewById<TextView>(R.id.tvQRCode).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onClick(v: View) {
        // none of the action buttons is handled
        when(v.id) {
            else -> return
        }
    }
}
