/*
 * Builds the wifi information dialog: a transparent frame three quarters of the screen wide, a MAC
 * field revealed on newer platform versions, and a cancel view that dismisses the dialog through
 * DialogDismissClickListener.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.garvara.pswd.R

class WifiInfoDialog(context: Context) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window? = window
        setContentView(R.layout.dialog_wifi_info)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        window?.decorView?.setBackgroundColor(0)
        window?.decorView?.setPadding(0, 0, 0, 0)

        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = (DisplayConfig.screenWidth * 0.75).toInt()
        window?.attributes = lp

        // On Android 10 (API 29) and newer the MAC field is made visible; on older versions it
        // keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById<EditText>(R.id.etWifiMac).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener(DialogDismissClickListener(this))
    }

    override fun onStart() {
        super.onStart()
    }
}
