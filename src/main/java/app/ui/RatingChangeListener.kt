/*
 * Copies the bar's rating into the dialog's rating field, dropping the fraction, so 3.5 becomes 3.
 */
package app.ui

import android.widget.RatingBar

class RatingChangeListener(val target: RatingDialog) : RatingBar.OnRatingBarChangeListener{
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        target.rating = rating.toInt()
    }

}
