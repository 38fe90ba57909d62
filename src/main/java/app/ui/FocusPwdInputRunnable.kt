/*
 * Gives the password field of a PwdInputDialog focus and opens the soft keyboard for it; it is
 * posted to that field, so it runs after the field is attached rather than during dialog setup.
 */
package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.garvara.pswd.R

class FocusPwdInputRunnable(val dialog: PwdInputDialog) : Runnable {
    override fun run() {
        // Both focus flags are set before requestFocus, because a view that is not focusable
        // cannot take focus.
        dialog.findViewById<EditText>(R.id.etPwd).isFocusable = true
        dialog.findViewById<EditText>(R.id.etPwd).isFocusableInTouchMode = true
        dialog.findViewById<EditText>(R.id.etPwd).requestFocus()
        val methodManager = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests the keyboard with no extra options.
        methodManager.showSoftInput(dialog.findViewById<EditText>(R.id.etPwd), 0)
    }

}
