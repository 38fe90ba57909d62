/*
 * Shows a star-rating dialog at 80% of screen width and fills the stars from the stored STAR_KEY
 * value. The rating field holds the value that RatingSubmitListener saves and acts on. Star
 * changes go to RatingChangeListener, and the submit button goes to RatingSubmitListener.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.RatingBar
import android.widget.TextView
import com.garvara.pswd.R
import app.util.Utils

class RatingDialog(context: Context) : AlertDialog(context) {

    var rating = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate)

        val window = window

        // AlertDialog sets this flag when it has no text input, which blocks the soft keyboard.
        // Clearing it allows input in the custom layout.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        if (window != null) {
            // A transparent decor with no padding lets the dialog_rate layout draw its own
            // background and edges.
            window.decorView?.setBackgroundColor(0)
            window.decorView?.setPadding(0, 0, 0, 0)

            val lp = window.attributes
            if (lp != null) {
                // For example, a screenWidth of 1080 gives a width of 864.
                lp.width = (DisplayConfig.screenWidth * 0.8).toInt()
            }
            window.attributes = lp
        }

        val rbStar = findViewById<RatingBar>(R.id.rbStar)
        rbStar.setOnRatingBarChangeListener(RatingChangeListener(this))
        rating = Utils.getStoredInt("STAR_KEY")
        rbStar.rating = rating.toFloat()

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(RatingSubmitListener(this))
    }
}
