/*
 * Closes the given WifiInfoDialog when the view it is attached to is clicked.
 */
package app.ui

import android.view.View

class DialogDismissClickListener(val dialog: WifiInfoDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
