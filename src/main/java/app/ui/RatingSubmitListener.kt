/*
 * Saves the dialog's rating under STAR_KEY. At three stars or fewer, it shows a thank-you toast
 * and closes the dialog. At four or more, it opens the app's store page via a market URI.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.garvara.pswd.AppContext
import app.util.Utils
import com.garvara.pswd.R

class RatingSubmitListener(private val dialog: RatingDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        val rating = dialog.rating
        val sp = AppContext.appContext.appPrefs.edit()
        sp.putInt("STAR_KEY", rating).apply()

        if (rating <= 3) {
            Utils.showToast(dialog.context, dialog.context.getString(R.string.rate_thanks))
            dialog.dismiss()
        } else {
            // If no app handles the market URI, startActivity throws, the exception is only
            // printed, and the dialog stays open.
            try {
                val uriString = "market://details?id=${dialog.context.packageName}"
                val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                dialog.context.startActivity(goToMarket)
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
