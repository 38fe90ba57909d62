/*
 * Shows a password-entry dialog in a transparent frame three quarters of the screen wide. onCreate
 * inflates the layout, wires the cancel view to dismiss, and posts FocusPwdInputRunnable. onStart
 * posts it again, so every time the dialog is shown the field takes focus and the keyboard opens;
 * on the first show both posts run.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.garvara.pswd.R

class PwdInputDialog(context: Context) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window? = window
        setContentView(R.layout.dialog_input_pwd)
        // The AlertDialog base can set this flag, which keeps the soft keyboard from showing;
        // clearing it lets the password field raise the keyboard.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        // Colour 0 is fully transparent, and zero padding removes the frame's inset, so only the
        // inflated layout is visible.
        window?.decorView?.setBackgroundColor(0)
        window?.decorView?.setPadding(0, 0, 0, 0)

        val lp: WindowManager.LayoutParams? = window?.attributes
        // Example: a screenWidth of 1080 gives 810 pixels; if DisplayConfig was never filled in,
        // the width is 0.
        lp?.width = (DisplayConfig.screenWidth * 0.75).toInt()
        window?.attributes = lp

        findViewById<TextView>(R.id.tvCancel).setOnClickListener(PwdDialogDismissListener(this))

        findViewById<EditText>(R.id.etPwd).post(FocusPwdInputRunnable(this))
    }

    override fun onStart() {
        super.onStart()
        findViewById<EditText>(R.id.etPwd).post(FocusPwdInputRunnable(this))
    }
}
