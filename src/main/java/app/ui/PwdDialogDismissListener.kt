/*
 * Closes the given PwdInputDialog when the view it is attached to is clicked.
 */
package app.ui

import android.view.View

class PwdDialogDismissListener(val dialog: PwdInputDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
