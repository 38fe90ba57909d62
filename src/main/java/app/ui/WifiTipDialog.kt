/*
 * Builds a plain tip dialog from its layout, in a transparent, unpadded frame 85% of the screen
 * wide. It wires no listeners, so closing it relies on standard dialog behaviour.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.garvara.pswd.R

class WifiTipDialog(context: Context) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window? = window
        setContentView(R.layout.dialog_wifi_tip)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        window?.decorView?.setBackgroundColor(0)
        window?.decorView?.setPadding(0, 0, 0, 0)

        val lp: WindowManager.LayoutParams? = window?.attributes
        // Example: a screenWidth of 1080 gives 918 pixels; a screenWidth of 0 gives a dialog 0
        // wide.
        lp?.width = (DisplayConfig.screenWidth * 0.85).toInt()
        window?.attributes = lp

    }
}
